/*
 * Carries the numeric reason a rate cannot be booked, read-only after parsing.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Why a rate is not available: errorNumber 1 maximum stay, 2 minimum stay, 3 advance booking, 4 no
 * arrival dates, 5 closed dates, 6 not available, 7 too many people.
 */
public class Message {
    /**
     * Boxed; a missing key gives null, which matches none of the codes 1 to 7.
     */
    @SerializedName("errorNumber")
    @Expose
    private Integer errorNumber;

    public Integer getErrorNumber() {
        return errorNumber;
    }
}
