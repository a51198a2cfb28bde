/*
 * Gson model of one provider. Its code goes into PaymentRequest.setProviderCode, and its methods
 * list is null when the key is absent.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A payment provider: its code (TFM, TMLC, BNT, BD, SDL, CXC, CXCIP) and its methods.
 */
public class ResultPaymentAvailable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("methods")
    @Expose
    private List<Method> methods = null;

    public String getCode() {
        return code;
    }

    public List<Method> getMethods() {
        return methods;
    }
}
