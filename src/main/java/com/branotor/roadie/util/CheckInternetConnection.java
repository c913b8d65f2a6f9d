package com.branotor.roadie.util;

import android.os.AsyncTask;

import com.branotor.roadie.roadie2.interfaces.CheckInternetCallbackInterface;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks, off the main thread, whether the backend can be reached: any HTTP answer from its base
 * address counts. The callback gets true when it could NOT be reached (offline), on the main
 * thread.
 */
public class CheckInternetConnection extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "CheckInternetConnection";
    private static final int TIMEOUT_MILLISECONDS = 10 * 1000;

    private final CheckInternetCallbackInterface callback;

    public CheckInternetConnection(CheckInternetCallbackInterface callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            askBackend().disconnect();
            return false;
        } catch (IOException e) {
            LogsManager.print(TAG, "backend not reached: " + e.getMessage());
            return true;
        }
    }

    /**
     * A HEAD request to the backend's base address, once it has answered; the caller disconnects it.
     * On failure it is disconnected here.
     */
    static HttpURLConnection askBackend() throws IOException {
        URL url = RetrofitClientInstance.getRetrofitInstance().baseUrl().url();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            return connection;
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }

    @Override
    protected void onPostExecute(Boolean offline) {
        callback.onFinished(offline);
    }
}
