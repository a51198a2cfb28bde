/*
 * Retrofit interface that fetches destination suggestions with a GET to an autocomplete endpoint,
 * sending each map entry as a query parameter.
 */
package com.selvivio.cubatravel.api.locations;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface DestinationsService {
    @GET("autocomplete/cubafinder.ashx")
    Call<ArrayList<Destination>> getDestinations(@QueryMap Map<String, String> params);
}
