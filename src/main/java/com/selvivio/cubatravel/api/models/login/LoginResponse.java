/*
 * Read-only model that Gson fills from the answer to the form-encoded token call. Its fields are
 * keyed by their snake_case JSON names.
 */
package com.selvivio.cubatravel.api.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the password grant: the access token and its type, which together make the
 * Authorization header of later requests.
 */
public class LoginResponse {
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
