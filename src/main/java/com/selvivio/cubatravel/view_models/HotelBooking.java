/*
 * Mutable bean that carries one search and its booking between screens. All state sits in plain
 * fields with getters and setters, and nothing checks a format or ties one field to another. A
 * search fills the destination, dates, party and currency first. The hotel and rate are set once
 * chosen, and the transaction id is overwritten as later answers arrive.
 */
package com.selvivio.cubatravel.view_models;

import com.selvivio.cubatravel.api.models.hotels.Rate;
import com.selvivio.cubatravel.api.models.hotels.Result;

/**
 * A hotel or camping search and the booking built from it, passed between the screens as JSON
 * ("jsonHotelBooking"). checkIn and checkOut are yyyyMMdd, checkInFormat and checkOutFormat
 * "dd MMM yyyy"; rooms, adults, children and ages are the comma-separated values sent to the
 * backend ("2,1"), with the totals beside them. hotel is the chosen hotel, rate the chosen rate,
 * and transactionId the one of the last availability or rules answer.
 */
public class HotelBooking {

    /**
     * Destination code; the booking test sends it as the "iata" value of the hotel index query.
     */
    private String iata;
    private String refPoint;
    private String checkIn;
    private String checkOut;
    private String checkInFormat;
    private String checkOutFormat;
    private String rooms;
    private String adults;
    /**
     * Kept apart from adults: setAdults never updates it, so whoever changes the list must also
     * set the total, for example adults "2,1" with totalAdults 3.
     */
    private int totalAdults;
    private String children;
    /**
     * Same rule as totalAdults: setChildren leaves this total untouched.
     */
    private int totalChildren;
    /**
     * Comma-separated like children; nothing here checks that the number of ages matches
     * totalChildren.
     */
    private String ages;
    private boolean withRates;
    private boolean withReviewsSummary;
    /**
     * The currency the search asks prices in; the booking test passes getCurrency into the hotel
     * index query, and the dashboard test reads it back from the card search.
     */
    private String currency;
    private String baseCurrency;
    private String accessCode;
    private String guests;
    /**
     * Null until a hotel is chosen; the booking test fills it from the index answer by matching
     * the property number.
     */
    private Result hotel;
    /**
     * Null until a rate is chosen on the details screen.
     */
    private Rate rate;
    private String transactionId;
    private String roomTypeName;

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(String refPoint) {
        this.refPoint = refPoint;
    }

    public String getCheckIn() {
        return checkIn;
    }

    /**
     * A caller that overrides the stay, as the booking test does, sets checkOut as well; nothing
     * here recomputes checkInFormat or checkOutFormat from the new value.
     */
    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getCheckInFormat() {
        return checkInFormat;
    }

    public void setCheckInFormat(String checkInFormat) {
        this.checkInFormat = checkInFormat;
    }

    public String getCheckOutFormat() {
        return checkOutFormat;
    }

    public void setCheckOutFormat(String checkOutFormat) {
        this.checkOutFormat = checkOutFormat;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getAdults() {
        return adults;
    }

    public void setAdults(String adults) {
        this.adults = adults;
    }

    public int getTotalAdults() {
        return totalAdults;
    }

    public void setTotalAdults(int totalAdults) {
        this.totalAdults = totalAdults;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public int getTotalChildren() {
        return totalChildren;
    }

    public void setTotalChildren(int totalChildren) {
        this.totalChildren = totalChildren;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public void setWithRates(boolean withRates) {
        this.withRates = withRates;
    }

    public boolean getWithReviewsSummary() {
        return withReviewsSummary;
    }

    public void setWithReviewsSummary(boolean withReviewsSummary) {
        this.withReviewsSummary = withReviewsSummary;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getAccessCode() {
        // An unset promotion code reads as "", because the value goes into a query map,
        // which refuses nulls.
        if (accessCode != null) {
            return accessCode;
        } else {
            return "";
        }
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getGuests() {
        return guests;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    /**
     * Returns null when no hotel has been set, for example when no index entry matched.
     */
    public Result getHotel() {
        return hotel;
    }

    public void setHotel(Result hotel) {
        this.hotel = hotel;
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
}
