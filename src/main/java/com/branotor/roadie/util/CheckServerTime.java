package com.branotor.roadie.util;

import android.os.AsyncTask;

import com.branotor.roadie.roadie2.managers.LogsManager;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Compares the phone's clock with the backend's (the Date header of its answer) after a sign-in,
 * since changes are merged by their UTC dates. The difference goes to the app's log (the bug
 * report's file), with a warning line when it is larger than MAX_DIFFERENCE_MILLISECONDS. Without
 * an answer nothing is done.
 */
public class CheckServerTime extends AsyncTask<Void, Void, Long> {

    private static final String TAG = "CheckServerTime";
    private static final long MAX_DIFFERENCE_MILLISECONDS = 5 * 60 * 1000;

    /**
     * The phone's time minus the server's, in milliseconds; null when the server gave no time.
     */
    @Override
    protected Long doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = CheckInternetConnection.askBackend();
            long serverTime = connection.getDate();
            if (serverTime == 0) {
                return null;
            }
            return System.currentTimeMillis() - serverTime;
        } catch (IOException e) {
            LogsManager.print(TAG, "server time not read: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Long difference) {
        if (difference == null) {
            return;
        }
        LogsManager.print(TAG, "phone clock minus server clock: " + difference / 1000 + " s");
        if (Math.abs(difference) > MAX_DIFFERENCE_MILLISECONDS) {
            LogsManager.print(TAG, "the phone's clock is off by more than " + MAX_DIFFERENCE_MILLISECONDS / 60000 + " minutes");
        }
    }
}
