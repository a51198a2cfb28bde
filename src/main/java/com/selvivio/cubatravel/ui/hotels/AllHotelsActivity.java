/*
 * Shows the results of a hotel or camping search and lets the user re-sort them, filter them by
 * star category, open a map, or change dates and guests. onCreate reads the booking JSON and
 * reservation type from the launching intent, fills the header, builds the query map and starts an
 * asynchronous index request. A non-empty reply is split into available hotels, sorted by
 * ascending price, followed by unavailable ones, and is stored in one shared Bundle that every
 * list fragment and the map dialog receive. The lists built by sortByAvailability are the source
 * for every later re-sort and filter. Changing dates or guests updates the booking and relaunches
 * this same screen through its own intent.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.fragments.hotel_fragments.HotelsListFragment;
import com.selvivio.cubatravel.fragments.maps.MapsDialogFragment;
import com.selvivio.cubatravel.ui.SelectRoomsActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.BookingBottomSheetDialog;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.selvivio.cubatravel.view_models.CategoryStarsHotel;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.RoomsSelected;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllHotelsActivity extends AppCompatActivity implements BookingBottomSheetDialog.BottomSheetListener, CalendarDialogFragment.EditNameDialogListener {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView rvAgesChildren;
    private RelativeLayout sortByBox;
    private TextView tvOrderBy;
    private TextView tvShowMode;
    private TextView tvPrice, tvStars, tvCancel, tvDates, tvGuests, tvPromotion;
    /**
     * Parsed from the launching intent, it feeds the header and the query map, and it is written
     * back into the intent when a new search relaunches the screen.
     */
    private HotelBooking hotelBooking;
    ProgressDialog progressDialog;
    private Call<HotelIndexResponse> call;
    /**
     * One Bundle is reused for every list fragment and the map dialog, so keys put by earlier
     * steps, such as the star filter or the reservation type, stay in it for later fragments.
     */
    private Bundle bundle;
    /**
     * Query parameters for the hotel index request, built once by fillMap from hotelBooking.
     */
    private Map<String, Object> map;
    private HotelIndexResponse hotelIndexResponse;
    /**
     * The date and guest fields are staged by the calendar dialog and the rooms screen, stay null
     * until their source has returned, and are copied into hotelBooking only when new_search runs.
     */
    private String resType, cleanCheckIn, cleanCheckOut, checkInFormat, checkOutFormat, numberOfAdults,
            numOfChildren, agesToSend, date;
    private RoomsSelected roomsSelected;
    /**
     * Request code that onActivityResult matches to recognise the reply from the rooms screen.
     */
    private static final int REQUEST_ROOMS = 2;
    private ImageButton filterExitButton;
    private RelativeLayout datesRl, guestsRl;
    /**
     * Filled by sortByAvailability; later re-sorts and filters concatenate these two, so they must
     * be set before the order or filter actions run.
     */
    private List<Result> availableList, noAvailableList;
    private CheckBox cbHotel, cbFiveStars, cbFourStars, cbThreeStars, cbTwoStars, cbOneStars;
    private Button btnAddItem, btnReady;
    private CategoryStarsHotel categoryStarsHotel;
    private Dialog dialog, mapDialog;
    /**
     * Direction toggle for sortByPrice: false means the next call sorts by descending price.
     */
    private Boolean sortByCheaper;
    private TextView showMode;
    private CalendarDialogFragment dialogFragment;
    private TextView textFilterBy, noHotelsTV;
    private Menu menu;
    private TextView newSearch, tv_noResults;
    /**
     * Labels for the display mode; changeFragment swaps them once a list is shown.
     */
    private String actualFragment, previousFragment;
    /**
     * Guest totals computed in onActivityResult and copied into hotelBooking by new_search.
     */
    private int totalAdults;
    private int totalChildren;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryStarsHotel = new CategoryStarsHotel();

        setContentView(R.layout.activity_all_hotels);
        progressBar = findViewById(R.id.progress);
        actualFragment = getString(R.string.map);
        previousFragment = getString(R.string.list);
        bundle = new Bundle();
        // The order matters: init switches on resType and reads hotelBooking, so loadJson must run
        // first, and setBookingInfo writes into views that init looks up. A null ReservationType
        // extra makes the switch in init throw a NullPointerException.
        loadJson();
        init();
        setBookingInfo();
        // fillMap must come before the request, because callApiHotelIndex sends the map it builds.
        fillMap();
        callApiHotelIndex(map);
    }

    /**
     * Builds the guest summary from the totals. For example, 2 adults and 1 child give "2 " plus
     * the plural adult string plus ", 1 " plus the children string. A total of exactly 1 adult
     * uses the singular string, and a child count of 0 is left out. The text is also stored back
     * on hotelBooking.
     */
    private void setBookingInfo() {
        String adults = String.valueOf(hotelBooking.getTotalAdults());
        String children = String.valueOf(hotelBooking.getTotalChildren());

        String guests = adults + " ";
        if (adults.equals("1")) {
            guests += getString(R.string.adult);
        } else {
            guests += getString(R.string.adults);
        }
        if (!children.equals("0")) guests += ", " + children + " " + getString(R.string.children);
        hotelBooking.setGuests(guests);
        tvGuests.setText(guests);

        // Only the first two space-separated tokens of each formatted date are shown, so each
        // format string must contain at least one space or the array access throws.
        String[] checkInParts = hotelBooking.getCheckInFormat().split(" ");
        String[] checkOutParts = hotelBooking.getCheckOutFormat().split(" ");
        tvDates.setText(checkInParts[0] + " " + checkInParts[1] + " - " + checkOutParts[0] + " " + checkOutParts[1]);
    }

    /**
     * withRates and ignoreCache are always sent as true, the language comes from the device
     * locale, and every other value is read from hotelBooking.
     */
    private void fillMap() {
        map = new HashMap<>();
        map.put("iata", hotelBooking.getIata());
        map.put("refPoint", hotelBooking.getRefPoint());
        map.put("checkIn", hotelBooking.getCheckIn());
        map.put("checkOut", hotelBooking.getCheckOut());
        map.put("rooms", hotelBooking.getRooms());
        map.put("withRates", true);
        map.put("withReviewsSummary", hotelBooking.getWithReviewsSummary());
        map.put("adults", hotelBooking.getAdults());
        map.put("children", hotelBooking.getChildren());
        map.put("ages", hotelBooking.getAges());
        map.put("language", Utils.getLocaleLanguage());
        map.put("currency", hotelBooking.getCurrency());
        map.put("ignoreCache", true);
        map.put("accessCode", hotelBooking.getAccessCode());
    }

    private void loadJson() {
        String jsonHotel = getIntent().getStringExtra("jsonHotelBooking");
        resType = getIntent().getStringExtra("ReservationType");
        hotelBooking = Utils.GSON().fromJson(jsonHotel, HotelBooking.class);
    }

    /**
     * The call is kept in a field so the up button and onDestroy can cancel it.
     */
    private void callApiHotelIndex(Map<String, Object> map) {
        progressBar.setVisibility(View.VISIBLE);
        call = ApiClient.getApiService(getBaseContext()).getHotelIndex(map);
        call.enqueue(new Callback<HotelIndexResponse>() {
            @Override
            public void onResponse(Call<HotelIndexResponse> call, Response<HotelIndexResponse> response) {
                if (response.isSuccessful()) {
                    hotelIndexResponse = response.body();
                    if (hotelIndexResponse != null) {
                        // A null body only hides the progress bar and shows neither a list nor the
                        // no-hotels text; an empty or null result list shows the no-hotels text.
                        if (hotelIndexResponse.getResult() != null && !hotelIndexResponse.getResult().isEmpty()) {
                            // Results are reordered before being serialised, so the fragment
                            // receives the available hotels first, cheapest first.
                            hotelIndexResponse.setResult(sortByAvailability(hotelIndexResponse.getResult()));
                            bundle.putSerializable("jsonHotelResponse", Utils.GSON().toJson(hotelIndexResponse));
                            bundle.putString("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                            bundle.putString("ReservationType", resType);
                            changeFragment();
                        } else {
                            noHotelsTV.setVisibility(View.VISIBLE);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // An unsuccessful HTTP status hides the progress bar and shows the same
                    // connection error as a network failure.
                    progressBar.setVisibility(View.GONE);
                    String error = getResources().getString(R.string.connection_error);
                    Toast.makeText(App.getContext(), error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<HotelIndexResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Every failure but a cancelled call (the screen was left) shows the toast.
                if (!call.isCanceled()) {
                    String error = getResources().getString(R.string.connection_error);
                    Toast.makeText(App.getContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Splits the results into the available and unavailable field lists, sorts only the available
     * ones by ascending price, and returns them followed by the unavailable ones in their original
     * order. The input list is also reordered in place, with each available item moved to the
     * front. Removing index i and inserting at 0 leaves every later element where it was, so the
     * loop still visits each element once. For example, [a, b, c] with b available becomes [b, a,
     * c], and the loop goes on with c.
     */
    private List<Result> sortByAvailability(List<Result> resultList) {
        List<Result> sortedList = new ArrayList<>();
        noAvailableList = new ArrayList<>();
        availableList = new ArrayList<>();

        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).getAvailable()) {
                availableList.add(resultList.get(i));
                Result result = resultList.get(i);
                resultList.remove(i);
                resultList.add(0, result);
            } else {
                noAvailableList.add(resultList.get(i));
            }
        }

        Collections.sort(availableList, Result.byAscPrice);
        sortedList.addAll(availableList);
        sortedList.addAll(noAvailableList);
        return sortedList;
    }

    private void init() {
        /*Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setTitle("");

        // The first price sort goes descending, because the results arrive already sorted
        // ascending.
        sortByCheaper = false;

        /* Elements */
        sortByBox = findViewById(R.id.sort_by_box);
        tvOrderBy = findViewById(R.id.tv_order_by);
        tvShowMode = findViewById(R.id.tv_show_mode);
        tvDates = findViewById(R.id.dates_text_view);
        tvGuests = findViewById(R.id.guests_text_view);
        tv_noResults = findViewById(R.id.tv_noResults);
        showMode = findViewById(R.id.tv_show_mode);
        noHotelsTV = findViewById(R.id.no_hotels_tv);
        textFilterBy = findViewById(R.id.text_filter_by);
        datesRl = findViewById(R.id.dates_rl);
        guestsRl = findViewById(R.id.guest_rl);
        newSearch = findViewById(R.id.new_search);
        tvOrderBy.setOnClickListener(clickListener);
        tvShowMode.setOnClickListener(clickListener);
        showMode.setOnClickListener(clickListener);
        datesRl.setOnClickListener(clickListener);
        guestsRl.setOnClickListener(clickListener);
        newSearch.setOnClickListener(clickListener);

        // The mode label starts as the map label set in onCreate.
        showMode.setText(actualFragment);

        toolbar.setTitle(R.string.hotels);

        LinearLayout hotel_search_detailsbox = findViewById(R.id.hotel_search_details_box);

        // Only "hoteles" and "campismo" are handled, and camping hides ordering and filtering. Any
        // other type leaves the title and order controls as the layout sets them.
        switch (resType) {
            case "hoteles":
                toolbarTitle.setText(getResources().getString(R.string.hotels) + " " + getResources().getString(R.string.in) + " " + hotelBooking.getRefPoint());
                toolbarTitle.setVisibility(View.VISIBLE);
                tvOrderBy.setVisibility(View.VISIBLE);
                textFilterBy.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                toolbarTitle.setText(getResources().getString(R.string.title_camping) + " " + getResources().getString(R.string.in) + " " + hotelBooking.getRefPoint());
                toolbarTitle.setVisibility(View.VISIBLE);
                tvOrderBy.setVisibility(View.GONE);
                textFilterBy.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebuilds the response as available followed by unavailable and hands it to a new list
     * fragment together with the current star filter. The tag "hotel_list_fragment_tag" is what
     * btn_ready uses to find and remove this fragment. This needs availableList and
     * noAvailableList from an earlier sortByAvailability. btn_ready calls it 1500 ms later, when
     * the screen may have stopped, so the transaction is committed allowing state loss.
     */
    private void callHotelListFragment(CategoryStarsHotel categoryStarsHotel) {
        List<Result> finalList = new ArrayList<>();
        finalList.addAll(availableList);
        finalList.addAll(noAvailableList);
        hotelIndexResponse.setResult(finalList);
        Fragment fragment = new HotelsListFragment();
        bundle.putSerializable("jsonHotelResponse", Utils.GSON().toJson(hotelIndexResponse));
        bundle.putSerializable("CategoryStarsHotel", Utils.GSON().toJson(categoryStarsHotel));
        bundle.putString("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
        bundle.putString("ReservationType", resType);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_hotels_list, fragment, "hotel_list_fragment_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the plain label when no star box is ticked, and appends the category marker when at
     * least one is.
     */
    private void setFilterTextBy(CategoryStarsHotel categoryStarsHotel) {
        if (!categoryStarsHotel.getOneStars() && !categoryStarsHotel.getTwoStars() && !categoryStarsHotel.getThreeStars() && !categoryStarsHotel.getFourStars() && !categoryStarsHotel.getFiveStars()) {
            tvOrderBy.setText(getString(R.string.type_of));
        } else {
            String order = getString(R.string.type_of) + " " + "(" + getString(R.string.category) + ")";
            tvOrderBy.setText(order);
        }
    }

    /**
     * Alternates direction on each call: with the flag false it sorts descending and sets the
     * flag, and the next call sorts ascending and clears it. Unavailable hotels stay after the
     * available ones either way. The fragment is added without the tag that btn_ready looks up. It
     * uses commit(), which requires that the activity has not yet saved its state.
     */
    private void sortByPrice() {
        if (sortByCheaper) {
            Collections.sort(availableList, Result.byAscPrice);
            sortByCheaper = false;
        } else {
            Collections.sort(availableList, Result.byDesPrice);
            sortByCheaper = true;
        }
        List<Result> finalList = new ArrayList<>();
        finalList.addAll(availableList);
        finalList.addAll(noAvailableList);
        hotelIndexResponse.setResult(finalList);
        Fragment fragment = new HotelsListFragment();
        bundle.putSerializable("jsonHotelResponse", Utils.GSON().toJson(hotelIndexResponse));
        bundle.putString("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_hotels_list, fragment);
        transaction.commit();
    }

    /**
     * The map dialog gets the same shared bundle, so it shows whatever response the latest list
     * step stored there. Any fragment tagged "map_hotels_list" is removed first.
     */
    private void mapDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("map_hotels_list");
        if (prev != null) {
            getSupportFragmentManager().beginTransaction().remove(prev).commit();
        }
        MapsDialogFragment mapsDialogFragment = MapsDialogFragment.newInstance();
        mapsDialogFragment.setArguments(bundle);
        mapsDialogFragment.show(fm, "Maps");
    }

    /**
     * Builds the filter dialog, and only the filter layout becomes the dialog view. The star boxes
     * start from the current categoryStarsHotel, so reopening the dialog shows the filter in
     * force. The hotel box is always checked and disabled.
     */
    private void orderOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customOrderBy = getLayoutInflater().inflate(R.layout.menu_hotel_order_by, null);
        View customFilterBy = getLayoutInflater().inflate(R.layout.menu_hotel_filter_by, null);

        tvPrice = customOrderBy.findViewById(R.id.tv_price);
        tvCancel = customOrderBy.findViewById(R.id.tv_cancel);
        filterExitButton = customFilterBy.findViewById(R.id.filter_exit_button);
        cbHotel = customFilterBy.findViewById(R.id.cb_hotel);
        cbFiveStars = customFilterBy.findViewById(R.id.cb_five_stars);
        cbFourStars = customFilterBy.findViewById(R.id.cb_four_stars);
        cbThreeStars = customFilterBy.findViewById(R.id.cb_three_stars);
        cbTwoStars = customFilterBy.findViewById(R.id.cb_two_stars);
        cbOneStars = customFilterBy.findViewById(R.id.cb_one_stars);
        btnReady = customFilterBy.findViewById(R.id.btn_ready);

        cbHotel.setChecked(true);

        cbFiveStars.setChecked(categoryStarsHotel.getFiveStars());
        cbFourStars.setChecked(categoryStarsHotel.getFourStars());
        cbThreeStars.setChecked(categoryStarsHotel.getThreeStars());
        cbTwoStars.setChecked(categoryStarsHotel.getTwoStars());
        cbOneStars.setChecked(categoryStarsHotel.getOneStars());

        cbHotel.setEnabled(false);

        filterExitButton.setOnClickListener(clickListener);
        btnReady.setOnClickListener(clickListener);
        tvCancel.setOnClickListener(clickListener);

        // The window is stretched to the full display size in pixels, pinned to the top, and has
        // the dim behind it cleared.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        builder.setView(customFilterBy);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = width;
        wlp.height = height;
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.show();
    }

    /**
     * Called for every non-empty response. It clears the star filter so each new result set starts
     * unfiltered, and it switches the mode label to list. The response may arrive after the screen
     * has stopped, so the transaction is committed allowing state loss.
     */
    private void changeFragment() {
        categoryStarsHotel.setFiveStars(false);
        categoryStarsHotel.setFourStars(false);
        categoryStarsHotel.setThreeStars(false);
        categoryStarsHotel.setTwoStars(false);
        categoryStarsHotel.setOneStars(false);
        // The cleared filter is written to the shared bundle before the new fragment receives it.
        bundle.putSerializable("CategoryStarsHotel", Utils.GSON().toJson(categoryStarsHotel));
        switch (resType) {
            case "hoteles":
                tvOrderBy.setVisibility(View.VISIBLE);
                textFilterBy.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                tvOrderBy.setVisibility(View.GONE);
                textFilterBy.setVisibility(View.GONE);
                break;
        }
        Fragment fragment = new HotelsListFragment();
        // The sort box is made visible here, so it appears only once results exist.
        sortByBox.setVisibility(View.VISIBLE);
        actualFragment = getString(R.string.list);
        previousFragment = getString(R.string.map);
        if (menu != null) {
            showMode.setText(previousFragment);
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_hotels_list, fragment, "hotel_list_fragment_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * One listener serves both the header views and the filter dialog views, dispatching on view
     * id. The dialog cases use the dialog and checkbox fields that orderOptionsDialog assigns, so
     * they can only run after that dialog has been built.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_order_by:
                    // Without results there is nothing to sort or filter, and the availability
                    // lists would still be null.
                    if (hotelIndexResponse == null || hotelIndexResponse.getResult() == null || hotelIndexResponse.getResult().isEmpty()) {
                        return;
                    }
                    orderOptionsDialog();
                    break;
                case R.id.tv_price:
                    dialog.dismiss();
                    sortByPrice();
                    break;
                case R.id.tv_cancel:
                    dialog.cancel();
                    break;
                case R.id.cb_hotel:
                    Boolean isChecked = cbHotel.isChecked();
                    break;
                case R.id.cb_five_stars:
                case R.id.cb_four_stars:
                case R.id.cb_three_stars:
                case R.id.cb_two_stars:
                case R.id.cb_one_stars:
                    // The whole filter is read from all five boxes, whichever one was clicked, and
                    // the list is rebuilt at once.
                    categoryStarsHotel.setFiveStars(cbFiveStars.isChecked());
                    categoryStarsHotel.setFourStars(cbFourStars.isChecked());
                    categoryStarsHotel.setThreeStars(cbThreeStars.isChecked());
                    categoryStarsHotel.setTwoStars(cbTwoStars.isChecked());
                    categoryStarsHotel.setOneStars(cbOneStars.isChecked());
                    callHotelListFragment(categoryStarsHotel);
                    break;
                case R.id.btn_ready:
                    dialog.dismiss();
                    categoryStarsHotel.setFiveStars(cbFiveStars.isChecked());
                    categoryStarsHotel.setFourStars(cbFourStars.isChecked());
                    categoryStarsHotel.setThreeStars(cbThreeStars.isChecked());
                    categoryStarsHotel.setTwoStars(cbTwoStars.isChecked());
                    categoryStarsHotel.setOneStars(cbOneStars.isChecked());
                    setFilterTextBy(categoryStarsHotel);

                    // The shown list is removed at once so the progress bar is visible during the
                    // delay. Only a fragment added with the tag "hotel_list_fragment_tag" is found
                    // here.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("hotel_list_fragment_tag");
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // The Handler binds to the looper of the thread running onClick, which is the
                    // UI thread, so the rebuild runs there 1500 ms later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            callHotelListFragment(categoryStarsHotel);
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 1500);
                    break;
                case R.id.tv_show_mode:
                    mapDialog();
                    break;
                case R.id.filter_exit_button:
                    dialog.dismiss();
                    break;
                case R.id.dates_rl:
                    onCalendarDialogClick();
                    break;
                case R.id.guest_rl:
                    goToSelectRoomsActivity();
                    break;
                case R.id.new_search:
                    // Dates are applied only when the calendar has supplied all four values.
                    if (cleanCheckIn != null && cleanCheckOut != null && checkInFormat != null && checkOutFormat != null) {
                        hotelBooking.setCheckIn(cleanCheckIn);
                        hotelBooking.setCheckOut(cleanCheckOut);
                        hotelBooking.setCheckInFormat(checkInFormat);
                        hotelBooking.setCheckOutFormat(checkOutFormat);
                    }
                    // Guest values apply only after the rooms screen has returned.
                    // onActivityResult sets both strings to non-null, so both branches run then.
                    if (roomsSelected != null) {
                        if (numberOfAdults != null) {
                            hotelBooking.setRooms(String.valueOf(roomsSelected.getRooms()));
                            hotelBooking.setAdults(numberOfAdults);
                            hotelBooking.setTotalAdults(totalAdults);
                        }
                        if (numOfChildren != null) {
                            hotelBooking.setChildren(numOfChildren);
                            hotelBooking.setTotalChildren(totalChildren);
                            hotelBooking.setAges(agesToSend);
                        }
                    }
                    // The screen restarts itself with its own intent carrying the updated booking,
                    // so onCreate runs the whole flow again with the new query.
                    finish();
                    getIntent().putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                    getIntent().putExtra("ReservationType", resType);
                    startActivity(getIntent());
                    break;
            }
        }
    };

    /**
     * Cancelling before leaving makes onFailure see a cancelled call, so it skips the error toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (call != null) {
                call.cancel();
            }
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The pending request is cancelled so that its onFailure sees the cancellation and shows no
     * toast after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onButtonClicked(String text) {

    }

    public void onCalendarDialogClick() {
        showEditDialog();
    }

    /**
     * The calendar dialog reports back through onFinishEditDialog, because this activity is set as
     * its target.
     */
    public void showEditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        dialogFragment = new CalendarDialogFragment();
        dialogFragment.setTargetActivity(this);
        dialogFragment.show(fm, "fragment_edit_dates");
    }

    /**
     * Stores the new dates and clicks new_search at once, so picking dates relaunches the screen
     * right away; checkIn and checkOut are not used.
     */
    @Override
    public void onFinishEditDialog(String checkIn, String checkOut, String cleanCheckIn, String cleanCheckOut, String checkInFormat, String checkOutFormat) {
        this.checkInFormat = checkInFormat;
        this.checkOutFormat = checkOutFormat;
        this.cleanCheckIn = cleanCheckIn;
        this.cleanCheckOut = cleanCheckOut;
        newSearch.performClick();
    }

    /**
     * Opens the rooms screen; its reply arrives in onActivityResult under REQUEST_ROOMS.
     */
    private void goToSelectRoomsActivity() {
        roomsSelected = new RoomsSelected();
        String jsonRooms = "";
        if (roomsSelected.getItinerary() != "") {
            jsonRooms = Utils.GSON().toJson(roomsSelected);
        }
        Intent intent = new Intent(this, SelectRoomsActivity.class);
        if (jsonRooms != "") {
            Bundle bundle = new Bundle();
            bundle.putString("roomsSelected", jsonRooms);
            intent.putExtras(bundle);
        }
        ActivityCompat.startActivityForResult(this, intent, REQUEST_ROOMS, new Bundle());
    }

    /**
     * Turns the rooms selection into comma-separated per-room strings for the query. For example,
     * adults per room [2, 1] give "2,1", children per room [1, 0] give "1,0", and child ages [5]
     * give "5". The three strings are reset first, and a RESULT_OK reply must carry data with the
     * roomsSelected extra. At the end new_search is clicked, so the changed guests start a new
     * search at once.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ROOMS) {
                String result = data.getStringExtra("roomsSelected");
                roomsSelected = Utils.GSON().fromJson(result, RoomsSelected.class);
                agesToSend = "";
                numberOfAdults = "";
                numOfChildren = "";
                List<Integer> adultList = roomsSelected.getAdultsPerRoom();
                totalAdults = roomsSelected.getAdults();
                for (int i = 0; i < adultList.size(); i++) {
                    if (i == (adultList.size() - 1)) {
                        numberOfAdults = numberOfAdults + adultList.get(i);
                    } else {
                        numberOfAdults = numberOfAdults + adultList.get(i) + ",";
                    }
                }
                List<Integer> agesList = roomsSelected.getAgesOfChildren();
                for (int i = 0; i < agesList.size(); i++) {
                    if (i == (agesList.size() - 1)) {
                        agesToSend = agesToSend + agesList.get(i);
                    } else {
                        agesToSend = agesToSend + agesList.get(i) + ",";
                    }
                }
                // Besides building the string, this loop adds each room's child count to
                // totalChildren.
                List<Integer> childrenList = roomsSelected.getChidrenPerRoom();
                for (int i = 0; i < childrenList.size(); i++) {
                    totalChildren = totalChildren + childrenList.get(i);
                    if (i == (childrenList.size() - 1)) {
                        numOfChildren = numOfChildren + childrenList.get(i);
                    } else {
                        numOfChildren = numOfChildren + childrenList.get(i) + ",";
                    }
                }
                // With no child ages, one zero is appended per room, so the ages parameter still
                // has a value for each room.
                if (agesToSend.isEmpty()) {
                    for (int i = 0; i < roomsSelected.getRooms(); i++) {
                        if (i == (adultList.size() - 1)) {
                            agesToSend = agesToSend + "0";
                        } else {
                            agesToSend = agesToSend + "0,";
                        }
                    }
                }
                // An empty per-room children list is likewise replaced by one zero per room.
                if (numOfChildren.isEmpty()) {
                    for (int i = 0; i < roomsSelected.getRooms(); i++) {
                        if (i == (adultList.size() - 1)) {
                            numOfChildren = numOfChildren + "0";
                        } else {
                            numOfChildren = numOfChildren + "0,";
                        }
                    }
                }
                newSearch.performClick();
            }
        }
    }
}
