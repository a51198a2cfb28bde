/*
 * Maps the display answer onto two independent lists, the reservations and the providers, using
 * the display package's own Result and Provider types rather than the activity or hotel ones.
 */
package com.selvivio.cubatravel.api.models.activities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.display.Provider;
import com.selvivio.cubatravel.api.models.activities.display.Result;

import java.util.List;

/**
 * Gson model of the activity display response: the stored reservations and their providers.
 * Both lists stay null when their key is absent.
 */
public class ActivityDisplayResponse {

    /**
     * The explicit null matches what Gson leaves anyway, because it runs the implicit constructor
     * and then skips absent keys.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("provider")
    @Expose
    private List<Provider> provider = null;

    public List<Result> getResult() {
        return result;
    }

    public List<Provider> getProvider() {
        return provider;
    }

}
