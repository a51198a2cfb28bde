/*
 * Describes one activity as Gson maps it: descriptive fields, location, dates and a list of
 * DayRate entries, one per day. The lookup methods search dayRates by day string or by ticket
 * availability. rateByDay builds on dayRateByDay. Lookups that find nothing return fresh empty
 * objects rather than null. getDates and dMyDates list the days in list order.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class EventDetail implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("eventKey")
    @Expose
    private String eventKey;
    @SerializedName("categoryCode")
    @Expose
    private String categoryCode;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("priorDays")
    @Expose
    private int priorDays;

    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("eventTickets")
    @Expose
    private int eventTickets;
    @SerializedName("allowCancel")
    @Expose
    private boolean allowCancel;
    @SerializedName("latitude")
    @Expose
    private BigDecimal latitude;
    @SerializedName("longitude")
    @Expose
    private BigDecimal longitude;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("order")
    @Expose
    private int order;

    @SerializedName("available")
    @Expose
    private boolean available;


    /**
     * Every lookup below iterates this list and needs it to be non-null.
     */
    @SerializedName("dayRates")
    @Expose
    private ArrayList<DayRate> dayRates;

    public boolean getAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public ArrayList<DayRate> getDayRates() {
        return dayRates;
    }

    /**
     * The setter is spelled setDayrates while the getter is getDayRates.
     */
    public void setDayrates(ArrayList<DayRate> dayRates) {
        this.dayRates = dayRates;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public int getEventTickets() {
        return eventTickets;
    }

    public void setEventTickets(int eventTickets) {
        this.eventTickets = eventTickets;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPriorDays() {
        return priorDays;
    }

    public void setPriorDays(int priorDays) {
        this.priorDays = priorDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Returns the first DayRate whose day equals the argument. If none matches, it returns a new
     * DayRate whose day and rates are null, so callers that read its rates must expect that. A day
     * rate with a null day throws here.
     */
    public DayRate dayRateByDay(String day){
        DayRate dayRate = new DayRate();

        for(int i=0; i<dayRates.size(); i++){
            if(dayRates.get(i).getDay().equals(day)){
                dayRate = getDayRates().get(i);
                break;
            }
        }

        return dayRate;
    }

    /**
     * Picks the first rate on that day whose featured flag matches, or a new ActivityRate when
     * none matches. If the day itself is not found, dayRateByDay's empty result has null rates,
     * and the size call throws.
     */
    public ActivityRate rateByDay(String day, boolean featured) {
        DayRate dayRate = dayRateByDay(day);
        ActivityRate actRate = new ActivityRate();

        for (int i = 0; i < dayRate.getRates().size(); i++) {
            if (dayRate.getRates().get(i).getFeatured() == featured) {
                actRate = dayRate.getRates().get(i);
                break;
            }
        }

        return actRate;
    }

    /**
     * True when the matching day's second rate, at index 1, has a name that is not empty. A null
     * name also passes, since the literal's equals returns false for null. Fewer than two rates,
     * null lists or any other exception give false, as does a day that is not found.
     */
    public boolean hasChilds(String day) {
        boolean ischild = false;
        try {
            for (int i = 0; i < dayRates.size(); i++) {
                if (this.getDayRates().get(i).getDay().equals(day)) {
                    if (!"".equals(this.getDayRates().get(i).getRates().get(1).getName())) {
                        ischild = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return ischild;
    }

    /**
     * The raw day strings, in the same order as dayRates.
     */
    public String[] getDates(){
        String dates[] = new String[getDayRates().size()];

        for(int i = 0; i< getDayRates().size();i++) {
            dates[i] = getDayRates().get(i).getDay();
        }

        return  dates;
    }

    /**
     * Rearranges each day string by position: characters 6–7, then 4–5, then 0–3, joined by
     * slashes, so "ABCDEFGH" becomes "GH/EF/ABCD". The first exception, such as a day shorter than
     * 8 characters or a null day, ends the loop quietly. Entries from that point on stay null,
     * while earlier ones are kept.
     */
    public String[] dMyDates(){
        String dates[] = new String[getDayRates().size()];

        try {
            for (int i = 0; i < getDayRates().size(); i++) {
                String date = getDayRates().get(i).getDay();

                dates[i] = date.substring(6, 8) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4);
            }
        }catch (Exception onD){

        }

        return  dates;
    }

    /**
     * Stops at the first day with more than 0 available tickets; an empty list gives false.
     */
    public boolean hasAvailability(){
        boolean has_availability = false;
        int i = 0;

        while(i < dayRates.size() & !has_availability){
            if(dayRates.get(i).getAvailableTickets() > 0) {
                has_availability = true;
            }
            i++;
        }

        return has_availability;
    }

    /**
     * Returns the first day with tickets left, or a new empty DayRate when none has any, so the
     * result is never null.
     */
    public DayRate getFirstAvailability(){
        DayRate firstAvailability = new DayRate();

        for(int i =0; i<dayRates.size(); i++){
            if(dayRates.get(i).getAvailableTickets() > 0){
                firstAvailability = dayRates.get(i);
                break;
            }
        }

        return firstAvailability;
    }

}
