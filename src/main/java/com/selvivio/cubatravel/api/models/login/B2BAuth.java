/*
 * Gson fills the user list from the "result" key. setResult lets the session object in Constants
 * be replaced or cleared in place.
 */
package com.selvivio.cubatravel.api.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the agency (B2B) login: the signed-in user.
 */
public class B2BAuth {
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
