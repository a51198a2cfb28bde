/*
 * Write-only body that Gson serializes for the payment call: callers set each field, and there are
 * no getters. The shared Gson is not built with serializeNulls, so any field left unset is left
 * out of the JSON rather than sent as null.
 */
package com.selvivio.cubatravel.api.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the payment request. Card fields, expiry and cellphone are null when not given; userId
 * is set for agency users only.
 */
public class PaymentRequest {
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * expire and expires are two separate JSON keys; each is written only when it has been set.
     */
    @SerializedName("expire")
    @Expose
    private String expire;
    @SerializedName("expires")
    @Expose
    private String expires;
    @SerializedName("returnUrl")
    @Expose
    private String returnUrl;
    @SerializedName("errorUrl")
    @Expose
    private String errorUrl;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * Takes the code of a provider from ResultPaymentAvailable.getCode().
     */
    @SerializedName("providerCode")
    @Expose
    private String providerCode;
    @SerializedName("cellphone")
    @Expose
    private String cellphone;
    /**
     * Integer rather than int, so an unset user id stays null and drops out of the JSON instead of
     * being sent as 0.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("cvcCode")
    @Expose
    private String cvcCode;
    /**
     * Takes the code of a Method from the chosen provider's methods list.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCvcCode(String cvcCode) {
        this.cvcCode = cvcCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
