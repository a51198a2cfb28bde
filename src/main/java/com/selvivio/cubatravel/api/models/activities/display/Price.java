package com.selvivio.cubatravel.api.models.activities.display;

/**
 * Price of a displayed reservation; the same keys as the hotel Price, and Serializable with it.
 */
public class Price extends com.selvivio.cubatravel.api.models.hotels.Price {
}
