/*
 * Shows the reservations kept in preferences by asking the API for each one's current details and
 * adding the replies to a list. onCreate builds the views first, so the adapter receives the
 * still-empty displayResponseList. It then reads the saved reservations. If there are none, only
 * the text view stays visible; otherwise callManager builds one request map per reservation and
 * callApiDisplay sends each asynchronously. Replies are added in whatever order the calls finish,
 * and a failed call adds nothing.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.ReservationsAdapter;
import com.selvivio.cubatravel.api.models.activities.response.ActivityDisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.DisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.Reservation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationsActivity extends AppCompatActivity {

    /**
     * Reservations decoded from preferences by loadReservationParams; after that call it is never
     * null but may be empty.
     */
    private List<Reservation> reservationList;
    /**
     * Backing list handed to the adapter in initUI, which is why onCreate creates it before
     * calling initUI.
     */
    private List<Result> displayResponseList;
    private ReservationsAdapter reservationsAdapter;
    private RecyclerView reservationsRV;
    private TextView reservationsTV;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservations);

        displayResponseList = new ArrayList<>();

        initUI();
        // Must run after initUI and before the check below, which needs both the views and a
        // non-null reservationList.
        loadReservationParams();

        // With no reservations the RecyclerView is hidden and the text view stays. Otherwise the
        // text view is hidden and the API calls start.
        if (!reservationList.isEmpty()) {
            reservationsTV.setVisibility(View.GONE);
            callManager();
        } else
            reservationsRV.setVisibility(View.GONE);
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.my_reservations));

        reservationsTV = findViewById(R.id.reservations_tv);
        reservationsRV = findViewById(R.id.reservations_rv);
        reservationsRV.setHasFixedSize(true);
        reservationsAdapter = new ReservationsAdapter(displayResponseList);
        reservationsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reservationsRV.setAdapter(reservationsAdapter);
    }

    /**
     * Every map carries the customer name, email, locale language, currency code and
     * ignoreCache=true. The reservation type decides the remaining keys, and it is also copied
     * under ReservationType, which callApiDisplay reads to pick the endpoint.
     */
    private void callManager() {
        for (final Reservation reservation : reservationList) {
            final Map<String, Object> map = new HashMap<>();
            map.put("customerName", reservation.getCustomerName());
            map.put("customerEmail", reservation.getCustomerEmail());
            map.put("language", Utils.getLocaleLanguage());
            map.put("currency", PrefsUtils.getCurrencyCode());
            map.put("ignoreCache", true);

            switch (reservation.getType()) {
                case "hoteles":
                    map.put("confirmNumber", reservation.getConfirmNumber());
                    map.put("ReservationType", reservation.getType());
                    break;

                case "tours":
                    map.put("ReservationType", reservation.getType());
                    // For tours the confirm number is sent as reservationId rather than
                    // confirmNumber, together with the transaction id and both error flags set to
                    // true.
                    map.put("reservationId", reservation.getConfirmNumber());
                    map.put("transactionId", reservation.getTransactionId());
                    map.put("paymentError", true);
                    map.put("reservationError", true);
                    break;
            }

            callApiDisplay(map);
        }
    }

    private void callApiDisplay(final Map<String, Object> map) {
        // Picks the endpoint from the ReservationType value: "hoteles" calls getDisplay and
        // "tours" calls getActivityDisplay.
        switch (map.get("ReservationType").toString()) {
            case "hoteles":
                ApiClient.getApiService(getBaseContext()).getDisplay(map).enqueue(new Callback<DisplayResponse>() {
                    @Override
                    public void onResponse(Call<DisplayResponse> call, Response<DisplayResponse> response) {
                        // Only a successful reply with a body is used, and only the first Result
                        // of its list goes to the adapter. A tour reply is instead added whole.
                        if (response.isSuccessful() && response.body() != null)
                            reservationsAdapter.addItem(response.body().getResult().get(0));
                    }

                    @Override
                    public void onFailure(Call<DisplayResponse> call, Throwable t) {

                    }
                });
                break;

            case "tours":
                ApiClient.getApiService(getBaseContext()).getActivityDisplay(map).enqueue(new Callback<ActivityDisplayResponse>() {
                    @Override
                    public void onResponse(Call<ActivityDisplayResponse> call, Response<ActivityDisplayResponse> response) {
                        if (response.isSuccessful() && response.body() != null)
                            reservationsAdapter.addActivityItem(response.body());
                    }

                    @Override
                    public void onFailure(Call<ActivityDisplayResponse> call, Throwable t) {

                    }
                });
                break;
        }
    }

    private void loadReservationParams() {
        // Gson turns the stored JSON into a List<Reservation> through the TypeToken's generic
        // type.
        reservationList = Utils.GSON().fromJson(PrefsUtils.getReservationParams(), new TypeToken<List<Reservation>>() {
        }.getType());

        // Gson yields null when nothing usable is stored, so an empty list replaces it and
        // onCreate can call isEmpty safely.
        if (reservationList == null)
            reservationList = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's Up arrow acts like the back button; the superclass result is returned in
        // every case.
        if (id == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
