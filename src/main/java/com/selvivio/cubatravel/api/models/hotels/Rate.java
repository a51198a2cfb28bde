/*
 * Models one priced option of a room. Gson fills it from the availability answer, and callers then
 * enrich it through the setters of its unannotated fields. The per-night details, the message and
 * the stay limits together describe whether and why the rate can be booked, and byAvailability
 * reorders a list of rates so that bookable ones come first.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * A rate of a room. The last four fields are set by the details screen, not read from the backend:
 * roomCode and room (the matching room header, null when none matches) tag the rate, and
 * totalBasePrice and baseCurrency hold its total in the hotel's base currency. They are not
 * exposed to the backend's Gson, so only the intent JSON carries them.
 */
public class Rate {
    /**
     * 1 opens the room details.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * HTML.
     */
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Boxed; a missing total reads as null, and unboxing it throws NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Double total;
    /**
     * Boxed, so it can be null; byAvailability treats null the same as false.
     */
    @SerializedName("available")
    @Expose
    private Boolean available;
    /**
     * One entry a night.
     */
    @SerializedName("detail")
    @Expose
    private List<Detail> detail = null;
    /**
     * Set when the rate is not available.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * The stay limits are boxed and null when the backend sends none; unboxing a null throws
     * NullPointerException.
     */
    @SerializedName("maxNights")
    @Expose
    private Integer maxNights;
    @SerializedName("minNights")
    @Expose
    private Integer minNights;
    @SerializedName("advanceBooking")
    @Expose
    private Integer advanceBooking;
    @SerializedName("roomTypeCode")
    @Expose
    private String roomTypeCode;
    /**
     * Sent back unchanged to identify the rate in later calls.
     */
    @SerializedName("rateKey")
    @Expose
    private String rateKey;
    @SerializedName("policies")
    @Expose
    private List<Policy> policies = null;
    private String roomCode;
    /**
     * Holds a reference to the room header object, not a copy, so edits through either reference
     * are visible through both.
     */
    private Room room;
    /**
     * Computed and set by callers; it stays null until setTotalBasePrice runs.
     */
    private Double totalBasePrice;
    private String baseCurrency;

    public Integer getType() {
        return type;
    }

    /**
     * Lets callers retag a rate after parsing; Gson itself writes fields directly and never calls
     * setters.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getCode() {
        return code;
    }

    public Double getTotal() {
        return total;
    }

    public Boolean getAvailable() {
        return available;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public Message getMessage() {
        return message;
    }

    public Integer getMaxNights() {
        return maxNights;
    }

    public Integer getMinNights() {
        return minNights;
    }

    public Integer getAdvanceBooking() {
        return advanceBooking;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getRateKey() {
        return rateKey;
    }

    public List<Policy> getPolicies() {
        return policies;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public Double getTotalBasePrice() {
        return totalBasePrice;
    }

    public void setTotalBasePrice(Double totalBasePrice) {
        this.totalBasePrice = totalBasePrice;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    /**
     * Available rates first, unavailable ones after; the sort is stable, so each group keeps its
     * order. A null available counts as not available.
     */
    public static Comparator<Rate> byAvailability = new Comparator<Rate>() {
        @Override
        public int compare(Rate rate1, Rate rate2) {
            // Arguments are swapped so true sorts first; for example, rate1 available and rate2
            // not gives Boolean.compare(false, true) = -1, which places rate1 ahead.
            return Boolean.compare(Boolean.TRUE.equals(rate2.getAvailable()), Boolean.TRUE.equals(rate1.getAvailable()));
        }
    };
}
