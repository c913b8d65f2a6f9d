/*
 * Signs a user in with email and password and waits for a first server sync before opening the
 * home page. A sign-in tap validates the fields and calls logIn. On success it stores the returned
 * token, reads the user id from it, makes that user the current App.user and the logged-in
 * database user, and starts a sync. The sync result arrives as a broadcast handled by mReceiver,
 * which either moves on to HomePageActivity or shows an error through showError. A separate dialog
 * sends a forgot-password request for an entered email.
 */
package com.branotor.roadie.roadie2.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.oneSignal.OneSignalSharedPreferences;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.util.CheckServerTime;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends GeneralActivity {

    /**
     * signInBtn stays disabled while a login or sync is in flight; each failure path re-enables
     * it.
     */
    private TextView signInBtn, validationTxt, emailValidationTxt;
    private EditText emailTxt, passwordTxt;
    /**
     * True only when App.user exists and reports itself as a guest; computed once in initScreen.
     */
    private boolean isGuestUser;
    /**
     * Captured only after validation passes; email is also used to build the new User.
     */
    private String email, password;
    private ProgressBar progressBar;
    private ImageView backBtn, doneIcon;
    /**
     * Built once in initScreen with the forgot-password layout, then shown and hidden repeatedly;
     * the fields below are views inside it.
     */
    private Dialog dialog;
    private TextView forgetPasswordBtn, forgetPasswordOk;
    private EditText forgetPasswordEmailTxt;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_sign_in);
        // Must run before the listeners below, because it assigns the view fields they
        // dereference.
        initScreen();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, WelcomeScreenActivity.class);
                // Back returns to the welcome screen with layoutNumber 1 and closes this screen
                // rather than leaving it on the stack.
                intent.putExtra("layoutNumber", 1);
                startActivity(intent);
                finish();
            }
        });
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_SIGNIN, null);
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // Disabled before validating; validation() re-enables it on failure, so a double
                // tap cannot start two logins.
                signInBtn.setEnabled(false);
                validationTxt.setVisibility(View.INVISIBLE);
                if (validation()) {
                    email = emailTxt.getText().toString();
                    password = passwordTxt.getText().toString();
                    progressBar.setVisibility(View.VISIBLE);
                   // The completion reports status 0 for success, with returnString as the token;
                   // any other status carries a message shown to the user.
                   AuthenticationServiceAPICallsManager.getInstance().logIn(email, password, new GetResponseCompletion() {
                       @Override
                       public void onFinish(int status, String returnString) {
                           if (status==0) {//success
                               validationTxt.setVisibility(View.VISIBLE);
                               validationTxt.setText(returnString);
                               // An empty token is not saved, though the rest of the success path
                               // still runs.
                               if(!returnString.equals("")) {
                                   SharedPreferencesManager.saveUserLoginToken(returnString);
                               }
                               //check server Time
                               CheckServerTime checkServerTime = new CheckServerTime();
                               // Runs on the thread pool so it does not wait behind other
                               // AsyncTasks on the default serial executor.
                               checkServerTime.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                               doneIcon.setVisibility(View.VISIBLE);
                               validationTxt.setVisibility(View.INVISIBLE);
                               //save user in APP
                               String locToken = returnString;
                               //get user Id
                               JWT jwt = new JWT(locToken);
                               // The user id comes from the token's "user-id" claim; other profile
                               // fields start blank and are filled by the sync.
                               String userId = jwt.getClaim("user-id").asString();
                               User user = new User(email,"", "", "", true, "", "", new Media(),userId);
                               App.user = user;
                               HelperMethods.setUserProperties();
                               FirebaseCrashlytics.getInstance().setUserId(App.user.getUserID());

                               //save user in DB
                               DatabaseHelper.getInstance().logoutForAllUsers();
                               // createOrUpdateUser is the fallback whenever createFacebookUser
                               // reports that it did not create a row.
                               boolean facebookUserCreated = DatabaseHelper.getInstance().createFacebookUser(user);
                               if(!facebookUserCreated){
                                   DatabaseHelper.getInstance().createOrUpdateUser(user);
                               }

                               signInBtn.setEnabled(false);
                               // Keeps the screen on during the sync; mReceiver clears the flag
                               // when the finished broadcast arrives.
                               getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                               // The outcome returns as a SYNC_WITH_SERVER_FINISHED or
                               // SYNC_WITH_SERVER_INVALID_TOKEN broadcast to mReceiver.
                               SyncWithServerManager.startSync("13");
                           } else {
                               // The login failed, so the screen returns to its idle state and
                               // shows the server's message.
                               progressBar.setVisibility(View.INVISIBLE);
                               doneIcon.setVisibility(View.INVISIBLE);
                               validationTxt.setVisibility(View.VISIBLE);
                               validationTxt.setText(returnString);
                               signInBtn.setEnabled(true);
                           }
                       }
                   });
                }
            }
        });
        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        forgetPasswordOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email sends nothing and leaves the dialog open; no email format check
                // is made here, unlike validation().
                if (!forgetPasswordEmailTxt.getText().toString().equals("")) {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_FORGOT,null);
                    validationTxt.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    AuthenticationServiceAPICallsManager.getInstance().forgetPassword(forgetPasswordEmailTxt.getText().toString(), new GetResponseCompletion() {
                        @Override
                        public void onFinish(int status, String returnString) {
                            // The server's reply is shown on the main screen whatever the status,
                            // because the dialog may already be hidden.
                            validationTxt.setVisibility(View.VISIBLE);
                            validationTxt.setText(returnString);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Hidden right after the request is sent, without waiting for the reply.
                    dialog.hide();
                }
            }
        });
    }

    private void initScreen() {
        backBtn = (ImageView) findViewById(R.id.back_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        signInBtn = (TextView) findViewById(R.id.sign_in_btn);
        emailTxt = (EditText) findViewById(R.id.user_name_txt);
        passwordTxt = (EditText) findViewById(R.id.password_txt);
        emailValidationTxt = (TextView) findViewById(R.id.user_name_validation_txt);
        validationTxt = (TextView) findViewById(R.id.sign_in_validation_txt);
        doneIcon = (ImageView) findViewById(R.id.done_icon);
        forgetPasswordBtn = (TextView) findViewById(R.id.forget_password_btn);
        dialog = new Dialog(SignInActivity.this);
        dialog.setContentView(R.layout.r2_forget_password_layout);
        dialog.setTitle(getString(R.string.r2_forget_password));
        forgetPasswordOk = (TextView) dialog.findViewById(R.id.send_email_btn);
        forgetPasswordEmailTxt = (EditText) dialog.findViewById(R.id.forget_password_email_txt);

        progressBar.setVisibility(View.INVISIBLE);
        doneIcon.setVisibility(View.INVISIBLE);

        if (App.user != null && App.user.isGuestUser())
            isGuestUser = true;
        else
            isGuestUser = false;

        IntentFilter filter = makeIntentFilter();
        // The receiver listens only for the two sync actions from makeIntentFilter.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key uses the same path as the on-screen back button.
        backBtn.performClick();
    }

    private boolean validation() {
        emailValidationTxt.setVisibility(View.INVISIBLE);
        validationTxt.setVisibility(View.INVISIBLE);
        emailTxt.setText(emailTxt.getText().toString().trim());
        // An empty, malformed or non-ASCII email fails before the password is checked.
        if ( emailTxt.getText().toString().equals("") ||
                !HelperMethods.isValidEmail(emailTxt.getText().toString())||
                !HelperMethods.isValidASCIIText(emailTxt.getText().toString())) {
            validationTxt.setText(getResources().getString(R.string.r2_enter_valid_email));
            validationTxt.setVisibility(View.VISIBLE);
            signInBtn.setEnabled(true);
            return false;

        }

        else if ( passwordTxt.getText().toString().equals("") ||
                !HelperMethods.isValidASCIIText(passwordTxt.getText().toString())) {
            validationTxt.setText(getResources().getString(R.string.r2_enter_password));
            validationTxt.setVisibility(View.VISIBLE);
            signInBtn.setEnabled(true);
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hides the soft keyboard when a touch-up or move lands outside the focused EditText, then
        // passes the event on as usual.
        View v = getCurrentFocus();
        if (v != null &&
                (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int[] sourceCoordinates = new int[2];
            v.getLocationOnScreen(sourceCoordinates);
            // Converts the raw screen position into the view's parent coordinates. Example: view
            // at screen x 100 with left 20 and a touch at raw x 50 gives 50 + 20 - 100 = -30,
            // which is below 20, so the touch counts as outside.
            float x = event.getRawX() + v.getLeft() - sourceCoordinates[0];
            float y = event.getRawY() + v.getTop() - sourceCoordinates[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        // Always forwarded, so the keyboard check never consumes the touch.
        return super.dispatchTouchEvent(event);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // A finished broadcast is decided by the static syncWithServerStatus; any status other
            // than those tested only clears the progress views.
            if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                progressBar.setVisibility(View.INVISIBLE);
                doneIcon.setVisibility(View.INVISIBLE);
                // Navigation happens only for a non-guest user whose sync reported
                // SYNC_WITH_SERVER_DONE.
                if (!App.user.isGuestUser() && SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_DONE) {
                    signInBtn.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    doneIcon.setVisibility(View.INVISIBLE);
                    final JSONObject data = new JSONObject();
                    try {
                        long time = System.currentTimeMillis();
                        // Elapsed seconds since App.currentTime by integer division; for example,
                        // a 12,500 ms gap is logged as 12.
                        data.put("SignInTime", (time - App.currentTime) / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_SUCCESS, data);

                    // The flag is set only when the device is currently connected.
                    if(!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()) {
                        CommunicateWithRoadieManager.connectedWithRoadieAndReadFirmwareVersion = true;
                    }
                    AppEventsLogger logger = AppEventsLogger.newLogger(SignInActivity.this);
                    logger.logEvent("loggedinByEmail");
                    // OneSignal
                    OneSignal.getUser().addTag("login","email");
                    OneSignal.getUser().addEmail(App.user.getEmail());
                    OneSignalSharedPreferences.saveEmail(App.user.getEmail());
                    OneSignal.login(App.user.getUserID());
                    OneSignalSharedPreferences.saveExternalUserFlag(true);
                    Intent homeIntent = new Intent(SignInActivity.this, HomePageActivity.class);
                    homeIntent.putExtra("getReferral", true);
                    startActivity(homeIntent);
                    // finishAffinity clears the task's activities below, so back on the home page
                    // cannot return to sign-in.
                    finishAffinity();
                    finish();
                }
                else if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_ERROR) {
                    // On a sync error the user stays in the database but is marked not logged in,
                    // so the next attempt starts clean.
                    if (App.user != null)
                        DatabaseHelper.getInstance().updateUserIsLogged(App.user, false);
                    showError(getResources().getString(R.string.r2_try_again_later));
                } else if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_NO_INTERNET_ERROR) {
                    if (App.user != null)
                        DatabaseHelper.getInstance().updateUserIsLogged(App.user, false);
                    showError(getResources().getString(R.string.r2_make_sure_connected));
                }
            } else if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_INVALID_TOKEN)) {
                progressBar.setVisibility(View.INVISIBLE);
                doneIcon.setVisibility(View.INVISIBLE);
                if (App.user != null)
                    DatabaseHelper.getInstance().updateUserIsLogged(App.user, false);
                showError(getResources().getString(R.string.r2_try_again_later));
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Updated on each resume, so App.mainActivity points to this screen while it is in front.
        App.mainActivity = this;
    }

    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_INVALID_TOKEN);
        return intentFilter;
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog window does not outlive the activity.
        dialog.dismiss();
        super.onDestroy();
        PopupManager.progressDialog = null;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered
            // with this context; it is caught so destruction completes.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by every sync failure path. It hides progress, shows the message and re-enables sign-in
     * for another attempt.
     */
    private void showError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        doneIcon.setVisibility(View.INVISIBLE);
        validationTxt.setVisibility(View.VISIBLE);
        validationTxt.setText(message);
        signInBtn.setEnabled(true);
    }
}
