// Stand-in for Google Maps (play-services-maps, a plain stand-in): where the camera looks, which
// it does not keep (the marker list has no camera).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public static final class Builder {

        public Builder target(LatLng location) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public Builder tilt(float tilt) {
            return this;
        }

        /**
         * Never fails here, while the real build rejects a missing target and a tilt outside 0 to
         * 90 degrees.
         */
        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
