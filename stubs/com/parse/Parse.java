package com.parse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Parse SDK (1.x calls), which no registry serves: it keeps the app keys and the
 * objects queued with saveEventually in memory and sends nothing, so the queue never drains.
 */
public class Parse {

    static final List<ParseObject> pendingSaves = new ArrayList<>();
    private static Context context;
    private static boolean localDatastoreEnabled;
    private static String applicationId;
    private static String clientKey;

    private Parse() {
    }

    public static void enableLocalDatastore(Context context) {
        localDatastoreEnabled = true;
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.context = context.getApplicationContext();
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }
}
