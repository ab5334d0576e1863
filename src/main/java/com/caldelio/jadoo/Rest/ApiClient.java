/*
 * Each getClient call rereads jadoo.api.url and replaces the cached Retrofit only when that value
 * differs from its base URL, so a test that starts a new server gets a new client.
 */
package com.caldelio.jadoo.Rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. The base URL is the portal's API unless the system
 * property jadoo.api.url points it elsewhere (a run or a test against this machine).
 */
public class ApiClient {

    public static final String BASE_URL = "https://www.edu-portal.example/webapplaravel/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty("jadoo.api.url", BASE_URL);
        // Retrofit rejects a base URL without a trailing slash; with one, baseUrl().toString()
        // normally equals the property, so the cached client is kept.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they always run on the main thread.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }
}
