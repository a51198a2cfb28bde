/*
 * Gson model of one activity in the index results, with two sort orders for result lists. Both
 * comparators first use compareAvailability to put results with an available event ahead of those
 * without. Only then do they compare the total price of each result's first available event, found
 * by firstAvailablePrice. byDesPrice reuses comparePrice with its arguments swapped.
 */
package com.selvivio.cubatravel.api.models.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.objects.Event;
import com.selvivio.cubatravel.api.models.activities.objects.Provider;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * One activity of the index response. Serializable, because the whole result list travels to the
 * details screen; Event and Provider are Serializable too.
 */
public class Result implements Serializable {

    /**
     * Available results first, then by the price of the first available event (the price the card
     * shows), cheapest first.
     */
    public static Comparator<Result> byAscPrice = new Comparator<Result>() {
        @Override
        public int compare(Result r1, Result r2) {
            int byAvailability = compareAvailability(r1, r2);
            // E.g. available results priced 30 and 20 and one unavailable result sort as 20, 30,
            // then the unavailable one.
            return byAvailability != 0 ? byAvailability : comparePrice(r1, r2);
        }
    };

    /**
     * Available results first, then by the price of the first available event, dearest first.
     */
    public static Comparator<Result> byDesPrice = new Comparator<Result>() {
        @Override
        public int compare(Result r1, Result r2) {
            int byAvailability = compareAvailability(r1, r2);
            // With the arguments swapped the null rule in comparePrice swaps too, so here an
            // available result with no priced first event sorts before the priced ones.
            return byAvailability != 0 ? byAvailability : comparePrice(r2, r1);
        }
    };

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("eventsIds")
    @Expose
    private String eventsIds;
    @SerializedName("provider")
    @Expose
    private Provider provider;
    @SerializedName("duration")
    @Expose
    private Double duration;
    /**
     * "h", "d" or "w"; the duration is shown in hours for any other value.
     */
    @SerializedName("timeUnit")
    @Expose
    private String timeUnit;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("events")
    @Expose
    private ArrayList<Event> events;

    /**
     * True when at least one event is available.
     */
    public boolean hasAvailability() {
        // A null events list counts as having no available event.
        if (events != null) {
            for (Event event : events) {
                if (event.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int compareAvailability(Result r1, Result r2) {
        // Arguments are reversed because Boolean.compare puts false first; reversed, results with
        // availability come first.
        return Boolean.compare(r2.hasAvailability(), r1.hasAvailability());
    }

    /**
     * A result without a priced available event sorts after the priced ones.
     */
    private static int comparePrice(Result r1, Result r2) {
        BigDecimal p1 = firstAvailablePrice(r1);
        BigDecimal p2 = firstAvailablePrice(r2);
        if (p1 == null || p2 == null) {
            // E.g. p1 null and p2 set gives 1, so r1 goes after r2; both null gives 0.
            return p1 == null ? (p2 == null ? 0 : 1) : -1;
        }
        return p1.compareTo(p2);
    }

    private static BigDecimal firstAvailablePrice(Result result) {
        if (result.events != null) {
            for (Event event : result.events) {
                if (event.isAvailable()) {
                    // Only the first available event counts, even when its price is null and a
                    // later one is priced; the value compared is that price's total.
                    return event.getPrice() != null ? event.getPrice().getTotal() : null;
                }
            }
        }
        return null;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getEventsIds() {
        return eventsIds;
    }

    public Provider getProvider() {
        return provider;
    }

    public Double getDuration() {
        return duration;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

}
