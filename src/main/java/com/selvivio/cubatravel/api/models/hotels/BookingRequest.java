/*
 * Builds the hotel hold body entirely through setters, since only the contact has a getter.
 * Callers fill the traveller and the transaction id taken from the rules answer, then the flags
 * and the optional agency ids, and Gson serializes the object.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the hotel hold: the traveller, the transaction id of the rules answer and, for agency
 * users, their user and agency ids.
 */
public class BookingRequest {
    @SerializedName("contact")
    @Expose
    private Contact contact;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    /**
     * Boxed, so an unset flag stays null and, with Gson's default settings, is left out of the
     * JSON rather than sent as false.
     */
    @SerializedName("onHold")
    @Expose
    private Boolean onHold;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Left unset for users who are not agents; the same null-omission rule keeps both ids out of
     * the body then.
     */
    @SerializedName("vendorUserId")
    @Expose
    private Integer vendorUserId;
    @SerializedName("agencyId")
    @Expose
    private Integer agencyId;

    /**
     * The only getter, so the contact can be read back or edited in place after the request is
     * built.
     */
    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOnHold(Boolean onHold) {
        this.onHold = onHold;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setVendorUserId(Integer vendorUserId) {
        this.vendorUserId = vendorUserId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }
}
