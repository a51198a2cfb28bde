/*
 * Gson model of an activity's content, with two helpers over its descriptions. getDescriptionByKey
 * picks one description by exact key. getAllInfo joins all of them into one HTML string. Both
 * accept a missing descriptions list, returning null or an empty string.
 */
package com.selvivio.cubatravel.api.models.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.Company;
import com.selvivio.cubatravel.api.models.activities.objects.Description;
import com.selvivio.cubatravel.api.models.activities.objects.ExtraData;
import com.selvivio.cubatravel.api.models.hotels.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Content of one activity: company, details, titled descriptions, images and the extra questions
 * asked at booking. Serializable, because it travels to the full-info screen; every nested type
 * is Serializable too.
 */
public class ContentResult implements Serializable {

    @SerializedName("company")
    @Expose
    private Company company;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("descriptions")
    @Expose
    private ArrayList<Description> descriptions;
    @SerializedName("images")
    @Expose
    private ArrayList<Image> images;
    @SerializedName("extraData")
    @Expose
    private ArrayList<ExtraData> extraData;

    /**
     * Content of the first description whose key equals the given one, or null when there is none.
     */
    public String getDescriptionByKey(String key) {
        if (descriptions != null) {
            for (Description description : descriptions) {
                // Compares with key.equals, so the argument must not be null; descriptions with a
                // null key never match.
                if (key.equals(description.getKey())) {
                    return description.getContent();
                }
            }
        }
        return null;
    }

    /**
     * Every description as one HTML text, each headed by its key.
     */
    public String getAllInfo() {
        StringBuilder info = new StringBuilder();
        if (descriptions != null) {
            for (Description description : descriptions) {
                // A null key or null content is skipped on its own, so content without a key gets
                // no heading; e.g. keys "A" and "B" with contents "a" and "b" give
                // "<h4>A</h4>a<h4>B</h4>b".
                if (description.getKey() != null) {
                    info.append("<h4>").append(description.getKey()).append("</h4>");
                }
                if (description.getContent() != null) {
                    info.append(description.getContent());
                }
            }
        }
        return info.toString();
    }

    public Company getCompany() {
        return company;
    }

    public String getDetails() {
        return details;
    }

    public ArrayList<Description> getDescriptions() {
        return descriptions;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public ArrayList<ExtraData> getExtraData() {
        return extraData;
    }

}
