/*
 * Holds the guest count of a booked room, which Gson reads and callers can overwrite through the
 * setter.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Occupation of a booked room: the number of guests.
 */
public class Occupation {
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
