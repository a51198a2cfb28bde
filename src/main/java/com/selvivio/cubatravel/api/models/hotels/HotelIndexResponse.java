/*
 * Serves as one answer model for four hotel calls, so each call fills only some fields. Callers
 * read result for the hotels and, depending on the call, take the transaction id either from the
 * top-level field or from the provider entries.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the hotel index, availability, description and rules calls. The hotels are in result;
 * availability also names the provider (with the transaction id) and the currencies, and rules
 * gives a new transactionId and the provider code.
 */
public class HotelIndexResponse {
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    /**
     * Null for calls that do not send it, so read it only after the rules call.
     */
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * A list even though callers use its entries for a single provider code and transaction id;
     * check it for null and emptiness first.
     */
    @SerializedName("provider")
    @Expose
    private List<Provider> provider = null;
    @SerializedName("currency")
    @Expose
    private Currency currency;

    public List<Result> getResult() {
        return result;
    }

    /**
     * Replaces the parsed hotel list; Gson writes the field directly and never calls this setter.
     */
    public void setResult(List<Result> result) {
        this.result = result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public List<Provider> getProvider() {
        return provider;
    }

    public Currency getCurrency() {
        return currency;
    }
}
