/*
 * Search form that hands its data on through the shared Constants.activityBooking, not through the
 * intent. The destination comes back from SearchableActivity as a JSON City, and the dates come
 * from CalendarDialogFragment through onFinishEditDialog. The promotion code is read from its
 * field. On the search button, the three required fields are validated, everything is copied into
 * activityBooking, and only then is AllActivities started. So the shared object is always filled
 * before the next screen reads it.
 */
package com.selvivio.cubatravel.fragments.activity_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.activities.AllActivities;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.selvivio.cubatravel.view_models.City;

/**
 * Search form for tours or transfers. It collects destination, dates and promotion code, fills
 * Constants.activityBooking and opens AllActivities with the reservation type.
 */
public class ActivitySearchFragment extends Fragment implements CalendarDialogFragment.EditNameDialogListener {

    /**
     * Same request code as HotelSearchFragment. The result arrives through
     * DashboardActivity.onActivityResult, which forwards it here.
     */
    private static final int REQUEST_REFPOINT = 1;

    /**
     * Destination and dates are written by code from the pickers; only promotion holds text as
     * typed.
     */
    private EditText inputDestination, inputCheckIn, inputCheckOut, promotion;
    private Button search;
    /**
     * These stay null until the calendar dialog returns. A search without dates is blocked only
     * because the date fields are empty in validateInputs.
     */
    private String cleanCheckIn, cleanCheckOut, checkInFormat, checkOutFormat;
    /**
     * Set only in onActivityResult. fillBookingInfo reads its refPoint and IATA code.
     */
    private City citySelected;
    /**
     * Default type until setArguments replaces it with the "ReservationType" argument.
     */
    private String resType = "tours";

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // A fragment from newInstance whose arguments are never set keeps "tours". Otherwise this
        // argument decides the reservation type passed to both screens it opens.
        resType = getArguments().getString("ReservationType");
    }

    public static ActivitySearchFragment newInstance() {
        return new ActivitySearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_search, container, false);
        // initUI needs the inflated view, so it runs before the view is returned.
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        inputDestination = view.findViewById(R.id.input_destination);
        inputCheckIn = view.findViewById(R.id.input_check_in);
        inputCheckOut = view.findViewById(R.id.input_check_out);
        promotion = view.findViewById(R.id.input_promotion);
        search = view.findViewById(R.id.btn_see_prices);

        // The promotion field gets no listener; it is read only when the search runs.
        inputDestination.setOnClickListener(clickListener);
        inputCheckIn.setOnClickListener(clickListener);
        inputCheckOut.setOnClickListener(clickListener);
        search.setOnClickListener(clickListener);
    }

    /**
     * Checks destination, check-in and check-out in that order and stops at the first empty one,
     * as HotelSearchFragment does.
     */
    private boolean validateInputs() {

        // This order decides which field shows the error when several are empty.
        EditText[] fields = {inputDestination, inputCheckIn, inputCheckOut};

        for (EditText field : fields) {
            // Only an empty string counts as missing; text made of spaces passes.
            if (field.getText().toString().equals("")) {
                field.setError(getResources().getString(R.string.obligatory_field));
                return false;
            } else {
                // Clears an error left by an earlier failed attempt once the field is filled.
                field.setError(null);
            }
        }

        return true;
    }

    public void goToSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchableActivity.class);
        Bundle bundle = new Bundle();
        // SearchableActivity gets the reservation type so it can choose between the bundled and
        // the remote destination lists.
        bundle.putString("ReservationType", resType);
        intent.putExtras(bundle);
        ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_REFPOINT, new Bundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks matter: a cancelled picker, or a result for another request code, leaves the
        // chosen city unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REFPOINT) {
            String jsonCity = data.getStringExtra("jsonCity");
            // The city comes back as JSON in the "jsonCity" extra and is parsed with the shared
            // Gson. Only its refPoint is shown in the field.
            citySelected = Utils.GSON().fromJson(jsonCity, City.class);
            inputDestination.setText(citySelected.getRefPoint());
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_see_prices:
                    // The search goes ahead only once all three required fields are filled.
                    if (validateInputs()) {
                        onSearchClick();
                    }
                    break;

                case R.id.input_destination:
                    goToSearchActivity();
                    break;

                // Both date fields open the same dialog, which returns both dates together.
                case R.id.input_check_in:
                case R.id.input_check_out:
                    showEditDialog();
                    break;
            }
        }
    };

    private void onSearchClick() {
        // This must run before startActivity, because AllActivities reads the search from the
        // shared object, not from the intent.
        fillBookingInfo();
        Intent intent = new Intent(getActivity(), AllActivities.class);
        // The reservation type still travels in the intent.
        intent.putExtra("ReservationType", resType);
        startActivity(intent);
    }

    /**
     * AllActivities and ActivityDetails read the search from Constants.activityBooking: yyyyMMdd
     * dates for the requests and "dd MMM yyyy" dates for display.
     */
    private void fillBookingInfo() {
        Constants.activityBooking.setRefPoint(citySelected.getRefPoint());
        Constants.activityBooking.setIata(citySelected.getIata());
        Constants.activityBooking.setCheckIn(cleanCheckIn);
        Constants.activityBooking.setCheckOut(cleanCheckOut);
        Constants.activityBooking.setCheckInFormat(checkInFormat);
        Constants.activityBooking.setCheckOutFormat(checkOutFormat);
        // An empty promotion field stores an empty access code, not null.
        Constants.activityBooking.setAccessCode(promotion.getText().toString());
    }

    private void showEditDialog() {
        FragmentManager fm = getFragmentManager();
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        // The target fragment lets the dialog call onFinishEditDialog on this fragment.
        calendarDialogFragment.setTargetFragment(ActivitySearchFragment.this, 300);
        calendarDialogFragment.show(fm, "fragment_edit_name");
    }

    @Override
    public void onFinishEditDialog(String checkIn, String checkOut, String cleanCheckIn, String cleanCheckOut, String checkInFormat, String checkOutFormat) {
        // The display strings go into the fields that validateInputs checks; the clean and format
        // values are kept for fillBookingInfo.
        this.checkInFormat = checkInFormat;
        this.checkOutFormat = checkOutFormat;
        inputCheckIn.setText(checkIn);
        inputCheckOut.setText(checkOut);
        this.cleanCheckIn = cleanCheckIn;
        this.cleanCheckOut = cleanCheckOut;
    }
}
