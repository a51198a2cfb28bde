/*
 * End-to-end Robolectric checks of the booking screens. Each test builds the chain of activities
 * by reading the intent a screen starts with next(...) and launching it with start(...), so every
 * step runs the app's own code against the backend that Host.backend() returns. State shared
 * between tests lives in statics and preferences: the default time zone, ApiClient's static
 * apiService, Utils.LogedB2B, and the saved currency and reservations. setUp and tearDown put each
 * back, so one test's choices never reach the next. Polling screens are driven by moving the main
 * looper's clock forward instead of waiting in real time.
 */
package com.selvivio.cubatravel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.selvivio.cubatravel.adapters.hotels.RatesAdapter;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.login.LoginRequest;
import com.selvivio.cubatravel.api.models.payment.PaymentRequest;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.api.service.ApiService;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.PaymentWebViewActivity;
import com.selvivio.cubatravel.ui.PoliciesActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.ui.hotels.DisplayActivity;
import com.selvivio.cubatravel.ui.hotels.PaymentActivity;
import com.selvivio.cubatravel.ui.hotels.ReservationInfoActivity;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.Reservation;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.find;
import static com.selvivio.cubatravel.HotelSearchJobsTest.next;
import static com.selvivio.cubatravel.HotelSearchJobsTest.start;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a hotel or camping rate, from the rate row of hotel details through rules,
 * policies, providers, the payment form, hold, payment page and its polling, sell and the
 * confirmation saved to my reservations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingJobsTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can put the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Called before any screen starts; its return value is not needed here.
        Host.backend();
        // Public customer by default: provider() expects the four public payment rows, while the
        // agency test turns this flag on and sees six.
        Utils.LogedB2B = false;
        // An empty saved list, so the confirmed booking in the first test is the only entry read
        // back.
        PrefsUtils.saveReservationsParams("");
        // Default currency; rateIntent overwrites it with the one each test asks for before the
        // dashboard starts.
        PrefsUtils.saveCurrencyCode("USD");
    }

    @After
    public void tearDown() {
        // The first test switches the JVM default to New York; without this line every later test
        // would handle dates in that zone.
        TimeZone.setDefault(zone);
        // Drops any service that breakCall installed, so the next test's calls reach the backend
        // normally.
        ReflectionHelpers.setStaticField(ApiClient.class, "apiService", null);
    }

    @Test
    public void hotelRateIsPaidSoldAndConfirmed() throws Exception {
        // Three nights from the next day New York's clocks go forward (a Sunday: no weekend night).
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // The rules of the same zone set just above, so the transition found matches the dates the
        // app computes.
        ZoneRules rules = ZoneId.of("America/New_York").getRules();
        // Starting from now, the loop below skips autumn overlaps until it reaches a gap, the hour
        // the clocks skip in spring.
        ZoneOffsetTransition change = rules.nextTransition(Instant.now());
        while (!change.isGap()) change = rules.nextTransition(change.getInstant());
        // The local date-time just before the jump; its date is the day that is one hour short,
        // which becomes the check-in day.
        LocalDate in = change.getDateTimeBefore().toLocalDate();
        // BASIC_ISO_DATE writes yyyyMMdd, the form HotelBooking's checkIn expects. The stay spans
        // the short day: midnight to midnight three days on is 23 + 24 + 24 = 71 hours. A nights
        // count taken as whole 24-hour spans would give 2 where the screens must show 3.
        ReservationInfoActivity info = info("HAV101", "STD", "hoteles", "USD",
                in.format(DateTimeFormatter.BASIC_ISO_DATE), in.plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE));
        assertEquals("Hotel and room", text(info, R.id.hotel_details_label));
        assertEquals("Hotel Malecón Azul", text(info, R.id.tv_hotel_name));
        assertEquals("1 Standard Room", text(info, R.id.tv_room_type));
        assertEquals("1 adult", text(info, R.id.tv_guests));
        assertEquals("3 nights", text(info, R.id.info_new_nights));
        assertEquals("255.00 USD", text(info, R.id.tv_total));
        // One price row per night, so three rows for the three nights.
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rv_detail_list_price)).getAdapter().getItemCount());
        Host.screenshot(info, "booking-1-info");

        info.findViewById(R.id.policies_info).performClick();
        // The policies screen opened from the summary lists the two policies of this rate.
        PoliciesActivity policies = start(PoliciesActivity.class, next(PoliciesActivity.class));
        assertEquals(2, ((RecyclerView) policies.findViewById(R.id.policies_rv)).getAdapter().getItemCount());

        PaymentMethod methods = methods(info);
        // BNT is the provider whose form also asks for card number, month, year and CVC.
        PaymentActivity pay = start(PaymentActivity.class, provider(methods, "BNT"));
        // The form shows the same total as the summary, but with a $ prefix instead of the
        // currency code after it.
        assertEquals("$255.00", text(pay, R.id.total_data_payment_text_price));
        // All nine fields, the card ones included, because BNT requires them.
        type(pay, FIELDS.length);
        acceptTerms(pay);
        Host.screenshot(pay, "booking-3-payment");
        pay.findViewById(R.id.complete_button).performClick();
        // next asserts that the payment page was started. Its intent also carries the payment
        // answer and the confirmation number that the checks below read.
        Intent toWeb = next(PaymentWebViewActivity.class);
        // No connection-error text appears anywhere in the form's window after the hold and
        // payment calls.
        assertNull(find(pay.getWindow().getDecorView(), pay.getString(R.string.error_conexion)));
        // The CVC typed into the form, the last entry of VALUES, was kept in the request the form
        // built.
        assertEquals("123", ReflectionHelpers.getField(ReflectionHelpers.getField(pay, "paymentRequest"), "cvcCode"));

        PaymentWebViewActivity web = start(PaymentWebViewActivity.class, toWeb);
        // The billing stand-in answers pending: the page keeps polling and nothing else opens.
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        // Resetting to 0 and waiting for 4 again shows that a fresh poll ran, not just that the
        // old answer was still stored.
        ReflectionHelpers.setField(web, "status", 0);
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        // While the payment is pending, the page stays open and starts no other screen.
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
        // The transaction id comes from the payment answer that the form passed in jsonPayment,
        // the same one the page polls for.
        Host.backend().markPaid(Utils.GSON().fromJson(toWeb.getStringExtra("jsonPayment"), PaymentResponse.class).getTransactionId());
        // State 1 is the paid answer; the page then starts the confirmation screen checked next.
        assertTrue(passTimeUntil(() -> polledState(web) == 1));

        DisplayActivity display = start(DisplayActivity.class, next(DisplayActivity.class));
        // The container appears only once the confirmation data has loaded, so the checks below
        // wait for it.
        assertTrue(Host.waitUntil(() -> display.findViewById(R.id.container).isShown()));
        Host.screenshot(display, "booking-5-display");
        String number = toWeb.getStringExtra("confirmNumber");
        assertEquals(display.getString(R.string.status_confirmed_message), text(display, R.id.status_message_tv));
        // The screen shows the number without the "UV;" prefix that the intent extra carries.
        assertEquals(number, "UV;" + text(display, R.id.confirm_number_tv));
        assertEquals("Hotel Malecón Azul", text(display, R.id.tv_hotel_name));
        // Compared with the summary rather than a fixed string, because the date depends on the
        // transition found above.
        assertEquals(text(info, R.id.tv_check_out), text(display, R.id.tv_check_out));
        assertEquals("3 nights", text(display, R.id.info_new_nights));
        // The confirmation shows the bare count where the summary said "1 adult".
        assertEquals("1", text(display, R.id.tv_guests));
        // The same $-prefixed total as the payment form.
        assertEquals("$255.00", text(display, R.id.total_data_payment_text_price));
        // The first and last name typed into the form, joined by one space.
        assertEquals("Ana Pérez", text(display, R.id.name_tv));
        // The saved reservations are a JSON array in preferences; setUp emptied it, so exactly one
        // entry proves exactly one save.
        Reservation[] saved = Utils.GSON().fromJson(PrefsUtils.getReservationParams(), Reservation[].class);
        assertEquals(1, saved.length);
        assertEquals(number, saved[0].getConfirmNumber());
    }

    @Test
    public void paymentFormChecksEachWithItsMessage() throws Exception {
        // No fixed dates: the dashboard's own stay is used.
        PaymentMethod methods = methods(info("HAV101", "STD", "hoteles", "USD"));
        PaymentActivity bnt = start(PaymentActivity.class, provider(methods, "BNT"));
        View complete = bnt.findViewById(R.id.complete_button);
        complete.performClick();
        // With nothing filled and the terms off, the terms message comes first, so terms are
        // checked before any field.
        assertTrue(Host.waitUntil(() -> find(bnt.getWindow().getDecorView(), bnt.getString(R.string.must_accept_terms_msg)) != null));
        acceptTerms(bnt);
        // The five traveller fields, then BNT's card number, month, year and CVC, in this order.
        for (int i = 0; i < FIELDS.length; i++) {
            complete.performClick();
            // Each click flags only the first empty field. For i = 0 the name field carries the
            // error, and type(bnt, 1) then fills it, so the next click stops at last name; at i =
            // 5 it stops at the card number.
            assertEquals(bnt.getString(R.string.obligatory_field), String.valueOf(((EditText) bnt.findViewById(FIELDS[i])).getError()));
            type(bnt, i + 1);
        }
        // With all nine fields filled and the terms on, the form now goes on to the payment page.
        complete.performClick();
        next(PaymentWebViewActivity.class);

        // A second provider from the same list, opened from the same methods screen.
        PaymentActivity tfm = start(PaymentActivity.class, provider(methods, "TFM"));
        // Only the five traveller fields; reaching the phone check below shows that TFM does not
        // require the card fields.
        type(tfm, 5);
        acceptTerms(tfm);
        ((EditText) tfm.findViewById(R.id.phone_number_ET)).setText("5355123");
        tfm.findViewById(R.id.complete_button).performClick();
        // The seven-digit number is refused with a toast rather than a field error; the
        // eight-digit one below passes.
        assertEquals(tfm.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
        ((EditText) tfm.findViewById(R.id.phone_number_ET)).setText("53551234");
        tfm.findViewById(R.id.complete_button).performClick();
        // Runs the posted work, so the provider's dialog is showing before getLatestDialog reads
        // it.
        shadowOf(getMainLooper()).idle();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tfm.getString(R.string.msg_tfm_user_selection)));
    }

    @Test
    public void unpaidCampingPaymentReturnsToTheFormWithItsMessage() throws Exception {
        // A camping rate priced in CUP; the summary swaps its label to Camping.
        ReservationInfoActivity info = info("HAV301", "CAB4", "campismo", "CUP");
        assertEquals("Camping", text(info, R.id.hotel_details_label));
        assertEquals("Campismo Loma Verde", text(info, R.id.tv_hotel_name));
        // Built with a controller instead of start(...), so the test can later pause, stop,
        // restart and resume the form and hand it a result.
        ActivityController<PaymentActivity> payScreen = Robolectric.buildActivity(PaymentActivity.class, provider(methods(info), "BD")).setup();
        PaymentActivity pay = payScreen.get();
        // BD shows its own box instead of the card fields.
        assertTrue(pay.findViewById(R.id.bidaiondo_box).isShown());
        // BD needs only the traveller fields.
        type(pay, 5);
        acceptTerms(pay);
        pay.findViewById(R.id.complete_button).performClick();
        Intent toWeb = next(PaymentWebViewActivity.class);

        // The form goes to the background as the payment page opens on top, so the later restart
        // follows a valid lifecycle.
        payScreen.pause().stop();
        PaymentWebViewActivity web = start(PaymentWebViewActivity.class, toWeb);
        // 4 means pending: the page is polling.
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        web.onBackPressed();
        // Leaving asks for confirmation; idling lets the dialog show before its positive button is
        // pressed.
        shadowOf(getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the page with a cancelled result.
        assertTrue(Host.waitUntil(web::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        // A poll was due when the user left: paid now, nothing is sold and no confirmation opens.
        Host.backend().markPaid(Utils.GSON().fromJson(toWeb.getStringExtra("jsonPayment"), PaymentResponse.class).getTransactionId());
        // passTimeUntil must give up and return false: even with the payment now marked paid, no
        // screen is started during its whole wait.
        assertFalse(passTimeUntil(() -> shadowOf(web).peekNextStartedActivity() != null));

        // Restart, then result, then resume: the order in which Android delivers a result to an
        // activity that comes back to the front.
        payScreen.restart();
        // The page's own result code and intent are handed back, as the framework would do.
        shadowOf(pay).receiveResult(toWeb, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        payScreen.resume();
        shadowOf(getMainLooper()).idle();
        // The form reports the failed payment and locks itself. The complete button and the filled
        // fields stay disabled, and the fields keep the typed values.
        assertEquals(pay.getString(R.string.payment_error), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.findViewById(R.id.complete_button).isEnabled());
        assertEquals("Ana", text(pay, R.id.name_ET));
        assertFalse(pay.findViewById(R.id.name_ET).isEnabled());
        Host.screenshot(pay, "booking-6-unpaid");
    }

    @Test
    public void agencySessionGoesWithThePaymentRequest() throws Exception {
        // Both the agency flag and the session are set. The session comes from a real login call,
        // made synchronously with execute().
        Utils.LogedB2B = true;
        Constants.UserB2B.setResult(ApiClient.getApiService(RuntimeEnvironment.getApplication())
                .checkB2BAuthorization(new LoginRequest("agente@viajesdelsol.example", "sol2024")).execute().body().getResult());
        RecyclerView rv = methods(info("HAV101", "STD", "hoteles", "USD")).findViewById(R.id.rv_payment_methods);
        // The agency's own providers (CXC, CXCIP) are offered only for its agencyId and userId.
        assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() == 6));
    }

    @Test
    public void failedPaymentRequestGivesTheFormBack() throws Exception {
        // After the hold, the payment request refused, then failing with no message.
        for (int code : new int[]{503, 0}) {
            // Each round starts with no replaced service. breakCall runs only once the form is
            // open, so the steps before it reach the backend unchanged.
            ReflectionHelpers.setStaticField(ApiClient.class, "apiService", null);
            PaymentActivity pay = start(PaymentActivity.class, provider(methods(info("HAV101", "STD", "hoteles", "USD")), "BD"));
            breakCall("payment/pymnt", code);
            type(pay, 5);
            acceptTerms(pay);
            pay.findViewById(R.id.complete_button).performClick();
            // A set confirmationNumber shows that the hold succeeded before the payment request
            // failed; the form's info view is then shown again.
            assertTrue(Host.waitUntil(() -> ReflectionHelpers.getField(pay, "confirmationNumber") != null
                    && pay.findViewById(R.id.view_payment_info).isShown()));
            // The progress view is hidden once the form is back.
            assertFalse(pay.findViewById(R.id.progress).isShown());
        }
    }

    @Test
    public void sellFailureAfterPaymentReturnsToTheForm() throws Exception {
        // Each returns a pair used below: index 0 as the confirmation number after "UV;", and
        // index 1 as the transaction id.
        String[] hotel = ReservationsJobsTest.holdHotel();
        String[] tour = ReservationsJobsTest.holdTour();
        // The sell call fails with no message once paid: the page cancels as a failed state call does.
        breakCall("/sell", 0);
        for (String[] held : new String[][]{{"hoteles", hotel[0], hotel[1]}, {"tours", tour[0], tour[1]}}) {
            PaymentRequest request = new PaymentRequest();
            request.setTransactionId(held[2]);
            request.setProviderCode("BNT");
            // The payment is requested straight through the service, not through the form, for the
            // held transaction.
            PaymentResponse payment = ApiClient.getApiService(RuntimeEnvironment.getApplication()).paymentPymnt(request).execute().body();
            // The same extras the form passes on: the payment answer, the provider, the
            // reservation type and the confirmation number.
            PaymentWebViewActivity web = start(PaymentWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaymentWebViewActivity.class)
                    .putExtra("jsonPayment", Utils.GSON().toJson(payment)).putExtra("payment_method", "BNT")
                    .putExtra("ReservationType", held[0]).putExtra("confirmNumber", "UV;" + held[1]));
            // Marking the payment paid makes the next poll go on to the sell call, which fails.
            Host.backend().markPaid(payment.getTransactionId());
            assertTrue(passTimeUntil(web::isFinishing));
            // paymentError must be -1 in the result; 0 is the default, so any other outcome, a
            // missing extra included, fails the check.
            assertEquals(-1, shadowOf(web).getResultIntent().getIntExtra("paymentError", 0));
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The app's calls whose path ends with PATH answer with this HTTP CODE, or, for 0, fail as a
     * lost network does, with no message. The others reach the stand-in as before.
     */
    private static void breakCall(String path, int code) {
        // The interceptor sees every request the app makes through this client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Requests for other paths go on unchanged.
            if (!request.url().encodedPath().endsWith(path)) return chain.proceed(request);
            // new IOException() has a null message, and it surfaces as a failed call rather than
            // as a response.
            if (code == 0) throw new IOException();
            // A built response with the given code and an empty body; Retrofit treats any code
            // outside 200 to 299 as unsuccessful.
            return new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code)
                    .message("Unavailable").body(ResponseBody.create(null, "")).build();
        }).build();
        // Stored in ApiClient's static field, where the app's calls pick it up. The converter
        // reads only @Expose fields, so model fields without that annotation stay unset.
        ReflectionHelpers.setStaticField(ApiClient.class, "apiService", new Retrofit.Builder()
                .baseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url)).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .build().create(ApiService.class));
    }

    /** Clicks the provider rows of PaymentMethod until the one for CODE; the PaymentActivity intent. */
    private static Intent provider(PaymentMethod methods, String code) {
        RecyclerView rv = methods.findViewById(R.id.rv_payment_methods);
        // Waits for the four rows both in the adapter and laid out as child views, because the
        // clicks below need the views.
        assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() == 4));
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each click starts a PaymentActivity. next consumes that intent, so on the next pass
            // it reads the intent of the following click.
            rv.getChildAt(i).performClick();
            Intent intent = next(PaymentActivity.class);
            // selectedPaymentMethod holds the provider as JSON; a row matches when that JSON has a
            // code field with the requested value.
            if (intent.getStringExtra("selectedPaymentMethod").contains("\"code\":\"" + code + "\"")) return intent;
        }
        throw new AssertionError("no provider " + code);
    }

    /**
     * The intent the book button of a rate row hands on: the dashboard's Havana card search, its
     * hotel from the index answer handed to HotelDetailsActivity as the hotels list does, and the
     * row of that rate clicked there.
     */
    private static Intent rateIntent(String property, String rateCode, String resType, String currency,
                                     String checkIn, String checkOut) throws Exception {
        // Saved before the dashboard starts, so its card search carries this currency.
        PrefsUtils.saveCurrencyCode(currency);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The Havana card starts the hotels list with the search as JSON; the test reads that
        // search instead of opening the list.
        dashboard.findViewById(R.id.cv_habana).performClick();
        HotelBooking search = Utils.GSON().fromJson(next(AllHotelsActivity.class)
                .getStringExtra("jsonHotelBooking"), HotelBooking.class);
        // Dates are replaced only when given; checkOut is expected to come together with checkIn.
        if (checkIn != null) {
            search.setCheckIn(checkIn);
            search.setCheckOut(checkOut);
        }
        // The same query values the index call takes, built from the search.
        Map<String, Object> map = new HashMap<>();
        map.put("iata", search.getIata());
        map.put("checkIn", search.getCheckIn());
        map.put("checkOut", search.getCheckOut());
        map.put("currency", search.getCurrency());
        // A synchronous call; the hotel whose property number matches is set on the search. If
        // none matches, hotel stays null; if several did, the last would win.
        for (Result hotel : ApiClient.getApiService(dashboard).getHotelIndex(map).execute().body().getResult()) {
            if (hotel.getPropertyNumber().equals(property)) search.setHotel(hotel);
        }
        Intent intent = new Intent(dashboard, HotelDetailsActivity.class);
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(search));
        intent.putExtra("ReservationType", resType);
        HotelDetailsActivity details = start(HotelDetailsActivity.class, intent);
        RecyclerView rates = details.findViewById(R.id.rv_rooms_new);
        // Waits until rate rows exist and the details content is visible before reading the rows.
        assertTrue(Host.waitUntil(() -> rates.getChildCount() > 0 && details.findViewById(R.id.content_hotel_details_new).isShown()));
        for (int i = 0; i < rates.getChildCount(); i++) {
            View row = rates.getChildAt(i);
            // Each row's holder exposes its rate, and the book button is clicked on the row with
            // the requested code.
            if (((RatesAdapter.RatesVH) rates.getChildViewHolder(row)).rate.getCode().equals(rateCode)) {
                row.findViewById(R.id.book_btn_new).performClick();
            }
        }
        // The intent the book button started for the summary screen.
        return next(ReservationInfoActivity.class);
    }

    /** Like Host.waitUntil, with the main looper's clock one second further at each look. */
    private static boolean passTimeUntil(Callable<Boolean> condition) {
        return Host.waitUntil(() -> {
            // Each look first runs the main looper's tasks that fall due within the next second.
            // So a poll posted with a delay of N seconds runs by the Nth look.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.call();
        });
    }

    /** The payment state the page last got from its poll (0 before the first answer). */
    private static int polledState(PaymentWebViewActivity web) {
        // Read by reflection from the page's private "status" field; renaming that field breaks
        // these tests.
        return ReflectionHelpers.getField(web, "status");
    }

    /** The payment form's fields: the traveller's five, then BNT's card number, month, year, CVC. */
    private static final int[] FIELDS = {R.id.name_ET, R.id.last_name_ET, R.id.email_ET, R.id.phone_ET,
            R.id.country_ET, R.id.card_number_ET, R.id.month, R.id.year, R.id.cvc};
    /**
     * Parallel to FIELDS: VALUES[i] is typed into FIELDS[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] VALUES = {"Ana", "Pérez", "ana@mail.example", "53551234", "Cuba",
            "4111111111111111", "12", "30", "123"};

    /** Types the first N of FIELDS. */
    private static void type(Activity pay, int n) {
        // n may be at most FIELDS.length; 5 fills only the traveller's fields and 9 fills all of
        // them.
        for (int i = 0; i < n; i++) ((EditText) pay.findViewById(FIELDS[i])).setText(VALUES[i]);
    }

    /** ReservationInfoActivity for a rate, once its rules answer shows the summary. */
    private static ReservationInfoActivity info(String property, String rate, String resType, String currency) throws Exception {
        // Null dates keep the dashboard's own stay.
        return info(property, rate, resType, currency, null, null);
    }

    /** The same for a stay from CHECK_IN to CHECK_OUT (yyyyMMdd) instead of the dashboard's. */
    private static ReservationInfoActivity info(String property, String rate, String resType, String currency,
                                                String checkIn, String checkOut) throws Exception {
        ReservationInfoActivity info = start(ReservationInfoActivity.class, rateIntent(property, rate, resType, currency, checkIn, checkOut));
        // booking_info_layout shows once the rules answer has been applied.
        assertTrue(Host.waitUntil(() -> info.findViewById(R.id.booking_info_layout).isShown()));
        return info;
    }

    private static PaymentMethod methods(ReservationInfoActivity info) {
        // The summary's next button starts the payment methods list.
        info.findViewById(R.id.next_button).performClick();
        return start(PaymentMethod.class, next(PaymentMethod.class));
    }

    private static void acceptTerms(Activity pay) {
        // The switch's box opens a terms dialog; idling shows it before its positive button is
        // pressed.
        pay.findViewById(R.id.switch_box).performClick();
        shadowOf(getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again, so the accept handler's effect on the switch is applied before the switch
        // is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(((Switch) pay.findViewById(R.id.terms_switch)).isChecked());
    }
}
