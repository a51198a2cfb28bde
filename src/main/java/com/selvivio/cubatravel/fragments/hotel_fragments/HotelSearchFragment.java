/*
 * A search form for hotel or camping stays. The destination, the rooms and the currency are each
 * chosen on a separate screen, opened with a request code and read back in onActivityResult. Both
 * dates come from CalendarDialogFragment through onFinishEditDialog. Those callbacks store the
 * city, the room strings and the dates in fields. When the see-prices button passes
 * validateInputs, fillBookingInfo copies those fields into a HotelBooking, which is sent as JSON
 * to AllHotelsActivity. The screens are started with ActivityCompat on the host activity, so their
 * results reach onActivityResult here only if that activity passes them on.
 */
package com.selvivio.cubatravel.fragments.hotel_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.selvivio.cubatravel.ui.CurrencyActivity;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.SelectRoomsActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.selvivio.cubatravel.view_models.City;
import com.selvivio.cubatravel.view_models.DateDialog;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.RoomsSelected;

import java.util.List;

public class HotelSearchFragment extends Fragment implements CalendarDialogFragment.EditNameDialogListener {

    /**
     * Request codes for the destination, rooms and currency screens; onActivityResult switches on
     * them to decide how to read the returned intent.
     */
    private static final int REQUEST_REFPOINT = 1;
    private static final int REQUEST_ROOMS = 2;
    private static final int SET_CURRENCY = 5;

    private EditText inputCheckIn, inputCheckOut, inputRooms, currency, promotion;
    private Button seePrices;
    /**
     * The comma-separated room strings are rebuilt on each rooms result. The clean and format date
     * strings come only from the calendar callback, and they stay null until a date range is
     * chosen.
     */
    private String cleanCheckIn, itinerary, cleanCheckOut, checkInFormat, checkOutFormat,
            agesToSend, numberOfAdults,numOfChildren;
    private RoomsSelected roomsSelected;
    private City citySelected;
    private HotelBooking hotelBooking;
    /**
     * Reservation mode, either "hoteles" or "campismo". It is overwritten by setArguments, and it
     * drives the currency default and the see-prices switch.
     */
    private String resType = "hoteles";
    private int totalAdults, totalChildren;
    private EditText refPoint;
    private EditText inputDestination;
    private String date;

    /**
     * The bundle must carry "ReservationType", because initUI and the click listener call methods
     * on resType, and a null value would throw there.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        resType = getArguments().getString("ReservationType");
    }

    public static HotelSearchFragment newInstance() {
        return new HotelSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_search, container, false);
        initUI(view);
        return view;
    }


    /**
     * Binds the form fields and resets the guest defaults to one adult and no children. refPoint
     * and inputDestination are bound to the same view, input_destination, so a click on it takes
     * the destination branch of the listener.
     */
    @SuppressLint("SetTextI18n")
    private void initUI(View view) {
        inputDestination = view.findViewById(R.id.input_destination);
        seePrices = view.findViewById(R.id.btn_see_prices);
        inputCheckIn = view.findViewById(R.id.input_check_in);
        inputCheckOut = view.findViewById(R.id.input_check_out);
        refPoint = view.findViewById(R.id.input_destination);
        inputRooms = view.findViewById(R.id.input_rooms);
        currency = view.findViewById(R.id.input_currency);
        promotion = view.findViewById(R.id.input_promotion);

        refPoint.setOnClickListener(clickListener);
        seePrices.setOnClickListener(clickListener);
        inputCheckIn.setOnClickListener(clickListener);
        inputCheckOut.setOnClickListener(clickListener);
        inputRooms.setOnClickListener(clickListener);
        currency.setOnClickListener(clickListener);

        roomsSelected = new RoomsSelected();
        totalAdults = 1;
        totalChildren = 0;
        agesToSend = "0";
        numberOfAdults = "";
        numOfChildren = "";

        // In hotel mode the saved currency code is shown as is. In any other mode the saved code
        // is first overwritten with the default_coin resource, so the prefs change for later
        // screens too.
        if (resType.equals("hoteles")) {
            inputDestination.setHint(R.string.hint_destination);
            currency.setText(PrefsUtils.getCurrencyCode());
        } else {
            PrefsUtils.saveCurrencyCode(getResources().getString(R.string.default_coin));
            currency.setText(PrefsUtils.getCurrencyCode());
            inputDestination.setHint(R.string.hint_destination);
        }

    }

