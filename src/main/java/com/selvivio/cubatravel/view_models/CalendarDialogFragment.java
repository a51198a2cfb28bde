/*
 * Shows a dialog with a MaterialCalendarView for picking a check-in and check-out range between
 * today and one year ahead. When a range is selected, onRangeSelected stores the day list and
 * repaints it with three decorators: left end, right end and the days between. If the range is
 * short enough, it also writes four string forms of the first and last day into fields. A single
 * tap only repaints the tapped day. When the fragment detaches, the stored strings go to the
 * listener. That listener is the activity given to setTargetActivity if one was set, otherwise the
 * target fragment, and either must implement EditNameDialogListener. The strings are sent only if
 * the last range was valid; otherwise a toast is shown.
 */
package com.selvivio.cubatravel.view_models;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.utils.DayDecorator;
import com.selvivio.cubatravel.utils.RangeDayDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class CalendarDialogFragment extends DialogFragment implements OnRangeSelectedListener, OnDateSelectedListener {

    private TextView tvCheckInDate, tvCheckOutDate;
    /**
     * The patterns are built with the default locale, so the weekday and month names from
     * DAY_FORMATTER and DATE_MONTH_FORMATTER follow the device language. FORMATTER and
     * CLEAN_FORMATTER give all-digit forms, with and without dashes.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_FORMATTER = DateTimeFormatter.ofPattern("EEE, d MMM yyyy");
    private static final DateTimeFormatter CLEAN_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter DATE_MONTH_FORMATTER = DateTimeFormatter.ofPattern("dd MMM yyyy");
    private RangeDayDecorator decorator;
    private RangeDayDecorator decoratorLeft;
    private RangeDayDecorator decoratorRight;
    DayDecorator decoratorAux;
    private CalendarDay calendarDay;
    private DayDecorator dayDecorator;
    private List<CalendarDay> dates;
    private MaterialCalendarView widget;
    private Drawable drawable;
    private EditText mEditText;
    /**
     * A range is accepted only while its day list has fewer than this many entries, counting both
     * ends: 27 days passes, 28 is painted red and rejected.
     */
    private int daysLimit = 28;
    /**
     * Starts false, so closing the dialog before any range is picked sends nothing and shows the
     * invalid-dates toast.
     */
    private boolean validDates = false;
    /**
     * These six strings are written only by setSelectedDates, so they keep the last accepted range
     * even after a later range is rejected.
     */
    private String checkIn;
    private String checkOut;
    private String cleanCheckIn;
    private String cleanCheckOut;
    private String withDayCheckIn;
    private String withDayCheckOut;
    private AppCompatActivity appCompatActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_calendar_dialog, null);

        tvCheckInDate = view.findViewById(R.id.tv_check_in_date);
        tvCheckOutDate = view.findViewById(R.id.tv_check_out_date);
        // Old-style getDrawable without a theme; paintDates loads its end drawables the same way
        // each time it runs.
        drawable = getActivity().getResources().getDrawable(R.drawable.day_selected_l);

        widget = view.findViewById(R.id.calendarView);
        decorator = new RangeDayDecorator(getActivity());
        decoratorLeft = new RangeDayDecorator(getActivity());
        decoratorRight = new RangeDayDecorator(getActivity());
        dayDecorator = new DayDecorator(getActivity());
        // Today's date; it becomes the minimum selectable date, so past days cannot start a range.
        calendarDay = CalendarDay.from(LocalDate.now());
        // The fragment handles both range events and single-date events from the widget.
        widget.setOnRangeSelectedListener(this);
        widget.setOnDateChangedListener(this);
        dates = new ArrayList<>();
        widget.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);

        // Selectable dates run from today through the same day one year later (28 February for a
        // 29 February).
        widget.state().edit()
                .setMinimumDate(CalendarDay.from(calendarDay.getYear(), calendarDay.getMonth(), calendarDay.getDay()))
                .setMaximumDate(CalendarDay.from(calendarDay.getDate().plusYears(1)))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();


        // The OK button has no click listener, so it only closes the dialog; the result is
        // delivered from onDetach.
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Needs a non-empty dates list: the first element is check-in and the last is check-out. For a
     * list of one day, both sides get the same day.
     */
    private void setSelectedDates() {

        tvCheckInDate.setText(DAY_FORMATTER.format(dates.get(0).getDate()));
        checkIn = FORMATTER.format(dates.get(0).getDate());
        cleanCheckIn = CLEAN_FORMATTER.format(dates.get(0).getDate());
        withDayCheckIn = DATE_MONTH_FORMATTER.format(dates.get(0).getDate());

        tvCheckOutDate.setText(DAY_FORMATTER.format(dates.get(dates.size() - 1).getDate()));
        checkOut = FORMATTER.format(dates.get(dates.size() - 1).getDate());
        cleanCheckOut = CLEAN_FORMATTER.format(dates.get(dates.size() - 1).getDate());
        withDayCheckOut = DATE_MONTH_FORMATTER.format(dates.get(dates.size() - 1).getDate());
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        this.dates = dates;
        ArrayList<CalendarDay> datesAux = new ArrayList<>();
        widget.removeDecorators();
        if (dates.size() > 0) {
            if (dates.size() < daysLimit) {
                paintDates(datesAux);
                setSelectedDates();
            } else {
                paintDates(datesAux);
                Toast.makeText(getContext(), "Debe seleccionar maximo" + daysLimit + "dias", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requires a non-empty dates field. datesAux receives every day after the first, for the
     * between-days decorator. The size check is repeated here, and it is what sets validDates. New
     * end decorators are built on every call, so their colour always matches the current range.
     */
    private void paintDates(ArrayList<CalendarDay> datesAux) {
        for (int i = 0; i < (dates.size()); i++) {
            if (i != 0 && i != dates.size()) {
                datesAux.add(dates.get(i));
            }
        }
        if (dates.size() < daysLimit) {
            validDates = true;
            decoratorLeft = new RangeDayDecorator(getActivity(), getActivity().getResources().getDrawable(R.drawable.day_selected_l));
            decoratorRight = new RangeDayDecorator(getActivity(), getActivity().getResources().getDrawable(R.drawable.day_selected_r));
        } else {
            validDates = false;
            decoratorLeft = new RangeDayDecorator(getActivity(), getActivity().getResources().getDrawable(R.drawable.day_selected_l_red));
            decoratorRight = new RangeDayDecorator(getActivity(), getActivity().getResources().getDrawable(R.drawable.day_selected_r_red));
        }
        decoratorAux = new DayDecorator(getActivity(), getActivity().getResources().getDrawable(R.drawable.day_selected_between_dates));
        decoratorAux.addAll(datesAux);
        decoratorLeft.addOne(dates.get(0));
        decoratorRight.addOne(dates.get(dates.size() - 1));
        widget.addDecorator(decoratorAux);
        widget.addDecorator(decoratorLeft);
        widget.addDecorator(decoratorRight);
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView view, @NonNull CalendarDay date, boolean selected) {
        try {
            widget.removeDecorators();
            decoratorLeft.addOne(date);
            widget.addDecorator(decoratorLeft);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (appCompatActivity != null) {
            sendBackResultAppCompatActivity();
        } else {
            sendBackResult();
        }
    }

    /**
     * Arguments come in pairs, check-in before check-out: the dashed digits first, then the
     * undashed digits, then the form with the month name.
     */
    public interface EditNameDialogListener {
        void onFinishEditDialog(String checkIn, String checkOut, String cleanCheckIn,
                                String cleanCheckOut, String withDayCheckIn, String withDayCheckOut);
    }

    /**
     * The target fragment must implement EditNameDialogListener, or the cast throws
     * ClassCastException. If no target fragment was set, the call on the null result throws
     * NullPointerException.
     */
    public void sendBackResult() {

        if (validDates) {
            EditNameDialogListener listener = (EditNameDialogListener) getTargetFragment();
            listener.onFinishEditDialog(checkIn, checkOut, cleanCheckIn, cleanCheckOut,
                    withDayCheckIn, withDayCheckOut);
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.invalid_dates_selected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same delivery as sendBackResult, but to the activity given through setTargetActivity, which
     * must implement EditNameDialogListener.
     */
    public void sendBackResultAppCompatActivity() {

        if (validDates) {
            EditNameDialogListener listener = (EditNameDialogListener) appCompatActivity;
            listener.onFinishEditDialog(checkIn, checkOut, cleanCheckIn,
                    cleanCheckOut, withDayCheckIn, withDayCheckOut);
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.invalid_dates_selected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called before the dialog detaches to route the result to an activity. Passing null
     * makes onDetach fall back to the target fragment.
     */
    public void setTargetActivity(@Nullable AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }
}
