/*
 * Holds one HTML description text of a hotel, read-only after parsing.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One description text of a hotel, as HTML.
 */
public class Description {
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
