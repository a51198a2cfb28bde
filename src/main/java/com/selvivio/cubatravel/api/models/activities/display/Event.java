/*
 * Gson model of one booked event inside a reservation, carrying its activity and rate ids, place,
 * start date and hour, cancellation penalty, fees and a list of DayPrice lines. Gson fills each
 * field from the JSON key named in its @SerializedName. Every field is a boxed type or a
 * reference, so any key absent from the response stays null. Getters return the stored values as
 * they are, with no parsing or defaults. Each field also has a plain setter and a with-method that
 * assigns and returns this for chaining. Serializable lets an instance, together with its DayPrice
 * list, be placed in an Intent or Bundle.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Event implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Integer code as received; this class attaches no meaning to its values.
     */
    @SerializedName("moneyType")
    @Expose
    private Integer moneyType;
    @SerializedName("cancellPenalty")
    @Expose
    private Double cancellPenalty;
    @SerializedName("dayPrice")
    @Expose
    private List<DayPrice> dayPrice = null;
    @SerializedName("activityId")
    @Expose
    private Integer activityId;
    @SerializedName("activityName")
    @Expose
    private String activityName;
    @SerializedName("rateId")
    @Expose
    private Integer rateId;
    /**
     * Kept as text exactly as sent; nothing here parses it into a time.
     */
    @SerializedName("startsHour")
    @Expose
    private String startsHour;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    /**
     * Also left as text; a caller comparing dates must parse it first.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    /**
     * Boxed Boolean: writing if (getShowCalendar()) throws NullPointerException when the key is
     * missing.
     */
    @SerializedName("showCalendar")
    @Expose
    private Boolean showCalendar;
    /**
     * Held as a Double, so arithmetic on it carries binary floating-point rounding.
     */
    @SerializedName("fees")
    @Expose
    private Double fees;
    @SerializedName("applyFees")
    @Expose
    private Boolean applyFees;
    /**
     * Another boxed flag that is null, not false, when absent from the JSON.
     */
    @SerializedName("chargeFullAmount")
    @Expose
    private Boolean chargeFullAmount;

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

    public List<DayPrice> getDayPrice() {
        // Returns the stored list itself, so changes made by the caller alter this event.
        return dayPrice;
    }

    public void setDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
    }

    /**
     * Replaces the list reference rather than adding to it.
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

    /**
     * These accessors sit in a different order from the field declarations, which has no effect on
     * Gson.
     */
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
