/*
 * Drives the hotel and camping search form on the dashboard under Robolectric, and supplies static
 * helpers that the other test classes import. Each form field starts a picker screen. The picker
 * is built from its queued intent with started(), driven through the helpers, and its result is
 * fed back to the dashboard with handBack(). Only after that does the form show the choice. The
 * helpers share no state of their own, but they all read the one queue of started activities that
 * Robolectric keeps for the application, so the order of calls decides which intent each helper
 * sees. The tests cover form validation, date ranges, room counts and child ages, and a Parcel
 * round trip of the rooms result.
 */
package com.selvivio.cubatravel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvivio.cubatravel.adapters.SelectRoomsAdapter;
import com.selvivio.cubatravel.ui.CurrencyActivity;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.SelectRoomsActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.selvivio.cubatravel.view_models.RoomsSelected;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.R.id.action_search;
import static com.selvivio.cubatravel.R.id.btn_add_room;
import static com.selvivio.cubatravel.R.id.btn_ready;
import static com.selvivio.cubatravel.R.id.btn_remove_room;
import static com.selvivio.cubatravel.R.id.btn_see_prices;
import static com.selvivio.cubatravel.R.id.calendarView;
import static com.selvivio.cubatravel.R.id.content_fragment;
import static com.selvivio.cubatravel.R.id.cup_rb;
import static com.selvivio.cubatravel.R.id.increment;
import static com.selvivio.cubatravel.R.id.input_check_in;
import static com.selvivio.cubatravel.R.id.input_check_out;
import static com.selvivio.cubatravel.R.id.input_currency;
import static com.selvivio.cubatravel.R.id.input_destination;
import static com.selvivio.cubatravel.R.id.input_promotion;
import static com.selvivio.cubatravel.R.id.input_rooms;
import static com.selvivio.cubatravel.R.id.navigation;
import static com.selvivio.cubatravel.R.id.navigation_camping;
import static com.selvivio.cubatravel.R.id.rv_cities;
import static com.selvivio.cubatravel.R.id.rv_rooms;
import static com.selvivio.cubatravel.R.id.spn_ages;
import static com.selvivio.cubatravel.R.id.usd_rb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The hotel and camping search form; the helpers serve the other tests too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelSearchJobsTest {

    @Before
    public void setUp() {
        // Runs before every test and before any activity is built, so whatever Host.backend()
        // prepares is in place when screens send requests.
        Host.backend();
    }

    /**
     * Reads the "jsonHotelBooking" extra back into a HotelBooking with the app's own Gson, so the
     * assertions see the booking exactly as the next screen would parse it.
     */
    static HotelBooking booking(Intent intent) {
        return Utils.GSON().fromJson(intent.getStringExtra("jsonHotelBooking"), HotelBooking.class);
    }

    static View view(Object parent, int id) {
        // Accepts an activity, a dialog or a view, so one id lookup serves any container; anything
        // else is cast to View and throws ClassCastException.
        return parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
    }

    static String text(Object parent, int id) {
        // The id must name a TextView or a subclass such as EditText; if the id is missing, the
        // lookup returns null and this throws.
        return ((TextView) view(parent, id)).getText().toString();
    }

    static void click(Object parent, int id) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test instead of doing nothing.
        assertTrue(view(parent, id).performClick());
    }

    /** Taps two days on the calendar dialog shown under TAG, then OK. */
    static void pickDates(AppCompatActivity activity, String tag, LocalDate in, LocalDate out) {
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The calendar is a dialog fragment that shows up asynchronously, so this waits until the
        // tag resolves before reading its dialog.
        Host.waitUntil(() -> fm.findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((android.support.v4.app.DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        for (LocalDate day : new LocalDate[]{in, out}) {
            // This assumes the calendar's child 0 is a header with the month title at index 1 and
            // a forward arrow at index 2, and that child 1 is the day grid.
            ViewGroup calendar = dialog.findViewById(calendarView), header = (ViewGroup) calendar.getChildAt(0);
            String month = DateTimeFormatter.ofPattern("MMMM yyyy").format(day);
            // Pages forward until the title equals the "MMMM yyyy" text of the target day, at most
            // 13 times, so only dates within roughly a year can be reached; a check-in ten days
            // ahead needs at most one page.
            for (int i = 0; i < 13 && !((TextView) header.getChildAt(1)).getText().toString().equals(month); i++) header.getChildAt(2).performClick();
            tapDay((ViewGroup) calendar.getChildAt(1), String.valueOf(day.getDayOfMonth()));
        }
        // The positive button confirms both taps, and the dialog hands the two dates to the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the fragment is gone, so the caller reads the form only after the dates are
        // written into it.
        Host.waitUntil(() -> fm.findFragmentByTag(tag) == null);
    }

    private static void tapDay(ViewGroup grid, String day) {
        // Row 0 is skipped and each later row is read as seven cells; the scan stops at the first
        // match.
        for (int r = 1; r < grid.getChildCount(); r++) {
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) ((ViewGroup) grid.getChildAt(r)).getChildAt(c);
                // A cell counts only if its number matches and it has a click listener, so cells
                // the calendar doesn't offer for selection are passed over even when they show the
                // same number.
                if (cell.getText().toString().equals(day) && cell.hasOnClickListeners() && cell.performClick()) return;
            }
        }
        fail("day not selectable: " + day);
    }

    static View row(RecyclerView rv, int position) {
        // Scrolling first makes sure the holder is bound, and the wait lets layout catch up.
        // Positions count every adapter row, not rooms: room headers, adult rows, child rows and
        // age rows all count.
        rv.scrollToPosition(position);
        Host.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until a screen of TYPE is started and returns its intent; the others started are passed over. */
    static Intent next(Class<?> type) {
        // A one-element array lets the lambda record its match, since it cannot assign a local.
        Intent[] found = {null};
        assertTrue("no " + type.getSimpleName(), Host.waitUntil(() -> {
            // Every poll drains the whole queue of started intents and keeps only the first whose
            // class matches, so intents for other screens are consumed and later
            // getNextStartedActivity calls won't see them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (found[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work those steps posted before the activity is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The first view under root whose text is exactly this. */
    static View find(View root, String text) {
        // A depth-first, pre-order search: a parent TextView is checked before its children, and
        // null comes back when no view matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends Activity> T started(Activity host, Class<T> type) {
        // Uses peek, not get, so the request stays queued; handBack later takes that same entry
        // with getNextStartedActivityForResult.
        Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished picker's result back, as the system does. */
    static void handBack(Activity host, Activity picker) {
        // The picker must have called finish; otherwise it has set no final result to hand back.
        assertTrue(picker.isFinishing());
        // Delivers the request intent, result code and result data to the host's onActivityResult,
        // then idles so the form updates before the caller asserts.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    static RecyclerView search(SearchableActivity searchable, String query, int shown) {
        ((SearchView) shadowOf(searchable).getOptionsMenu().findItem(action_search).getActionView()).setQuery(query, false);
        RecyclerView rv = searchable.findViewById(rv_cities);
        // Waits until both the adapter count and the laid-out children equal shown, so with shown
        // 0 it returns only once the list is empty.
        assertTrue(Host.waitUntil(() -> rv.getAdapter().getItemCount() == shown && rv.getChildCount() == shown));
        return rv;
    }

    /** Adds a room, one child in room 2, and confirms. */
    static void twoRoomsOneChild(SelectRoomsActivity rooms) {
        // One room takes three rows (0 header, 1 adults, 2 children), so after one more room is
        // added, row 5 is room 2's children counter.
        RecyclerView rv = rooms.findViewById(rv_rooms);
        click(rooms, btn_add_room);
        click(row(rv, 5), increment);
        // A child adds an age row, taking the adapter from 6 rows to 7; confirming before that row
        // exists would miss the child.
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 7);
        click(rooms, btn_ready);
    }

    @Test
    @Config(qualifiers = "es")
    public void campingSearchFormPickersFillTheFormAndSeePricesOpensTheList() throws Exception {
        // In Spanish: the camping cities' list in Spanish.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(navigation)).setSelectedItemId(navigation_camping);
        // Switching the tab replaces the form fragment asynchronously, so the looper is idled
        // before the fragment's form is read.
        shadowOf(getMainLooper()).idle();
        View form = dashboard.findViewById(content_fragment);

        click(form, input_destination);
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        search(searchable, "varadero", 0);
        assertEquals(searchable.getString(R.string.city_not_found), text(searchable, 1));
        // "haba" matches exactly one city; tapping it finishes the searchable screen with that
        // city as its result.
        search(searchable, "haba", 1).getChildAt(0).performClick();
        handBack(dashboard, searchable);
        assertEquals("La Habana", text(form, input_destination));

        LocalDate in = LocalDate.now().plusDays(10);
        click(form, input_check_in);
        // Opening check-in shows the same tagged calendar dialog that sets both dates at once.
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(4));
        // Check-out is shown in ISO form; a check-in ten days ahead gives a check-out fourteen
        // days from today.
        assertEquals(in.plusDays(4).toString(), text(form, input_check_out));

        click(form, input_rooms);
        SelectRoomsActivity rooms = started(dashboard, SelectRoomsActivity.class);
        twoRoomsOneChild(rooms);
        handBack(dashboard, rooms);
        // One adult in each of the two rooms plus room 2's child gives 3 guests.
        assertEquals("2 Rooms , 3 guests", text(form, input_rooms));

        click(form, input_currency);
        CurrencyActivity currency = started(dashboard, CurrencyActivity.class);
        // In camping mode the USD choice is hidden, so CUP is the one tapped.
        assertEquals(View.GONE, currency.findViewById(usd_rb).getVisibility());
        click(currency, cup_rb);
        handBack(dashboard, currency);
        assertEquals("CUP", text(form, input_currency));

        ((EditText) form.findViewById(input_promotion)).setText("VERANO");
        Host.screenshot(dashboard, "h8-search-form");
        click(form, btn_see_prices);
        // handBack has already consumed the pickers' intents, so the next intent in the queue is
        // the one See prices started.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AllHotelsActivity.class.getName(), next.getComponent().getClassName());
        HotelBooking b = booking(next);
        // Joins reservation type, IATA code, check-in (the ISO date with dashes removed,
        // yyyyMMdd), rooms, adults per room "1,1", children per room "0,1", total children,
        // currency and promotion code.
        assertEquals("campismo HAV " + in.toString().replace("-", "") + " 2 1,1 0,1 1 CUP VERANO", next.getStringExtra("ReservationType") + " " + b.getIata()
                + " " + b.getCheckIn() + " " + b.getRooms() + " " + b.getAdults() + " " + b.getChildren() + " " + b.getTotalChildren() + " " + b.getCurrency() + " " + b.getAccessCode());
    }

    @Test
    public void emptyRequiredFieldsAreFlaggedAndRangesOf28DaysOrMoreRefused() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View form = dashboard.findViewById(content_fragment);
        String flag = dashboard.getString(R.string.obligatory_field);

        // With nothing filled in, only the first required field, the destination, gets the
        // obligatory-field error.
        click(form, btn_see_prices);
        assertEquals(flag, ((EditText) form.findViewById(input_destination)).getError());

        click(form, input_destination);
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        search(searchable, "havana", 1).getChildAt(0).performClick();
        handBack(dashboard, searchable);
        click(form, btn_see_prices);
        // Once a city is picked, the destination error clears and validation moves on to check-in.
        assertNull(((EditText) form.findViewById(input_destination)).getError());
        assertEquals(flag, ((EditText) form.findViewById(input_check_in)).getError());

        LocalDate in = LocalDate.now().plusDays(5);
        click(form, input_check_out);
        // The calendar also opens from check-out. From in to in+27 spans 28 days counting both
        // ends, and that is refused with a toast while check-in stays empty.
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(27));
        assertEquals(dashboard.getString(R.string.invalid_dates_selected), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, input_check_in));
        click(form, input_check_out);
        // From in to in+26 spans 27 days, which is accepted.
        pickDates(dashboard, "fragment_edit_name", in, in.plusDays(26));
        assertEquals(in.plusDays(26).toString(), text(form, input_check_out));

        click(form, btn_see_prices);
        assertEquals(flag, ((EditText) form.findViewById(input_rooms)).getError());
        // Drains every started intent and asserts none of them opens the hotel list, so validation
        // blocked the search.
        for (Intent i; (i = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            assertNotEquals(AllHotelsActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void removeRoomStaysOnTheLastRoomWhenItHasChildren() {
        // An empty intent starts the picker with its default single room.
        SelectRoomsActivity rooms = Robolectric.buildActivity(SelectRoomsActivity.class, new Intent()).setup().get();
        RecyclerView rv = rooms.findViewById(rv_rooms);
        click(rooms, btn_add_room);
        click(rooms, btn_add_room);
        // After two adds there are three rooms, and the add button is then hidden.
        assertEquals(View.GONE, rooms.findViewById(btn_add_room).getVisibility());
        // With three rooms, row 8 is room 3's children counter; one child adds its age row, taking
        // the rows to 10.
        click(row(rv, 8), increment);
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        // Scrolling back to the top first means row 6, room 3's header, is bound again on the way
        // down rather than left over from the first layout.
        row(rv, 0);
        View remove = row(rv, 6).findViewById(btn_remove_room);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        shadowOf(getMainLooper()).idle();
        click(rooms, btn_ready);
        RoomsSelected result = Utils.GSON().fromJson(shadowOf(rooms).getResultIntent().getStringExtra("roomsSelected"), RoomsSelected.class);
        // Removing room 3 also drops its child, leaving two rooms with one adult each and no ages.
        assertEquals("2 [1, 1] []", result.getRooms() + " " + result.getAdultsPerRoom() + " " + result.getAgesOfChildren());
    }

    @Test
    public void roomsPickerKeepsCountsAndAgesShownAgainAndItsResultSurvivesAParcel() {
        SelectRoomsActivity rooms = Robolectric.buildActivity(SelectRoomsActivity.class, new Intent()).setup().get();
        RecyclerView rv = rooms.findViewById(rv_rooms);
        // Row 1 is room 1's adults, raised from 1 to 3; row 2 is its children, raised to 1, which
        // adds the age row at 3.
        click(row(rv, 1), increment);
        click(row(rv, 1), increment);
        click(row(rv, 2), increment);
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        ((Spinner) row(rv, 3).findViewById(spn_ages)).setSelection(5);
        click(rooms, btn_add_room);
        click(rooms, btn_add_room);
        // Room 1's rows scroll off and are shown again.
        row(rv, 9);
        row(rv, 0);
        Spinner ages = row(rv, 3).findViewById(spn_ages);
        shadowOf(getMainLooper()).idle();
        RoomsSelected first = ((SelectRoomsAdapter) rv.getAdapter()).getRoomsSelecteds().get(0);
        // The adapter keeps 3 adults, 1 child and age 5, and the rebound spinner shows selection 5
        // again, so rebinding lost nothing.
        assertEquals("3 1 [5] 5", first.getAdults() + " " + first.getChildren() + " " + first.getAgesOfChildren() + " " + ages.getSelectedItemPosition());

        // Removing the last room, seen at the end of the list, leaves the rows above it in view.
        click(row(rv, 7), btn_remove_room);
        shadowOf(getMainLooper()).idle();
        // Row 6, room 2's children row just above the removed room, must still be bound after the
        // removal.
        assertNotNull(rv.findViewHolderForAdapterPosition(6));
        click(rooms, btn_ready);
        RoomsSelected result = Utils.GSON().fromJson(shadowOf(rooms).getResultIntent().getStringExtra("roomsSelected"), RoomsSelected.class);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        RoomsSelected copy = RoomsSelected.CREATOR.createFromParcel(parcel);
        // 3 + 1 adults, 1 child in room 1, ages [5], and an itinerary of 4 adults plus 1 child, so
        // 5 guests.
        assertEquals("2 4 1 [3, 1] [1, 0] [5] 2 Rooms , 5 guests", copy.getRooms() + " " + copy.getAdults() + " " + copy.getChildren() + " "
                + copy.getAdultsPerRoom() + " " + copy.getChidrenPerRoom() + " " + copy.getAgesOfChildren() + " " + copy.getItinerary());
    }
}
