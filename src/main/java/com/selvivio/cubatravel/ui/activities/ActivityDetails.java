/*
 * Shows one tour or activity chosen on an earlier screen and lets the user book one of its events
 * or change the dates. onCreate reads the intent and builds two query maps from it and the shared
 * Constants.activityBooking. It then chains two Retrofit requests: the availability call creates
 * the booking request and starts the content call, and that call's ActivityContentCallback fills
 * the views and finally calls initEventsRecyclerForms. A date change goes through
 * CalendarDialogFragment, stores the new dates in Constants.activityBooking and restarts this
 * screen with its own intent, which repeats the whole load.
 */
package com.selvivio.cubatravel.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.activities.EventsAdapter;
import com.selvivio.cubatravel.adapters.dots.DotIndicatorPagerAdapter;
import com.selvivio.cubatravel.api.models.activities.Result;
import com.selvivio.cubatravel.api.models.activities.objects.EventDetail;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.activities.response.ActivityAvailabilityResponse;
import com.selvivio.cubatravel.api.models.activities.response.ActivityContentResponse;
import com.selvivio.cubatravel.api.models.hotels.Image;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityDetails extends AppCompatActivity implements View.OnClickListener,
        CalendarDialogFragment.EditNameDialogListener {

    /**
     * These package-private fields are read and written by ActivityContentCallback.
     */
    TextView tvName, tvProvider, tvDescription;
    /**
     * Filled from the "activityInfo" intent extra: index 0 and 1 go into the queries as activity
     * and event id, 2 to 4 are shown as name, provider and description.
     */
    String[] activityInfo;
    ImageView arrow;
    View contActivityDetails;
    RelativeLayout activityDetailsLayout;
    private EventsAdapter eventsAdapter;
    private ArrayList<Result> eventsIndexDetails;
    private RecyclerView rv_event_forms;
    private DisplayMetrics display = new DisplayMetrics();
    private RelativeLayout rl_dates, rl_search;
    private Map<String, Object> availMap;
    private Map<String, Object> contentMap;
    ProgressBar progressBar;
    private Toolbar toolbar;
    private ActivityAvailabilityResponse activityAvailResponse;
    /**
     * Created anew on each successful availability reply, before the content request starts;
     * ActivityContentCallback and EventsAdapter both rely on it being set by then.
     */
    ActivityBookingRequest actBookingReq;
    ActivityContentResponse activityContentResponse;
    private CalendarDialogFragment calendarDialog;
    /**
     * Null until the calendar dialog returns; the search click copies them into the booking only
     * when all four are set.
     */
    private String cleanCheckIn, cleanCheckOut, checkInFormat, checkOutFormat;
    private TextView tv_dates, tv_toolbar_title, tv_titleForm;
    private AlertDialog refreshDialog;
    String activityPolitics;
    /**
     * Replaced in loadData by the "ReservationType" extra, which yields null when the extra is
     * absent.
     */
    private String resType = "tours";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        contActivityDetails = findViewById(R.id.cont_activity_details);
        contActivityDetails.setVisibility(View.GONE);
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // loadData must come first because the query maps need activityInfo; initUI must precede
        // the request because the callbacks use progressBar and tvName.
        loadData();
        initUI();

        getActivityAvailability();
    }

    private void getActivityAvailability() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getApiService(getBaseContext()).getActivityAvailability(availMap).enqueue(new Callback<ActivityAvailabilityResponse>() {
            @Override
            public void onResponse(@NonNull Call<ActivityAvailabilityResponse> call, @NonNull Response<ActivityAvailabilityResponse> response) {

                if (response.isSuccessful()) {
                    activityAvailResponse = response.body();
                    actBookingReq = new ActivityBookingRequest();
                    if (activityAvailResponse != null) {

                        // The transaction id is copied only when there are results; with none the
                        // spinner is hidden here, yet the content call below still runs and
                        // initEventsRecyclerForms later shows the no-events text.
                        if (activityAvailResponse.getResult() != null && !activityAvailResponse.getResult().isEmpty()){
                            actBookingReq.setTransactionId(activityAvailResponse.getTransactionId());
                        }else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    // The content request starts only after availability has answered, so
                    // actBookingReq and activityAvailResponse are ready for the content callback.
                    getActivityContent();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(tvName, R.string.ups_msg, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ActivityAvailabilityResponse> call, @NonNull Throwable t) {
                // A failed availability call ends here with no message and no content request, so
                // the details stay hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getActivityContent() {
        ApiClient.getApiService(getBaseContext()).getActivityContent(contentMap).enqueue(new ActivityContentCallback(this));
    }


    /**
     * Reached from the content callback, after activityPolitics and the booking request have been
     * filled. Only the first availability result is used, and it is read as an EventResult. A null
     * body or result list shows the no-events message.
     */
    final void initEventsRecyclerForms() {
        if (activityAvailResponse != null && activityAvailResponse.getResult() != null && activityAvailResponse.getResult().size() != 0) {
            ArrayList<EventDetail> events = activityAvailResponse.getResult().get(0).getEvents();
            // Drop the events that are not available
            for (int i = 0; i < events.size(); i++) {
                if (!events.get(i).getAvailable()) {
                    events.remove(i);
                    i--;
                }
            }

            LinearLayoutManager linearLayoutManagerForm = new LinearLayoutManager(getApplicationContext());
            linearLayoutManagerForm.setOrientation(LinearLayoutManager.VERTICAL);
            rv_event_forms.setLayoutManager(linearLayoutManagerForm);
            // The adapter receives the booking request, the activity name from activityInfo[2] and
            // the policies set by the content callback.
            eventsAdapter = new EventsAdapter(getBaseContext(), resType, events, eventsIndexDetails, actBookingReq,
                    activityInfo[2], activityPolitics);
            rv_event_forms.setAdapter(eventsAdapter);
        } else {
            tv_titleForm.setText(R.string.not_available_events);
            tv_titleForm.setGravity(Gravity.CENTER);
        }
    }


    private void fillApiMaps() {
        fillAvailabilityMap();
        fillContentMap();
    }


    /**
     * Availability query; unlike the content query it also carries the event id from
     * activityInfo[1].
     */
    private void fillAvailabilityMap() {
        availMap = new HashMap<>();
        availMap.put("refPoint", Constants.activityBooking.getRefPoint());
        availMap.put("iata", Constants.activityBooking.getIata());
        availMap.put("startDate", Constants.activityBooking.getCheckIn());
        availMap.put("endDate", Constants.activityBooking.getCheckOut());
        availMap.put("activityId", String.valueOf(activityInfo[0]));
        availMap.put("eventid", activityInfo[1]);
        availMap.put("language", Utils.getLocaleLanguage());
        availMap.put("currency", PrefsUtils.getCurrencyCode());
        availMap.put("accessCode",  Constants.activityBooking.getAccessCode());
        availMap.put("ignoreCache", true);
        availMap.put("withRates", true);
        // cb holds the current time in milliseconds, so each build of the map gets a new value.
        availMap.put("cb", System.currentTimeMillis());
    }

    /**
     * Same parameters as the availability map except eventid.
     */
    private void fillContentMap() {
        contentMap = new HashMap<>();
        contentMap.put("refPoint", Constants.activityBooking.getRefPoint());
        contentMap.put("iata", Constants.activityBooking.getIata());
        contentMap.put("startDate", Constants.activityBooking.getCheckIn());
        contentMap.put("endDate", Constants.activityBooking.getCheckOut());
        contentMap.put("activityId", String.valueOf(activityInfo[0]));
        contentMap.put("language", Utils.getLocaleLanguage());
        contentMap.put("currency", PrefsUtils.getCurrencyCode());
        contentMap.put("accessCode", Constants.activityBooking.getAccessCode());
        contentMap.put("ignoreCache", true);
        contentMap.put("withRates", true);
        contentMap.put("cb", System.currentTimeMillis());
    }


    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        tvName = findViewById(R.id.tv_activity_name);
        tvProvider = findViewById(R.id.tv_provider);
        tvDescription = findViewById(R.id.tv_actv_desc);
        tv_titleForm = findViewById(R.id.tv_title_form);

        arrow = findViewById(R.id.img_activity_arrow);
        activityDetailsLayout = findViewById(R.id.ll_activity_desc);
        progressBar = findViewById(R.id.progress);
        tv_toolbar_title = findViewById(R.id.toolbar_title);

        tv_dates = findViewById(R.id.dates_text_view);
        rl_dates = findViewById(R.id.rl_dates);
        rl_search = findViewById(R.id.rl_new_activity_search);


        rv_event_forms = findViewById(R.id.rv_event_forms);

        // Looks the title up again, this time only inside the toolbar; this second result is the
        // view written below.
        tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);

        // Valid only after setSupportActionBar has given the activity its action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // An empty default title leaves the custom tv_toolbar_title as the only visible title.
        setTitle("");
        tv_toolbar_title.setText(getResources().getString(R.string.title_activity_details));
        tv_toolbar_title.setVisibility(View.VISIBLE);
        // Shows the dates currently stored in the shared booking, which a date change updates
        // before the screen restarts.
        tv_dates.setText(Constants.activityBooking.getCheckInFormat() + " - " + Constants.activityBooking.getCheckOutFormat());
        rl_dates.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }


    private void loadData() {
        activityInfo = getIntent().getStringArrayExtra("activityInfo");
        resType = getIntent().getStringExtra("ReservationType");
        // Unchecked cast of the serializable extra; it is null when the launcher sent none, and is
        // passed to EventsAdapter as it is.
        eventsIndexDetails = (ArrayList<Result>) getIntent().getSerializableExtra("EventsIndexDetails");
        fillApiMaps(); ///send parameter of each activity
    }

    final void initImagesViewPager(List<Image> images) {

        WormDotsIndicator wormDotsIndicator = findViewById(R.id.worm_dots_indicator_avt);
        wormDotsIndicator.setVisibility(View.VISIBLE);
        final ViewPager viewPager = findViewById(R.id.view_pager_avt);

        // The images come from the first content result's image list.
        DotIndicatorPagerAdapter adapter = new DotIndicatorPagerAdapter(images);
        viewPager.setAdapter(adapter);

        // The indicator is bound after the adapter is set, so it sees the pages it draws dots for.
        wormDotsIndicator.setViewPager(viewPager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation goes back and also finishes the screen; the item is then still passed to
        // the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dates:
                // Change tour dates
                showCalendarFragment();

                break;

            case R.id.rl_new_activity_search:
                // Search new tour dates
                if (cleanCheckIn != null && cleanCheckOut != null &&
                        checkInFormat != null && checkOutFormat != null) {
                    Constants.activityBooking.setCheckIn(cleanCheckIn);
                    Constants.activityBooking.setCheckOut(cleanCheckOut);
                    Constants.activityBooking.setCheckInFormat(checkInFormat);
                    Constants.activityBooking.setCheckOutFormat(checkOutFormat);
                }

                // Finishes this instance and starts a new one from the same intent, which still
                // carries activityInfo and the events details; the new instance reads
                // Constants.activityBooking again and repeats both queries.
                finish();
                getIntent().putExtra("ReservationType", resType);
                startActivity(getIntent());
                break;
        }
    }

    private void showCalendarFragment() {
        FragmentManager fm = getSupportFragmentManager();
        calendarDialog = new CalendarDialogFragment();
        // This activity implements the dialog's listener interface, and onFinishEditDialog
        // receives the chosen dates.
        calendarDialog.setTargetActivity(this);
        calendarDialog.show(fm, "fragment_edit_tour_dates");
    }

    /**
     * The apiDate values go into the queries; the formatted values are only shown in tv_dates.
     */
    @Override
    public void onFinishEditDialog(String resDateFrom, String resDateTo, String apiDateFrom,
                                   String apiDateTo, String formattedCheckIn,
                                   String formattedCheckOut) {
        checkInFormat = formattedCheckIn;
        checkOutFormat = formattedCheckOut;
        cleanCheckIn = apiDateFrom;
        cleanCheckOut = apiDateTo;
        // Only the formatted dates are shown; the API dates are kept for the booking update in
        // onClick.
        tv_dates.setText(checkInFormat + " - " + checkOutFormat);
        // Runs the search branch of onClick at once, so picking dates reloads the screen with them
        // without a second tap.
        rl_search.performClick();
    }
}
