package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hotel location with the same JSON keys as the activities sell Location but a separate type.
 * Unlike the hotel price classes it does not implement Serializable, and it has no with* methods.
 */
public class Location {
    @SerializedName("shortLabel")
    @Expose
    private String shortLabel;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("iata")
    @Expose
    private String iata;
    @SerializedName("refPoint")
    @Expose
    private String refPoint;
    @SerializedName("fullLabel")
    @Expose
    private String fullLabel;
    @SerializedName("directUrl")
    @Expose
    private String directUrl;
    /**
     * id is a String, so it compares as text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Boxed, so it is null rather than zero when "propertyCount" is absent.
     */
    @SerializedName("propertyCount")
    @Expose
    private Integer propertyCount;

    public String getShortLabel() {
        return shortLabel;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    /**
     * @return The category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category The category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The iata
     */
    public String getIata() {
        return iata;
    }

    /**
     * @param iata The iata
     */
    public void setIata(String iata) {
        this.iata = iata;
    }

    /**
     * @return The refPoint
     */
    public String getRefPoint() {
        return refPoint;
    }

    /**
     * @param refPoint The refPoint
     */
    public void setRefPoint(String refPoint) {
        this.refPoint = refPoint;
    }

    /**
     * @return The fullLabel
     */
    public String getFullLabel() {
        return fullLabel;
    }

    /**
     * @param fullLabel The fullLabel
     */
    public void setFullLabel(String fullLabel) {
        this.fullLabel = fullLabel;
    }

    /**
     * @return The directUrl
     */
    public String getDirectUrl() {
        return directUrl;
    }

    /**
     * @param directUrl The directUrl
     */
    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The propertyCount
     */
    public Integer getPropertyCount() {
        return propertyCount;
    }

    /**
     * @param propertyCount The propertyCount
     */
    public void setPropertyCount(Integer propertyCount) {
        this.propertyCount = propertyCount;
    }
}
