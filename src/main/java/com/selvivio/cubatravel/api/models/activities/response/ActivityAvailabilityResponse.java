/*
 * Maps the availability answer onto a list of EventResult items plus one transaction id shared by
 * all of them. Both fields are null when their key is absent.
 */
package com.selvivio.cubatravel.api.models.activities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.EventResult;

import java.util.ArrayList;

/**
 * Gson model of the activity availability response: one EventResult per activity and the
 * transaction id that the booking request carries on.
 */
public class ActivityAvailabilityResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<EventResult> result;
    /**
     * Null when the key is absent, so callers must check it before putting it into the next
     * request.
     */
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    public ArrayList<EventResult> getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

}
