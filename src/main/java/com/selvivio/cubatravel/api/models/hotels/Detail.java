/*
 * Models one day of a rate as Gson reads it; all three fields are read-only and null when absent.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of a rate: the day as yyyy/MM/dd, its price and its promotion (null when none).
 */
public class Detail {
    /**
     * Kept as text, so parsing it needs the yyyy/MM/dd pattern.
     */
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * Boxed, so a missing price reads as null and unboxing it throws NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("promo")
    @Expose
    private Promo promo;

    public String getDay() {
        return day;
    }

    public Double getPrice() {
        return price;
    }

    public Promo getPromo() {
        return promo;
    }
}
