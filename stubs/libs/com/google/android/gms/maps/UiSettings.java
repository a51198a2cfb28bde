// Stand-in for Google Maps (play-services-maps, a plain stand-in): the map's UI settings, which
// change nothing (the marker list has no gestures or zoom controls).
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
