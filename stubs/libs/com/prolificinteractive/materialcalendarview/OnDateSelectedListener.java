// Stand-in for material-calendarview 2.x (com.prolificinteractive, not served in that API):
// called on the first tap of a range.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
