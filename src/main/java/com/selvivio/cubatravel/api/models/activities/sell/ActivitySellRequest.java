package com.selvivio.cubatravel.api.models.activities.sell;

/**
 * Body of the activity sell call, which confirms a held and paid reservation; the same keys as
 * the hotel sell request.
 */
public class ActivitySellRequest extends com.selvivio.cubatravel.api.models.hotels.HotelSellRequest {
}
