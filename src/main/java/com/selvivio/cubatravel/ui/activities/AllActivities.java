/*
 * Lists bookable activities for one destination, either tours or transfers depending on the
 * "ReservationType" intent extra. A single Retrofit index request is built from the shared
 * Constants.activityBooking search. On a non-empty response the results are split by availability
 * and sorted by price. They are then shown in a RecyclerView and used to build a filter dialog and
 * a map dialog. filteredResponse is the one list the adapter displays, so sorting, category
 * filters and destination filters all rewrite it in place. Picking new dates or tapping search
 * writes to Constants.activityBooking and restarts the activity with its own intent so the request
 * runs again.
 */
package com.selvivio.cubatravel.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.activities.ActivitiesAdapter;
import com.selvivio.cubatravel.api.models.activities.Result;
import com.selvivio.cubatravel.api.models.activities.objects.Event;
import com.selvivio.cubatravel.api.models.activities.response.ActivityIndexResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.fragments.maps.MapMarker;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.CalendarDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the toolbar views and the views inside both dialogs. onMapReady receives the
 * map requested by InitMap, and onFinishEditDialog receives the dates chosen in
 * CalendarDialogFragment.
 */
public class AllActivities extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, CalendarDialogFragment.EditNameDialogListener {

    private Toolbar toolbar;
    private TextView noActivitiesTV;
    private RelativeLayout rl_dates;
    private RelativeLayout rl_search;
    private TextView tv_map;
    private TextView tv_filter;
    private TextView tvDates;
    private TextView tv_toolbar_title;
    private ProgressBar progressBar;
    private Dialog dialogFilter;
    private RecyclerView rv_activities;
    private Menu menu;
    /**
     * Price sort direction. bindUI sets it false and each sortByPrice call flips it before
     * sorting, so the first sort after loading is ascending.
     */
    private Boolean sortByCheaper;
    /**
     * Query parameters for the index request, filled once by fillMap from the shared booking and
     * the user's language and currency.
     */
    private Map<String, Object> map;
    /**
     * Last successful response. sortByPrice replaces its result list with the sorted one, and the
     * filters, the transfer destinations and the map all read from it.
     */
    private ActivityIndexResponse activityIndexResponse;
    private Bundle bundle;
    /**
     * Raw results, appended once per activity instance, because onCreate sends the request only
     * once.
     */
    private ArrayList<Result> activities = new ArrayList<>();
    /**
     * Results whose hasAvailability is false. sortByPrice places them after the sorted available
     * ones, in response order.
     */
    private ArrayList<Result> noAvailableList = new ArrayList<>();
    /**
     * Results with availability; this is the only part sortByPrice reorders.
     */
    private ArrayList<Result> availableList = new ArrayList<>();
    /**
     * The list given to the adapter. It is final and only cleared and refilled, so
     * notifyDataSetChanged shows each change without a new adapter, until InitRV builds one over
     * it again.
     */
    private final ArrayList<Result> filteredResponse = new ArrayList<>();
    private ActivitiesAdapter adapter;

    private CheckBox cbTours;
    private CheckBox cbPackages;
    private Button btnApplyFilter;
    private ImageButton closeFiltersDialog;
    private LinearLayout llFiltersTour;
    private LinearLayout llFiltersTransfer;

    /**
     * Dates from the calendar dialog. All four stay null until onFinishEditDialog runs, and they
     * are copied into the booking only when all four are set.
     */
    private String checkInFormat;
    private String checkOutFormat;
    private String cleanCheckIn;
    private String cleanCheckOut;
    private CalendarDialogFragment calendarDialog;

    private TextView tv_close;
    private Dialog dialog;

    /**
     * Reservation kind. "tours" selects the tour title and category filters, and "traslados"
     * selects the transfer request parameters and destination filters. bindUI overwrites this
     * value before any use.
     */
    private String resType = "";

    private GoogleMap locationsMap;

