/*
 * Shows the platform DatePickerDialog opened at today's date. When the user confirms, it writes
 * the picked date as zero-padded year-month-day into the EditText it was built with. The day,
 * month and year fields hold today's values from when the dialog was created, not the picked date.
 */
package com.selvivio.cubatravel.view_models;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * The view passed to the constructor must be an EditText, or the cast throws ClassCastException.
 * The picked date is written into it; a dialog the system re-creates finds it again by its id.
 */
@SuppressLint("ValidFragment")
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private int day;
    private int month;
    private int year;
    private EditText edtText;
    private String dateDisplay;

    /**
     * The system re-creates fragments through this no-argument constructor; edtText is then null,
     * and onDateSet looks the view up again by the saved id.
     */
    public DateDialog() {
    }

    /**
     * Storing the id in the arguments lets it survive re-creation, but the later lookup works only
     * if the view has an id.
     */
    public DateDialog(View view) {
        edtText = (EditText) view;
        Bundle args = new Bundle();
        args.putInt("viewId", view.getId());
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        Locale locale = Locale.getDefault();

        // Calendar.MONTH is zero-based, so month holds 0 for January, and getMonth returns that
        // zero-based value. dateDisplay is the short weekday name in the default locale.
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        dateDisplay = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker also reports a zero-based month, so 1 is added. Example: month index 2 and
        // day 7 give "-03-07" after the year.
        month = month + 1;
        String completeDate;
        completeDate = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
        // Finds the view through getActivity(), so after re-creation the EditText must be part of
        // the activity's own view hierarchy.
        if (edtText == null)
            edtText = getActivity().findViewById(getArguments().getInt("viewId"));
        edtText.setText(completeDate);
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public String getDateDisplay() {
        return dateDisplay;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
