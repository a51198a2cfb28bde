/*
 * Shows the result of a booking that was just made. It reads the confirmation number, customer and
 * reservation type from the launching Intent, fetches that reservation from the API, and fills one
 * shared layout either as a hotel stay or as a tour or transfer. onCreate hides the content,
 * initUI reads the extras and binds views, fillMap builds the query from those fields, and
 * callApiDisplay sends the request. A successful callback runs setData and then
 * saveReservationInfo, which puts the booking at the head of a list kept in preferences. The type
 * strings "hoteles", "tours" and "traslados" choose the branch in every step. setData and
 * saveReservationInfo treat any value other than tours or traslados as a hotel, while fillMap and
 * callApiDisplay do nothing for such values.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.display.DayPrice;
import com.selvivio.cubatravel.api.models.activities.display.Event;
import com.selvivio.cubatravel.api.models.activities.display.Provider;
import com.selvivio.cubatravel.api.models.activities.display.Result;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.activities.response.ActivityDisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.DisplayResponse;
import com.selvivio.cubatravel.api.models.hotels.Room;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.Reservation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Depends on the Intent extras confirmNumber, customerName, customerEmail and ReservationType. For
 * tours and transfers it also needs activityBooking, and the hotel branch of setData reads
 * jsonHotelBooking.
 */
public class DisplayActivity extends AppCompatActivity {

    /**
     * Query parameters for the display request. fillMap builds them once, and callApiDisplay
     * passes them unchanged to whichever endpoint matches the reservation type.
     */
    private Map<String, Object> displayMap;
    /**
     * Only the hotel callback sets this, and only the default branch of setData reads it.
     */
    private DisplayResponse displayResponse;

    /**
     * Copied from the extras in initUI. confirmationNumber is sent under confirmNumber for hotels
     * and under reservationId for activities, and it is stored again in saveReservationInfo.
     */
    private String confirmationNumber, reservationType, customerName, customerEmail;
    /**
     * Non-null only for tours and traslados. It supplies the transaction id and the event's base
     * currency and base total.
     */
    private ActivityBookingRequest activityBookingRequest;
    /**
     * Set by the activity callback and read by the tours and traslados branch of setData.
     */
    private ActivityDisplayResponse activityDisplayResponse;
    private View viewIconStatus;
    /**
     * Several of these views change meaning by type. For activities, hotelNameTV shows the
     * activity name, roomType the traveler summary, subtotalDataPaymentTextPrice the authorization
     * code and ivaText the bank reference.
     */
    private TextView confirmNumberTV,
            statusTV,
            hotelNameTV,
            addressTV,
            cityTV,
            roomType,
            guestsTV,
            checkInTV,
            checkOutTV,
            ivaText,
            nameTV,
            emailTV,
            phoneTV,
            countryTV,
            requestTV,
            infoNewNights,
            subtotalDataPaymentTextPrice,
            totalDataPaymentTextPrice,
            rateDataPaymentText,
            successfulOperation,
            checkInTitle,
            checkOutTitle,
            roomTitle,
            title_reservation;
    private Toolbar toolbar;
    /**
     * Holds all reservation content. It stays hidden until setData fills it, so a failed or
     * non-2xx request leaves only the error message on screen.
     */
    private View container;
    private LinearLayout displayContainer;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        progressBar = findViewById(R.id.progress);
        container = findViewById(R.id.container);
        container.setVisibility(View.GONE);
        // These calls run in order. initUI sets the fields and activityBookingRequest that fillMap
        // reads, and callApiDisplay sends the map that fillMap built.
        initUI();
        fillMap();
        callApiDisplay();
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Up arrow is turned off. onBackPressed is also empty, so the finish button is the way
        // to leave this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setElevation(0);
        setTitle(getString(R.string.reservation_info));
        confirmationNumber = getIntent().getStringExtra("confirmNumber");
        customerName = getIntent().getStringExtra("customerName");
        customerEmail = getIntent().getStringExtra("customerEmail");
        reservationType = getIntent().getStringExtra("ReservationType");
        // The serializable extra is read only for activity types, and only the activity branches
        // use the field.
        activityBookingRequest = (reservationType.equals("tours") || reservationType.equals("traslados"))
                ? (ActivityBookingRequest) getIntent().getSerializableExtra("activityBooking") : null;
        title_reservation = findViewById(R.id.title_reservation);
        confirmNumberTV = findViewById(R.id.confirm_number_tv);
        statusTV = findViewById(R.id.status_message_tv);
        hotelNameTV = findViewById(R.id.tv_hotel_name);
        addressTV = findViewById(R.id.tv_address_hotel);
        cityTV = findViewById(R.id.tv_city);
        roomTitle = findViewById(R.id.tv_room_title);
        checkInTitle = findViewById(R.id.tv_title_checkin);
        checkOutTitle = findViewById(R.id.tv_title_checkout);
        roomType = findViewById(R.id.tv_room_type);
        guestsTV = findViewById(R.id.tv_guests);
        checkInTV = findViewById(R.id.tv_check_in);
        checkOutTV = findViewById(R.id.tv_check_out);
        ivaText = findViewById(R.id.iva_data_payment_text);
        nameTV = findViewById(R.id.name_tv);
        emailTV = findViewById(R.id.email_tv);
        phoneTV = findViewById(R.id.phone_tv);
        countryTV = findViewById(R.id.country_tv);
        requestTV = findViewById(R.id.special_request_tv);
        infoNewNights = findViewById(R.id.info_new_nights);
        subtotalDataPaymentTextPrice = findViewById(R.id.subtotal_data_payment_text_price);
        totalDataPaymentTextPrice = findViewById(R.id.total_data_payment_text_price);
        rateDataPaymentText = findViewById(R.id.rate_data_payment_text);
        viewIconStatus = findViewById(R.id.view_icon_status);
        successfulOperation = findViewById(R.id.successfull_operation);

