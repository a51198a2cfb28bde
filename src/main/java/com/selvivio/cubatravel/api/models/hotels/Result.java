/*
 * Models one hotel as Gson reads it from several calls, so any single answer fills only some
 * fields and leaves the rest null. The details field nests another Result, so the display answer
 * reuses this model for the booked hotel. Setters and the unannotated providerReference let
 * screens build or adjust instances after parsing, and the two static comparators order hotel
 * lists by price.averageTotal.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * A hotel. The index gives name, city, address, category, corporate ("Campismo" marks a camping
 * site), availability, price, images and coordinates; availability gives its rooms with rates;
 * description gives descriptions, images and room headers; rules gives the booked rooms, price,
 * base price and roomsNumber; display gives the booking (confirmationNumber, status, dates,
 * details of the hotel and customer). providerReference is set by the reservation screen from the
 * rules answer, not read from the backend.
 */
public class Result {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Stars, 1 to 5.
     */
    @SerializedName("category")
    @Expose
    private Integer category;
    /**
     * Compared as an exact string, so "Campismo" must match case and spelling.
     */
    @SerializedName("corporate")
    @Expose
    private String corporate;
    /**
     * Boxed, so a null here is distinct from false and must be checked before unboxing.
     */
    @SerializedName("available")
    @Expose
    private Boolean available;
    /**
     * price and basePrice are separate objects; nothing here converts one into the other.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    /**
     * Boxed; both are null when the backend sends no coordinates, so check them before placing a
     * marker.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("descriptions")
    @Expose
    private List<Description> descriptions = null;
    @SerializedName("rooms")
    @Expose
    private List<Room> rooms = null;
    /**
     * Boxed and null outside the rules answer.
     */
    @SerializedName("roomsNumber")
    @Expose
    private Integer roomsNumber;
    @SerializedName("propertyNumber")
    @Expose
    private String propertyNumber;
    /**
     * Set by Gson for the display and hold answers, or by callers through its setter.
     */
    @SerializedName("confirmationNumber")
    @Expose
    private String confirmationNumber;
    /**
     * "1" confirmed, "2" reserved, "3" cancelled, "4" pending.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as plain text; nothing here parses or validates the dates.
     */
    @SerializedName("checkIn")
    @Expose
    private String checkIn;
    @SerializedName("checkOut")
    @Expose
    private String checkOut;
    /**
     * The booked hotel: name, address, city, rooms and price.
     */
    @SerializedName("details")
    @Expose
    private Result details;
    /**
     * The same Contact type that booking requests send, so its write-only fields are never read
     * back here.
     */
    @SerializedName("customer")
    @Expose
    private Contact customer;
    private String providerReference;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCorporate() {
        return corporate;
    }

    public Boolean getAvailable() {
        return available;
    }

    public Price getPrice() {
        return price;
    }

    /**
     * Replaces the price object; the comparators read it, so a null here makes sorting throw.
     */
    public void setPrice(Price price) {
        this.price = price;
    }

    public BasePrice getBasePrice() {
        return basePrice;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Replaces the room list reference; the list itself is not copied.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public Integer getRoomsNumber() {
        return roomsNumber;
    }

    public String getPropertyNumber() {
        return propertyNumber;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public Result getDetails() {
        return details;
    }

    /**
     * Allows building the nested hotel by hand; a Result may hold itself here, and nothing guards
     * against the cycle this creates.
     */
    public void setDetails(Result details) {
        this.details = details;
    }

    public Contact getCustomer() {
        return customer;
    }

    public void setCustomer(Contact customer) {
        this.customer = customer;
    }

    public String getProviderReference() {
        return providerReference;
    }

    public void setProviderReference(String providerReference) {
        this.providerReference = providerReference;
    }

    /**
     * By price.averageTotal, lowest first. Every hotel sorted must have a price.
     */
    public static Comparator<Result> byAscPrice = new Comparator<Result>() {
        @Override
        public int compare(Result hotel1, Result hotel2) {
            // Compares the two averageTotal values; for example, 80 against 120 is negative, so
            // the 80 hotel comes first, and a null price or averageTotal throws
            // NullPointerException.
            return hotel1.getPrice().getAverageTotal().compareTo(hotel2.getPrice().getAverageTotal());
        }
    };

    /**
     * By price.averageTotal, highest first.
     */
    public static Comparator<Result> byDesPrice = new Comparator<Result>() {
        @Override
        public int compare(Result hotel1, Result hotel2) {
            // Same comparison with the operands swapped, so 120 against 80 is negative and the 120
            // hotel comes first.
            return hotel2.getPrice().getAverageTotal().compareTo(hotel1.getPrice().getAverageTotal());
        }
    };
}
