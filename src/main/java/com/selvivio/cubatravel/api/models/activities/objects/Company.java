/*
 * Carries an activity operator's id and name as Gson reads them; both are reference types, so a
 * missing key leaves null rather than zero or an empty string.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Company that runs an activity. Its id goes into the booking request as companyId. Serializable,
 * because it travels inside ContentResult.
 */
public class Company implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
