// Stand-in for Google Maps (play-services-maps, a plain stand-in): a change of the camera, passed
// to GoogleMap.moveCamera/animateCamera (the marker list has no camera).
package com.google.android.gms.maps;

/**
 * Holds no camera data here, unlike the Maps class.
 */
public final class CameraUpdate {
}
