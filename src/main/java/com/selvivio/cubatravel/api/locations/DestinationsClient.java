/*
 * Builds one Retrofit client with a Gson converter on first use and caches the DestinationsService
 * it creates. App.onCreate must have run first, because the base URL is read through the
 * application context.
 */
package com.selvivio.cubatravel.api.locations;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the destinations service once and keeps it. The base URL is the same string resource
 * base_url that ApiClient uses, read through the application context.
 */
public class DestinationsClient {

    private static DestinationsService destinationsService;

    public static DestinationsService getDestinationsService() {
        // Built only on the first call; later calls return the cached instance.
        if (destinationsService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(App.getContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            destinationsService = retrofit.create(DestinationsService.class);
        }
        return destinationsService;
    }
}
