package com.selvivio.cubatravel.api.models.activities.display;

/**
 * Extra-data answer of a displayed reservation; the same keys as the request's ExtraData.
 */
public class ExtraData extends com.selvivio.cubatravel.api.models.activities.objects.ExtraData {
}
