/*
 * Maps the hotel hold answer onto a list of HoldResult items, which stays null when the key is
 * absent.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the hotel hold.
 */
public class HoldResponse {
    @SerializedName("result")
    @Expose
    private List<HoldResult> result = null;

    public List<HoldResult> getResult() {
        return result;
    }
}
