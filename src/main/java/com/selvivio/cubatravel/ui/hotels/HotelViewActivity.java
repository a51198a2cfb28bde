/*
 * Shows a hotel or camping place from a Result passed as JSON in the launching Intent: it parses
 * the extra, sets the toolbar title and text views, builds an image pager from selected images,
 * and embeds a BannerMapFragment. onCreate runs loadJson, initUI, loadInfo, selectImages and
 * initImagesViewPager in that order, because initUI reads resType, later steps read
 * hotelDescription, and the pager reads hotelImages. The shared bundle is filled by loadJson and
 * then handed to the map fragment as its arguments.
 */
package com.selvivio.cubatravel.ui.hotels;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.fragments.maps.BannerMapFragment;
import com.selvivio.cubatravel.utils.Utils;
import com.squareup.picasso.Picasso;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HotelViewActivity extends AppCompatActivity {

    /**
     * Images whose keyword is HOTEL or IMG, kept in source order; filled by selectImages and read
     * by initImagesViewPager.
     */
    List<Image> hotelImages;
    private Result hotelDescription;
    private WormDotsIndicator wormDotsIndicator;
    private TextView hotelNameTV, toolbarTitle,
            hotelAddressTV, hotelCityTV;
    private RatingBar hotelCategory;
    private HtmlTextView hotelDescriptionTV;
    private Toolbar toolbar;
    private String resType;
    /**
     * Arguments for the map fragment; it has to exist before loadJson writes the description JSON
     * into it.
     */
    Bundle bundle;
    Fragment mapBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_view);

        // Created before loadJson, which puts the description JSON into it.
        bundle = new Bundle();

        loadJson();
        initUI();
        loadInfo();
        selectImages();
        initImagesViewPager();

        // Create new fragment and transaction
        mapBanner = new BannerMapFragment();
        // this bundle contains the hotel description json
        mapBanner.setArguments(bundle);
        // The arguments were set before the transaction commits, so the fragment can read them
        // once it is attached; replace leaves a single banner map in map_layout.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace map_layout with fragment map banner
        transaction.replace(R.id.map_layout, mapBanner);
        transaction.commit();
    }

    private void selectImages() {
        hotelImages = new ArrayList<>();
        int size = hotelDescription.getImages().size();
        for (int i=0; i<size; i++) {
            // Example: keywords HOTEL, ROOM, IMG give two pager pages, the first and third image;
            // any other keyword is skipped.
            if (hotelDescription.getImages().get(i).getKeyword().equals("HOTEL") ||
                    hotelDescription.getImages().get(i).getKeyword().equals("IMG")) {
                hotelImages.add(hotelDescription.getImages().get(i));
            }
        }
    }

    private void loadJson() {
        // Get from Intent the json String descriptions of the results
        String jsonHotelDescription = getIntent().getStringExtra("jsonHotelDescription");
        hotelDescription = Utils.GSON().fromJson(jsonHotelDescription, Result.class);

        resType = getIntent().getStringExtra("ReservationType");
        // Re-serialises the parsed Result instead of forwarding the raw extra, so the map fragment
        // gets Gson output of only the fields Result maps.
        bundle.putString("jsonHotelDescription", Utils.GSON().toJson(hotelDescription));
    }

    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setTitle("");

        // Requires the ReservationType extra, since a switch on a null String throws
        // NullPointerException; any value other than the two cases leaves the title view
        // untouched.
        switch (resType) {
            case "hoteles":
                toolbarTitle.setText(getResources().getString(R.string.title_activity_hotel_details));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
            case "campismo":
                toolbarTitle.setText(getResources().getString(R.string.title_activity_camping_details));
                toolbarTitle.setVisibility(View.VISIBLE);
                break;
        }

        hotelNameTV = findViewById(R.id.tv_hotel_name);
        hotelAddressTV = findViewById(R.id.tv_address_hotel);
        hotelCityTV = findViewById(R.id.tv_city);
        hotelDescriptionTV = findViewById(R.id.tv_description);
        hotelCategory = findViewById(R.id.rb_category);
    }

    private void loadInfo() {
        hotelNameTV.setText(hotelDescription.getName());
        hotelAddressTV.setText(hotelDescription.getAddress());
        hotelCityTV.setText(hotelDescription.getCity());
        // Only the first description entry is shown; with none, the description view keeps its
        // layout contents.
        if (hotelDescription.getDescriptions().size() > 0)
            hotelDescriptionTV.setHtml(hotelDescription.getDescriptions().get(0).getContent());

        // The category number becomes the count of stars the bar displays.
        hotelCategory.setNumStars(hotelDescription.getCategory());
    }

    private void initImagesViewPager() {
        // Pager and dots are revealed only when images exist; otherwise a bundled placeholder
        // drawable is shown, scaled by Picasso to fit inside the view.
        if (hotelImages.size() > 0) {
            WormDotsIndicator wormDotsIndicator = findViewById(R.id.worm_dots_indicator);
            ViewPager imagesViewPager = findViewById(R.id.view_pager);
            wormDotsIndicator.setVisibility(View.VISIBLE);
            imagesViewPager.setVisibility(View.VISIBLE);

            imagesViewPager.setAdapter(new DotIndicatorPagerAdapter(hotelImages));
            wormDotsIndicator.setViewPager(imagesViewPager);
        } else {
            ImageView imageView = findViewById(R.id.view_pager_placeholder);
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.mountains).fit().centerInside().into(imageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow acts as back; returning true marks the item handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
