/*
 * Collects the in-between days of a picked range into the inherited dates collection and draws
 * them with the between-dates drawable, unless a caller passes its own.
 */
package com.selvivio.cubatravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selvivio.cubatravel.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collection;

/**
 * A RangeDayDecorator for the days between the two ends of a range: addAll adds them all.
 */
public class DayDecorator extends RangeDayDecorator {

    /**
     * The one-argument form loads the drawable from the context's resources.
     */
    public DayDecorator(Context context) {
        super(context, context.getResources().getDrawable(R.drawable.day_selected_between_dates));
    }

    public DayDecorator(Context context, Drawable drawable) {
        super(context, drawable);
    }

    public void addAll(Collection<CalendarDay> days) {
        dates.addAll(days);
    }
}
