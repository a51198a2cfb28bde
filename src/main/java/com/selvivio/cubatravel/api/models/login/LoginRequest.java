/*
 * Plain holder that Gson writes as a JSON object with "username" and "password". The no-arg
 * constructor with setters fills the fields one by one, and the two-argument constructor sets both
 * at once.
 */
package com.selvivio.cubatravel.api.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials of a sign-in; the agency (B2B) login sends them as its body.
 */
public class LoginRequest {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public LoginRequest() {
    }

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
