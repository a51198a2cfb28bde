/*
 * Marks chosen days in a MaterialCalendarView with one selection drawable. The calendar calls
 * shouldDecorate for each day and then calls decorate for those that match. Matching is membership
 * in a set of days. addFirstAndLast and addOne replace the whole set, so only the end days of a
 * range are marked and not the days between them.
 */
package com.selvivio.cubatravel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.selvivio.cubatravel.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;

public class RangeDayDecorator implements DayViewDecorator {

    private final Drawable drawable;
    /**
     * The set is protected, so subclasses can read or change the marked days.
     */
    protected final HashSet<CalendarDay> dates;

    public RangeDayDecorator (Context context) {
        drawable = context.getResources().getDrawable(R.drawable.day_selected_l);
        dates = new HashSet<>();
    }

    public RangeDayDecorator(Context context, Drawable drawable) {
        this.drawable = drawable;
        dates = new HashSet<>();

    }

    @Override
    public boolean shouldDecorate (CalendarDay calendarDay) {
        return dates.contains(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) {
        dayViewFacade.setSelectionDrawable(drawable);
    }

    /**
     * Any earlier selection is dropped first. If first equals last, the set holds a single day.
     */
    public void addFirstAndLast (CalendarDay first, CalendarDay last) {
        dates.clear();
        dates.add(first);
        dates.add(last);
    }

    public void addOne (CalendarDay day) {
        dates.clear();
        dates.add(day);
    }

    public void clearL() {
        dates.clear();
    }
}
