/*
 * Models one event of an activity as Gson reads it from the index answer. It pairs an availability
 * flag with a price and the display data of city and image, all read-only after parsing.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.hotels.Price;

import java.io.Serializable;

/**
 * Event of an activity in the index response. Serializable, because the index results travel
 * between screens; Price is Serializable too.
 */
public class Event implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A primitive, so a missing or null key reads as false; Gson skips a null for a primitive
     * field instead of failing.
     */
    @SerializedName("available")
    @Expose
    private boolean available;
    /**
     * The hotel Price type, so activity events share the hotel price keys and its Serializable
     * contract.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("destinationCity")
    @Expose
    private String destinationCity;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public boolean isAvailable() {
        return available;
    }

    public Price getPrice() {
        return price;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getImage() {
        return image;
    }

}
