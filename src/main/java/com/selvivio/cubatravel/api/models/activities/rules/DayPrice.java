package com.selvivio.cubatravel.api.models.activities.rules;

/**
 * One priced line of an event; the same keys as the display DayPrice.
 */
public class DayPrice extends com.selvivio.cubatravel.api.models.activities.display.DayPrice {
}
