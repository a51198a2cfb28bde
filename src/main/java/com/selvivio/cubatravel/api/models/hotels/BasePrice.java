/*
 * Holds a set of price amounts with their currency and a prepayment flag. Gson maps them to JSON
 * keys, and the class is also Serializable for Java object streams. Amounts use BigDecimal, so a
 * value such as 10.10 is kept exactly as read instead of as a binary double. No method computes
 * anything: total, taxes, extras and totalPrepayment are stored side by side with no sum checked
 * between them.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class BasePrice implements Serializable {
    @SerializedName("averageTotal")
    @Expose
    private BigDecimal averageTotal;
    /**
     * One currency string stands beside all the amounts; no code here converts it or checks it.
     */
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("extras")
    @Expose
    private BigDecimal extras;
    /**
     * Boxed Boolean, so a missing key gives null rather than false. getPrepayment and
     * getIsPrepayment both read this one field, and setPrepayment and setIsPrepayment both write
     * it, so either pair can be used in place of the other.
     */
    @SerializedName("isPrepayment")
    @Expose
    private Boolean isPrepayment;
    @SerializedName("taxes")
    @Expose
    private BigDecimal taxes;
    /**
     * total and averageTotal are independent fields; averageTotal is not computed from total here.
     */
    @SerializedName("total")
    @Expose
    private BigDecimal total;
    @SerializedName("totalPrepayment")
    @Expose
    private BigDecimal totalPrepayment;

    /**
     * @return The isPrepayment
     */
    public Boolean getPrepayment() {
        return isPrepayment;
    }

    /**
     * @param isPrepayment The isPrepayment
     */
    public void setPrepayment(Boolean isPrepayment) {
        this.isPrepayment = isPrepayment;
    }

    /**
     * @return The total
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * @param total The total
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * @return The averageTotal
     */
    public BigDecimal getAverageTotal() {
        return averageTotal;
    }

    /**
     * @param averageTotal The averageTotal
     */
    public void setAverageTotal(BigDecimal averageTotal) {
        this.averageTotal = averageTotal;
    }

    /**
     * @return The taxes
     */
    public BigDecimal getTaxes() {
        return taxes;
    }

    /**
     * @param taxes The taxes
     */
    public void setTaxes(BigDecimal taxes) {
        this.taxes = taxes;
    }

    /**
     * @return The extras
     */
    public BigDecimal getExtras() {
        return extras;
    }

    /**
     * @param extras The extras
     */
    public void setExtras(BigDecimal extras) {
        this.extras = extras;
    }

    /**
     * @return The totalPrepayment
     */
    public BigDecimal getTotalPrepayment() {
        return totalPrepayment;
    }

    /**
     * @param totalPrepayment The totalPrepayment
     */
    public void setTotalPrepayment(BigDecimal totalPrepayment) {
        this.totalPrepayment = totalPrepayment;
    }

    public Boolean getIsPrepayment() {
        return isPrepayment;
    }

    public void setIsPrepayment(Boolean isPrepayment) {
        this.isPrepayment = isPrepayment;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
