/*
 * Shows one room: its name as title, its HTML description, an image pager and a list of rates, all
 * taken from three JSON extras parsed in loadJson. onCreate calls loadJson before the rest, since
 * initUI reads room for the title and initRV reads ratesInfo and hotelBooking. selectImages has to
 * precede initImagesViewPager, which pages over roomImages. ratesInfo is parsed as a Room and room
 * as a Rate.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.adapters.hotels.RatesAdapter;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.api.models.hotels.Rate;
import com.selvivio.cubatravel.api.models.hotels.Room;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RoomsDetailsActivity extends AppCompatActivity {

    private List<Room> roomsHeadersList;
    /**
     * Availability for this room, whose rates fill the list; null when the availability extra is
     * absent, because Gson returns null for a null string.
     */
    private Room ratesInfo;
    private Rate room;
    private RatesAdapter ratesAdapter;
    private RecyclerView ratesRV;
    private List<Image> roomImages;
    private HotelBooking hotelBooking;
    private HtmlTextView roomDescriptionTV;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms_details);

        loadJson();
        initUI();
        initRV();

        loadInfo();

        selectImages();
        initImagesViewPager();
    }

    private void initUI() {
        roomDescriptionTV = findViewById(R.id.tv_rooms_description);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(room.getName());
    }

    private void loadInfo() {
        roomDescriptionTV.setHtml(room.getDescription());
    }

    public void initRV() {

        ratesRV = findViewById(R.id.rv_room_rates);
        // Without availability the list shows a single placeholder rate of type 0 named with the
        // not-available string, so the list is never empty.
        if (ratesInfo != null) {
            ratesAdapter = new RatesAdapter(ratesInfo.getRates(), this,
                    hotelBooking.getCurrency(), "");
        } else {
            List<Rate> availabilityInfo = new ArrayList<>();
            Rate newRate = new Rate();
            newRate.setType(0);
            newRate.setName(getString(R.string.not_available));
            availabilityInfo.add(newRate);

            ratesAdapter = new RatesAdapter(availabilityInfo, this,
                    hotelBooking.getCurrency(), "");
        }
        // The adapter gets the booking whether it holds real rates or the placeholder.
        ratesAdapter.setHotelBooking(hotelBooking);


        ratesRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ratesRV.setAdapter(ratesAdapter);

        // New rows slide in from above.
        ratesRV.setItemAnimator(new SlideInDownAnimator());
    }

    private void loadJson() {

        // Get from Intent the json String descriptions of the book details
        String jsonRatesInfo = getIntent().getStringExtra("jsonHotelAvailability");
        ratesInfo = Utils.GSON().fromJson(jsonRatesInfo, Room.class);

        String jsonRoomInfo = getIntent().getStringExtra("room");
        // The selected room, parsed as a Rate; its name, description and images drive the title,
        // text and pager.
        room = Utils.GSON().fromJson(jsonRoomInfo, Rate.class);

        String jsonHotelBooking = getIntent().getStringExtra("jsonHotelBooking");
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking, HotelBooking.class);
    }

    private void selectImages() {
        roomImages = new ArrayList<>();
        // A null or empty image list leaves roomImages empty.
        if (room.getImages() != null && !room.getImages().isEmpty()) {
            int size = room.getImages().size();
            for (int i = 0; i < size; i++) {
                roomImages.add(room.getImages().get(i));
            }
        }

    }

    private void initImagesViewPager() {
        WormDotsIndicator wormDotsIndicator = findViewById(R.id.worm_dots_indicator);
        // The indicator and pager are set up even with no images, which gives an empty pager
        // rather than a placeholder.
        wormDotsIndicator.setVisibility(View.VISIBLE);
        ViewPager imagesViewPager = findViewById(R.id.view_pager);

        imagesViewPager.setAdapter(new DotIndicatorPagerAdapter(roomImages));
        wormDotsIndicator.setViewPager(imagesViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
