package com.fenrozo.babywatch2.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the Retrofit service of the user API. Config.USER_API_URL may change at run time (API
 * debug screen), so the service is built again when the URL differs from the one it was built on.
 */
public class ApiManager {
    private static ApiManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private UserApi userService;
    private String serviceUrl;

    public static synchronized ApiManager getInstence() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public synchronized UserApi getUserService() {
        String url = Config.USER_API_URL;
        if (userService == null || !url.equals(serviceUrl)) {
            userService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Scalars first: it answers the String bodies, Gson the ServerResponse ones.
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UserApi.class);
            serviceUrl = url;
        }
        return userService;
    }
}
