/*
 * Collects what one activity booking sends: an event id, a rate id and a list of DayPrice entries.
 * addDayPrice adds a DayPrice to the list or replaces the first entry with the same priceType.
 * setDayPriceList and withDayPrice replace the whole list instead.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookingEvent implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("rateId")
    @Expose
    private int rateId;
    /**
     * Starts as an empty list, so addDayPrice works before any list has been set.
     */
    @SerializedName("dayPrice")
    @Expose
    private List<DayPrice> dayPrice = new ArrayList<DayPrice>();

    public List<DayPrice> getDayPriceList() {
        return dayPrice;
    }

    public void setDayPriceList(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
    }

    /**
     * Scans for the first entry whose priceType equals the new one's. If one is found, it is
     * overwritten at the same index, so its position is kept; otherwise the new entry is appended.
     * Example: types [1, 2] plus a new type 2 keep two entries, with index 1 replaced.
     */
    public void addDayPrice(DayPrice dPriceAdd){
        int priceType = dPriceAdd.getPriceType();
        boolean found = false;
        int index = 0;

        for(int i =0; i<this.dayPrice.size();i++){
            if(this.dayPrice.get(i).getPriceType() == priceType){
                index = i;
                found = true;
                break;
            }
        }

        if(found){
            this.dayPrice.set(index,dPriceAdd);
        }else{
            this.dayPrice.add(dPriceAdd);
        }
    }

    /**
     * @param id
     * The id
     */
    public void setId(int id) {
        this.id = id;
    }

    public BookingEvent withDayPrice(List<DayPrice> dayPrice) {
        this.dayPrice = dayPrice;
        return this;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        // The Integer overload unboxes, so passing null throws NullPointerException.
        this.id = id;
    }

    public BookingEvent withId(Integer id) {
        this.id = id;
        return this;
    }

    /**
     * @return The rateId
     */
    public Integer getRateId() {
        // Boxes the primitive field, so the result is never null and is 0 until set.
        return rateId;
    }

    /**
     * @param rateId The rateId
     */
    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public BookingEvent withRateId(int rateId) {
        this.rateId = rateId;
        return this;
    }

}
