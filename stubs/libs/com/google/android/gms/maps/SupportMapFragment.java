// Stand-in for Google Maps' SupportMapFragment (play-services-maps, a plain stand-in: the served
// builds are AndroidX fragments). A support Fragment, usable from a <fragment> tag or newInstance(),
// whose view is the GoogleMap stand-in's marker list; getMapAsync calls onMapReady back on the
// main thread once the view exists. Written from the app's callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        for (OnMapReadyCallback callback : pendingCallbacks) {
            postMapReady(callback);
        }
        pendingCallbacks.clear();
        return map.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * There is no thread check here, while the real getMapAsync throws an IllegalStateException
     * when it is not called on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) postMapReady(callback);
        else pendingCallbacks.add(callback);
    }

    private void postMapReady(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
