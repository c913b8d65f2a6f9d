package com.branotor.roadie.roadie2.oneSignal;

import android.net.Uri;

import com.branotor.roadie.SplashScreenActivity;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.activities.ChooseInstrumentTypeActivity;
import com.branotor.roadie.roadie2.activities.CustomInstrumentStringsActivity;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.MyTuningsActivity;
import com.branotor.roadie.roadie2.activities.SaveInstrumentActivity;
import com.branotor.roadie.roadie2.activities.SettingActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.ShopActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.TellYourFriendsActivity;
import com.branotor.roadie.roadie2.activities.userStats.AchievementsActivity;
import com.branotor.roadie.roadie2.activities.userStats.MostTunedActivity;
import com.branotor.roadie.roadie2.activities.userStats.UserActivitiesActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the screen a deep link (from a notification or the "roadie" scheme) opens. The screen is
 * named by the link's "nav" query value, else by its last path segment, else by its host, in any
 * case: "roadie://shop", "roadie://app/shop" and "https://host/?nav=shop" all open the shop. A link
 * carrying "familyId" and "strings" opens the tuning editor for them; "saveInstrument" and
 * "customStrings" read "instrumentTypeId" (and "strings") from it. The screen gets the link as
 * its data ("nav=firmwareUpdate" makes the home page ask for a firmware update).
 */
public class DeepLinksManager {

    private static DeepLinksManager sharedInstance;

    private final HashMap<String, Class> destinations = new HashMap<>();

    private DeepLinksManager() {
        destinations.put("home", HomePageActivity.class);
        destinations.put("firmwareupdate", HomePageActivity.class);
        destinations.put("addinstrument", ChooseInstrumentTypeActivity.class);
        destinations.put("saveinstrument", SaveInstrumentActivity.class);
        destinations.put("customstrings", CustomInstrumentStringsActivity.class);
        destinations.put("mytunings", MyTuningsActivity.class);
        destinations.put("settings", SettingActivity.class);
        destinations.put("shop", ShopActivity.class);
        destinations.put("tellyourfriends", TellYourFriendsActivity.class);
        destinations.put("achievements", AchievementsActivity.class);
        destinations.put("mosttuned", MostTunedActivity.class);
        destinations.put("tuningactivity", UserActivitiesActivity.class);
        destinations.put("tuner", TunerActivity.class);
    }

    public static synchronized DeepLinksManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DeepLinksManager();
        }
        return sharedInstance;
    }

    /**
     * Where a link with no known screen goes: the start screen, which routes as at a launch.
     */
    public Class getDefaultDestination() {
        return SplashScreenActivity.class;
    }

    /**
     * Never null: a link with no known screen gives getDefaultDestination().
     */
    public Class getDestination(String deepLink) {
        Uri uri = Uri.parse(deepLink);
        if (uri.isHierarchical()) {
            if (uri.getQueryParameter("familyId") != null && uri.getQueryParameter("strings") != null) {
                return CustomTuningActivity.class;
            }
            String name = uri.getQueryParameter("nav");
            if (name == null) {
                name = uri.getLastPathSegment();
            }
            if (name == null) {
                name = uri.getHost();
            }
            if (name != null) {
                Class destination = destinations.get(name.toLowerCase(Locale.US));
                if (destination != null) {
                    return destination;
                }
            }
        }
        return getDefaultDestination();
    }
}
