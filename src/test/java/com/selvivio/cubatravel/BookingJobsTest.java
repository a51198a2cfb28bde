package com.selvivio.cubatravel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.selvivio.cubatravel.adapters.hotels.RatesAdapter;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.PaymentWebViewActivity;
import com.selvivio.cubatravel.ui.PoliciesActivity;
import com.selvivio.cubatravel.ui.hotels.DisplayActivity;
import com.selvivio.cubatravel.ui.hotels.PaymentActivity;
import com.selvivio.cubatravel.ui.hotels.ReservationInfoActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.Reservation;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: booking a hotel or camping rate, from the rate row of hotel details through rules,
 * policies, providers, the payment form, hold, payment page and its polling, sell and the
 * confirmation saved to my reservations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingJobsTest {

    @Before
    public void setUp() {
        Host.backend();
        Utils.LogedB2B = false;
        PrefsUtils.saveReservationsParams("");
        PrefsUtils.saveCurrencyCode("USD");
    }

    @Test
    public void hotelRateIsPaidSoldAndConfirmed() throws Exception {
        ReservationInfoActivity info = start(ReservationInfoActivity.class, rateIntent("HAV101", "STD", "hoteles", "USD"));
        assertTrue(Host.waitUntil(() -> info.findViewById(R.id.booking_info_layout).isShown()));
        assertEquals("Hotel and room", text(info, R.id.hotel_details_label));
        assertEquals("Hotel Malecón Azul", text(info, R.id.tv_hotel_name));
        assertEquals("1 Standard Room", text(info, R.id.tv_room_type));
        assertEquals("1 adult", text(info, R.id.tv_guests));
        assertEquals("3 nights", text(info, R.id.info_new_nights));
        assertEquals("255.00 USD", text(info, R.id.tv_total));
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rv_detail_list_price)).getAdapter().getItemCount());
        Host.screenshot(info, "booking-1-info");

        info.findViewById(R.id.policies_info).performClick();
        PoliciesActivity policies = start(PoliciesActivity.class, next(info, PoliciesActivity.class));
        assertEquals(2, ((RecyclerView) policies.findViewById(R.id.policies_rv)).getAdapter().getItemCount());

        info.findViewById(R.id.next_button).performClick();
        PaymentMethod methods = start(PaymentMethod.class, next(info, PaymentMethod.class));
        Host.screenshot(methods, "booking-2-methods");
        PaymentActivity pay = start(PaymentActivity.class, provider(methods, "BNT"));
        assertEquals("$255.00", text(pay, R.id.total_data_payment_text_price));
        fillTraveller(pay);
        acceptTerms(pay);
        ((EditText) pay.findViewById(R.id.card_number_ET)).setText("4111111111111111");
        ((EditText) pay.findViewById(R.id.month)).setText("12");
        ((EditText) pay.findViewById(R.id.year)).setText("30");
        ((EditText) pay.findViewById(R.id.cvc)).setText("123");
        Host.screenshot(pay, "booking-3-payment");
        pay.findViewById(R.id.complete_button).performClick();
        Intent toWeb = next(pay, PaymentWebViewActivity.class);
        assertFalse(shown(pay, pay.getString(R.string.error_conexion)));

        PaymentWebViewActivity web = start(PaymentWebViewActivity.class, toWeb);
        Host.screenshot(web, "booking-4-web");
        // The billing stand-in answers pending: the page keeps polling and nothing else opens.
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        ReflectionHelpers.setField(web, "status", 0);
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
        PaymentResponse payment = Utils.GSON().fromJson(toWeb.getStringExtra("jsonPayment"), PaymentResponse.class);
        Host.backend().markPaid(payment.getTransactionId());
        assertTrue(passTimeUntil(() -> polledState(web) == 1));

        DisplayActivity display = start(DisplayActivity.class, next(web, DisplayActivity.class));
        assertTrue(Host.waitUntil(() -> display.findViewById(R.id.container).isShown()));
        Host.screenshot(display, "booking-5-display");
        String number = toWeb.getStringExtra("confirmNumber");
        assertEquals(display.getString(R.string.status_confirmed_message), text(display, R.id.status_message_tv));
        assertEquals(number, "UV;" + text(display, R.id.confirm_number_tv));
        assertEquals("Hotel Malecón Azul", text(display, R.id.tv_hotel_name));
        assertEquals("1 Standard Room", text(display, R.id.tv_room_type));
        assertEquals(text(info, R.id.tv_check_in), text(display, R.id.tv_check_in));
        assertEquals("3 nights", text(display, R.id.info_new_nights));
        assertEquals("$255.00", text(display, R.id.total_data_payment_text_price));
        assertEquals("Ana Pérez", text(display, R.id.name_tv));
        assertEquals("Cuba", text(display, R.id.country_tv));
        List<Reservation> saved = Utils.GSON().fromJson(PrefsUtils.getReservationParams(),
                new TypeToken<List<Reservation>>() { }.getType());
        assertEquals(1, saved.size());
        assertEquals(number, saved.get(0).getConfirmNumber());
        assertEquals("hoteles", saved.get(0).getType());
    }

    @Test
    public void paymentFormChecksEachWithItsMessage() throws Exception {
        ReservationInfoActivity info = start(ReservationInfoActivity.class, rateIntent("HAV101", "STD", "hoteles", "USD"));
        assertTrue(Host.waitUntil(() -> info.findViewById(R.id.booking_info_layout).isShown()));
        info.findViewById(R.id.next_button).performClick();
        PaymentMethod methods = start(PaymentMethod.class, next(info, PaymentMethod.class));

        PaymentActivity bnt = start(PaymentActivity.class, provider(methods, "BNT"));
        View complete = bnt.findViewById(R.id.complete_button);
        complete.performClick();
        Host.waitUntil(() -> shown(bnt, bnt.getString(R.string.must_accept_terms_msg)));
        assertTrue(shown(bnt, bnt.getString(R.string.must_accept_terms_msg)));
        acceptTerms(bnt);
        String required = bnt.getString(R.string.obligatory_field);
        int[] fields = {R.id.name_ET, R.id.last_name_ET, R.id.email_ET, R.id.phone_ET, R.id.country_ET,
                R.id.card_number_ET, R.id.month, R.id.year, R.id.cvc};
        String[] values = {"Ana", "Pérez", "ana@mail.example", "53551234", "Cuba", "4111111111111111", "12", "30", "123"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = bnt.findViewById(fields[i]);
            complete.performClick();
            assertEquals(required, String.valueOf(field.getError()));
            field.setText(values[i]);
        }
        complete.performClick();
        next(bnt, PaymentWebViewActivity.class);

        PaymentActivity tfm = start(PaymentActivity.class, provider(methods, "TFM"));
        fillTraveller(tfm);
        acceptTerms(tfm);
        ((EditText) tfm.findViewById(R.id.phone_number_ET)).setText("5355123");
        tfm.findViewById(R.id.complete_button).performClick();
        assertEquals(tfm.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast());
        ((EditText) tfm.findViewById(R.id.phone_number_ET)).setText("53551234");
        tfm.findViewById(R.id.complete_button).performClick();
        Host.waitUntil(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tfm.getString(R.string.msg_tfm_user_selection)));
    }

    @Test
    public void unpaidCampingPaymentReturnsToTheFormWithItsMessage() throws Exception {
        ReservationInfoActivity info = start(ReservationInfoActivity.class, rateIntent("HAV301", "CAB4", "campismo", "CUP"));
        assertTrue(Host.waitUntil(() -> info.findViewById(R.id.booking_info_layout).isShown()));
        assertEquals("Camping", text(info, R.id.hotel_details_label));
        assertEquals("Campismo Loma Verde", text(info, R.id.tv_hotel_name));
        info.findViewById(R.id.next_button).performClick();
        PaymentMethod methods = start(PaymentMethod.class, next(info, PaymentMethod.class));
        ActivityController<PaymentActivity> payScreen = Robolectric.buildActivity(PaymentActivity.class, provider(methods, "BD")).setup();
        PaymentActivity pay = payScreen.get();
        assertTrue(pay.findViewById(R.id.bidaiondo_box).isShown());
        fillTraveller(pay);
        acceptTerms(pay);
        pay.findViewById(R.id.complete_button).performClick();
        Intent toWeb = next(pay, PaymentWebViewActivity.class);

        payScreen.pause().stop();
        PaymentWebViewActivity web = start(PaymentWebViewActivity.class, toWeb);
        assertTrue(passTimeUntil(() -> polledState(web) == 4));
        web.onBackPressed();
        Host.waitUntil(() -> true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitUntil(web::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());

        payScreen.restart();
        shadowOf(pay).receiveResult(toWeb, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        payScreen.resume();
        Host.waitUntil(() -> true);
        assertEquals(pay.getString(R.string.payment_error), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.findViewById(R.id.complete_button).isEnabled());
        EditText name = pay.findViewById(R.id.name_ET);
        assertEquals("Ana", name.getText().toString());
        assertFalse(name.isEnabled());
        Host.screenshot(pay, "booking-6-unpaid");
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The intent the book button of a rate row hands on: HotelDetailsActivity for the hotel of the
     * index answer, started as the hotels list starts it, and its row for that rate clicked.
     */
    /** Clicks the provider rows of PaymentMethod until the one for CODE; the PaymentActivity intent. */
    private static Intent provider(PaymentMethod methods, String code) {
        RecyclerView rv = methods.findViewById(R.id.rv_payment_methods);
        assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() == 4));
        for (int i = 0; i < rv.getChildCount(); i++) {
            rv.getChildAt(i).performClick();
            Intent intent = next(methods, PaymentActivity.class);
            if (intent.getStringExtra("selectedPaymentMethod").contains("\"code\":\"" + code + "\"")) return intent;
        }
        throw new AssertionError("no provider " + code);
    }

    private Intent rateIntent(String property, String rateCode, String resType, String currency) throws Exception {
        String iata = property.substring(0, 3);
        HotelBooking search = new HotelBooking();
        search.setBaseCurrency(currency);
        search.setCheckIn(Utils.yyyyMMddDateFromNow(7, false));
        search.setCheckOut(Utils.yyyyMMddDateFromNow(10, false));
        search.setCheckInFormat(Utils.ddMMMyyyyDateFromNow(7));
        search.setCheckOutFormat(Utils.ddMMMyyyyDateFromNow(10));
        search.setRooms("1");
        search.setAdults("1");
        search.setTotalAdults(1);
        search.setChildren("0");
        search.setTotalChildren(0);
        search.setAges("0");
        search.setWithRates(true);
        search.setWithReviewsSummary(false);
        search.setCurrency(currency);
        search.setAccessCode("");
        search.setIata(iata);
        search.setRefPoint(iata);
        Map<String, Object> map = new HashMap<>();
        map.put("iata", iata);
        map.put("refPoint", iata);
        map.put("checkIn", search.getCheckIn());
        map.put("checkOut", search.getCheckOut());
        map.put("rooms", "1");
        map.put("adults", "1");
        map.put("children", "0");
        map.put("ages", "0");
        map.put("currency", currency);
        HotelIndexResponse index = ApiClient.getApiService(org.robolectric.RuntimeEnvironment.getApplication())
                .getHotelIndex(map).execute().body();
        for (Result hotel : index.getResult()) {
            if (hotel.getPropertyNumber().equals(property)) search.setHotel(hotel);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HotelDetailsActivity.class);
        intent.putExtra("jsonHotelBooking", Utils.GSON().toJson(search));
        intent.putExtra("ReservationType", resType);
        HotelDetailsActivity details = start(HotelDetailsActivity.class, intent);
        RecyclerView rates = details.findViewById(R.id.rv_rooms_new);
        assertTrue(Host.waitUntil(() -> rates.getChildCount() > 0 && details.findViewById(R.id.content_hotel_details_new).isShown()));
        for (int i = 0; i < rates.getChildCount(); i++) {
            RatesAdapter.RatesVH row = (RatesAdapter.RatesVH) rates.getChildViewHolder(rates.getChildAt(i));
            if (row.rate.getCode().equals(rateCode)) {
                row.itemView.findViewById(R.id.book_btn_new).performClick();
                return next(details, ReservationInfoActivity.class);
            }
        }
        throw new AssertionError("no rate " + rateCode);
    }

    /** Like Host.waitUntil, with the main looper's clock one second further at each look. */
    private static boolean passTimeUntil(Callable<Boolean> condition) {
        return Host.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.call();
        });
    }

    /** The payment state the page last got from its poll (0 before the first answer). */
    private static int polledState(PaymentWebViewActivity web) {
        return ReflectionHelpers.getField(web, "status");
    }

    /** Waits for the screen FROM starts next (of TYPE) and returns its intent. */
    private static Intent next(Activity from, Class<?> type) {
        Intent[] found = {null};
        assertTrue("no " + type.getSimpleName(), Host.waitUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void fillTraveller(Activity pay) {
        ((EditText) pay.findViewById(R.id.name_ET)).setText("Ana");
        ((EditText) pay.findViewById(R.id.last_name_ET)).setText("Pérez");
        ((EditText) pay.findViewById(R.id.email_ET)).setText("ana@mail.example");
        ((EditText) pay.findViewById(R.id.phone_ET)).setText("53551234");
        ((EditText) pay.findViewById(R.id.country_ET)).setText("Cuba");
    }

    private static void acceptTerms(Activity pay) {
        pay.findViewById(R.id.switch_box).performClick();
        Host.waitUntil(() -> true);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> true);
        assertTrue(((Switch) pay.findViewById(R.id.terms_switch)).isChecked());
    }

    /** Whether a shown view under ROOT (a Snackbar's, a dialog's) has this text. */
    private static boolean shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(String.valueOf(((TextView) root).getText()))) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }
}
