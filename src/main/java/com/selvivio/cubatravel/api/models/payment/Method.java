/*
 * Gson model of one entry in a provider's methods list. Its code is the value the payment request
 * takes through PaymentRequest.setType.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment method of a provider: its code (sent as the payment type) and its name.
 */
public class Method {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
