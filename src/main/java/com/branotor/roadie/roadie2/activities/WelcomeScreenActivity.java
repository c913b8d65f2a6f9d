/*
 * Runs the welcome screen, which routes the user into the app by one of three paths. At start, a
 * stored logged-in non-guest user goes straight to HomePageActivity. Otherwise two button groups
 * swap under layoutNumber: the email buttons open the sign-in or register screens. The Google
 * button gets a GoogleUser, trades its token with the server for a JWT, stores the user and starts
 * a server sync. The sync-finished broadcast then reports timing, registers the user with
 * OneSignal and opens the home page. The flags loginInProgress and isLoggingInThroughGoogle, the
 * shared progress dialog and App.user and App.currentTime carry state between these steps.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.oneSignal.OneSignalSharedPreferences;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.services.GoogleAuthenticationService;
import com.branotor.roadie.roadie2.services.GoogleSignInResponseCompletion;
import com.branotor.roadie.roadie2.services.GoogleUser;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.util.CheckServerTime;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeScreenActivity extends GeneralActivity {

    private final String TAG = "WelcomeScreenActivity";

    private CallbackManager callbackManager;

    //Facebook
    private String email;
    private String firstName;
    private String lastName;
    private String photoURL;
    private String facebookID;
    private ProfileTracker mProfileTracker;
    private boolean isFBLoggedIn;

    private ProgressDialog progress;

    private TextView signInBtn;
    private TextView createAccountBtn;
    private TextView privacyPolicyBtn;
    private RelativeLayout facebookBtnLayout, googleBtnLayout, emailBtnLayout;
    private RelativeLayout buttonsLayout1;
    private LinearLayout buttonsLayout2;

    /**
     * Which button group is visible: 0 shows buttonsLayout1 and 1 shows buttonsLayout2. It starts
     * from the launching intent's extra, defaulting to 0, and onBackPressed reads it. Any other
     * value leaves both layouts as inflated, and the back button then does nothing.
     */
    private int layoutNumber;

    /**
     * Set when the Google button is tapped. It is cleared once the server token is decoded or the
     * call fails; the sync receiver opens the home page only while it is false.
     */
    private boolean loginInProgress = false;
    public boolean isLoggingInThroughGoogle = false;

    private GoogleAuthenticationService googleAuthService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.r2_activity_welcome_screen);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.roadietuner.roadie",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }

        // initScreen assigns the views and the progress dialog that the listeners below use, so it
        // must run first or those calls would hit null fields.
        initScreen();

        emailBtnLayout.setOnClickListener(view -> {

            JSONObject payload = new JSONObject();
            try {
                payload.put("FBPath", "email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Marks the start of sign-in so the sync receiver can report how long it took.
            App.currentTime = System.currentTimeMillis();
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_INTRO, payload);

            view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
            // Stays on this screen and only swaps to the email button group.
            showSignInLayout();

        });

        signInBtn.setOnClickListener(view -> {
            JSONObject payload = new JSONObject();
            try {
                payload.put("EmailPath", "Signin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_EMAIL, payload);

            view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
            // The welcome screen finishes, so back from SignInActivity does not return here.
            startActivity(new Intent(this, SignInActivity.class));
            finish();

        });

        createAccountBtn.setOnClickListener(view -> {

            JSONObject payload = new JSONObject();
            try {
                payload.put("EmailPath", "create");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_EMAIL, payload);

            view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
            startActivity(new Intent(this, RegisterNewAccountActivity.class));
            finish();

        });

        googleBtnLayout.setOnClickListener(view -> {

            // The isShowing check avoids calling show on a dialog that is already up.
            if (!progress.isShowing()){
                progress.show();
            }
            loginInProgress = true;
            isLoggingInThroughGoogle = true;
            App.currentTime = System.currentTimeMillis();
            // onFinish ignores resultCode and always passes the GoogleUser on to the server
            // exchange.
            googleAuthService.signUp(new GoogleSignInResponseCompletion() {
                @Override
                public void onFinish(int resultCode, GoogleUser googleUser) {
                    signUpWithGoogle(googleUser);
                }
                @Override
                public void onError(int errorCode) {
                    // Both flags are reset so a later sync broadcast will not treat this attempt
                    // as pending.
                    loginInProgress = false;
                    isLoggingInThroughGoogle = false;
                    if (progress.isShowing()){
                        progress.dismiss();
                    }
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_make_sure_connected));
                }
            });

        });

        privacyPolicyBtn.setOnClickListener(view -> {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_PRIVACY_POLICY_PRESSED,null);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.roadiemusic.com/privacy-policy"));
            startActivity(browserIntent);
        });

    }

    /**
     * Wires up the screen. checkLoggedUser may already start the home page and call finish, but
     * finish does not return, so the views, the Google service and the receiver below are still
     * set up.
     */
    private void initScreen(){

        App.mainActivity = this;

        // The dialog is created before checkLoggedUser and the listeners, since both paths can
        // show or dismiss it.
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));

        checkLoggedUser();

        emailBtnLayout = findViewById(R.id.email_btn_layout);
        googleBtnLayout = findViewById(R.id.google_btn_layout);
        signInBtn = findViewById(R.id.sign_in_btn);
        createAccountBtn = findViewById(R.id.create_account_btn);
        privacyPolicyBtn = findViewById(R.id.privacy_policy_btn);
        buttonsLayout1 = findViewById(R.id.buttons_layout1);
        buttonsLayout2 = findViewById(R.id.buttons_layout2);

        layoutNumber = getIntent().getIntExtra("layoutNumber", 0);

        googleAuthService = new GoogleAuthenticationService(this);

        // For example, an extra of 1 opens on the email sign-in group, with layoutNumber set to 1
        // by showSignInLayout.
        if (layoutNumber == 0){
            showCreateAccountLayout();
        }
        else if (layoutNumber == 1){
            showSignInLayout();
        }

        // Listens for the end of the sync started after Google sign-in. Without it the screen
        // would never move to the home page.
        IntentFilter filter = new IntentFilter(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

    }

    @Override
    public void onBackPressed() {
        // On the email group, back returns to the first group instead of leaving.
        if (layoutNumber == 1) {
            showCreateAccountLayout();
        } else if (layoutNumber == 0){
            // If this is the task's only activity, SelectRoadieActivity is started first so the
            // task is not left empty.
            if (this.isTaskRoot()) {
                startActivity(new Intent(this, SelectRoadieActivity.class));
            }
            finish();
        }
    }

    private void showSignInLayout(){
        buttonsLayout1.setVisibility(View.GONE);
        buttonsLayout2.setVisibility(View.VISIBLE);
        layoutNumber = 1;
    }

    private void showCreateAccountLayout(){
        buttonsLayout1.setVisibility(View.VISIBLE);
        buttonsLayout2.setVisibility(View.GONE);
        layoutNumber = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results only when a callback manager has been set.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared static progress dialog reference when the screen goes away.
        PopupManager.progressDialog = null;
        // The catch keeps onDestroy from throwing when the receiver is not registered with this
        // context.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored guest user, or no user at all, keeps the welcome screen open.
     */
    private void checkLoggedUser(){
        User loggedUser = DatabaseHelper.getInstance().getLoggedUser();
        if (loggedUser != null && !loggedUser.isGuestUser()){
            App.user = loggedUser;
            //========SEND USER PROPERTIES TO AMPLITUDE & CRASHLYTICS=========
            HelperMethods.setUserProperties();
            FirebaseCrashlytics.getInstance().setUserId(App.user.getUserID());
            //=================================================================
            startHomePageActivity();
        }
    }

    private void startHomePageActivity(){
        startActivity(new Intent(this, HomePageActivity.class));
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back from the home page cannot return to onboarding.
        finishAffinity();
        finish();
    }

    /**
     * Handles the sync-finished broadcast. On success it logs the elapsed sign-in time and events,
     * then links App.user to OneSignal. On error it marks App.user as logged out and alerts; any
     * other status is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            isLoggingInThroughGoogle = false;
            if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)){
                if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_DONE){
                    JSONObject payload = new JSONObject();
                    try {
                        // Seconds since App.currentTime, truncated by integer division, so 45300
                        // ms gives 45. The email and Google buttons set App.currentTime on this screen.
                        payload.put("SignInTime",(System.currentTimeMillis() - App.currentTime)/1000L);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_SUCCESS,payload);
                    AppEventsLogger logger = AppEventsLogger.newLogger(WelcomeScreenActivity.this);
                    logger.logEvent("loggedinWithGoogle");

                    OneSignal.getUser().addTag("login","facebook");

                    // The OneSignal login and email steps run only when a user with an email is
                    // loaded.
                    if (App.user != null && App.user.getEmail() != null){
                        OneSignalSharedPreferences.saveEmail(App.user.getEmail());
                        OneSignal.login(App.user.getUserID());
                        OneSignalSharedPreferences.saveExternalUserFlag(true);
                        OneSignal.getUser().addEmail(App.user.getEmail());
                    }

                    // The Google path clears loginInProgress just before starting the sync, so a
                    // successful sync reaches the home page here.
                    if (!loginInProgress){
                        startHomePageActivity();
                        progress.dismiss();
                    }
                }else if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_ERROR) {
                    progress.dismiss();
                    // Leaving the user unmarked as logged means checkLoggedUser will not skip to
                    // the home page on the next start.
                    DatabaseHelper.getInstance().updateUserIsLogged(App.user, false);
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_make_sure_connected));
                }
            }
        }
    };

    //===================================GOOGLE SIGN IN==========================================================================================
    private void signUpWithGoogle(GoogleUser googleUser) {
        GetResponseCompletion completion = new GetResponseCompletion() {
            @Override
            public void onFinish(int resultCode, String response) {
                if (resultCode == 0) {
                    // Runs the server-time check on the shared thread pool, so it does not block
                    // this callback.
                    new CheckServerTime().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // An empty response is not saved and is left to the JWT parse below.
                    if (!response.equals("")) {
                        SharedPreferencesManager.saveUserLoginToken(response);//Saving the token
                    }
                    try {
                        JWT jwt = new JWT(response);
                        Claim claim = jwt.getClaim("user-id");
                        String userId = claim.asString();
                        User user = new User(googleUser.getEmail(), "", "", googleUser.getFirstName(), true, googleUser.getLastName(), googleUser.getProfilePicUrl(), new Media(), userId);
                        App.user = user;
                        //========SEND USER PROPERTIES TO AMPLITUDE & CRASHLYTICS=========
                        HelperMethods.setUserProperties();
                        FirebaseCrashlytics.getInstance().setUserId(App.user.getUserID());
                        //=================================================================
                        DatabaseHelper.getInstance().logoutForAllUsers();
                        DatabaseHelper.getInstance().createOrUpdateUser(user);

                        if (!progress.isShowing()) {
                            progress.show();
                        }
                        RetrofitAPICallsManager.getInstance().getReferralInfo(null);
                        // Cleared before the sync starts so the receiver's success branch can open
                        // the home page.
                        loginInProgress = false;
                        SyncWithServerManager.startSync("13");
                    } catch (DecodeException exception){
                        // A token that does not parse as a JWT hides the dialog and asks the user
                        // to retry, and no user is stored.
                        isLoggingInThroughGoogle = false;
                        if (progress.isShowing()) {
                            progress.hide();
                        }
                        PopupManager.showAlertMessage(getResources().getString(R.string.r2_try_again_later));
                    }
                }
                else {
                    // Any non-zero result from the server resets both flags and shows the retry
                    // message.
                    loginInProgress = false;
                    isLoggingInThroughGoogle = false;
                    if (progress.isShowing()) {
                        progress.hide();
                    }
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_try_again_later));
                }
            }
        };
        AuthenticationServiceAPICallsManager.getInstance().signUpSocial("google", googleUser.getToken(), "", "", completion);
    }
    //=================================FINISH GOOGLE SIGN IN========================================================

}
