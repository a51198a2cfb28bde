/*
 * Shows one hotel on a small map that cannot be moved or zoomed. The hotel arrives as JSON in the
 * arguments and is parsed into a Result when setArguments runs. onCreateView inflates the layout,
 * then init puts a new SupportMapFragment into the child container and asks for the map
 * asynchronously. onMapReady later reads the parsed hotel's coordinates, so the arguments must be
 * set before the map loads. A helper can also build a marker icon by drawing one drawable on top
 * of another.
 */
package com.selvivio.cubatravel.fragments.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.hotels.Result;
import com.selvivio.cubatravel.utils.Utils;

public class BannerMapFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap mMap;
    private String jsonHotelDescription;
    private SupportMapFragment mapFragment;
    private Result hotelDescription;

    public BannerMapFragment() {
        // Required empty public constructor
    }

    /**
     * Parsing here, not in a lifecycle method, fills hotelDescription as soon as the caller
     * attaches the "jsonHotelDescription" argument. onMapReady can then read it whenever the map
     * arrives.
     */
    public void setArguments(@Nullable Bundle args){
        super.setArguments(args);
        jsonHotelDescription = getArguments().getString("jsonHotelDescription");
        hotelDescription = Utils.GSON().fromJson(jsonHotelDescription,Result.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_banner_map, container, false);
        init();
        return rootview;
    }

    private void init(){

        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_banner);

        FragmentTransaction beginTransaction = getChildFragmentManager()
                .beginTransaction();

        // Each view creation puts a fresh map fragment into R.id.map_banner, through this
        // fragment's own manager, since the container is in this fragment's layout. onMapReady
        // runs later, once the map has loaded.
        mapFragment = SupportMapFragment.newInstance();
        beginTransaction.replace(R.id.map_banner, mapFragment).commit();

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        LatLng location = new LatLng(hotelDescription.getLatitude(),
                hotelDescription.getLongitude());
        // Hue 210 is the library's azure preset for the default marker; the marker cannot be
        // dragged.
        mMap.addMarker(new MarkerOptions().position(location)
                .draggable(false)
                .icon(BitmapDescriptorFactory.defaultMarker(210)));
        // With every gesture off and the camera fixed at zoom 16 on the marker, the map works as a
        // static street-level preview of the hotel's position.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location,16));
    }

    /**
     * Draws the place icon as a background at its own intrinsic size, then paints the given vector
     * over it, shifted 40 px right and 20 px down. For example, a 24x24 vector gets bounds
     * (40,20)-(64,44). Any part that falls past the background's edges is clipped by the bitmap.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_place_accent_24dp);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        vectorDrawable.setBounds(40, 20, vectorDrawable.getIntrinsicWidth() + 40, vectorDrawable.getIntrinsicHeight() + 20);
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
