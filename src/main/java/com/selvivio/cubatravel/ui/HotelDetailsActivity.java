/*
 * Shows one hotel's details and its bookable rates, starting from a HotelBooking passed as JSON in
 * the launching intent. onCreate parses the booking, builds the views and starts a chain of three
 * requests: availability in the display currency, then the hotel description (images and room
 * headers), then availability again in the base currency. organizeRoomsForAdapter merges the three
 * results into one sorted rate list for the adapter. Changing dates through the calendar dialog or
 * guests through SelectRoomsActivity stores pending values, then triggers the new-search click,
 * which writes them into the booking and restarts the activity with the updated JSON.
 */
package com.selvivio.cubatravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.adapters.hotels.RatesAdapter;
import com.selvivio.cubatravel.adapters.hotels.RatesAdapter.RatesVH;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.api.models.hotels.Provider;
import com.selvivio.cubatravel.api.models.hotels.Rate;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.hotels.Room;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.hotels.HotelViewActivity;
import com.selvivio.cubatravel.ui.hotels.ReservationInfoActivity;
import com.selvivio.cubatravel.ui.hotels.RoomsDetailsActivity;
import com.selvivio.cubatravel.utils.ItemClickSupport;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.RoomsSelected;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the calendar dialog's listener so the dialog can hand back the picked dates through
 * onFinishEditDialog.
 */
public class HotelDetailsActivity extends AppCompatActivity implements CalendarDialogFragment.EditNameDialogListener {

    /**
     * Read from the "ReservationType" extra; it chooses the toolbar title and is passed on to the
     * adapter and to HotelViewActivity.
     */
    private String resType;
    private Toolbar toolbar;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvCity;
    private TextView tvDates;
    private TextView tvGuests;
    private RatingBar rbCategory;
    private ImageView arrow;
    private RecyclerView rvRooms;
    private RatesAdapter ratesAdapter;
    private TextView newSearch;

    private RelativeLayout datesRl;
    private RelativeLayout guestsRl;

    private View contHotelDetails;
    private ProgressBar progressBar;
    private AlertDialog refreshDialog;

    private List<Image> hotelImages;
    private HotelBooking hotelBooking;
    /**
     * Availability request sent in the booking's display currency.
     */
    private Map<String, Object> bookingMap;
    /**
     * Same request keys as bookingMap, but priced in the base currency that the first availability
     * response reports.
     */
    private Map<String, Object> bookingMapBase;
    private Map<String, Object> descriptionMap;
    private Result availabilityResult;
    private Result descriptionResult;
    /**
     * Rooms from the display-currency availability; organizeRoomsForAdapter pairs them by list
     * index with availableRoomListWithBasePrice.
     */
    private List<Room> availableRoomList;
    private List<Room> availableRoomListWithBasePrice;
    /**
     * Rooms from the description response; used as headers attached to rates and as the lookup
     * table for room type names.
     */
    private List<Room> roomsHeadersList;
    private TextView toolbarTitle;

    /**
     * Pending guest selection returned by SelectRoomsActivity; these fields are copied into
     * hotelBooking only when a new search runs.
     */
    private RoomsSelected roomsSelected;
    private CalendarDialogFragment dialogFragment;
    private String agesToSend;
    private String numberOfAdults;
    private String numOfChildren;
    private int totalAdults;
    private int totalChildren;

