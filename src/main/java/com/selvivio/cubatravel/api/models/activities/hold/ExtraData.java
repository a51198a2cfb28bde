package com.selvivio.cubatravel.api.models.activities.hold;

/**
 * Extra-data answer of a held reservation; the same keys as the request's ExtraData.
 */
public class ExtraData extends com.selvivio.cubatravel.api.models.activities.objects.ExtraData {
}
