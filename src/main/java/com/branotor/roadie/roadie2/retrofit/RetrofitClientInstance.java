/*
 * Builds and caches two Retrofit clients that return response bodies as plain strings. One serves
 * the general API, and the other serves the authentication endpoints and adds a bearer token to
 * each request. Each getter resolves its base URL through SharedPreferencesManager with a fixed
 * default. It rebuilds its cached client only when that URL differs from the one the client was
 * built with.
 */
package com.branotor.roadie.roadie2.retrofit;

import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit retrofit;

    private static Retrofit loginRetrofit;

    /**
     * Retrofit requires a base URL ending in "/", which both defaults do.
     */
    private static final String BASE_Domain_URL = "https://api.app-backend.example:2989/api/";

    public static Retrofit getRetrofitInstance() {

        String baseUrl = SharedPreferencesManager.backendUrl(BASE_Domain_URL);
        // Made again when the backend address setting has changed
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Reads may wait up to 90 seconds and connecting up to 60 seconds before the call
            // fails.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(90, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }

        return retrofit;
    }


    public static Retrofit getAuthenticationService() {
        String baseUrl = SharedPreferencesManager.backendUrl("https://api.app-backend.example:2989/auth/v1/");
        if (loginRetrofit == null || !loginRetrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(90, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            Request.Builder requestBuilder = original.newBuilder();
                            // The token is read on every request, so a newly saved login token
                            // applies without rebuilding the client; with an empty token the
                            // request goes out with no Authorization header.
                            String token = SharedPreferencesManager.loadUserLoginToken();
                            if (!token.isEmpty()) {
                                requestBuilder.addHeader("Authorization", "Bearer " + SharedPreferencesManager.loadUserLoginToken());
                            }
                            Request request = requestBuilder.build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            loginRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return loginRetrofit;
    }

}
