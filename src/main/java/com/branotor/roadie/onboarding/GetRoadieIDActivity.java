/*
 * Decides, once a device is connected, whether it can be attached to the current user or must be
 * factory reset first, and moves the screen through the Status states. On each resume with
 * App.roadie set, it makes sure a login token exists by signing up a guest when none is stored. It
 * then compares the device's last sync timestamp with the one in the local database. A match
 * registers the device locally and opens the home page. A mismatch offers factory reset, skip or
 * login/register. refreshUI is the one place that maps a Status to widget visibility, and
 * currentStatus keeps the last state shown so click handlers and onResume can react to it.
 */
package com.branotor.roadie.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DataInitializeManager;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.activities.WelcomeScreenActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.completions.FactoryResetCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.AuthenticationServiceAPICallsManager;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.HashMap;

public class GetRoadieIDActivity extends GeneralActivity {

    private ProgressBar progressBar;
    private Button tryAgainBtn;
    /**
     * Captured once in initScreen, so undoFactoryReset can still name the device after the reset
     * flow sets App.roadie to null.
     */
    private Roadie currentRoadie;
    private TextView msgTxt, loginOrRegisterBtn, skipButton, orTxt;
    private TextView factoryRestBtn;
    private LinearLayout buttonsLayout;
    /**
     * Last state passed to refreshUI. It is null until the first refresh, so every comparison
     * against it is false before then.
     */
    private Status currentStatus;

