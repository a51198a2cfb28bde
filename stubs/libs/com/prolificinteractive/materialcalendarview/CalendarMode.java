// Stand-in for material-calendarview 2.x (com.prolificinteractive, not served in that API):
// the display mode; the app only shows whole months.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    /**
     * Only MONTHS exists here, while the real enum also has WEEKS.
     */
    MONTHS
}