    /**
     * Checks the four fields in screen order and stops at the first empty one. Example:
     * destination filled and check-in empty gives this: the destination error is cleared, check-in
     * gets the obligatory_field error, false is returned, and check-out and rooms are left as they
     * were.
     */
    private boolean validateInputs() {

        String[] fields = {
                refPoint.getText().toString(),
                inputCheckIn.getText().toString(),
                inputCheckOut.getText().toString(),
                inputRooms.getText().toString()
        };

        for (int i = 0; i < fields.length; i++) {
            if (fields[i].equals("")) {
                switch (i) {
                    case 0:
                        refPoint.setError(getResources().getString(R.string.obligatory_field));
                        return false;
                    case 1:
                        inputCheckIn.setError(getResources().getString(R.string.obligatory_field));
                        return false;
                    case 2:
                        inputCheckOut.setError(getResources().getString(R.string.obligatory_field));
                        return false;
                    case 3:
                        inputRooms.setError(getResources().getString(R.string.obligatory_field));
                        return false;
                }
            } else {
                switch (i) {
                    case 0:
                        refPoint.setError(null);
                        break;
                    case 1:
                        inputCheckIn.setError(null);
                        break;
                    case 2:
                        inputCheckOut.setError(null);
                        break;
                    case 3:
                        inputRooms.setError(null);
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Opens the rooms picker. When json was filled, the current selection goes along under
     * "roomsSelected" so the picker can start from it. Otherwise the intent has no extras.
     */
    private void goToSelectRoomsActivity() {
        String json = "";
        if (roomsSelected.getItinerary() != "") {
            json = Utils.GSON().toJson(roomsSelected);
        }
        Intent intent = new Intent(getActivity(), SelectRoomsActivity.class);
        if (json != "") {
            Bundle bundle = new Bundle();
            bundle.putString("roomsSelected", json);
            intent.putExtras(bundle);
        }
        ActivityCompat.startActivityForResult(getActivity(), intent, REQUEST_ROOMS, new Bundle());
    }

    /**
     * Passes the reservation mode to the search screen, and the chosen city comes back under
     * REQUEST_REFPOINT.
     */
    public void goToSearchActivity() {
        Intent intent = new Intent(getActivity(), SearchableActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ReservationType", resType);
        intent.putExtras(bundle);
        ActivityCompat.startActivityForResult(getActivity(), intent, this.REQUEST_REFPOINT, new Bundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // The city is kept whole, because fillBookingInfo later reads both its IATA code
                // and its reference point from it.
                case REQUEST_REFPOINT:
                    String jsonCity = data.getStringExtra("jsonCity");
                    citySelected = Utils.GSON().fromJson(jsonCity, City.class);
                    refPoint.setText(citySelected.getRefPoint());
                    break;

                // Rebuilds every guest string from the returned selection. The strings are reset
                // first so that a second pick does not append to the first.
                case REQUEST_ROOMS:
                    String jsonRoomsSelected = data.getStringExtra("roomsSelected");
                    roomsSelected = Utils.GSON().fromJson(jsonRoomsSelected, RoomsSelected.class);
                    agesToSend = "";
                    numberOfAdults = "";
                    numOfChildren = "";
                    totalChildren = 0;

                    inputRooms.setText(roomsSelected.getItinerary());
                    List<Integer> adultsPerRoom = roomsSelected.getAdultsPerRoom();

                    // totalAdults is taken from the selection's own count and is not summed here.
                    // Example: adultsPerRoom [2,1] yields numberOfAdults "2,1".
                    totalAdults = roomsSelected.getAdults();
                    for (int i = 0; i < adultsPerRoom.size(); i++) {
                        if (i == adultsPerRoom.size() - 1) {
                            numberOfAdults += adultsPerRoom.get(i);
                        } else {
                            numberOfAdults += adultsPerRoom.get(i) + ",";
                        }

                    }

                    // Example: children aged 5 and 8 give agesToSend "5,8".
                    List<Integer> agesOfChildren = roomsSelected.getAgesOfChildren();
                    for (int i = 0; i < agesOfChildren.size(); i++) {
                        if (i == agesOfChildren.size() - 1) {
                            agesToSend += agesOfChildren.get(i);
                        } else {
                            agesToSend += agesOfChildren.get(i) + ",";
                        }

                    }

                    // Example: childrenPerRoom [2,0] gives numOfChildren "2,0" and totalChildren
                    // 2.
                    List<Integer> childrenPerRoom = roomsSelected.getChidrenPerRoom();
                    for (int i = 0;i < childrenPerRoom.size();i++){
                        totalChildren += childrenPerRoom.get(i);
                        if (i == childrenPerRoom.size() -1){
                            numOfChildren += childrenPerRoom.get(i);
                        }else{
                            numOfChildren += childrenPerRoom.get(i)+",";
                        }
                    }

                    // With no child ages, one zero per room is written instead. The last-item test
                    // uses adultsPerRoom.size(). Example: 2 rooms with two adult entries give
                    // "0,0".
                    if (agesToSend.isEmpty()){
                        for (int i = 0;i < roomsSelected.getRooms();i++)
                            if (i == adultsPerRoom.size() - 1) {
                                agesToSend += "0";
                            } else {
                                agesToSend += "0,";
                            }

                    }

                    // Same zero padding as the ages, applied when childrenPerRoom was empty.
                    if (numOfChildren.isEmpty()){
                        for (int i = 0;i < roomsSelected.getRooms();i++)
                            if (i == adultsPerRoom.size() - 1) {
                                numOfChildren += "0";
                            } else {
                                numOfChildren += "0,";
                            }

                    }

                    break;

                // The currency screen returns no extra, so the code is read back from PrefsUtils.
                case SET_CURRENCY:
                    currency.setText(PrefsUtils.getCurrencyCode());
                    break;

            }
        }
    }

    /**
     * Dispatches every form click by view id. Check-in and check-out open the same dialog, because
     * it returns both dates at once.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_see_prices:
                    // Both modes search the same way after validation. Any other resType value
                    // makes the button do nothing.
                    switch (resType) {
                        case "hoteles":
                            if (validateInputs()) {
                                onSearchClick();
                            }
                            break;
                        case "campismo":
                            if (validateInputs()) {
                                onSearchClick();
                            }
                            break;
                    }
                    break;

                case R.id.input_destination:
                    goToSearchActivity();
                    break;

                case R.id.input_check_in:
                    onCalendarDialogClick();
                    break;

                case R.id.input_check_out:
                    onCalendarDialogClick();
                    break;

                case R.id.input_rooms:
                    goToSelectRoomsActivity();
                    break;

                case R.id.input_currency:
                    // The currency screen also gets the mode, and its result is handled under
                    // SET_CURRENCY.
                    Intent intent = new Intent(getActivity(), CurrencyActivity.class);
                    intent.putExtra("ReservationType", resType);
                    ActivityCompat.startActivityForResult(getActivity(), intent, SET_CURRENCY, new Bundle());
                    break;
            }
        }
    };

    public void onCalendarDialogClick() {
        showEditDialog();
    }

    private void onPickDate(View view) {
        DateDialog dateDialog = new DateDialog(view);
        dateDialog.show(getFragmentManager().beginTransaction(), "DatePicker");
        date = dateDialog.getDateDisplay();
    }

    /**
     * Sends the booking under "jsonHotelBooking" with "ReservationType", the same keys
     * HotelsListFragment reads from its arguments.
     */
    private void onSearchClick() {
        fillBookingInfo();
        Intent intent = new Intent(getActivity(), AllHotelsActivity.class);
        String jsonHotelBooking = Utils.GSON().toJson(hotelBooking);
        intent.putExtra("jsonHotelBooking", jsonHotelBooking);
        intent.putExtra("ReservationType", resType);
        startActivity(intent);
    }

    /**
     * validateInputs checks only the text fields, so this relies on citySelected having been set
     * by a destination result. It also relies on the clean and format dates having been set by
     * onFinishEditDialog.
     */
    private void fillBookingInfo() {
        hotelBooking = new HotelBooking();
        hotelBooking.setIata(citySelected.getIata());
        hotelBooking.setRefPoint(citySelected.getRefPoint());
        hotelBooking.setCheckIn(cleanCheckIn);
        hotelBooking.setCheckOut(cleanCheckOut);
        hotelBooking.setCheckInFormat(checkInFormat);
        hotelBooking.setCheckOutFormat(checkOutFormat);
        hotelBooking.setRooms(String.valueOf(roomsSelected.getRooms()));
        hotelBooking.setAdults(numberOfAdults);
        hotelBooking.setTotalAdults(totalAdults);
        hotelBooking.setChildren(numOfChildren);
        hotelBooking.setTotalChildren(totalChildren);
        hotelBooking.setAges(agesToSend);
        hotelBooking.setWithRates(true);
        hotelBooking.setWithReviewsSummary(false);
        // The currency is read from prefs at search time, not from the currency field. The
        // promotion text may be empty and is passed on as the access code.
        hotelBooking.setCurrency(PrefsUtils.getCurrencyCode());
        hotelBooking.setAccessCode(promotion.getText().toString());
    }


    /**
     * The target fragment, with code 300, lets the dialog reach this fragment's
     * EditNameDialogListener callback.
     */
    private void showEditDialog() {
        FragmentManager fm = getFragmentManager();
        CalendarDialogFragment editNameDialogFragment = new CalendarDialogFragment();
        editNameDialogFragment.setTargetFragment(HotelSearchFragment.this, 300);
        editNameDialogFragment.show(fm, "fragment_edit_name");
    }

    /**
     * Stores three forms of each date. The display text goes into the fields, and the clean and
     * format strings are kept for the booking.
     */
    @Override
    public void onFinishEditDialog(String checkIn, String checkOut, String cleanCheckIn, String cleanCheckOut, String checkInFormat, String checkOutFormat) {
        this.checkInFormat = checkInFormat;
        this.checkOutFormat = checkOutFormat;
        inputCheckIn.setText(checkIn);
        inputCheckOut.setText(checkOut);
        this.cleanCheckIn = cleanCheckIn;
        this.cleanCheckOut = cleanCheckOut;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    //URL CREATION PART
    private String createUrl(){
        String url = "https://www.booking-portal.example/Hotel/Search?refpoint=[REFPOINT]" +
                "&iata=[IATA]" +
                "&checkIn=[CHECKIN]" +
                "&checkOut=[CHECKOUT]" +
                "&rooms=[ROOMS]" +
                "&adults=[ADULTS]" +
                "&children=[CHILDREN]" +
                "&ages=[AGES]" +
                "&camping=[CAMPING]" +
                "&currency=[CURRENCY]" +
                "&filter.type=[FILTERTYPE]";
        return url;
    }

    private void redirectCamping(){
        String url = createUrl()
                .replace("[REFPOINT]",citySelected.getRefPoint())
                .replace("[IATA]", citySelected.getIata())
                .replace("[CHECKIN]",cleanCheckIn)
                .replace("[CHECKOUT]",cleanCheckOut)
                .replace("[ROOMS]",roomsSelected.getRooms().toString())
                .replace("[ADULTS]",numberOfAdults)
                .replace("[CHILDREN]",numOfChildren)
                .replace("[AGES]",agesToSend)
                .replace("[CAMPING]","true")
                .replace("[CURRENCY]",PrefsUtils.getCurrencyCode())
                .replace("[FILTERTYPE]","1");
        Utils.openUrlInBrowser(getContext(),url);
    }

}
