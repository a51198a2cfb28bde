/*
 * Maps the hotel sell answer onto a list of hotel Result items that callers test for null or
 * emptiness.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the hotel sell; a non-empty result means the booking is sold.
 */
public class HotelSellResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }
}
