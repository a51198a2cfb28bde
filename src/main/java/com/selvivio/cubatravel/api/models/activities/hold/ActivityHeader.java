/*
 * Holds a text source and a numeric portal id that Gson maps to and from the JSON keys in the
 * annotations, and implements Serializable so it can also pass through Java object serialization.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityHeader implements Serializable {

    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("portalId")
    @Expose
    private Integer portalId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ActivityHeader withSource(String source) {
        this.source = source;
        return this;
    }

    public Integer getPortalId() {
        return portalId;
    }

    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    /**
     * Sets the field and returns this same object so calls can be chained.
     */
    public ActivityHeader withPortalId(Integer portalId) {
        this.portalId = portalId;
        return this;
    }

}
