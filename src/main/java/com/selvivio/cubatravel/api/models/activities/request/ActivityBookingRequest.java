/*
 * Carries the data for booking one or more activity events. It is filled through setters, the
 * fluent with-methods and addEvents, then turned into JSON by Gson under the annotated names. The
 * events and extra-data lists start empty, and hasRequiredExtraData and getExtraDatasById read the
 * extra-data list in place. A Gson instance set to exclude unexposed fields writes only the
 * @Expose fields, so under that setting the four event_ price and currency fields stay out of the
 * JSON. Implementing Serializable lets the object travel through Java serialization.
 */
package com.selvivio.cubatravel.api.models.activities.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.BookingEvent;
import com.selvivio.cubatravel.api.models.activities.objects.ExtraData;
import com.selvivio.cubatravel.api.models.hotels.Contact;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ActivityBookingRequest implements Serializable {
    /**
     * Primitive int, so an unset value is written as 0 rather than left out of the JSON.
     */
    @Expose
    @SerializedName("AgencyId")
    private int AgencyId;
    @Expose
    @SerializedName("VendorUserId")
    private int VendorUserId;
    @Expose
    @SerializedName("companyId")
    private int companyId;
    @Expose
    @SerializedName("customer")
    private Contact customer;
    /**
     * Starts empty so addEvents can be called at once. setBookingEvents swaps in the caller's
     * list, which later addEvents calls then grow; a null list there makes addEvents throw
     * NullPointerException.
     */
    @Expose
    @SerializedName("events")
    private ArrayList<BookingEvent> events = new ArrayList<>();
    @Expose
    @SerializedName("language")
    private String language;
    /**
     * hasRequiredExtraData and getExtraDatasById call size() on this list directly, so passing
     * null to setExtraDatas makes both throw NullPointerException.
     */
    @Expose
    @SerializedName("extraDatas")
    private ArrayList<ExtraData> extraDatas = new ArrayList<>();

    @Expose
    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("event_currency")
    private String event_currency;

    @SerializedName("event_base_currency")
    private String event_base_currency;

    @SerializedName("event_total_base")
    private BigDecimal event_total_base;

    @SerializedName("event_Price")
    private BigDecimal event_Price;

    public int getVendorUserId() {
        return VendorUserId;
    }

    public void setVendorUserId(int vendorUserId) {
        VendorUserId = vendorUserId;
    }

    public int getAgencyId() {
        return AgencyId;
    }

    public void setAgencyId(int agencyId) {
        AgencyId = agencyId;
    }

    public Contact getCustomer() {
        return customer;
    }

    public void setCustomer(Contact customer) {
        this.customer = customer;
    }

    /**
     * Returns the live list, so changes made through it change this request.
     */
    public ArrayList<BookingEvent> getBookingEvents() {
        return events;
    }

    public void addEvents(BookingEvent event) {
       this.events.add(event);
    }

    public void setBookingEvents(ArrayList<BookingEvent> events) {
        this.events = events;
    }

    public ArrayList<ExtraData> getExtraDatas() {
        return extraDatas;
    }

    public void setExtraDatas(ArrayList<ExtraData> extraDatas) {
        this.extraDatas = extraDatas;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Sets the language and returns this request so calls can be chained, as in new
     * ActivityBookingRequest().withLanguage(lang).withTransactionId(id).
     */
    public ActivityBookingRequest withLanguage(String language) {
        this.language = language;
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public ActivityBookingRequest withTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    /**
     * Stops at the first entry whose isRequired is true. An empty list gives false, and a list of
     * [not required, required] gives true on the second pass.
     */
    public boolean hasRequiredExtraData() {
        boolean hasRequired = false;
        if(extraDatas.size()>0) {
            for (int i = 0; i < extraDatas.size(); i++) {
                if (extraDatas.get(i).isRequired()) {
                    hasRequired = true;
                    break;
                }
            }
            return  hasRequired;
        }else {
            return  hasRequired;
        }
    }

    // Returns an empty ExtraData when no entry has the given id.
    public ExtraData getExtraDatasById(int id) {
        // When several entries share the id, the first one wins. The fallback object is never
        // added to the list, so changes made to it are lost.
        ExtraData extraData = new ExtraData();
        for (int i = 0; i < extraDatas.size(); i++) {
            if (extraDatas.get(i).getExtraDataId() == id) {
                extraData = extraDatas.get(i);
                break;
            }
        }
        return  extraData;
    }

    public BigDecimal getEvent_Price() {
        return event_Price;
    }

    public void setEvent_Price(BigDecimal event_Price) {
        this.event_Price = event_Price;
    }

    public String getEvent_currency() {
        return event_currency;
    }

    public void setEvent_currency(String event_currency) {
        this.event_currency = event_currency;
    }

    public String getEvent_base_currency() {
        return event_base_currency;
    }

    public void setEvent_base_currency(String event_base_currency) {
        this.event_base_currency = event_base_currency;
    }

    public BigDecimal getEvent_total_base() {
        return event_total_base;
    }

    public void setEvent_total_base(BigDecimal event_total_base) {
        this.event_total_base = event_total_base;
    }
}