    /**
     * Pending dates from the calendar dialog; applied on new search only when all four are
     * non-null.
     */
    private String checkInFormat;
    private String checkOutFormat;
    private String cleanCheckIn;
    private String cleanCheckOut;
    /**
     * Request code that onActivityResult checks to recognise the SelectRoomsActivity result.
     */
    private static final int REQUEST_ROOMS = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);

        progressBar = findViewById(R.id.progress);
        contHotelDetails = findViewById(R.id.content_hotel_details_new);

        // Content stays hidden until organizeRoomsForAdapter has filled the rate list, which only
        // happens after all three requests succeed.
        contHotelDetails.setVisibility(View.GONE);

        // Must run first: initUI and initRV read hotelBooking and resType, which loadJson sets.
        loadJson();
        initUI();
        initRV();

        // bookingMap has to exist before callApiAvailability sends it.
        fillMap();
        callApiAvailability();

        // Runs while the request is still in flight; it stores the guests text on hotelBooking
        // before the same booking is handed to the adapter.
        setBookingInfo();
        ratesAdapter.setHotelBooking(hotelBooking);

        refreshDialog = Utils.CreateRefreshDialog(this, this).create();
        Utils.InitRefreshDialog(refreshDialog);

    }

    /**
     * Last request of the chain, started from the description callback once fillMapBase has built
     * a request priced in the base currency.
     */
    private void callApiAvailabilityBasePrice() {
        ApiClient.getApiService(getBaseContext()).getHotelAvailability(bookingMapBase)
                .enqueue(new Callback<HotelIndexResponse>() {
                    @Override
                    public void onResponse(Call<HotelIndexResponse> call, Response<HotelIndexResponse> response) {
                        if (response.isSuccessful()) {
                            HotelIndexResponse hotelIndex = response.body();
                            // A null body or an empty result list leaves the rate list empty and
                            // the content hidden, with no message.
                            if (hotelIndex != null && hotelIndex.getResult() != null && !hotelIndex.getResult().isEmpty()) {
                                availableRoomListWithBasePrice = new ArrayList<>();
                                // Only the first result's rooms are used, as in the other two
                                // responses.
                                availableRoomListWithBasePrice.addAll(hotelIndex.getResult().get(0).getRooms());

                                // The single place where the rate list is built, so it needs the
                                // data of all three responses.
                                organizeRoomsForAdapter();
                            }
                        } else {
                            Snackbar.make(tvName, "Error", Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<HotelIndexResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(App.getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void callApiAvailability() {
        // The loader stays visible until this response or its failure arrives.
        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getApiService(getBaseContext()).getHotelAvailability(bookingMap)
                .enqueue(new Callback<HotelIndexResponse>() {
                    @Override
                    public void onResponse(Call<HotelIndexResponse> call, Response<HotelIndexResponse> response) {
                        if (response.isSuccessful()) {
                            HotelIndexResponse hotelIndex = response.body();
                            if (hotelIndex != null) {
                                if (hotelIndex.getResult() == null || hotelIndex.getResult().isEmpty())
                                    Snackbar.make(tvName, "Error", Snackbar.LENGTH_LONG).show();
                                else {
                                    // Only the first result is kept; pickRoomRatesToJson later
                                    // searches its rooms.
                                    availabilityResult = hotelIndex.getResult().get(0);
                                    // The transaction id comes from the first provider entry and
                                    // travels inside hotelBooking to the next screens.
                                    hotelBooking.setTransactionId(hotelIndex.getProvider().get(0).getTransactionId());
                                    // The base currency code must be stored here, because
                                    // fillMapBase sends it and organizeRoomsForAdapter copies it
                                    // onto each rate.
                                    hotelBooking.setBaseCurrency(hotelIndex.getCurrency().getBaseCode());
                                    availableRoomList = new ArrayList<>();
                                    availableRoomList.addAll(hotelIndex.getResult().get(0).getRooms());

                                    // The description request is chained here so that it starts
                                    // only after the availability data exists.
                                    callApiDescription();

                                }
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(tvName, "Error", Snackbar.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onFailure(Call<HotelIndexResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(App.getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();

                    }
                });
    }

    private void callApiDescription(){
        progressBar.setVisibility(View.VISIBLE);

        // The description request needs only the property number and the device language.
        descriptionMap = new HashMap<>();
        descriptionMap.put("propertyNumber", hotelBooking.getHotel().getPropertyNumber());
        descriptionMap.put("language", Utils.getLocaleLanguage());

        ApiClient.getApiService(getBaseContext()).getHotelDescription(descriptionMap)
                .enqueue(new Callback<HotelIndexResponse>() {
                    @Override
                    public void onResponse(Call<HotelIndexResponse> call, Response<HotelIndexResponse> response) {
                        if (response.isSuccessful()) {
                            HotelIndexResponse hotelIndex = response.body();
                            if (hotelIndex != null) {
                                if (hotelIndex.getResult() == null || hotelIndex.getResult().isEmpty())
                                    Snackbar.make(tvName, "Error", Snackbar.LENGTH_LONG).show();
                                else {
                                    descriptionResult = hotelIndex.getResult().get(0);
                                    hotelImages = new ArrayList<>();
                                    // Keeps only images whose keyword is "HOTEL" or "IMG"; the
                                    // comparison is exact and case-sensitive.
                                    int size = hotelIndex.getResult().get(0).getImages().size();

                                    for (int i = 0; i < size; i++) {
                                        if (hotelIndex.getResult().get(0).getImages().get(i).getKeyword().equals("HOTEL") || hotelIndex.getResult().get(0).getImages().get(i).getKeyword().equals("IMG")) {
                                            hotelImages.add(hotelIndex.getResult().get(0).getImages().get(i));
                                        }
                                    }

                                    // When no image qualifies, the first image from the
                                    // search-list hotel is used, so the pager shows at least one
                                    // picture if the booking has any.
                                    if (hotelImages.size() == 0 && hotelBooking.getHotel().getImages().size()>0){
                                        hotelImages.add(hotelBooking.getHotel().getImages().get(0));
                                    }

                                    initImagesViewPager();

                                    // These description rooms become the headers matched against
                                    // availability rooms by type code.
                                    roomsHeadersList = new ArrayList<>();
                                    roomsHeadersList.addAll(hotelIndex.getResult().get(0).getRooms());

                                    // fillMapBase needs the base currency set in the availability
                                    // callback, which is why it is built here and not in onCreate.
                                    fillMapBase();
                                    callApiAvailabilityBasePrice();

                                }
                            }
                            progressBar.setVisibility(View.GONE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Snackbar.make(tvName, "Error", Snackbar.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<HotelIndexResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        Toast.makeText(App.getContext(), getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Linear search of the headers for the first one whose type code equals the given code; its
     * name becomes the booking's room type name. With no match, the name set earlier stays.
     */
    private void setRoomType(String code) {
        for (int i=0; i<roomsHeadersList.size(); i++)
        {
            if (roomsHeadersList.get(i).getType().getCode().equals(code))
            {
               hotelBooking.setRoomTypeName(roomsHeadersList.get(i).getName());
               break;
            }
        }
    }

    /**
     * Flattens every availability room into its rates, attaches each rate's room code and matching
     * header, adds base-currency totals, then sorts and shows the list.
     */
    private void organizeRoomsForAdapter() {
        List<Rate> ratesList = new ArrayList<>();
        // A copy, so that setRoomType still finds every header after the matching below.
        List<Room> headersLeft = new ArrayList<>(roomsHeadersList);
        Room matchedHeader;
        for (Room room : availableRoomList) {
            matchedHeader = null;

            // The header is searched for only while none is matched yet, so a room with no rates
            // uses up no header.
            for (Rate rate : room.getRates()) {
                if (matchedHeader == null) {
                    for (Room roomHeader : headersLeft) {
                        // A header's type code is compared with the availability room's code, not
                        // with a field of the rate.
                        if (roomHeader.getType().getCode().equals(room.getCode())) {
                            matchedHeader = roomHeader;
                            // A matched header is taken out of the copy, so each header
                            // attaches to at most one room and is never matched again.
                            headersLeft.remove(matchedHeader);
                            break;
                        }
                    }
                }
                // Every rate of a room carries the same room code and header; a room "A" with two
                // rates adds two entries, both pointing to the same header or both null.
                rate.setRoomCode(room.getCode());
                rate.setRoom(matchedHeader);
                ratesList.add(rate);
            }
        }

        // Base and display rooms are paired by list position, and within them rates by position,
        // with codes compared case-insensitively; a pair whose codes differ gets no base price.
        for (int i = 0; i < availableRoomListWithBasePrice.size(); i++){
            if (availableRoomListWithBasePrice.get(i).getCode().toUpperCase().equals(availableRoomList.get(i).getCode().toUpperCase())){
                for (int j = 0; j < availableRoomListWithBasePrice.get(i).getRates().size(); j++) {
                    if (availableRoomListWithBasePrice.get(i).getRates().get(j).getCode().toUpperCase().equals(availableRoomList.get(i).getRates().get(j).getCode().toUpperCase())) {

                        Double totalBasePrice = availableRoomListWithBasePrice.get(i).getRates().get(j).getTotal();
                        String baseCurrencyCode = hotelBooking.getBaseCurrency();

                        // Finds the first flattened rate with the same room code and rate code and
                        // copies the base total and currency onto it; later duplicates keep no
                        // base price.
                        for (int x=0; x < ratesList.size(); x++){
                            if (ratesList.get(x).getRoomCode().toUpperCase().equals(availableRoomListWithBasePrice.get(i).getCode().toUpperCase()) &&
                            ratesList.get(x).getCode().toUpperCase().equals(availableRoomListWithBasePrice.get(i).getRates().get(j).getCode().toUpperCase())){
                                ratesList.get(x).setTotalBasePrice(totalBasePrice);
                                ratesList.get(x).setBaseCurrency(baseCurrencyCode);
                                break;
                            }
                        }

                    }
                }
            }
        }

        // Sorting uses the comparator Rate.byAvailability before the whole list is handed to the
        // adapter at once.
        Collections.sort(ratesList, Rate.byAvailability);
        ratesAdapter.addRates(ratesList);
        contHotelDetails.setVisibility(View.VISIBLE);
    }

    private void setItemClick() {
        ItemClickSupport.addTo(rvRooms).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                // The row's view holder is read from the view tag, and the tapped rate comes from
                // it.
                RatesVH holder = (RatesVH) v.getTag();
                // Only rates of type 1 react to a tap; any other type is ignored.
                switch (holder.rate.getType()) {
                    case 1:
                        openRoomsActivity(holder);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * The rate and the room type name must be set on hotelBooking before it is serialized, or the
     * next screen gets the previous selection.
     */
    private void openReservationActivity(RatesVH vh) {
        Intent intent = new Intent(this, ReservationInfoActivity.class);
        hotelBooking.setRate(vh.rate);
        setRoomType(vh.rate.getRoomTypeCode());
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
        startActivity(intent);
    }

    /**
     * Passes the tapped room's display-currency availability, the tapped rate, the updated booking
     * and the current currency code to RoomsDetailsActivity.
     */
    private void openRoomsActivity(RatesVH vh) {
        Intent intent = new Intent(this, RoomsDetailsActivity.class);
        hotelBooking.setRate(vh.rate);
        setRoomType(vh.rate.getRoomTypeCode());
        intent.putExtra("jsonHotelAvailability", pickRoomRatesToJson(vh));
        intent.putExtra("room", Utils.GSON().toJson(vh.rate));
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
        intent.putExtra("currency", PrefsUtils.getCurrencyCode());
        startActivity(intent);
    }

    private String pickRoomRatesToJson(RatesVH vh) {
        String roomCode = vh.rate.getRoomCode();

        // Looks up the room in the display-currency availability whose code equals the tapped
        // rate's room code. Returns null when none matches, so the extra is then null.
        for (int i = 0; i < availabilityResult.getRooms().size(); i++) {
            // The match uses case-sensitive equals, unlike the upper-cased comparisons in
            // organizeRoomsForAdapter.
            if (roomCode.equals(availabilityResult.getRooms().get(i).getCode())) {
                return Utils.GSON().toJson(availabilityResult.getRooms().get(i));
            }
        }
        return null;
    }

    /**
     * Same keys as fillMap; only "currency" differs, taking the base currency from the first
     * availability response.
     */
    private void fillMapBase() {
        bookingMapBase = new HashMap<>();
        bookingMapBase.put("iata", hotelBooking.getIata());
        bookingMapBase.put("refPoint", hotelBooking.getRefPoint());
        bookingMapBase.put("checkIn", hotelBooking.getCheckIn());
        bookingMapBase.put("checkOut", hotelBooking.getCheckOut());
        bookingMapBase.put("rooms", hotelBooking.getRooms());
        bookingMapBase.put("adults", hotelBooking.getAdults());
        bookingMapBase.put("ages", hotelBooking.getAges());
        bookingMapBase.put("children", hotelBooking.getChildren());
        bookingMapBase.put("propertyNumber", hotelBooking.getHotel().getPropertyNumber());
        bookingMapBase.put("language", Utils.getLocaleLanguage());
        bookingMapBase.put("currency", hotelBooking.getBaseCurrency());
        bookingMapBase.put("ignoreCache", true);
        bookingMapBase.put("withRates", true);
        bookingMapBase.put("accessCode", hotelBooking.getAccessCode());

    }

    /**
     * Built from the booking as received; "currency" is the booking's display currency.
     */
    private void fillMap() {
        bookingMap = new HashMap<>();
        bookingMap.put("iata", hotelBooking.getIata());
        bookingMap.put("refPoint", hotelBooking.getRefPoint());
        bookingMap.put("checkIn", hotelBooking.getCheckIn());
        bookingMap.put("checkOut", hotelBooking.getCheckOut());
        bookingMap.put("rooms", hotelBooking.getRooms());
        bookingMap.put("adults", hotelBooking.getAdults());
        bookingMap.put("ages", hotelBooking.getAges());
        bookingMap.put("children", hotelBooking.getChildren());
        bookingMap.put("propertyNumber", hotelBooking.getHotel().getPropertyNumber());
        bookingMap.put("language", Utils.getLocaleLanguage());
        bookingMap.put("currency", hotelBooking.getCurrency());
        bookingMap.put("ignoreCache", true);
        bookingMap.put("withRates", true);
        bookingMap.put("accessCode", hotelBooking.getAccessCode());

    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        tvName = findViewById(R.id.tv_hotel_name_new);
        tvAddress = findViewById(R.id.tv_address_hotel_new);
        tvCity = findViewById(R.id.tv_city_new);
        rbCategory = findViewById(R.id.rb_category_new);
        arrow = findViewById(R.id.img_hotel_arrow_new);

        tvDates = findViewById(R.id.dates_text_view);
        tvGuests = findViewById(R.id.guests_text_view);
        datesRl = findViewById(R.id.dates_rl);
        guestsRl = findViewById(R.id.guest_rl);
        newSearch = findViewById(R.id.new_search);
        // The title view is looked up inside the toolbar, and setTitle("") further down hides the
        // default action bar title so that only this view shows text.
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setTitle("");

        // resType must be non-null, since a switch on a null String throws NullPointerException;
        // any value other than the two cases leaves the title view as the layout defines it.
        switch (resType) {
            case "hoteles":
                toolbarTitle.setText(getResources().getString(R.string.title_activity_hotel_details));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                toolbarTitle.setText(getResources().getString(R.string.title_activity_camping_details));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        // descriptionResult is serialized when the arrow is tapped, so the extra holds whatever
        // the description request has loaded by then.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HotelDetailsActivity.this, HotelViewActivity.class);
                intent.putExtra("jsonHotelDescription", Utils.GSON().toJson(descriptionResult));
                intent.putExtra("ReservationType", resType);
                startActivity(intent);
            }
        });

        tvName.setText(hotelBooking.getHotel().getName());
        tvAddress.setText(hotelBooking.getHotel().getAddress());
        tvCity.setText(hotelBooking.getHotel().getCity());
        // The number of stars shown equals the hotel's category value.
        rbCategory.setNumStars(hotelBooking.getHotel().getCategory());

        // All three views share one listener, which tells them apart by view id.
        datesRl.setOnClickListener(clickListener);
        guestsRl.setOnClickListener(clickListener);
        newSearch.setOnClickListener(clickListener);
    }

    /**
     * Dispatches taps by view id: dates open the calendar dialog, guests open SelectRoomsActivity,
     * and new search applies pending changes and restarts.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.dates_rl:
                    onCalendarDialogClick();
                    break;
                case R.id.guest_rl:
                    goToSelectRoomsActivity();
                    break;
                case R.id.new_search:

                    // Dates are written only after the calendar dialog has filled all four pending
                    // values; otherwise the booking keeps its current dates.
                    if(cleanCheckIn != null && cleanCheckOut != null && checkInFormat != null && checkOutFormat != null) {
                        hotelBooking.setCheckIn(cleanCheckIn);
                        hotelBooking.setCheckOut(cleanCheckOut);
                        hotelBooking.setCheckInFormat(checkInFormat);
                        hotelBooking.setCheckOutFormat(checkOutFormat);
                    }

                    // Guest values are applied only after SelectRoomsActivity has returned a
                    // selection; adults and children are applied independently.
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

                    // Restart this activity with the updated search parameters
                    finish();
                    // The current intent is reused with its booking extra replaced, so the new
                    // instance's loadJson reads the updated booking while "ReservationType"
                    // carries over.
                    getIntent().putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                    startActivity(getIntent());
                    break;
            }
        }

    };

    private void loadJson() {
        String jsonHotelBooking = getIntent().getStringExtra("jsonHotelBooking");
        // Both the booking and the reservation type come only from the launching intent; nothing
        // is restored from savedInstanceState.
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking, HotelBooking.class);
        resType = getIntent().getStringExtra("ReservationType");
    }


    public void initRV() {
        rvRooms = findViewById(R.id.rv_rooms_new);
        // The adapter starts empty, formatted in the display currency; organizeRoomsForAdapter
        // fills it later.
        ratesAdapter = new RatesAdapter(new ArrayList<Rate>(), this, hotelBooking.getCurrency(), resType);
        rvRooms.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRooms.setAdapter(ratesAdapter);
        rvRooms.setItemAnimator(new SlideInDownAnimator());
        // Attaches the tap handler once, right after the RecyclerView is set up.
        setItemClick();
    }

    private void initImagesViewPager() {
        // With images, the pager and worm dots are shown and linked; with none, a bundled
        // placeholder drawable is loaded into a separate image view.
        if (hotelImages.size() > 0) {
            WormDotsIndicator dotsIndicator = findViewById(R.id.worm_dots_indicator_new);
            ViewPager viewPager = findViewById(R.id.view_pager_new);

            dotsIndicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new DotIndicatorPagerAdapter(hotelImages));
            dotsIndicator.setViewPager(viewPager);
        } else {
            ImageView view = findViewById(R.id.view_pager_placeholder);
            view.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.mountains).fit().centerInside().into(view);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow in the toolbar leaves the screen; every item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setBookingInfo() {
        // Builds the guests line from totals: "adult" is used only when adults equal 1, and the
        // children part is left out when the count is 0.
        String numberAdults = String.valueOf(hotelBooking.getTotalAdults());
        String numberChildren = String.valueOf(hotelBooking.getTotalChildren());

        String guestsString = numberAdults + " ";
        guestsString += (numberAdults.equals("1") ? getString(R.string.adult) : getString(R.string.adults));
        if (!numberChildren.equals("0")) {
            guestsString += ", " + numberChildren + " " + getString(R.string.children);
        }

        hotelBooking.setGuests(guestsString);
        tvGuests.setText(guestsString);

        // Keeps the first two space-separated tokens of each formatted date, so each format string
        // needs at least two tokens.
        String[] splitCheckIn = hotelBooking.getCheckInFormat().split(" ");
        String[] splitCheckOut = hotelBooking.getCheckOutFormat().split(" ");
        String datesString = splitCheckIn[0] + " " + splitCheckIn[1] + " - " + splitCheckOut[0] + " " + splitCheckOut[1];

        tvDates.setText(datesString);
    }

    public void onCalendarDialogClick() {
        showEditDialog();
    }

    public void showEditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        dialogFragment = new CalendarDialogFragment();
        // The target activity lets the dialog call onFinishEditDialog on this activity.
        dialogFragment.setTargetActivity(this);
        dialogFragment.show(fm, "fragment_edit_dates");
    }

    @Override
    public void onFinishEditDialog(String checkIn, String checkOut, String cleanChIn, String cleanChOut, String checkInMonth, String checkOutMonth) {

        checkInFormat = checkInMonth;
        checkOutFormat = checkOutMonth;
        cleanCheckIn = cleanChIn;
        cleanCheckOut = cleanChOut;

        // Picking dates triggers the new search right away, so the activity restarts with the
        // chosen dates.
        newSearch.performClick();
    }

    private void goToSelectRoomsActivity() {
        String json;
        // A new empty selection is made on every tap; the stored selection is replaced only by the
        // result in onActivityResult.
        roomsSelected = new RoomsSelected();
        if (roomsSelected.getItinerary() != "") {
            json = Utils.GSON().toJson(roomsSelected);
        } else {
            json = "";
        }

        Intent intent = new Intent(this, SelectRoomsActivity.class);
        if (json != "") {
            Bundle bundle = new Bundle();
            bundle.putString("roomsSelected", json);
            intent.putExtras(bundle);
        }

        // Started for a result with REQUEST_ROOMS so that onActivityResult can pick up the
        // selection.
        ActivityCompat.startActivityForResult(this, intent, REQUEST_ROOMS, new Bundle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQUEST_ROOMS is handled; a cancelled selection changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ROOMS) {
            roomsSelected = Utils.GSON().fromJson(data.getStringExtra("roomsSelected"), RoomsSelected.class);

            // The joined strings are rebuilt from empty on each result, so earlier selections do
            // not leak into them.
            agesToSend = "";
            numberOfAdults = "";
            numOfChildren = "";
            List<Integer> adultsList = roomsSelected.getAdultsPerRoom();
            totalAdults = roomsSelected.getAdults();
            

            // Joins adults per room with commas: per-room counts [2, 1] give "2,1".
            for (int i = 0; i < adultsList.size(); i++) {
                if (i == adultsList.size() - 1) {
                    numberOfAdults += adultsList.get(i);
                } else {
                    numberOfAdults += adultsList.get(i) + ",";
                }
            }

            // Joins all children's ages with commas; with no children the string stays empty and
            // is filled below.
            List<Integer> agesList = roomsSelected.getAgesOfChildren();
            for (int i = 0; i < agesList.size(); i++) {
                if (i == agesList.size() - 1) {
                    agesToSend += agesList.get(i);

                } else {
                    agesToSend += agesList.get(i) + ",";

                }
            }

            // Joins children per room the same way and adds each room's count to totalChildren.
            List<Integer> childrenList = roomsSelected.getChidrenPerRoom();
            for (int i = 0; i < childrenList.size(); i++) {
                totalChildren += childrenList.get(i);
                if (i == childrenList.size() - 1) {
                    numOfChildren += childrenList.get(i);
                } else {
                    numOfChildren += childrenList.get(i) + ",";
                }

            }

            // With no ages, one "0" per room is written; for two rooms with two adult entries this
            // gives "0,0".
            if (agesToSend.isEmpty()) {
                for (int i = 0; i < roomsSelected.getRooms(); i++) {
                    if (i == adultsList.size() - 1) {
                        agesToSend += "0";

                    } else {
                        agesToSend += "0,";

                    }
                }
            }

            // Fills the per-room children string with zeros in the same way when the selection
            // listed no children.
            if (numOfChildren.isEmpty()) {
                for (int i = 0; i < roomsSelected.getRooms(); i++) {
                    if (i == adultsList.size() - 1) {
                        numOfChildren += "0";

                    } else {
                        numOfChildren += "0,";

                    }
                }
            }
            // Applying the selection immediately runs the new search, which restarts the activity
            // with the new guests.
            newSearch.performClick();

        }
    }
}
