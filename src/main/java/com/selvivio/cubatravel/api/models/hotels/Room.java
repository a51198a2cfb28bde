/*
 * Gson model shared by three kinds of hotel answer. Each answer fills only its own keys and leaves
 * the rest null. Through the Gson in ApiClient, only the @Expose fields are read or written.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A room of an availability answer (code and rates), a room header of a description answer (type,
 * name and images) or a booked room of a display answer (name, occupation, special request).
 */
public class Room {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private RoomType type;
    /**
     * Null when the answer has no "rates" key, so callers must check before iterating. The same
     * holds for images.
     */
    @SerializedName("rates")
    @Expose
    private List<Rate> rates = null;
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("occupation")
    @Expose
    private Occupation occupation;
    @SerializedName("specialRequest")
    @Expose
    private String specialRequest;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and occupation are the only settable fields, so a room can be built or changed in code.
     * The other fields arrive only from JSON.
     */
    public void setName(String name) {
        this.name = name;
    }

    public RoomType getType() {
        return type;
    }

    public List<Rate> getRates() {
        return rates;
    }

    public List<Image> getImages() {
        return images;
    }

    public Occupation getOccupation() {
        return occupation;
    }

    public void setOccupation(Occupation occupation) {
        this.occupation = occupation;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }
}
