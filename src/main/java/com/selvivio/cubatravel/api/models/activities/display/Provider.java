/*
 * Gson model holding only a displayed reservation's provider code, which is null when the key is
 * absent; Serializable like its sibling display models.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Provider of a displayed reservation. Its code prefixes the shown confirmation number.
 */
public class Provider implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

}
