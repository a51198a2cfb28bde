// Stand-in for Google Maps (play-services-maps, a plain stand-in: a map needs Google Play services
// and the served builds are AndroidX): called back once the map object is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
