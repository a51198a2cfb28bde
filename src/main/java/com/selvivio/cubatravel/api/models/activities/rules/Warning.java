/*
 * Carries one warning as a number and a description, mapped by Gson to the warningNumber and
 * warningDescription keys.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warning {

    @SerializedName("warningDescription")
    @Expose
    private String warningDescription;
    /**
     * Boxed Integer, so a missing warningNumber key leaves null, and unboxing that into an int
     * would throw NullPointerException.
     */
    @SerializedName("warningNumber")
    @Expose
    private Integer warningNumber;

    public String getWarningDescription() {
        return warningDescription;
    }

    public void setWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
    }

    /**
     * Like the other with-method, sets this instance and returns it rather than a copy.
     */
    public Warning withWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
        return this;
    }

    public Integer getWarningNumber() {
        return warningNumber;
    }

    public void setWarningNumber(Integer warningNumber) {
        this.warningNumber = warningNumber;
    }

    public Warning withWarningNumber(Integer warningNumber) {
        this.warningNumber = warningNumber;
        return this;
    }

}
