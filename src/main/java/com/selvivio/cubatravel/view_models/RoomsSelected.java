/*
 * Holds a room booking request and carries it between Android components as a Parcelable. It
 * stores total adults, children and rooms, the children's ages, an itinerary string and per-room
 * adult and child lists. The totals and the lists are set separately, and no method here relates
 * them to each other. The Parcel constructor must read fields in exactly the order that
 * writeToParcel writes them, and CREATOR calls that constructor when Android rebuilds an instance.
 */
package com.selvivio.cubatravel.view_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomsSelected implements Parcelable {

    /**
     * Android's Parcelable mechanism looks up this static field by name to rebuild instances, and
     * createFromParcel hands the Parcel to the protected constructor below.
     */
    public static final Creator<RoomsSelected> CREATOR = new Creator<RoomsSelected>() {
        @Override
        public RoomsSelected createFromParcel(Parcel in) {
            return new RoomsSelected(in);
        }

        @Override
        public RoomsSelected[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, which the framework fills
            // in itself.
            return new RoomsSelected[size];
        }
    };
    private Integer adults;
    private Integer children;
    private Integer rooms;
    private List<Integer>  agesOfChildren;
    private String itinerary;
    private List<Integer>  adultsPerRoom;
    private List<Integer>  chidrenPerRoom;

    /**
     * The itinerary and both per-room lists stay null after this constructor.
     */
    public RoomsSelected(Integer adults, Integer children, Integer rooms, List<Integer>  agesOfChildren) {
        this.adults = adults;
        this.children = children;
        this.rooms = rooms;
        this.agesOfChildren = agesOfChildren;
    }

    /**
     * Only adults is set, so children and rooms stay null and writeToParcel records them with a
     * 0x00 flag byte.
     */
    public RoomsSelected(Integer adults) {
        this.adults = adults;
    }

    /**
     * Defaults to one adult in one room with no children, while the ages list, the itinerary and
     * the per-room lists stay null.
     */
    public RoomsSelected()
    {
        this.adults=1;
        this.rooms=1;
        this.children=0;

    }


    public List<Integer> getChidrenPerRoom() {
        return chidrenPerRoom;
    }

    public void setChidrenPerRoom(List<Integer> chidrenPerRoom) {
        this.chidrenPerRoom = chidrenPerRoom;
    }

    public List<Integer> getAdultsPerRoom() {
        return adultsPerRoom;
    }

    public void setAdultsPerRoom(List<Integer> adultsPerRoom) {
        this.adultsPerRoom = adultsPerRoom;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Each count follows a flag
     * byte, where 0 means null. Changing the order on only one side makes every later field read
     * the wrong bytes.
     */
    protected RoomsSelected(Parcel in) {
        if (in.readByte() == 0) {
            adults = null;
        } else {
            adults = in.readInt();
        }
        if (in.readByte() == 0) {
            children = null;
        } else {
            children = in.readInt();
        }
        if (in.readByte() == 0) {
            rooms = null;
        } else {
            rooms = in.readInt();
        }
        // A list that was written as null reads back as null here, so a null ages list survives
        // the round trip unchanged.
        agesOfChildren = in.readArrayList(Integer.class.getClassLoader());
        itinerary = in.readString();
        adultsPerRoom = in.readArrayList(Integer.class.getClassLoader());
        chidrenPerRoom = in.readArrayList(Integer.class.getClassLoader());
    }

    public Integer getAdults() {
        return adults;
    }

    public void setAdults(Integer adults) {
        this.adults = adults;
    }

    public Integer getChildren() {
        return children;
    }

    public void setChildren(Integer children) {
        this.children = children;
    }

    public Integer getRooms() {
        return rooms;
    }

    public void setRooms(Integer rooms) {
        this.rooms = rooms;
    }

    public List<Integer>  getAgesOfChildren() {
        return agesOfChildren;
    }

    public void setAgesOfChildren(List<Integer> agesOfChildren) {
        this.agesOfChildren = agesOfChildren;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes a 0x00 byte for a null count, or 0x01 followed by the int; then the ages, the
     * itinerary and the per-room lists, each of which may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, adults 2, children null and rooms 1 write 01, the int 2, then 00, then 01
        // and the int 1, so null children cost only one byte.
        if (adults == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(adults);
        }
        if (children == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(children);
        }
        if (rooms == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(rooms);
        }
        dest.writeList(agesOfChildren);
        dest.writeString(itinerary);
        dest.writeList(adultsPerRoom);
        dest.writeList(chidrenPerRoom);
    }
}
