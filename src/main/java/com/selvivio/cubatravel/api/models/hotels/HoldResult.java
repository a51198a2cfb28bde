/*
 * Reuses the hotel Result model for the hold detail, so only the fields the hold answer sends are
 * set and the rest stay null.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One result of the hotel hold; its detail holds the confirmation number.
 */
public class HoldResult {
    @SerializedName("detail")
    @Expose
    private Result detail;

    public Result getDetail() {
        return detail;
    }
}
