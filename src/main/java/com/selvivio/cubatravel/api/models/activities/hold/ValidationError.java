/*
 * Pairs a field name with its error message, both plain strings that Gson maps from the fieldName
 * and fieldError keys, with no checks on either value.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationError {

    @SerializedName("fieldName")
    @Expose
    private String fieldName;
    @SerializedName("fieldError")
    @Expose
    private String fieldError;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Sets the value on this object and returns it, so both fields can be filled in one chain.
     */
    public ValidationError withFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    public String getFieldError() {
        return fieldError;
    }

    public void setFieldError(String fieldError) {
        this.fieldError = fieldError;
    }

    public ValidationError withFieldError(String fieldError) {
        this.fieldError = fieldError;
        return this;
    }

}
