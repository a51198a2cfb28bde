// Stand-in for Google Maps (play-services-maps, a plain stand-in: a map needs Google Play services
// and the served builds are AndroidX). It keeps the markers and the listeners. Its view
// is a plain vertical list of the markers by title (one TextView row each, the position when there
// is no title); a tap on a row shows below it the view the info-window adapter gives for that
// marker (getInfoWindow, else getInfoContents), and a tap on that view calls the info-window click
// listener with the marker. One info window is shown at a time. Written from the app's callers.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final ScrollView view;
    private final LinearLayout list;
    private final Map<Marker, LinearLayout> rows = new HashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private Marker shownMarker;
    private View shownWindow;

    GoogleMap(Context context) {
        view = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this::showInfoWindow, this::hideInfoWindow);
        Context context = view.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setPadding(padding, padding, padding, padding);
        title.setText(options.getTitle() != null ? options.getTitle() : String.valueOf(options.getPosition()));
        title.setOnClickListener(v -> {
            if (shownMarker == marker) hideInfoWindow(marker);
            else showInfoWindow(marker);
        });
        row.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rows.put(marker, row);
        return marker;
    }

    /**
     * Both camera calls do nothing here; a real map moves its camera.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void showInfoWindow(final Marker marker) {
        if (shownMarker != null) hideInfoWindow(shownMarker);
        // With no adapter set, no window shows here, while Maps shows a default window with the
        // title and snippet.
        if (infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
        });
        // The live view goes into the list. Maps instead draws the window as an image, so later
        // changes to the view would not show there.
        rows.get(marker).addView(window);
        shownMarker = marker;
        shownWindow = window;
    }

    private void hideInfoWindow(Marker marker) {
        if (shownMarker != marker) return;
        rows.get(marker).removeView(shownWindow);
        shownMarker = null;
        shownWindow = null;
    }
}
