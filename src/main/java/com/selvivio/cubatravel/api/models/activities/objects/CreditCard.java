/*
 * Holds two Gson-mapped card billing strings, an address and a zip code. Each is set through a
 * plain setter or through a chainable with method that returns the same object.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable {

    @SerializedName("billingAddCC")
    @Expose
    private String billingAddCC;
    @SerializedName("zipCodeCC")
    @Expose
    private String zipCodeCC;

    /**
     * @return The billingAddCC
     */
    public String getBillingAddCC() {
        return billingAddCC;
    }

    /**
     * @param billingAddCC
     * The billingAddCC
     */
    public void setBillingAddCC(String billingAddCC) {
        this.billingAddCC = billingAddCC;
    }

    /**
     * Returns this, so withBillingAddCC(a).withZipCodeCC(z) fills one object.
     */
    public CreditCard withBillingAddCC(String billingAddCC) {
        this.billingAddCC = billingAddCC;
        return this;
    }

    /**
     * @return The zipCodeCC
     */
    public String getZipCodeCC() {
        return zipCodeCC;
    }

    /**
     * @param zipCodeCC
     * The zipCodeCC
     */
    public void setZipCodeCC(String zipCodeCC) {
        this.zipCodeCC = zipCodeCC;
    }

    public CreditCard withZipCodeCC(String zipCodeCC) {
        this.zipCodeCC = zipCodeCC;
        return this;
    }
}
