/*
 * Records a finished booking: confirmation number, customer name and email, transaction id, a date
 * stamped at construction by Utils.getDate(), and a type string. The constructor used decides the
 * type: the three-argument form gives "hoteles" with an empty transaction id, and the
 * four-argument form gives "tours". Setters can overwrite any field afterwards, including the type
 * and the stamped date.
 */
package com.selvivio.cubatravel.view_models;

import com.selvivio.cubatravel.utils.Utils;

public class Reservation {

    private String confirmNumber;
    private String customerName;
    private String customerEmail;
    private String transactionId;
    private String reservationDate;
    private String type;

    /**
     * Used without a transaction id: it is stored as "" rather than null, and the type is fixed to
     * "hoteles".
     */
    public Reservation(String confirmNumber, String customerName, String customerEmail) {
        this.confirmNumber = confirmNumber;
        this.customerName = customerName;
        this.customerEmail = customerEmail;
        this.transactionId = "";
        // The date comes from Utils.getDate() when the object is built, not from any date passed
        // in.
        this.reservationDate = Utils.getDate();
        this.type = "hoteles";
    }

    /**
     * Taking a transaction id is what selects type "tours"; an empty id passed here still gives
     * "tours".
     */
    public Reservation(String confirmNumber, String customerName, String customerEmail, String transactionId) {
        this.confirmNumber = confirmNumber;
        this.customerName = customerName;
        this.customerEmail = customerEmail;
        this.transactionId = transactionId;
        this.reservationDate = Utils.getDate();
        this.type = "tours";
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public String getConfirmNumber() {
        return confirmNumber;
    }

    public void setConfirmNumber(String confirmNumber) {
        this.confirmNumber = confirmNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
