/*
 * Same shape as PaymentResponse: a result list, here of ResultState, and a top-level transactionId
 * key. Both are null when absent from the answer.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the payment state call.
 */
public class PaymentStateResponse {
    @SerializedName("result")
    @Expose
    private List<ResultState> result = null;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    public List<ResultState> getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
