/*
 * Holds one price rule of a rate as Gson reads it: an apply type, a quantity range and two prices,
 * all read-only after parsing.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price rule of a rate. applyType 1 charges the rule's total once, 2 charges it per ticket, and 3
 * makes the rules tiers that apply to quantities from min to max. Serializable, because it travels
 * inside ActivityRate.
 */
public class Rule implements Serializable {

    /**
     * Boxed, so compare it with equals or unboxing; a missing key gives null, and unboxing null
     * throws NullPointerException.
     */
    @SerializedName("applyType")
    @Expose
    private Integer applyType;
    /**
     * For example, a tier with min 1 and max 4 covers one to four tickets.
     */
    @SerializedName("min")
    @Expose
    private Integer min;
    @SerializedName("max")
    @Expose
    private Integer max;
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;

    public Integer getApplyType() {
        return applyType;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public Price getPrice() {
        return price;
    }

    public BasePrice getBasePrice() {
        return basePrice;
    }

}
