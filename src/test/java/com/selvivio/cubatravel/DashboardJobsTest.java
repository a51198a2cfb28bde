/*
 * Robolectric checks of the dashboard. Each test drives the activity built by restart() through
 * its bottom tabs, toolbar menu and dialogs, reading started intents through shadowOf and dialogs
 * through ShadowDialog. restart() clears the static session state but leaves shared preferences,
 * so a second call stands for a new app start. That new start shows what was persisted, such as
 * the chosen currency or a kept agency session. Helpers imported from HotelSearchJobsTest click,
 * start screens and hand results back between them.
 */
package com.selvivio.cubatravel;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivio.cubatravel.fragments.activity_fragments.ActivitySearchFragment;
import com.selvivio.cubatravel.fragments.hotel_fragments.HotelSearchFragment;
import com.selvivio.cubatravel.ui.CurrencyActivity;
import com.selvivio.cubatravel.ui.DashboardActivity;
import com.selvivio.cubatravel.ui.SearchableActivity;
import com.selvivio.cubatravel.ui.hotels.SettingsActivity;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.booking;
import static com.selvivio.cubatravel.HotelSearchJobsTest.click;
import static com.selvivio.cubatravel.HotelSearchJobsTest.handBack;
import static com.selvivio.cubatravel.HotelSearchJobsTest.started;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's tabs, settings, the agency login and the info menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardJobsTest {

    /**
     * Replaced by each restart(); tests always read the current one.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        // Called before the first start of the dashboard.
        Host.backend();
        restart();
    }

    /** A new start of the app: the process state is gone, the preferences stay. */
    private void restart() {
        // Clearing both statics stands for the end of the process. Preferences are not touched, so
        // anything the app persisted survives.
        Utils.LogedB2B = false;
        Constants.UserB2B.setResult(null);
        // An empty intent, as for a plain launch.
        dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup().get();
    }

    private Fragment tab(int itemId) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Runs the fragment change that the selection triggers, so findFragmentById sees the new
        // tab's fragment.
        shadowOf(getMainLooper()).idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** The toolbar, and each tab's search form with its RT (seen in the destination picker it opens). */
    @Test
    public void tabsShowTheirSearchFormWithTheirType() {
        assertEquals(dashboard.getString(R.string.app_name), dashboard.getTitle().toString());
        assertTrue(dashboard.findViewById(R.id.nav_menu).isShown() && dashboard.findViewById(R.id.nav_user).isShown());
        // Parallel arrays: the i-th tab, its form class and the reservation type its destination
        // picker receives. Activities and transfers share one form class and differ only by type,
        // as do camping and hotels.
        int[] items = {R.id.navigation_activities, R.id.navigation_transfers, R.id.navigation_camping, R.id.navigation_hotel};
        Class<?>[] forms = {ActivitySearchFragment.class, ActivitySearchFragment.class, HotelSearchFragment.class, HotelSearchFragment.class};
        String[] types = {"tours", "traslados", "campismo", "hoteles"};
        for (int i = 0; i < items.length; i++) {
            Fragment form = tab(items[i]);
            assertEquals(forms[i], form.getClass());
            form.getView().findViewById(R.id.input_destination).performClick();
            // The picker is started for a result. Reading it also consumes it, so each pass sees
            // its own tab's intent.
            Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
            assertEquals(SearchableActivity.class.getName(), picker.getComponent().getClassName());
            assertEquals(types[i], picker.getStringExtra("ReservationType"));
        }
    }

    /**
     * Toolbar menu → Settings → CurrencyActivity (every currency) → EUR is saved and shown;
     * at the next start the hotel form shows EUR and the destination card's search sends it.
     */
    @Test
    public void settingsCurrencyIsSavedAndUsedByTheNextSearch() throws Exception {
        // The toolbar's settings item starts SettingsActivity.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Before any choice, the settings screen shows USD.
        assertEquals("USD", text(settings, R.id.tv_settings_currency));

        click(settings, R.id.ll_settings_currency);
        CurrencyActivity currency = started(settings, CurrencyActivity.class);
        // All seven currency choices are shown.
        for (int id : new int[]{R.id.usd_rb, R.id.eur_rb, R.id.cad_rb, R.id.mxn_rb, R.id.gbp_rb, R.id.dkk_rb, R.id.cup_rb}) {
            assertTrue(currency.findViewById(id).isShown());
        }
        click(currency, R.id.eur_rb);
        // Returns the chosen currency to settings, which saves and shows it.
        handBack(settings, currency);
        assertEquals("EUR", text(settings, R.id.tv_settings_currency));
        Host.screenshot(settings, "settings-currency");

        // The currency lives in preferences, so it survives the new start.
        restart();
        assertEquals("EUR", text(tab(R.id.navigation_hotel).getView(), R.id.input_currency));
        click(dashboard, R.id.cv_habana);
        // The search that the card starts carries the saved currency in its HotelBooking.
        assertEquals("EUR", booking(shadowOf(dashboard).getNextStartedActivity()).getCurrency());
    }

    /**
     * Fills in and submits the login dialog, then returns it; whether the dialog closes depends on
     * the answer.
     */
    private Dialog agencyLogin(String username, String password, boolean keep) {
        dashboard.findViewById(R.id.nav_user).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.iet_username)).setText(username);
        ((EditText) login.findViewById(R.id.iet_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_b2b_keeplog)).setChecked(keep);
        login.findViewById(R.id.btn_b2b_login).performClick();
        return login;
    }

    /** The user button's dialog: the session's email and agency, or null when it offers the login. */
    private String[] sessionShown() {
        dashboard.findViewById(R.id.nav_user).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView email = shown.findViewById(R.id.tv_session_usr);
        // The logged-in dialog has a session email view; the login dialog lacks it, so
        // findViewById returns null there.
        String[] session = email == null ? null
                : new String[]{email.getText().toString(), ((TextView) shown.findViewById(R.id.tv_session_agc)).getText().toString()};
        // Dismissed, so the next getLatestDialog call returns the dialog of the next tap.
        shown.dismiss();
        return session;
    }

    /** Agency login, refusals: an empty field gives the toast and no request; a wrong password the "Unauthorized" line. */
    @Test
    public void agencyLoginRefusesEmptyFieldAndWrongPassword() {
        // A marker value: if it is still there after the first attempt, no authorization request
        // reached the backend.
        Host.backend().lastAuthorization = "none";
        Dialog login = agencyLogin("agente@viajesdelsol.example", "", false);
        shadowOf(getMainLooper()).idle();
        assertEquals("Debe llenar ambos campos", ShadowToast.getTextOfLatestToast());
        assertEquals("none", Host.backend().lastAuthorization);

        View unauthorized = login.findViewById(R.id.tv_login_msg);
        // Hidden before any request has been answered.
        assertFalse(unauthorized.isShown());
        // The same dialog stays open, so its message view is checked again.
        agencyLogin("agente@viajesdelsol.example", "wrong", false);
        assertTrue(Host.waitUntil(unauthorized::isShown));
        // A refused login keeps the dialog open and leaves the agency flag off.
        assertTrue(login.isShowing());
        assertFalse(Utils.LogedB2B);
    }

    /** Agency login, unkept session: the success toast, the session in the user button; a new start forgets it. */
    @Test
    public void agencyLoginShowsSessionNotKeptAfterRestart() throws Exception {
        Dialog login = agencyLogin("agente@viajesdelsol.example", "sol2024", false);
        // A successful login closes the dialog.
        assertTrue(Host.waitUntil(() -> !login.isShowing()));
        assertEquals(dashboard.getString(R.string.txt_login_msg_success), ShadowToast.getTextOfLatestToast());
        String[] session = sessionShown();
        assertEquals("agente@viajesdelsol.example", session[0]);
        assertEquals("Viajes del Sol", session[1]);

        // Without keep, the session exists only in the cleared statics, so a new start offers the
        // login again.
        restart();
        assertNull(sessionShown());
    }

    /** Agency login, kept session: restored at the next start; logout ends it, and later starts too. */
    @Test
    public void keptAgencySessionIsRestoredUntilLogout() {
        Dialog login = agencyLogin("ventas@caribetours.example", "caribe99", true);
        assertTrue(Host.waitUntil(() -> !login.isShowing()));

        // With keep, the session is restored at the new start from what the app persisted.
        restart();
        String[] session = sessionShown();
        assertEquals("ventas@caribetours.example", session[0]);
        assertEquals("Caribe Tours", session[1]);
        // The restored result also carries the agency id from the login answer, not only what the
        // dialog shows.
        assertEquals(Integer.valueOf(78), Constants.UserB2B.getResult().get(0).getAgencyId());

        dashboard.findViewById(R.id.nav_user).performClick();
        Dialog sessionDialog = ShadowDialog.getLatestDialog();
        // Logout closes the session dialog.
        sessionDialog.findViewById(R.id.btn_b2b_logout).performClick();
        assertFalse(sessionDialog.isShowing());
        assertNull(sessionShown());
        // Logout also removed what was persisted, so later starts offer the login.
        restart();
        assertNull(sessionShown());
    }

    /** The menu button opens the three items; each expands and collapses; the close button closes. */
    @Test
    public void infoMenuItemsExpandAndCollapse() throws Exception {
        dashboard.findViewById(R.id.nav_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView items = menu.findViewById(R.id.rv_menu_options);
        // Waits for the three rows without asserting the result; if rows are missing, the title
        // checks below fail instead.
        Host.waitUntil(() -> items.getChildCount() == 3);
        String[] titles = {dashboard.getString(R.string.about_cuba), dashboard.getString(R.string.private_policy_cuba), dashboard.getString(R.string.about)};
        for (int i = 0; i < 3; i++) {
            final int position = i;
            // Row views are looked up by adapter position each time, because a tap can rebind or
            // replace the view.
            View row = items.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_info_title)).getText().toString());
            assertFalse(row.findViewById(R.id.tv_info_text).isShown());
            row.performClick();
            assertTrue(Host.waitUntil(() -> infoText(items, position).isShown()));
            // Tapping the same position again collapses it.
            items.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertTrue(Host.waitUntil(() -> !infoText(items, position).isShown()));
        }
        menu.findViewById(R.id.ib_exit_button).performClick();
        assertFalse(menu.isShowing());
    }

    /**
     * Looks up the holder afresh on each call, so the waits above see the view currently bound to
     * that position.
     */
    private static View infoText(RecyclerView items, int position) {
        return items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_info_text);
    }
}