        Button finishButton = findViewById(R.id.finish_button);
        // Starts DashboardActivity with a plain Intent and no flags. This activity never calls
        // finish here.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DisplayActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the parameters that both endpoints share, then adds the identifier keys for the type.
     * ignoreCache is always sent as true.
     */
    private void fillMap() {
        displayMap = new HashMap<>();
        displayMap.put("customerName", customerName);
        displayMap.put("customerEmail", customerEmail);
        displayMap.put("language", Utils.getLocaleLanguage());
        displayMap.put("currency", PrefsUtils.getCurrencyCode());
        displayMap.put("ignoreCache", true);

        // A type other than the three listed adds no identifier key.
        switch (reservationType) {
            case "hoteles":
                displayMap.put("confirmNumber", confirmationNumber);
                break;

            case "tours":
            case "traslados":
                // For activities, the confirmation number is sent as reservationId together with
                // the booking's transaction id. The paymentError and reservationError flags are
                // both always sent as true.
                displayMap.put("reservationId", confirmationNumber);
                displayMap.put("transactionId", activityBookingRequest.getTransactionId());
                displayMap.put("paymentError", true);
                displayMap.put("reservationError", true);
                break;
        }
    }

    /**
     * Shows the progress bar and enqueues one of two calls with the same map. Each callback hides
     * the bar again. An unmatched type sends nothing and leaves the bar showing.
     */
    private void callApiDisplay() {
        progressBar.setVisibility(View.VISIBLE);

        switch (reservationType) {
            case "hoteles":
                ApiClient.getApiService(getBaseContext()).getDisplay(displayMap)
                        .enqueue(new Callback<DisplayResponse>() {
                            @Override
                            public void onResponse(Call<DisplayResponse> call, Response<DisplayResponse> response) {
                                // isSuccessful means an HTTP 2xx status. Any other status shows
                                // the error_conexion snackbar, and nothing is filled or saved.
                                if (response.isSuccessful()) {
                                    displayResponse = response.body();
                                    // setData runs before saveReservationInfo, so a booking is
                                    // stored only after its details have been drawn.
                                    setData();
                                    saveReservationInfo();
                                } else {
                                    // The snackbar is anchored to the progress bar view, which is
                                    // still attached at this point.
                                    Snackbar.make(progressBar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_LONG).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<DisplayResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                String message = getResources().getString(R.string.connection_error);
                                Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        });
                break;

            case "tours":
            case "traslados":
                ApiClient.getApiService(getBaseContext()).getActivityDisplay(displayMap)
                        .enqueue(new Callback<ActivityDisplayResponse>() {
                            @Override
                            public void onResponse(Call<ActivityDisplayResponse> call, Response<ActivityDisplayResponse> response) {
                                if (response.isSuccessful()) {
                                    activityDisplayResponse = response.body();
                                    setData();
                                    saveReservationInfo();
                                } else {
                                    Snackbar.make(progressBar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_LONG).show();
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<ActivityDisplayResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                // A transport failure in the activity branch shows the same
                                // error_conexion snackbar as a non-2xx status.
                                Snackbar.make(progressBar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_LONG).show();
                            }
                        });
                break;
        }
    }

    /**
     * Reads the saved reservation list as JSON, puts the new entry at index 0 so the newest comes
     * first, and writes the whole list back. Gson returns null for a missing or empty preference,
     * so a fresh list is started instead. Entries are not checked for duplicates, so every
     * successful response adds one.
     */
    private void saveReservationInfo() {
        List<Reservation> reservationList = Utils.GSON().fromJson(PrefsUtils.getReservationParams(), new TypeToken<List<Reservation>>() {
        }.getType());
        if (reservationList == null) {
            reservationList = new ArrayList<>();
        }

        switch (reservationType) {
            case "tours":
            case "traslados":
                // Activity entries use the four-argument Reservation constructor, which includes
                // the transaction id needed to look them up again.
                reservationList.add(0, new Reservation(confirmationNumber, customerName, customerEmail, activityBookingRequest.getTransactionId()));
                PrefsUtils.saveReservationsParams(Utils.GSON().toJson(reservationList));
                break;

            default:
                reservationList.add(0, new Reservation(confirmationNumber, customerName, customerEmail));
                PrefsUtils.saveReservationsParams(Utils.GSON().toJson(reservationList));
                break;
        }
    }

    /**
     * Relabels the shared layout, fills it from whichever response matches the type, and finally
     * shows the container. Headline fields come only from the first result and its first event or
     * room.
     */
    private void setData() {
        long nights = 0;
        String formatted_dates = "";

        setDisplayViews();

        switch (reservationType) {
            case "tours":
            case "traslados":
                // Only the first result is used, and its first event supplies the name, place and
                // date.
                Result result = activityDisplayResponse.getResult().get(0);
                com.selvivio.cubatravel.api.models.activities.display.Reservation reservation = result.getReservation();
                // Joins the first provider code and the reservation id. For example, code "AB" and
                // id 42 give "AB;42".
                confirmNumberTV.setText(activityDisplayResponse.getProvider().get(0).getCode() + ";" + reservation.getId());
                hotelNameTV.setText(reservation.getEvents().get(0).getActivityName());
                addressTV.setText(reservation.getEvents().get(0).getName());
                cityTV.setText(reservation.getEvents().get(0).getCity() + ", " + reservation.getEvents().get(0).getCountry() + ".");
                // The status is converted to a string because setStatusView matches the string
                // cases "1" to "4".
                setStatusView(reservation.getStatus().toString());

                String travelersSummary = "";
                int totalPax = 0;
                // Each DayPrice of each event gives a "name: quantity" line. For rates with
                // quantities 2 and 1, there are two lines and a traveler total of 3.
                for (int i = 0; i < reservation.getEvents().size(); i++) {
                    for (DayPrice dayPrice : reservation.getEvents().get(i).getDayPrice()) {
                        travelersSummary += dayPrice.getName() + ": " + dayPrice.getQuantity() + "\n";
                        totalPax += dayPrice.getQuantity().intValue();
                    }
                }
                roomType.setText(travelersSummary);
                guestsTV.setText(String.valueOf(totalPax));
                // Only the start date is shown, because setDisplayViews hides the check-out row
                // for activities.
                checkInTV.setText(Utils.toddMMyyyy(reservation.getEvents().get(0).getStartDate()));

                TextView title_subtotal = findViewById(R.id.tv_subtotal);
                TextView title_tax = findViewById(R.id.tv_tax);
                // The subtotal and tax rows are relabeled as authorization number and reference.
                title_subtotal.setText(getResources().getString(R.string.text_AuthNo));
                title_tax.setText(getResources().getString(R.string.text_reference));
                final String code = result.getReservation().getConfirmationNumber();
                // A null bank reference is treated as empty, which takes the branch that hides the
                // tax row.
                final String bankReference = reservation.getPaymentDetails().getBankReference() != null ? reservation.getPaymentDetails().getBankReference() : "";
                subtotalDataPaymentTextPrice.setText(code);

                if (bankReference.length() > 0) {
                    ivaText.setText(reservation.getPaymentDetails().getBankReference());
                } else {
                    findViewById(R.id.rl_tax_container).setVisibility(View.GONE);
                }

                RelativeLayout rl_basePrice_container = findViewById(R.id.rl_basePrice_container);
                TextView basePriceTxt = findViewById(R.id.tv_basePrice);
                // The base-price row is shown only when the payment currency differs from the
                // event's base currency. For example, a payment in EUR on a USD event shows the
                // base total followed by " USD".
                if (!reservation.getPaymentDetails().getCurrency().equals(activityBookingRequest.getEvent_base_currency())) {
                    rl_basePrice_container.setVisibility(View.VISIBLE);
                    basePriceTxt.setText(activityBookingRequest.getEvent_total_base().toString() + " " + activityBookingRequest.getEvent_base_currency());
                }

                totalDataPaymentTextPrice.setText(reservation.getPaymentDetails().getAmount().toString());
                rateDataPaymentText.setText(getResources().getString(R.string.show_rates_currency) + ": " + reservation.getPaymentDetails().getCurrency());
                nameTV.setText(customerName);
                emailTV.setText(customerEmail);
                // The phone comes from the first result's customer. The country and
                // special-request views stay hidden for activities.
                phoneTV.setText(activityDisplayResponse.getResult().get(0).getCustomer().getHomePhone());

                container.setVisibility(View.VISIBLE);
                break;

            default:
                com.selvivio.cubatravel.api.models.hotels.Result hotelResult = displayResponse.getResult().get(0);
                confirmNumberTV.setText(hotelResult.getConfirmationNumber());
                hotelNameTV.setText(hotelResult.getDetails().getName());
                addressTV.setText(hotelResult.getDetails().getAddress());
                cityTV.setText(hotelResult.getDetails().getCity());
                setStatusView(hotelResult.getStatus());

                // The booking passed from the previous screen supplies the number of rooms,
                // check-in and check-out as yyyyMMdd strings, and the rate detail used as a
                // fallback night count.
                String jsonHotelBooking = getIntent().getStringExtra("jsonHotelBooking");
                HotelBooking hotelBooking = Utils.GSON().fromJson(jsonHotelBooking, HotelBooking.class);
                // Only the first room's name is used. For example, 2 rooms named "Double" display
                // "2 Double".
                String numRooms = hotelBooking.getRooms() + " " + hotelResult.getDetails().getRooms().get(0).getName();
                roomType.setText(numRooms);
                // The guest count is the occupation quantity of the first room only.
                String occupation = hotelResult.getDetails().getRooms().get(0).getOccupation().getQuantity().toString();
                guestsTV.setText(occupation);

                Date check_in, check_out;
                boolean parsing_ok = true;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // Parsed and shown in UTC, so a daylight-saving change in the device's zone leaves
                // every night a whole day.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    check_in = dateFormat.parse(hotelBooking.getCheckIn());
                    check_out = dateFormat.parse(hotelBooking.getCheckOut());
                    // The same formatter is reused with a display pattern, so the UTC zone set
                    // above also applies to the formatted dates.
                    dateFormat.applyPattern("dd/MMM/yyyy");
                    formatted_dates = dateFormat.format(check_in);
                    checkInTV.setText(formatted_dates);
                    formatted_dates = dateFormat.format(check_out);
                    checkOutTV.setText(formatted_dates);

                    // TimeUnit.convert truncates toward zero, so only whole days count:
                    // 259,200,000 ms gives 3 nights.
                    final long diff = check_out.getTime() - check_in.getTime();
                    nights = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    formatted_dates = nights + " " + getString(R.string.total_nights);
                } catch (ParseException e) {
                    // When the dates cannot be parsed, the night count falls back to the number of
                    // rate detail entries. For example, three entries give "3 " followed by the
                    // total_nights text. With no entries, nights stays 0.
                    parsing_ok = false;
                    if ((hotelBooking != null) && (hotelBooking.getRate() != null) && (hotelBooking.getRate().getDetail() != null) && (hotelBooking.getRate().getDetail().size() > 0)) {
                        nights = hotelBooking.getRate().getDetail().size();
                        formatted_dates = nights + " " + getString(R.string.total_nights);
                    }
                }
                if (!parsing_ok) {                //Si no podemos parsear el formato de fecha
                    // The server's raw check-in and check-out strings are shown unformatted.
                    checkInTV.setText(hotelResult.getCheckIn());
                    checkOutTV.setText(hotelResult.getCheckOut());
                }
                // Only a positive count is shown. Same-day dates, reversed dates or an empty
                // fallback never make this view visible here.
                if(nights > 0) {
                    infoNewNights.setText(formatted_dates);
                    infoNewNights.setVisibility(View.VISIBLE);
                }

                // String.format without a Locale uses the device's default locale, so 1234.5 shows
                // as "$1234.50" in English and "$1234,50" in Spanish. The subtotal and the total
                // show the same price total.
                String subtotal = "$" + String.format("%.2f", hotelResult.getDetails().getPrice().getTotal());
                subtotalDataPaymentTextPrice.setText(subtotal);
                totalDataPaymentTextPrice.setText(subtotal);
                String currency = getString(R.string.show_rates_currency) + " " + hotelResult.getDetails().getPrice().getCurrency();
                rateDataPaymentText.setText(currency);
                nameTV.setText(customerName);
                emailTV.setText(customerEmail);
                phoneTV.setText(hotelResult.getCustomer().getHomePhone());
                countryTV.setText(hotelResult.getCustomer().getCountry());
                requestTV.setText(hotelResult.getDetails().getRooms().get(0).getSpecialRequest());

                container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Both branches set every relabeled or toggled view explicitly, so the result does not depend
     * on the layout defaults.
     */
    private void setDisplayViews() {
        switch (reservationType) {
            case "tours":
            case "traslados":
                title_reservation.setText(getResources().getString(R.string.title_activity));
                roomTitle.setText(getResources().getString(R.string.travelers_resume));
                checkInTitle.setText(getResources().getString(R.string.activity_date));
                checkOutTitle.setVisibility(View.GONE);
                checkOutTV.setVisibility(View.GONE);
                countryTV.setVisibility(View.GONE);
                requestTV.setVisibility(View.GONE);
                break;
            default:
                title_reservation.setText(getResources().getString(R.string.hotel_room));
                roomTitle.setText(getResources().getString(R.string.room_kind));
                checkInTitle.setText(getResources().getString(R.string.hint_check_in));
                checkOutTitle.setVisibility(View.VISIBLE);
                checkOutTV.setVisibility(View.VISIBLE);
                countryTV.setVisibility(View.VISIBLE);
                requestTV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps status codes "1" to "4" to an icon, a message and a color. Only "1" also shows the
     * successful-operation banner. Any other value leaves these views as the layout defines them.
     */
    private void setStatusView(String status) {
        switch (status) {
            case "1":   //Confirmed
                viewIconStatus.setBackgroundResource(R.drawable.ic_check_circle_green);
                statusTV.setText(getResources().getString(R.string.status_confirmed_message));
                statusTV.setTextColor(getResources().getColor(R.color.reservedColor));
                successfulOperation.setVisibility(View.VISIBLE);
                break;
            case "2":   //Reserved
                viewIconStatus.setBackgroundResource(R.drawable.ic_check_circle_green);
                statusTV.setText(getResources().getString(R.string.status_reserved_message));
                statusTV.setTextColor(getResources().getColor(R.color.reservedColor));
                break;
            case "3":   //Cancelled
                viewIconStatus.setBackgroundResource(R.drawable.ic_cancelled);
                statusTV.setText(getResources().getString(R.string.status_canceled_message));
                statusTV.setTextColor(getResources().getColor(R.color.colorRedLight));
                break;
            case "4":   //Pending
                viewIconStatus.setBackgroundResource(R.drawable.ic_pending);
                statusTV.setText(getResources().getString(R.string.status_pending_message));
                statusTV.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /**
     * The empty override does not call super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item calls onBackPressed, which does nothing, and the superclass then handles
        // the item.
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
