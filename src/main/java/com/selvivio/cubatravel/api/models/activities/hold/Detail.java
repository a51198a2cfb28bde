/*
 * Wraps the reservation of a hold answer so that Gson can map the nested reservation object, which
 * is the only thing read from it.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a hold result's detail: the held reservation.
 */
public class Detail {

    @SerializedName("reservation")
    @Expose
    private Reservation reservation;

    public Reservation getReservation() {
        return reservation;
    }

}
