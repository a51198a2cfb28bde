/*
 * Holds one promotion as Gson reads it: a name with a per-day discount and an average discount.
 * The two amounts are separate fields, so neither is derived from the other here.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A promotion: its name, the discount amount of one day and the average discount over the stay.
 * Serializable because Price, which holds promos, is.
 */
public class Promo implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed Double, so a missing amount reads as null, not zero.
     */
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("averageDiscount")
    @Expose
    private Double averageDiscount;

    public String getName() {
        return name;
    }

    public Double getDiscount() {
        return discount;
    }

    public Double getAverageDiscount() {
        return averageDiscount;
    }
}
