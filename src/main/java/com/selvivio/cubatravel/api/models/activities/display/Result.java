/*
 * Gson model pairing a displayed reservation with its customer contact.
 * ReservationsAdapter.addActivityItem reads both: the reservation for events, price, status and
 * id, and the customer, which it copies onto the hotel-shaped item.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.hotels.Contact;

import java.io.Serializable;

/**
 * One displayed reservation with the customer who made it. Serializable, so Reservation and
 * Contact must be Serializable too.
 */
public class Result implements Serializable {

    @SerializedName("reservation")
    @Expose
    private Reservation reservation;
    @SerializedName("customer")
    @Expose
    private Contact customer;

    public Reservation getReservation() {
        return reservation;
    }

    public Contact getCustomer() {
        return customer;
    }

}
