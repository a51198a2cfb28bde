// Stand-in for material-calendarview 2.x (com.prolificinteractive, not served in that API):
// called on the second tap with every day of the range, both ends included, in order.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates);
}
