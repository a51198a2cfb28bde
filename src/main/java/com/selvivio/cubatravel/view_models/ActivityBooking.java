/*
 * Holds the parameters of an activity booking or search as plain strings: location codes, check-in
 * and check-out dates in two forms, language, currency, access and package codes, and category
 * settings. Callers fill it through setters and read it back through getters. Only getAccessCode
 * changes what it returns, turning a missing code into an empty string. Every value, including
 * onlyExplicit, is a String, so the class does no parsing or validation.
 */
package com.selvivio.cubatravel.view_models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes older serialized instances unreadable.
 */
public class ActivityBooking implements Serializable {

    private String iata;
    private String checkIn;
    private String checkOut;
    private String language;
    private String currency;
    private String accessCode;
    private String packageCode;
    /**
     * The format fields are set independently of checkIn and checkOut; nothing here keeps the two
     * forms of a date in agreement.
     */
    private String checkInFormat;
    private String checkOutFormat;
    private String refPoint;
    private String catFilter;
    /**
     * Kept as a String rather than a boolean, so writers and readers must agree on its textual
     * values.
     */
    private String onlyExplicit;
    private String catLabel;

    public String getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(String refPoint) {
        this.refPoint = refPoint;
    }


    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }


    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The only getter that substitutes for null: an unset code, or one set to null, comes back as
     * "" so it can be concatenated without a check. The field itself still holds null.
     */
    public String getAccessCode() {
        if (accessCode != null) {
            return accessCode;
        } else {
            return "";
        }
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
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

    public String getCatFilter() {
        return catFilter;
    }

    public void setCatFilter(String catFilter) {
        this.catFilter = catFilter;
    }

    public String getOnlyExplicit() {
        return onlyExplicit;
    }

    public void setOnlyExplicit(String onlyExplicit) {
        this.onlyExplicit = onlyExplicit;
    }

    public String getCatLabel() {
        return catLabel;
    }

    public void setCatLabel(String catLabel) {
        this.catLabel = catLabel;
    }
}