    /**
     * Distinct destination cities shown as checkboxes in the transfer filter panel.
     */
    private ArrayList<String> transferFilters;
    /**
     * Destination names currently checked. updateFilteredList keeps results whose first event ends
     * in one of them.
     */
    private ArrayList<String> transferFiltersToApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindUI reads resType, which fillMap needs, and loadActivities then
        // sends the finished map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_activities);
        bindUI();
        fillMap();
        loadActivities();
    }

    private void bindUI() {
        this.toolbar = findViewById(R.id.toolbar);
        // Zero elevation removes the toolbar shadow.
        ViewCompat.setElevation(this.toolbar, 0);
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // This relies on setSupportActionBar above having installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        this.sortByCheaper = false;
        this.progressBar = findViewById(R.id.progress);
        this.bundle = new Bundle();

        this.tvDates = findViewById(R.id.dates_text_view);
        this.tv_toolbar_title = findViewById(R.id.toolbar_title);
        this.noActivitiesTV = findViewById(R.id.no_activities_tv);
        this.rv_activities = findViewById(R.id.rv_activities);
        this.rl_dates = findViewById(R.id.rl_dates);
        this.rl_search = findViewById(R.id.rl_new_activity_search);
        this.tv_map = findViewById(R.id.tv_show_map);
        this.tv_filter = findViewById(R.id.tv_selected_filter);

        // The extra must be present, because resType.equals is called on it below and in fillMap.
        resType = getIntent().getStringExtra("ReservationType");

        // Shows the formatted booking dates. The raw check-in and check-out values go into the
        // request instead.
        tvDates.setText(Constants.activityBooking.getCheckInFormat() + " - " + Constants.activityBooking.getCheckOutFormat());
        tv_toolbar_title.setText(Constants.activityBooking.getRefPoint());

        // Suffix joining the text_on_destination string and the reference point, appended to
        // either title.
        String atText = " " + getResources().getString(R.string.text_on_destination) + " " + Constants.activityBooking.getRefPoint();

        // Any value other than "tours" gets the transfers title.
        if (resType.equals("tours")) {
            tv_toolbar_title.setText(getResources().getString(R.string.title_tours) + atText);
            tv_toolbar_title.setVisibility(View.VISIBLE);
        } else {
            tv_toolbar_title.setText(getResources().getString(R.string.title_transfers) + atText);
        }

        // Created here, before any destination checkbox listener can add to it.
        transferFiltersToApply = new ArrayList<>();

        tv_toolbar_title.setVisibility(View.VISIBLE);
        tv_filter.setOnClickListener(this);
        tv_map.setOnClickListener(this);
        rl_dates.setOnClickListener(this);
        rl_search.setOnClickListener(this);
    }

    /**
     * Builds the request from the shared booking, the device language and the saved currency.
     */
    private void fillMap() {
        map = new HashMap<>();
        map.put("refPoint", Constants.activityBooking.getRefPoint());
        map.put("iata", Constants.activityBooking.getIata());
        map.put("startDate", Constants.activityBooking.getCheckIn());
        map.put("endDate", Constants.activityBooking.getCheckOut());
        map.put("language", Utils.getLocaleLanguage());
        map.put("currency", PrefsUtils.getCurrencyCode());
        map.put("accessCode", Constants.activityBooking.getAccessCode());
        // ignoreCache true and package false are sent on every request.
        map.put("ignoreCache", true);
        map.put("package", false);

        // Only transfer requests get the catFilter, onlyExplicit and catLabel restriction; tour
        // requests carry no category.
        if (resType.equals("traslados")) {
            map.put("catFilter", "C02");
            map.put("onlyExplicit", true);
            map.put("catLabel", "Transfers");
        }
    }

    private void loadActivities() {
        getActivitiesIndex(map);
    }

    private void getActivitiesIndex(Map<String, Object> reqMap) {
        // The progress bar shows until one of the callbacks hides it. Retrofit on Android runs
        // these callbacks on the main thread, so they can touch views directly.
        progressBar.setVisibility(View.VISIBLE);
        Call<ActivityIndexResponse> call = ApiClient.getApiService(getBaseContext()).getActivityIndex(reqMap);
        call.enqueue(new Callback<ActivityIndexResponse>() {
            @Override
            public void onResponse(Call<ActivityIndexResponse> call, Response<ActivityIndexResponse> response) {
                if (response.isSuccessful()) {

                    activityIndexResponse = response.body();

                    if (activityIndexResponse != null) {

                        // On a null or empty result the empty message shows and nothing else is
                        // built, so dialogFilter and dialog stay null.
                        if (activityIndexResponse.getResult() != null && !activityIndexResponse.getResult().isEmpty()) {
                            noActivitiesTV.setVisibility(View.GONE);
                        } else {
                            noActivitiesTV.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                        // Split example: three results where only the second lacks availability
                        // give availableList [1, 3] and noAvailableList [2].
                        activities.addAll(activityIndexResponse.getResult());

                        for (int i = 0; i < activities.size(); i++) {
                            if (activities.get(i).hasAvailability()) {
                                availableList.add(activities.get(i));
                            } else {
                                noAvailableList.add(activities.get(i));
                            }
                        }

                        // initFilterDialog reads the response for transfer destinations.
                        // sortByPrice then replaces the response's list with the sorted one, which
                        // filteredResponse copies. The first display is therefore available
                        // results cheapest-first, then unavailable ones. InitDialogMap must run
                        // before InitMap, which looks up the map view inside that dialog.
                        initFilterDialog();
                        sortByPrice();
                        filteredResponse.addAll(activityIndexResponse.getResult());
                        InitRV(filteredResponse);
                        InitDialogMap();
                        InitMap();
                    }
                    // The progress bar is hidden here, on a refused request and on failure.
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A non-2xx response shows the empty message.
                    progressBar.setVisibility(View.GONE);
                    noActivitiesTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ActivityIndexResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                // Only a failure whose message is exactly "timeout" shows the empty message; other
                // failures just hide the progress bar.
                if ("timeout".equals(t.getMessage())) {
                    noActivitiesTV.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Each call builds a new vertical layout manager and adapter over the given list, passing
     * resType through to the adapter.
     */
    private void InitRV(ArrayList<Result> resultList) {
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_activities.setLayoutManager(llm);
        adapter = new ActivitiesAdapter(getApplicationContext(), resultList, resType);
        rv_activities.setAdapter(adapter);
    }

    /**
     * Flips the direction, sorts availableList with the matching Result comparator, and stores
     * available-then-unavailable as the response's result. Example: available prices 30, 10, 20
     * plus one unavailable item give 10, 20, 30 and then the unavailable one. The next call gives
     * 30, 20, 10 and then the unavailable one.
     */
    private void sortByPrice() {

        if (sortByCheaper) {
            sortByCheaper = false;
        } else {
            sortByCheaper = true;
        }

        if (sortByCheaper) {
            Collections.sort(availableList, Result.byAscPrice);
        } else {
            Collections.sort(availableList, Result.byDesPrice);
        }

        // A new list keeps availableList and noAvailableList separate for the next toggle.
        ArrayList<Result> ordenado = new ArrayList<>();
        ordenado.addAll(availableList);
        ordenado.addAll(noAvailableList);
        activityIndexResponse.setResult(ordenado);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activities_order, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_order_activities_by:
                // Sorting before a non-empty load would reach a null response, so the menu item
                // does nothing until then.
                if (activityIndexResponse != null && activityIndexResponse.getResult() != null && !activityIndexResponse.getResult().isEmpty()) {
                    sortByPrice();
                    // Shows the full sorted result list, without any filter, through
                    // filteredResponse, so later filters still change the list.
                    filteredResponse.clear();
                    filteredResponse.addAll(activityIndexResponse.getResult());
                    InitRV(filteredResponse);
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears filteredResponse and refills it from the sorted response, then notifies the adapter.
     * For tours the code means: 1 keeps category "TOURS", 2 keeps packages, and any other value
     * keeps everything. For transfers the code is ignored and the checked destinations decide.
     */
    public void updateFilteredList(int filterCheckBox) {
        filteredResponse.clear();

        // Maps resType to 0 for "tours", 1 for "traslados" and -1 otherwise.
        int tourType = -1;

        switch (resType) {
            case "tours":
                tourType = 0;
                break;
            case "traslados":
                tourType = 1;
                break;
        }

        switch (tourType) {
            case 0:
                switch (filterCheckBox) {
                    case 1:
                        for (int i = 0; i < activityIndexResponse.getResult().size(); i++) {
                            if (activityIndexResponse.getResult().get(i).getCategory().equals("TOURS")) {
                                filteredResponse.add(activityIndexResponse.getResult().get(i));
                            }
                        }
                        // Existing row views are removed before the adapter re-binds the refilled
                        // list.
                        rv_activities.removeAllViews();
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // The package category name depends on the device language: "es" compares
                        // with "PAQUETES", anything else with "PACKAGES". Tours always compare
                        // with "TOURS".
                        String catFind = "es".equals(Utils.getLocaleLanguage()) ? "PAQUETES" : "PACKAGES";
                        for (int j = 0; j < activityIndexResponse.getResult().size(); j++) {
                            if (activityIndexResponse.getResult().get(j).getCategory().equals(catFind)) {
                                filteredResponse.add(activityIndexResponse.getResult().get(j));
                            }
                        }
                        rv_activities.removeAllViews();
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        // Any other code, such as 3 sent when both boxes are checked, restores the
                        // full sorted list.
                        filteredResponse.addAll(activityIndexResponse.getResult());
                        Log.i("UpdateFilteredList:", "List Reset");
                        rv_activities.removeAllViews();
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
            case 1:
                // Results come out grouped by filter order. Example: with "A" and "C" checked and
                // first events ending in A, B and C, the output is the A result, then the C
                // result. Only event 0 is compared, so every result needs at least one event.
                for (int i = 0; i < this.transferFiltersToApply.size(); i++) {
                    String filtro = this.transferFiltersToApply.get(i);
                    for (int j = 0; j < activityIndexResponse.getResult().size(); j++) {
                        if (filtro.equals(activityIndexResponse.getResult().get(j).getEvents().get(0).getDestinationCity())) {
                            filteredResponse.add(activityIndexResponse.getResult().get(j));
                        }
                    }

                }
                rv_activities.removeAllViews();
                adapter.notifyDataSetChanged();
                break;
            // For an unrecognised resType the list stays empty after the clear.
            default:
                rv_activities.removeAllViews();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_filters:
                // Filtering needs loaded results; otherwise a not_available toast shows and the
                // dialog stays open.
                if (activityIndexResponse.getResult() != null && !activityIndexResponse.getResult().isEmpty()) {

                    int tourType = -1;

                    switch (resType) {
                        case "tours":
                            tourType = 0;
                            break;
                        case "traslados":
                            tourType = 1;
                            break;
                    }

                    switch (tourType) {
                        case 0:
                            // Both boxes checked gives "all" and code 3, and this break leaves the
                            // inner switch. Only tours checked gives code 1; only packages gives
                            // code 2.
                            if (this.cbTours.isChecked() && this.cbPackages.isChecked()) {
                                tv_filter.setText(getResources().getString(R.string.text_all));
                                updateFilteredList(3);
                                break;
                            } else if (this.cbTours.isChecked()) {
                                tv_filter.setText(getResources().getString(R.string.title_tours));
                                updateFilteredList(1);
                            }
                            if (this.cbPackages.isChecked()) {
                                tv_filter.setText(getResources().getString(R.string.title_packages));
                                updateFilteredList(2);
                            }
                            // With neither box checked both are re-checked and the full list is
                            // shown, since at least one category is required.
                            if (!this.cbTours.isChecked() && !this.cbPackages.isChecked()) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_atleast_one_filter), Toast.LENGTH_SHORT).show();
                                this.cbTours.setChecked(true);
                                this.cbPackages.setChecked(true);
                                tv_filter.setText(getResources().getString(R.string.text_all));
                                updateFilteredList(3);
                            }
                            break;
                        case 1:

                            // Transfers filter by the checked destinations; with none checked the
                            // displayed list becomes empty.
                            tv_filter.setText(getResources().getString(R.string.hint_destination));
                            updateFilteredList(0);
                            break;
                    }
                    // The dialog closes only after a filter has been applied to a non-empty
                    // result.
                    dialogFilter.dismiss();
                    break;
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.filter_exit_button:
                dialogFilter.dismiss();
                break;
            case R.id.rl_dates:
                showCalendarFragment();
                break;
            case R.id.rl_new_activity_search:
                // The calendar's dates are copied only when all four were supplied; otherwise the
                // booking keeps its previous dates.
                if (cleanCheckIn != null && cleanCheckOut != null && checkInFormat != null && checkOutFormat != null) {

                    Constants.activityBooking.setCheckIn(cleanCheckIn);
                    Constants.activityBooking.setCheckOut(cleanCheckOut);
                    Constants.activityBooking.setCheckInFormat(checkInFormat);
                    Constants.activityBooking.setCheckOutFormat(checkOutFormat);
                }

                // Restarts with the same intent: the new instance rebuilds the request from
                // Constants.activityBooking and reloads. The extra is put again so the reservation
                // kind carries over.
                finish();
                getIntent().putExtra("ReservationType", this.resType);
                startActivity(getIntent());
                break;
            case R.id.tv_close:
                dialog.dismiss();
                break;
            // Both dialogs exist only once a non-empty result list has loaded.
            case R.id.tv_selected_filter:
                if (dialogFilter != null) dialogFilter.show();
                break;
            case R.id.tv_show_map:
                if (dialog != null) dialog.show();
                break;
        }

    }


    /**
     * Collects distinct destination cities over every event of every result, in first-seen order.
     * Example: events ending in [A, B] and [B, C] give A, B, C. It then adds one checkbox per
     * city, with the index as its id. Boxes start unchecked, and their listeners keep
     * transferFiltersToApply matching the checked texts.
     */
    private void updateTransferFilters(LinearLayout container) {

        transferFilters = new ArrayList<>();

        String destination;

        for (int i = 0; i < activityIndexResponse.getResult().size(); i++) {
            for (int j = 0; j < activityIndexResponse.getResult().get(i).getEvents().size(); j++) {
                destination = activityIndexResponse.getResult().get(i).getEvents().get(j).getDestinationCity();
                if (!transferFilters.contains(destination)) {
                    transferFilters.add(destination);
                }
            }
        }

        for (int i = 0; i < transferFilters.size(); i++) {
            CheckBox cbDestination = new CheckBox(getApplicationContext());
            cbDestination.setText(transferFilters.get(i));
            cbDestination.setId(i);
            cbDestination.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            cbDestination.setTextColor(getResources().getColor(R.color.blackTwo));
            cbDestination.setTextSize(20f);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cbDestination.getLayoutParams();
                    // setMargins takes pixels, so this is a 10-pixel top gap.
                    params.setMargins(0, 10, 0, 0);
                    cbDestination.setLayoutParams(params);

            cbDestination.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        transferFiltersToApply.add(buttonView.getText().toString());
                    } else {
                        // Removes one occurrence of the unchecked city name.
                        if (transferFiltersToApply.contains(buttonView.getText().toString())) {
                            transferFiltersToApply.remove(buttonView.getText().toString());
                        }
                    }
                }
            });
            container.addView(cbDestination);
        }
    }

    /**
     * Inflates the filter layout and keeps the checkbox references that onClick reads. It builds
     * destination checkboxes only for "traslados" and shows only the panel for the current kind.
     * The dialog window is then sized to the full display, pinned to the top and left undimmed.
     */
    private void initFilterDialog() {
        AlertDialog.Builder filterDialogBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.menu_activity_filter_by, null);
        this.cbTours = mView.findViewById(R.id.cb_tours);
        this.cbPackages = mView.findViewById(R.id.cb_packages);
        this.btnApplyFilter = mView.findViewById(R.id.btn_apply_filters);
        this.closeFiltersDialog = mView.findViewById(R.id.filter_exit_button);
        this.llFiltersTour = mView.findViewById(R.id.ll_filters_tour);
        this.llFiltersTransfer = mView.findViewById(R.id.ll_filters_transfer);

        // Needs activityIndexResponse already set, which is why this runs from onResponse.
        if (resType.equals("traslados")) {
            updateTransferFilters(llFiltersTransfer);
        }

        if (resType.equals("tours")) {
            this.llFiltersTour.setVisibility(View.VISIBLE);
            this.llFiltersTransfer.setVisibility(View.GONE);
        } else {
            this.llFiltersTransfer.setVisibility(View.VISIBLE);
            this.llFiltersTour.setVisibility(View.GONE);
        }

        this.btnApplyFilter.setOnClickListener(this);
        this.closeFiltersDialog.setOnClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Display size in pixels, used below as the dialog window size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        filterDialogBuilder.setView(mView);

        this.dialogFilter = filterDialogBuilder.create();
        this.dialogFilter.getWindow().setBackgroundDrawableResource(android.R.color.white);

        Window window = this.dialogFilter.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = displayWidth;
        wlp.height = displayHeight;
        wlp.gravity = Gravity.TOP;

        // Clears only the dim flag and keeps the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * Creates a new calendar fragment on each tap. setTargetActivity lets it call
     * onFinishEditDialog with the chosen dates.
     */
    private void showCalendarFragment() {
        FragmentManager fm = getSupportFragmentManager();
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        this.calendarDialog = calendarDialogFragment;
        calendarDialog.setTargetActivity(this);
        calendarDialogFragment.show(fm, "fragment_edit_tour_dates");
    }

    /**
     * Full-screen dialog without a title, hosting the map. Its tv_close view dismisses it through
     * onClick.
     */
    private void InitDialogMap() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_locations_map);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        tv_close = dialog.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);

    }

    /**
     * The MapView lives in a dialog, so its lifecycle calls are made here by hand. onCreate
     * receives the dialog's saved state, getMapAsync delivers onMapReady, and onResume lets the
     * map draw.
     */
    private void InitMap() {
        MapView mapView = dialog.findViewById(R.id.mapView);

        // Initialises the Maps SDK before any map object is used.
        MapsInitializer.initialize(this);

        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.getMapAsync(this);
        mapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.locationsMap = googleMap;

        // The camera always moves to this fixed center at zoom 6, whatever markers are added.
        LatLng center = new LatLng(22.054593, -79.344197);
        // This is the sorted list stored by sortByPrice.
        ArrayList<Result> resultFound = activityIndexResponse.getResult();

        // The pre-check needs only one non-zero latitude; each result is then checked for both
        // coordinates before getting a marker.
        if (hasCoordinates(resultFound)) {
            Map markersMap = new HashMap();
            for (int i = 0; i < resultFound.size(); i++) {
                try {
                    if (hasValidCoordinates(resultFound.get(i))) {
                        LatLng coordinates = new LatLng(resultFound.get(i).getLatitude(), resultFound.get(i).getLongitude());
                        Marker resultMarker = locationsMap.addMarker(new MarkerOptions().position(coordinates).
                                title(resultFound.get(i).getName()));
                        markersMap.put(resultMarker, new MapMarker(resultFound.get(i).getName(), resultFound.get(i).getLatitude(), resultFound.get(i).getLongitude()));
                    }
                } catch (Exception er) {
                    Log.e("TourCoordinates-Ex:", er.getMessage());
                }
            }
        }

        locationsMap.getUiSettings().setZoomControlsEnabled(true);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(center)
                .tilt(10)
                .zoom(6)
                .build();
        locationsMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onFinishEditDialog(String checkIn, String checkOut, String cleanCheckIn, String cleanCheckOut, String checkInFormat, String checkOutFormat) {

        // Obtenemos la fecha formateada de check-in desde el calendar
        this.checkInFormat = checkInFormat;

        // Obtenemos la fecha formateada de check-out desde el calendar
        this.checkOutFormat = checkOutFormat;

        // Obtenemos la fecha limpia de check-in desde el calendar
        this.cleanCheckIn = cleanCheckIn;

        // Obtenemos la fecha limpia de check-out desde el calendar
        this.cleanCheckOut = cleanCheckOut;

        // Asignamos los valores de check-in y check-out a los textview
        this.tvDates.setText(checkInFormat + " - " + checkOutFormat);
        // Runs the rl_new_activity_search branch of onClick, so choosing dates immediately updates
        // the booking and restarts the activity.
        this.rl_search.performClick();
    }

    /**
     * Returns true when any result has a non-null, non-zero latitude; longitude is not checked
     * here. An empty list returns false, so no markers are added.
     */
    private boolean hasCoordinates(ArrayList<Result> resultFound) {
        boolean hasCoordinates = false;
        for (int i = 0; i < resultFound.size(); i++) {
            try {
                // Comparing the boxed latitude with 0d unboxes it, which is why the null test
                // comes first.
                if (resultFound.get(i).getLatitude() != null && resultFound.get(i).getLatitude() != 0d) {
                    hasCoordinates = true;
                }
            } catch (Exception er) {
                Log.e("TourCoordinates-HC-Ex:", er.getMessage());
            }
        }
        return hasCoordinates;
    }

    /**
     * Requires both latitude and longitude to be non-null and non-zero. Example: latitude 5.0 with
     * longitude 0.0 returns false.
     */
    private boolean hasValidCoordinates(Result itemP) {
        boolean validItem = false;
        try {
            if (itemP.getLatitude() != null && itemP.getLatitude() != 0d && itemP.getLongitude() != null && itemP.getLongitude() != 0d) {
                validItem = true;
            }
        } catch (Exception er) {
            // An exception is logged and leaves the result false.
            Log.e("TourCoordinates-IVC-Ex:", er.getMessage());
        }
        return validItem;
    }
}
