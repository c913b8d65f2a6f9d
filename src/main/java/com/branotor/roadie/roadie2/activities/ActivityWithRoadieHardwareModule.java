/*
 * Base activity for screens that show the shared RoadieHardwareModuleView: it reacts to Bluetooth,
 * sync-progress and sensor broadcasts, runs pull-to-refresh gestures and starts syncs with the
 * Roadie device. mReceiver lives only between onResume and onPause. It forwards most events to the
 * view singleton or, through refreshActivityView, to the callback a subclass installs with
 * setCallback. The touch listener accumulates drag distance in dragYValue and lastY. On release,
 * collapseRHMAndSync decides from that distance whether to call startRoadieSync, which runs
 * SyncWithRoadieManager on a background thread and reports syncStart and syncDone to the same
 * callback.
 */
package com.branotor.roadie.roadie2.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.PullToRefreshCallback;
import com.branotor.roadie.roadie2.interfaces.PullToRefreshInterface;
import com.branotor.roadie.roadie2.interfaces.RHMActivitiesCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.ScanningForRoadieDelegate;
import com.branotor.roadie.roadie2.interfaces.SyncWithRoadieCompletion;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.ota.CheckFirmwareTask;
import com.branotor.roadie.roadie2.sync.SyncWithRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityWithRoadieHardwareModule extends ActivityWithDeepLink implements PullToRefreshInterface, ScanningForRoadieDelegate {

    /**
     * Read from resources when the activity object is constructed, so App.applicationContext must
     * already be set by then; it also seeds dragLength.
     */
    float rhmHeight = App.applicationContext.getResources().getDimension(R.dimen.rhm_height);
    private float dragYValue = 0;
    /**
     * Upper bound for dragYValue: drag updates stop once the accumulated distance passes it, and
     * collapseRHMAndSync syncs only at 20% of it or more.
     */
    float dragLength = rhmHeight;
    /**
     * Y of the previous touch sample in the current gesture. 0 means no sample yet, so the first
     * event only records a position instead of adding a jump from 0.
     */
    private float lastY;
    /**
     * Receives syncStart, syncDone and refreshViewItems; it may stay null, and every use checks
     * for that.
     */
    private RHMActivitiesCallbackInterface callback;

    /**
     * Registered in every onResume and unregistered in onPause.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // EXTRA_STATE falls back to BluetoothAdapter.ERROR when missing. The UI is
                // refreshed on every state change, but a scan starts only when the adapter turned
                // on and no Roadie is connected.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                RoadieHardwareModuleView.getInstance().refreshUI();
                if (state == BluetoothAdapter.STATE_ON) {
                    if (CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()) {
                        ScanningForRoadieManager.startScan(ActivityWithRoadieHardwareModule.this);
                    }
                }
            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
                try {
                    Thread.sleep(50L);
                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
            } else if (action.equals(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_STATUS) || action.equals(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_NAME)) {
                RoadieHardwareModuleView.getInstance().setStatus(RoadieHardwareModuleView.RHMStatus.needToRefresh);
            } else if (action.equals(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS)) {
                // The progress value defaults to 0 when the extra is absent.
                double value = intent.getDoubleExtra("value", 0);
                RoadieHardwareModuleView.getInstance().updateSyncProgress(value);
            } else if (action.equals(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS_DONE)) {
                RoadieHardwareModuleView.getInstance().finishSyncWithRoadie();
            } else if (action.equals("READ_PARAMETERS_DONE") || action.equals("READ_SENSOR")) {
                // After parameters or a sensor read arrive, this waits 50 ms before asking the
                // callback to reload with data passed.
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                refreshActivityView(true);
            } else if (action.equals("READ_BATTERY_VOLTAGE_DONE")) {
                String batteryVoltage = intent.getStringExtra("batteryVoltage");
                // Float.parseFloat throws on a null or non-numeric extra, so the sender must put
                // the voltage as a numeric string under "batteryVoltage".
                RoadieHardwareModuleView.getInstance().initialBatteryLevelCalculation(Float.parseFloat(batteryVoltage));
                // After a normal connection the module expands, then a sync starts with a 50 ms
                // delay. When it finishes, the view reloads and a firmware check runs for
                // App.roadie on the shared AsyncTask pool.
                if (!SyncWithRoadieManager.disconnectedFromRoadieTuningScreen) {
                    RoadieHardwareModuleView.getInstance().expandToMaxThenCollaps(new PullToRefreshCallback() {
                        @Override
                        public void expandToMaxDone() {
                            startRoadieSync(50, new SyncWithRoadieCompletion() {
                                @Override
                                public void onFinish() {
                                    refreshActivityView(true);
                                    if (App.roadie != null) {
                                        CheckFirmwareTask checkFirmwareTask = new CheckFirmwareTask(App.roadie.getRoadieID(), App.roadie.getModel(), null);
                                        checkFirmwareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // After leaving the tuning screen the sync is skipped once: the view just
                    // reloads and the flag is cleared, so the next battery reading takes the full
                    // path.
                    refreshActivityView(true);
                    SyncWithRoadieManager.disconnectedFromRoadieTuningScreen = false;
                }
            } else if (action.equals(NotificationsManager.NOTIFICATION_ADD_NEW_ROADIE)) {
                RoadieHardwareModuleView.getInstance().refreshUI();
            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED")) {
                RoadieHardwareModuleView.getInstance().setStatus(RoadieHardwareModuleView.RHMStatus.needToRefresh);
                // false tells the callback to reload without passing data, since the device link
                // is gone.
                refreshActivityView(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Roadie initRoadie = App.roadie;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume claims App.mainActivity, which other screens also write.
        App.mainActivity = this;
        IntentFilter intentFilter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, intentFilter);
        RoadieHardwareModuleView.getInstance().refreshViewItems();
        RoadieHardwareModuleView.getInstance().setStatus(RoadieHardwareModuleView.RHMStatus.needToRefresh);
        // A lastValueForBatteryLevel of 0 means no level has been computed yet. With a known
        // Roadie, the sensors are read once and the battery level is derived from the returned
        // voltage. On error the level stays 0, and the next resume tries again.
        if (App.roadie != null && RoadieHardwareModuleView.lastValueForBatteryLevel == 0) {
            CommunicateWithRoadieManager.getInstance().readSensors(new WriteCommandCompletion() {
                @Override
                public void onFinish(boolean error, HashMap<String, String> result) {
                    if (!error) {
                        String batteryVoltage = result.get("batteryVoltage");
                        RoadieHardwareModuleView.getInstance().initialBatteryLevelCalculation(Float.parseFloat(batteryVoltage));
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupManager.progressDialog = null;
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; the catch logs it so pausing continues.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private IntentFilter makeIntentFilter() {
        // Holds exactly the eleven actions mReceiver branches on. A new branch in the receiver
        // needs its action added here too, or it is never delivered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_STATUS);
        intentFilter.addAction(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS);
        intentFilter.addAction(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_NAME);
        intentFilter.addAction(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS_DONE);
        intentFilter.addAction("READ_PARAMETERS_DONE");
        intentFilter.addAction("READ_BATTERY_VOLTAGE_DONE");
        intentFilter.addAction("READ_SENSOR");
        intentFilter.addAction(NotificationsManager.NOTIFICATION_ADD_NEW_ROADIE);
        return intentFilter;
    }

    @Override
    public void onScanFinish(String errorMessage) {

    }

    @Override
    public void startRoadieSync(final int sleepForMilliSeconds, final SyncWithRoadieCompletion completion) {
        // Without a connected Roadie whose firmware version has been read, only an alert is shown
        // on the UI thread, and the completion is not called.
        if (!CommunicateWithRoadieManager.connectedWithRoadieAndReadFirmwareVersion) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupManager.showAlertMessage(App.applicationContext.getString(R.string.r2_sync_btn_no_roadie));
                }
            });
            return;
        }
        // A fresh single-thread executor is created per call; shutdown right after execute lets
        // the queued task finish and then ends the thread. The sleep and callback.syncStart run on
        // that background thread, not the UI thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(sleepForMilliSeconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.syncStart();
                }
                SyncWithRoadieManager.start(new SyncWithRoadieCompletion() {
                    @Override
                    public void onFinish() {
                        // completion runs before callback.syncDone, on whatever thread
                        // SyncWithRoadieManager reports finishing from.
                        if (completion != null) {
                            completion.onFinish();
                        }
                        if (callback != null) {
                            callback.syncDone();
                        }
                    }
                });
            }
        });
        executorService.shutdown();
    }

    ///////////////////////////////////////////////////////////
    //                 PullToRefreshInterface
    ///////////////////////////////////////////////////////////

    @Override
    public void setOnTouchListenerForPullToRefresh(View view) {
        // Each newly installed listener starts with no drag and no previous sample.
        dragYValue = 0;
        lastY = 0;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int screenHeight = size.y;

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Pull-to-refresh applies only when the content is scrolled to the top and a
                // Roadie is shown; otherwise the event is left to the view.
                if (view.getScrollY() == 0 && RoadieHardwareModuleView.getInstance().getStatus() == RoadieHardwareModuleView.RHMStatus.haveRoadie) {
                    // Only touches in the upper half of the screen drive the drag. Any event in
                    // the lower half collapses the module and may sync, as if the finger had been
                    // lifted.
                    if (motionEvent.getY() < screenHeight * 0.5) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // An upward drag is not consumed once the details view is back at or
                            // below its original height, so the content can scroll normally.
                            if (dragYValue < 0 && RoadieHardwareModuleView.getInstance().getRoadieDetailsViewHeight() <= RoadieHardwareModuleView.getInstance().getOriginalRoadieDetailsViewHeight()) {
                                return false;
                            }
                            // Adds the finger movement since the last sample. For example, with
                            // lastY 100 and a move to 160, dragYValue grows by 60. Once it passes
                            // dragLength, updates stop, but the event is still consumed.
                            if (dragYValue <= dragLength) {
                                if (lastY != 0) {
                                    dragYValue += motionEvent.getY() - lastY;
                                }
                                lastY = motionEvent.getY();
                                RoadieHardwareModuleView.getInstance().pullToRefreshUpdateUI((int) dragYValue);
                            }
                            return true;

                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.RHM_PULL_TO_REFRESH, null);
                            collapseRHMAndSync();
                        }
                    } else {
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.RHM_PULL_TO_REFRESH, null);
                        collapseRHMAndSync();
                    }
                }
                return false;
            }
        });
    }

    private void collapseRHMAndSync() {
        boolean syncBool;
        // The gesture triggers a sync only if it reached 20% of dragLength: with dragLength 200, a
        // drag of 40 syncs and 39 does not.
        if (dragYValue >= dragLength * 0.2) {
            syncBool = true;
        } else {
            syncBool = false;
        }

        RoadieHardwareModuleView.getInstance().pullToRefreshUpdateUI(0);
        // The view is always collapsed, but no second sync starts while one is running.
        if (RoadieHardwareModuleView.getInstance().getStatus() != RoadieHardwareModuleView.RHMStatus.syncing && syncBool) {
            startRoadieSync(0, null);
        }

        // Reset so the next gesture starts from zero.
        dragYValue = 0;
        lastY = 0;
    }

    public void setCallback(RHMActivitiesCallbackInterface callback) {
        this.callback = callback;
    }

    private void refreshActivityView(boolean needToPassData) {
        // The field is read once, so the null check and the call use the same reference.
        RHMActivitiesCallbackInterface callback = this.callback;
        if (callback != null) {
            callback.refreshViewItems(needToPassData);
        }
    }
}
