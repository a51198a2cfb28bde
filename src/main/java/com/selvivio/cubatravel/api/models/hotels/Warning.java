/*
 * Carries one warning as a number and a description, read from and written to JSON by Gson under
 * the keys named on each field. It has no with-methods, so it is filled only through its setters.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Warning {
    /**
     * Boxed Integer: a missing key leaves null, and unboxing that would throw
     * NullPointerException.
     */
    @SerializedName("warningNumber")
    @Expose
    private Integer warningNumber;
    @SerializedName("warningDescription")
    @Expose
    private String warningDescription;

    /**
     * @return The warningNumber
     */
    public Integer getWarningNumber() {
        return warningNumber;
    }

    /**
     * @param warningNumber The warningNumber
     */
    public void setWarningNumber(Integer warningNumber) {
        this.warningNumber = warningNumber;
    }

    /**
     * @return The warningDescription
     */
    public String getWarningDescription() {
        return warningDescription;
    }

    /**
     * @param warningDescription The warningDescription
     */
    public void setWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
    }
}
