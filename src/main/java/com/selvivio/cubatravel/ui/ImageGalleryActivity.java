/*
 * Shows a swipeable full-screen gallery of the images passed in by the launching screen, opening
 * at the requested position.
 */
package com.selvivio.cubatravel.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.FullScreenImageGalleryAdapter;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.utils.Utils;

import java.util.List;

public class ImageGalleryActivity extends AppCompatActivity {

    private List<Drawable> imagePaths;
    private FullScreenImageGalleryAdapter adapter;
    private ViewPager viewPager;
    private List<Image> paths;

    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        viewPager = findViewById(R.id.pager);
        // The images come as JSON under "jsonImages"; the pager needs them before it can move.
        paths = Utils.GSON().fromJson(getIntent().getStringExtra("jsonImages"), new TypeToken<List<Image>>() {
        }.getType());
        // The adapter gets the list of image models parsed from the intent.
        adapter = new FullScreenImageGalleryAdapter(paths);
        viewPager.setAdapter(adapter);
        // setCurrentItem comes after setAdapter; when no position extra is given it defaults to 0,
        // which opens the first image.
        int selectedPosition = getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(selectedPosition);
    }

    /**
     * Closes the gallery the same way the back key does.
     */
    public void closeImage(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
