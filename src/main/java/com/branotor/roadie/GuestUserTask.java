/*
 * Creates a local guest user in the background, assigns tunings that have no user to that guest,
 * and, when online, signs the guest up with the server and starts a sync. getToken stores the new
 * User in App.user and in the database before the migration, because the migration reads
 * App.user's ID. The connectivity check and sign-up run asynchronously on the thread pool, so
 * doInBackground returns before any server call finishes.
 */
package com.branotor.roadie;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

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
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.util.CheckInternetConnection;

import java.util.ArrayList;

public class GuestUserTask extends AsyncTask<Void, Void, Void> {

    private void getToken() {
        Log.d("debugin", "getting new token in task");
        // Two separate IDs are generated: the first becomes the guest's token through createUser,
        // and the second is stored in App.uuid.
        String tempUserID = User.generateUserID();
        String tempPassword = User.generateUserID();

        Log.d("debugin", "Generated User ID: " + tempUserID);

        final Intent intent = new Intent(NotificationsManager.NOTIFICATION_GET_TOKEN_FOR_GUEST_USER);

        createUser(true, tempUserID);
        migrateManualTunerTuningsForNullUser();

        App.uuid = tempPassword;

        CheckInternetConnection checkInternetConnection = new CheckInternetConnection(new CheckInternetCallbackInterface() {
            @Override
            public void onFinished(boolean offline) {
                Log.d("debugin", "checked internet ok! task");

                // When offline, no sign-up happens and the guest exists only locally. When online,
                // the completion starts a sync with "10" whatever the response code or body.
                if (!offline) {
                    Log.d("debugin", "what's the user: " + App.user.getUserID());
                    AuthenticationServiceAPICallsManager.getInstance().signUpGuest(App.user.getUserID(), new GetResponseCompletion() {
                        @Override
                        public void onFinish(int responseCode, String responseBody) {
                            SyncWithServerManager.startSync("10");
                        }
                    });
                }
            }
        });
        checkInternetConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void createUser(boolean isGuest, String guestId) {

        // Only the name, surname and guest flag carry values; the generated guest ID is passed in
        // as the token.
        String userID = "";
        String username = "";
        String email = "";
        String name = "Guest";
        String surname = "User";
        Media profileImage = new Media();
        String token = guestId;

        App.user = new User(userID, username, email, name, isGuest, surname, "", profileImage, token);

        DatabaseHelper.getInstance().createOrUpdateUser(App.user);
    }

    private void migrateManualTunerTuningsForNullUser() {

        // Once the saved flag is true, every later call returns here without touching any tunings.
        boolean migrated = SharedPreferencesManager.loadManualTunerTuningsMigrationFlag();

        if (migrated) {
            return;
        }

        ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getAllTuningsForNullUser();

        // Each tuning with no user is given the current user's ID and gets an activity log entry
        // stamped with the current GMT time.
        for (int i = 0; i < tunings.size(); i++) {

            DatabaseHelper.getInstance().updateTuningUserID(tunings.get(i).getTuningID(), App.user.getUserID());
            DatabaseHelper.getInstance().createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID,
                    19, tunings.get(i).getTuningID(),
                    "", App.user, DateManager.getGMTStringCurrentDateTime()));
        }

        // The flag is saved only after the loop completes, so an exception inside the loop leaves
        // it unset and the migration runs again on the next call.
        SharedPreferencesManager.saveManualTunerTuningsMigrationFlag(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getToken();
        return null;
    }
}
