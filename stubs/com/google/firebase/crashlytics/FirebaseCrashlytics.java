package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which no registry serves: it keeps the user id it is given in
 * memory and sends nothing.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
