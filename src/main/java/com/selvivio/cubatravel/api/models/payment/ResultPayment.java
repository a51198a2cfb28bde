/*
 * Holds the single "url" key of a payment result: the page to open for paying.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment request result: the URL of the payment page.
 */
public class ResultPayment {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
