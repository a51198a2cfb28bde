/*
 * Plots every hotel from a search response on a full map and opens a hotel's details screen when
 * its info window is tapped. setArguments parses the booking and response JSON. onCreateView
 * inflates the layout, and init puts a new SupportMapFragment into R.id.map and asks for the map.
 * onMapReady then adds one marker per hotel and stores each marker with its hotel in mPlacesMap,
 * which the info-window adapter and onInfoWindowClick both read. Unlike MapsDialogFragment, it
 * does not filter by reservation type or check coordinates.
 */
package com.selvivio.cubatravel.fragments.maps;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MapsFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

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

    public MapsFragment() {
        // Required empty public constructor
    }

    /**
     * Parsing here makes both objects ready as soon as the arguments are set. That is before
     * onCreateView calls init, which reads hotelIndexResponse.
     */
    public void setArguments(@Nullable Bundle args){
        super.setArguments(args);

        jsonHotelBooking = getArguments().getString("jsonHotelBooking");
        jsonHotelResponse = getArguments().getString("jsonHotelResponse");
        hotelBooking = Utils.GSON().fromJson(jsonHotelBooking,HotelBooking.class);
        hotelIndexResponse = Utils.GSON().fromJson(jsonHotelResponse,HotelIndexResponse.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_maps, container, false);
        init();
        return rootview;
    }

    private void init(){

        hotels = new ArrayList<>();
        hotels = hotelIndexResponse.getResult();
        mapFragment = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        // The transaction goes through getFragmentManager, the manager that holds this fragment,
        // not a child manager as in BannerMapFragment. The new map fragment replaces whatever
        // R.id.map held.
        FragmentTransaction beginTransaction = getFragmentManager()
                .beginTransaction();

        mapFragment = SupportMapFragment.newInstance();
        beginTransaction.replace(R.id.map, mapFragment).commit();

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        // Every result gets a marker, including hotels with a zero coordinate. For example,
        // latitude 0 with longitude -82 is placed at (0,-82).
        for (int i = 0; i <hotels.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            LatLng location = new LatLng(
                    hotels.get(i).getLatitude(),
                    hotels.get(i).getLongitude());
            options.position(location);
            options.icon(BitmapDescriptorFactory.defaultMarker(210));

            Marker marker = mMap.addMarker(options);
            mPlacesMap.put(marker,hotels.get(i));

            // The camera moves to the first hotel, index 0, at zoom 11.
            if(i==0)
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location,11));
            // The same adapter is set again on each pass over the growing map. Showing the window
            // and hiding it at once leaves no info window open.
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity(),mPlacesMap));
            marker.showInfoWindow();
            marker.hideInfoWindow();
        }

        mMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Result place = mPlacesMap.get(marker);
        openDetailsActivity(place);
    }

    /**
     * Writes the tapped hotel into the shared booking and sends only the "jsonHotelBooking" extra.
     * Unlike the dialog version, no "ReservationType" extra is added.
     */
    private void openDetailsActivity(Result place){
        Intent intent = new Intent(getActivity(),HotelDetailsActivity.class);
        hotelBooking.setHotel(place);
        intent.putExtra("jsonHotelBooking",Utils.GSON().toJson(hotelBooking));
        startActivity(intent);
    }

}
