/*
 * Runs an end-to-end Robolectric test of transfers, from the transfers tab to the payment method.
 * The test reuses the tours helpers for the search and the list names. It resets the same backend,
 * B2B flag and saved reservation params before each test, and stops once the PaymentMethod intent
 * is checked.
 */
package com.selvivio.cubatravel;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.activities.ActivityDetails;
import com.selvivio.cubatravel.ui.activities.ActivitySelectedInfo;
import com.selvivio.cubatravel.ui.activities.AllActivities;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelSearchJobsTest.find;
import static com.selvivio.cubatravel.HotelSearchJobsTest.next;
import static com.selvivio.cubatravel.HotelSearchJobsTest.start;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static com.selvivio.cubatravel.ToursJobsTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transfers, from the transfers tab (remote destinations) to payment; the tours test pays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class TransfersJobsTest {

    @Before
    public void reset() {
        Host.backend();
        Utils.LogedB2B = false;
        PrefsUtils.saveReservationsParams("");
    }

    @Test
    public void transferFromTheTabToPayment() throws Exception {
        // The destination list comes from the remote service; the catFilter request lists transfers only.
        AllActivities list = ToursJobsTest.search(R.id.navigation_transfers, "Havana", "");
        RecyclerView rv = list.findViewById(R.id.rv_activities);
        // A transfers search shows its own title and only transfer events.
        assertEquals("Transfers in Havana", text(list, R.id.toolbar_title));
        assertEquals("Havana airport transfer", names(rv));
        Host.screenshot(list, "transfers-1-list");

        // The filter offers the destination cities of the events.
        list.findViewById(R.id.tv_selected_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        LinearLayout cities = filter.findViewById(R.id.ll_filters_transfer);
        // The transfer filter lists one checkbox per destination city, two here.
        assertEquals(2, cities.getChildCount());
        ((CheckBox) find(cities, "Varadero")).setChecked(true);
        filter.findViewById(R.id.btn_apply_filters).performClick();
        assertEquals("", names(rv));
        assertEquals(list.getString(R.string.hint_destination), text(list, R.id.tv_selected_filter));
        ((CheckBox) find(cities, "Varadero")).setChecked(false);
        ((CheckBox) find(cities, "La Habana")).setChecked(true);
        filter.findViewById(R.id.btn_apply_filters).performClick();
        assertEquals("Havana airport transfer", names(rv));

        rv.getChildAt(0).findViewById(R.id.btn_reserve).performClick();
        ActivityDetails details = start(ActivityDetails.class, next(ActivityDetails.class));
        RecyclerView forms = details.findViewById(R.id.rv_event_forms);
        // This transfer loads exactly two event forms; the first is used.
        assertTrue(Host.waitUntil(() -> forms.getChildCount() == 2));
        View form = forms.getChildAt(0);
        ((Spinner) form.findViewById(7011 + 8)).setSelection(1);    // one car
        shadowOf(getMainLooper()).idle();
        assertEquals("30.00 USD", text(form, R.id.tv_event_total));
        form.findViewById(R.id.btn_event_book).performClick();

        ActivitySelectedInfo info = start(ActivitySelectedInfo.class, next(ActivitySelectedInfo.class));
        assertEquals("$ 30.00 USD", text(info, R.id.tv_total));
        ((EditText) info.findViewById(4)).setText("CU 171");
        info.findViewById(R.id.next_button).performClick();
        Host.screenshot(info, "transfers-2-review");

        // The transfer path hands "traslados" to the payment method as its reservation type.
        assertEquals("traslados", next(PaymentMethod.class).getStringExtra("ReservationType"));
    }
}
