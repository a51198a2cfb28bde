package com.selvivio.cubatravel.api.models.activities.hold;

/**
 * Price of a held reservation; the same keys as the hotel Price.
 */
public class Price extends com.selvivio.cubatravel.api.models.hotels.Price {
}
