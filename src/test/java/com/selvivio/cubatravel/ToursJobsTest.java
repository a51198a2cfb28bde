/*
 * Runs end-to-end Robolectric tests of the tours flow against the Host backend. The flow goes from
 * the dashboard search through the list and the details form to the review screen and payment
 * method. It continues through the traveller form and the web payment page, which keeps polling
 * until the test marks the transaction paid, and ends at the confirmation display. Robolectric
 * never launches the activity a tap starts, so each step reads the recorded intent with next and
 * builds that screen with start, helpers shared from HotelSearchJobsTest. The search lives in the
 * static Constants.activityBooking: openList fills it directly, and some tests change it between
 * screens to steer what the backend answers. reset runs before every test, and search, tab,
 * openList and names are reused by TransfersJobsTest.
 */
package com.selvivio.cubatravel;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.payment.PaymentResponse;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.PaymentWebViewActivity;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.activities.ActivityDetails;
import com.selvivio.cubatravel.ui.activities.ActivitySelectedInfo;
import com.selvivio.cubatravel.ui.activities.ActivityView;
import com.selvivio.cubatravel.ui.activities.AllActivities;
import com.selvivio.cubatravel.ui.hotels.DisplayActivity;
import com.selvivio.cubatravel.ui.hotels.PaymentActivity;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.find;
import static com.selvivio.cubatravel.HotelSearchJobsTest.handBack;
import static com.selvivio.cubatravel.HotelSearchJobsTest.next;
import static com.selvivio.cubatravel.HotelSearchJobsTest.pickDates;
import static com.selvivio.cubatravel.HotelSearchJobsTest.row;
import static com.selvivio.cubatravel.HotelSearchJobsTest.start;
import static com.selvivio.cubatravel.HotelSearchJobsTest.started;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tours, from the tours tab to the paid reservation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class ToursJobsTest {

    /**
     * Puts the backend, the static B2B flag and the saved reservation params back to one starting
     * point, because later steps read all three and one test must not see another's reservation.
     */
    @Before
    public void reset() {
        Host.backend();
        Utils.LogedB2B = false;
        PrefsUtils.saveReservationsParams("");
    }

    @Test
    public void tourFromTheTabToThePaidReservation() throws Exception {
        // Goes through the real dashboard form with the promotion code, so the list is reached as
        // a user reaches it and not through openList.
        AllActivities list = search(R.id.navigation_activities, "Havana", "OLD10");
        assertTrue(text(list, R.id.toolbar_title).startsWith("Tours"));
        RecyclerView rv = list.findViewById(R.id.rv_activities);
        // Shows the list order as the backend returns it, before any sort is applied.
        assertEquals("Old Havana walking tour|Viñales Valley getaway", names(rv));
        Host.screenshot(list, "tours-1-list");

        // Taps reserve on the first row, the walking tour.
        rv.getChildAt(0).findViewById(R.id.btn_reserve).performClick();
        ActivityDetails details = start(ActivityDetails.class, next(ActivityDetails.class));
        RecyclerView forms = details.findViewById(R.id.rv_event_forms);
        // The event forms fill in only after the details load, so the test waits for the first
        // form before reading it.
        assertTrue(Host.waitUntil(() -> forms.getChildCount() > 0));
        assertEquals(2, ((android.support.v4.view.ViewPager) details.findViewById(R.id.view_pager_avt)).getAdapter().getCount());
        assertEquals("Morning departure", text(row(forms, 0), R.id.tv_event_name));
        View form = forms.getChildAt(0);
        ((Spinner) form.findViewById(5011 + 1)).setSelection(2);   // two adults
        ((Spinner) form.findViewById(5011 + 3)).setSelection(1);   // one shared lunch
        // Runs the spinners' pending selection callbacks so that the form's total is recomputed
        // before the next line reads it.
        shadowOf(getMainLooper()).idle();
        assertEquals("65.00 USD", text(form, R.id.tv_event_total));
        Host.screenshot(details, "tours-2-details");

        // The description screen opens while the details stay alive, so the same form view is
        // still used for booking afterwards.
        details.findViewById(R.id.ll_activity_desc).performClick();
        ActivityView view = start(ActivityView.class, next(ActivityView.class));
        assertEquals("Rutas Habaneras", text(view, R.id.tv_provider));
        assertTrue(text(view, R.id.tv_description).contains("Free cancellation"));

        form.findViewById(R.id.btn_event_book).performClick();
        // The date sent to the review screen must be the one shown on this card.
        Intent toReview = next(ActivitySelectedInfo.class);
        assertEquals(text(form, R.id.ms_event_date), toReview.getStringExtra("selectedDate"));   // the card's own date
        ActivitySelectedInfo info = start(ActivitySelectedInfo.class, toReview);
        // The tickets are summed over the rates chosen: 2 adults + 1 lunch = 3.
        assertEquals("3", text(info, R.id.tv_event_tickets));
        assertEquals("$ 65.00 USD", text(info, R.id.tv_total));
        info.findViewById(R.id.policies_info).performClick();
        // The policies text is shown in a plain dialog under android.R.id.message. It is dismissed
        // so that later getLatestDialog checks don't find it.
        Dialog policies = ShadowDialog.getLatestDialog();
        assertEquals("Free cancellation until 24 hours before.", text(policies, android.R.id.message).trim());
        policies.dismiss();
        ((EditText) info.findViewById(1)).setText("Hotel Nacional");
        info.findViewById(R.id.next_button).performClick();
        Host.screenshot(info, "tours-3-review");

        // PaymentMethod → BD → traveller form → hold and payment → paid by the test → sell → display.
        PaymentMethod methods = start(PaymentMethod.class, next(PaymentMethod.class));
        RecyclerView providers = methods.findViewById(R.id.rv_payment_methods);
        // The providers load asynchronously, so the test waits until the card row's text shows up.
        assertTrue(Host.waitUntil(() -> find(providers, "Visa, Mastercard, American Express") != null));
        ((View) find(providers, "Visa, Mastercard, American Express").getParent()).performClick();
        PaymentActivity payment = start(PaymentActivity.class, next(PaymentActivity.class));
        // The first tap comes while every traveller field is still empty; the fields are then
        // filled and the button is tapped again.
        payment.findViewById(R.id.complete_button).performClick();
        ((EditText) payment.findViewById(R.id.name_ET)).setText("Ana");
        ((EditText) payment.findViewById(R.id.last_name_ET)).setText("Perez");
        ((EditText) payment.findViewById(R.id.email_ET)).setText("ana@example.com");
        ((EditText) payment.findViewById(R.id.phone_ET)).setText("55512345");
        ((EditText) payment.findViewById(R.id.country_ET)).setText("Cuba");
        ((Switch) payment.findViewById(R.id.terms_switch)).setChecked(true);
        payment.findViewById(R.id.complete_button).performClick();

        Intent toWeb = next(PaymentWebViewActivity.class);
        PaymentWebViewActivity web = start(PaymentWebViewActivity.class, toWeb);
        // The payment JSON passed to the web page gives the transaction id, which the test uses to
        // mark the payment paid.
        PaymentResponse pay = Utils.GSON().fromJson(toWeb.getStringExtra("jsonPayment"), PaymentResponse.class);
        // Advances the paused main-looper clock by 16 seconds and then drains the queue. Nothing
        // has been paid, so no activity may have started by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(web).peekNextStartedActivity());        // unpaid: it keeps polling
        Host.backend().markPaid(pay.getTransactionId());
        // Each check advances the clock by one second, so a poll already in flight can return and
        // a later poll can see the payment.
        assertTrue(Host.waitUntil(() -> {                          // a poll may be in flight: let the clock run
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(web).peekNextStartedActivity() != null;
        }));

        DisplayActivity display = start(DisplayActivity.class, next(DisplayActivity.class));
        // The display fills in asynchronously; for an activity booking it shows the tour's name in
        // the field that holds the hotel name.
        assertTrue(Host.waitUntil(() -> text(display, R.id.tv_hotel_name).equals("Old Havana walking tour")));
        String confirm = toWeb.getStringExtra("confirmNumber");
        // The confirmation number shown must be the one handed to the web page.
        assertEquals(confirm, text(display, R.id.confirm_number_tv));
        // Each rate booked is one line, and its tickets count among the guests.
        assertEquals("Adult: 2\nCreole lunch: 1\n", text(display, R.id.tv_room_type));
        // Guests repeats the 3 tickets: 2 adults + 1 lunch.
        assertEquals("3", text(display, R.id.tv_guests));
        // The saved reservation params must hold the confirmation number with its first three
        // characters dropped.
        assertTrue(PrefsUtils.getReservationParams().contains(confirm.substring(3)));
        Host.screenshot(display, "tours-4-display");
    }

    @Test
    public void searchFormFlagsEmptyFieldsInOrder() {
        DashboardActivity dashboard = tab(R.id.navigation_activities);
        String required = dashboard.getString(R.string.obligatory_field);
        dashboard.findViewById(R.id.btn_see_prices).performClick();
        assertEquals(required, ((EditText) dashboard.findViewById(R.id.input_destination)).getError());
        assertNull(((EditText) dashboard.findViewById(R.id.input_check_in)).getError());
        ((EditText) dashboard.findViewById(R.id.input_destination)).setText("Havana");
        dashboard.findViewById(R.id.btn_see_prices).performClick();
        assertEquals(required, ((EditText) dashboard.findViewById(R.id.input_check_in)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void listTurnsItsOrderFiltersShowsTheMapAndSearchesNewDates() throws Exception {
        AllActivities list = openList("tours", "HAV", "Havana");
        RecyclerView rv = list.findViewById(R.id.rv_activities);
        String tour = "Old Havana walking tour", pack = "Viñales Valley getaway";
        assertEquals(tour + "|" + pack, names(rv));
        // The order item switches between the two orders, so two taps bring back the first order.
        shadowOf(list).clickMenuItem(R.id.action_order_activities_by);
        assertEquals(pack + "|" + tour, names(rv));
        shadowOf(list).clickMenuItem(R.id.action_order_activities_by);
        assertEquals(tour + "|" + pack, names(rv));

        // The filter still narrows the list after a sort.
        list.findViewById(R.id.tv_selected_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.cb_packages)).setChecked(false);
        filter.findViewById(R.id.btn_apply_filters).performClick();
        assertEquals(tour, names(rv));
        assertEquals("Tours", text(list, R.id.tv_selected_filter));
        ((CheckBox) filter.findViewById(R.id.cb_tours)).setChecked(false);
        filter.findViewById(R.id.btn_apply_filters).performClick();
        assertEquals(list.getString(R.string.msg_atleast_one_filter), ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) filter.findViewById(R.id.cb_tours)).isChecked());
        assertEquals(tour + "|" + pack, names(rv));

        // The map dialog is built on the GoogleMap stub, which lists markers as text rows, so find
        // locates each marker by its title.
        list.findViewById(R.id.tv_show_map).performClick();
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(map.isShowing());
        assertNotNull(find(map.findViewById(R.id.mapView), tour));
        assertNotNull(find(map.findViewById(R.id.mapView), pack));
        map.findViewById(R.id.tv_close).performClick();

        // New dates 14 to 16 days ahead are picked through the "fragment_edit_tour_dates" dialog.
        // This starts a new list and finishes the old one, and stores check-in as yyyyMMdd in the
        // static booking.
        LocalDate from = LocalDate.now().plusDays(14);
        list.findViewById(R.id.rl_dates).performClick();
        pickDates(list, "fragment_edit_tour_dates", from, from.plusDays(2));
        AllActivities again = start(AllActivities.class, next(AllActivities.class));
        assertEquals(DateTimeFormatter.ofPattern("yyyyMMdd").format(from), Constants.activityBooking.getCheckIn());
        assertTrue(list.isFinishing());
        assertTrue(Host.waitUntil(() -> ((RecyclerView) again.findViewById(R.id.rv_activities)).getChildCount() == 2));

        // The copied intent carries no search of its own, since the list reads the static booking.
        // Changing the code to CFG therefore makes the backend answer with no tours, and the empty
        // text shows.
        Constants.activityBooking.setIata("CFG");                   // no tours there: the empty text
        AllActivities none = start(AllActivities.class, new Intent(again.getIntent()));
        assertTrue(Host.waitUntil(() -> none.findViewById(R.id.no_activities_tv).getVisibility() == View.VISIBLE));
    }

    @Test
    public void ticketsAndAnswersAreCheckedBeforePayment() {
        AllActivities list = openList("tours", "HAV", "Havana");
        ((RecyclerView) list.findViewById(R.id.rv_activities)).getChildAt(0).findViewById(R.id.btn_reserve).performClick();
        ActivityDetails details = start(ActivityDetails.class, next(ActivityDetails.class));
        RecyclerView forms = details.findViewById(R.id.rv_event_forms);
        assertTrue(Host.waitUntil(() -> forms.getChildCount() > 0));
        View form = forms.getChildAt(0);
        form.findViewById(R.id.btn_event_book).performClick();
        // find searches the whole window, so the message is matched wherever the details screen
        // shows it.
        assertTrue(Host.waitUntil(() -> find(details.getWindow().getDecorView(), "Seleccione almenos una tarifa") != null));
        ((Spinner) form.findViewById(5011 + 3)).setSelection(1);   // only the shared lunch
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.btn_event_book).performClick();
        assertTrue(Host.waitUntil(() -> find(details.getWindow().getDecorView(), "Seleccione almenos una tarifa adicional") != null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((Spinner) form.findViewById(5011 + 1)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        form.findViewById(R.id.btn_event_book).performClick();

        ActivitySelectedInfo info = start(ActivitySelectedInfo.class, next(ActivitySelectedInfo.class));
        info.findViewById(R.id.next_button).performClick();
        assertEquals(info.getString(R.string.obligatory_field), ((EditText) info.findViewById(1)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) info.findViewById(1)).setText("Hotel Nacional");
        // Each pass taps "next" and reads the request from the PaymentMethod intent. Both passes
        // must hold a single booking event, so a second tap adds no duplicate event.
        for (int i = 0; i < 2; i++) {                               // "next", Back, "next" again
            info.findViewById(R.id.next_button).performClick();
            ActivityBookingRequest req = (ActivityBookingRequest) next(PaymentMethod.class).getSerializableExtra("ActivityBookingRequest");
            assertEquals(1, req.getBookingEvents().size());
            assertEquals("Hotel Nacional", req.getExtraDatasById(1).getAnswer());
            // Answer 2 is a select that was never touched, so it carries its first option.
            assertEquals("Español", req.getExtraDatasById(2).getAnswer());      // the select, first option
        }
    }

    @Test
    public void refusedRequestsEndTheWaitAndLeaveTheTapsHarmless() {
        AllActivities week = openList("tours", "HAV", "Havana");
        ((RecyclerView) week.findViewById(R.id.rv_activities)).getChildAt(0).findViewById(R.id.btn_reserve).performClick();
        // The details intent is taken while the search is still valid, before the code is emptied.
        Intent toDetails = next(ActivityDetails.class);

        Constants.activityBooking.setIata("");                      // refused: no destination code
        AllActivities list = start(AllActivities.class, new Intent(week.getIntent()));
        assertTrue(Host.waitUntil(() -> list.findViewById(R.id.no_activities_tv).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
        list.findViewById(R.id.tv_selected_filter).performClick();
        list.findViewById(R.id.tv_show_map).performClick();
        shadowOf(list).clickMenuItem(R.id.action_order_activities_by);
        assertNull(ShadowDialog.getLatestDialog());

        // The code is set back so that only the activity id makes the details request fail.
        Constants.activityBooking.setIata("HAV");
        String[] info = toDetails.getStringArrayExtra("activityInfo");
        info[0] = "999";                                            // refused: an activity no longer offered
        ActivityDetails details = start(ActivityDetails.class, toDetails.putExtra("activityInfo", info));
        assertTrue(Host.waitUntil(() -> find(details.getWindow().getDecorView(), details.getString(R.string.ups_msg)) != null));
        assertEquals(View.GONE, details.findViewById(R.id.progress).getVisibility());
    }

    /** AllActivities as the search form hands it on, for the search filled in as the form does. */
    static AllActivities openList(String resType, String iata, String city) {
        String in = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now().plusDays(7));
        String out = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now().plusDays(10));
        Constants.activityBooking.setRefPoint(city);
        Constants.activityBooking.setIata(iata);
        Constants.activityBooking.setCheckIn(in);
        Constants.activityBooking.setCheckOut(out);
        Constants.activityBooking.setCheckInFormat(in);
        Constants.activityBooking.setCheckOutFormat(out);
        Constants.activityBooking.setAccessCode("");
        AllActivities list = start(AllActivities.class, new Intent(RuntimeEnvironment.getApplication(), AllActivities.class)
                .putExtra("ReservationType", resType));
        assertTrue(Host.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_activities)).getChildCount() > 0));
        return list;
    }

    /** The names on the list, top to bottom. */
    static String names(RecyclerView rv) {
        // Drains the main looper first so that a sort or filter just applied has reached the
        // adapter. An empty list gives "", which TransfersJobsTest relies on.
        shadowOf(getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) s.append(i > 0 ? "|" : "").append(text(row(rv, i), R.id.tv_activity_name));
        return s.toString();
    }

    // ---------------------------------------------------------------- the search, shared with TransfersJobsTest

    /** From the dashboard tab: destination, dates 7 to 10 days ahead, a code, "see prices". */
    static AllActivities search(int tab, String city, String code) throws Exception {
        // Picks the city in SearchableActivity, where the result row reads "city, Cuba", and hands
        // the result back to the dashboard. It picks dates 7 to 10 days ahead through the
        // "fragment_edit_name" dialog, enters the code and taps "see prices". The code must end up
        // as the booking's access code.
        DashboardActivity dashboard = tab(tab);
        dashboard.findViewById(R.id.input_destination).performClick();
        SearchableActivity searchable = started(dashboard, SearchableActivity.class);
        RecyclerView cities = searchable.findViewById(R.id.rv_cities);
        assertTrue(Host.waitUntil(() -> find(cities, city + ", Cuba") != null));
        find(cities, city + ", Cuba").performClick();
        handBack(dashboard, searchable);
        assertEquals(city, text(dashboard, R.id.input_destination));

        dashboard.findViewById(R.id.input_check_in).performClick();
        pickDates(dashboard, "fragment_edit_name", LocalDate.now().plusDays(7), LocalDate.now().plusDays(10));
        ((EditText) dashboard.findViewById(R.id.input_promotion)).setText(code);
        dashboard.findViewById(R.id.btn_see_prices).performClick();
        AllActivities list = start(AllActivities.class, next(AllActivities.class));
        assertEquals(code, Constants.activityBooking.getAccessCode());
        RecyclerView rv = list.findViewById(R.id.rv_activities);
        assertTrue(Host.waitUntil(() -> rv.getChildCount() > 0));
        return list;
    }

    /**
     * Opens the dashboard and selects the tab by id, then drains the looper so that the tab's form
     * is shown before it is used.
     */
    static DashboardActivity tab(int tab) {
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(tab);
        shadowOf(getMainLooper()).idle();
        return dashboard;
    }
}
