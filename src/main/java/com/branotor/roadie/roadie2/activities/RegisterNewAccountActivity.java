/*
 * Registers an email account from the form. A tap on the register button validates the fields. If
 * no login token is stored, it first signs up as a guest and then by email; otherwise it signs up
 * by email directly. On success, the user id is read from the returned JWT and App.user is
 * replaced. The user is saved locally, analytics, Crashlytics and OneSignal are updated, and
 * HomePageActivity starts as the only remaining activity. Losing focus on the email field runs a
 * server check that warns when the address is already in use.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.App;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.oneSignal.OneSignalSharedPreferences;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.util.CheckServerTime;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNewAccountActivity extends GeneralActivity {

    private TextView validationTxt, usernameValidationTxt, passwordValidationTxt, emailValidationTxt, registerBtn;
    private EditText usernameTxt, passwordTxt, emailTxt;
    private ImageView backBtn, doneIcon;
    /**
     * Copies taken on a valid tap; signUpByEmail reads the text fields again rather than these
     * values.
     */
    private String userName, password, email;
    private ProgressBar progressBar;
    private boolean isGuestUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_register_new_account);

        initScreen();

       // Returns to WelcomeScreenActivity with layoutNumber 1 and finishes this screen, so the two
       // are not stacked.
       backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterNewAccountActivity.this, WelcomeScreenActivity.class);
                intent.putExtra("layoutNumber", 1);
                startActivity(intent);
                finish();
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_REGISTER, null);
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // The button is disabled before validation to block repeated taps. It is enabled
                // again when validation or a sign-up fails.
                registerBtn.setEnabled(false);
                if (validation()){
                    userName = usernameTxt.getText().toString();
                    password = passwordTxt.getText().toString();
                    email = emailTxt.getText().toString();
                    progressBar.setVisibility(View.VISIBLE);

                    //if no login token exists yet, sign up as guest first
                    String userToken = SharedPreferencesManager.loadUserLoginToken();
                    if(userToken.isEmpty()) {
                        signUpAsGuest(new GetResponseCompletion() {
                            @Override
                            public void onFinish(int response, String body) {
                                // A response of 0 counts as success here and in signUpByEmail. Any
                                // other code ends the attempt and restores the button and the
                                // progress bar.
                                if (response == 0) {
                                    signUpByEmail();
                                } else {
                                    registerBtn.setEnabled(true);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    } else {
                        signUpByEmail();
                    }
                } else {
                    registerBtn.setEnabled(true);
                }
            }
        });

        // Runs checkEmail only when focus leaves the email field, not on every keystroke.
        emailTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkEmail();
                }
            }
        });
    }

    private void initScreen(){
        backBtn = findViewById(R.id.back_button);
        usernameTxt = findViewById(R.id.user_name_txt);
        passwordTxt = findViewById(R.id.password_txt);
        emailTxt = findViewById(R.id.email_txt);
        validationTxt = findViewById(R.id.validation_txt);
        usernameValidationTxt = findViewById(R.id.user_name_validation_txt);
        passwordValidationTxt = findViewById(R.id.password_validation_txt);
        emailValidationTxt = findViewById(R.id.email_validation_txt);
        registerBtn = findViewById(R.id.register_btn);
        progressBar= findViewById(R.id.progress_bar);
        doneIcon = findViewById(R.id.done_icon);

        // True only when a user object exists and reports itself as a guest; a null App.user gives
        // false.
        if(App.user != null && App.user.isGuestUser())
            isGuestUser = true;
        else
            isGuestUser = false;
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same route as the header back button.
        backBtn.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.mainActivity = this;
    }

    /**
     * Hides all four messages, then checks the email and then the password, and stops at the first
     * failure, so at most one message is shown. Example: an empty password with a valid email
     * shows only the password message. The username is trimmed but not otherwise checked.
     */
    private boolean validation(){
        validationTxt.setVisibility(View.INVISIBLE);
        usernameValidationTxt.setVisibility(View.INVISIBLE);
        passwordValidationTxt.setVisibility(View.INVISIBLE);
        emailValidationTxt.setVisibility(View.INVISIBLE);

        // Writing the trimmed text back means later reads, including those in signUpByEmail, see
        // values without surrounding spaces.
        usernameTxt.setText(usernameTxt.getText().toString().trim());
        emailTxt.setText(emailTxt.getText().toString().trim());

        if(emailTxt.getText().toString().equals("")
                || !HelperMethods.isValidEmail(emailTxt.getText())
                || !HelperMethods.isValidASCIIText(emailTxt.getText().toString())) {
            emailValidationTxt.setVisibility(View.VISIBLE);
            return false;
        }

        if(passwordTxt.getText().toString().equals("")
                || !HelperMethods.isValidASCIIText(passwordTxt.getText().toString())) {
            passwordValidationTxt.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // Only lift and move events over a focused EditText are checked; views whose class name
        // starts with android.webkit. are excluded.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinates used by getLeft and getRight.
            // Example: a view with left 20 and right 300 that sits at screen x 50, with a touch at
            // raw x 40, gives 40 + 20 - 50 = 10. That is below 20, so it lies outside and the
            // keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight()
                    || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getDecorView()
                                        .getApplicationWindowToken(), 0);
        }
        // The event is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    //shows a warning when the entered email is already registered
    private void checkEmail(){
        // No request is made for an empty field.
        if (!emailTxt.getText().toString().equals("")) {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_FORGOT,null);
            validationTxt.setVisibility(View.INVISIBLE);
            AuthenticationServiceAPICallsManager.getInstance().checkEmail(emailTxt.getText().toString(),
                    new GetResponseCompletion() {
                        @Override
                        public void onFinish(int response, String body) {
                            // A body of "false" is read as the email already being taken; any
                            // other body leaves the warning hidden. The response code is not
                            // checked here.
                            if(body.equals("false")) {
                                validationTxt.setVisibility(View.VISIBLE);
                                validationTxt.setText("Email exists, try another email!");
                            }
                        }
                    });
        }
    }


    /**
     * Needs App.user to be set, since its current user ID is sent with the guest sign-up.
     */
    private void signUpAsGuest(GetResponseCompletion getResponseCompletion) {
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_FORGOT,null);
        validationTxt.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        AuthenticationServiceAPICallsManager.getInstance().signUpGuest(App.user.getUserID(),
                getResponseCompletion);
    }

    private void signUpByEmail(){
        if (!emailTxt.getText().toString().equals("") &&
                !passwordTxt.getText().toString().equals("")) {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_SIGNUPBYEMAIL,null);
            validationTxt.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            AuthenticationServiceAPICallsManager.getInstance().signUpEmail(emailTxt.getText().toString(),
                    passwordTxt.getText().toString(),
                    new GetResponseCompletion() {
                        @Override
                        public void onFinish(int response, String body) {
                            if (response == 0) {
                                // CheckServerTime runs on the shared thread-pool executor, so it
                                // does not wait behind other AsyncTasks.
                                new CheckServerTime().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                // The body is decoded as a JWT, and its "user-id" claim becomes
                                // the ID of the new App.user.
                                String userId = new JWT(body).getClaim("user-id").asString();
                                validationTxt.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                doneIcon.setVisibility(View.VISIBLE);

                                // Built from the entered email and the decoded ID, with the
                                // remaining string fields empty and a new Media.
                                App.user = new User(
                                        emailTxt.getText().toString(),
                                        "", "", "", true, "",
                                        "", new Media(), userId);

                                //update local user table
                                DatabaseHelper.getInstance().updateUser(App.user);

                                HelperMethods.setUserProperties();

                                //set the firebase crashlytics userid
                                FirebaseCrashlytics.getInstance().setUserId(App.user.getUserID());

                                //send the time of login successful
                                long timeDiffInSeconds =
                                        (System.currentTimeMillis() - App.currentTime) / 1000 ;
                                JSONObject eventProperties = new JSONObject();
                                try {
                                    eventProperties.put("SignInTime", timeDiffInSeconds);
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }
                                HelperMethods.sendAmplitudeEvent(
                                        AmplitudeEventsManager.ONBOARDING_SUCCESS, eventProperties);

                                //facebook event log loggedinByEmail
                                AppEventsLogger.newLogger(RegisterNewAccountActivity.this).logEvent("loggedinByEmail");

                                //one signal tagging
                                OneSignal.getUser().addTag("login","email");
                                OneSignal.getUser().addEmail(App.user.getEmail());
                                OneSignalSharedPreferences.saveEmail(App.user.getEmail());

                                Intent intent = new Intent(RegisterNewAccountActivity.this, HomePageActivity.class);
                                // The flag is set only when the manager reports a connection, and
                                // it is set before HomePageActivity starts.
                                if (!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected())
                                    CommunicateWithRoadieManager.getInstance().connectedWithRoadieAndReadFirmwareVersion = true;

                                startActivity(intent);

                                // Clears this activity and those below it in the task, so going
                                // back from the home page cannot return to registration.
                                finishAffinity();

                                finish();
                            } else {
                                registerBtn.setEnabled(true);
                            }
                            // Runs on both outcomes, so the progress bar is hidden even after a
                            // failed sign-up.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }



}
