package com.selvivio.cubatravel.api.models.activities.hold;

/**
 * Base price of a held reservation; the same keys as the hotel BasePrice.
 */
public class BasePrice extends com.selvivio.cubatravel.api.models.hotels.BasePrice {
}
