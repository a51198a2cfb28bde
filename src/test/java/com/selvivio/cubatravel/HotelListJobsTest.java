/*
 * Checks the dashboard's destination card and the hotels list: the default search, sorting and
 * filtering, campsites, empty and refused searches, lifecycle changes during loading, the map
 * dialog, and new searches started from the list. search() builds the list's input intent
 * directly, and stay() and perNight() work out expected prices from the backend's data.json. Other
 * tests reuse search, open and stay. Shared helpers for clicking, reading text, picking dates and
 * decoding bookings come from HotelSearchJobsTest. Every list is opened through open(), which
 * waits only for the progress view to go away.
 */
package com.selvivio.cubatravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvivio.cubatravel.adapters.hotels.HotelAdapter;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.ui.SelectRoomsActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.booking;
import static com.selvivio.cubatravel.HotelSearchJobsTest.click;
import static com.selvivio.cubatravel.HotelSearchJobsTest.handBack;
import static com.selvivio.cubatravel.HotelSearchJobsTest.pickDates;
import static com.selvivio.cubatravel.HotelSearchJobsTest.row;
import static com.selvivio.cubatravel.HotelSearchJobsTest.started;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static com.selvivio.cubatravel.HotelSearchJobsTest.twoRoomsOneChild;
import static com.selvivio.cubatravel.R.id.btn_ready;
import static com.selvivio.cubatravel.R.id.cb_three_stars;
import static com.selvivio.cubatravel.R.id.cv_habana;
import static com.selvivio.cubatravel.R.id.dates_rl;
import static com.selvivio.cubatravel.R.id.dates_text_view;
import static com.selvivio.cubatravel.R.id.guest_rl;
import static com.selvivio.cubatravel.R.id.guests_text_view;
import static com.selvivio.cubatravel.R.id.map;
import static com.selvivio.cubatravel.R.id.no_hotels_tv;
import static com.selvivio.cubatravel.R.id.progress;
import static com.selvivio.cubatravel.R.id.rv_hotels;
import static com.selvivio.cubatravel.R.id.toolbar_title;
import static com.selvivio.cubatravel.R.id.tv_hotel_name_new;
import static com.selvivio.cubatravel.R.id.tv_hotel_price_new;
import static com.selvivio.cubatravel.R.id.tv_noResults_list;
import static com.selvivio.cubatravel.R.id.tv_order_by;
import static com.selvivio.cubatravel.R.id.tv_show_mode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination card and the hotels list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelListJobsTest {

    /**
     * DAY is the booking's stored date form. SHOWN is the display form, whose first six
     * characters, "dd MMM", the list's dates line shows.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd"), SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy");

    @Before
    public void setUp() {
        Host.backend();
    }

    /** The intent the search form hands on: 1 room, 1 adult, in USD. */
    static Intent search(String iata, String resType, int inDays, int nights) {
        LocalDate in = LocalDate.now().plusDays(inDays), out = in.plusDays(nights);
        // Gson parses this single-quoted form leniently. The explicit %1$s repeats the IATA code
        // as refPoint without moving the ordinary argument counter, so the next %s still takes the
        // check-in date. For example, inDays 7 and nights 3 give a check-in seven days from today
        // and a check-out ten days from today; nights 0 gives equal dates.
        return new Intent().putExtra("ReservationType", resType).putExtra("jsonHotelBooking", String.format("{iata:'%s',refPoint:'%1$s',"
                + "checkIn:'%s',checkOut:'%s',checkInFormat:'%s',checkOutFormat:'%s',rooms:'1',adults:'1',totalAdults:1,children:'0',ages:'0',"
                + "withRates:true,currency:'USD',accessCode:''}", iata, DAY.format(in), DAY.format(out), SHOWN.format(in), SHOWN.format(out)));
    }

    static AllHotelsActivity open(Intent intent) {
        AllHotelsActivity list = Robolectric.buildActivity(AllHotelsActivity.class, intent).setup().get();
        // This waits only for the progress view to go away, which also happens when a search fails
        // or finds nothing.
        assertTrue(Host.waitUntil(() -> list.findViewById(progress).getVisibility() == View.GONE));
        return list;
    }

    /** Name and price (or not-available text) of each row. */
    static String rows(AllHotelsActivity list) {
        List<String> rows = new ArrayList<>();
        RecyclerView rv = list.findViewById(rv_hotels);
        // A missing RecyclerView yields "[]"; otherwise each row is read at its position through
        // the shared row helper.
        for (int i = 0; rv != null && i < rv.getAdapter().getItemCount(); i++) {
            rows.add(text(row(rv, i), tv_hotel_name_new) + " " + text(row(rv, i), tv_hotel_price_new));
        }
        return rows.toString();
    }

    /** A rate's price over NIGHTS nights from IN, from data.json: its weekend price on Friday and Saturday nights. */
    static BigDecimal stay(String property, String rateCode, LocalDate in, int nights) throws IOException {
        // The path is relative to the working directory, and the file is read again on every call.
        JsonObject data = new Gson().fromJson(Files.newBufferedReader(Paths.get("stubs/server/backend/data.json")), JsonObject.class);
        for (JsonElement hotel : data.getAsJsonArray("hotels")) {
            // The first hotel with a matching propertyNumber is used, and within it the first rate
            // in any room with the matching code.
            if (!hotel.getAsJsonObject().get("propertyNumber").getAsString().equals(property)) continue;
            for (JsonElement room : hotel.getAsJsonObject().getAsJsonArray("rooms")) {
                for (JsonElement r : room.getAsJsonObject().getAsJsonArray("rates")) {
                    JsonObject rate = r.getAsJsonObject();
                    if (!rate.get("code").getAsString().equals(rateCode)) continue;
                    BigDecimal total = BigDecimal.ZERO;
                    // Nights run from in up to but not including in plus nights. For example, a
                    // three-night stay starting on a Thursday charges the Thursday night at the
                    // nightly price and the Friday and Saturday nights at the weekend price, if
                    // the rate has one.
                    for (LocalDate night = in; night.isBefore(in.plusDays(nights)); night = night.plusDays(1)) {
                        boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
                        total = total.add(rate.get(weekend && rate.has("weekend") ? "weekend" : "nightly").getAsBigDecimal());
                    }
                    // setScale(2) without rounding throws if the data has more than two decimals;
                    // zero nights gives 0.00.
                    return total.setScale(2);
                }
            }
        }
        // Thrown when either the property or the rate code is missing from the data.
        throw new AssertionError(property + " " + rateCode + " is not in data.json");
    }

    /** The list's price of a hotel: the stay's price a night. */
    private static BigDecimal perNight(String property, String rateCode, LocalDate in, int nights) throws IOException {
        // Rounded half up to cents: a 100.00 stay over 3 nights gives 33.33. A nights value of
        // zero throws on the division.
        return stay(property, rateCode, in, nights).divide(BigDecimal.valueOf(nights), 2, RoundingMode.HALF_UP);
    }

    @Test
    public void destinationCardOpensTheHotelsListWithTheDefaultSearch() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(dashboard, cv_habana);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        HotelBooking b = booking(next);
        LocalDate in = LocalDate.parse(b.getCheckIn(), DAY);
        // The card's default search should be seven days ahead for three nights, in Havana, with
        // one room, one adult, no children and USD.
        assertEquals("7 3 HAV 1 1 0 USD", ChronoUnit.DAYS.between(LocalDate.now(), in) + " " + ChronoUnit.DAYS.between(in, LocalDate.parse(b.getCheckOut(), DAY))
                + " " + b.getIata() + " " + b.getRooms() + " " + b.getAdults() + " " + b.getChildren() + " " + b.getCurrency());

        AllHotelsActivity list = open(next);
        assertEquals("Hotels in Havana", text(list, toolbar_title));
        assertEquals("1 adult", text(list, guests_text_view));
        // The list shows only "dd MMM" of each date, which is the first six characters of the
        // booking's display form.
        assertEquals(b.getCheckInFormat().substring(0, 6) + " - " + b.getCheckOutFormat().substring(0, 6), text(list, dates_text_view));
        // The Malecón has a weekend price, so its price depends on the weekdays.
        assertEquals("[Hostal Prado Viejo 65.22, Hotel Malecón Azul " + perNight("HAV101", "STD", in, 3) + "]", rows(list));
    }

    @Test
    public void availableFirstByPriceStarFilterSitesByTypeAndAMessageWhenNone() throws Exception {
        // Two nights: the Prado Viejo asks for three, so it comes last, not available.
        AllHotelsActivity list = open(search("HAV", "hoteles", 7, 2));
        // Available hotels come before unavailable ones, and the unavailable ones show the
        // not-available string in place of a price.
        assertEquals("[Hotel Malecón Azul " + perNight("HAV101", "STD", LocalDate.now().plusDays(7), 2) + ", Hostal Prado Viejo "
                + list.getString(R.string.not_available) + "]", rows(list));
        click(list, tv_order_by);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(cb_three_stars)).setChecked(true);
        click(dialog, btn_ready);
        // The filter is applied after a delay, so the looper clock is moved on 1.5 s before the
        // result is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Type (category)", text(list, tv_order_by));
        assertEquals("[Hostal Prado Viejo " + list.getString(R.string.not_available) + "]", rows(list));

        AllHotelsActivity camping = open(search("HAV", "campismo", 7, 3));
        // The camping title uses the IATA code, not the city name, and the sort control is hidden.
        assertEquals("Camping sites in HAV", text(camping, toolbar_title));
        assertEquals(View.GONE, camping.findViewById(tv_order_by).getVisibility());
        assertEquals("[Campismo Loma Verde 20.00]", rows(camping));

        // Two kinds of empty result use two different views: no hotels for CYL, and no campsites
        // for VRA.
        assertEquals(View.VISIBLE, open(search("CYL", "hoteles", 7, 3)).findViewById(no_hotels_tv).getVisibility());
        AllHotelsActivity noCamping = open(search("VRA", "campismo", 7, 3));
        assertEquals(View.VISIBLE, noCamping.findViewById(tv_noResults_list).getVisibility());

        // The backend refuses a stay of no night: the error is told.
        open(search("HAV", "hoteles", 7, 0));
        // The latest toast is the one raised by the refused zero-night search.
        assertEquals(list.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHotelWithDecimalExtrasAndASecondImageWithoutUrlIsListed() {
        AllHotelsActivity list = open(search("HAV", "hoteles", 7, 3));
        // The second image has no url, and extras carries a decimal value.
        Result hotel = Utils.GSON().fromJson("{name:'Casa Vedado',category:2,available:true,price:{averageTotal:40.00,extras:2.5},"
                + "images:[{keyword:'HOTEL',url:'http://localhost:8089/img/hav101-front.png'},{keyword:'IMG'}]}", Result.class);
        ((HotelAdapter) ((RecyclerView) list.findViewById(rv_hotels)).getAdapter()).addHotels(Collections.singletonList(hotel), "USD");
        // addHotels appends to the list, and the row shows averageTotal, 40.00, without the
        // extras.
        assertTrue(rows(list).endsWith(", Casa Vedado 40.00]"));
    }

    @Test
    public void leavingTheListWhileItLoadsOrFiltersKeepsItForTheReturn() {
        ActivityController<AllHotelsActivity> screen;
        // The backend object's monitor is held while the screen is built, paused, saved and
        // stopped, so it is already stopped before waitUntil lets the answer be handled.
        synchronized (Host.backend()) {
            // The backend answers once the user has left the screen.
            screen = Robolectric.buildActivity(AllHotelsActivity.class, search("HAV", "hoteles", 7, 3)).setup();
            screen.pause().saveInstanceState(new Bundle()).stop();
        }
        AllHotelsActivity list = screen.get();
        // The answer is handled while the activity is stopped; the rows must be there after it
        // starts and resumes again.
        assertTrue(Host.waitUntil(() -> list.findViewById(progress).getVisibility() == View.GONE));
        screen.start().resume();
        String shown = rows(list);
        assertTrue(shown.contains("Hostal Prado Viejo 65.22"));

        click(list, tv_order_by);
        // Ready is clicked without changing anything, and the screen is stopped before the 1.5 s
        // filter delay has passed.
        click(ShadowDialog.getLatestDialog(), btn_ready);
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        screen.start().resume();
        // After the delayed filter runs in the background and the screen comes back, it must list
        // the same rows as before.
        assertEquals(shown, rows(list));
    }

    @Test
    public void mapDialogInfoWindowOpensTheHotelAndTheMapOpensAgain() {
        AllHotelsActivity list = open(search("HAV", "hoteles", 7, 3));
        // Two passes check that the map opens again after its dialog has been closed.
        for (int time = 1; time <= 2; time++) {
            click(list, tv_show_mode);
            // The result is not checked: if the map fragment never appears, the next line fails
            // instead.
            Host.waitUntil(() -> list.getSupportFragmentManager().findFragmentById(map) != null);
            ViewGroup markers = (ViewGroup) ((ViewGroup) list.getSupportFragmentManager().findFragmentById(map).getView()).getChildAt(0);
            assertTrue(Host.waitUntil(() -> markers.getChildCount() == 2));
            ViewGroup marker = (ViewGroup) markers.getChildAt(0);
            marker.getChildAt(0).performClick();
            // Clicking the first marker's first child and then its second child should start
            // details for HAV102.
            marker.getChildAt(1).performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("HAV102", booking(details).getHotel().getPropertyNumber());
            DialogFragment maps = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Maps");
            ((AlertDialog) maps.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Waits for the "Maps" fragment to be removed so that the next pass finds a new one.
            Host.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("Maps") == null);
        }
    }

    @Test
    public void newDatesAndNewGuestsStartANewSearch() {
        AllHotelsActivity list = open(search("HAV", "hoteles", 7, 3));
        LocalDate in = LocalDate.now().plusDays(20);
        click(list, dates_rl);
        // The new dates are 20 days ahead for two nights; picking them finishes the list and
        // starts a new one.
        pickDates(list, "fragment_edit_dates", in, in.plusDays(2));
        assertTrue(list.isFinishing());
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(DAY.format(in.plusDays(2)), booking(again).getCheckOut());

        AllHotelsActivity newDatesList = open(again);
        click(newDatesList, guest_rl);
        SelectRoomsActivity rooms = started(newDatesList, SelectRoomsActivity.class);
        // started, twoRoomsOneChild and handBack are shared helpers: they open the guests screen,
        // fill in two rooms with one child, and return the result to the list.
        twoRoomsOneChild(rooms);
        handBack(newDatesList, rooms);
        assertTrue(newDatesList.isFinishing());
        Intent third = shadowOf(newDatesList).getNextStartedActivity();
        HotelBooking b = booking(third);
        // Two rooms of one adult each, with the child in the second room, while the check-in date
        // from the previous search is kept.
        assertEquals("2 1,1 0,1 " + DAY.format(in), b.getRooms() + " " + b.getAdults() + " " + b.getChildren() + " " + b.getCheckIn());
        assertEquals("2 Adults, 1 Children", text(open(third), guests_text_view));
    }
}
