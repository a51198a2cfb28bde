/*
 * Gson model of a single priced line in an event's dayPrice list, holding a quantity and pax count
 * alongside a Price and a BasePrice. Gson fills each field from the JSON key named in its
 * @SerializedName, and @Expose keeps it when Gson is set to skip fields without that mark. Every
 * field is a boxed type, so a key missing from the JSON leaves it null, and callers must check it
 * before unboxing. Each field has a getter, a setter and a with-method that assigns and returns
 * this, so several values can be set in one chained expression.
 */
package com.selvivio.cubatravel.api.models.activities.display;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.BasePrice;

import java.io.Serializable;

public class DayPrice implements Serializable {

    @SerializedName("reservationDetailId")
    @Expose
    private Integer reservationDetailId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * Price comes from this package, while basePrice below uses the BasePrice class from the
     * objects package.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    @SerializedName("pax")
    @Expose
    private Integer pax;

    /**
     * Kept as the raw integer from the JSON; no mapping to named cases is done here.
     */
    @SerializedName("priceType")
    @Expose
    private Integer priceType;

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    /**
     * Returns this rather than a copy, so a chain of with-calls changes one object.
     */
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
