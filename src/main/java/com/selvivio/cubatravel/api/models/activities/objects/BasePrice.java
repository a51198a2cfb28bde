package com.selvivio.cubatravel.api.models.activities.objects;

/**
 * Base price of a displayed reservation; the same keys as the hotel BasePrice, and Serializable with it.
 */
public class BasePrice extends com.selvivio.cubatravel.api.models.hotels.BasePrice {
}
