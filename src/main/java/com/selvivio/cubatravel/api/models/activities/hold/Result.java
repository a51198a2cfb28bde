/*
 * Pairs a nested Detail object with a providerReference string, both filled by Gson from the
 * matching JSON keys.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("detail")
    @Expose
    private Detail detail;
    /**
     * Held as text rather than a number, so any reference format the provider returns is kept as
     * is; it is null when the key is absent.
     */
    @SerializedName("providerReference")
    @Expose
    private String providerReference;

    public String getProviderReference() {
        return providerReference;
    }

    public void setProviderReference(String providerReference) {
        this.providerReference = providerReference;
    }

    public Result withProviderReference(String providerReference) {
        this.providerReference = providerReference;
        return this;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Sets the field and returns this for chaining.
     */
    public Result withDetail(Detail detail) {
        this.detail = detail;
        return this;
    }

}
