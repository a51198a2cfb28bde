/*
 * Holds one keyed text block of an activity as Gson reads it. Both fields are plain strings with
 * getters only, so they are filled by parsing and never changed afterwards.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One titled section of an activity's content, such as "Politicas". key is the section title and
 * content its HTML text. Serializable, because it travels inside ContentResult.
 */
public class Description implements Serializable {

    @SerializedName("key")
    @Expose
    private String key;
    /**
     * Markup, so it must be rendered as HTML rather than shown as plain text.
     */
    @SerializedName("content")
    @Expose
    private String content;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

}
