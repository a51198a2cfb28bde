/*
 * Represents one priced quantity for a day: a price type code, a count and a day string, all
 * mapped by Gson. It is built through its three-argument constructor and can be adjusted through
 * setters or chainable with methods.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DayPrice implements Serializable {

    /**
     * The JSON keys PriceType and Quantity are capitalized, unlike day, and the names in
     * SerializedName must match the wire format exactly.
     */
    @SerializedName("PriceType")
    @Expose
    private int PriceType;
    @SerializedName("Quantity")
    @Expose
    private int Quantity;
    @SerializedName("day")
    @Expose
    private String day;

    /**
     * The only constructor, setting all three fields at once. The priceType it sets is the key
     * BookingEvent.addDayPrice uses to replace an existing entry.
     */
    public DayPrice(int pricetype, int quantity, String day){
        this.PriceType = pricetype;
        this.Quantity  = quantity;
        this.day = day;
    }

    /**
     * @return The PriceType
     */
    public int getPriceType() {
        return PriceType;
    }

    /**
     * @param PriceType
     * The PriceType
     */
    public void setPriceType(int PriceType) {
        this.PriceType = PriceType;
    }

    public DayPrice withPriceType(int PriceType) {
        this.PriceType = PriceType;
        return this;
    }

    /**
     * @return The quantity
     */
    public int getQuantity() {
        return Quantity;
    }

    /**
     * @param Quantity
     * The quantity
     */
    public void setQuantity(int Quantity) {
        this.Quantity = Quantity;
    }

    public DayPrice withQuantity(int Quantity) {
        this.Quantity = Quantity;
        return this;
    }

    /**
     * @return The day
     */
    public String getDay() {
        return day;
    }

    /**
     * @param day
     * The day
     */
    public void setDay(String day) {
        this.day = day;
    }

    public DayPrice withDay(String day) {
        this.day = day;
        return this;
    }

}
