/*
 * Carries a city entry as four strings (category, iata, refPoint, fullLabel) and implements
 * Parcelable so it can travel in Bundles and Intents. writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel is read back in the order it was written.
 */
package com.selvivio.cubatravel.view_models;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable{

    private String category;
    private String iata;
    private String refPoint;
    private String fullLabel;

    public City (String category, String iata, String refPoint, String fullLabel){
        this.category = category;
        this.iata = iata;
        this.refPoint = refPoint;
        this.fullLabel = fullLabel;
    }

    public City() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(String refPoint) {
        this.refPoint = refPoint;
    }

    public String getFullLabel() {
        return fullLabel;
    }

    public void setFullLabel(String fullLabel) {
        this.fullLabel = fullLabel;
    }

    /**
     * Reads in the same order writeToParcel writes: category, iata, refPoint, fullLabel.
     * writeValue and readValue record the type with each value, so null strings survive the round
     * trip.
     */
    protected City(Parcel in) {
        category = (String) in.readValue(String.class.getClassLoader());
        iata = (String) in.readValue(String.class.getClassLoader());
        refPoint = (String) in.readValue(String.class.getClassLoader());
        fullLabel = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        dest.writeValue(iata);
        dest.writeValue(refPoint);
        dest.writeValue(fullLabel);
    }

    /**
     * Android looks up this field by the exact name CREATOR when unparceling; without it, reading
     * a City back from a Parcel fails.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
