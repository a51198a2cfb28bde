/*
 * Gson model of the payment call's answer. The page URL is in the ResultPayment entries of result,
 * and transactionId is a top-level key beside that list; it is the value getState takes.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the payment request: the payment page and the transaction id to poll.
 */
public class PaymentResponse {
    @SerializedName("result")
    @Expose
    private List<ResultPayment> result = null;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    public List<ResultPayment> getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
