/*
 * Holds one image URL and its keyword, both read-only after parsing and null when absent.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image URL with its keyword (such as "HOTEL" or "IMG"). Serializable because activity content
 * carrying images travels in intents.
 */
public class Image implements Serializable {
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Compared as a string, so the case must match exactly, for example "HOTEL".
     */
    @SerializedName("keyword")
    @Expose
    private String keyword;

    public String getUrl() {
        return url;
    }

    public String getKeyword() {
        return keyword;
    }
}
