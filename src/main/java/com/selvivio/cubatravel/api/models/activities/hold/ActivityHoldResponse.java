/*
 * Wraps the held results, read from the "result" key; callers that index the list must first check
 * it for null and for emptiness.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the activity hold response. result stays null when the key is absent.
 */
public class ActivityHoldResponse {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

}
