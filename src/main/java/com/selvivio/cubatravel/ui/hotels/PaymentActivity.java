/*
 * Collects a traveler's contact details and payment data for a hotel booking or an activity
 * booking ("tours" or "traslados"), places a hold on the booking, requests a payment and opens the
 * payment web view. onCreate reads the booking, the price data and the chosen payment provider
 * from the intent, builds the views, fills the totals and shows the payment box that matches the
 * provider. Pressing complete checks the terms switch, the contact fields and the provider's own
 * fields. fillTravelerInfo then builds the contact and calls callApiHold, or calls
 * fillPaymentRequest directly once doHold is false. The hold's success handler stores
 * confirmationNumber and calls fillPaymentRequest, which sends the request through
 * callApiPaymentPymnt; goToWebViewActivity forwards the response. reservationType selects the
 * branch in nearly every method, and onActivityResult locks the form after a cancelled payment.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.hold.ActivityHoldResponse;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.hotels.BookingRequest;
import com.selvivio.cubatravel.api.models.hotels.Contact;
import com.selvivio.cubatravel.api.models.hotels.HoldResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.payment.PaymentAvailableResponse;
import com.selvivio.cubatravel.api.models.payment.PaymentRequest;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.api.models.payment.ResultPayment;
import com.selvivio.cubatravel.api.models.payment.ResultPaymentAvailable;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.PaymentWebViewActivity;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.CreditCardFormatText;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout cardDataBox;
    private RelativeLayout bidaiondoBox;
    private RelativeLayout sabadellBox;
    private RelativeLayout transfermovilBox;
    private View viewPaymentInfo;
    private ProgressBar progressBar;
    private Spinner methodSpn;
    /**
     * Code of the payment method within the selected provider. The spinner listener, the
     * radio-group listener and the single-provider availability branch set it.
     */
    private String methodType;
    private EditText phoneNumber;
    private EditText cardNumber;
    private EditText cardCVC;
    private EditText monthExpires;
    private EditText yearExpires;
    private RelativeLayout rlSubtotal, rlTax;
    private CreditCardFormatText cardFormatText;
    private TextView subtotalDataPaymentTextPrice;
    private TextView totalDataPaymentTextPrice;
    private TextView rateDataPaymentText;
    private TextView totalTV;
    private Switch termsSwitch;
    private LinearLayout switchBox;
    private EditText nameET, lastNameET, emailET, phoneET, countryET, specialRequestET;
    private Button completeButton;
    private BookingRequest bookingRequest;
    /**
     * Built as "UV;" plus the identifier from a successful hold response. goToWebViewActivity
     * forwards it, so it is null if no hold succeeded in this activity instance.
     */
    private String confirmationNumber;
    /**
     * Query parameters for the payment-availability request, rebuilt from scratch by fillMap.
     */
    private Map<String, Object> map;
    private View subtotalDivider;
    private HotelBooking hotelBooking;
    private String currency;
    private TextView tv_currency_message;
    /**
     * Space-separated total for activities. setInfo shows the first two tokens as the total and
     * the third as the rates currency, so the string needs at least three tokens.
     */
    private String actTotal;
    private PaymentAvailableResponse availableResponse;
    private String providerCode;
    private ImageView pmLogo;
    private TextView errorTV;
    private CheckBox copyCellPhone;
    private String cardExpires;
    private String transactionId;
    /**
     * Provider chosen on the previous screen, parsed from the "selectedPaymentMethod" extra.
     * onCreate, onCompleteButtonClick, fillPaymentRequest and goToWebViewActivity all read its
     * code, and fillPaymentRequest also reads its method list.
     */
    private ResultPaymentAvailable resultPaymentAvailable;
    private PaymentRequest paymentRequest;
    private Contact contact;
    /**
     * Set to true once a provider is shown or picked through the availability flow; onCreate
     * resets it to false.
     */
    private boolean paymentMethodIsSelected;
    /**
     * Hotel rules result. It supplies the property and provider references for fillMap and the
     * price total for setInfo, so it is only filled on the hotel path.
     */
    private Result rulesResult;
    /**
     * Transfer-mode dialog, created once in initUI and shown again on each valid TFM/TMLC submit.
     */
    private Dialog tfmWayAlert;
    /**
     * True when the user picks the QR option in tfmWayAlert. It reaches the web view as
     * "SelectedUserWayForTFM" and defaults to false.
     */
    private boolean useQRforTFM;

    /**
     * While true, submitting places a new hold before paying. onActivityResult clears it after a
     * cancelled payment, so later submits reuse the existing hold and go straight to
     * fillPaymentRequest.
     */
    private boolean doHold = true;
    /**
     * Starts as an empty request so the field is never null. For activities, loadData replaces it
     * with the serialized extra.
     */
    private ActivityBookingRequest actBookingReq = new ActivityBookingRequest();
    /**
     * One of "tours", "traslados" or "hoteles". loadData substitutes "hoteles" when the extra is
     * missing. Any other value takes the hotel default branch in most switches, but
     * goToWebViewActivity only adds customer extras for the three named values.
     */
    private String reservationType;
    /**
     * HTML terms text for activities, converted to plain text when the terms dialog opens.
     */
    private String actPolitics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initUI reads reservationType, so loadData runs first. fillMap
        // and setInfo need both the loaded data and the views. setPaymentInterface runs last
        // because initUI hides every payment box before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        progressBar = findViewById(R.id.progress);

        // Nothing is selected yet; only the availability flow sets this to true.
        paymentMethodIsSelected = false;

        loadData();

        initUI();

        fillMap();

        setInfo();

        // Uses the provider passed in the intent. With an unlisted code, every payment box stays
        // hidden.
        setPaymentInterface(resultPaymentAvailable.getCode(), resultPaymentAvailable);
    }

    /**
     * Builds the availability parameters. Activities send the first booking event's id, the
     * company id and productType "1". Hotels send "providerReference;propertyNumber" and
     * productType "4". For example, reference "ABC" and property "123" give "ABC;123".
     */
    private void fillMap() {
        map = new HashMap<>();
        switch (reservationType){
            case "tours":
            case "traslados":
                map.put("activityId", actBookingReq.getBookingEvents().get(0).getId());
                map.put("propertyNumber", actBookingReq.getCompanyId());
                map.put("productType", "1");
                break;
            case "hoteles":
            default:
                String propertNumber = rulesResult.getPropertyNumber();
                // This local shadows the providerCode field, so the field is left unchanged here.
                String providerCode = rulesResult.getProviderReference();
                map.put("propertyNumber", providerCode  + ";" + propertNumber);
                map.put("productType", "4");
        }
    }

    /**
     * Fills the total, the rates-currency line and the base-currency note for the current booking
     * type.
     */
    private void setInfo() {
        switch (reservationType){
            case "tours":
            case "traslados":
                // For example, an actTotal of "$ 150.00 USD" shows "$ 150.00" as the total and the
                // rates label followed by "USD". With fewer than three tokens, indexing money[2]
                // throws.
                String [] money = actTotal.split(" ");
                totalDataPaymentTextPrice.setText(money[0] + " " + money[1]);
                rateDataPaymentText.setText(getString(R.string.show_rates_currency)+ " " + money[2]);
                setBaseCurrencyText(String.valueOf(actBookingReq.getEvent_total_base()), actBookingReq.getEvent_base_currency());
                break;
            case "hoteles":
            default:
                // Formats with two decimals in the default locale, so 245.5 becomes "$245.50"
                // where the decimal mark is a period. Hotels show the same value as both subtotal
                // and total.
                String total = "$" + String.format("%.2f", rulesResult.getPrice().getTotal());
                String rate =  getString(R.string.show_rates_currency) + " " +hotelBooking.getCurrency();
                subtotalDataPaymentTextPrice.setText(total);
                totalDataPaymentTextPrice.setText(total);
                rateDataPaymentText.setText(rate);
                setBaseCurrencyText(hotelBooking.getRate().getTotalBasePrice().toString(), hotelBooking.getRate().getBaseCurrency());
        }
    }

    /**
     * Shows the amount in the base currency only when the user's currency differs from it. The
     * comparison upper-cases only the user's currency, so "usd" against "USD" hides the message,
     * while "USD" against "usd" shows it.
     */
    private void setBaseCurrencyText(String amountBaseCurrency, String baseCurrency) {
        if (!currency.toUpperCase().equals(baseCurrency)){
            tv_currency_message.setVisibility(View.VISIBLE);
            tv_currency_message.setText(getString(R.string.currency_message)+ " " + amountBaseCurrency + " "+baseCurrency);
        }else {
            // INVISIBLE rather than GONE keeps the message's space in the layout.
            tv_currency_message.setVisibility(View.INVISIBLE);
        }
    }

    private void loadData() {

        // A missing extra means a hotel booking.
        reservationType = getIntent().getStringExtra("ReservationType") != null ? getIntent().getStringExtra("ReservationType") : "hoteles";
        String jsonPrices = getIntent().getStringExtra("selectedPaymentMethod");
        // Parsed for every booking type, because onCreate and onCompleteButtonClick read its code
        // unconditionally. Without this extra, onCreate fails.
        resultPaymentAvailable = Utils.GSON().fromJson(jsonPrices, ResultPaymentAvailable.class);
        switch (reservationType) {
            case "tours":
            case "traslados":
                actTotal = getIntent().getStringExtra("actTotal");
                // Replaces the empty default request with the one passed from the activity flow.
                actBookingReq = (ActivityBookingRequest) getIntent().getSerializableExtra("ActivityBookingRequest");
                actPolitics = getIntent().getStringExtra("actPolitics");

                break;
            case "hoteles":
            default:
                String json = getIntent().getStringExtra("jsonHotelBooking");
                hotelBooking = Utils.GSON().fromJson(json, HotelBooking.class);

                String jsonRules = getIntent().getStringExtra("jsonRules");
                rulesResult = Utils.GSON().fromJson(jsonRules, Result.class);

                // The hotel transaction id is reused for both the booking request and the payment
                // request.
                transactionId = hotelBooking.getTransactionId();
        }
    }

    /**
     * Looks up views, sets up the toolbar, wires listeners and hides the parts that do not apply.
     * setInfo and setPaymentInterface rely on these fields afterwards.
     */
    private void initUI() {

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // An empty default title leaves only the custom toolbar title text visible.
        setTitle("");
        toolbarTitle.setText(getResources().getString(R.string.reservation_info));
        toolbarTitle.setVisibility(View.VISIBLE);

        subtotalDataPaymentTextPrice = findViewById(R.id.subtotal_data_payment_text_price);
        totalDataPaymentTextPrice = findViewById(R.id.total_data_payment_text_price);
        rateDataPaymentText = findViewById(R.id.rate_data_payment_text);

        viewPaymentInfo = findViewById(R.id.view_payment_info);

        termsSwitch = findViewById(R.id.terms_switch);
        // The switch can't be toggled directly. It changes only through the dialog opened from
        // switchBox, so accepting the terms always goes through that text.
        termsSwitch.setClickable(false);

        totalTV = findViewById(R.id.total_tv);
        nameET = findViewById(R.id.name_ET);
        lastNameET = findViewById(R.id.last_name_ET);
        emailET = findViewById(R.id.email_ET);
        phoneET = findViewById(R.id.phone_ET);
        countryET = findViewById(R.id.country_ET);
        specialRequestET = findViewById(R.id.request_ET);

        switchBox = findViewById(R.id.switch_box);
        switchBox.setOnClickListener(clickListener);

        completeButton = findViewById(R.id.complete_button);
        completeButton.setOnClickListener(clickListener);

        cardDataBox = findViewById(R.id.card_data_box);
        bidaiondoBox = findViewById(R.id.bidaiondo_box);
        sabadellBox = findViewById(R.id.sabadell_box);
        transfermovilBox = findViewById(R.id.transfermovil_box);
        methodSpn = findViewById(R.id.methods_spn);
        phoneNumber = findViewById(R.id.phone_number_ET);
        cardNumber = findViewById(R.id.card_number_ET);
        // The formatter watches the card number field as the user types.
        cardFormatText = new CreditCardFormatText(cardNumber);
        cardNumber.addTextChangedListener(cardFormatText);
        cardCVC = findViewById(R.id.cvc);
        monthExpires = findViewById(R.id.month);
        yearExpires = findViewById(R.id.year);
        pmLogo = findViewById(R.id.iv_logo_pmselected);
        errorTV = findViewById(R.id.tv_noPaymentMethods);
        copyCellPhone = findViewById(R.id.cb_copyCellphone);
        subtotalDivider = findViewById(R.id.item_divider_horizontal);
        rlSubtotal = findViewById(R.id.rl_subtotal_container);
        rlTax = findViewById(R.id.rl_tax_container);
        tv_currency_message = findViewById(R.id.tv_currency_message);
        // Built once here and reused, so its buttons always act on this activity's current field
        // values.
        tfmWayAlert = chooseWayTFMDialog();

        copyCellPhone.setOnClickListener(clickListener);
        // currency must be set before setInfo calls setBaseCurrencyText, which dereferences it.
        currency = PrefsUtils.getCurrencyCode();
        if(reservationType.equals("tours") || reservationType.equals("traslados")) {
            //en tours y traslados se ocultan subtotal e impuestos
            subtotalDivider.setVisibility(View.GONE);
            rlSubtotal.setVisibility(View.GONE);
            rlTax.setVisibility(View.GONE);

        }
        monthExpires.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the year as soon as the month field holds two characters. This
                // also fires when an edit brings the field back to two characters.
                if (s.length() == 2) {
                    yearExpires.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every payment box starts hidden. setPaymentInterface shows the one that matches the
        // provider.
        hideBntBox();
        hideBdBox();
        hideSdlBox();
        hideTfmBox();
    }

    /**
     * A single listener serves three views and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.switch_box:
                    onSwitchBoxClick();
                    break;

                case R.id.complete_button:
                    onCompleteButtonClick();
                    break;
                case R.id.cb_copyCellphone:
                    // Copies the payment phone into the contact phone once and locks that field.
                    // Later edits to the payment phone are not mirrored, and unchecking clears the
                    // contact phone and unlocks it.
                    if (copyCellPhone.isChecked()) {
                        phoneET.setText(String.valueOf(phoneNumber.getText()));
                        phoneET.setEnabled(false);
                    } else {
                        phoneET.setText("");
                        phoneET.setEnabled(true);
                    }
                    break;

            }

        }
    };

    /**
     * The checks run in order: terms switch, contact fields, then the provider's rule. A failure
     * shows feedback and sends nothing.
     */
    private void onCompleteButtonClick() {


        if (termsSwitch.isChecked()) {

            if (validateInputs()) {

                switch (resultPaymentAvailable.getCode()) {

                    case "TFM":
                    case "TMLC":
                        // The transfer phone must be exactly 8 or 10 characters long, so a
                        // 9-character entry only shows the toast. A valid phone opens the mode
                        // dialog, and that dialog's buttons continue to fillTravelerInfo.
                        if(String.valueOf(phoneNumber.getText()).length() == 8 || String.valueOf(phoneNumber.getText()).length() == 10)
                            tfmWayAlert.show();
                        else
                            Toast.makeText(getBaseContext(), R.string.phone_number_error, Toast.LENGTH_SHORT).show();

                        break;

                    // Only BNT asks for card fields, and all four must be non-empty.
                    case "BNT":

                        if (validateCardInputs()) {
                            fillTravelerInfo();
                        }
                        break;

                    // Any other provider code submits the contact data without further checks.
                    default:
                        fillTravelerInfo();

                }

            }

        } else {

            Snackbar.make(completeButton, getResources().getString(R.string.must_accept_terms_msg), Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Shows the terms for the booking type. Agreeing checks the switch and cancelling unchecks it.
     * Dismissing the dialog another way leaves the switch as it was.
     */
    private void onSwitchBoxClick() {

        String message;

        switch (reservationType){

            case "tours":
            case "traslados":
                message = Utils.html2text(actPolitics);
                break;
            case "hoteles":
            default:
                message =  getResources().getString(R.string.terms_conditions);

        }


        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.terms))

                .setPositiveButton(getResources().getString(R.string.agreed), (dialog, which) -> termsSwitch.setChecked(true))

                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> termsSwitch.setChecked(false))

                .setMessage(message)

                .show();

    }

    /**
     * Builds the payment request from the form and the selected provider, then sends it. Both
     * callApiHold's success handlers call this, and fillTravelerInfo calls it directly when doHold
     * is false.
     */
    private void fillPaymentRequest() {

        paymentRequest = new PaymentRequest();
        switch (reservationType){

            case "tours":
            case "traslados":
                paymentRequest.setTransactionId(actBookingReq.getTransactionId());
                break;
            case "hoteles":
            default:
                paymentRequest.setTransactionId(transactionId);

        }


        // A CVC is sent only when at least 3 characters long, otherwise null.
        String cvc  = String.valueOf(cardCVC.getText()).length()>2? String.valueOf(cardCVC.getText()) : null;

        // A card number is kept only when longer than 15 characters, so a 15-character entry is
        // sent as null.
        String number= String.valueOf(cardNumber.getText()).length()>15?String.valueOf(cardNumber.getText()):null;

        // An empty phone field is sent as null rather than as an empty string.
        String cellphone= String.valueOf(phoneNumber.getText()).length()>0?String.valueOf(phoneNumber.getText()):null;


        // Joins month and year with a slash. Only when both are empty does the result equal "/",
        // which becomes null. "12/" or "/27" is sent as typed.
        cardExpires= monthExpires.getText()+"/"+yearExpires.getText();

        cardExpires=cardExpires.equals("/")?null:cardExpires;

        paymentRequest.setExpire("2");

        paymentRequest.setReturnUrl("https://payments.example/api/payment/loading?color=b50507");

        paymentRequest.setLanguage(Utils.getLocaleLanguage());

        paymentRequest.setErrorUrl("https://payments.example/api/payment/loading?color=b50507");

        // The provider is the one passed in the intent.
        paymentRequest.setProviderCode(resultPaymentAvailable.getCode());

        paymentRequest.setExpires(cardExpires);
        paymentRequest.setCellphone(cellphone);

        // B2B sessions add the user id from the first entry of the logged-in user's results.
        if (Utils.LogedB2B){
                paymentRequest.setUserId(Constants.UserB2B.getResult().get(0).getUserId());
        }


        paymentRequest.setNumber(number);
        paymentRequest.setCvcCode(cvc);

        // The type is taken from the first method listed for the intent's provider.
        paymentRequest.setType(resultPaymentAvailable.getMethods().get(0).getCode());

        callApiPaymentPymnt();

    }

    /**
     * Sends the payment request asynchronously. A successful response goes to goToWebViewActivity.
     * Non-2xx responses and network failures hide the progress bar and bring the form back.
     */
    private void callApiPaymentPymnt (){

        ApiClient.getApiService(getBaseContext()).paymentPymnt(paymentRequest).enqueue(new Callback<PaymentResponse>() {

            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {

                // A 2xx response still carries a body that goToWebViewActivity reads without a
                // null check.
                if (response.isSuccessful()){

                    PaymentResponse paymentResponse;

                    paymentResponse = response.body();

                    goToWebViewActivity(paymentResponse);

                } else {
                    progressBar.setVisibility(View.GONE);
                    viewPaymentInfo.setVisibility(View.VISIBLE);
                    Snackbar.make(toolbar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                viewPaymentInfo.setVisibility(View.VISIBLE);
                Log.e ("ApiPayment-E_F: ",String.valueOf(t.getMessage()));
                Toast.makeText(App.getContext(),getString(R.string.error_conexion),Toast.LENGTH_LONG).show();

            }
        });



    }

    /**
     * Builds the contact from the form and attaches it to the request for the booking type. It
     * then places a hold, or pays at once when doHold is false.
     */
    private void fillTravelerInfo() {
        contact = new Contact();
        contact.setFirstName(nameET.getText().toString());
        contact.setLastName(lastNameET.getText().toString());
        contact.setHomePhone(phoneET.getText().toString());
        contact.setEmail(emailET.getText().toString());
        contact.setSpecialRequest(specialRequestET.getText().toString());
        contact.setCountry(countryET.getText().toString());
        // The country field fills both the country and the country code.
        contact.setCountryCode(countryET.getText().toString());
        // The confirmation email is copied from the email, so the two always match.
        contact.setConfirmEmail(contact.getEmail());
        contact.setAge(0);
        contact.setCountryIdx(0);
        contact.setDialCode("+52");

        // Activities reuse the request loaded from the intent. Hotels get a new BookingRequest on
        // each submit, marked as on hold and carrying the booking's currency.
        switch (reservationType){
            case "tours":
            case "traslados":
                actBookingReq.setCustomer(contact);
                // B2B sessions also send the vendor user id and agency id from the first entry of
                // the user's results.
                if (Utils.LogedB2B){
                    actBookingReq.setVendorUserId(Constants.UserB2B.getResult().get(0).getUserId());
                    actBookingReq.setAgencyId(Constants.UserB2B.getResult().get(0).getAgencyId());
                }
                // The first submit places a hold. After a cancelled payment, doHold is false and
                // this step is skipped.
                if (doHold){
                    callApiHold(null, actBookingReq);
                }else {
                    fillPaymentRequest();
                }
                break;
            case "hoteles":
            default:
                bookingRequest = new BookingRequest();
                bookingRequest.setContact(contact);
                bookingRequest.setTransactionId(transactionId);
                bookingRequest.setOnHold(true);
                bookingRequest.setLanguage(Utils.getLocaleLanguage());
                bookingRequest.setCurrency(hotelBooking.getCurrency());

                if (Utils.LogedB2B){
                    bookingRequest.setVendorUserId(Constants.UserB2B.getResult().get(0).getUserId());
                    bookingRequest.setAgencyId(Constants.UserB2B.getResult().get(0).getAgencyId());
                }
                if (doHold){
                    callApiHold(bookingRequest, null);
                }else {
                    fillPaymentRequest();
                }
        }

    }

    /**
     * Exactly one argument is used, chosen by reservationType: the activity request for tours and
     * transfers, the hotel request otherwise. On success, the form is swapped for the progress bar
     * and confirmationNumber is stored before the payment request is built. On failure, only a
     * message appears and the form stays.
     */
    private void callApiHold(@Nullable BookingRequest bookingRequest, @Nullable ActivityBookingRequest actBookingRequest) {

        switch (reservationType){
            case "tours":
            case "traslados":
                ApiClient.getApiService(getBaseContext()).holdActivityService(actBookingRequest).enqueue(new Callback<ActivityHoldResponse>() {
                    @Override
                    public void onResponse(Call<ActivityHoldResponse> call, Response<ActivityHoldResponse> response) {
                        if (response.isSuccessful()){
                            viewPaymentInfo.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            ActivityHoldResponse holdResponse = response.body();
                            // Activity holds take the reservation id from the first result's
                            // detail.
                            confirmationNumber = "UV;" + holdResponse.getResult().get(0).getDetail().getReservation().getId();
                            fillPaymentRequest();
                        } else {

                            Snackbar.make(toolbar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<ActivityHoldResponse> call, Throwable t) {

                        Snackbar.make(toolbar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_SHORT).show();

                    }
                });
                break;
            case "hoteles":
            default:
                ApiClient.getApiService(getBaseContext()).holdService(bookingRequest).enqueue(new Callback<HoldResponse>() {
                    @Override
                    public void onResponse(Call<HoldResponse> call, Response<HoldResponse> response) {
                        if (response.isSuccessful()){
                            viewPaymentInfo.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            HoldResponse holdResponse = response.body();
                            // Hotel holds take the confirmation number from the first result's
                            // detail.
                            confirmationNumber = "UV;" + holdResponse.getResult().get(0).getDetail().getConfirmationNumber();
                            fillPaymentRequest();
                        } else{

                            Snackbar.make(toolbar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<HoldResponse> call, Throwable t) {

                        Toast.makeText(App.getContext(),getString(R.string.error_conexion),Toast.LENGTH_LONG).show();

                    }
                });
        }


    }

    /**
     * Shows the progress bar and asks which providers apply to the parameters in map. Several
     * providers become radio buttons. A single provider is shown with its logo, selected, and its
     * box displayed. An empty list shows the no-methods message.
     */
    private void callApiPaymentAvailable(Map<String, Object> map) {

        progressBar.setVisibility(View.VISIBLE);

        ApiClient.getApiService(getBaseContext()).getPaymentAvailable(map).enqueue(new Callback<PaymentAvailableResponse>() {
            @Override
            public void onResponse(Call<PaymentAvailableResponse> call, Response<PaymentAvailableResponse> response) {

                if (response.isSuccessful()) {

                    availableResponse = response.body();

                    // Three cases follow: more than one provider, exactly one, or none.
                    if (availableResponse.getResultPaymentAvailable().size() > 0) {

                        if (availableResponse.getResultPaymentAvailable().size() > 1) {

                            pmLogo.setVisibility(View.GONE);
                            findViewById(R.id.radio_group).setVisibility(View.VISIBLE);
                            addRadioButtons();

                        } else {

                            String code = availableResponse.getResultPaymentAvailable().get(0).getCode();
                            pmLogo.setVisibility(View.VISIBLE);
                            findViewById(R.id.radio_group).setVisibility(View.GONE);
                            pmLogo.setImageDrawable(getPaymentImage(code));
                            providerCode = code;
                            methodType = availableResponse.getResultPaymentAvailable().get(0).getMethods().get(0).getCode();

                            ResultPaymentAvailable result = availableResponse.getResultPaymentAvailable().get(0);
                            // Only BD gets the result, because setPaymentInterface needs it to
                            // fill the method spinner. Other codes pass null.
                            switch (providerCode) {

                                case "BD":
                                    setPaymentInterface(providerCode, result);
                                    break;

                                default:
                                    setPaymentInterface(providerCode, null);

                            }

                            paymentMethodIsSelected = true;

                        }


                    } else {

                        findViewById(R.id.radio_group).setVisibility(View.GONE);
                        pmLogo.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);

                    }

                } else {

                    progressBar.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<PaymentAvailableResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Snackbar.make(toolbar, getResources().getString(R.string.error_conexion), Snackbar.LENGTH_SHORT);

            }
        });

    }

    /**
     * Maps a provider code to its logo. BD and TFM/TMLC have their own images, and every other
     * code gets the card logo.
     */
    private Drawable getPaymentImage(String providerCode) {

        Drawable drawable;
        switch (providerCode) {

            case "BD":
                drawable = getResources().getDrawable(R.drawable.ic_bidaiondo);
                break;

            case "TFM":
            case "TMLC":

                drawable = getResources().getDrawable(R.drawable.ic_transfermovil);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ic_visa_master);
                break;
        }

        return drawable;

    }

    /**
     * Adds a horizontal RadioGroup with one button per available provider. Each button's image is
     * the provider's logo, and its tag holds the provider.
     */
    private void addRadioButtons() {

        for (int i = 0; i < 1; i++) {
            RadioGroup rg = new RadioGroup(this); //create the RadioGroup
            rg.setOrientation(LinearLayout.HORIZONTAL);
            rg.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 3.0f);
            layoutParams.gravity = Gravity.CENTER;

            rg.setLayoutParams(layoutParams);

            for (int j = 0; j < availableResponse.getResultPaymentAvailable().size(); j++) {
                RadioButton rb = new RadioButton(this); // create the RadioButton
                // Ids start at 100, so the listener can rebuild each button's id from its child
                // index.
                rb.setId(j + 100);
                // The listener reads the chosen provider back from this tag.
                rb.setTag(availableResponse.getResultPaymentAvailable().get(j));
                RadioGroup.LayoutParams layoutParamsRb = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParamsRb.gravity = Gravity.FILL_HORIZONTAL;
                layoutParamsRb.leftMargin = 8;
                layoutParamsRb.rightMargin = 8;
                rb.setLayoutParams(layoutParamsRb);

                rb.setButtonDrawable(getPaymentImage(availableResponse.getResultPaymentAvailable().get(j).getCode()));

                rg.addView(rb);

            }

            ((ViewGroup) findViewById(R.id.radio_group)).addView(rg); // you add the whole RadioGroup to the layout

            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    final List<RadioButton> rb = new ArrayList<RadioButton>();

                    for (int i = 0; i < group.getChildCount(); i++) {

                        // Finds each button by index plus 100. This assumes children were added in
                        // order with the ids set above.
                        rb.add((RadioButton) findViewById(i + 100));

                        rb.get(i).setBackgroundColor(Color.TRANSPARENT);

                    }

                    RadioButton button = ((RadioButton) findViewById(checkedId));

                    button.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // The checked button's tag gives the provider. Its code and first method
                    // become the current selection, and its payment box is shown.
                    ResultPaymentAvailable result = (ResultPaymentAvailable) findViewById(group.getCheckedRadioButtonId()).getTag();
                    providerCode = result.getCode();
                    methodType = result.getMethods().get(0).getCode();
                    setPaymentInterface(providerCode, result);
                    paymentMethodIsSelected = true;

                }
            });

        }

    }

    /**
     * Shows the box for the provider and hides the other three. CXC and CXCIP hide all four boxes,
     * and an unlisted code changes nothing. For BD with a non-null result, it also fills the
     * method spinner.
     */
    private void setPaymentInterface(String providerCode, ResultPaymentAvailable resultPayment) {

        switch (providerCode) {

            case "TFM":
            case "TMLC":
                showTfmBox();
                hideBntBox();
                hideBdBox();
                hideSdlBox();
                break;

            case "BD":
                showBdBox();
                hideBntBox();
                hideSdlBox();
                hideTfmBox();

                if (resultPayment != null) {

                    List<String> methodsName = new ArrayList<>();

                    // Spinner positions follow getMethods order, so the selection listener can map
                    // a position back to its method code.
                    for (int i = 0; i < resultPayment.getMethods().size(); i++) {
                        methodsName.add(resultPayment.getMethods().get(i).getName());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, methodsName);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    methodSpn.setAdapter(adapter);
                    methodSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Each spinner selection overwrites methodType with the code at the
                            // same position.
                            methodType = resultPayment.getMethods().get(position).getCode();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }

                break;

            case "BNT":
                showBntBox();
                hideBdBox();
                hideSdlBox();
                hideTfmBox();
                break;

            case "SDL":
                showSdlBox();
                hideBntBox();
                hideBdBox();
                hideTfmBox();
                break;

            case "CXC":
            case "CXCIP":
                hideBntBox();
                hideBdBox();
                hideSdlBox();
                hideTfmBox();
                break;

        }

    }

    private void showTfmBox() {

        transfermovilBox.setVisibility(View.VISIBLE);

    }

    private void hideTfmBox() {

        transfermovilBox.setVisibility(View.GONE);

    }

    /**
     * BNT uses the card data box, which holds number, expiry and CVC.
     */
    private void hideBntBox() {

        cardDataBox.setVisibility(View.GONE);

    }

    private void showBntBox() {

        cardDataBox.setVisibility(View.VISIBLE);

    }

    private void showSdlBox() {

        sabadellBox.setVisibility(View.VISIBLE);

    }

    private void hideSdlBox() {

        sabadellBox.setVisibility(View.GONE);

    }

    private void showBdBox() {

        bidaiondoBox.setVisibility(View.VISIBLE);

    }

    private void hideBdBox() {

        bidaiondoBox.setVisibility(View.GONE);

    }

    /**
     * Opens the hotel confirmation screen from a hold response. It reads bookingRequest, so it
     * works only after fillTravelerInfo has built a hotel request.
     */
    public void goToDisplayActivity(HoldResponse holdResponse) {
        viewPaymentInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Uses the same "UV;" prefix that the hold handlers use.
        confirmationNumber = "UV;" + holdResponse.getResult().get(0).getDetail().getConfirmationNumber();

        String customerName = bookingRequest.getContact().getFirstName() + " " + bookingRequest.getContact().getLastName();

        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("confirmNumber", confirmationNumber);
        intent.putExtra("customerName", customerName);
        intent.putExtra("customerEmail", bookingRequest.getContact().getEmail());
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));

        startActivity(intent);

    }

    /**
     * Opens the payment web view with the payment response as JSON, the confirmation number, the
     * provider code and the transfer-mode choice. It adds customer and booking extras for the
     * booking type and starts the screen for a result.
     */
    public void goToWebViewActivity(PaymentResponse paymentResponse) {

        List<ResultPayment> paymentList = paymentResponse.getResult();

        // Reads the first payment result, so the response must contain at least one.
        Log.i ("URL:", "" + paymentList.get(0).getUrl());

        Intent intent = new Intent(this, PaymentWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("jsonPayment", Utils.GSON().toJson(paymentResponse));
        bundle.putString("confirmNumber", confirmationNumber);
        bundle.putString("payment_method",resultPaymentAvailable.getCode());
        bundle.putBoolean("SelectedUserWayForTFM",useQRforTFM);

        // Activities send the whole booking request as a Serializable. Hotels send the booking as
        // JSON together with the contact from bookingRequest. Other values of reservationType add
        // none of these extras.
        switch (reservationType){

            case "tours":
            case "traslados":
                bundle.putString("transactionId", actBookingReq.getTransactionId());
                bundle.putString("customerName", actBookingReq.getCustomer().getFirstName() + " " + actBookingReq.getCustomer().getLastName());
                bundle.putString("customerEmail", actBookingReq.getCustomer().getEmail());
                bundle.putSerializable("activityBooking", actBookingReq);
                bundle.putString("jsonContactInfo", Utils.GSON().toJson(actBookingReq.getCustomer()));
                bundle.putString("ReservationType",reservationType);
                intent.putExtras(bundle);
                break;
            case "hoteles":
                bundle.putString("customerName", bookingRequest.getContact().getFirstName() + " " + bookingRequest.getContact().getLastName());
                bundle.putString("customerEmail", bookingRequest.getContact().getEmail());
                bundle.putString("jsonHotelBooking", Utils.GSON().toJson(hotelBooking));
                bundle.putString("jsonContactInfo", Utils.GSON().toJson(bookingRequest.getContact()));
                bundle.putString("ReservationType",reservationType);
                intent.putExtras(bundle);
                break;
        }


        try {
            // Request code 5. onActivityResult acts on resultCode only, so the code is not
            // compared there.
            ActivityCompat.startActivityForResult(this, intent, 5 , new Bundle());

        } catch (Exception e) {

        }

    }
    /**
     * Checks the card fields in order: number, month, year, CVC. The first empty field gets the
     * required-field error and focus, and the method returns false. Only emptiness is checked.
     */
    private boolean validateCardInputs() {

        String[] inputs = {

                cardNumber.getText().toString(),
                monthExpires.getText().toString(),
                yearExpires.getText().toString(),
                cardCVC.getText().toString()

        };

        for (int i = 0; i < inputs.length; i++) {

            if (inputs[i].equals("")) {

                switch (i) {

                    case 0:
                        cardNumber.setError(getResources().getString(R.string.obligatory_field));
                        cardNumber.requestFocus();
                        return false;
                    case 1:
                        monthExpires.setError(getResources().getString(R.string.obligatory_field));
                        monthExpires.requestFocus();
                        return false;
                    case 2:
                        yearExpires.setError(getResources().getString(R.string.obligatory_field));
                        yearExpires.requestFocus();
                        return false;
                    case 3:
                        cardCVC.setError(getResources().getString(R.string.obligatory_field));
                        cardCVC.requestFocus();
                        return false;
                }
            }
        }

        return true;

    }

    /**
     * Same rule for the five contact fields. The special-request field is optional and not
     * checked.
     */
    private boolean validateInputs() {

        String[] inputs = {nameET.getText().toString(), lastNameET.getText().toString(), emailET.getText().toString(), phoneET.getText().toString(), countryET.getText().toString()};


        for (int i = 0; i < inputs.length; i++) {

            if (inputs[i].equals("")) {

                switch (i) {
                    case 0:
                        nameET.setError(getResources().getString(R.string.obligatory_field));
                        nameET.requestFocus();
                        return false;

                    case 1:
                        lastNameET.setError(getResources().getString(R.string.obligatory_field));
                        lastNameET.requestFocus();
                        return false;

                    case 2:
                        emailET.setError(getResources().getString(R.string.obligatory_field));
                        emailET.requestFocus();
                        return false;

                    case 3:
                        phoneET.setError(getResources().getString(R.string.obligatory_field));
                        phoneET.requestFocus();
                        return false;

                    case 4:
                        countryET.setError(getResources().getString(R.string.obligatory_field));
                        countryET.requestFocus();
                        return false;
                }

            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the form back each time the screen resumes, for example when returning from the
        // web view after a hold has hidden it. The progress bar keeps its current visibility.
        viewPaymentInfo.setVisibility(View.VISIBLE);

    }

    /**
     * Resultado de la pantalla de pago: con RESULT_CANCELED se muestra el error de pago,
     * se bloquean los datos del cliente y el siguiente intento paga sin volver a hacer hold.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED only shows a generic toast.
        if (resultCode != Activity.RESULT_CANCELED) {

            Toast.makeText(getBaseContext(), "Error no controlado", Toast.LENGTH_SHORT).show();

        } else {
            // Greys out and disables the complete button, so the click listener can't resubmit
            // from this screen.
            completeButton.setBackgroundColor(getResources().getColor(R.color.graySeven));
            completeButton.setEnabled(false);
            final Toast t = Toast.makeText(getBaseContext(), getResources().getString(R.string.payment_error), Toast.LENGTH_SHORT);
            t.show();
            // The error type defaults to 0. Type 5 starts a countdown that re-shows the toast on
            // every tick, keeping it visible for about four seconds. It then closes this screen
            // and opens the dashboard.
            int typeError = data.getIntExtra("paymentError", 0);
            if (typeError == 5){
                new CountDownTimer(4000, 1000){
                    // Volver al DashboardActivity
                    @Override
                    public void onTick(long l) {
                        t.show();
                    }

                    @Override
                    public void onFinish() {
                        t.cancel();
                        finish();
                        startActivity(new Intent(App.getContext(), DashboardActivity.class));
                    }
                }.start();
            }
            // Restores the contact returned by the web view into the now read-only fields.
            // Clearing doHold means any later payment skips the hold step.
            String jsonContact = data.getStringExtra("jsonContactInfo");
            Contact contact = Utils.GSON().fromJson(jsonContact, Contact.class);
            doHold = false;
            nameET.setEnabled(false);
            lastNameET.setEnabled(false);
            emailET.setEnabled(false);
            phoneET.setEnabled(false);
            countryET.setEnabled(false);
            specialRequestET.setEnabled(false);
            nameET.setText(contact.getFirstName());
            lastNameET.setText(contact.getLastName());
            emailET.setText(contact.getEmail());
            phoneET.setText(contact.getHomePhone());
            countryET.setText(contact.getCountry());
            specialRequestET.setText(contact.getSpecialRequest());
        }

    }

    /**
     * Asks how the transfer payment should be made. The positive button chooses QR and continues
     * to fillTravelerInfo. The negative button continues only when the helper finds the required
     * app installed, and otherwise shows a toast and sends nothing. Both buttons dismiss the
     * dialog.
     */
    private Dialog chooseWayTFMDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_tfm_user_selection)
                .setPositiveButton(R.string.option_tfm_qrcode, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        useQRforTFM = true;
                        fillTravelerInfo();
                        dialog.dismiss();
                    }
                })
        .setNegativeButton(R.string.option_tfm_app, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (Utils.checkForApplication("cu.etecsa.cubacel.tr.tm", App.getContext() )){
                    useQRforTFM = false;
                    fillTravelerInfo();
                }else{
                    Toast.makeText(App.getContext(),getResources().getString(R.string.msg_tfm_app_notfound),Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }


    /**
     * Solo para pruebas en desarrollo
     */
    public void fillTestInfo() {
        // Fills all five required contact fields, so validateInputs passes without typing.
        nameET.setText("Jhon");
        lastNameET.setText("Doe");
        emailET.setText("soporte@mail.example");
        phoneET.setText("5550100000");
        countryET.setText("MX");
        specialRequestET.setText("TEST");
    }
}
