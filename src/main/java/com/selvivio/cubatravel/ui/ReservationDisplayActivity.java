/*
 * Shows the details of one hotel reservation. The data comes from a Result object parsed from the
 * "jsonDisplay" intent extra and is written into read-only text views. onCreate runs loadJson,
 * initUI and setData in that order: setData needs both the parsed object and the views found by
 * initUI. The finish button from the shared layout is hidden on this screen.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.utils.Utils;

public class ReservationDisplayActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Parsed reservation; setData reads it through getDetails and getCustomer, and the first room
     * must exist.
     */
    private Result display;
    private TextView statusTV;
    private TextView confirmNumberTV;
    private TextView hotelNameTV;
    private TextView addressTV;
    private TextView cityTV;
    private TextView roomTypeTV;
    private TextView guestsTV;
    private TextView checkInTV;
    private TextView checkOutTV;
    private TextView infoNewNights;
    private TextView subtotalDataPaymentTextPrice;
    private TextView totalDataPaymentTextPrice;
    private TextView rateDataPaymentText;
    private View viewIconStatus;
    private TextView nameTV;
    private TextView emailTV;
    private TextView phoneTV;
    private TextView countryTV;
    private TextView requestTV;
    private TextView totalTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_display);

        loadJson();
        initUI();
        setData();
    }

    private void loadJson() {
        String jsonDisplay = getIntent().getStringExtra("jsonDisplay");
        display = Utils.GSON().fromJson(jsonDisplay, Result.class);
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.reservation_info));

        confirmNumberTV = findViewById(R.id.confirm_number_tv);
        statusTV = findViewById(R.id.status_message_tv);
        hotelNameTV = findViewById(R.id.tv_hotel_name);
        addressTV = findViewById(R.id.tv_address_hotel);
        cityTV = findViewById(R.id.tv_city);
        roomTypeTV = findViewById(R.id.tv_room_type);
        guestsTV = findViewById(R.id.tv_guests);
        checkInTV = findViewById(R.id.tv_check_in);
        checkOutTV = findViewById(R.id.tv_check_out);
        infoNewNights = findViewById(R.id.info_new_nights);

        subtotalDataPaymentTextPrice = findViewById(R.id.subtotal_data_payment_text_price);
        totalDataPaymentTextPrice = findViewById(R.id.total_data_payment_text_price);
        rateDataPaymentText = findViewById(R.id.rate_data_payment_text);

        viewIconStatus = findViewById(R.id.view_icon_status);

        nameTV = findViewById(R.id.name_tv);
        emailTV = findViewById(R.id.email_tv);
        phoneTV = findViewById(R.id.phone_tv);
        countryTV = findViewById(R.id.country_tv);

        requestTV = findViewById(R.id.special_request_tv);

        Button finishButton = findViewById(R.id.finish_button);
        // The layout includes a finish button, but this screen hides it and relies on the toolbar
        // arrow to leave.
        finishButton.setVisibility(View.GONE);
    }

    private void setData() {
        setStatusView(display.getStatus());
        confirmNumberTV.setText(display.getConfirmationNumber());
        // Room type, guest count and special request all come from the first room only; other
        // rooms are not shown.
        String roomTypeName = display.getDetails().getRooms().get(0).getName();
        hotelNameTV.setText(display.getDetails().getName());
        addressTV.setText(display.getDetails().getAddress());
        cityTV.setText(display.getDetails().getCity());
        roomTypeTV.setText(roomTypeName);
        String guests = display.getDetails().getRooms().get(0)
                .getOccupation().getQuantity().toString();
        guestsTV.setText(guests);
        checkInTV.setText(display.getCheckIn());
        checkOutTV.setText(display.getCheckOut());
        // Formats with the default locale to two decimals: a total of 125.5 gives "$125.50", or
        // "$125,50" in a locale that uses a decimal comma.
        String price = "$" + String.format("%.2f", display.getDetails().getPrice().getTotal());
        subtotalDataPaymentTextPrice.setText(price);
        // Subtotal and total show the same value, since only one total is read.
        totalDataPaymentTextPrice.setText(price);
        // Joins the rates label and the currency from the price details with a single space.
        String currency = getString(R.string.show_rates_currency) + " "
                + display.getDetails().getPrice().getCurrency();
        rateDataPaymentText.setText(currency);
        // First and last name are joined with one space.
        String fullName = display.getCustomer().getFirstName() + " "
                + display.getCustomer().getLastName();
        nameTV.setText(fullName);
        emailTV.setText(display.getCustomer().getEmail());
        phoneTV.setText(display.getCustomer().getHomePhone());
        countryTV.setText(display.getCustomer().getCountry());
        requestTV.setText(display.getDetails().getRooms().get(0).getSpecialRequest());
    }

    /**
     * Maps the status string to a message, a text color and, for "1" and "2", a status icon. "3"
     * and "4" leave the icon as laid out. Any other value, such as "5", changes neither view.
     */
    private void setStatusView(String status) {
        switch (status) {
            case "1": {
                viewIconStatus.setBackgroundResource(R.drawable.ic_check_circle_green);

                statusTV.setText(getResources().getString(R.string.status_confirmed_message));
                // getColor(int) on Resources applies no theme.
                statusTV.setTextColor(getResources().getColor(R.color.reservedColor));
                break;
            }
            case "2": {
                viewIconStatus.setBackgroundResource(R.drawable.ic_check_circle_red);

                statusTV.setText(getResources().getString(R.string.status_reserved_message));
                statusTV.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            }
            case "3": {
                statusTV.setText(getResources().getString(R.string.status_canceled_message));
                statusTV.setTextColor(getResources().getColor(R.color.colorRedLight));
                break;
            }
            case "4": {
                statusTV.setText(getResources().getString(R.string.status_pending_message));
                statusTV.setTextColor(getResources().getColor(R.color.orange));
                break;
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
