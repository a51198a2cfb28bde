/*
 * Gson model of the "status" key. It is an Integer, so a missing status reads as null, not 0, and
 * so it is neither 1 nor 4.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * State of a payment: 1 paid, 4 pending, any other value failed.
 */
public class ResultState {
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
