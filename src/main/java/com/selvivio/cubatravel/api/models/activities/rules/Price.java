package com.selvivio.cubatravel.api.models.activities.rules;

/**
 * Price of a rate, event or rule; the same keys as the hotel Price, and Serializable with it.
 */
public class Price extends com.selvivio.cubatravel.api.models.hotels.Price {
}
