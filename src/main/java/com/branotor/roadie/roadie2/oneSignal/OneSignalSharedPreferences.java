package com.branotor.roadie.roadie2.oneSignal;

import android.content.SharedPreferences;

import com.branotor.roadie.App;

/**
 * What was already handed to the push-notification service, so it is sent once: the user's
 * external id (login) and e-mail. Kept in the "oneSignal" preferences file.
 */
public class OneSignalSharedPreferences {

    private static SharedPreferences getSettings() {
        return App.applicationContext.getSharedPreferences("oneSignal", 0);
    }

    public static void saveExternalUserFlag(boolean sent) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putBoolean("externalUserSent", sent);
        editor.commit();
    }

    public static boolean externalUserWasSent() {
        return getSettings().getBoolean("externalUserSent", false);
    }

    public static void saveEmail(String email) {
        SharedPreferences.Editor editor = getSettings().edit();
        editor.putString("email", email);
        editor.commit();
    }

    /**
     * Returns "" when no e-mail was saved.
     */
    public static String loadEmail() {
        return getSettings().getString("email", "");
    }
}
