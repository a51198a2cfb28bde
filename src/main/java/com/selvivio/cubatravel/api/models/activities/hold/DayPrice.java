/*
 * Describes one priced line of an event, with counts, a price type code, a name, a reservation
 * detail id and two nested price objects, each filled by Gson from the JSON key in its annotation.
 * Every field is a boxed type or an object reference, so a key missing from the payload leaves
 * that field null rather than zero, and callers must check it before unboxing. The with* methods
 * set a field and return the same instance, so a request body can be built in one chained
 * expression.
 */
package com.selvivio.cubatravel.api.models.activities.hold;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayPrice {

    @SerializedName("pax")
    @Expose
    private Integer pax;
    @SerializedName("priceType")
    @Expose
    private Integer priceType;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("reservationDetailId")
    @Expose
    private Integer reservationDetailId;
    /**
     * price and basePrice are separate objects read from separate keys; nothing here derives one
     * from the other.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public DayPrice withPriceType(Integer priceType) {
        this.priceType = priceType;
        return this;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public DayPrice withQuantity(Integer quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DayPrice withName(String name) {
        this.name = name;
        return this;
    }

    public Integer getReservationDetailId() {
        return reservationDetailId;
    }

    public void setReservationDetailId(Integer reservationDetailId) {
        this.reservationDetailId = reservationDetailId;
    }

    public DayPrice withReservationDetailId(Integer reservationDetailId) {
        this.reservationDetailId = reservationDetailId;
        return this;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public DayPrice withPrice(Price price) {
        this.price = price;
        return this;
    }

    public BasePrice getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
    }

    public DayPrice withBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
        return this;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer pax) {
        this.pax = pax;
    }

    public DayPrice withPax(Integer pax) {
        this.pax = pax;
        return this;
    }

}
