/*
 * Gives the two currency codes of a hotel answer as plain strings, null when their key is absent.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Currencies of a hotel answer: code is the one the prices are in, baseCode the hotel's own.
 */
public class Currency {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("baseCode")
    @Expose
    private String baseCode;

    public String getCode() {
        return code;
    }

    public String getBaseCode() {
        return baseCode;
    }
}
