/*
 * Holds one day of an activity: its day string, ticket availability, total and the list of
 * ActivityRate choices. The query methods all walk rates to find the first rate with a given
 * featured flag, detect unfeatured rates, check the mix of shared and unshared rates, and add up
 * selected quantities. Every one of them assumes rates is non-null.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class DayRate implements Serializable {
    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("availableTickets")
    @Expose
    private int availableTickets;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("total")
    @Expose
    private BigDecimal total;

    @SerializedName("rates")
    @Expose
    private ArrayList<ActivityRate> rates;

    /**
     * Carries no Gson annotations, unlike the fields above, and is filled through its setter.
     */
    private BigDecimal totalBase;

    private String totalBaseCurrency;


    /**
     * @return The availableTickets
     */
    public int getAvailableTickets() {
        return availableTickets;
    }

    /**
     * @param availableTickets
     * The availableTickets
     */
    public void setAvailableTickets(int availableTickets) {
        this.availableTickets = availableTickets;
    }

    /**
     * @return The day
     */
    public String getDay() {
        return day;
    }

    /**
     * @param day
     * The day
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     * The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return The rates
     */
    public ArrayList<ActivityRate> getRates() {
        return rates;
    }

    /**
     * @param rates
     * The rates
     */
    public void setRates(ArrayList<ActivityRate> rates) {
        this.rates = rates;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalBase() {
        return totalBase;
    }

    public void setTotalBase(BigDecimal totalBase) {
        this.totalBase = totalBase;
    }

    public String getTotalBaseCurrency() {
        return totalBaseCurrency;
    }

    public void setTotalBaseCurrency(String totalBaseCurrency) {
        this.totalBaseCurrency = totalBaseCurrency;
    }

    /**
     * Returns the first rate whose featured flag equals the argument, or null when none does.
     */
    public ActivityRate getRateByFeatured(boolean featured){
        for (int i = 0; i < rates.size(); i++){
            if(rates.get(i).getFeatured() == featured) {
                return rates.get(i);
            }
        }

        return null;
    }

    /**
     * Stops at the first rate that is not featured; an empty list gives false.
     */
    public boolean hasUnfeatured(){
        boolean has_unfeatured = false;
        int i = 0;

        while(i < rates.size() & !has_unfeatured){
            if(!rates.get(i).getFeatured()) {
                has_unfeatured = true;
            }
            i++;
        }

        return has_unfeatured;
    }

    /**
     * Counts only rates with a quantity above 0. It passes when no selected rate is shared, or
     * when shared and unshared rates are both selected. It fails only when every selected rate is
     * shared. Example: two shared and none unshared gives false, and nothing selected gives true.
     */
    public boolean sharedCheck(){
        int shared = 0;
        int unshared = 0;
        boolean validate = false;

        for (int i = 0; i<rates.size(); i++){
            if(rates.get(i).getQuantity()>0){
                if(rates.get(i).isShared()){
                    shared++;
                }else{
                    unshared++;
                }
            }
        }
        if(shared == 0 | (shared > 0 & unshared >0)) {
            validate = true;
        }

        return validate;
    }

    /**
     * Adds up the quantity of every rate, so the result is 0 until some rate has been given a
     * quantity.
     */
    public int getPassengers() {
        int pax = 0;
        for (int i = 0; i<rates.size(); i++){
            pax+=rates.get(i).getQuantity();
        }

        return pax;
    }


}
