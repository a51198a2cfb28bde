/*
 * Models one booked activity occurrence as Gson reads it from or writes it to JSON, keeping
 * scheduling text, location, identifiers, money settings and a list of DayPrice entries. The class
 * only holds state: getters return the stored references, and setters or with* methods replace
 * them, with no checks, conversions or computed values between fields. Dates and hours stay as raw
 * strings, so their format is whatever the JSON supplies. A Reservation holds a list of these
 * under its events key.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Event {

    /**
     * Kept as unparsed text; no date type or format is enforced, so comparing or sorting these
     * values needs parsing elsewhere.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("showCalendar")
    @Expose
    private Boolean showCalendar;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Stored apart from startDate; nothing here joins the two into a single moment.
     */
    @SerializedName("startsHour")
    @Expose
    private String startsHour;
    /**
     * rateId, activityId, clientId and id are independent keys; setting one does not update
     * another.
     */
    @SerializedName("rateId")
    @Expose
    private Integer rateId;
    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("activityId")
    @Expose
    private Integer activityId;
    /**
     * The key spelling cancellPenalty must match the JSON exactly, since Gson matches serialized
     * names literally; renaming the Java field is harmless, but changing the annotation string
     * breaks the mapping.
     */
    @SerializedName("cancellPenalty")
    @Expose
    private Double cancellPenalty;
    /**
     * Held as a bare integer code; this class gives no mapping from the number to a currency.
     */
    @SerializedName("moneyType")
    @Expose
    private Integer moneyType;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * name and activityName come from different keys, and no code here keeps them in step.
     */
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Doubles stay null when absent; unboxing them for arithmetic without a check throws
     * NullPointerException.
     */
    @SerializedName("fees")
    @Expose
    private Double fees;
    /**
     * Boxed Booleans have three states: true, false, and null when the key is missing, so a plain
     * if on them can throw.
     */
    @SerializedName("chargeFullAmount")
    @Expose
    private Boolean chargeFullAmount;
    @SerializedName("applyFees")
    @Expose
    private Boolean applyFees;
    /**
     * Starts null, and Gson leaves it null when the key is absent, so callers should expect null
     * as well as an empty list.
     */
    @SerializedName("dayPrice")
    @Expose
    private List<DayPrice> dayPrice = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Event withName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Event withDescription(String description) {
        this.description = description;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Event withId(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(Integer moneyType) {
        this.moneyType = moneyType;
    }

    public Event withMoneyType(Integer moneyType) {
        this.moneyType = moneyType;
        return this;
    }

    public Double getCancellPenalty() {
        return cancellPenalty;
    }

    public void setCancellPenalty(Double cancellPenalty) {
        this.cancellPenalty = cancellPenalty;
    }

    public Event withCancellPenalty(Double cancellPenalty) {
        this.cancellPenalty = cancellPenalty;
        return this;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this Event.
     */
    public List<DayPrice> getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
    }

    /**
     * Keeps the caller's list reference rather than copying it; later changes to that list show up
     * here.
     */
    public Event withDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
        return this;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Event withActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Event withActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public Integer getRateId() {
        return rateId;
    }

    public void setRateId(Integer rateId) {
        this.rateId = rateId;
    }

    public Event withRateId(Integer rateId) {
        this.rateId = rateId;
        return this;
    }

    public String getStartsHour() {
        return startsHour;
    }

    public void setStartsHour(String startsHour) {
        this.startsHour = startsHour;
    }

    public Event withStartsHour(String startsHour) {
        this.startsHour = startsHour;
        return this;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Event withCity(String city) {
        this.city = city;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Event withCountry(String country) {
        this.country = country;
        return this;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Event withClientId(Integer clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Event withStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    public Boolean getShowCalendar() {
        return showCalendar;
    }

    public void setShowCalendar(Boolean showCalendar) {
        this.showCalendar = showCalendar;
    }

    public Event withShowCalendar(Boolean showCalendar) {
        this.showCalendar = showCalendar;
        return this;
    }

    public Double getFees() {
        return fees;
    }

    public void setFees(Double fees) {
        this.fees = fees;
    }

    public Event withFees(Double fees) {
        this.fees = fees;
        return this;
    }

    public Boolean getChargeFullAmount() {
        return chargeFullAmount;
    }

    public void setChargeFullAmount(Boolean chargeFullAmount) {
        this.chargeFullAmount = chargeFullAmount;
    }

    public Event withChargeFullAmount(Boolean chargeFullAmount) {
        this.chargeFullAmount = chargeFullAmount;
        return this;
    }

    public Boolean getApplyFees() {
        return applyFees;
    }

    public void setApplyFees(Boolean applyFees) {
        this.applyFees = applyFees;
    }

    public Event withApplyFees(Boolean applyFees) {
        this.applyFees = applyFees;
        return this;
    }

}
