package com.selvivio.cubatravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selvivio.cubatravel.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Paints the selection drawable on every day held in the set: the days between the two ends of a
 * range.
 */
public class DayDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private final HashSet<CalendarDay> dates;

    public DayDecorator(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.day_selected_between_dates);
        dates = new HashSet<>();
    }

    public DayDecorator(Context context, Drawable drawable) {
        this.drawable = drawable;
        dates = new HashSet<>();
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        return dates.contains(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) {
        dayViewFacade.setSelectionDrawable(drawable);
    }

    public void addAll(Collection<CalendarDay> days) {
        dates.addAll(days);
    }
}
