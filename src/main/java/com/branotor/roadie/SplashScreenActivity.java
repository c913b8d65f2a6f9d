/*
 * Runs the launch sequence: it initializes and migrates the local database, loads the logged-in
 * user and counts the app open, then uses an AsyncTask to pick a destination screen and hold the
 * splash for a short delay. The destination comes from an incoming deep link when one maps to a
 * known screen. A link that is a valid URL is opened in the browser instead. Otherwise the
 * destination depends on whether a user is logged in, whether that user has devices, and a stored
 * flag. After the delay it may show a notification-permission popup, then `moveToNextPage` starts
 * the destination, checks the Facebook session and finishes the splash.
 */
package com.branotor.roadie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.URLUtil;

import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.database.DataMigrationManager;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.SettingActivity;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.oneSignal.DeepLinksManager;
import com.branotor.roadie.roadie2.oneSignal.OneSignalSharedPreferences;
import com.branotor.roadie.roadie2.sync.GetProductLinksTask;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

    private final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Delay in milliseconds that `doInBackground` sleeps, so the splash stays visible at least
     * this long.
     */
    public static final int SPLASH_SCREEN_TIME = 500;
    /**
     * Default destination, overwritten by `setDestinationActivity`; null means the deep link is
     * sent to the browser through `browserIntent` instead.
     */
    private Class destinationActivity = SelectRoadieActivity.class;
    /**
     * Only assigned when `destinationActivity` is set to null, which is exactly when
     * `moveToNextPage` reads it.
     */
    private Intent browserIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification permission result continues navigation; results for any other
        // request code leave the splash waiting.
        if (requestCode == Keys.NOTIFICATIONS_PERMISSION_CODE.intValue()) {
            moveToNextPage();
        }
    }

    private void initScreen() {
        App.mainActivity = this;

        //Init data base
        DataInitializeManager dataInitializeManager = new DataInitializeManager();
        // Data must be initialized before the next line reads the logged user from the database.
        dataInitializeManager.initializeData();

        // Null here means no one is logged in, which later triggers creation of a guest user.
        App.user = DatabaseHelper.getInstance().getLoggedUser();

        DataMigrationManager.getInstance().startMigration();

        SharedPreferencesManager.updateAppOpenCounter();

        new SplashScreenTask().execute();
    }


    private void setDestinationActivity() {

        User userTmp = DatabaseHelper.getInstance().getLoggedUser();
        Uri appLinkData = this.getIntent()
                .getData();

        //handle an incoming deep link
        if (appLinkData != null) {

            String deepLink = appLinkData.toString();

            // The deep link manager maps the link text to a screen class, returning its default
            // destination when nothing matches.
            destinationActivity = DeepLinksManager.getInstance().getDestination(deepLink);
            // A recognized link keeps its mapped screen and skips all user-based routing below.
            if (!destinationActivity.equals(DeepLinksManager.getInstance().getDefaultDestination())) {
                return;
            }


            // a link without a known destination that is a valid URL
            // is opened in the browser instead of an activity
             if (URLUtil.isValidUrl(deepLink)) {
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                // `NEW_TASK` is required because `moveToNextPage` starts this intent from the
                // application context, not from an activity.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                destinationActivity = null;
                 return;
             }

        }
        // Reached with no deep link, or with an unmatched link that is not a valid URL, in which
        // case the deep link's default destination is replaced here.
        if (userTmp ==null){
            if (!SharedPreferencesManager.loadHaveRoadie1Flag()){
                destinationActivity = TunerActivity.class;
            }
            else {
                destinationActivity = Main_Activity.class;
            }
        }else {
            App.user = userTmp;
            // The stored flag limits the OneSignal login with the user's ID to a single call until
            // the flag is reset.
            if (!OneSignalSharedPreferences.externalUserWasSent()) {
                OneSignal.login(App.user.getUserID());
                OneSignalSharedPreferences.saveExternalUserFlag(true);

            }

            //set user properties for amplitude
            HelperMethods.setUserProperties();

            // set user id for firebase crashlytics
            FirebaseCrashlytics.getInstance().setUserId(App.user.getUserID());

            // Example: a logged-in user with zero saved devices and the stored flag false goes to
            // `TunerActivity`; with one or more devices, the user goes to `HomePageActivity`
            // regardless of the flag.
            if (DatabaseHelper.getInstance().getRoadies(userTmp.getUserID()).size() > 0) {
                 destinationActivity = HomePageActivity.class;
            } else {
               if (!SharedPreferencesManager.loadHaveRoadie1Flag()){
                   destinationActivity = TunerActivity.class;
               }
                else {
                   destinationActivity = Main_Activity.class;
               }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored so the splash cannot be dismissed before routing completes.
        return;
    }



    public class SplashScreenTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the delay, so both the destination and `App.user` are
            // settled before the guest check below.
            setDestinationActivity();

            //no user Logged in
            if (App.user == null) {
                // The single-thread executor only hands the guest-user task to the thread pool.
                // Shutting it down after queuing still lets that one task run.
                ExecutorService executor = Executors.newSingleThreadExecutor();

                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        new GuestUserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
                executor.shutdown();
            }
        }

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                // The sleep runs off the UI thread; an interrupt only cuts the delay short.
                Thread.sleep(SPLASH_SCREEN_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    // Product links are fetched on the thread pool without waiting for them, so
                    // navigation proceeds immediately.
                    new GetProductLinksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            });
            executor.shutdown();


            //show the notification permission popup when needed
            if (PermissionsManager.checkNotificationPermission()) {
                PopupManager.showNotificationPermissionPopup(unused -> moveToNextPage());
            } else {
                moveToNextPage();
            }
        }
    }

    private void moveToNextPage() {
        // Clears the stored device-connection flag on every launch, so no device is treated as
        // connected at startup.
        DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, null);

        if (destinationActivity == null) {
            // Uses the application context because the browser is launched as a new task while the
            // splash finishes.
            App.applicationContext.startActivity(browserIntent);
        }
        else {
            Intent intent = new Intent(SplashScreenActivity.this, destinationActivity);
            Uri appLinkData = this.getIntent()
                    .getData();

            // Forwarding the link data lets the destination screen read the same deep link.
            if (appLinkData != null) {

                //pass the deep link on
                intent.setData(appLinkData);
            }

            // While a forced update is pending, no destination screen is started, but the splash
            // still finishes below.
            if (!App.FORCED_APP_UPDATE && destinationActivity != null) {
                startActivity(intent);

            }
        }
        // if user uses facebook login and token is not valid open the settings page to login using Facebook
        checkFacebookLoginStatus();
        // Finishing removes the splash from the back stack, so back from the destination does not
        // return here.
        finish();
    }

    private void checkFacebookLoginStatus() {
        // check for Facebook login status

        if (SharedPreferencesManager.getAuthProvider().equals("facebook")) {
            // The session counts as valid only when a profile exists and the access token is
            // present and not expired.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            Log.d(TAG, "Checking Facebook Token Validity");
            DatabaseHelper.getInstance().getLoggedUser();
            boolean isFacebookLoggedIn = Profile.getCurrentProfile() != null && accessToken != null && !accessToken.isExpired();

            if (isFacebookLoggedIn) {
                Log.d(TAG, "sending Facebook GraphRequest");
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        (object, response) -> {
                            Log.d(TAG, "facebook GraphRequest Response " + response.getRawResponse());
                            // A null raw response from the "me" request is treated as an invalid
                            // session.
                            if (response.getRawResponse() == null) {
                                logoutFacebook();
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name");
                request.setParameters(parameters);
                // The request runs asynchronously, so its callback may arrive after `finish` has
                // already been called.
                request.executeAsync();
            } else {
                logoutFacebook();
            }
        }
    }

    private void logoutFacebook() {
        // Opens settings with the `facebookLogout` extra set to true; `NEW_TASK` with `CLEAR_TOP`
        // brings up that screen on top of an existing instance if one is already in the stack.
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("facebookLogout", true);

        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }



}
