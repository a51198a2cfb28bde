/*
 * Describes one location as Gson maps it from JSON, with every value kept as text except the
 * property count. Fields are nullable and set one at a time, either through setters or through
 * with-methods that return this same object, so a call such as withCode(...).withShortLabel(...)
 * fills a single instance.
 */
package com.selvivio.cubatravel.api.models.activities.sell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    /**
     * category, code and iata are stored verbatim; nothing here checks their format or length.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * A plain String, not a URL object, so no parsing or checking happens when it is read.
     */
    @SerializedName("directUrl")
    @Expose
    private String directUrl;
    @SerializedName("fullLabel")
    @Expose
    private String fullLabel;
    @SerializedName("iata")
    @Expose
    private String iata;
    /**
     * The id is a String here, not a number, so Gson reads a numeric JSON id as its text; for
     * example 42 becomes "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The only numeric field; a missing key leaves it null, so callers must check it before
     * unboxing.
     */
    @SerializedName("propertyCount")
    @Expose
    private Integer propertyCount;
    @SerializedName("refPoint")
    @Expose
    private String refPoint;
    /**
     * shortLabel and fullLabel are separate fields and neither is derived from the other, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("shortLabel")
    @Expose
    private String shortLabel;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Location withCategory(String category) {
        this.category = category;
        return this;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Location withCode(String code) {
        this.code = code;
        return this;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public Location withDirectUrl(String directUrl) {
        this.directUrl = directUrl;
        return this;
    }

    public String getFullLabel() {
        return fullLabel;
    }

    public void setFullLabel(String fullLabel) {
        this.fullLabel = fullLabel;
    }

    public Location withFullLabel(String fullLabel) {
        this.fullLabel = fullLabel;
        return this;
    }

    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public Location withIata(String iata) {
        this.iata = iata;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Location withId(String id) {
        this.id = id;
        return this;
    }

    public Integer getPropertyCount() {
        return propertyCount;
    }

    public void setPropertyCount(Integer propertyCount) {
        this.propertyCount = propertyCount;
    }

    public Location withPropertyCount(Integer propertyCount) {
        this.propertyCount = propertyCount;
        return this;
    }

    public String getRefPoint() {
        return refPoint;
    }

    public void setRefPoint(String refPoint) {
        this.refPoint = refPoint;
    }

    public Location withRefPoint(String refPoint) {
        this.refPoint = refPoint;
        return this;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public Location withShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
        return this;
    }

}
