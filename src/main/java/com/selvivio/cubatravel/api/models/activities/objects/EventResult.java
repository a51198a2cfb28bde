/*
 * Wraps the list of EventDetail objects found under the JSON key events. getEvents returns the
 * stored list itself, which is null until it is set or parsed.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventResult implements Serializable {

    @SerializedName("events")
    @Expose
    private ArrayList<EventDetail> events;

    /**
     * @return The events
     */
    public ArrayList<EventDetail> getEvents() {
        return events;
    }

    /**
     * @param events The events
     */
    public void setEvents(ArrayList<EventDetail> events) {
        this.events = events;
    }

}
