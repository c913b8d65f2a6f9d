/*
 * Android service that, when started, makes a fresh guest user the app's current user and
 * announces this with a broadcast. getToken generates an ID, stores a guest User in App.user and
 * the database, reassigns tunings that had no owner to that user, and then runs an asynchronous
 * connection check. The check's callback either broadcasts at once or first calls the guest
 * sign-up and broadcasts when that finishes. The user must exist before the migration runs,
 * because the migration reads App.user's ID.
 */
package com.branotor.roadie.roadie2.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.interfaces.CheckInternetCallbackInterface;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.util.CheckInternetConnection;

import java.util.ArrayList;

public class GuestUserService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //creates a guest user and notifies when done
        getToken();

        // START_STICKY asks the system to recreate the service if it is killed; each
        // onStartCommand call runs getToken again and so builds another guest user.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getToken() {
        Log.d("debugin", "getting new token");
        final String userID = User.generateUserID();
        // uuid comes from a second generateUserID call and is kept only in App.uuid, not in the
        // stored user.
        final String uuid = User.generateUserID();

        final Intent intent = new Intent(NotificationsManager.NOTIFICATION_GET_TOKEN_FOR_GUEST_USER);
        createUser(true, userID);
        migrateManualTunerTuningsForNullUser();

        App.uuid = uuid;

        // check the internet connection; when the check reports false, sign up the guest first, then notify activity.
        CheckInternetConnection checkInternetConnection = new CheckInternetConnection(new CheckInternetCallbackInterface() {
            @Override
            public void onFinished(boolean isConnected) {
                Log.d("debugin", "checked internet ok!");
                if (isConnected) {
                    sendBroadcast(intent);
                } else {
                    // App.user is read when the callback runs, so the sign-up uses whichever user
                    // is current at that moment, which may not be userID if App.user was replaced
                    // in the meantime.
                    AuthenticationServiceAPICallsManager.getInstance().signUpGuest(App.user.getUserID(), new GetResponseCompletion() {
                        @Override
                        public void onFinish(int error, String response) {
                            sendBroadcast(intent);
                        }
                    });
                }
            }
        });
        checkInternetConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //creates a new User object with userID provided and stores it
    private void createUser(boolean isGuest, String userID) {
        App.user = new User("", "", "", "Guest", isGuest, "User", "", new Media(), userID);
        DatabaseHelper.getInstance().createOrUpdateUser(App.user);
    }


    private void migrateManualTunerTuningsForNullUser() {
        // The saved flag keeps the migration from running again once it is true. The flag is saved
        // only after the loop ends, so if the loop fails partway, the next run queries the
        // null-owner tunings again.
        if (SharedPreferencesManager.loadManualTunerTuningsMigrationFlag()) {
            return;
        }
        ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getAllTuningsForNullUser();

        for (int i = 0; i < tunings.size(); i++) {
            DatabaseHelper.getInstance().updateTuningUserID(tunings.get(i).getTuningID(), App.user.getUserID());
            // Each reassigned tuning gets an activity log entry with code 19, stamped with the
            // current GMT time and attributed to the new guest user.
            ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 19, tunings.get(i).getTuningID(), "", App.user, DateManager.getGMTStringCurrentDateTime());
            DatabaseHelper.getInstance().createActivityLog(log);
        }

        SharedPreferencesManager.saveManualTunerTuningsMigrationFlag(true);
    }
}
