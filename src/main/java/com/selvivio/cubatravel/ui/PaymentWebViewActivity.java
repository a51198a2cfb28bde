/*
 * Runs the payment step of a booking. It reads a payment response, a reservation type and customer
 * data from the launching intent, then opens the payment URL in a WebView or hands it to another
 * app. It then polls the payment state until it can sell the reservation or must give up. Each
 * state reply goes through statusCases, which starts another delayed poll, builds a sell request
 * for callAPISell, or ends the screen with RESULT_CANCELED. The fields status, transactionId and
 * delay carry data between these asynchronous steps.
 */
package com.selvivio.cubatravel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.activities.response.ActivitySellResponse;
import com.selvivio.cubatravel.api.models.activities.sell.ActivitySellRequest;
import com.selvivio.cubatravel.api.models.hotels.HotelSellRequest;
import com.selvivio.cubatravel.api.models.hotels.HotelSellResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentStateResponse;
import com.selvivio.cubatravel.api.models.payment.ResultState;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.hotels.DisplayActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentWebViewActivity extends AppCompatActivity {
    private String jsonContactInfo;
    private String URL = "";
    private String paymentMethod;
    private String paymentURL;
    private Toolbar toolbar;
    private WebView webView;
    private ProgressBar progressBar;
    private PaymentResponse paymentResponse;
    private HotelSellRequest hotelSellRequest;
    private String confirmationNumber;
    /**
     * First entry of the latest state reply's result list; its status is copied into status.
     */
    private ResultState resultState;
    /**
     * Transaction id taken from the latest state reply and put into the sell request; polling
     * itself uses the id from paymentResponse.
     */
    private String transactionId;
    private String customerName;
    private String customerEmail;
    private String jsonBooking;
    /**
     * Status of the last state reply, or -1 when the call failed or returned no usable result;
     * statusCases branches on it.
     */
    private int status;
    private String reservationType;
    private ActivityBookingRequest activityBookingRequest;
    private ActivitySellRequest activitySellRequest;
    /**
     * Wait in milliseconds before the next scheduled state poll; it starts at 0 and is changed by
     * loadURL and checkStatus.
     */
    private int delay;
    /**
     * Chosen by the caller for the TFM and TMLC methods: true shows the URL in the WebView, false
     * shares it with another app; for other methods it stays false.
     */
    private boolean useQRforTFM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);

        progressBar = findViewById(R.id.progress);

        // The order matters: loadJson may start polling at once, and the poll results rely on
        // reservationType and the customer fields that init reads.
        setupToolbar();
        init();
        loadJson();
    }

    private void loadJson() {
        Bundle bundle;

        String jsonPayment = getIntent().getStringExtra("jsonPayment");
        paymentResponse = Utils.GSON().fromJson(jsonPayment, PaymentResponse.class);
        // Only the URL of the first result entry is used.
        URL = paymentResponse.getResult().get(0).getUrl();

        bundle = getIntent().getExtras();
        paymentMethod = bundle.getString("payment_method");
        if (!bundle.isEmpty()) {
            // For every method except TFM and TMLC, useQRforTFM keeps its default of false.
            if (paymentMethod.equals("TFM") || paymentMethod.equals("TMLC"))
                useQRforTFM = bundle.getBoolean("SelectedUserWayForTFM");
        }

        switch (paymentMethod) {
            case "CXC":
            case "CXCIP": {
                // delay is still 0 here, so the first state poll runs on the next handler turn.
                checkStatus();
                break;
            }
            case "TMLC":
            case "TFM": {
                if (useQRforTFM) {
                    loadURL(URL);
                } else {
                    Intent paymentIntentTM = new Intent();
                    paymentIntentTM.setAction(Intent.ACTION_SEND);
                    paymentIntentTM.putExtra(Intent.EXTRA_TEXT, URL);
                    paymentIntentTM.setType("text/plain");
                    paymentIntentTM.setPackage("cu.etecsa.cubacel.tr.tm");
                    startActivity(Intent.createChooser(paymentIntentTM, null));
                }
                break;
            }
            default: {
                loadURL(URL);
                break;
            }
        }
    }

    private void init() {
        reservationType = getIntent().getStringExtra("ReservationType");
        jsonContactInfo = getIntent().getStringExtra("jsonContactInfo");
        confirmationNumber = getIntent().getStringExtra("confirmNumber");
        customerName = getIntent().getStringExtra("customerName");
        customerEmail = getIntent().getStringExtra("customerEmail");

        // Only "hoteles", "tours" and "traslados" read a booking extra; any other type leaves both
        // booking fields null.
        switch (reservationType) {
            case "hoteles": {
                jsonBooking = getIntent().getStringExtra("jsonHotelBooking");
                break;
            }
            case "tours":
            case "traslados": {
                activityBookingRequest = (ActivityBookingRequest) getIntent()
                        .getSerializableExtra("activityBooking");
                break;
            }
        }

        webView = findViewById(R.id.web_view);
        // Kept hidden until the first page commits, so the progress bar shows in its place while
        // loading.
        webView.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.title_payment));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void loadURL(String url) {
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the payment page; images load without waiting for user action.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            // some methods for show progressBar
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including redirects inside the payment flow, so the
                // bar reappears on each navigation.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // Shows the page only once its content is visible, swapping the progress bar for
                // the WebView.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.loadUrl(url);

        // Gives the user 15000 ms on the payment page before the first state poll.
        delay = 15000;
        checkStatus();
    }

    /**
     * Schedules a single getState call after the current delay, then sets delay to 5000 for every
     * later call. From loadURL the waits are 15000, 5000, 5000…; from the CXC path they are 0,
     * 5000, 5000… A call that falls due once the screen is finishing is not made.
     */
    private void checkStatus() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing())
                    callAPIStatus();
            }
        }, delay);
        delay = 5000;
    }

    /**
     * Handles one state reply. Status 1 sells the reservation, status 4 polls again, and any other
     * value, including -1, cancels. For example, a failed network call sets status to -1, which
     * reaches the default branch and returns paymentError -1 to the caller. A reservation type
     * outside the three handled ones matches no case, so nothing is done and polling stops.
     */
    private void statusCases() {
        switch (reservationType) {
            case "tours":
            case "traslados": {
                switch (status) {
                    case 1: {
                        activitySellRequest = new ActivitySellRequest();
                        activitySellRequest.setTransactionId(transactionId);
                        // The sell request is marked on hold and priced in the currency stored in
                        // preferences.
                        activitySellRequest.setOnHold(true);
                        activitySellRequest.setCurrency(PrefsUtils.getCurrencyCode());
                        activitySellRequest.setConfirmNumber(confirmationNumber);
                        activitySellRequest.setEmail(customerEmail);
                        activitySellRequest.setName(customerName);
                        callAPISell();
                        break;
                    }
                    case 4: {
                        // Each repeat waits 5000 ms, so a status that stays at 4 keeps polling
                        // until the screen finishes.
                        checkStatus();
                        break;
                    }
                    default: {
                        // Reuses the intent that started this screen as the result, so the caller
                        // gets back its own extras plus the contact info and the status code under
                        // paymentError.
                        Intent intent = getIntent();
                        intent.putExtra("jsonContactInfo", jsonContactInfo);
                        intent.putExtra("paymentError", status);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        break;
                    }
                }
                break;
            }
            case "hoteles": {
                switch (status) {
                    case 1: {
                        hotelSellRequest = new HotelSellRequest();
                        hotelSellRequest.setTransactionId(transactionId);
                        hotelSellRequest.setOnHold(true);
                        hotelSellRequest.setCurrency(PrefsUtils.getCurrencyCode());
                        hotelSellRequest.setConfirmNumber(confirmationNumber);
                        hotelSellRequest.setEmail(customerEmail);
                        hotelSellRequest.setName(customerName);
                        callAPISell();
                        break;
                    }
                    case 4: {
                        checkStatus();
                        break;
                    }
                    default: {
                        Intent intent = getIntent();
                        intent.putExtra("jsonContactInfo", jsonContactInfo);
                        intent.putExtra("paymentError", status);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens the display only on a successful response with a non-empty result. A network failure
     * cancels as a failed state call does. In every other case the activity stays open with no
     * further poll.
     */
    private void callAPISell() {
        switch (reservationType) {
            case "hoteles": {
                ApiClient.getApiService(getBaseContext()).hotelSell(hotelSellRequest).enqueue(new Callback<HotelSellResponse>() {
                    @Override
                    public void onResponse(Call<HotelSellResponse> call, Response<HotelSellResponse> response) {
                        if (response.isSuccessful()) {
                            HotelSellResponse hotelSellResponse = response.body();
                            if (hotelSellResponse.getResult() != null &&
                                    !hotelSellResponse.getResult().isEmpty()) {
                                // Opens the display screen without finishing this one.
                                goToDisplay();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HotelSellResponse> call, Throwable t) {
                        Log.e("HotelSell-Failure", String.valueOf(t.getMessage()));
                        // Setting -1 routes the failure through statusCases to the cancel branch.
                        status = -1;
                        statusCases();
                    }
                });
                break;
            }
            case "tours":
            case "traslados": {
                ApiClient.getApiService(getBaseContext()).activitySell(activitySellRequest).enqueue(new Callback<ActivitySellResponse>() {
                    @Override
                    public void onResponse(Call<ActivitySellResponse> call, Response<ActivitySellResponse> response) {
                        if (response.isSuccessful()) {
                            ActivitySellResponse activitySellResponse = response.body();
                            if (activitySellResponse.getResult() != null &&
                                    !activitySellResponse.getResult().isEmpty()) {
                                goToDisplay();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivitySellResponse> call, Throwable t) {
                        status = -1;
                        statusCases();
                    }
                });
                break;
            }
        }
    }


    /**
     * Passes the confirmation number, customer data, reservation type and the booking extra
     * matching that type to DisplayActivity.
     */
    private void goToDisplay() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, DisplayActivity.class);

        bundle.putString("confirmNumber", confirmationNumber);
        bundle.putString("customerName", customerName);
        bundle.putString("customerEmail", customerEmail);
        switch (reservationType) {
            case "hoteles": {
                bundle.putString("jsonHotelBooking", jsonBooking);
                break;
            }
            case "traslados":
            case "tours": {
                bundle.putSerializable("activityBooking", activityBookingRequest);
                break;
            }
        }
        bundle.putString("ReservationType", reservationType);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void callAPIStatus() {
        // Polls with the transaction id from the original payment response, not the one saved from
        // earlier state replies.
        ApiClient.getApiService(getBaseContext()).getState(paymentResponse.getTransactionId()).enqueue(new Callback<PaymentStateResponse>() {
            @Override
            public void onResponse(Call<PaymentStateResponse> call, Response<PaymentStateResponse> response) {
                PaymentStateResponse paymentStateResponse;

                // isSuccessful accepts any 2xx code, but only exactly 200 is treated as a reply;
                // for example, a 204 sets status to -1 and cancels.
                if (response.isSuccessful() && response.code() == 200) {
                    paymentStateResponse = response.body();
                    if (paymentStateResponse != null) {
                        if (paymentStateResponse.getResult() != null && !paymentStateResponse.getResult()
                                .isEmpty()) {
                            // Only the first state in the result list decides the outcome.
                            resultState = paymentStateResponse.getResult().get(0);
                            status = resultState.getStatus();
                            transactionId = paymentStateResponse.getTransactionId();
                            statusCases();
                        } else {
                            status = -1;
                            statusCases();
                        }
                    } else {
                        status = -1;
                        statusCases();
                    }
                } else {
                    status = -1;
                    statusCases();
                }
            }

            @Override
            public void onFailure(Call<PaymentStateResponse> call, Throwable t) {
                status = -1;
                statusCases();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            sendBack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks for confirmation first.
        sendBack();
    }

    /**
     * Asks the user to confirm leaving the payment. Agreeing returns RESULT_CANCELED with the
     * contact info but no paymentError, which tells a user exit apart from a payment failure.
     * Declining only closes the dialog. Polls already scheduled skip their call once the activity
     * is finishing.
     */
    private void sendBack() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.exit))
                .setPositiveButton(getResources().getString(R.string.agreed),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = getIntent();
                                intent.putExtra("jsonContactInfo", jsonContactInfo);
                                setResult(Activity.RESULT_CANCELED, intent);
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                .setMessage(getResources().getString(R.string.cancel_payment));
        alertDialogBuilder.show();
    }
}
