/*
 * Maps one location entry from JSON onto nine fields through Gson's @SerializedName keys. Each
 * field has a getter, a setter and a chainable with-method. Every field except propertyCount is a
 * String, id included, so ids here compare as text, unlike Event's Integer id. propertyCount is an
 * Integer that stays null when its key is missing from the payload.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * Stored exactly as received; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("directUrl")
    @Expose
    private String directUrl;
    /**
     * fullLabel and shortLabel are separate fields; neither is derived from the other in this
     * class.
     */
    @SerializedName("fullLabel")
    @Expose
    private String fullLabel;
    /**
     * Kept as text like code above; no length or format check is made.
     */
    @SerializedName("iata")
    @Expose
    private String iata;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed Integer: unboxing it into an int throws NullPointerException when the payload left it
     * out, and a fractional JSON value makes Gson fail the parse.
     */
    @SerializedName("propertyCount")
    @Expose
    private Integer propertyCount;
    @SerializedName("refPoint")
    @Expose
    private String refPoint;
    @SerializedName("shortLabel")
    @Expose
    private String shortLabel;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns this, so new Location().withCode(c).withId(i).withShortLabel(s) fills three fields
     * on one instance.
     */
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

    /**
     * setShortLabel returns nothing while withShortLabel returns this; both assign the same field,
     * so mixing the two styles leaves the same state.
     */
    public Location withShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
        return this;
    }

}
