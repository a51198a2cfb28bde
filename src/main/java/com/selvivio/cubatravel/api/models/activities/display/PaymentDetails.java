/*
 * Gson model of the payment on a displayed reservation: bank reference, currency and amount. It is
 * Serializable like the other display models, and each getter returns null when its key is absent.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Payment of a displayed reservation. The amount is a BigDecimal like the other money amounts of
 * the reservation, so it is shown as the JSON wrote it.
 */
public class PaymentDetails implements Serializable {

    @SerializedName("bankReference")
    @Expose
    private String bankReference;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("amount")
    @Expose
    private BigDecimal amount;

    public String getBankReference() {
        return bankReference;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

}
