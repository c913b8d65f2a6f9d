/*
 * Base activity that paints the window root black when it is created and, while resumed, listens
 * for a notification-done broadcast so it can ask the device for its firmware version. onResume
 * records the activity in App.mainActivity and registers the receiver through Broadcast.INSTANCE.
 * onPause unregisters it and logs an IllegalArgumentException rather than letting it escape.
 */
package com.branotor.roadie;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;

public class GeneralActivity extends Activity {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The receiver waits 50 ms on its own thread before it requests the firmware version.
            // An interrupt only cuts the wait short, and the request is still sent.
            if (intent.getAction().equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                CommunicateWithRoadieManager.getInstance().readFirmwareVersionFromRoadie();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root of the content view is used, so the whole window background turns black and not
        // just the content frame.
        final View rootView = findViewById(android.R.id.content).getRootView();
        int black = getResources().getColor(R.color.r2_black);
        rootView.setBackgroundColor(black);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shared static is overwritten on every resume, so after this line it points to this
        // activity.
        App.mainActivity = this;

        final IntentFilter intentFilter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, intentFilter);

    }


    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The IllegalArgumentException is caught so that pausing does not crash when the
            // receiver is not registered with this context.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
