/*
 * Holds two Gson-mapped header values, a source string and a portal id. Each can be set through a
 * plain setter or through a with method; the with method sets the field and returns the same
 * object so that calls can be chained.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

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

    /**
     * @return The source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns this, not a copy, so withSource(s).withPortalId(n) changes and returns one object.
     */
    public ActivityHeader withSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * @return The portalId
     */
    public Integer getPortalId() {
        return portalId;
    }

    /**
     * @param portalId The portalId
     */
    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public ActivityHeader withPortalId(Integer portalId) {
        this.portalId = portalId;
        return this;
    }

}
