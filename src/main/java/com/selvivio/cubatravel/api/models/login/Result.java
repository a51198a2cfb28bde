/*
 * Gson model of one agency user inside B2BAuth.result, with a constructor for building a user in
 * code.
 */
package com.selvivio.cubatravel.api.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An agency (B2B) user: session token, ids, name, email, agency and roles.
 */
public class Result {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("agencyId")
    @Expose
    private Integer agencyId;
    @SerializedName("agencyName")
    @Expose
    private String agencyName;
    /**
     * Role names as strings. Null, not empty, when the answer omits the key.
     */
    @SerializedName("roles")
    @Expose
    private List<String> roles = null;

    /**
     * There is no no-arg constructor, so Gson creates instances without running any constructor
     * and sets the fields directly. The "= null" initializer of roles therefore does not run on
     * parsing, but an absent key still leaves it null.
     */
    public Result(String token, Integer userId, String name, String email, Integer agencyId,
                  String agencyName, List<String> roles) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.agencyId = agencyId;
        this.agencyName = agencyName;
        this.roles = roles;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public List<String> getRoles() {
        return roles;
    }
}
