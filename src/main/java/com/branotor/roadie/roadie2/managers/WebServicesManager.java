package com.branotor.roadie.roadie2.managers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain JSON POST requests for the background tasks. Each call blocks until the answer is in, so
 * it must run off the main thread. The answer is the response body, or "" when the request
 * failed or the server did not answer with a 2xx code.
 */
public class WebServicesManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(90, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String sendPostRequest(String url, String body) {
        return post(url, body);
    }

    /**
     * An order for the shop; the url carries the shop's keys.
     */
    public static String sendPostRequestToWooCommerce(String url, String body) {
        return post(url, body);
    }

    private static String post(String url, String body) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            LogsManager.print("WebServicesManager", "POST " + request.url().encodedPath() + " answered " + response.code());
        } catch (IOException e) {
            LogsManager.print("WebServicesManager", "POST " + request.url().encodedPath() + " failed: " + e.getMessage());
        }
        return "";
    }
}
