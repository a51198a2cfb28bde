package com.selvivio.cubatravel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.selvivio.cubatravel.ui.CurrencyActivity;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.SelectRoomsActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.RoomsSelected;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelSearchJobsTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    // ---- helpers shared with the list and details tests

    /** The booking an intent hands on. */
    static HotelBooking booking(Intent intent) {
        return Utils.GSON().fromJson(intent.getStringExtra("jsonHotelBooking"), HotelBooking.class);
    }

    /** Taps the two days on the open calendar dialog (shown under TAG) and presses OK. */
    static void pickDates(AppCompatActivity activity, String tag, LocalDate in, LocalDate out) {
        Host.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        CalendarDialogFragment fragment = (CalendarDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        MaterialCalendarView calendar = dialog.findViewById(R.id.calendarView);
        tapDay(calendar, in);
        tapDay(calendar, out);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private static void tapDay(MaterialCalendarView calendar, LocalDate day) {
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        TextView title = (TextView) header.getChildAt(1);
        String month = org.threeten.bp.format.DateTimeFormatter.ofPattern("MMMM yyyy").format(day);
        for (int i = 0; i < 13 && !title.getText().toString().equals(month); i++) header.getChildAt(2).performClick();
        ViewGroup grid = (ViewGroup) calendar.getChildAt(1);
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                if (cell.getText().toString().equals(String.valueOf(day.getDayOfMonth())) && cell.hasOnClickListeners()) {
                    cell.performClick();
                    return;
                }
            }
        }
        fail("day not selectable: " + day);
    }

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Host.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity that HOST started for a result, built and set up. */
    static <T extends Activity> T started(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the picker's result back to HOST, as the system does when the picker finishes. */
    static void handBack(Activity host, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.waitUntil(() -> true);
    }

    /** Types QUERY into the destination search and waits for SHOWN rows. */
    static RecyclerView search(SearchableActivity searchable, String query, int shown) {
        SearchView searchView = (SearchView) shadowOf(searchable).getOptionsMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, false);
        RecyclerView rv = searchable.findViewById(R.id.rv_cities);
        assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() == shown && rv.getChildCount() == shown));
        return rv;
    }

    /** Room picker: adds a room, one child in room 2, and confirms. */
    static void twoRoomsOneChild(SelectRoomsActivity rooms) {
        RecyclerView rv = rooms.findViewById(R.id.rv_rooms);
        rooms.findViewById(R.id.btn_add_room).performClick();
        row(rv, 5).findViewById(R.id.increment).performClick();
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        rooms.findViewById(R.id.btn_ready).performClick();
    }

    @Test
    public void searchFormPickersFillTheFormAndSeePricesOpensTheList() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View form = dashboard.findViewById(R.id.content_fragment);

        form.findViewById(R.id.input_destination).performClick();
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        RecyclerView cities = search(searchable, "vara", 1);
        cities.getChildAt(0).performClick();
        handBack(dashboard, searchable);
        assertEquals("Varadero", text(form, R.id.input_destination));

        LocalDate in = LocalDate.now().plusDays(10);
        form.findViewById(R.id.input_check_in).performClick();
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(4));
        assertEquals(in.toString(), text(form, R.id.input_check_in));
        assertEquals(in.plusDays(4).toString(), text(form, R.id.input_check_out));

        form.findViewById(R.id.input_rooms).performClick();
        SelectRoomsActivity rooms = started(dashboard, SelectRoomsActivity.class);
        twoRoomsOneChild(rooms);
        handBack(dashboard, rooms);
        assertEquals("2 Rooms , 3 guests", text(form, R.id.input_rooms));

        form.findViewById(R.id.input_currency).performClick();
        CurrencyActivity currency = started(dashboard, CurrencyActivity.class);
        currency.findViewById(R.id.eur_rb).performClick();
        handBack(dashboard, currency);
        assertEquals("EUR", text(form, R.id.input_currency));

        ((EditText) form.findViewById(R.id.input_promotion)).setText("VERANO");
        Host.screenshot(dashboard, "h8-search-form");
        form.findViewById(R.id.btn_see_prices).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllHotelsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hoteles", next.getStringExtra("ReservationType"));
        HotelBooking b = booking(next);
        assertEquals("VRA", b.getIata());
        assertEquals(in.toString().replace("-", ""), b.getCheckIn());
        assertEquals("2|1,1|0,1|2|1|EUR|VERANO", b.getRooms() + "|" + b.getAdults() + "|" + b.getChildren() + "|"
                + b.getTotalAdults() + "|" + b.getTotalChildren() + "|" + b.getCurrency() + "|" + b.getAccessCode());
        assertEquals(1, b.getAges().split(",").length);

        AllHotelsActivity list = Robolectric.buildActivity(AllHotelsActivity.class, next).setup().get();
        assertTrue(Host.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_hotels)) != null));
        assertEquals("Hotels in Varadero", text(list, R.id.toolbar_title));
    }

    @Test
    public void emptyRequiredFieldsAreFlaggedOneByOne() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View form = dashboard.findViewById(R.id.content_fragment);
        String flag = dashboard.getString(R.string.obligatory_field);

        form.findViewById(R.id.btn_see_prices).performClick();
        assertEquals(flag, ((EditText) form.findViewById(R.id.input_destination)).getError());

        form.findViewById(R.id.input_destination).performClick();
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        search(searchable, "havana", 1).getChildAt(0).performClick();
        handBack(dashboard, searchable);
        form.findViewById(R.id.btn_see_prices).performClick();
        assertNull(((EditText) form.findViewById(R.id.input_destination)).getError());
        assertEquals(flag, ((EditText) form.findViewById(R.id.input_check_in)).getError());

        form.findViewById(R.id.input_check_out).performClick();
        pickDates(dashboard, "fragment_edit_name", LocalDate.now().plusDays(3), LocalDate.now().plusDays(5));
        form.findViewById(R.id.btn_see_prices).performClick();
        assertEquals(flag, ((EditText) form.findViewById(R.id.input_rooms)).getError());
        for (Intent i; (i = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            assertNotEquals(AllHotelsActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void rangesOf28DaysOrMoreAreRefused() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View form = dashboard.findViewById(R.id.content_fragment);
        LocalDate in = LocalDate.now().plusDays(5);

        form.findViewById(R.id.input_check_in).performClick();
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(27));
        assertEquals(dashboard.getString(R.string.invalid_dates_selected), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.input_check_in));

        form.findViewById(R.id.input_check_in).performClick();
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(26));
        assertEquals(in.plusDays(26).toString(), text(form, R.id.input_check_out));
    }

    @Test
    public void removeRoomStaysOnTheLastRoomWhenItHasChildren() {
        SelectRoomsActivity rooms = Robolectric.buildActivity(SelectRoomsActivity.class, new Intent()).setup().get();
        RecyclerView rv = rooms.findViewById(R.id.rv_rooms);
        rooms.findViewById(R.id.btn_add_room).performClick();
        rooms.findViewById(R.id.btn_add_room).performClick();
        assertEquals(View.GONE, rooms.findViewById(R.id.btn_add_room).getVisibility());
        row(rv, 8).findViewById(R.id.increment).performClick();
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        row(rv, 0);
        View remove = row(rv, 6).findViewById(R.id.btn_remove_room);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        Host.waitUntil(() -> true);
        rooms.findViewById(R.id.btn_ready).performClick();
        RoomsSelected result = Utils.GSON().fromJson(shadowOf(rooms).getResultIntent().getStringExtra("roomsSelected"), RoomsSelected.class);
        assertEquals("2 [1, 1] []", result.getRooms() + " " + result.getAdultsPerRoom() + " " + result.getAgesOfChildren());
    }

    @Test
    @Config(qualifiers = "es")
    public void campingFormOffersCampingCitiesInTheLanguageAndOnlyCup() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_camping);
        Host.waitUntil(() -> true);
        View form = dashboard.findViewById(R.id.content_fragment);

        form.findViewById(R.id.input_destination).performClick();
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        assertEquals("campismo", searchable.getIntent().getStringExtra("ReservationType"));
        assertEquals("La Habana, Cuba", text(search(searchable, "haba", 1).getChildAt(0), R.id.tv_city_name));
        search(searchable, "varadero", 0);
        assertEquals(searchable.getString(R.string.city_not_found), text(searchable, 1));
        search(searchable, "", 7);
        assertNull(searchable.findViewById(1));

        form.findViewById(R.id.input_currency).performClick();
        CurrencyActivity currency = started(dashboard, CurrencyActivity.class);
        assertEquals(View.GONE, currency.findViewById(R.id.usd_rb).getVisibility());
        assertEquals(View.VISIBLE, currency.findViewById(R.id.cup_rb).getVisibility());
        currency.findViewById(R.id.cup_rb).performClick();
        handBack(dashboard, currency);
        assertEquals("CUP", text(form, R.id.input_currency));
    }

    static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }

}
