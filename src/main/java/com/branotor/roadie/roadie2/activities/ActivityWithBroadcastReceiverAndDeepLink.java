/*
 * Base activity that, at creation, registers mReceiver for two Bluetooth LE actions through
 * Broadcast.INSTANCE and then checks deep-link launches for a stored logged-in user. The onPause,
 * onStop and onDestroy callbacks each clear PopupManager.progressDialog, a static shared across
 * screens. onDestroy also unregisters the receiver. Subclasses can read userLoggedIn to learn
 * whether the activity stayed open or redirected to the splash screen.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.SplashScreenActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.managers.PopupManager;

public class ActivityWithBroadcastReceiverAndDeepLink extends GeneralActivity {

    /**
     * Kept so getIntentFilter can return the filter built in onCreate; it is null before onCreate
     * runs.
     */
    private IntentFilter intentFilter;
    public boolean userLoggedIn = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
            }
        }
    };

    private IntentFilter makeIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, intentFilter);
        userLoggedIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PopupManager.progressDialog = null;
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; the catch only logs it, so teardown continues.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupManager.progressDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        PopupManager.progressDialog = null;
    }

    private void userLoggedIn() {
        // Set true first, so a launch without a data URI counts as logged in without any database
        // check. Only a deep link that finds no stored user, or a user without an ID, clears it
        // and redirects.
        userLoggedIn = true;
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Check if LoggedUser exists and if not launch SplashScreenActivity
        if (data != null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
            if (App.user == null || App.user.getUserID() == null) {
                Intent splashScreenActivity = new Intent(this, SplashScreenActivity.class);
                startActivity(splashScreenActivity);
                finish();
                userLoggedIn = false;
            }
        }
    }
}
