/*
 * Holds a traveller's details for booking requests and for the customer of a displayed booking.
 * Names, phone, email, special request and country can be read back, while countryCode,
 * confirmEmail, age, countryIdx and dialCode have setters only, so they leave the object only
 * through serialization.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The traveller of a booking. Serializable because it travels inside ActivityBookingRequest.
 */
public class Contact implements Serializable {
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("homePhone")
    @Expose
    private String homePhone;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Free text from the traveller, sent unchanged.
     */
    @SerializedName("specialRequest")
    @Expose
    private String specialRequest;
    /**
     * country, countryCode, countryIdx and dialCode are set independently; nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    /**
     * Stored beside email; the class itself never compares the two.
     */
    @SerializedName("confirmEmail")
    @Expose
    private String confirmEmail;
    /**
     * Boxed, so an unset age is null and, with Gson's default settings, left out of the JSON.
     */
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("countryIdx")
    @Expose
    private Integer countryIdx;
    @SerializedName("dialCode")
    @Expose
    private String dialCode;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setConfirmEmail(String confirmEmail) {
        this.confirmEmail = confirmEmail;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setCountryIdx(Integer countryIdx) {
        this.countryIdx = countryIdx;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }
}
