/*
 * Maps the index answer onto a list of activity Result items. Gson fills the list, and callers may
 * swap it for another list afterwards.
 */
package com.selvivio.cubatravel.api.models.activities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.Result;

import java.util.ArrayList;

/**
 * Gson model of the activities index response. result stays null when the key is absent.
 */
public class ActivityIndexResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;

    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * Replaces the parsed list; Gson writes the field directly by reflection and never calls this
     * setter.
     */
    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

}
