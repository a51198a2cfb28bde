/*
 * Maps the sell answer onto a list of sell Result items, which callers test for null or emptiness
 * to decide whether the sale succeeded.
 */
package com.selvivio.cubatravel.api.models.activities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.sell.Result;

import java.util.List;

/**
 * Gson model of the activity sell response. Only the presence of result items is read.
 */
public class ActivitySellResponse {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

}
