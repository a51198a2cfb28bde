/*
 * Lists saved hotel and tour reservations from the dashboard menu and opens each one's display.
 * The tests first hold real bookings through the API client: hotel availability, then rules, then
 * hold, and tour availability, then hold. They save the results in PrefsUtils as JSON, and only
 * then open the list, which reads the saved entries when it opens. setUp empties those saved
 * entries and sets USD, so a test that saves nothing sees the empty text.
 */
package com.selvivio.cubatravel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.hotels.BookingRequest;
import com.selvivio.cubatravel.api.models.hotels.Contact;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.api.service.ApiService;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.ReservationDisplayActivity;
import com.selvivio.cubatravel.ui.ReservationsActivity;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.Reservation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My reservations, from the dashboard's toolbar menu: the saved hotel and tour
 * reservations listed through getDisplay and getActivityDisplay, a row opening its display, and
 * the empty text when nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReservationsJobsTest {

    @Before
    public void setUp() {
        Host.backend();
        // Resets static state and preferences that earlier tests may have changed.
        Utils.LogedB2B = false;
        PrefsUtils.saveReservationsParams("");
        PrefsUtils.saveCurrencyCode("USD");
    }

    @Test
    public void savedHotelAndTourAreListedAndOpen() throws Exception {
        // Only the confirmation number is kept; the hotel entry is saved without a transaction id.
        String hotel = holdHotel()[0];
        String[] tour = holdTour();
        // Saved as DisplayActivity saves them: newest first, tours with their transaction id.
        PrefsUtils.saveReservationsParams(Utils.GSON().toJson(Arrays.asList(
                new Reservation("UV;" + tour[0], "Luis Gómez", "luis@mail.example", tour[1]),
                new Reservation("UV;" + hotel, "Luis Gómez", "luis@mail.example"))));

        ReservationsActivity list = openFromMenu();
        RecyclerView rows = list.findViewById(R.id.reservations_rv);
        // Rows are bound asynchronously, so this waits for both; the empty text must then be
        // hidden.
        assertTrue(Host.waitUntil(() -> rows.getChildCount() == 2));
        assertFalse(list.findViewById(R.id.reservations_tv).isShown());
        Host.screenshot(list, "reservations-1-list");

        // Keyed by shown name because row order isn't assumed. Remove takes each entry once, so
        // two rows with the same name leave want null on the second pass and the test fails. The
        // hotel shows its bare number while the tour keeps the "UV;" prefix, and the tour's 3
        // guests equals the 2 + 1 quantities booked in holdTour.
        Map<String, String[]> expected = new HashMap<>();
        expected.put("Hotel Malecón Azul", new String[]{hotel, "1", "$255.00"});
        expected.put("Old Havana walking tour", new String[]{"UV;" + tour[0], "3", "$65.00"});
        for (int i = 0; i < 2; i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_reservation_name)).getText().toString();
            rows.getChildAt(i).performClick();
            // Each row tap starts a display screen, taken from the queue before the next row is
            // tapped.
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(ReservationDisplayActivity.class.getName(), intent.getComponent().getClassName());
            ReservationDisplayActivity display = Robolectric.buildActivity(ReservationDisplayActivity.class, intent).setup().get();
            Host.screenshot(display, "reservations-2-display-" + i);
            String[] want = expected.remove(name);
            assertEquals(name, text(display, R.id.tv_hotel_name));
            assertEquals(want[0], text(display, R.id.confirm_number_tv));
            assertEquals(want[1], text(display, R.id.tv_guests));
            assertEquals(want[2], text(display, R.id.total_data_payment_text_price));
            // Each reservation shows as reserved.
            assertEquals(display.getString(R.string.status_reserved_message), text(display, R.id.status_message_tv));
            assertEquals("Luis Gómez", text(display, R.id.name_tv));
        }
    }

    @Test
    public void emptyTextWhenNothingIsSaved() {
        // setUp saved an empty string, so nothing is listed.
        ReservationsActivity list = openFromMenu();
        assertTrue(list.findViewById(R.id.reservations_tv).isShown());
        assertEquals(list.getString(R.string.no_reservations), text(list, R.id.reservations_tv));
        assertFalse(list.findViewById(R.id.reservations_rv).isShown());
    }

    // ------------------------------------------------------------------ helpers

    private static ReservationsActivity openFromMenu() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Fires the toolbar item as a menu selection, which starts the list screen.
        shadowOf(dashboard).clickMenuItem(R.id.action_my_reservations);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ReservationsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReservationsActivity.class, intent).setup().get();
    }

    private static ApiService api() {
        // Uses the same client the app builds, so requests reach whatever backend Host set up.
        return ApiClient.getApiService(RuntimeEnvironment.getApplication());
    }

    private static Contact customer() {
        // The contact for both holds; the list and display show its name.
        return Utils.GSON().fromJson("{\"firstName\":\"Luis\",\"lastName\":\"Gómez\",\"email\":\"luis@mail.example\","
                + "\"homePhone\":\"53559876\",\"country\":\"Cuba\"}", Contact.class);
    }

    /** A held HAV101 stay (3 nights, 1 adult) through availability, rules and hold; its number and transaction. */
    static String[] holdHotel() throws Exception {
        // Check-in 7 days ahead and check-out 10 days ahead give the 3 nights.
        Map<String, Object> map = new HashMap<>();
        map.put("propertyNumber", "HAV101");
        map.put("checkIn", Utils.yyyyMMddDateFromNow(7, false));
        map.put("checkOut", Utils.yyyyMMddDateFromNow(10, false));
        map.put("adults", "1");
        map.put("currency", "USD");
        HotelIndexResponse availability = api().getHotelAvailability(map).execute().body();
        Map<String, Object> rules = new HashMap<>();
        // Takes the first rate of the first room of the first result; an empty result throws here.
        rules.put("rateKey", availability.getResult().get(0).getRooms().get(0).getRates().get(0).getRateKey());
        rules.put("transactionId", availability.getTransactionId());
        rules.put("currency", "USD");
        rules.put("language", "en");
        HotelIndexResponse rulesAnswer = api().getRules(rules).execute().body();
        BookingRequest hold = new BookingRequest();
        hold.setContact(customer());
        // The hold uses the transaction id from the rules answer, not from availability.
        hold.setTransactionId(rulesAnswer.getTransactionId());
        return new String[]{api().holdService(hold).execute().body().getResult().get(0).getDetail().getConfirmationNumber(),
                rulesAnswer.getTransactionId()};
    }

    /** Two adult tickets and a lunch of Old Havana's morning departure in 7 days, held; its id and transaction. */
    static String[] holdTour() throws Exception {
        // The start and end are the same day, one week ahead.
        String day = Utils.yyyyMMddDateFromNow(7, false);
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", "501");
        map.put("startDate", day);
        map.put("endDate", day);
        map.put("currency", "USD");
        map.put("language", "en");
        String transactionId = api().getActivityAvailability(map).execute().body().getTransactionId();
        // Two tickets of price type 1 and one of type 3 on that day, plus one extra-data answer.
        ActivityBookingRequest request = Utils.GSON().fromJson("{\"companyId\":71,\"language\":\"en\","
                + "\"events\":[{\"id\":5011,\"rateId\":1,\"dayPrice\":[{\"PriceType\":1,\"Quantity\":2,\"day\":\"" + day + "\"},"
                + "{\"PriceType\":3,\"Quantity\":1,\"day\":\"" + day + "\"}]}],"
                + "\"extraDatas\":[{\"extraDataId\":1,\"answer\":\"Hotel Nacional\"}]}", ActivityBookingRequest.class);
        // The availability call's transaction id ties the hold to that search.
        request.setTransactionId(transactionId);
        request.setCustomer(customer());
        Integer id = api().holdActivityService(request).execute().body().getResult().get(0).getDetail().getReservation().getId();
        // Returns the held reservation id as text with its transaction id; the caller saves the id
        // with a "UV;" prefix.
        return new String[]{String.valueOf(id), transactionId};
    }
}
