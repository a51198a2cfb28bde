package com.selvivio.cubatravel.api.models.activities.rules;

/**
 * Base price of a rate, event or rule; the same keys as the hotel BasePrice, and Serializable with it.
 */
public class BasePrice extends com.selvivio.cubatravel.api.models.hotels.BasePrice {
}
