package com.selvivio.cubatravel.utils;

import com.selvivio.cubatravel.api.models.login.B2BAuth;
import com.selvivio.cubatravel.view_models.ActivityBooking;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Process-wide values shared by the screens.
 */
public class Constants {

    /**
     * The agency (B2B) session. Never null: login and logout only replace its result.
     */
    public static B2BAuth UserB2B = new B2BAuth();

    /**
     * The current activity search. Never null: the search screens fill it in place.
     */
    public static ActivityBooking activityBooking = new ActivityBooking();

    /**
     * Two decimals, '.' as separator and no grouping whatever the locale, because Utils.GSON reads
     * its output back with Double.parseDouble.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Reservation types whose destinations come from the remote destinations service; the others
     * read the cities bundled in res/raw.
     */
    public static Set<String> availableTypes = new HashSet<>(Collections.singletonList("traslados"));
}
