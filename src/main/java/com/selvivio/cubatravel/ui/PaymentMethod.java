/*
 * Loads the payment methods available for a hotel, tour or transfer booking and lists them. The
 * booking data arrives in the launching Intent. loadData reads it according to the reservation
 * type, and fillMap turns it into request parameters. The asynchronous getPaymentAvailable result
 * is then appended to the list adapter, which also holds the booking data. The order in onCreate
 * matters: the type and booking objects must exist before the adapter and map are built, and the
 * progress bar and adapter must exist before the request callback runs.
 */
package com.selvivio.cubatravel.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.PaymentMethodsAdapter;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.api.models.payment.PaymentAvailableResponse;
import com.selvivio.cubatravel.api.service.ApiClient;
import com.selvivio.cubatravel.utils.Constants;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethod extends AppCompatActivity {

    private RecyclerView rvPaymentMethods;
    private ProgressBar progressBar;
    private PaymentMethodsAdapter paymentMethodsAdapter;
    private PaymentAvailableResponse availableResponse;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private HotelBooking hotelBooking;
    private String transactionId;
    /**
     * Holds "hoteles", "tours" or "traslados" and picks which booking fields are filled:
     * hotelBooking and rulesResult for hotels, and actBookingReq, actTotal and activityPolitics
     * for the other two.
     */
    private String reservationType;
    private ActivityBookingRequest actBookingReq;
    private String actTotal;
    private String activityPolitics;
    /**
     * Query parameters for getPaymentAvailable, built once by fillMap.
     */
    private Map<String, Object> map;
    private Result rulesResult;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_payment_method );
        loadData();
        initUI();
        initRecyclerView();
        fillMap();
        callApiPaymentAvailable( map );
    }

    private void loadData() {
        // A missing extra falls back to "hoteles". Any other unrecognised value also reaches the
        // hotel branch below through its default label.
        reservationType = getIntent().getStringExtra( "ReservationType") != null ?
                getIntent().getStringExtra( "ReservationType") :
                "hoteles"; //if it doesn't exist set the default value

        switch ( reservationType ) {
            case "traslados":
            case "tours":
                actTotal = getIntent().getStringExtra( "actTotal" );
                // The booking request arrives as a Serializable extra, and its transaction id is
                // read right after. The launching screen must therefore supply this extra for
                // tours and transfers.
                actBookingReq = (ActivityBookingRequest) getIntent().getSerializableExtra( "ActivityBookingRequest" );
                activityPolitics = getIntent().getStringExtra( "actPolitics" );

                transactionId = actBookingReq.getTransactionId();
                break;
            case "hoteles":
            default:
                String json = getIntent().getStringExtra( "jsonHotelBooking" );
                // The hotel booking and its rules arrive as JSON strings and are parsed with the
                // shared Gson instance from Utils.
                hotelBooking = Utils.GSON().fromJson( json, HotelBooking.class );

                String jsonResults = getIntent().getStringExtra( "jsonRules" );
                rulesResult = Utils.GSON().fromJson( jsonResults, Result.class );

                transactionId = hotelBooking.getTransactionId();
                break;
        }
    }

    private void initUI() {
        toolbar = findViewById( R.id.toolbar );
        toolbarTitle = toolbar.findViewById( R.id.toolbar_title );

        setSupportActionBar( toolbar );
        // getSupportActionBar returns the toolbar only after setSupportActionBar. The up arrow
        // enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setElevation( 0f );
        // The default title is blanked so that only the custom toolbarTitle text shows.
        setTitle( "" );
        toolbarTitle.setText( getResources().getString( R.string.payment_methods_title ) );
        toolbarTitle.setVisibility( View.VISIBLE );

        progressBar = findViewById( R.id.progress );
    }

    private void fillMap() {
        map = new HashMap<>();
        switch ( reservationType ) {
            case "traslados":
            case "tours":
                // Activities send the company id as the property number, with product type "1".
                map.put( "propertyNumber", actBookingReq.getCompanyId() );
                map.put( "productType", "1" );
                break;
            case "hoteles":
            default:
                String propertyNumber = rulesResult.getPropertyNumber();
                String providerReference = rulesResult.getProviderReference();
                // Hotels join the provider reference and the property number with a semicolon. For
                // example, "P1" and "42" become "P1;42". Hotels use product type "4".
                map.put( "propertyNumber", providerReference + ";" + propertyNumber );
                map.put( "productType", "4" );
                break;
        }

        // After a B2B login, the agency and user ids from the first entry of the stored B2B user
        // result are added. Otherwise the map holds only the two keys above.
        if ( Utils.LogedB2B ) {
            map.put( "agencyId", Constants.UserB2B.getResult().get( 0 ).getAgencyId() );
            map.put( "userId", Constants.UserB2B.getResult().get( 0 ).getUserId() );
        }
    }

    /**
     * Call api methods available to pay
     *
     * @param map request data available payment
     */
    private void callApiPaymentAvailable( Map<String, Object> map ) {
        // Shown before the request is sent and hidden again in both callbacks.
        progressBar.setVisibility( View.VISIBLE );

        Call<PaymentAvailableResponse> call = ApiClient.getApiService( getBaseContext() )
                .getPaymentAvailable( map );

        call.enqueue( new Callback<PaymentAvailableResponse>() {
            @Override
            public void onResponse( Call<PaymentAvailableResponse> call, Response<PaymentAvailableResponse> response ) {
                if ( response.isSuccessful() ) {
                    availableResponse = response.body();
                    // The results are appended to the adapter built in initRecyclerView, which is
                    // why initRecyclerView must run before this request.
                    paymentMethodsAdapter.addResultPayment( availableResponse.getResultPaymentAvailable() );
                } else {
                    //handle unsuccessful response
                    Log.e( "callAPAvail-Error/oR:", response.message() );
                    // For an error status, only the status message is logged, and a connection
                    // error Snackbar appears under the toolbar.
                    Snackbar.make( toolbar, getResources().getString( R.string.error_conexion ), Snackbar.LENGTH_LONG ).show();
                }

                progressBar.setVisibility( View.GONE );
            }

            @Override
            public void onFailure( Call<PaymentAvailableResponse> call, Throwable t ) {
                //handle failure
                progressBar.setVisibility( View.GONE );
                Log.e( "callAPAvail-Error/oF:", String.valueOf( t.getMessage() ) );
                // The Toast uses the application context from App rather than this activity.
                Toast.makeText( App.getContext(), getString( R.string.error_conexion ), Toast.LENGTH_LONG ).show();
            }
        } );
    }

    /**
     * Init RecyclerView control
     */
    public void initRecyclerView() {
        rvPaymentMethods = findViewById( R.id.rv_payment_methods );

        // Hotel and activity bookings use different adapter constructors. Each one starts with an
        // empty list that the response fills later.
        switch ( reservationType ) {
            case "hoteles":
                paymentMethodsAdapter = new PaymentMethodsAdapter( new ArrayList<>(),
                        this, hotelBooking, rulesResult, transactionId );
                break;
            case "tours":
            case "traslados":
                paymentMethodsAdapter = new PaymentMethodsAdapter( this, reservationType,
                        new ArrayList<>(), actBookingReq, activityPolitics, actTotal );
                break;
            default:
                break;
        }
        rvPaymentMethods.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL,
                false ) );
        rvPaymentMethods.setAdapter( paymentMethodsAdapter );
        // SlideInDownAnimator animates rows as the payment results are inserted.
        rvPaymentMethods.setItemAnimator( new SlideInDownAnimator() );
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The toolbar's up arrow behaves like the back button, so it returns to whichever screen
        // opened this one.
        if ( item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }
        return super.onOptionsItemSelected( item );
    }
}
