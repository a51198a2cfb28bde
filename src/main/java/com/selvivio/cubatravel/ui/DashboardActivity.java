/*
 * Runs the app's main screen. A bottom navigation bar swaps a search fragment into the content
 * area, destination cards open a hotel list, and two dialogs built ahead of time handle B2B login
 * and logout. onCreate builds the views and both dialogs, restores a kept B2B session from
 * preferences, prepares a default hotel search, and then shows the hotel search fragment. B2B
 * login state lives in the shared Utils.LogedB2B flag and in Constants.UserB2B. Login, logout and
 * the saved-session check write that state, and the user button reads it. Each destination card
 * reuses the same defaultSearch object, changing only its IATA code and reference point before
 * sending it on as JSON.
 */
package com.selvivio.cubatravel.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.ExpandableInfoAdapter;
import com.selvivio.cubatravel.api.models.login.B2BAuth;
import com.selvivio.cubatravel.api.models.login.LoginRequest;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.fragments.activity_fragments.ActivitySearchFragment;
import com.selvivio.cubatravel.fragments.hotel_fragments.HotelSearchFragment;
import com.selvivio.cubatravel.ui.hotels.AllHotelsActivity;
import com.selvivio.cubatravel.ui.hotels.SettingsActivity;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.PrefsUtils;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.ExpandableInfoItem;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.lang.reflect.Field;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the destination cards, the two toolbar buttons and the
 * info menu's close button, and dispatches on the view id in onClick.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_REFPOINT = 0x01;

    /**
     * Reservation type passed to the fragment chosen in the bottom navigation; it starts as the
     * hotel type, matching the item selected in onCreate.
     */
    private String resType = "hoteles";
    private ImageButton exitButton;
    private Fragment fragment;
    /**
     * b2bDialog and b2bSessionDialog are built once in initUI and shown again on each tap of the
     * user button; dialog is assigned only by showDialog.
     */
    private Dialog dialog, b2bDialog, b2bSessionDialog;

    private CardView cv_pinar;
    private CardView cv_habana;
    private CardView cv_varadero;
    private CardView cv_cayoLargo;
    private CardView cv_cienfuegos;
    private CardView cv_villaClara;
    private CardView cv_camaguey;
    private CardView cv_trinidad;
    private CardView cv_ciegoDeAvila;
    private CardView cv_lasTunas;
    private CardView cv_holguin;
    private CardView cv_granma;
    private CardView cv_santiagodeCuba;
    private CardView cv_baracoaGuantanamo;

    /**
     * Views of the B2B login and session dialogs; they exist only after initB2bDialog and
     * initB2bSessionDialog have run, and the login callback reads and resets them.
     */
    private LinearLayout llFormContainer;
    private EditText iet_username, iet_password;
    private TextView tv_login_msg, tv_session_usr, tv_session_agc;
    private Button btn_b2b_login, btn_b2b_logout;
    private CheckBox cb_b2b_keepSession;
    private ImageButton ib_login_close, ib_session_close;

    private BottomNavigationView navigation;
    private ImageButton navMenu, navUser;
    private Toolbar toolbar;
    private AlertDialog menuInfoDialog;
    private RecyclerView rvMenuInfo;
    private ImageButton closeMenuInfo;

    /**
     * Search template shared by all destination cards; it is built once in onCreate and changed in
     * place by searchByHotelDestination.
     */
    private HotelBooking defaultSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_new);
        // Views, click listeners, both B2B dialogs and any kept session are all set up here,
        // before a click can reach onClick.
        initUI();
        initDefaultHotelSearch();
        navigation = findViewById(R.id.navigation);
        // The hotel item is selected before the listener is attached, so this does not swap a
        // fragment; initSearchHotelFragment below shows the first one instead.
        navigation.setSelectedItemId(R.id.navigation_hotel);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setElevation(0);
        initSearchHotelFragment();
    }

    private void initUI(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setTitle(getString(R.string.app_name));
        navMenu = findViewById(R.id.nav_menu);
        navUser = findViewById(R.id.nav_user);

        cv_pinar = findViewById(R.id.cv_pinar);
        cv_habana = findViewById(R.id.cv_habana);
        cv_varadero = findViewById(R.id.cv_varadero);
        cv_cayoLargo = findViewById(R.id.cv_cayoLargo);
        cv_cienfuegos = findViewById(R.id.cv_cienfuegos);
        cv_villaClara = findViewById(R.id.cv_villaClara);
        cv_camaguey = findViewById(R.id.cv_camaguey);
        cv_trinidad = findViewById(R.id.cv_trinidad);
        cv_ciegoDeAvila = findViewById(R.id.cv_ciegoDeAvila);
        cv_lasTunas = findViewById(R.id.cv_lasTunas);
        cv_holguin = findViewById(R.id.cv_holguin);
        cv_granma = findViewById(R.id.cv_granma);
        cv_santiagodeCuba = findViewById(R.id.cv_santiagodeCuba);
        cv_baracoaGuantanamo = findViewById(R.id.cv_baracoaGuantanamo);

        cv_pinar.setOnClickListener(this);
        cv_habana.setOnClickListener(this);
        cv_varadero.setOnClickListener(this);
        cv_cayoLargo.setOnClickListener(this);
        cv_cienfuegos.setOnClickListener(this);
        cv_villaClara.setOnClickListener(this);
        cv_camaguey.setOnClickListener(this);
        cv_trinidad.setOnClickListener(this);
        cv_ciegoDeAvila.setOnClickListener(this);
        cv_lasTunas.setOnClickListener(this);
        cv_holguin.setOnClickListener(this);
        cv_granma.setOnClickListener(this);
        cv_santiagodeCuba.setOnClickListener(this);
        cv_baracoaGuantanamo.setOnClickListener(this);

        navMenu.setOnClickListener(this);
        navUser.setOnClickListener(this);

        initB2bDialog();
        initB2bSessionDialog();
        checkForSavedSession();
    }

    /**
     * check if it is a saved session in preferences
     */
    private void checkForSavedSession() {
        // The login is restored only when the keep-session preference is true; otherwise
        // Utils.LogedB2B and Constants.UserB2B keep whatever values they already hold.
        if(PrefsUtils.getConfigByName("KeepLogedB2B")) {
            Utils.LogedB2B = true;
            Constants.UserB2B.setResult(PrefsUtils.getB2BUserSession());
        }
    }

    /**
     * Initializes the default data for the hotel search
     */
    private void initDefaultHotelSearch() {
        defaultSearch = new HotelBooking();

        defaultSearch.setBaseCurrency(PrefsUtils.getCurrencyCode());
        // The default stay checks in 7 days from today and checks out 10 days from today, which is
        // three nights; both dates are also stored in a display format.
        defaultSearch.setCheckIn(Utils.yyyyMMddDateFromNow(7, false));
        defaultSearch.setCheckOut(Utils.yyyyMMddDateFromNow(10, false));
        defaultSearch.setCheckInFormat(Utils.ddMMMyyyyDateFromNow(7));
        defaultSearch.setCheckOutFormat(Utils.ddMMMyyyyDateFromNow(10));
        // One room with one adult and no children; the counts are kept both as strings and as
        // ints, and the ages as the single value 0.
        defaultSearch.setRooms("1");
        defaultSearch.setAdults("1");
        defaultSearch.setTotalAdults(1);
        defaultSearch.setChildren("0");
        defaultSearch.setTotalChildren(0);
        defaultSearch.setAges("0");
        defaultSearch.setWithRates(true);
        defaultSearch.setWithReviewsSummary(false);
        defaultSearch.setCurrency(PrefsUtils.getCurrencyCode());
        defaultSearch.setAccessCode("");
    } // end initDefaultHotelSearch

    /**
     * Shows the hotel search fragment
     */
    private void initSearchHotelFragment(){
        // The first fragment gets no arguments bundle, unlike the fragments swapped in by the
        // navigation listener, which carry ReservationType.
        fragment = HotelSearchFragment.newInstance();
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_fragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * forwards the result to the current fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Passes the result straight to the fragment now in content_fragment, so the fragment that
        // launched the request receives it; a fragment must be in that container.
        getSupportFragmentManager().findFragmentById(R.id.content_fragment)
                .onActivityResult(requestCode, resultCode, data);
    } // end onActivityResult

    /**
     * BottomNavigationView changes fragments
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        // Transfers reuse the activity search fragment and camping reuses the hotel search
        // fragment; only the ReservationType argument tells each pair apart.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.navigation_hotel:
                resType = "hoteles";
                fragment = HotelSearchFragment.newInstance();
                break;
            case R.id.navigation_activities:
                resType = "tours";
                fragment = ActivitySearchFragment.newInstance();
                break;
            case R.id.navigation_transfers:
                resType = "traslados";
                fragment = ActivitySearchFragment.newInstance();
                break;
            case R.id.navigation_camping:
                resType = "campismo";
                fragment = HotelSearchFragment.newInstance();
                break;
        }
        // The key ReservationType is the same extra name that searchByHotelDestination puts on its
        // intent.
        Bundle bundle = new Bundle();
        bundle.putString("ReservationType", resType);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops the old fragment, so each tap builds a fresh search fragment instead of
        // reusing one; returning true marks the tapped item as selected.
        fragmentTransaction.replace(R.id.content_fragment, fragment);
        fragmentTransaction.commit();

        return true;
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each of the two items starts another screen; super still runs afterwards and its result
        // is returned for every item.
        switch (id) {
            case R.id.action_my_reservations:
                Intent menuIntent = new Intent(DashboardActivity.this, ReservationsActivity.class);
                startActivity(menuIntent);
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(DashboardActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * disables moving icons
     * @param view
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Relies on the first child being the menu view and on its internal field mShiftingMode;
        // if the field is missing or can't be written, the error is logged and the items are left
        // as they were.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is turned back off once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Each child of the menu view is cast to an item view.
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch((view.getId())) {
            case R.id.cv_pinar:
                searchByHotelDestination("PDR", "Pinar Del Rio");
                break;
            case R.id.cv_habana:
                // Havana is the only destination whose name depends on the device language:
                // Spanish gives La Habana, and any other language gives Havana.
                String refPoint = Utils.getLocaleLanguage().equals("es") ? "La Habana" : "Havana";
                searchByHotelDestination("HAV", refPoint);
                break;
            case R.id.cv_varadero:
                searchByHotelDestination("VRA", "Varadero");
                break;
            case R.id.cv_cayoLargo:
                searchByHotelDestination("CYL", "Cayo Largo");
                break;
            case R.id.cv_cienfuegos:
                searchByHotelDestination("CFG", "Cienfuegos");
                break;
            case R.id.cv_villaClara:
                searchByHotelDestination("VLC", "Villa Clara");
                break;
            case R.id.cv_camaguey:
                searchByHotelDestination("CMW", "Camaguey");
                break;
            case R.id.cv_trinidad:
                searchByHotelDestination("USS", "Trinidad");
                break;
            case R.id.cv_ciegoDeAvila:
                searchByHotelDestination("AVI", "Ciego de Avila");
                break;
            case R.id.cv_lasTunas:
                searchByHotelDestination("LTN", "Las Tunas");
                break;
            case R.id.cv_holguin:
                searchByHotelDestination("HOG", "Holguin");
                break;
            case R.id.cv_granma:
                searchByHotelDestination("GRN", "Granma");
                break;
            case R.id.cv_santiagodeCuba:
                searchByHotelDestination("SCU", "Santiago");
                break;
            case R.id.cv_baracoaGuantanamo:
                searchByHotelDestination("GAO", "Guantanamo");
                break;
            // Close button of the info menu; initInfoMenuDialog assigns menuInfoDialog and routes
            // this button here.
            case R.id.ib_exit_button:
                menuInfoDialog.dismiss();
                break;

            case R.id.nav_menu:
                // A new dialog, item list and adapter are built on every tap.
                initInfoMenuDialog();
                break;

            case R.id.nav_user:
                // When logged in, the session dialog shows the first result's email and agency
                // name, so Constants.UserB2B must hold at least one result.
                if (Utils.LogedB2B){
                    tv_session_usr.setText(Constants.UserB2B.getResult().get(0).getEmail());
                    tv_session_agc.setText(Constants.UserB2B.getResult().get(0).getAgencyName());
                    b2bSessionDialog.show();
                } else {
                    b2bDialog.show();
                } // end if/else
                break;
        } // end switch
    } // end onClick

    /**
     * Reads the login form and sends the request only when both fields are non-empty; otherwise a
     * short toast asks the user to fill in both.
     */
    private void executeB2bLogin() {
        String username = iet_username.getText().toString();
        String password = iet_password.getText().toString();

        if(!username.isEmpty() && !password.isEmpty()){
            LoginRequest loginRequest = new LoginRequest(username, password);
            authLoginB2B(loginRequest);

        } else {
            Toast.makeText(getBaseContext(),
                    "Debe llenar ambos campos", Toast.LENGTH_SHORT).show();
        } // end if/else
    } // end executeB2bLogin

    /**
     *
     * This method initializes the dialog to login in B2B Mode
     */
    private void initB2bDialog() {
        // The inflated views are kept in fields so that executeB2bLogin and the login callback can
        // read and clear them later.
        b2bDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_login_b2bauth, null);
        llFormContainer = dialogView.findViewById(R.id.ll_container_form);

        ib_login_close = dialogView.findViewById(R.id.ib_login_close);
        iet_username = dialogView.findViewById(R.id.iet_username);
        iet_password = dialogView.findViewById(R.id.iet_password);
        tv_login_msg = dialogView.findViewById(R.id.tv_login_msg);
        cb_b2b_keepSession = dialogView.findViewById(R.id.cb_b2b_keeplog);

        btn_b2b_login = dialogView.findViewById(R.id.btn_b2b_login);

        // The error text stays hidden until a login response comes back with the message
        // Unauthorized.
        tv_login_msg.setVisibility(View.GONE);

        btn_b2b_login.setOnClickListener(view -> executeB2bLogin());

        // The lambda reads the b2bDialog field at click time, by which point create below has
        // assigned it.
        ib_login_close.setOnClickListener(view -> b2bDialog.dismiss());

        builder.setView(dialogView);
        b2bDialog = builder.create();
    }

    /**
     * This method initializes the dialog that shows the B2B session
     */
    private void initB2bSessionDialog(){
        b2bSessionDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_session_b2bauth, null);

        ib_session_close = dialogView.findViewById(R.id.ib_session_close);
        tv_session_usr = dialogView.findViewById(R.id.tv_session_usr);
        tv_session_agc = dialogView.findViewById(R.id.tv_session_agc);
        btn_b2b_logout = dialogView.findViewById(R.id.btn_b2b_logout);

        // Logout clears the shared flag and user result and stores the keep-session preference as
        // false, so checkForSavedSession does not restore the login on the next start.
        btn_b2b_logout.setOnClickListener(view -> {
            Utils.LogedB2B = false;
            Constants.UserB2B.setResult(null);
            PrefsUtils.saveConfigByName("KeepLogedB2B", false);
            b2bSessionDialog.dismiss();
        });

        ib_session_close.setOnClickListener(view -> b2bSessionDialog.dismiss());
        builder.setView(dialogView);
        b2bSessionDialog = builder.create();
    }

    /**
     * Builds a dialog from the same layout as the info menu, sized to the whole display and
     * anchored at the top; its close button is sent to onClick.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.menu_expandable_drawer, null);
        exitButton = dialogView.findViewById(R.id.ib_exit_button);
        exitButton.setOnClickListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow( ).setBackgroundDrawableResource(android.R.color.white);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = width;
        wlp.height = height;
        wlp.gravity = Gravity.TOP;
        // Clears only FLAG_DIM_BEHIND and keeps the other flags, so the content behind the dialog
        // is not darkened.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.show();

    }

    /**
     * displays expandable information menu
     */
    private void initInfoMenuDialog(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The dialog spans 80% of the screen width and the full height; for example, a
        // 1080-pixel-wide display gives (int)(1080 * 0.8) = 864 pixels.
        int width = (int) (displayMetrics.widthPixels * .80f);

        View dialogView = getLayoutInflater().inflate(R.layout.menu_expandable_drawer, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        rvMenuInfo = dialogView.findViewById(R.id.rv_menu_options);
        closeMenuInfo =  dialogView.findViewById(R.id.ib_exit_button);

        ArrayList<ExpandableInfoItem> expandableItems = new ArrayList<>();
        // Icons are looked up by drawable name at run time; getIdentifier returns 0 when no
        // drawable has that name.
        ExpandableInfoItem aboutCubaItem = new ExpandableInfoItem(getResources().getString(R.string.about_cuba),
                getResources().getString(R.string.txt_about_cuba),
                getResources().getIdentifier("ic_flag_new", "drawable", getPackageName()));

        ExpandableInfoItem privacyPolicyItem = new ExpandableInfoItem(getResources().getString(R.string.private_policy_cuba),
                getResources().getString(R.string.privacy_terms),
                getResources().getIdentifier("ic_info_new", "drawable", getPackageName()));

        ExpandableInfoItem aboutAppItem = new ExpandableInfoItem(getResources().getString(R.string.about),
                getResources().getString(R.string.txt_about_app),
                getResources().getIdentifier("ic_acerca_new", "drawable", getPackageName()));

        // The order of adding is the order on screen: about Cuba, then the privacy policy, then
        // about the app.
        expandableItems.add(aboutCubaItem);
        expandableItems.add(privacyPolicyItem);
        expandableItems.add(aboutAppItem);

        ((SimpleItemAnimator)rvMenuInfo.getItemAnimator()).setSupportsChangeAnimations(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenuInfo.setLayoutManager(linearLayoutManager);

        ExpandableInfoAdapter adapter = new ExpandableInfoAdapter(DashboardActivity.this, expandableItems);
        rvMenuInfo.setAdapter(adapter);

        // The list always holds these three items, so RecyclerView can skip re-measuring itself
        // when an item's content changes.
        rvMenuInfo.setHasFixedSize(true);
        closeMenuInfo.setOnClickListener(this);

        builder.setView(dialogView);
        menuInfoDialog = builder.create();
        menuInfoDialog.getWindow( ).setBackgroundDrawableResource(android.R.color.white);
        // The window attributes are copied and set after show, so the width, height and left
        // gravity apply to the window already on screen.
        menuInfoDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(menuInfoDialog.getWindow().getAttributes());

        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.LEFT;
        menuInfoDialog.getWindow().setAttributes(lp);

    } // end initInfoMenuDialog


    /**
     * Opens the hotel list for the given destination
     * @param code
     * @param name
     */
    private void searchByHotelDestination(String code, String name) {
        // Changes the shared defaultSearch in place, so it keeps the last destination tapped; it
        // is serialized to JSON right away, so each intent carries the values of that moment.
        defaultSearch.setIata(code);
        defaultSearch.setRefPoint(name);
        Intent i = new Intent(this, AllHotelsActivity.class);
        i.putExtra("jsonHotelBooking", Utils.GSON().toJson(defaultSearch));
        // Cards always search hotels, whatever tab is selected in the bottom navigation.
        i.putExtra("ReservationType", "hoteles");
        startActivity(i);
    } // end searchByHotelDestination

    /**
     * Sends the B2B login request
     * @param loginRequest
     */
    private void authLoginB2B(final LoginRequest loginRequest){
        // Retrofit runs the request asynchronously and, on Android, calls back on the main thread,
        // which is why the callbacks update views directly.
        ApiClient.getApiService(getBaseContext())
                .checkB2BAuthorization(loginRequest)
                .enqueue(new Callback<B2BAuth>() {
                    @Override
                    public void onResponse(Call<B2BAuth> call, Response<B2BAuth> response) {
                        if(response.isSuccessful()){
                            B2BAuth userResponse = response.body();
                            // On success, the result goes into shared state and the form is
                            // emptied; with the box checked, the user result is also saved to
                            // preferences so that checkForSavedSession restores it on the next
                            // start.
                            Constants.UserB2B.setResult(userResponse.getResult());
                            tv_login_msg.setVisibility(View.GONE);
                            iet_username.setText("");
                            iet_password.setText("");

                            if(cb_b2b_keepSession.isChecked()) {
                                PrefsUtils.saveConfigByName("KeepLogedB2B", true);
                                PrefsUtils.saveB2BUserSession(userResponse.getResult());
                            } else {
                                PrefsUtils.saveConfigByName("KeepLogedB2B", false);
                            } // fin if/else

                            Utils.LogedB2B = true;
                            // The flag is set before the dialog closes, so the next tap on the
                            // user button opens the session dialog.
                            b2bDialog.dismiss();
                            Toast.makeText(getBaseContext(), getString(R.string.txt_login_msg_success),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The error text appears only when the HTTP reason phrase is exactly
                            // Unauthorized; any other failing response shows nothing.
                            if (response.message().equals("Unauthorized")){
                                tv_login_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<B2BAuth> call, Throwable t) {
                        // A network or parsing failure shows two toasts: the raw error message
                        // first, then the app's generic login error.
                        Toast.makeText(getBaseContext(), t.getMessage(),
                                Toast.LENGTH_LONG).show();
                        Toast.makeText(getBaseContext(), getString(R.string.txt_login_msg_error),
                                Toast.LENGTH_LONG).show();
                    }
                });
    }
}
