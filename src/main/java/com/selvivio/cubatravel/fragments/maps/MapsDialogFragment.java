/*
 * Shows the hotels from a search response as map markers inside a full-screen dialog, and opens a
 * hotel's details when its info window is tapped. setArguments parses the booking JSON, the
 * response JSON and the reservation type. onCreateDialog inflates the layout, then init filters
 * the hotels by that type and asks the map fragment under R.id.map for its map. onMapReady adds a
 * marker for each hotel that has coordinates and records it in mPlacesMap, which both the
 * info-window adapter and the click handler read. A click writes the chosen hotel into the shared
 * booking and passes it on as JSON.
 */
package com.selvivio.cubatravel.fragments.maps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.adapters.maps.CustomInfoWindowAdapter;
import com.selvivio.cubatravel.api.models.hotels.HotelIndexResponse;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.ui.HotelDetailsActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.selvivio.cubatravel.view_models.HotelBooking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapsDialogFragment extends DialogFragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    private GoogleMap mMap;
    /**Contolo de los Marcadores*/
    private HashMap<Marker, Result> mPlacesMap = new HashMap<Marker, Result>();
    /**Response del hotel*/
    private HotelIndexResponse hotelIndexResponse;
    private String jsonHotelResponse;
    private HotelBooking hotelBooking;
    private String jsonHotelBooking;

    private List<Result> hotels;
    private SupportMapFragment mapFragment;
    private MapsDialogFragment mapsDialogFragment;
    /**
     * Decides which hotels are shown and is also sent on as the "ReservationType" extra. The
     * filter recognises "hoteles" and "campismo".
     */
    private String resType;

    public MapsDialogFragment() {
        // Required empty public constructor
    }

    public static MapsDialogFragment newInstance(){
        return new MapsDialogFragment();
    }

    public void setArguments(@Nullable Bundle args){
        super.setArguments(args);

        jsonHotelBooking = getArguments().getString("jsonHotelBooking");
        jsonHotelResponse = getArguments().getString("jsonHotelResponse");
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking,HotelBooking.class);
        hotelIndexResponse = Utils.GSON().fromJson(jsonHotelResponse,HotelIndexResponse.class);

        resType = getArguments() != null ? getArguments().getString("ReservationType") : "hoteles";
    }

    private void init(){

        hotels = new ArrayList<>();
        hotels = filterResponseByReservationType(hotelIndexResponse.getResult());
        // The map fragment is looked up here, not created. getMapAsync then delivers the map to
        // onMapReady in a later callback.
        mapFragment = (SupportMapFragment)getFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window to the whole display, in pixels, each time it resumes. For
        // example, a 1080x1920 display gives a 1080x1920 window, which replaces the AlertDialog's
        // default width.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        getDialog().getWindow().setLayout(width,height);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        View viewRoot = getActivity().getLayoutInflater().inflate(R.layout.fragment_maps_new,null,false);
        // init runs after the view is inflated, so its lookup of R.id.map happens once the dialog
        // layout exists.
        init();
        builder.setView(viewRoot);
        return builder.create();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        // Only the first hotel that has coordinates sets the camera, at zoom 11. Skipped hotels
        // don't count, so if hotel 0 has none, hotel 1 sets the centre.
        boolean first_latlon = true;
        for (int i = 0; i <hotels.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            double lat = hotels.get(i).getLatitude();
            double lon = hotels.get(i).getLongitude();
            // Hotels without coordinates are skipped
            if(lat != 0 && lon !=0){
                LatLng location = new LatLng(
                        hotels.get(i).getLatitude(),
                        hotels.get(i).getLongitude());
                options.position(location);
                options.icon(BitmapDescriptorFactory.defaultMarker(210));

                Marker marker = mMap.addMarker(options);
                mPlacesMap.put(marker,hotels.get(i));

                if(first_latlon) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 11));
                    first_latlon = false;
                }

                // The adapter is rebuilt for each marker over the growing map. Showing the window
                // and hiding it at once leaves every info window closed after the loop.
                mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity(), mPlacesMap));
                marker.showInfoWindow();
                marker.hideInfoWindow();
            }

        }

        // zoomTo keeps the current centre, so once the animation ends the view shows the first
        // located hotel at zoom 6, wider than the zoom 11 set above. If no hotel has coordinates,
        // the camera stays where it was and only zooms.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.animateCamera(cameraUpdate);

        mMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Result place = mPlacesMap.get(marker);
        openDetailsActivity(place);
    }

    /**
     * Changes the single hotelBooking held by this dialog, so each tap replaces the previous
     * hotel. The booking is then serialized under the same "jsonHotelBooking" key this fragment
     * received, together with the reservation type.
     */
    private void openDetailsActivity(Result place){
        Intent intent = new Intent(getActivity(),HotelDetailsActivity.class);
        hotelBooking.setHotel(place);
        intent.putExtra("jsonHotelBooking",Utils.GSON().toJson(hotelBooking));
        intent.putExtra("ReservationType", resType);
        startActivity(intent);
    }

    /**
     * "hoteles" keeps every result whose corporate is not exactly "Campismo"; "campismo" keeps
     * only those whose corporate is. Any other type matches no case and returns an empty list, so
     * the map shows no markers.
     */
    private List<Result> filterResponseByReservationType(List<Result> hotels) {
        List<Result> hotelsFilter = new ArrayList<>();
        switch (resType){
            case "hoteles":
                for (Result result : hotels) {
                    if (!result.getCorporate().equals("Campismo"))
                        hotelsFilter.add(result);
                }
                break;

            case "campismo":
                for (Result result : hotels) {
                    if (result.getCorporate().equals("Campismo"))
                        hotelsFilter.add(result);
                }
                break;
        }
        return hotelsFilter;
    }
}
