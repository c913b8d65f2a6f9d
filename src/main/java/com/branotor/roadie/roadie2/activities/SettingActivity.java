/*
 * Shows the settings screen: the user's account line, a list of their devices with an add-device
 * footer, and rows for help, bug reports, statistics, referrals, data erasure, account deletion
 * and logout. Logging out does not happen at once: the click handler sets isLogout, shows the
 * progress dialog and starts a server sync, and logout() runs only when the registered receiver
 * gets the sync-finished broadcast. The same receiver reloads the device list from the database on
 * each broadcast it gets, and the field data is kept equal to the list the adapter shows, so that
 * item clicks index the right device. Erasing data and deleting the account both wait on a server
 * callback before they change local state.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GuestUserTask;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.referralProgram.TellYourFriendsActivity;
import com.branotor.roadie.roadie2.activities.userStats.AchievementsActivity;
import com.branotor.roadie.roadie2.activities.userStats.MostTunedActivity;
import com.branotor.roadie.roadie2.activities.userStats.UserActivitiesActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.services.GoogleAuthenticationService;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.NonScrollListView;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends ActivityWithDeepLink {
    private final String TAG = "SettingsActivity";
    private ImageView backBtn;
    private LinearLayout homeLayout;
    private LinearLayout instrumentLayout;
    private LinearLayout tuningLayout;
    private LinearLayout settingsLayout;
    private LinearLayout syncLayout;
    private NonScrollListView roadiesList;
    private RoadieAdapter roadieAdapter;
    private TextView logoutBtn;
    private TextView versionTxt;
    private TextView userAccountTxt;
    private ViewGroup roadiesListFooter;
    /**
     * Device list shown by the adapter. getRoadieData, initRoadiesList and the receiver all
     * reassign it, so list positions from item clicks match the rows on screen.
     */
    private ArrayList<Roadie> data;
    private Switch notificationsSwitch;
    private ProgressDialog progress;
    private RelativeLayout reportBugLayout;
    private RelativeLayout logOutLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout eraseDataLayout;
    private View headerLayout;
    private View footerLayout;
    /**
     * Set when a logout is waiting for the sync-finished broadcast. The receiver calls logout()
     * when it is true, and logout() clears it first.
     */
    private boolean isLogout;
    private RelativeLayout tellYourFriendsLayout;
    private RelativeLayout myTuningActivityLayout;
    private RelativeLayout mostTunedLayout;
    private RelativeLayout myAchievementsLayout;
    private LinearLayout deleteAccountLayout;

    /**
     * The calls here need App.user and App.roadie, so they run before both are nulled. The email
     * tag is removed, the connection flag is cleared for this user's ID, and the last device name
     * is saved for PopupManager. The saved login token and auth provider are then blanked.
     */
    private void logout() {
        isLogout = false;
        OneSignal.getUser().addTag("login", "out");
        OneSignal.getUser().removeEmail(App.user.getEmail());
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_LOG_OUT, null);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("loggedOut");
        DatabaseHelper.getInstance().logoutForAllUsers();
        String userID = App.user.getUserID();
        DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, userID);
        if (App.roadie != null && App.roadie.getRoadieID() != null)
            PopupManager.lastRoadieName = App.roadie.getName();
        App.roadie = null;
        App.user = null;
        SharedPreferencesManager.saveUserLoginToken("");
        SharedPreferencesManager.saveAuthProvider("");

        // Drops the device connection and signs out of Google. A 500 ms pause on the calling
        // thread follows, and only then is the Facebook session logged out and its token expired.
        CommunicateWithRoadieManager.getInstance().disconnect();
        new GoogleAuthenticationService(this).signOut();
        try {

            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LoginManager.getInstance().logOut();
        AccessToken.expireCurrentAccessToken();
        // The one-thread executor only hands the guest-user task to the AsyncTask thread pool.
        // shutdown() lets that one queued runnable finish and then frees the thread.
        ExecutorService guestExecutor = Executors.newSingleThreadExecutor();
        guestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new GuestUserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        guestExecutor.shutdown();
        // finishAffinity clears every activity in this task, so going back from the device picker
        // cannot return to a screen of the logged-out user.
        startActivity(new Intent(this, SelectRoadieActivity.class));
        finishAffinity();
        finish();
    }

    /**
     * Called once the progress dialog is showing. The callback always dismisses it. Code 0 runs
     * the full local logout, and any other code shows a generic error instead of the server
     * message.
     */
    private void deleteAccount() {
        AuthenticationServiceAPICallsManager.getInstance().deleteAccount((code, message) -> {
            if (progress.isShowing()) progress.dismiss();
            if (code == 0) {
                logout();
            } else PopupManager.showAlertMessage(getResources().getString(R.string.r2_error_deleting_account));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_setting_new);
        // userLoggedIn comes from the superclass. When it is false, only the layout is set: no
        // views are looked up and no listeners or receiver are set up, so backBtn and roadiesList
        // stay null.
        if (userLoggedIn == false) return;
        initScreen();
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests see a login-or-register label on this button, set in initScreen, and it
                // opens the welcome screen instead of logging out.
                if (App.user.isGuestUser()) {
                    Intent intent = new Intent(SettingActivity.this, WelcomeScreenActivity.class);
                    startActivity(intent);
                } else if (HelperMethods.isInternetAvailable(SettingActivity.this)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Confirming only starts sync type "2" and raises isLogout. The
                                // local logout itself is finished by mReceiver when the sync
                                // reports it is done.
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (!progress.isShowing())
                                        progress.show();
                                    isLogout = true;
                                    SyncWithServerManager.startSync("2");
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage(getResources().getString(R.string.r2_are_you_sure_log_out)).setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                            .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
                } else
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_make_sure_connected));
            }
        });
        deleteAccountLayout.setOnClickListener(view -> {
            if (!HelperMethods.isInternetAvailable(this)) {
                PopupManager.showAlertMessage(getResources().getString(R.string.r2_make_sure_connected));
            } else {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    switch (which) {
                        // The dialog shown here is dismissed by deleteAccount's callback, whatever
                        // the result.
                        case DialogInterface.BUTTON_POSITIVE:
                            if (!progress.isShowing())
                                progress.show();
                            deleteAccount();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.r2_are_you_sure_delete_account).setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }

        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // redirect url
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_HELP, null);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/support"));
                startActivity(intent);

            }
        });

        // position indexes data. The footer row was added as not selectable, so it never reaches
        // this handler and the index stays inside the list.
        roadiesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A JSONException from put is only printed, and the analytics event is still sent
                // with whatever fields were set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ModelNumber", data.get(position).getModel());
                    jsonObject.put("RoadieID", data.get(position).getRoadieID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_DEVICES, jsonObject);
                Intent intent = new Intent(SettingActivity.this, RoadieDeviceActivity.class);
                intent.putExtra("roadieID", data.get(position).getRoadieID());
                intent.putExtra("roadieName", data.get(position).getName());
                intent.putExtra("modelName", data.get(position).getModel());
                intent.putExtra("firmwareVersion", data.get(position).getFirmwareVersion());
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        });
        roadiesListFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_ADD_DEVICE, null);
                // Clears the connection flag with a null user ID and drops the current connection
                // before the picker opens. There is a 100 ms pause between the two steps.
                // resourcePage 2 is passed to the picker, and this screen is finished.
                DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, null);
                CommunicateWithRoadieManager.getInstance().disconnect();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SettingActivity.this, SelectRoadieActivity.class);
                intent.putExtra("resourcePage", 2);
                startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        });

        eraseDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty stored login token means the account has no server
                                // session yet, so a guest sign-up with the current user ID comes
                                // first. Data are deleted only if it returns code 0, and an empty
                                // error string shows no alert.
                                if (SharedPreferencesManager.loadUserLoginToken().isEmpty()) {
                                    AuthenticationServiceAPICallsManager.getInstance().signUpGuest(App.user.getUserID(), new GetResponseCompletion() {
                                        @Override
                                        public void onFinish(int code, String error) {
                                            if (code == 0)
                                                deleteUserData();
                                            else if (!error.isEmpty())
                                                PopupManager.showAlertMessage(error);
                                        }
                                    });
                                } else
                                    deleteUserData();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:

                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage(getResources().getString(R.string.r2_are_you_sure_erase_data)).setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();

            }
        });

        tellYourFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_TELL_YOUR_FRIENDS_PRESSED, null);
                Intent intent = new Intent(SettingActivity.this, TellYourFriendsActivity.class);
                startActivity(intent);
            }
        });
        mostTunedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_MOST_TUNED_PRESSED, null);
                Intent intent = new Intent(SettingActivity.this, MostTunedActivity.class);
                startActivity(intent);
            }
        });
        myTuningActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_ACTIVITY_PRESSED, null);
                Intent intent = new Intent(SettingActivity.this, UserActivitiesActivity.class);
                startActivity(intent);
            }
        });
        myAchievementsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_BADGES_PRESSED, null);
                Intent intent = new Intent(SettingActivity.this, AchievementsActivity.class);
                startActivity(intent);
            }
        });
        // Without storage permission, a request is made and the report is retried in
        // onRequestPermissionsResult.
        reportBugLayout.setOnClickListener(view -> {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_REPORT_BUG_PRESSED, null);
            if (PermissionsManager.checkStoragePermission())
                reportBug();
            else
                PermissionsManager.requestStoragePermission();
        });

        checkLogoutFacebook();

    }

    /**
     * Used when this screen is opened with the facebookLogout extra. It takes the same
     * sync-then-logout path as the logout button, but with no confirmation dialog. The progress
     * message is replaced only if the dialog is not already showing.
     */
    private void checkLogoutFacebook() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("facebookLogout", false)) {
            if (!progress.isShowing()) {
                progress.setMessage("Logged out from Facebook");
            }
            progress.show();
            isLogout = true;
            SyncWithServerManager.startSync("2");
            Toast.makeText(SettingActivity.this, "Logged out by Facebook", Toast.LENGTH_LONG).show();
        }
    }

    private void initScreen() {
        // App.mainActivity must point here so the receiver's check finds this class and not the
        // welcome screen when the sync finishes.
        App.mainActivity = this;
        isLogout = false;
        initHeader();
        initFooter();
        eraseDataLayout = findViewById(R.id.erase_data_layout);
        tellYourFriendsLayout = findViewById(R.id.tell_your_friends_layout);
        deleteAccountLayout = findViewById(R.id.account_deletion_layout);
        // Guests cannot refer friends or delete an account, so both rows are hidden for them.
        if (App.user.isGuestUser()) {
            tellYourFriendsLayout.setVisibility(View.GONE);
            deleteAccountLayout.setVisibility(View.GONE);
        }
        mostTunedLayout = findViewById(R.id.most_tuned_layout);
        myTuningActivityLayout = findViewById(R.id.my_tuning_activity_layout);
        myAchievementsLayout = findViewById(R.id.my_achievements_layout);
        logoutBtn = findViewById(R.id.log_out_btn);
        helpLayout = findViewById(R.id.help_layout);
        reportBugLayout = findViewById(R.id.report_bug_layout);
        if (App.user.isGuestUser()) {
            logoutBtn.setText(getResources().getString(R.string.add_roadie_login_or_register));
        }
        versionTxt = findViewById(R.id.version_txt);
        versionTxt.setText(HelperMethods.getAppVersionNumber());
        userAccountTxt = findViewById(R.id.user_account_txt);
        // A null or empty email falls back to first and last name joined by a space.
        if (App.user.getEmail() != null && !App.user.getEmail().equals(""))
            userAccountTxt.setText(App.user.getEmail());
        else
            userAccountTxt.setText(App.user.getFirstName() + " " + App.user.getLastName());
        roadiesList = findViewById(R.id.roadies_list);
        // The add-device footer is attached here, before any adapter is set. The adapter is set
        // only later, in initRoadiesList from onResume.
        roadiesListFooter = (ViewGroup) getLayoutInflater().inflate(R.layout.r2_item_add_new_roadie, roadiesList, false);
        roadiesList.addFooterView(roadiesListFooter, null, false);
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        progress.setCancelable(false);

        // initialize the local broadcast
        IntentFilter filter = makeIntentFilter();
        // Registered through the app's Broadcast helper with the filter from makeIntentFilter, so
        // BLE, Bluetooth-state and sync events all reach mReceiver.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

    }


    /**
     * Each broadcast rebuilds the roadie data from the database and redraws the list with it. A
     * sync-finished broadcast ends the logout flow in either of two cases: when isLogout was set
     * here, or when WelcomeScreenActivity is App.mainActivity and is not logging in through
     * Google.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Every event, even one with no handling of its own, reloads the data and hands the
            // new list straight to the adapter's field before the redraw.
            data = getRoadieData();
            roadieAdapter.roadies = data;
            roadieAdapter.notifyDataSetChanged();
            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
                // nothing to do for this event
            } else if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                if (progress.isShowing())
                    progress.dismiss();
                if (App.mainActivity.getClass() == WelcomeScreenActivity.class) {
                    if (!((WelcomeScreenActivity) App.mainActivity).isLoggingInThroughGoogle) {
                        logout();
                    }
                } else if (isLogout)
                    logout();
            }

        }
    };

    @Override
    public void onBackPressed() {
        // backBtn is null only when onCreate returned early, and then the default back handling
        // applies.
        if (backBtn == null) {
            super.onBackPressed();
            return;
        }
        backBtn.performClick();
    }

    /**
     * Has a side effect: it reloads App.user from the database. With no logged user it returns an
     * empty list. Otherwise it drops every device whose model equals "rd100", ignoring case:
     * models RD200, rd100 and RD250 give a two-item list.
     */
    private ArrayList<Roadie> getRoadieData() {
        ArrayList<Roadie> roadies = new ArrayList<Roadie>();
        // The field is replaced as well as returned, so callers that reassign data get the same
        // list.
        data = new ArrayList<Roadie>();
        App.user = DatabaseHelper.getInstance().getLoggedUser();
        if (App.user != null) {
            roadies = DatabaseHelper.getInstance().getRoadiesAndRoadieBassForUser(App.user.getUserID());
            for (int i = 0; i < roadies.size(); i++) {
                if (!roadies.get(i).getModel().equalsIgnoreCase("rd100")){
                    data.add(roadies.get(i));
                }

            }
        }
        return data;
    }

    /*
     * Make intent filter to list for BLE events
     *
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("READ_FIRMWARE_DONE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        return intentFilter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered with this context, as when onCreate returned early. That exception is
            // caught and printed.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off the transition animation, marks this as the current activity again, and logs
        // the screen view.
        overridePendingTransition(0, 0);
        App.mainActivity = this;
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FEED, null);
        // The adapter is rebuilt on each resume so that devices changed on other screens appear.
        // roadiesList is null when onCreate skipped setup.
        if (roadiesList != null)
            initRoadiesList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the shared progress dialog held by PopupManager so that it does not stay on
        // screen after this activity leaves.
        if (PopupManager.progressDialog != null && PopupManager.progressDialog.isShowing())
            PopupManager.progressDialog.dismiss();
    }

    private void initHeader() {
        headerLayout = findViewById(R.id.header_layout);
        // The back button is hidden and then found and made visible again, so in the end it shows.
        headerLayout.findViewById(R.id.back_button).setVisibility(View.GONE);
        TextView titleTxt = headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.r2_nav_bar_setting));
        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // When this screen is the task's only activity, plain finishing would leave the
                // app, so the home page is started first.
                if (isTaskRoot()) {
                    Intent intent = new Intent(SettingActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                } else
                    finish();
            }
        });
    }


    private void initFooter() {
        footerLayout = findViewById(R.id.footer_layout);
        homeLayout = footerLayout.findViewById(R.id.home_layout);
        instrumentLayout = footerLayout.findViewById(R.id.instruments_layout);
        tuningLayout = footerLayout.findViewById(R.id.tuning_layout);
        settingsLayout = footerLayout.findViewById(R.id.settings_layout);
        syncLayout = footerLayout.findViewById(R.id.sync_layout);

        // Full opacity marks the settings tab as the current one in the shared footer.
        settingsLayout.setAlpha(1);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));

                // Home acts the same as the back button, including the task-root case.
                backBtn.performClick();


            }
        });

        tuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // Opens the tunings screen and finishes this one, so this screen does not stay
                // behind it in the stack.
                Intent intent = new Intent(SettingActivity.this, MyTuningsActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }


    /**
     * Shows the progress dialog unless it is already up. The callback always dismisses it. On code
     * 0 it broadcasts a status refresh and runs the local reset. On any other code it shows the
     * server's error text.
     */
    private void deleteUserData() {
        if (!progress.isShowing())
            progress.show();
        RetrofitAPICallsManager.getInstance().deleteUserData(new GetResponseCompletion() {
            @Override
            public void onFinish(int code, String error) {
                if (progress.isShowing())
                    progress.dismiss();
                if (code == 0) {
                    sendBroadcast(new Intent(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_STATUS));

                    // Every '?' in the reset script is replaced with the current user ID, and the
                    // script is then run one semicolon-separated statement at a time, in order.
                    String resetCommand = DatabaseHelper.factorResetCommand.replace("?", App.user.getUserID());
                    // For example, a script "DELETE FROM a WHERE u='?';DELETE FROM b WHERE u='?'"
                    // with user ID 42 becomes two statements with 42 in place of each mark. They
                    // are run first a, then b.
                    String[] resetCommandSplited = resetCommand.split(";");
                    for (int commandInteration = 0; commandInteration < resetCommandSplited.length; commandInteration++) {
                        DatabaseHelper.getInstance().executeQuery(resetCommandSplited[commandInteration]);
                    }

                    // As in logout, the current device's name is saved before the reference is
                    // cleared and the connection is dropped.
                    if (App.roadie != null && App.roadie.getRoadieID() != null)
                        PopupManager.lastRoadieName = App.roadie.getName();
                    App.roadie = null;
                    CommunicateWithRoadieManager.getInstance().disconnect();

                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_ERASE_DATA, null);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    // After a 100 ms pause, the back button's click leaves the screen by the same
                    // path as a user tap.
                    SettingActivity.this.backBtn.performClick();
                } else {
                    PopupManager.showAlertMessage(error);
                }
            }
        });
    }

    /**
     * A new adapter is built on each call from a fresh query, and data is set to the same list.
     */
    private void initRoadiesList() {
        data = getRoadieData();
        roadieAdapter = new RoadieAdapter(this, R.layout.r2_item_roadie_new, data);
        roadiesList.setAdapter(roadieAdapter);
        roadieAdapter.notifyDataSetChanged();

    }

    /**
     * The dialog is shown and dismissed around one call on the same thread, so it only stays up
     * while HelperMethods.reportBug runs.
     */
    private void reportBug() {
        if (!progress.isShowing())
            progress.show();
        HelperMethods.reportBug(this);
        if (progress.isShowing())
            progress.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 3, reportBug runs once there is any result, whether the permission was
        // granted or denied. An empty result array, which happens when the request is cancelled,
        // does nothing.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[0] == PackageManager.PERMISSION_DENIED))
                    reportBug();
                break;
        }
    }

    /**
     * Matches exact upper-case model names. RD200 and any other model, "rd250" included, get the
     * default icon. A null model throws NullPointerException, as a switch on a null String does.
     */
    public int getRoadieIcon(String modelNumber) {
        switch (modelNumber) {
            case "RD200":
                return R.drawable.new_design_roadie_icon;
            case "RD300":
                return R.drawable.new_design_roadie_3_icon_v2;
            case "RD250":
                return R.drawable.new_design_roadie_bass_icon;
            default:
                return R.drawable.new_design_roadie_icon;
        }
    }

    /**
     * The base adapter is built without a list, so getCount and getItem read only the list passed
     * in here, or the one the receiver hands on after reloading.
     */
    private class RoadieAdapter extends ArrayAdapter {

        LayoutInflater lInflater;
        private int resource;
        private ArrayList<Roadie> roadies;

        public RoadieAdapter(Context c, int resource, ArrayList<Roadie> roadies) {
            super(c, resource);
            this.resource = resource;
            this.roadies = roadies;
            lInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return roadies.size();
        }

        @Override
        public Roadie getItem(int i) {
            return roadies.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item IDs are simply list positions.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so both name and status visibility are set on every call
            // to overwrite the old row's state.
            if (convertView == null) {
                convertView = lInflater.inflate(resource, parent, false);
            }
            Roadie r = getItem(position);
            TextView roadieNameTxt = convertView.findViewById(R.id.roadie_name);
            ImageView roadieIcon = convertView.findViewById(R.id.roadie_icon);
            String roadieName = r.getName().trim();
            // A trimmed name longer than 12 characters is cut to its first 13 characters plus
            // "...": a 20-character name shows 13 characters and the ellipsis.
            if (roadieName.length() > 12)
                roadieName = roadieName.substring(0, 13) + "...";

            roadieNameTxt.setText(roadieName);
            roadieIcon.setImageResource(getRoadieIcon(r.getModel()));
            TextView roadieStatus = convertView.findViewById(R.id.roadie_status);
            // The connected badge shows when the stored flag says connected, or when this device's
            // ID equals the current App.roadie's ID, even if the flag is unset.
            if (r.isConnected() || (App.roadie != null && (r.getRoadieID().equals(App.roadie.getRoadieID()))))
                roadieStatus.setVisibility(View.VISIBLE);
            else
                roadieStatus.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }
}
