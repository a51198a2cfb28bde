// Stand-in for material-calendarview 2.x (com.prolificinteractive, not served in that API):
// a month view built in code (a header with the month and prev/next buttons, then a grid of day
// cells). It moves between months within the minimum and maximum dates and draws each decorated
// day with its decorator's drawable. A first tap selects a day (onDateSelected); a second tap
// selects the range from the first to it (onRangeSelected, both ends included). Written from the
// app's callers (CalendarDialogFragment, RangeDayDecorator, DayDecorator).
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    /** Days outside the minimum and maximum dates are shown (greyed, not selectable). */
    public static final int SHOW_OUT_OF_RANGE = 2;

    private final TextView title;
    private final Button buttonPast;
    private final Button buttonFuture;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final State state = new State();

    private int showOtherDates;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private CalendarMode calendarMode = CalendarMode.MONTHS;
    /** First day of the month on screen. */
    private LocalDate currentMonth;
    /** The first tap of a range, until the second tap. */
    private CalendarDay firstSelected;
    private OnDateSelectedListener dateListener;
    private OnRangeSelectedListener rangeListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = new Button(context);
        buttonPast.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        buttonFuture = new Button(context);
        buttonFuture.setText(">");
        header.addView(buttonPast, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(buttonFuture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Months change only through these buttons here, while the real view also pages between
        // months by swiping.
        buttonPast.setOnClickListener(v -> {
            currentMonth = currentMonth.minusMonths(1);
            refresh();
        });
        buttonFuture.setOnClickListener(v -> {
            currentMonth = currentMonth.plusMonths(1);
            refresh();
        });

        currentMonth = LocalDate.now().withDayOfMonth(1);
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        refresh();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        refresh();
    }

    public void removeDecorators() {
        decorators.clear();
        refresh();
    }

    public State state() {
        return state;
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarDay newMinDate = minDate;
        private CalendarDay newMaxDate = maxDate;
        private CalendarMode newMode = calendarMode;

        public StateBuilder setMinimumDate(CalendarDay day) {
            newMinDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            newMaxDate = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            newMode = mode;
            return this;
        }

        public void commit() {
            minDate = newMinDate;
            maxDate = newMaxDate;
            calendarMode = newMode;
            if (minDate != null && currentMonth.isBefore(minDate.getDate().withDayOfMonth(1))) {
                currentMonth = minDate.getDate().withDayOfMonth(1);
            }
            if (maxDate != null && currentMonth.isAfter(maxDate.getDate().withDayOfMonth(1))) {
                currentMonth = maxDate.getDate().withDayOfMonth(1);
            }
            refresh();
        }
    }

    private boolean isInRange(LocalDate date) {
        return (minDate == null || !date.isBefore(minDate.getDate()))
                && (maxDate == null || !date.isAfter(maxDate.getDate()));
    }

    /**
     * The tapped day gets no selection highlight here, while the real view marks selected days
     * with its selection colour. Every tap follows the range rules here, but the real view does so
     * only in range selection mode.
     */
    private void onDayClicked(CalendarDay day) {
        if (firstSelected == null) {
            firstSelected = day;
            if (dateListener != null) dateListener.onDateSelected(this, day, true);
        } else {
            LocalDate start = firstSelected.getDate();
            LocalDate end = day.getDate();
            firstSelected = null;
            if (end.isBefore(start)) {
                LocalDate swap = start;
                start = end;
                end = swap;
            }
            List<CalendarDay> days = new ArrayList<>();
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                days.add(CalendarDay.from(d));
            }
            if (rangeListener != null) rangeListener.onRangeSelected(this, days);
        }
        refresh();
    }

    private void refresh() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int cellHeight = (int) (40 * density);

        title.setText(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()).format(currentMonth));
        buttonPast.setEnabled(minDate == null || currentMonth.isAfter(minDate.getDate().withDayOfMonth(1)));
        buttonFuture.setEnabled(maxDate == null || currentMonth.isBefore(maxDate.getDate().withDayOfMonth(1)));

        grid.removeAllViews();
        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            // Labels and cells always start on Sunday here, while the real 2.x view takes the
            // first day of the week from the locale unless it is told otherwise.
            label.setText(DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekDays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        grid.addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Weeks start on Sunday.
        int offset = currentMonth.getDayOfWeek().getValue() % 7;
        int length = currentMonth.lengthOfMonth();
        LinearLayout row = null;
        for (int cell = 0; cell < offset + length || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(context);
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            row.addView(dayView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Cells of the months before and after stay blank whatever showOtherDates holds, while
            // the real view fills them under SHOW_OTHER_MONTHS.
            if (cell < offset || cell >= offset + length) continue;

            final CalendarDay day = CalendarDay.from(currentMonth.plusDays(cell - offset));
            dayView.setText(String.valueOf(day.getDay()));
            if (isInRange(day.getDate())) {
                dayView.setOnClickListener(v -> onDayClicked(day));
            } else if ((showOtherDates & SHOW_OUT_OF_RANGE) != 0) {
                dayView.setTextColor(Color.LTGRAY);
                dayView.setEnabled(false);
            } else {
                dayView.setVisibility(INVISIBLE);
            }

            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            if (facade.selectionDrawable != null) {
                Drawable.ConstantState constantState = facade.selectionDrawable.getConstantState();
                // The drawable is the cell's background at all times here, while the real view
                // shows a selection drawable only while the day is selected.
                dayView.setBackground(constantState != null ? constantState.newDrawable(getResources()) : facade.selectionDrawable);
            }
        }
    }
}
