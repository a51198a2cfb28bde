/*
 * Carries a billing address and zip code as plain strings that Gson maps to the keys billingAddCC
 * and zipCodeCC; nothing here validates or formats them, so whatever text arrives is stored and
 * sent unchanged.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditCard {

    @SerializedName("billingAddCC")
    @Expose
    private String billingAddCC;
    @SerializedName("zipCodeCC")
    @Expose
    private String zipCodeCC;

    public String getBillingAddCC() {
        return billingAddCC;
    }

    public void setBillingAddCC(String billingAddCC) {
        this.billingAddCC = billingAddCC;
    }

    /**
     * Assigns the value and returns this same object for chaining; no copy is made.
     */
    public CreditCard withBillingAddCC(String billingAddCC) {
        this.billingAddCC = billingAddCC;
        return this;
    }

    public String getZipCodeCC() {
        return zipCodeCC;
    }

    public void setZipCodeCC(String zipCodeCC) {
        this.zipCodeCC = zipCodeCC;
    }

    public CreditCard withZipCodeCC(String zipCodeCC) {
        this.zipCodeCC = zipCodeCC;
        return this;
    }

}
