/*
 * Shows the details of one activity from the content object passed in the intent: name, provider,
 * company details, description and an image pager. loadData must run first, because initUI and
 * initImagesViewPager both read the content object it sets. The company details are shown as plain
 * text converted from HTML, while the description is rendered as HTML.
 */
package com.selvivio.cubatravel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.api.models.activities.ContentResult;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.utils.Utils;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ActivityView extends AppCompatActivity {

    private String activityName;

    /**
     * Serialized activity content read from the "ActContentR" intent extra. It supplies the
     * provider, details, descriptions and images.
     */
    private ContentResult activityContent;

    private TextView activityNameTV,activityProvider,companyDescription;

    private HtmlTextView activityDescriptionTV;

    private Toolbar toolbar;

    private WormDotsIndicator wormDotsIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        loadData();
        initUI();

        initImagesViewPager();

    }

    private void initUI(){
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_activity_details));

        activityNameTV = findViewById(R.id.tv_activity_name);
        activityProvider = findViewById(R.id.tv_provider);
        companyDescription = findViewById(R.id.tv_company_desc);
        activityDescriptionTV = findViewById(R.id.tv_description);

        activityNameTV.setText(activityName);

        // The content must have a company, because its name is read without a check.
        activityProvider.setText(activityContent.getCompany().getName());
        companyDescription.setText(Utils.html2text(activityContent.getDetails()));
        // The HTML description is set only when at least one description exists. Otherwise the
        // view keeps its layout default.
        if(activityContent.getDescriptions().size()!=0)activityDescriptionTV.setHtml(activityContent.getAllInfo());
    }

    private void loadData(){
        Intent i = getIntent();
        this.activityName = i.getStringExtra("activityName");
        this.activityContent = (ContentResult) i.getSerializableExtra("ActContentR");
    }


    /**
     * Each image becomes a page of the pager, and the worm dots indicator follows the pager's
     * position.
     */
    private void initImagesViewPager(){
        wormDotsIndicator = findViewById(R.id.worm_dots_indicator);
        wormDotsIndicator.setVisibility(View.VISIBLE);
        ViewPager viewPager = findViewById(R.id.activity_view_pager);
        ArrayList<Image> images = activityContent.getImages();
        DotIndicatorPagerAdapter pagerAdapter = new DotIndicatorPagerAdapter(images);
        viewPager.setAdapter(pagerAdapter);
        wormDotsIndicator.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar.
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
