/*
 * Describes a priced room and plan with amounts, currency, a prepayment flag and a list of promos.
 * Gson maps these to JSON, and the class is Serializable for Java object streams. Amounts are
 * BigDecimal so decimals are kept exactly, and no method adds taxes or extras into total. Unlike
 * BasePrice, the prepayment flag is a primitive boolean, so a JSON object without isPrepayment
 * yields false and never null.
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Price implements Serializable{
    @SerializedName("taxes")
    @Expose
    private BigDecimal taxes;
    @SerializedName("extras")
    @Expose
    private BigDecimal extras;
    /**
     * Read and written by two accessor pairs, isPrepayment/setPrepayment and
     * isIsPrepayment/setIsPrepayment; both act on this one field, so either pair sees changes made
     * through the other.
     */
    @SerializedName("isPrepayment")
    @Expose
    private boolean isPrepayment;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * planName and roomName are plain labels; nothing here links them to the amounts.
     */
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("roomName")
    @Expose
    private String roomName;
    @SerializedName("total")
    @Expose
    private BigDecimal total;
    @SerializedName("averageTotal")
    @Expose
    private BigDecimal averageTotal;
    @SerializedName("totalPrepayment")
    @Expose
    private BigDecimal totalPrepayment;
    /**
     * Starts null and stays null when the JSON has no promos key. Java serialization of a Price
     * writes this list too, so the list and its Promo elements must be serializable for
     * writeObject to succeed.
     */
    @SerializedName("promos")
    @Expose
    private List<Promo> promos = null;

    public boolean isPrepayment() {
        return isPrepayment;
    }

    /**
     * The parameter name differs from the field, so the assignment reaches the field without this.
     */
    public void setPrepayment(boolean prepayment) {
        isPrepayment = prepayment;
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

    /**
     * @return The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * @param currency The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * @return The planName
     */
    public String getPlanName() {
        return planName;
    }

    /**
     * @param planName The planName
     */
    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * @return The roomName
     */
    public String getRoomName() {
        return roomName;
    }

    /**
     * @param roomName The roomName
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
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
     * @return The isPrepayment
     */
    public boolean isIsPrepayment() {
        return isPrepayment;
    }

    /**
     * @param isPrepayment The isPrepayment
     */
    public void setIsPrepayment(boolean isPrepayment) {
        this.isPrepayment = isPrepayment;
    }

    public List<Promo> getPromos() {
        return promos;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen through getPromos.
     */
    public void setPromos(List<Promo> promos) {
        this.promos = promos;
    }
}
