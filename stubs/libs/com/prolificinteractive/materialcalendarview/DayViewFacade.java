// Stand-in for material-calendarview 2.x (com.prolificinteractive, not served in that API):
// what a decorator may change on a day cell (here only its selection drawable).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public final class DayViewFacade {

    Drawable selectionDrawable;

    DayViewFacade() {
    }

    public void setSelectionDrawable(@NonNull Drawable drawable) {
        selectionDrawable = drawable;
    }
}
