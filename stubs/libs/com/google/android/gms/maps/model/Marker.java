// Stand-in for Google Maps (play-services-maps, a plain stand-in): a marker made by
// GoogleMap.addMarker; showing or hiding its info window is done by the map's marker list.
// Markers are compared by identity (the app keeps them as HashMap keys).
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {

    private final Consumer<Marker> show;
    private final Consumer<Marker> hide;

    /** Made by GoogleMap.addMarker, with its info-window actions. */
    public Marker(Consumer<Marker> show, Consumer<Marker> hide) {
        this.show = show;
        this.hide = hide;
    }

    public void showInfoWindow() {
        show.accept(this);
    }

    public void hideInfoWindow() {
        hide.accept(this);
    }
}
