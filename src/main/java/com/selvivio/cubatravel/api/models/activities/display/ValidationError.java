/*
 * Gson model pairing the name of a field with an error message about it, read from the fieldName
 * and fieldError JSON keys.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Both values stay null when their keys are absent; each has a getter, a setter and a chaining
 * with-method.
 */
public class ValidationError implements Serializable {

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
