/*
 * Shows a booking summary before payment: a HotelBooking arrives as JSON, its rate details are
 * listed at once, and a rules request built from that booking is sent asynchronously. When the
 * response carries a result, its transaction id is written back into hotelBooking, its first
 * result becomes rulesResult, and fillBookingResume fills the summary and reveals the layout
 * onCreate hid. rulesResult and policies are set only in that callback path. The click handler
 * passes policies to the policies screen, or the booking and rulesResult to the payment screen.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.hotels.DetailsPriceAdapter;
import com.selvivio.cubatravel.api.models.hotels.Detail;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.PoliciesActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.Policies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private String resType;
    private TextView policiesInfo, hotelDetailsLabel, infoNewNights;
    private TextView tvHotelName, tvAddress, tvCity, tvRoomType, tvGuests, tvSubtotal,
            tvCheckIn, tvCheckOut, toolbarTitle;
    private Toolbar toolbar;
    private HotelBooking hotelBooking;
    private List<Detail> detailList;
    private RecyclerView rvDetailList;
    private DetailsPriceAdapter detailsPriceAdapter;

    private Button nextButton;

    private ProgressBar progressBar;
    private RelativeLayout bookingInfoLayout;
    private Policies policies;
    private AlertDialog refreshDialog;

    /**
     * First result of the rules response, with its provider reference set; null until a successful
     * response with a result arrives.
     */
    private Result rulesResult;
    /**
     * Request parameters for the rules call, built once by fillMap from the booking.
     */
    private Map<String, Object> rulesMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_info_new);

        bookingInfoLayout = findViewById(R.id.booking_info_layout);
        // Hidden until fillBookingResume runs, so after a failed, unsuccessful or empty response
        // the summary never appears.
        bookingInfoLayout.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progress);

        // loadJson has to run first: initUI switches on resType, initRV uses detailList and the
        // booking currency, and fillMap reads the rate key and transaction id.
        loadJson();
        initUI();
        initRV();

        fillMap();

        callAPIRules();

        refreshDialog = Utils.CreateRefreshDialog(this, this).create();
        Utils.InitRefreshDialog(refreshDialog);
    }

    private void callAPIRules() {
        progressBar.setVisibility(View.VISIBLE);

        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the Android main thread, which is why the callbacks touch views directly.
        ApiClient.getApiService(getBaseContext()).getRules(rulesMap).enqueue(new Callback<HotelIndexResponse>() {
            @Override
            public void onFailure(Call<HotelIndexResponse> call, Throwable t) {
                // Network or conversion failure: the spinner is hidden and a long toast reports a
                // connection error, while the summary stays hidden.
                progressBar.setVisibility(View.GONE);

                String message = getResources().getString(R.string.connection_error);
                Toast toast = Toast.makeText(App.getContext(),
                        message,
                        Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onResponse(Call<HotelIndexResponse> call, Response<HotelIndexResponse> response) {
                HotelIndexResponse rulesResponse;
                // A non-successful status or a null body only hides the spinner below.
                if (response.isSuccessful()) {
                    rulesResponse = response.body();

                    if (rulesResponse != null) {
                        if (rulesResponse.getResult() != null && !rulesResponse.getResult().isEmpty()) {

                            // The transaction id from this response replaces the one sent in
                            // rulesMap, and it is what the payment screen later receives inside
                            // hotelBooking.
                            hotelBooking.setTransactionId(rulesResponse.getTransactionId());

                            rulesResult = rulesResponse.getResult().get(0);
                            // The provider reference comes from the response's first provider
                            // entry and is stored on rulesResult.
                            rulesResult.setProviderReference(rulesResponse.getProvider().get(0).getCode());

                            fillBookingResume();

                        } else {
                            Snackbar.make(toolbar, "Error", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void fillBookingResume() {
        tvHotelName.setText(rulesResult.getName());
        tvAddress.setText(rulesResult.getAddress());
        tvCity.setText(rulesResult.getCity());
        // Example: 2 rooms of a room named Double give "2 Double"; only the first room's name is
        // used.
        String rooms = rulesResult.getRoomsNumber() + " " + rulesResult.getRooms().get(0).getName();
        tvRoomType.setText(rooms);
        tvGuests.setText(hotelBooking.getGuests());

        String totalNights = "0";
        long difference = 0;

        // Check-in and check-out are expected as yyyyMMdd strings; the same formatter is then
        // switched to dd/MMM/yyyy to display them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Parsed and shown in UTC, so a daylight-saving change in the device's zone leaves every
        // night a whole day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date checkInDate = null;
        Date checkOutDate = null;

        try {
            checkInDate = sdf.parse(hotelBooking.getCheckIn());
            checkOutDate = sdf.parse(hotelBooking.getCheckOut());

            sdf.applyPattern("dd/MMM/yyyy");

            tvCheckIn.setText(sdf.format(checkInDate));
            tvCheckOut.setText(sdf.format(checkOutDate));

            //in milliseconds
            difference = checkOutDate.getTime() - checkInDate.getTime();
            // DAYS.convert truncates toward zero: dates three days apart differ by 259,200,000 ms,
            // giving 3; in UTC every day is exactly 86,400,000 ms, so no fraction of a day
            // appears.
            difference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

            totalNights = difference + " " + getString(R.string.total_nights);

        } catch (ParseException e) {
            // When either date fails to parse, the booking's preformatted date strings are shown
            // and the night count falls back to the number of rate detail entries.
            tvCheckIn.setText(hotelBooking.getCheckInFormat());
            tvCheckOut.setText(hotelBooking.getCheckOutFormat());

            if (hotelBooking != null
                    && hotelBooking.getRate() != null
                    && hotelBooking.getRate().getDetail() != null
                    && hotelBooking.getRate().getDetail().size() > 0) {

                difference = hotelBooking.getRate().getDetail().size();

                totalNights = difference + " " + getString(R.string.total_nights);
            }
        }

        // The nights label is revealed only for a positive count; zero or a check-out before
        // check-in leaves it as laid out.
        if (difference > 0) {
            infoNewNights.setText(totalNights);
            infoNewNights.setVisibility(View.VISIBLE);
        }

        // %.2f rounds half-up to two decimals using the default locale, so a total of 123.456 in
        // EUR shows as 123.46 EUR, and some locales print a comma as separator.
        String txtSubtotal = String.format("%.2f", rulesResult.getPrice().getTotal()) + " "
                + rulesResult.getPrice().getCurrency();

        tvSubtotal.setText(txtSubtotal);

        if (!rulesResult.getPrice().getCurrency().equals(rulesResult.getBasePrice().getCurrency())) {
            String changeCurrencyMessage = getString(R.string.currency_message) + " "
                    + rulesResult.getBasePrice().getTotal() + " "
                    + rulesResult.getBasePrice().getCurrency();
        }

        bookingInfoLayout.setVisibility(View.VISIBLE);

        // Set up the Policies
        policies = new Policies();
        // Policies are taken from the first rate of the first room only.
        policies.setPolicies(rulesResult.getRooms().get(0).getRates().get(0).getPolicies());
    }

    private void fillMap() {
        rulesMap = new HashMap<>();
        // The map mirrors the booking's rate key, transaction id and currency plus the device
        // language, with ignoreCache fixed to true.
        rulesMap.put("rateKey", hotelBooking.getRate().getRateKey());
        rulesMap.put("transactionId", hotelBooking.getTransactionId());
        rulesMap.put("language", Utils.getLocaleLanguage());
        rulesMap.put("ignoreCache", true);
        rulesMap.put("currency", hotelBooking.getCurrency());
    }

    private void loadJson() {
        // Get from Intent the json String descriptions of the book details
        String jsonHotelBooking = getIntent().getStringExtra("jsonHotelBooking");
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking, HotelBooking.class);

        resType = getIntent().getStringExtra("ReservationType");

        // The same list the booking holds; initRV shows it before the rules response arrives.
        detailList = hotelBooking.getRate().getDetail();
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        policiesInfo = findViewById(R.id.policies_info);

        tvHotelName = findViewById(R.id.tv_hotel_name);
        tvAddress = findViewById(R.id.tv_address_hotel);
        tvCity = findViewById(R.id.tv_city);
        tvRoomType = findViewById(R.id.tv_room_type);
        tvGuests = findViewById(R.id.tv_guests);
        tvCheckIn = findViewById(R.id.tv_check_in);
        tvCheckOut = findViewById(R.id.tv_check_out);
        tvSubtotal = findViewById(R.id.tv_total);
        infoNewNights = findViewById(R.id.info_new_nights);
        nextButton = findViewById(R.id.next_button);
        hotelDetailsLabel = findViewById(R.id.hotel_details_label);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        toolbarTitle.setText(getResources().getString(R.string.reservation_info));
        toolbarTitle.setVisibility(View.VISIBLE);

        getSupportActionBar().setElevation(0);

        policiesInfo.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Requires the ReservationType extra, since a switch on a null String throws
        // NullPointerException; other values leave the label untouched.
        switch (resType) {
            case "hoteles":
                hotelDetailsLabel.setText(getResources().getString(R.string.hotel_room));
                hotelDetailsLabel.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                hotelDetailsLabel.setText(getResources().getString(R.string.camping));
                hotelDetailsLabel.setVisibility(View.VISIBLE);
                break;
        }

    }

    public void initRV() {
        rvDetailList = findViewById(R.id.rv_detail_list_price);

        detailsPriceAdapter = new DetailsPriceAdapter(detailList, this, hotelBooking.getCurrency());
        rvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDetailList.setAdapter(detailsPriceAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts as back; the item is then still handed to the superclass.
        if (id == android.R.id.home) {
            // Back button
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // policies is assigned only in fillBookingResume, after a successful rules response.
            case R.id.policies_info:
                intent = new Intent(ReservationInfoActivity.this,
                        PoliciesActivity.class);
                intent.putExtra("policiesJson", Utils.GSON().toJson(policies));
                intent.putExtra("ReservationType", resType);
                startActivity(intent);
                break;
            case R.id.next_button:
                intent = new Intent(this, PaymentMethod.class);

                Bundle bundle = new Bundle();
                // The booking, now carrying the transaction id from the rules response, and
                // rulesResult both travel to the payment screen as JSON strings.
                bundle.putString("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                bundle.putString("jsonRules", Utils.GSON().toJson(rulesResult));
                bundle.putString("ReservationType", "hoteles");

                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
