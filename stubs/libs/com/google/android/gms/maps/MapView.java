// Stand-in for Google Maps' MapView (play-services-maps, a plain stand-in: a map needs Google Play
// services). A FrameLayout usable from XML that shows the GoogleMap stand-in's marker list once
// onCreate is called; getMapAsync, called after onCreate, calls onMapReady back on the main thread.
// Written from the app's callers.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap(getContext());
        addView(map.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing here, whereas the real MapView's onResume resumes the map and must be forwarded
     * from the host's own onResume.
     */
    public void onResume() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
