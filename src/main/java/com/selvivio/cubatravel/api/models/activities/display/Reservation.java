/*
 * Gson model of an activity reservation as returned for display: identifiers, date, status,
 * comment and itinerary text, plus a list of Event objects, a Price, a BasePrice, PaymentDetails
 * and a list of ExtraData. Data nests downward, since each Event holds its own DayPrice lines, so
 * a whole booking arrives as one object tree. Every field is a boxed type or a reference, and any
 * key missing from the JSON leaves it null. Getters return stored references as they are, so lists
 * are shared with the caller. Each field has a setter and a with-method that assigns and returns
 * this for chaining.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.BasePrice;

import java.io.Serializable;
import java.util.List;

public class Reservation implements Serializable {

    /**
     * All ids here are boxed Integers, so comparing two with == checks identity rather than value
     * outside the small cached range.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Stored as the raw string from the JSON, with no date parsing.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("agencyId")
    @Expose
    private Integer agencyId;
    /**
     * Held as a string, while the id above is numeric.
     */
    @SerializedName("reservationNumber")
    @Expose
    private String reservationNumber;
    /**
     * Integer code as received; no mapping to named cases is done here.
     */
    @SerializedName("purpose")
    @Expose
    private Integer purpose;
    @SerializedName("activityCompanyID")
    @Expose
    private Integer activityCompanyID;
    @SerializedName("confirmationNumber")
    @Expose
    private String confirmationNumber;
    @SerializedName("portalId")
    @Expose
    private Integer portalId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Raw integer from the response; this class defines no status constants.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("itinerary")
    @Expose
    private String itinerary;
    @SerializedName("events")
    @Expose
    private List<Event> events = null;
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    /**
     * Nested object deserialized by Gson through the same annotation rules.
     */
    @SerializedName("paymentDetails")
    @Expose
    private PaymentDetails paymentDetails;
    @SerializedName("extraDatas")
    @Expose
    private List<ExtraData> extraDatas = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Reservation withId(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Reservation withUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Reservation withDate(String date) {
        this.date = date;
        return this;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public Reservation withAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
        return this;
    }

    public String getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public Reservation withReservationNumber(String reservationNumber) {
        this.reservationNumber = reservationNumber;
        return this;
    }

    public Integer getPurpose() {
        return purpose;
    }

    public void setPurpose(Integer purpose) {
        this.purpose = purpose;
    }

    public Reservation withPurpose(Integer purpose) {
        this.purpose = purpose;
        return this;
    }

    public Integer getActivityCompanyID() {
        return activityCompanyID;
    }

    public void setActivityCompanyID(Integer activityCompanyID) {
        this.activityCompanyID = activityCompanyID;
    }

    public Reservation withActivityCompanyID(Integer activityCompanyID) {
        this.activityCompanyID = activityCompanyID;
        return this;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public Reservation withConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
        return this;
    }

    public Integer getPortalId() {
        return portalId;
    }

    public void setPortalId(Integer portalId) {
        this.portalId = portalId;
    }

    public Reservation withPortalId(Integer portalId) {
        this.portalId = portalId;
        return this;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Reservation withComment(String comment) {
        this.comment = comment;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Reservation withStatus(Integer status) {
        this.status = status;
        return this;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public Reservation withItinerary(String itinerary) {
        this.itinerary = itinerary;
        return this;
    }

    public List<Event> getEvents() {
        // Returns the stored list itself, so edits by the caller change this reservation.
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public Reservation withEvents(List<Event> events) {
        this.events = events;
        return this;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Reservation withPrice(Price price) {
        this.price = price;
        return this;
    }

    public BasePrice getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
    }

    public Reservation withBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
        return this;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public Reservation withPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
        return this;
    }

    public List<ExtraData> getExtraDatas() {
        return extraDatas;
    }

    public void setExtraDatas(List<ExtraData> extraDatas) {
        this.extraDatas = extraDatas;
    }

    public Reservation withExtraDatas(List<ExtraData> extraDatas) {
        // Replaces the list reference rather than merging the new items into it.
        this.extraDatas = extraDatas;
        return this;
    }

}
