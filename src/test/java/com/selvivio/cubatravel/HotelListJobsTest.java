package com.selvivio.cubatravel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.booking;
import static com.selvivio.cubatravel.HotelSearchJobsTest.row;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelListJobsTest {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Before
    public void setUp() {
        Host.backend();
    }

    /** The intent the search form hands on for this search. */
    static Intent search(String iata, String refPoint, String resType, int nights) {
        LocalDate in = LocalDate.now().plusDays(7);
        HotelBooking b = new HotelBooking();
        b.setIata(iata);
        b.setRefPoint(refPoint);
        b.setCheckIn(DAY.format(in));
        b.setCheckOut(DAY.format(in.plusDays(nights)));
        b.setCheckInFormat(DateTimeFormatter.ofPattern("dd MMM yyyy").format(in));
        b.setCheckOutFormat(DateTimeFormatter.ofPattern("dd MMM yyyy").format(in.plusDays(nights)));
        b.setRooms("1");
        b.setAdults("1");
        b.setTotalAdults(1);
        b.setChildren("0");
        b.setAges("0");
        b.setWithRates(true);
        b.setCurrency("USD");
        b.setAccessCode("");
        return new Intent().putExtra("jsonHotelBooking", Utils.GSON().toJson(b)).putExtra("ReservationType", resType);
    }

    static AllHotelsActivity open(Intent intent) {
        AllHotelsActivity list = Robolectric.buildActivity(AllHotelsActivity.class, intent).setup().get();
        assertTrue(Host.waitUntil(() -> list.findViewById(R.id.progress).getVisibility() == View.GONE));
        return list;
    }

    /** Name and price (or not-available text) of each row shown. */
    static List<String> rows(AllHotelsActivity list) {
        List<String> rows = new ArrayList<>();
        RecyclerView rv = list.findViewById(R.id.rv_hotels);
        for (int i = 0; rv != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            rows.add(text(row, R.id.tv_hotel_name_new) + " " + text(row, R.id.tv_hotel_price_new));
        }
        return rows;
    }

    @Test
    public void destinationCardOpensTheHotelsListWithTheDefaultSearch() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.cv_habana).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        HotelBooking b = booking(next);
        LocalDate in = LocalDate.parse(b.getCheckIn(), DAY);
        assertEquals(7, ChronoUnit.DAYS.between(LocalDate.now(), in));
        assertEquals(3, ChronoUnit.DAYS.between(in, LocalDate.parse(b.getCheckOut(), DAY)));
        assertEquals("HAV 1 1 0 USD", b.getIata() + " " + b.getRooms() + " " + b.getAdults() + " " + b.getChildren() + " " + b.getCurrency());

        AllHotelsActivity list = open(next);
        assertEquals("Hotels in Havana", text(list, R.id.toolbar_title));
        assertEquals("1 adult", text(list, R.id.guests_text_view));
        assertEquals(b.getCheckInFormat().substring(0, 6) + " - " + b.getCheckOutFormat().substring(0, 6), text(list, R.id.dates_text_view));
        Host.screenshot(list, "h8-hotels-list");
        assertEquals("[Hostal Prado Viejo 65.22, Hotel Malecón Azul 85.00]", rows(list).toString());
    }

    @Test
    public void availableHotelsComeFirstByPriceAndEachTypeShowsItsOwnSites() {
        // Two nights: the Prado Viejo asks for three, so it goes last, not available.
        AllHotelsActivity list = open(search("HAV", "Havana", "hoteles", 2));
        assertEquals("[Hotel Malecón Azul 85.00, Hostal Prado Viejo " + list.getString(R.string.not_available) + "]", rows(list).toString());

        AllHotelsActivity camping = open(search("HAV", "Havana", "campismo", 3));
        assertEquals("Camping sites in Havana", text(camping, R.id.toolbar_title));
        assertEquals(View.GONE, camping.findViewById(R.id.tv_order_by).getVisibility());
        assertEquals("[Campismo Loma Verde 20.00]", rows(camping).toString());
    }

    @Test
    public void aMessageShowsWhenThereAreNone() {
        AllHotelsActivity none = open(search("CYL", "Cayo Largo", "hoteles", 3));
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_hotels_tv).getVisibility());

        AllHotelsActivity noCamping = open(search("VRA", "Varadero", "campismo", 3));
        assertEquals(View.VISIBLE, noCamping.findViewById(R.id.tv_noResults_list).getVisibility());
        assertEquals("[]", rows(noCamping).toString());
    }

    @Test
    public void starFilterKeepsTheTickedCategories() {
        AllHotelsActivity list = open(search("HAV", "Havana", "hoteles", 3));
        list.findViewById(R.id.tv_order_by).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_four_stars)).setChecked(true);
        dialog.findViewById(R.id.btn_ready).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Type (category)", text(list, R.id.tv_order_by));
        assertEquals("[Hotel Malecón Azul 85.00]", rows(list).toString());
    }

    @Test
    public void mapDialogInfoWindowOpensTheHotelAndTheMapOpensAgain() {
        AllHotelsActivity list = open(search("HAV", "Havana", "hoteles", 3));
        for (int time = 1; time <= 2; time++) {
            list.findViewById(R.id.tv_show_mode).performClick();
            Host.waitUntil(() -> list.getSupportFragmentManager().findFragmentById(R.id.map) != null);
            Fragment map = list.getSupportFragmentManager().findFragmentById(R.id.map);
            ViewGroup markers = (ViewGroup) ((ViewGroup) map.getView()).getChildAt(0);
            assertTrue(Host.waitUntil(() -> markers.getChildCount() == 2));
            ViewGroup marker = (ViewGroup) markers.getChildAt(0);
            marker.getChildAt(0).performClick();
            marker.getChildAt(1).performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("HAV102", booking(details).getHotel().getPropertyNumber());
            DialogFragment maps = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Maps");
            ((AlertDialog) maps.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Host.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("Maps") == null);
        }
    }

    @Test
    public void newDatesAndNewGuestsStartANewSearch() {
        Intent intent = search("HAV", "Havana", "hoteles", 3);
        AllHotelsActivity list = open(intent);
        LocalDate in = LocalDate.now().plusDays(20);
        list.findViewById(R.id.dates_rl).performClick();
        HotelSearchJobsTest.pickDates(list, "fragment_edit_dates", in, in.plusDays(2));
        assertTrue(list.isFinishing());
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(DAY.format(in.plusDays(2)), booking(again).getCheckOut());

        AllHotelsActivity list2 = open(again);
        list2.findViewById(R.id.guest_rl).performClick();
        SelectRoomsActivity rooms = HotelSearchJobsTest.started(list2, SelectRoomsActivity.class);
        HotelSearchJobsTest.twoRoomsOneChild(rooms);
        HotelSearchJobsTest.handBack(list2, rooms);
        assertTrue(list2.isFinishing());
        Intent third = shadowOf(list2).getNextStartedActivity();
        HotelBooking b = booking(third);
        assertEquals("2 1,1 0,1 " + DAY.format(in), b.getRooms() + " " + b.getAdults() + " " + b.getChildren() + " " + b.getCheckIn());
        assertEquals("2 Adults, 1 Children", text(open(third), R.id.guests_text_view));
    }
}
