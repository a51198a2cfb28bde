package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Provider of a hotel answer: its code and the transaction id that the booking carries on.
 */
public class Provider {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    public String getCode() {
        return code;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
