/*
 * Pairs a field name with its error text for one failed field, both mapped by Gson to the keys
 * named on each field. A missing key leaves its value null. Each with-method sets this instance
 * and returns it, so both values can be set in one chained expression.
 */
package com.selvivio.cubatravel.api.models.activities.sell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationError {

    @SerializedName("fieldError")
    @Expose
    private String fieldError;
    @SerializedName("fieldName")
    @Expose
    private String fieldName;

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

}
