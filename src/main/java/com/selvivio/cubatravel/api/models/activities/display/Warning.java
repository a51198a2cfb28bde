/*
 * Gson model of one warning from a response, holding a numeric warning code and its description
 * text.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Warning implements Serializable {

    /**
     * Boxed Integer, so it is null rather than zero when the key is missing.
     */
    @SerializedName("warningNumber")
    @Expose
    private Integer warningNumber;
    @SerializedName("warningDescription")
    @Expose
    private String warningDescription;

    public Integer getWarningNumber() {
        return warningNumber;
    }

    public void setWarningNumber(Integer warningNumber) {
        this.warningNumber = warningNumber;
    }

    /**
     * Sets the number and returns this, so it can be chained with withWarningDescription.
     */
    public Warning withWarningNumber(Integer warningNumber) {
        this.warningNumber = warningNumber;
        return this;
    }

    public String getWarningDescription() {
        return warningDescription;
    }

    public void setWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
    }

    public Warning withWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
        return this;
    }

}
