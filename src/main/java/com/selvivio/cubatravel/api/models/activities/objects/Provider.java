/*
 * Gives the name of an activity's provider as Gson reads it; the name is null when the key is
 * absent.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Provider of an activity in the index response. Serializable, because it travels inside Result.
 */
public class Provider implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
