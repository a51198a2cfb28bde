// Stand-in for Google Maps (play-services-maps, a plain stand-in): nothing to initialise here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** Returns 0, the success code. */
    public static int initialize(Context context) {
        // Always 0 here, while the real call checks Google Play services and can return another
        // ConnectionResult code.
        return 0;
    }
}
