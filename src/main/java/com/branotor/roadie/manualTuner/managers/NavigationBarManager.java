/*
 * Routes a press of the tuner's connect button to a starting screen. It logs an analytics event,
 * picks the activity from the logged-in user and a stored flag, then starts it. One shared
 * instance is created lazily by getInstance and keeps no state.
 */
package com.branotor.roadie.manualTuner.managers;

import android.content.Context;
import android.content.Intent;

import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class NavigationBarManager {

    private static NavigationBarManager sharedInstace;
    private static NavigationBarManager sharedInstance;

    public static NavigationBarManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new NavigationBarManager();
        }

        return sharedInstance;
    }

    public void connectBtnPressed(Context context) {
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_CONNECT_PRESSED, null);
        User loggedUser = DatabaseHelper.getInstance().getLoggedUser();
        Class activityClass;
        // Order of checks: with no logged user, the Roadie 1 screen opens if its saved flag is
        // set, otherwise the selection screen. A logged user with at least one stored Roadie gets
        // the Roadie 2 home page, otherwise selection.
        if (loggedUser == null) {
            if (SharedPreferencesManager.loadHaveRoadie1Flag()) {
                activityClass = Main_Activity.class; // Roadie 1
            } else {
                activityClass = SelectRoadieActivity.class; // Roadie selection
            }
        } else {
            if (DatabaseHelper.getInstance().getRoadies(loggedUser.getUserID()).size() > 0) {
                activityClass = HomePageActivity.class; // Roadie 2 home page
            } else {
                activityClass = SelectRoadieActivity.class; // Roadie selection
            }
        }

        Intent intent = new Intent(context, activityClass);
        // Needed because the context passed in may not be an Activity, and Android starts
        // activities from other contexts only with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
