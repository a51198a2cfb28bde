/*
 * Maps the content answer onto a list of ContentResult items, which carry objects such as Company
 * and Description; callers must check the list for null before reading it.
 */
package com.selvivio.cubatravel.api.models.activities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.ContentResult;

import java.util.ArrayList;

/**
 * Gson model of the activity content response. result stays null when the key is absent.
 */
public class ActivityContentResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<ContentResult> result;

    public ArrayList<ContentResult> getResult() {
        return result;
    }

}
