/*
 * Lazily creates one Retrofit ApiService and keeps it in a static field for the rest of the
 * process. The first call wires together an OkHttp client with a header interceptor, a Gson
 * limited to @Expose fields, and the base URL. Later calls return the cached service and ignore
 * their context argument.
 */
package com.selvivio.cubatravel.api.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.utils.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend service once and keeps it. The base URL is the string resource base_url.
 * Only model fields marked @Expose travel, and every request carries the header
 * "Authorization: Utils.getAuthToken()", read when the request is sent, so a later login applies
 * to the next request. Before login that value is "null " (see Utils).
 */
public class ApiClient {

    private static ApiService apiService;

    public static ApiService getApiService(Context context) {
        // The context is used only here, on the first call, to read the base URL.
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // header() replaces any Authorization header the call already carries, so
                        // every endpoint sends the same value.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", Utils.getAuthToken())
                                .build();
                        return chain.proceed(request);
                    })
                    .build();

            // Model fields without @Expose are neither read from answers nor written into request
            // bodies.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
