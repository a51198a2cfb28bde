/*
 * Maps one activity event from a JSON payload onto Java fields, with Gson matching each field to
 * the key in its @SerializedName. Every property has a plain getter and setter plus a with-method
 * that sets the field and returns this, so a whole event can be built in one chained expression.
 * All fields use wrapper types, so a key missing from the JSON leaves null instead of 0 or false,
 * and callers must check for null before unboxing. Nested BasePrice, Price, DayPrice and DayRate
 * values are stored as the references given, never copied.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.DayRate;

import java.util.List;

public class Event {

    /**
     * Held apart from id below; each is read from its own JSON key, and nothing in this class
     * links the two.
     */
    @SerializedName("activityId")
    @Expose
    private Integer activityId;
    @SerializedName("activityName")
    @Expose
    private String activityName;
    /**
     * Boxed Boolean: writing if (event.getAllowCancel()) throws NullPointerException when the key
     * was absent, whereas Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("allowCancel")
    @Expose
    private Boolean allowCancel;
    @SerializedName("applyFees")
    @Expose
    private Boolean applyFees;
    /**
     * Kept as the raw text from the payload; nothing in this class parses it or checks its format.
     */
    @SerializedName("availabilityDays")
    @Expose
    private String availabilityDays;
    @SerializedName("available")
    @Expose
    private Boolean available;
    /**
     * Nested object from this package, stored by reference; null when the payload has no basePrice
     * key.
     */
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    /**
     * Integer, so a JSON value with a fraction, such as 10.5, makes Gson fail the whole parse
     * instead of rounding.
     */
    @SerializedName("cancellPenalty")
    @Expose
    private Integer cancellPenalty;
    @SerializedName("categoryGroupName")
    @Expose
    private String categoryGroupName;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("chargeFullAmount")
    @Expose
    private Boolean chargeFullAmount;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Explicitly null, not an empty list. An event parsed without a dayPrice key returns null from
     * getDayPrice, and a for-each over that result throws NullPointerException.
     */
    @SerializedName("dayPrice")
    @Expose
    private List<DayPrice> dayPrice = null;
    /**
     * Like dayPrice, this stays null unless the payload or a setter supplies a list.
     */
    @SerializedName("dayRates")
    @Expose
    private List<DayRate> dayRates = null;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("emailContact")
    @Expose
    private String emailContact;
    /**
     * Dates stay strings, so sorting or comparing them follows text order rather than the calendar
     * unless the caller parses them first.
     */
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("eventKey")
    @Expose
    private String eventKey;
    @SerializedName("eventTickets")
    @Expose
    private Integer eventTickets;
    @SerializedName("fees")
    @Expose
    private Integer fees;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Coordinates are strings and must be converted, for example with Double.parseDouble, before
     * any arithmetic; that call throws NumberFormatException on empty or non-numeric text.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("maxReservation")
    @Expose
    private Integer maxReservation;
    @SerializedName("moneyType")
    @Expose
    private Integer moneyType;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("order")
    @Expose
    private Integer order;
    /**
     * Whole-number field like cancellPenalty, so a fractional JSON value here also fails the
     * parse.
     */
    @SerializedName("percentTax")
    @Expose
    private Integer percentTax;
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("priorDays")
    @Expose
    private Integer priorDays;
    @SerializedName("rateId")
    @Expose
    private Integer rateId;
    /**
     * Declared as String rather than Boolean, so callers test it by comparing text, not as a flag.
     */
    @SerializedName("requiresTotalFee")
    @Expose
    private String requiresTotalFee;
    /**
     * Also a String, while id and rateId are Integer; code that joins on these ids has to convert
     * between the types.
     */
    @SerializedName("reservationDetailID")
    @Expose
    private String reservationDetailID;
    @SerializedName("showCalendar")
    @Expose
    private Boolean showCalendar;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("startsHour")
    @Expose
    private String startsHour;
    @SerializedName("ticketType")
    @Expose
    private String ticketType;
    @SerializedName("ticketsAvailableSeason")
    @Expose
    private Integer ticketsAvailableSeason;

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    /**
     * Chains like every with-method here: new Event().withActivityId(7).withName(n) sets both
     * fields on the same instance and returns it.
     */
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

    public Boolean getAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(Boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public Event withAllowCancel(Boolean allowCancel) {
        this.allowCancel = allowCancel;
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

    public String getAvailabilityDays() {
        return availabilityDays;
    }

    public void setAvailabilityDays(String availabilityDays) {
        this.availabilityDays = availabilityDays;
    }

    public Event withAvailabilityDays(String availabilityDays) {
        this.availabilityDays = availabilityDays;
        return this;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Event withAvailable(Boolean available) {
        this.available = available;
        return this;
    }

    public BasePrice getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * Stores the given reference without copying, so later changes to that BasePrice object show
     * through this event.
     */
    public Event withBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
        return this;
    }

    public Integer getCancellPenalty() {
        return cancellPenalty;
    }

    public void setCancellPenalty(Integer cancellPenalty) {
        this.cancellPenalty = cancellPenalty;
    }

    public Event withCancellPenalty(Integer cancellPenalty) {
        this.cancellPenalty = cancellPenalty;
        return this;
    }

    public String getCategoryGroupName() {
        return categoryGroupName;
    }

    public void setCategoryGroupName(String categoryGroupName) {
        this.categoryGroupName = categoryGroupName;
    }

    public Event withCategoryGroupName(String categoryGroupName) {
        this.categoryGroupName = categoryGroupName;
        return this;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Event withCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    /**
     * May return null when the payload had no dayPrice key; check before iterating.
     */
    public List<DayPrice> getDayPrice() {
        return dayPrice;
    }

    public void setDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
    }

    /**
     * Keeps the caller's list itself, so anything added to that list afterwards also appears in
     * this event's dayPrice.
     */
    public Event withDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
        return this;
    }

    public List<DayRate> getDayRates() {
        return dayRates;
    }

    public void setDayRates(List<DayRate> dayRates) {
        this.dayRates = dayRates;
    }

    public Event withDayRates(List<DayRate> dayRates) {
        this.dayRates = dayRates;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Event withDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getEmailContact() {
        return emailContact;
    }

    public void setEmailContact(String emailContact) {
        this.emailContact = emailContact;
    }

    public Event withEmailContact(String emailContact) {
        this.emailContact = emailContact;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Event withEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public Event withEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public Integer getEventTickets() {
        return eventTickets;
    }

    public void setEventTickets(Integer eventTickets) {
        this.eventTickets = eventTickets;
    }

    /**
     * No method here relates eventTickets, maxReservation and ticketsAvailableSeason to each
     * other; each value is stored exactly as given.
     */
    public Event withEventTickets(Integer eventTickets) {
        this.eventTickets = eventTickets;
        return this;
    }

    public Integer getFees() {
        return fees;
    }

    public void setFees(Integer fees) {
        this.fees = fees;
    }

    public Event withFees(Integer fees) {
        this.fees = fees;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Event withImage(String image) {
        this.image = image;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Event withLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Event withLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public Integer getMaxReservation() {
        return maxReservation;
    }

    public void setMaxReservation(Integer maxReservation) {
        this.maxReservation = maxReservation;
    }

    public Event withMaxReservation(Integer maxReservation) {
        this.maxReservation = maxReservation;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Event withOrder(Integer order) {
        this.order = order;
        return this;
    }

    public Integer getPercentTax() {
        return percentTax;
    }

    public void setPercentTax(Integer percentTax) {
        this.percentTax = percentTax;
    }

    public Event withPercentTax(Integer percentTax) {
        this.percentTax = percentTax;
        return this;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    /**
     * Like withBasePrice, this keeps the Price reference as passed.
     */
    public Event withPrice(Price price) {
        this.price = price;
        return this;
    }

    public Integer getPriorDays() {
        return priorDays;
    }

    public void setPriorDays(Integer priorDays) {
        this.priorDays = priorDays;
    }

    public Event withPriorDays(Integer priorDays) {
        this.priorDays = priorDays;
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

    public String getRequiresTotalFee() {
        return requiresTotalFee;
    }

    public void setRequiresTotalFee(String requiresTotalFee) {
        this.requiresTotalFee = requiresTotalFee;
    }

    public Event withRequiresTotalFee(String requiresTotalFee) {
        this.requiresTotalFee = requiresTotalFee;
        return this;
    }

    public String getReservationDetailID() {
        return reservationDetailID;
    }

    public void setReservationDetailID(String reservationDetailID) {
        this.reservationDetailID = reservationDetailID;
    }

    public Event withReservationDetailID(String reservationDetailID) {
        this.reservationDetailID = reservationDetailID;
        return this;
    }

    public Boolean getShowCalendar() {
        return showCalendar;
    }

    public void setShowCalendar(Boolean showCalendar) {
        this.showCalendar = showCalendar;
    }

    /**
     * Same null rule as allowCancel: unbox only after a null check or through Boolean.TRUE.equals.
     */
    public Event withShowCalendar(Boolean showCalendar) {
        this.showCalendar = showCalendar;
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

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public Event withTicketType(String ticketType) {
        this.ticketType = ticketType;
        return this;
    }

    public Integer getTicketsAvailableSeason() {
        return ticketsAvailableSeason;
    }

    public void setTicketsAvailableSeason(Integer ticketsAvailableSeason) {
        this.ticketsAvailableSeason = ticketsAvailableSeason;
    }

    /**
     * A new field fits this class by adding its getter, setter and with-method in the same
     * pattern, so chained construction covers it too.
     */
    public Event withTicketsAvailableSeason(Integer ticketsAvailableSeason) {
        this.ticketsAvailableSeason = ticketsAvailableSeason;
        return this;
    }

}
