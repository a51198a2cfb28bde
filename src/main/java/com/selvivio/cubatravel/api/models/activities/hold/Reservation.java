/*
 * Represents a whole activity reservation exchanged as JSON through Gson, tying together owner and
 * portal ids, numeric status codes, text reference numbers, overall price objects and two child
 * lists. Each Event in the events list carries its own DayPrice lines, so the object forms a tree
 * that Gson walks when reading or writing. Nothing here computes totals from the events or checks
 * that ids agree; every field is stored and returned as given. Fields are boxed types or
 * references, so any key absent from the JSON leaves null.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reservation {

    /**
     * Identifier fields are Integer, not int, so a missing key yields null, and unboxing it
     * throws.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("agencyId")
    @Expose
    private Integer agencyId;
    @SerializedName("activityCompanyID")
    @Expose
    private Integer activityCompanyID;
    /**
     * Shares its name with ActivityHeader's portalId, but the two are separate fields, and no code
     * here copies one into the other.
     */
    @SerializedName("portalId")
    @Expose
    private Integer portalId;
    /**
     * status and purpose are bare integer codes; this class defines no names or allowed range for
     * them.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("purpose")
    @Expose
    private Integer purpose;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Stored as text with no parsing, so any date format in the JSON passes through unchanged.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * reservationNumber and confirmationNumber are Strings, so leading zeros or letters survive,
     * unlike the Integer id.
     */
    @SerializedName("reservationNumber")
    @Expose
    private String reservationNumber;
    @SerializedName("confirmationNumber")
    @Expose
    private String confirmationNumber;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("itinerary")
    @Expose
    private String itinerary;
    /**
     * These reservation-level prices are not derived from the per-event DayPrice entries; whoever
     * fills the object must keep them consistent.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    /**
     * Both lists start null and stay null if their key is missing, so iterate only after a null
     * check.
     */
    @SerializedName("events")
    @Expose
    private List<Event> events = null;
    @SerializedName("extraDatas")
    @Expose
    private List<ExtraData> extraDatas = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Each with* method assigns one field and returns this same object, so a reservation can be
     * filled in one chained expression.
     */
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

    /**
     * Returns the live list, not a copy; changes made through it alter this reservation.
     */
    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Stores the given reference and returns this, so a chained build shares the caller's list.
     */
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

    public List<ExtraData> getExtraDatas() {
        return extraDatas;
    }

    public void setExtraDatas(List<ExtraData> extraDatas) {
        this.extraDatas = extraDatas;
    }

    public Reservation withExtraDatas(List<ExtraData> extraDatas) {
        this.extraDatas = extraDatas;
        return this;
    }

}
