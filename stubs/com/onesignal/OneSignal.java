package com.onesignal;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the OneSignal SDK (v5 calls), which no registry serves: it keeps the app id, the
 * external user id, the tags and the e-mails it is given in memory and sends nothing.
 */
public class OneSignal {

    private static final User user = new User();
    private static Context context;
    private static String appId;
    private static String externalId;

    private OneSignal() {
    }

    public static void initWithContext(Context context, String appId) {
        OneSignal.context = context.getApplicationContext();
        OneSignal.appId = appId;
    }

    public static void login(String externalId) {
        OneSignal.externalId = externalId;
    }

    public static User getUser() {
        return user;
    }

    /** The current user's tags and e-mail addresses. */
    public static class User {
        private final Map<String, String> tags = new HashMap<>();
        private final Set<String> emails = new LinkedHashSet<>();

        private User() {
        }

        public synchronized void addTag(String key, String value) {
            tags.put(key, value);
        }

        public synchronized void addEmail(String email) {
            emails.add(email);
        }

        public synchronized void removeEmail(String email) {
            emails.remove(email);
        }
    }
}
