/*
 * Checks the hotel details screen and the screens it opens, using the intents that the hotels list
 * really produces. hotel() opens the list through HotelListJobsTest and taps reserve on each row
 * until the wanted property's intent appears. open() then builds the details activity from that
 * intent and waits for its content to show. Expected prices come from stay(), which reads the same
 * data.json the backend serves, so weekday-dependent totals stay right on any run date. Every
 * getNextStartedActivity call removes the oldest started intent, so the order of clicks and reads
 * in each test matters.
 */
package com.selvivio.cubatravel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivio.cubatravel.adapters.hotels.DetailsPriceAdapter;
import com.selvivio.cubatravel.adapters.hotels.RatesAdapter;
import com.selvivio.cubatravel.api.models.hotels.Detail;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.ui.ImageGalleryActivity;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.ui.hotels.HotelViewActivity;
import com.selvivio.cubatravel.ui.hotels.RoomsDetailsActivity;
import com.selvivio.cubatravel.view_models.HotelBooking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.selvivio.cubatravel.HotelListJobsTest.search;
import static com.selvivio.cubatravel.HotelListJobsTest.stay;
import static com.selvivio.cubatravel.HotelSearchJobsTest.booking;
import static com.selvivio.cubatravel.HotelSearchJobsTest.click;
import static com.selvivio.cubatravel.HotelSearchJobsTest.find;
import static com.selvivio.cubatravel.HotelSearchJobsTest.pickDates;
import static com.selvivio.cubatravel.HotelSearchJobsTest.row;
import static com.selvivio.cubatravel.HotelSearchJobsTest.text;
import static com.selvivio.cubatravel.R.id.btn_refresh;
import static com.selvivio.cubatravel.R.id.btn_reserve_new;
import static com.selvivio.cubatravel.R.id.content_hotel_details_new;
import static com.selvivio.cubatravel.R.id.dates_rl;
import static com.selvivio.cubatravel.R.id.img_hotel_arrow_new;
import static com.selvivio.cubatravel.R.id.item_detail_price_no_discount;
import static com.selvivio.cubatravel.R.id.item_prices_new_not_available;
import static com.selvivio.cubatravel.R.id.map_banner;
import static com.selvivio.cubatravel.R.id.map_layout;
import static com.selvivio.cubatravel.R.id.message_text_view_new;
import static com.selvivio.cubatravel.R.id.pager;
import static com.selvivio.cubatravel.R.id.progress;
import static com.selvivio.cubatravel.R.id.rate_name_txt_view_new;
import static com.selvivio.cubatravel.R.id.room_type_header;
import static com.selvivio.cubatravel.R.id.rv_hotels;
import static com.selvivio.cubatravel.R.id.rv_room_rates;
import static com.selvivio.cubatravel.R.id.rv_rooms_new;
import static com.selvivio.cubatravel.R.id.tv_description;
import static com.selvivio.cubatravel.R.id.tv_hotel_name_new;
import static com.selvivio.cubatravel.R.id.tv_room_offer_price_desc_new;
import static com.selvivio.cubatravel.R.id.tv_room_offer_price_new;
import static com.selvivio.cubatravel.R.id.tv_room_price_new;
import static com.selvivio.cubatravel.R.id.view_pager_new;
import static com.selvivio.cubatravel.R.id.worm_dots_indicator_new;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hotel details, from the hotels list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelDetailsJobsTest {

    @Before
    public void setUp() {
        // Called before each test so the current application has its Picasso provider and the
        // backend is running.
        Host.backend();
    }

    static HotelDetailsActivity open(Intent intent) {
        // setup() runs create, start and resume; the assert fails if the content view is not
        // visible within ten seconds.
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
        assertTrue(Host.waitUntil(() -> details.findViewById(content_hotel_details_new).getVisibility() == View.VISIBLE));
        return details;
    }

    /** Each rate row: room, rate name, then its price or the reason it is unavailable. */
    static List<String> rates(RecyclerView rv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A row shows either its price or the not-available text, and isShown picks the one to
            // read. For example, the sea view rate gives "Sea View Room: Bed and breakfast 390.00
            // USD", with the two spaces before the currency as the price view shows them.
            View row = row(rv, i);
            rows.add(text(row, room_type_header) + ": " + text(row, rate_name_txt_view_new) + " " + text(row,
                    row.findViewById(tv_room_price_new).isShown() ? tv_room_price_new : item_prices_new_not_available));
        }
        return rows;
    }

    @Test
    public void hotelDetailsShowRatesImagesDescriptionRoomDetailsAndTakeNewDates() throws Exception {
        // Check-in is seven days ahead for three nights, so the standard rate's total depends on
        // which weekdays those nights fall on, and stay() works it out the same way.
        HotelDetailsActivity details = open(hotel(search("HAV", "hoteles", 7, 3), "HAV101"));
        assertEquals("Hotel Malecón Azul", text(details, tv_hotel_name_new));
        RecyclerView rv = details.findViewById(rv_rooms_new);
        List<String> rates = rates(rv);
        assertEquals(3, rates.size());
        assertEquals("Standard Room: Room only " + stay("HAV101", "STD", LocalDate.now().plusDays(7), 3) + "  USD", rates.get(0));
        assertEquals("Sea View Room: Bed and breakfast 390.00  USD", rates.get(1));
        // The three-night stay is shorter than this rate's four-night minimum, so the row shows
        // the reason instead of a price.
        assertEquals("Standard Room: Bed and breakfast Minimum stay: 4 nights", rates.get(2));

        assertEquals(2, ((ViewPager) details.findViewById(view_pager_new)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(worm_dots_indicator_new).getVisibility());
        Host.screenshot(details, "h8-hotel-details");
        // The gallery is started by hand with the same two images at position 1, so it should show
        // two pages with the second one current.
        Intent toGallery = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class).putExtra("position", 1).putExtra("jsonImages",
                "[{\"keyword\":\"HOTEL\",\"url\":\"http://localhost:8089/img/hav101-front.png\"},{\"keyword\":\"IMG\",\"url\":\"http://localhost:8089/img/hav101-lobby.png\"}]");
        ViewPager gallery = Robolectric.buildActivity(ImageGalleryActivity.class, toGallery).setup().get().findViewById(pager);
        assertEquals("2 1", gallery.getAdapter().getCount() + " " + gallery.getCurrentItem());

        click(details, img_hotel_arrow_new);
        // This pops the arrow's intent, so the row click below finds its own intent next in the
        // queue.
        HotelViewActivity view = Robolectric.buildActivity(HotelViewActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertTrue(text(view, tv_description).contains("Seafront hotel"));
        // The map lives in the banner fragment's own manager.
        Host.waitUntil(() -> view.getSupportFragmentManager().findFragmentById(map_layout).getChildFragmentManager().findFragmentById(map_banner) != null);
        ViewGroup map = (ViewGroup) view.getSupportFragmentManager().findFragmentById(map_layout).getChildFragmentManager().findFragmentById(map_banner).getView();
        // Waits until the map view's first child holds exactly one view.
        assertTrue(Host.waitUntil(() -> ((ViewGroup) map.getChildAt(0)).getChildCount() == 1));

        row(rv, 1).performClick();
        Intent toRoom = shadowOf(details).getNextStartedActivity();
        // Row 1 is the sea view rate here, so the room screen should list only that rate.
        assertEquals(RoomsDetailsActivity.class.getName(), toRoom.getComponent().getClassName());
        assertTrue(toRoom.getStringExtra("jsonHotelBooking").contains("\"roomTypeName\":\"Sea View Room\""));
        RoomsDetailsActivity room = Robolectric.buildActivity(RoomsDetailsActivity.class, toRoom).setup().get();
        assertEquals("[Sea View Room: Bed and breakfast 390.00  USD]", rates(room.findViewById(rv_room_rates)).toString());

        LocalDate in = LocalDate.now().plusDays(30);
        click(details, dates_rl);
        pickDates(details, "fragment_edit_dates", in, in.plusDays(3));
        // Picking dates finishes the details screen and starts it again with the new booking.
        assertTrue(details.isFinishing());
        HotelBooking b = booking(shadowOf(details).getNextStartedActivity());
        // LocalDate.toString gives yyyy-MM-dd, so removing the hyphens gives the yyyyMMdd form the
        // booking stores.
        assertEquals(in.toString().replace("-", "") + " HAV101", b.getCheckIn() + " " + b.getHotel().getPropertyNumber());
    }

    @Test
    public void ratesShowThePromotionOrWhyTheyAreUnavailableAndTheRefreshPromptRestarts() throws Exception {
        // Check-in tomorrow: the sea view rate needs two days' notice.
        Intent intent = hotel(search("HAV", "hoteles", 1, 3), "HAV101");
        HotelDetailsActivity malecon = open(intent);
        // With check-in only one day ahead the rows are in a different order, and the sea view
        // rate is now at index 2.
        assertEquals("Sea View Room: Bed and breakfast Book 2 days in advance", rates(malecon.findViewById(rv_rooms_new)).get(2));
        // The unavailable rate's row, recycled for an available rate of a room whose image list is empty.
        RecyclerView maleconRates = malecon.findViewById(rv_rooms_new);
        // Rebinding the view holder of the unavailable row to position 0 checks that binding an
        // available rate hides the not-available text. The room's image list is cleared first, in
        // place in the adapter's own data.
        RatesAdapter.RatesVH recycled = (RatesAdapter.RatesVH) maleconRates.getChildViewHolder(row(maleconRates, 2));
        ((RatesAdapter) maleconRates.getAdapter()).getRates().get(0).getRoom().getImages().clear();
        ((RatesAdapter) maleconRates.getAdapter()).onBindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(item_prices_new_not_available).getVisibility());
        // Moving the looper clock on seven minutes runs every task due by then, including the
        // screen's refresh prompt.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(7));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        click(prompt, btn_refresh);
        assertTrue(malecon.isFinishing());
        // Refresh restarts the screen with exactly the booking JSON it was opened with.
        assertEquals(intent.getStringExtra("jsonHotelBooking"), shadowOf(malecon).getNextStartedActivity().getStringExtra("jsonHotelBooking"));

        // The promotion takes 10 % off each night: struck through, the stay's price without it.
        HotelDetailsActivity arena = open(hotel(search("VRA", "hoteles", 7, 3), "VRA201"));
        RecyclerView rv = arena.findViewById(rv_rooms_new);
        // The expected discounted price is the stay price times 0.9 with scale set to 2. For
        // example, 300.00 becomes 270.000 and then 270.00. setScale without a rounding mode throws
        // if it would drop non-zero digits, so the data must keep the discounted total to two
        // decimals.
        BigDecimal price = stay("VRA201", "JRS", LocalDate.now().plusDays(7), 3);
        View row = row(rv, rates(rv).indexOf("Junior Suite: All inclusive " + price.multiply(new BigDecimal("0.9")).setScale(2) + "  USD"));
        TextView original = row.findViewById(tv_room_offer_price_new);
        // The original price must be both shown and struck through.
        assertTrue(original.isShown() && (original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(price + "  USD", original.getText().toString());
        assertEquals("10% early booking discount", text(row, tv_room_offer_price_desc_new));
        assertEquals("Taxes included", text(row, message_text_view_new));

        // A night's row with the promotion, recycled for a night without one, drops the struck price.
        List<Detail> nights = new ArrayList<>(((RatesAdapter.RatesVH) rv.getChildViewHolder(row)).rate.getDetail());
        // The list starts with the promoted rate's nights and ends with a night from the Malecón
        // rate, which has no promotion.
        nights.addAll(((RatesAdapter) maleconRates.getAdapter()).getRates().get(0).getDetail());
        DetailsPriceAdapter prices = new DetailsPriceAdapter(nights, arena, "USD");
        DetailsPriceAdapter.DetailsPriceVH night = prices.onCreateViewHolder(rv, 0);
        prices.onBindViewHolder(night, 0);
        // Binding the last position on the same holder, after the first, checks that a recycled
        // row drops the struck price.
        prices.onBindViewHolder(night, nights.size() - 1);
        assertEquals(View.GONE, night.itemView.findViewById(item_detail_price_no_discount).getVisibility());
    }

    @Test
    public void aRefusedAvailabilityStopsTheProgressAndSaysSo() {
        Intent intent = hotel(search("HAV", "hoteles", 7, 3), "HAV101");
        // Only the property number is changed, so the request is the same except for a property
        // the backend refuses.
        intent.putExtra("jsonHotelBooking", intent.getStringExtra("jsonHotelBooking").replace("\"HAV101\"", "\"HAV999\""));
        // open() is not used because it waits for the content view; this test waits only for the
        // progress view to go away.
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
        assertTrue(Host.waitUntil(() -> details.findViewById(progress).getVisibility() == View.GONE));
        // find comes from HotelSearchJobsTest and is given the window's root view and the text
        // "Error".
        assertNotNull(find(details.getWindow().getDecorView(), "Error"));
    }

    /** The intent the hotels list hands on when PROPERTY's row is tapped. */
    static Intent hotel(Intent search, String property) {
        // The property's row is found by trying each row in list order.
        AllHotelsActivity list = HotelListJobsTest.open(search);
        RecyclerView rv = list.findViewById(rv_hotels);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            click(row(rv, i), btn_reserve_new);
            // Each tap's intent is popped right away, so the intents of rows tapped before the
            // match are thrown away.
            Intent next = shadowOf(list).getNextStartedActivity();
            if (booking(next).getHotel().getPropertyNumber().equals(property)) return next;
        }
        // Thrown when no row in the list carries the property.
        throw new AssertionError(property + " not listed");
    }
}
