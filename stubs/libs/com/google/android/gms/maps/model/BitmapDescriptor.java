// Stand-in for Google Maps (play-services-maps, a plain stand-in): a marker icon, which shows
// nothing (the marker list shows no icons).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
