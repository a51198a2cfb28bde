/*
 * Gson wrapper of the provider list. The getter's name differs from the field, but the JSON key is
 * "result", as in the other answers.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the available payment providers call. The providers are under "result", like the
 * other answers.
 */
public class PaymentAvailableResponse {
    @SerializedName("result")
    @Expose
    private List<ResultPaymentAvailable> result = null;

    public List<ResultPaymentAvailable> getResultPaymentAvailable() {
        return result;
    }
}
