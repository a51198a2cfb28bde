/*
 * Builds the hotel sell body. It has setters only, so callers fill the transaction id, flags,
 * currency, confirmation number and the buyer's email and name, and the object is sent purely
 * through Gson serialization.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the hotel sell, sent once the payment is confirmed.
 */
public class HotelSellRequest {
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * Boxed, so an unset flag stays null and, with Gson's default settings, is omitted rather than
     * sent as false.
     */
    @SerializedName("onHold")
    @Expose
    private Boolean onHold;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * The confirmation number that the hold answer returned, carried into the sale.
     */
    @SerializedName("confirmNumber")
    @Expose
    private String confirmNumber;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("name")
    @Expose
    private String name;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOnHold(Boolean onHold) {
        this.onHold = onHold;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setConfirmNumber(String confirmNumber) {
        this.confirmNumber = confirmNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
