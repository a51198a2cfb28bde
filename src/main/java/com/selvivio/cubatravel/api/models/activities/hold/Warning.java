/*
 * Holds a numeric warning code and its description text, mapped by Gson from warningNumber and
 * warningDescription.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warning {

    /**
     * Integer rather than int, so a warning without a number deserializes to null and must be
     * checked before unboxing or comparing with ==.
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
     * Assigns the value and returns this same instance for chaining.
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
