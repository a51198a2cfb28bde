// Stand-in for Google Maps (play-services-maps, a plain stand-in): a change of the camera, applied
// by GoogleMap.moveCamera/animateCamera to the camera position it keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
