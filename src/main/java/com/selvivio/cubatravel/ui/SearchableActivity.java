/*
 * Lets the user pick a city for a reservation type and sends it back to the caller as JSON. The
 * type comes from the launching intent. Types in Constants.availableTypes load their cities
 * asynchronously from the destinations service, and any other type reads a bundled raw JSON file
 * chosen by type and locale language. The cities are loaded before the adapter is built. The
 * network callback appends to the cities field and then notifies the adapter. The search view
 * filters the adapter as the text changes, and tapping a row returns that City in the "jsonCity"
 * extra with RESULT_OK.
 */
package com.selvivio.cubatravel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.CitiesListAdapter;
import com.selvivio.cubatravel.api.locations.Destination;
import com.selvivio.cubatravel.api.locations.DestinationsClient;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.ItemClickSupport;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.City;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchableActivity extends AppCompatActivity {
    private CoordinatorLayout clContainer;
    private Type citiesListType;
    /**
     * Created in loadArrayCities; for bundled types it is replaced by the parsed file, while
     * network types fill it later in the callback.
     */
    private List<City> cities;
    private CitiesListAdapter adapter;
    private RecyclerView rvCities;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private String reservationType;
    private Map<String, String> map;
    private ArrayList<Destination> destinationsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        // The activity must be started with extras holding a "ReservationType" string, since it
        // decides where the cities come from.
        reservationType = getIntent().getExtras().getString("ReservationType");
        setupToolbar();
        // Must precede initUI because the adapter is constructed from cities.
        loadArrayCities();
        initUI();
    }

    private void initUI() {
        clContainer = findViewById(R.id.cl_container);
        rvCities = findViewById(R.id.rv_cities);
        whiteNotificationBar(rvCities);
        rvCities.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCities.setLayoutManager(mLayoutManager);
        rvCities.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvCities.setItemAnimator(new DefaultItemAnimator());
        adapter = new CitiesListAdapter(this, cities);
        setItemClick();
        rvCities.setAdapter(adapter);
    }

    private void setItemClick() {
        ItemClickSupport.addTo(rvCities).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // The position refers to the adapter's current, possibly filtered, contents, so
                // the city is read through the adapter.
                City item = adapter.getCity(position);
                // The launching intent is reused as result data, so the original extras, such as
                // ReservationType, go back along with jsonCity.
                Intent data = getIntent();
                data.putExtra("jsonCity", Utils.GSON().toJson(item));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.hint_destination));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadArrayCities() {
        cities = new ArrayList<>();
        citiesListType = new TypeToken<ArrayList<City>>() {
        }.getType();

        // Listed types are fetched over the network; the list stays empty until the response
        // arrives.
        if (Constants.availableTypes.contains(reservationType))
            getDestinations(reservationType);
        else {
            // Other types are parsed synchronously from the raw resource before the adapter is
            // created.
            cities = Utils.GSON().fromJson(getJsonCities(reservationType), citiesListType);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Expanding the action view and requesting focus opens the search field ready for typing
        // as soon as the menu appears.
        searchMenuItem.expandActionView();
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                // Returning true marks the submit as handled, so SearchView performs no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                // Filtering runs on every keystroke; returning false leaves SearchView free to
                // show its default suggestions.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    private void whiteNotificationBar(View view) {
        // Light status-bar icons and a white status bar need API 23, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Takes the size of the current result. At zero it adds a centred text view with id 1 to the
     * container; at any other size it removes the view found with id 1, if there is one.
     */
    @SuppressLint("ResourceType")
    public void nothingToShow(int citiesSize) {
        if (citiesSize == 0) {
            TextView textView = new TextView(this);
            textView.setText(getResources().getString(R.string.city_not_found));
            textView.setTextColor((getResources().getColor(R.color.colorPrimary)));
            textView.setId(1);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            clContainer.addView(textView);
        } else {
            if (clContainer.findViewById(1) != null)
                clContainer.removeView(clContainer.findViewById(1));
        }
    }

    public String getJsonCities(String reservationType) {
        String json;
        try {
            InputStream is;
            Resources res = getResources();
            // "campismo" and "tours" share the camping city file, and every other type uses the
            // general file. A Spanish locale ("es") picks the _es variant, and any other language
            // picks _en.
            switch (reservationType) {
                case "campismo":
                case "tours":
                    if ("es".equals(Utils.getLocaleLanguage()))
                        is = res.openRawResource(R.raw.cuba_cities_camping_es);
                    else
                        is = res.openRawResource(R.raw.cuba_cities_camping_en);
                    break;

                default:
                    if ("es".equals(Utils.getLocaleLanguage()))
                        is = res.openRawResource(R.raw.cuba_cities_es);
                    else
                        is = res.openRawResource(R.raw.cuba_cities_en);
            }
            // The buffer is sized from available() and filled in a single read, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException is printed and null is returned instead of JSON.
            return null;
        }
        return json;
    }

    private void getDestinations(String reservationType) {
        map = new HashMap<>();
        // Asks the destinations service for the CTY category, narrowed to the reservation type,
        // with an empty search term.
        map.put("cat", "CTY");
        map.put("sub", reservationType);
        map.put("term", "");
        (DestinationsClient.getDestinationsService()).getDestinations(map).enqueue(new Callback<ArrayList<Destination>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Destination>> call,
                                   @NonNull Response<ArrayList<Destination>> response) {
                if (response.isSuccessful()) {
                    destinationsList = response.body();
                    for (int i = 0; i < destinationsList.size(); i++) {
                        City city = new City();
                        // Only the part of the code before the first ';' becomes the IATA field;
                        // for example "ABC;7" gives "ABC".
                        String[] idParts = destinationsList.get(i).getCodigo().split(";");
                        // The category is stored upper-cased.
                        city.setCategory(destinationsList.get(i).getTipo().toUpperCase());
                        city.setIata(idParts[0]);
                        try {
                            // Names containing '|' hold one variant per language; the second one is used for English
                            if (destinationsList.get(i).getCiudad().contains("|")) {
                                String[] variants = destinationsList.get(i).getCiudad().split("\\|");
                                // Any locale other than "en" uses the first variant; for example
                                // "A|B" gives refPoint "A" and label "A, Cuba".
                                switch (Utils.getLocaleLanguage()) {
                                    case "en":
                                        city.setRefPoint(variants[1]);
                                        city.setFullLabel(variants[1] + ", Cuba");
                                        break;
                                    default:
                                        city.setRefPoint(variants[0]);
                                        city.setFullLabel(variants[0] + ", Cuba");
                                        break;
                                }
                            } else {
                                city.setRefPoint(destinationsList.get(i).getCiudad());
                                city.setFullLabel(destinationsList.get(i).getCiudad() + ", Cuba");
                            }
                        } catch (Exception ex) {
                            Log.e("Parse Error", ex.getMessage());
                        }
                        cities.add(city);
                    }
                    // The adapter is notified once, after every city has been appended.
                    adapter.notifyDataSetChanged();
                    Log.e("getLocations-Ex-R: ", destinationsList.toString());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Destination>> call, Throwable t) {
                // On a network failure a snackbar reports the connection error and the list stays
                // empty.
                Snackbar.make(clContainer, R.string.connection_error, Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