    private enum Status {
        need_factory_reset,
        factory_rest_in_progress,
        disconnected,
        no_internet_connection,
        all_is_done,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_roadie_id);
        initScreen();
        // Registered through the app's Broadcast helper, while onDestroy unregisters through the
        // activity itself.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, makeIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored app-wide on every resume, replacing whatever activity was held there before.
        App.mainActivity = this;
        // After App.roadie has been cleared, as the factory-reset path does for non-RD300 models,
        // the server check is skipped. If a reset was being offered, the reset button is disabled
        // and dimmed instead.
        if (App.roadie != null) {
            checkRoadieUserWithServer();
        } else {
            if (currentStatus == Status.need_factory_reset) {
                factoryRestBtn.setEnabled(false);
                factoryRestBtn.setAlpha(0.7f);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back always detaches the device from this user before the activity closes.
        undoFactoryReset();
        super.onBackPressed();
    }

    private void initScreen() {
        currentRoadie = App.roadie;
        progressBar = findViewById(R.id.progress_bar);
        buttonsLayout = findViewById(R.id.buttons_layout);
        tryAgainBtn = findViewById(R.id.try_again_btn);
        loginOrRegisterBtn = findViewById(R.id.login_or_register_btn);
        skipButton = findViewById(R.id.skip_btn);
        orTxt = findViewById(R.id.or_txt);
        msgTxt = findViewById(R.id.msg_txt);
        factoryRestBtn = findViewById(R.id.factory_rest_btn);
        // The screen starts in a loading state, with only the spinner showing until refreshUI
        // picks a Status.
        tryAgainBtn.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disconnects, then goes through onBackPressed, which also runs undoFactoryReset.
                CommunicateWithRoadieManager.getInstance().disconnect();
                onBackPressed();
            }
        });
        loginOrRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_GET_ROADIE_ID_LOGIN_OR_REGISTER_PRESSED, null);
                // The device-user link is removed before the welcome page opens. This activity is
                // not finished, so back from the welcome page returns here.
                undoFactoryReset();
                goToWelcomePage();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_GET_ROADIE_ID_SKIP_PRESSED, null);
                // Only the reset-offered state has a pending link to undo; in any other state,
                // skip goes straight home.
                if (currentStatus == Status.need_factory_reset) {
                    progressBar.setVisibility(View.VISIBLE);
                    undoFactoryReset();
                }
                goToHomePage();
            }
        });
        factoryRestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_GET_ROADIE_ID_FACTORY_RESET_PRESSED, null);
                // The server reset is requested first. The device itself is told to reset only
                // when the server answers with result code 0.
                RetrofitAPICallsManager.getInstance().factoryReset(App.roadie.getRoadieID(), new FactoryResetCompletion() {
                    @Override
                    public void onFinish(int resultCode, String message) {
                        if (resultCode == 0) {
                            // Held in a local because App.roadie may be nulled just below, while
                            // the delayed task still needs this device.
                            final Roadie temp = App.roadie;
                            CommunicateWithRoadieManager.getInstance().factoryReset();
                            // For every model except RD300, the device is marked disconnected in
                            // the database and dropped from App.roadie. An RD300 stays set.
                            if (App.roadie != null && !App.roadie.getModel().equals("RD300")) {
                                DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, App.roadie.getRoadieID());
                                App.roadie.setConnected(false);
                                App.roadie = null;
                            }

                            refreshUI(Status.factory_rest_in_progress,"");
                            // After a fixed 4000 ms wait, the device is registered again for
                            // App.user and the home page opens. new Handler() binds to the looper
                            // of the thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Parameters are seeded only when createRoadie returns true.
                                    // Hardware version (param 8) is stored here only for RD300,
                                    // whereas the sync-match path below always stores it.
                                    if (DatabaseHelper.getInstance().createRoadie(temp, App.user)) {
                                        String params = DataInitializeManager.initRoadieParameters();
                                        DatabaseHelper.getInstance().createParam(new Parameter(6, "Roadie Parameters", params, temp, "string"));
                                        if (temp.getModel().equals("RD300")) {
                                            DatabaseHelper.getInstance().createParam(new Parameter(8, "Hardware Version", temp.getHardwareVersion(), temp, "string"));
                                        }
                                    }
                                    goToHomePage();
                                }
                            }, 4000);
                        } else {
                            // An empty message suppresses the alert.
                            if (!message.isEmpty()) {
                                PopupManager.showAlertMessage(message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Limits the receiver to Bluetooth adapter on/off state changes.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as ERROR, which matches no state. Only STATE_OFF reacts;
                // turning on and intermediate states are ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    refreshUI(Status.disconnected, "");
                }
            }
        }
    };

    /**
     * Ensures a login token before talking to the device. With none stored, a guest sign-up for
     * App.user runs first, and the device check follows only on result code 0.
     */
    private void checkRoadieUserWithServer() {
        if (App.roadie != null) {
            if (SharedPreferencesManager.loadUserLoginToken().isEmpty()) {
                AuthenticationServiceAPICallsManager.getInstance().signUpGuest(App.user.getUserID(), new GetResponseCompletion() {
                    @Override
                    public void onFinish(int resultCode, String message) {
                        if (resultCode == 0) {
                            checkLastStringDateFromRoadie();
                        } else {
                            // A failed sign-up with an empty message leaves the screen unchanged.
                            // Any non-empty message shows the generic connection text rather than
                            // the message itself.
                            if (!message.isEmpty()) {
                                refreshUI(Status.no_internet_connection, "");

                            }
                        }
                    }
                });
            } else {
                checkLastStringDateFromRoadie();
            }
        }
    }

    private void checkLastStringDateFromRoadie() {
        // The response map carries the device's last sync time under the key roadieLastSyncDate.
        CommunicateWithRoadieManager.getInstance().readLastSyncDateFromRoadieV2(new WriteCommandCompletion() {
            @Override
            public void onFinish(boolean success, HashMap<String, String> response) {
                // The comparison below runs only when the completion reports success as false; a
                // true result does nothing here.
                if (!success) {
                    String roadieTimeStamp = response.get("roadieLastSyncDate");
                    String lastSyncDate = DatabaseHelper.getInstance().getLastSyncedDate(App.roadie.getRoadieID());
                    // The device counts as in sync when its timestamp equals the locally stored
                    // last sync date for its ID, or equals a fixed literal timestamp. In either
                    // case it is registered locally and the user goes home.
                    if (roadieTimeStamp.equals(lastSyncDate) || roadieTimeStamp.equals("2000-01-01 00:00:00")) {
                        if (DatabaseHelper.getInstance().createRoadie(App.roadie, App.user)) {
                            String params = DataInitializeManager.initRoadieParameters();
                            DatabaseHelper.getInstance().createParam(new Parameter(6, "Roadie Parameters", params, App.roadie, "string"));
                            DatabaseHelper.getInstance().createParam(new Parameter(8, "Hardware Version", App.roadie.getHardwareVersion(), App.roadie, "string"));
                        }
                        goToHomePage();

                    } else {
                        // Posted through runOnUiThread because refreshUI changes views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI(Status.need_factory_reset, getResources().getString(R.string.r2_need_factory_reset));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reverses the local pairing. It disconnects, deletes the RoadieUser row joining currentRoadie
     * and App.user, clears the firmware-read flag and sends a GATT-disconnected broadcast to any
     * receivers of that action.
     */
    private void undoFactoryReset() {
        CommunicateWithRoadieManager.getInstance().disconnect();
        // Both IDs pass through sqlEscapeString, which wraps them as quoted SQL literals before
        // they are joined into the WHERE clause. For example, ID 42 becomes '42'.
        DatabaseHelper.getInstance().deleteFromTable("RoadieUser", "roadieID = " + DatabaseUtils.sqlEscapeString(String.valueOf(currentRoadie.getRoadieID())) + " AND userID = " + DatabaseUtils.sqlEscapeString(String.valueOf(App.user.getUserID())) + " ");
        CommunicateWithRoadieManager.getInstance().connectedWithRoadieAndReadFirmwareVersion = false;
        sendBroadcast(new Intent("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED"));
    }

    private void refreshUI(Status status, String msg) {
        // Every control is first reset to enabled and fully opaque, so dimming set by
        // factory_rest_in_progress does not carry into later states.
        currentStatus = status;
        tryAgainBtn.setAlpha(1f);
        buttonsLayout.setAlpha(1f);
        skipButton.setAlpha(1f);
        buttonsLayout.setEnabled(true);
        tryAgainBtn.setEnabled(true);
        factoryRestBtn.setEnabled(true);
        loginOrRegisterBtn.setEnabled(true);
        skipButton.setEnabled(true);
        // The login/register button and its "or" label show only to guest users, whatever the
        // status.
        if (App.user.isGuestUser()) {
            loginOrRegisterBtn.setVisibility(View.VISIBLE);
            orTxt.setVisibility(View.VISIBLE);
        } else {
            loginOrRegisterBtn.setVisibility(View.GONE);
            orTxt.setVisibility(View.GONE);
        }
        switch (status) {
            case disconnected: {
                tryAgainBtn.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                msgTxt.setText(getResources().getString(R.string.r2_sync_btn_no_roadie));
            }
            break;
            case need_factory_reset: {
                tryAgainBtn.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // This is the only state that shows the caller's msg; the others use fixed string
                // resources.
                msgTxt.setText(msg);
            }
            break;
            case no_internet_connection: {
                tryAgainBtn.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                msgTxt.setText(getResources().getString(R.string.r2_make_sure_connected));
            }
            break;
            case all_is_done: {
                tryAgainBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
                msgTxt.setText(getResources().getString(R.string.add_roadie_congratulations));
            }
            break;
            // Shows the buttons but dims and disables them, so the choices stay visible while none
            // can be pressed during the 4000 ms wait.
            case factory_rest_in_progress: {
                tryAgainBtn.setVisibility(View.GONE);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setEnabled(false);
                buttonsLayout.setEnabled(false);
                factoryRestBtn.setEnabled(false);
                loginOrRegisterBtn.setEnabled(false);
                skipButton.setAlpha(0.7f);
                buttonsLayout.setVisibility(View.VISIBLE);
                buttonsLayout.setAlpha(0.7f);
                progressBar.setVisibility(View.VISIBLE);
                msgTxt.setText(getResources().getString(R.string.r2_please_wait));
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver this context does not
        // hold. It is caught and printed so destruction continues.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void goToHomePage() {
        Intent intent = new Intent(GetRoadieIDActivity.this, HomePageActivity.class);
        startActivity(intent);
        // finishAffinity closes the activities below this one in the task, so back from the home
        // page does not return into onboarding.
        finishAffinity();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    private void goToWelcomePage() {
        Intent intent = new Intent(GetRoadieIDActivity.this, WelcomeScreenActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
