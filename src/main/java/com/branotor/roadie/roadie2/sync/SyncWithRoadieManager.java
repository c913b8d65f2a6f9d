/*
 * Runs one sync pass between the phone and a connected unit by working through a queue of pending
 * activity logs, one at a time, driven by broadcasts. start() checks the unit and firmware, writes
 * sync status 1 and arms runSyncWithRoadie. A START_SYNC broadcast to mReceiver then loads the
 * queue. For each action, startNewAction either calls CommunicateWithRoadieManager or broadcasts
 * NEW_ACTION to skip it, and each NEW_ACTION drops the finished log group before the next action
 * starts. When the queue empties, the tuning log or the four unit logs are read, sync status 0 is
 * written, and the instrument order is read before the stored completion is called.
 */
package com.branotor.roadie.roadie2.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Synced;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.interfaces.SyncWithRoadieCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.RoadieConnectionUIManager;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView;
import com.branotor.roadie.roadie2.utilities.utilities;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Static fields (roadieID, runSyncWithRoadie, completion) carry state from the static start() to
 * the instance receiver. An instance must therefore exist, with its receiver registered by the
 * constructor, for the broadcasts that follow start() to do anything.
 */
public class SyncWithRoadieManager {

    private static final String TAG = "SyncWithRoadieManger";

    /**
     * The pending queue. Element 0 is always the action in progress, and every step reads it
     * through get(0). initActivityLogs replaces the whole list, and
     * removeActivityLogAndInsertToSyncTable shrinks it from the front.
     */
    private ArrayList<ActivityLog> activityLogs;
    /**
     * Set once per sync in start(). A log whose sourceID equals this value came from the unit, so
     * its param1 is a flash slot number rather than a phone-side ID. It is also the source ID of
     * the log-request entries created at the end.
     */
    private static String roadieID;
    /**
     * Gates NEW_ACTION handling. It is set true only in start() after the firmware check, and set
     * false when the tuning log or the startup log has been read. Until start() sets it,
     * NEW_ACTION broadcasts are ignored.
     */
    private static boolean runSyncWithRoadie;
    private Context context;
    /**
     * The task IDs treated as one group with the head log, rebuilt on each removal. If the head's
     * task ID matches none of the branches, such as 7 or 8, it keeps the value from the previous
     * call.
     */
    private ArrayList<Integer> tasksIDs;
    /**
     * Replaced by every start() call, even one that returns early. It is invoked only when
     * REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE arrives.
     */
    private static SyncWithRoadieCompletion completion;
    /**
     * Covers the 0–80 share of the progress bar that action processing uses. The log-reading steps
     * fill 85 to 100.
     */
    private double progressValue = 0.0;

    /**
     * When not empty, this replaces the database's last synced date as the start point for reading
     * the tuning log in readTuningLogOrRoadieLogs.
     */
    public static String lastSyncDate = "";

    /**
     * The queue size when it was loaded, used as the fixed denominator for progress while the list
     * shrinks.
     */
    private int activityLogsCount = 0;
    private static boolean syncDone;

    public static boolean disconnectedFromRoadieTuningScreen;

    // Broadcast Actions
    public static final String START_SYNC = "START_SYNC";
    /**
     * The step signal. The receiver removes the finished head log, and every log grouped with it,
     * before starting the next action.
     */
    public static final String NEW_ACTION = "NEW_ACTION";
    public static final String CREATE_TUNING_DONE = "CREATE_TUNING_DONE";
    public static final String EDIT_TUNING_DONE = "EDIT_TUNING_DONE";
    public static final String CREATE_NEW_INSTRUMENT_DONE = "CREATE_NEW_INSTRUMENT_DONE";
    public static final String READ_TUNING_LOG_DONE = "READ_TUNING_LOG_DONE";
    public static final String REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE = "REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE";
    /**
     * Only sent by this class, never received: it is not in makeIntentFilter. It tells other
     * listeners to reload the instrument list.
     */
    public static String REFRESH_INSTRUMENTS_LIST = "REFRESH_INSTRUMENTS_LIST";
    public static final String GET_ROADIE_ERROR = "GET_ROADIE_ERROR";
    public static final String READ_ROADIE_TUNING_LOG_DONE = "READ_ROADIE_TUNING_LOG_DONE";
    public static final String READ_ROADIE_CALIBRATION_LOG_DONE = "READ_ROADIE_CALIBRATION_LOG_DONE";
    public static final String READ_ROADIE_ANOMALY_LOG_DONE = "READ_ROADIE_ANOMALY_LOG_DONE";
    public static final String READ_ROADIE_STARTUP_LOG_DONE = "READ_ROADIE_STARTUP_LOG_DONE";
    /**
     * Not added in makeIntentFilter and has no case in the receiver, so it does nothing here.
     */
    public static final String WRITE_ROADIE_PARAMETER_DONE = "WRITE_ROADIE_PARAMETER_DONE";
    public static final String WRITE_SYNC_STATUS_ZERO_DONE = "WRITE_SYNC_STATUS_ZERO_DONE";

    /**
     * Constructor
     */
    public SyncWithRoadieManager(Context context) {

        // Register to broadcast that come back with success parsing
        this.context = context;
        IntentFilter filter = makeIntentFilter();
        // Every action the receiver switches on must also be added in makeIntentFilter. Otherwise
        // its broadcast never reaches onReceive and the step chain stops at that point.
        Broadcast.INSTANCE.registerReceiver(context, mReceiver, filter);

        // Init the new ActivityLogs list to be enter after the parsing
        activityLogs = new ArrayList<>();
    }

    /**
     * Lists the 13 actions handled by the receiver's switch, one for each case.
     */
    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(START_SYNC);
        intentFilter.addAction(NEW_ACTION);
        intentFilter.addAction(EDIT_TUNING_DONE);
        intentFilter.addAction(CREATE_TUNING_DONE);
        intentFilter.addAction(CREATE_NEW_INSTRUMENT_DONE);
        intentFilter.addAction(READ_TUNING_LOG_DONE);
        intentFilter.addAction(REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE);
        intentFilter.addAction(READ_ROADIE_TUNING_LOG_DONE);
        intentFilter.addAction(READ_ROADIE_CALIBRATION_LOG_DONE);
        intentFilter.addAction(READ_ROADIE_ANOMALY_LOG_DONE);
        intentFilter.addAction(READ_ROADIE_STARTUP_LOG_DONE);
        intentFilter.addAction(WRITE_SYNC_STATUS_ZERO_DONE);
        intentFilter.addAction(GET_ROADIE_ERROR);

        return intentFilter;
    }

    /**
     * Detaches mReceiver, after which no broadcast can advance a sync run by this instance.
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    /**
     * This function is called to start the flow of syncing with roadie.
     */
    public static void start(SyncWithRoadieCompletion completion) {

        LogsManager.print(TAG, "Start");

        // The callback is stored before the null check below, so an aborted start still replaces
        // the previous callback.
        SyncWithRoadieManager.completion = completion;

        // These two UI updates run before any check, so they take effect even when start() returns
        // early below.
        RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.SYNC_IN_PROGRESS);
        RoadieHardwareModuleView.getInstance().startSyncWithRoadie();

        // Check if we have current roadie
        if (App.roadie == null) {
            PopupManager.showAlertMessage(App.mainActivity.getString(R.string.r2_sync_btn_no_roadie));
            return;
        }

        // For analytics
        App.currentTime = System.currentTimeMillis();

        // Read after the null check, so App.roadie is non-null here.
        roadieID = App.roadie.getRoadieID();

        // On these two firmware versions the sync never starts: no sync status is written, the
        // screen is not kept on and runSyncWithRoadie is not set. A null firmware version passes
        // this check.
        if (App.roadie.getFirmwareVersion() != null && (App.roadie.getFirmwareVersion().trim().equals("1.0.6") || App.roadie.getFirmwareVersion().trim().equals("1.0.5"))) {
            PopupManager.showAlertMessage("You need to update your firmware.");
        } else {

            // Prevent the device from sleep mode while sync takes action
            App.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            syncDone = false;
            //  updateStatus Roadie unit to show that syncing is taking place.
            LogsManager.print(TAG, "writeSyncStatus = 1");
            // Nothing in start() loads the queue. Loading happens only when a START_SYNC broadcast
            // reaches the receiver after this write.
            CommunicateWithRoadieManager.getInstance().writeSyncStatus(1);
            // Set last, so NEW_ACTION broadcasts are acted on only once the sync status has been
            // written.
            runSyncWithRoadie = true;
        }
    }

    // Broadcast Receiver that drives the sync flow step by step.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {

                case START_SYNC:
                    // Loads the queue and either starts the first action or, if the queue is
                    // empty, goes straight to log reading.
                    initActivityLogs();
                    break;

                case NEW_ACTION:
                    // The head must be removed before startNewAction runs, because startNewAction
                    // always acts on get(0). Swapping the two calls would repeat the same action.
                    if (runSyncWithRoadie) {
                        removeActivityLogAndInsertToSyncTable();
                        startNewAction();
                    }
                    break;

                case EDIT_TUNING_DONE:

                    LogsManager.print(TAG, "EDIT_TUNING_DONE");

                    // Second step of a tuning edit: once the tuning itself is written, its notes
                    // are sent. The step is skipped via NEW_ACTION when the tuning has no flash
                    // mapping (lookup returns -1) or an empty tuning ID.
                    Tuning editedTuning = DatabaseHelper.getInstance().getTuning(activityLogs.get(0).getParam1());

                    if (DatabaseHelper.getInstance().getTuningIDConversionFlashID(editedTuning.getTuningID()) == -1 ||
                            editedTuning.getTuningID() == null || editedTuning.getTuningID().equals("")) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    } else {
                        CommunicateWithRoadieManager.getInstance().editTuningNotesInRoadie(editedTuning);
                    }
                    break;

                case CREATE_TUNING_DONE:

                    LogsManager.print(TAG, "CREATE_TUNING_DONE");

                    // Same two-step pattern as the edit case, but it loads the tuning through
                    // getActiveTuning before its notes are created on the unit.
                    Tuning newTuning = DatabaseHelper.getInstance().getActiveTuning(activityLogs.get(0).getParam1());

                    if (DatabaseHelper.getInstance().getTuningIDConversionFlashID(newTuning.getTuningID()) == -1 ||
                            newTuning.getTuningID() == null || newTuning.getTuningID().equals("")) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    } else {
                        CommunicateWithRoadieManager.getInstance().createNotesInRoadie(newTuning);
                    }
                    break;

                case CREATE_NEW_INSTRUMENT_DONE:

                    LogsManager.print(TAG, "CREATE_NEW_INSTRUMENT_DONE");

                    // The head log's param1 is parsed as the unit slot. A value of -1 means there
                    // is nothing to read back. Otherwise that single slot's strings are read, with
                    // start and end both set to flashID.
                    int flashID = Integer.parseInt(activityLogs.get(0).getParam1());

                    if (flashID != -1) {
                        CommunicateWithRoadieManager.getInstance().readInstrumentStringsFromRoadie(flashID, flashID);
                    } else {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    }

                    break;

                case READ_TUNING_LOG_DONE:

                    LogsManager.print(TAG, "READ_TUNING_LOG_DONE");

                    // End of the tuning-log path. Clearing the flag makes later NEW_ACTION
                    // broadcasts no-ops. Writing status 0 leads on to the
                    // WRITE_SYNC_STATUS_ZERO_DONE step.
                    runSyncWithRoadie = false;
                    //  Tell the Roadie unit that syncing has ended.

                    CommunicateWithRoadieManager.getInstance().writeSyncStatus(0);

                    // 10 = request roadie log task
                    DatabaseHelper.getInstance().createActivityLog(new ActivityLog(roadieID,
                            10, "", "", App.user, DateManager.getGMTStringCurrentDateTime()));

                    // With the list empty, a later call to removeActivityLogAndInsertToSyncTable
                    // returns at its empty guard.
                    activityLogs.clear();

                    break;

                case REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE:

                    LogsManager.print(TAG, "REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE");

                    // Final step of the pass. The elapsed time is measured from App.currentTime,
                    // which start() set.
                    sendRoadieSyncAmplitude();

                    //allow the device to turn off the screen when sync is done
                    App.mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    SyncWithServerManager.startSync("7");
                    broadcastUpdate("feedbackSystemStartNotification");

                    // Uses the callback stored by the most recent start() call.
                    completion.onFinish();
                    break;

                case READ_ROADIE_TUNING_LOG_DONE:
                    LogsManager.print(TAG, "READ_ROADIE_TUNING_LOG_DONE");
                    // Log-reading chain: each DONE advances the bar (85, 90, 95, 100) and asks for
                    // the next log type, in the order tuning, calibration, anomaly, startup.
                    RoadieHardwareModuleView.getInstance().updateSyncProgress(85.0);
                    CommunicateWithRoadieManager.getInstance().readRoadieLog(CommunicateWithRoadieManager.RoadieLogsType.CALIBRATION_LOG.value());
                    break;

                case READ_ROADIE_CALIBRATION_LOG_DONE:
                    LogsManager.print(TAG, "READ_ROADIE_CALIBRATION_LOG_DONE");
                    RoadieHardwareModuleView.getInstance().updateSyncProgress(90.0);
                    CommunicateWithRoadieManager.getInstance().readRoadieLog(CommunicateWithRoadieManager.RoadieLogsType.ANOMALY_LOG.value());
                    break;

                case READ_ROADIE_ANOMALY_LOG_DONE:
                    LogsManager.print(TAG, "READ_ROADIE_ANOMALY_LOG_DONE");
                    RoadieHardwareModuleView.getInstance().updateSyncProgress(95.0);
                    CommunicateWithRoadieManager.getInstance().readRoadieLog(CommunicateWithRoadieManager.RoadieLogsType.STARTUP_LOG.value());
                    break;

                case READ_ROADIE_STARTUP_LOG_DONE:
                    LogsManager.print(TAG, "READ_ROADIE_STARTUP_LOG_DONE");
                    RoadieHardwareModuleView.getInstance().updateSyncProgress(100.0);

                    // End of the unit-log path, playing the same role as READ_TUNING_LOG_DONE does
                    // for the tuning-log path.
                    runSyncWithRoadie = false;

                    //  Tell the Roadie unit that syncing has ended.
                    CommunicateWithRoadieManager.getInstance().writeSyncStatus(0);
                    // Local tuning logs are cleared only when the completion reports requestID 0.
                    // Any other value leaves them stored.
                    RetrofitAPICallsManager.getInstance().transmitRoadieLogs(new GetResponseCompletion() {
                        @Override
                        public void onFinish(int requestID, String response) {
                            if (requestID == 0) {
                                DatabaseHelper.getInstance().clearAllRoadieTuningLogs();
                            }
                        }
                    });

                    break;

                case WRITE_SYNC_STATUS_ZERO_DONE:
                    LogsManager.print(TAG, "WRITE_SYNC_STATUS_ZERO_DONE");

                    // The UI reports completion before the instrument order has been read. The
                    // remaining steps run without changing this status.
                    RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.SYNC_COMPLETE);

                    try {
                        // Blocks the thread that delivers the broadcast for 250 ms before the next
                        // request is sent to the unit.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Its result arrives as REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE, which finishes
                    // the sync.
                    CommunicateWithRoadieManager.getInstance().readInstrumentOrder();
                    break;

                case GET_ROADIE_ERROR:

                    // Marks the failed head group as synced, then ends the queue early. Logs still
                    // queued are not marked synced; the list is cleared later on either
                    // log-reading path.
                    removeActivityLogAndInsertToSyncTable();
                    syncDone();

                    break;
            }
        }
    };

    /**
     * This function initialize the a new ActivityLogs list of the current roadie of the current user.
     */
    private void initActivityLogs() {

        // The lookup decides which pending logs belong to this sync. Its result becomes the queue,
        // and its size is fixed as the progress denominator.
        ArrayList<ActivityLog> activityLogsArray = DatabaseHelper.getInstance().getActivityLogsByTaskIDs();

        activityLogs = activityLogsArray;

        activityLogsCount = activityLogs.size();

        LogsManager.print(TAG, "initActivityLogs - activityLogsCount : " + activityLogsCount);

        // An empty queue jumps the bar to 80 and counts the sync directly. Unlike syncDone(), this
        // path sets no syncDone flag and sends no list refresh.
        if (activityLogs.size() > 0) {
            startNewAction();
        } else {
            sendNotificationToUpdateSyncProgress(80.0);
            updateSyncCount();
            readTuningLogOrRoadieLogs();
        }
    }

    /**
     * This function updates the progress bar value in the Sync-Popup according to the progressValue that
     * passed to this function and by that show the progress of the syncing process.
     */
    private void sendNotificationToUpdateSyncProgress(double value) {
        // Goes out through the main activity as a broadcast carrying the percentage as a double
        // extra named "value".
        Intent rhrIntent = new Intent(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS);
        rhrIntent.putExtra("value", value);
        App.mainActivity.sendBroadcast(rhrIntent);
    }

    /**
     * This function remove the ActivityLogs that we done with them and insert them in the Syncd Table.
     */
    private void removeActivityLogAndInsertToSyncTable() {

        LogsManager.print(TAG, "removeActivityLogs");

        // Empty after READ_TUNING_LOG_DONE or the RD300 log path has cleared the list, or when
        // nothing was queued.
        if (activityLogs.size() == 0) {
            return;
        }

        int flashID = -1;
        String deviceID = "";

        // 5 = delete instrument, 3 = edit instrument, 1 = create instrument, 12 = change A4
        if (activityLogs.get(0).getTaskID() == 5 ||
                activityLogs.get(0).getTaskID() == 1 ||
                activityLogs.get(0).getTaskID() == 3 ||
                activityLogs.get(0).getTaskID() == 12) {

            tasksIDs = new ArrayList<>(Arrays.asList(5, 1, 3, 12));

            // For a unit-originated log, param1 is the flash slot and the phone ID is looked up
            // from it. For a phone log it is the other way round. Failed lookups are swallowed,
            // leaving flashID at -1.
            if (activityLogs.get(0).getSourceID().equals(roadieID)) {
                flashID = Integer.parseInt(activityLogs.get(0).getParam1());
                deviceID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashID);

            } else {
                deviceID = activityLogs.get(0).getParam1();
                try {
                    flashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(deviceID);
                } catch (Exception e) {

                }
            }

            // Delete the conversion record of the deleted instrument
            if (activityLogs.get(0).getTaskID() == 5) {
                // Runs after flashID is resolved and before the removal loop. It uses App.roadie's
                // current ID rather than the roadieID stored at start.
                DatabaseHelper.getInstance().deleteFromInstrumentIdConversion(flashID, App.roadie.getRoadieID());
            }

        } else if (activityLogs.get(0).getTaskID() == 4 || activityLogs.get(0).getTaskID() == 6) {
            // 4 = edit tuning, 6 = delete tuning

            tasksIDs = new ArrayList<>(Arrays.asList(4, 6));

            if (activityLogs.get(0).getSourceID().equals(roadieID)) {
                flashID = Integer.parseInt(activityLogs.get(0).getParam1());
                deviceID = DatabaseHelper.getInstance().getTuningIDConversionTuningID(flashID);

            } else {
                deviceID = activityLogs.get(0).getParam1();
                flashID = DatabaseHelper.getInstance().getTuningIDConversionFlashID(deviceID);
            }

        } else if (activityLogs.get(0).getTaskID() == 9) {
            // 9 = change instrument tuning

            tasksIDs = new ArrayList<>(Arrays.asList(9));

            if (activityLogs.get(0).getSourceID().equals(roadieID)) {
                flashID = Integer.parseInt(activityLogs.get(0).getParam1());
                deviceID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashID);

            } else {
                deviceID = activityLogs.get(0).getParam1();
                flashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(deviceID);
            }

        } else if (activityLogs.get(0).getTaskID() == 17) {
            // 17 = create instrument type

            tasksIDs = new ArrayList<>(Arrays.asList(activityLogs.get(0).getTaskID()));
            // For tasks 17, 18, 19 and 20, param1 is always read as a phone-side ID, whatever the
            // log's source.
            deviceID = activityLogs.get(0).getParam1();
            try {
                flashID = DatabaseHelper.getInstance().getInstrumentTypeIDConversionFlashID(deviceID);
            } catch (Exception e) {

            }

        } else if (activityLogs.get(0).getTaskID() == 19) {
            // 19 = create tuning

            tasksIDs = new ArrayList<>(Arrays.asList(19));
            deviceID = activityLogs.get(0).getParam1();
            try {
                flashID = DatabaseHelper.getInstance().getTuningIDConversionFlashID(deviceID);
            } catch (Exception e) {

            }

        } else if (activityLogs.get(0).getTaskID() == 18 || activityLogs.get(0).getTaskID() == 20) {
            // 18 = create instrument type family, 20 = create family strings count

            tasksIDs = new ArrayList<>(Arrays.asList(activityLogs.get(0).getTaskID()));
            deviceID = activityLogs.get(0).getParam1();
            try {
                flashID = DatabaseHelper.getInstance().getInstrumentTypeFamilyIDConversionFlashID(deviceID);
            } catch (Exception e) {

            }

        } else if (activityLogs.get(0).getTaskID() == 13) {
            // 13 = change parameter

            tasksIDs = new ArrayList<>(Arrays.asList(activityLogs.get(0).getTaskID()));
            deviceID = activityLogs.get(0).getParam1();
            // param1 is the parameter number, so deviceID and flashID hold the same value. Logs
            // for that parameter match from either side.
            flashID = Integer.parseInt(deviceID);


        } else if (activityLogs.get(0).getTaskID() == 11) {
            // 11 = change capo
            tasksIDs = new ArrayList<>(Arrays.asList(activityLogs.get(0).getTaskID()));

            if (activityLogs.get(0).getSourceID().equals(roadieID)) {
                flashID = Integer.parseInt(activityLogs.get(0).getParam1());
                deviceID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashID);
            } else {
                deviceID = activityLogs.get(0).getParam1();
                flashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(deviceID);
            }

        }

        // 7 = reorder instruments, 8 = reorder tunings
        ArrayList<Integer> actionsToRemove = new ArrayList<>();
        // Indexes are collected rather than removed inside the loop, so the loop's positions stay
        // valid while it scans.
        for (int i = 0; i < activityLogs.size(); i++) {
            // When the head is a reorder (7 or 8), every queued log of that same reorder type is
            // recorded and removed, whatever its source or params.
            if ((activityLogs.get(i).getTaskID() == 7 && activityLogs.get(0).getTaskID() == 7) ||
                    (activityLogs.get(i).getTaskID() == 8 && activityLogs.get(0).getTaskID() == 8)) {

                Synced syncd = new Synced(App.roadie, activityLogs.get(i).getSourceID(), activityLogs.get(i).getTaskID(), activityLogs.get(i).getLogDate(),
                        true, activityLogs.get(i).getUser());

                DatabaseHelper.getInstance().createSynced(syncd);
                actionsToRemove.add(i);
            } else if ((activityLogs.get(i).getParam1().equals(deviceID) && activityLogs.get(i).isMobileSource()) || (activityLogs.get(i).getParam1().equals("" + flashID) && activityLogs.get(i).getSourceID().equals(roadieID))) {
                if (tasksIDs.contains(activityLogs.get(i).getTaskID())) {
                    Synced syncd = new Synced(App.roadie, activityLogs.get(i).getSourceID(), activityLogs.get(i).getTaskID(), activityLogs.get(i).getLogDate(),
                            true, activityLogs.get(i).getUser());

                    DatabaseHelper.getInstance().createSynced(syncd);
                    actionsToRemove.add(i);

                }
            }
        }

        // Removing from the highest index down keeps the lower indexes pointing at the same logs.
        // For example, [0, 2, 5] is removed as 5, 2, 0.
        Collections.sort(actionsToRemove, Collections.<Integer>reverseOrder());
        //  delete instruments/tunings that were synced
        for (int index : actionsToRemove) {
            // The index is an unboxed int, so this is a remove by position.
            activityLogs.remove(index);
        }
    }

    /**
     * Sends through the Context given to the constructor.
     */
    private void broadcastUpdate(final String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * This function get the first action and perform it.
     */
    private void startNewAction() {

        // Fraction done times 80. Example: 10 logs loaded and 4 left gives (10 − 4) / 10 × 80 =
        // 48.
        progressValue = (((activityLogsCount * 1.0) - activityLogs.size()) / activityLogsCount * 1.0) * 80;
        sendNotificationToUpdateSyncProgress(progressValue);

        try {
            // Blocks the thread that delivers the broadcast for 25 ms after the progress update.
            Thread.sleep(25);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The normal end of the queue: the last NEW_ACTION empties the list and control passes to
        // log reading.
        if (activityLogs.size() == 0) {
            syncDone();
            return;
        }

        // No NEW_ACTION is sent here, so the queue stops advancing until another broadcast drives
        // it.
        if (App.roadie == null) {
            PopupManager.showAlertMessage(App.applicationContext.getString(R.string.r2_check_connection_with_roadie));
            return;
        }

        System.out.println("Current TaskID : " + activityLogs.get(0).getTaskID());
        // Each case ends with either a call into CommunicateWithRoadieManager or an immediate
        // NEW_ACTION that skips the action or finishes it locally. A task ID with no case sends
        // nothing, so no next step is triggered from here.
        switch (activityLogs.get(0).getTaskID()) {

            case DatabaseHelper.CREATE_NEW_INSTRUMENT_TASK_ID: // create new instrument

                LogsManager.print(TAG, "startNewAction - CREATE_NEW_INSTRUMENT_TASK_ID");

                // Phone-side logs are pushed to the unit. Unit-side logs, whose param1 is a flash
                // slot, are read back from the unit instead.
                if (activityLogs.get(0).isMobileSource()) {
                    Instrument newInstrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1());

                    // Model gate: types with extended data need model "RD300", type "1" needs
                    // "RD250", and other plain types suit any model. Example: type "1" with
                    // extendedData 0 on "RD300" fails all three tests and is skipped.
                    if (newInstrument.getInstrumentID() == null || newInstrument.getInstrumentID().equals("") ||
                            !((newInstrument.getInstrumentType().getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                            || (newInstrument.getInstrumentType().getTypeID().equalsIgnoreCase("1") && App.roadie.getModel().equalsIgnoreCase("RD250"))
                            || (newInstrument.getInstrumentType().getExtendedData() == 0 && !newInstrument.getInstrumentType().getTypeID().equalsIgnoreCase("1")))) {

                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    } else {
                        CommunicateWithRoadieManager.getInstance().createInstrumentInRoadie(newInstrument);
                    }

                } else {

                    // Start and end slot are the same, so only that one instrument is read.
                    int instrumentFlashID = Integer.parseInt(activityLogs.get(0).getParam1());

                    CommunicateWithRoadieManager.getInstance().readRoadieInstruments(instrumentFlashID, instrumentFlashID);
                }

                break;

            case DatabaseHelper.EDIT_INSTRUMENT_TASK_ID: // edit instrument

                LogsManager.print(TAG, "startNewAction - EDIT_INSTRUMENT_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    Instrument editedInstrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1());
                    // The flash ID is only logged and plays no part in the decision below.
                    int editInstrumentFlashID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(editedInstrument.getInstrumentID());

                    LogsManager.print(TAG, "Edit - Instrument : " + editedInstrument.getName());
                    LogsManager.print(TAG, "flashInstrumentID : " + editInstrumentFlashID);

                    // Same model gate as for creating an instrument, though here the "RD250" model
                    // and type "1" are compared case-sensitively.
                    if (editedInstrument.getInstrumentID() == null || editedInstrument.getInstrumentID().equals("") ||
                            !((editedInstrument.getInstrumentType().getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                            || (editedInstrument.getInstrumentType().getTypeID().equals("1") && App.roadie.getModel().equals("RD250"))
                            || (editedInstrument.getInstrumentType().getExtendedData() == 0 && !editedInstrument.getInstrumentType().getTypeID().equals("1")))) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    } else {
                        CommunicateWithRoadieManager.getInstance().editInstrumentInRoadie(editedInstrument);
                    }
                } else {
                    int instrumentFlashID = Integer.parseInt(activityLogs.get(0).getParam1());

                    CommunicateWithRoadieManager.getInstance().readRoadieInstruments(instrumentFlashID, instrumentFlashID);
                }

                break;

            case DatabaseHelper.CREATE_TUNING_TASK_ID: // create tuning

                LogsManager.print(TAG, "startNewAction - CREATE_TUNING_TASK_ID");

                String createTuningLogID = activityLogs.get(0).getParam1();
                Tuning newTuning = DatabaseHelper.getInstance().getActiveTuning(createTuningLogID);

                // Skipped when param1 has no stored notes, the tuning ID is empty, or the family
                // has no ID. Family "8" then plays the role that type "1" plays for instruments.
                if ((DatabaseHelper.getInstance().getNotes(activityLogs.get(0).getParam1()).size() <= 0)
                        || newTuning.getTuningID() == null || newTuning.getTuningID().equals("") ||
                        newTuning.getFamily().getFamilyID() == null) {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);


                } else if (!((newTuning.getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                        || (newTuning.getFamily().getFamilyID().equalsIgnoreCase("8") && App.roadie.getModel().equalsIgnoreCase("RD250"))
                        || (newTuning.getExtendedData() == 0 && !newTuning.getFamily().getFamilyID().equalsIgnoreCase("8")))) {

                    // check if can do this action at all
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                } else {
                    CommunicateWithRoadieManager.getInstance().createTuningInRoadie(newTuning);
                }

                break;

            case DatabaseHelper.CHANGE_INSTRUMENT_TUNING_TASK_ID: // change instrument tuning

                LogsManager.print(TAG, "startNewAction - CHANGE_INSTRUMENT_TUNING_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    Instrument instrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1());

                    // Skipped when the instrument is missing or its tuning has no flash mapping.
                    // The next tests skip tunings with negative extended data, or with positive
                    // extended data on a model other than "RD300". For example, extendedData 2 on
                    // "RD250" is skipped.
                    if (instrument.getInstrumentID() == null || instrument.getInstrumentID().equals("") || DatabaseHelper.getInstance().getTuningIDConversionFlashID(instrument.getTuning().getTuningID()) == -1) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else if (instrument.getTuning().getExtendedData() != 0 && (instrument.getTuning().getExtendedData() <= 0 || !App.roadie.getModel().equalsIgnoreCase("RD300"))) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else if (instrument.getInstrumentType().getTypeID().equalsIgnoreCase("1") && !App.roadie.getModel().equals("RD250")) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else {
                        CommunicateWithRoadieManager.getInstance().writeInstrumentTuning(instrument);
                    }

                } else {
                    // param1 is a flash instrument slot that may map to several phone instruments.
                    // param2 is a flash tuning slot converted to a phone tuning ID.
                    ArrayList<String> instrumentIDs = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentIDList(Integer.parseInt(activityLogs.get(0).getParam1()));
                    String newTuningID = DatabaseHelper.getInstance().getTuningIDConversionTuningID(Integer.parseInt(activityLogs.get(0).getParam2()));

                    // When no mapping exists, the raw param2 text is stored as the tuning ID.
                    if (newTuningID.equals("")) {
                        newTuningID = activityLogs.get(0).getParam2();
                    }

                    if (instrumentIDs == null || instrumentIDs.size() <= 0) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                        // Returns right after the skip broadcast; the effect is the same as the
                        // break below.
                        return;
                    }

                    for (int i = 0; i < instrumentIDs.size(); i++) {
                        Instrument instrument1 = DatabaseHelper.getInstance().getInstrument(instrumentIDs.get(i));

                        if (instrument1.getInstrumentID() != null && !instrument1.getInstrumentID().equals("")) {
                            DatabaseHelper.getInstance().updateInstrumentTuningID(instrument1, newTuningID);
                        }
                    }

                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                }

                break;

            case DatabaseHelper.DELETE_TUNING_TASK_ID: // delete tuning

                LogsManager.print(TAG, "startNewAction - DELETE_TUNING_TASK_ID");

                // The lookup uses param1 as a phone-side tuning ID for both sources. The gate
                // below uses the same family "8" rule as tuning creation.
                Tuning tuning = DatabaseHelper.getInstance().getTuning(activityLogs.get(0).getParam1());

                if (tuning.getFamily() == null) {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                } else if (!((tuning.getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                        || (tuning.getFamily().getFamilyID().equalsIgnoreCase("8") && App.roadie.getModel().equalsIgnoreCase("RD250"))
                        || (tuning.getExtendedData() == 0 && !tuning.getFamily().getFamilyID().equalsIgnoreCase("8")))) {

                    // check if can do this action at all
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                } else {
                    // The phone-side ID in param1 is passed directly, and the conversion to a unit
                    // slot is left to the call.
                    CommunicateWithRoadieManager.getInstance().deleteTuning(activityLogs.get(0).getParam1());
                }

                break;

            case DatabaseHelper.EDIT_TUNING_TASK_ID: // edit tuning

                LogsManager.print(TAG, "startNewAction - EDIT_TUNING_TASK_ID");

                Tuning editTuning = DatabaseHelper.getInstance().getTuning(activityLogs.get(0).getParam1());

                // Checks the tuning, its family and the family ID for null before the model gate
                // reads them.
                if (editTuning == null || editTuning.getFamily() == null || editTuning.getFamily().getFamilyID() == null) {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                } else if (!((editTuning.getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300")) ||
                        (editTuning.getFamily().getFamilyID().equalsIgnoreCase("8") && App.roadie.getModel().equals("RD250"))
                        || (editTuning.getExtendedData() == 0 && !editTuning.getFamily().getFamilyID().equalsIgnoreCase("8")))) {

                    // check if roadie supports this action at all
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                } else {
                    CommunicateWithRoadieManager.getInstance().editTuningInRoadie(editTuning);
                }

                break;

            case DatabaseHelper.DELETE_INSTRUMENT_TASK_ID: // delete instrument

                LogsManager.print(TAG, "startNewAction - DELETE_INSTRUMENT_TASK_ID");

                // A sourceID of 36 characters, the length of a canonical UUID string, marks a
                // phone-side log here. This branch tests that instead of isMobileSource().
                if (activityLogs.get(0).getSourceID().length() == 36) {

                    Instrument instrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1(), 0);

                    if (instrument == null || instrument.getInstrumentID() == null || instrument.getInstrumentID().equals("")) {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else if ((instrument.getInstrumentType().getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                            || instrument.getInstrumentType().getExtendedData() == 0) {
                        CommunicateWithRoadieManager.getInstance().deleteInstrumentInRoadie(instrument.getInstrumentID());

                    } else {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    }

                } else {

                    // A unit-side delete is applied locally: every phone instrument mapped to the
                    // slot is marked inactive, with a list refresh sent for each one.
                    int id = Integer.parseInt(activityLogs.get(0).getParam1());
                    ArrayList<String> instrumentIDs = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentIDList(id);

                    for (int i = 0; i < instrumentIDs.size(); i++) {
                        String insID = instrumentIDs.get(i);

                        if (insID != null && !insID.equals("")) {
                            DatabaseHelper.getInstance().updateInstrumentIsActive(0, insID, true);
                            broadcastUpdate(SyncWithRoadieManager.REFRESH_INSTRUMENTS_LIST);
                        }
                    }

                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                }

                break;

            case DatabaseHelper.REORDER_INSTRUMENT_TASK_ID: // reorder instruments

                LogsManager.print(TAG, "startNewAction - REORDER_INSTRUMENT_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    // The user's whole current instrument list is written as the new order. An
                    // empty list is skipped.
                    ArrayList<Instrument> orderInstruments = DatabaseHelper.getInstance().getMyInstruments(App.user.getUserID());
                    if (orderInstruments.size() > 0) {
                        CommunicateWithRoadieManager.getInstance().writeInstrumentReorderInRoadie(orderInstruments);
                    } else {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    }
                } else {
                    // The roadie's own order is read at the end of the sync.
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                }

                break;

            case DatabaseHelper.REORDER_TUNING_TASK_ID: // reorder tunings

                LogsManager.print(TAG, "startNewAction - REORDER_TUNING_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    String familyID = activityLogs.get(0).getParam1();
                    // param2 carries the family's extended data as an integer, which together with
                    // the family ID selects the tunings to write.
                    int familyExtendedData = Integer.parseInt(activityLogs.get(0).getParam2());

                    ArrayList<Tuning> orderTunings = DatabaseHelper.getInstance().getTunings(familyID, familyExtendedData, App.user.getUserID());
                    if (orderTunings.size() > 0) {
                        // Family "8" orders are written only to model "RD250". Other families go
                        // to any model.
                        if (familyID.equalsIgnoreCase("8")) {
                            if (App.roadie.getModel().equalsIgnoreCase("RD250")) {
                                CommunicateWithRoadieManager.getInstance().writeTuningReorder(orderTunings);
                            } else {
                                broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                            }
                        } else {
                            CommunicateWithRoadieManager.getInstance().writeTuningReorder(orderTunings);
                        }
                    } else {
                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                    }
                } else {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                }

                break;

            case DatabaseHelper.CREATE_INSTRUMENT_TYPE_TASK_ID: // create instrument type

                LogsManager.print(TAG, "startNewAction - CREATE_INSTRUMENT_TYPE_TASK_ID");

                String instrumentTypeID = activityLogs.get(0).getParam1();
                InstrumentType instrumentType = DatabaseHelper.getInstance().getInstrumentType(instrumentTypeID);

                // Skipped when the type has an empty ID or its family has no ID. The type is
                // loaded again from the database for the call.
                if (instrumentType.getTypeID() == null || instrumentType.getTypeID().equals("") ||
                        instrumentType.getInstrumentTypeFamily().getFamilyID() == null) {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                } else {
                    CommunicateWithRoadieManager.getInstance().createInstrumentTypeInRoadie(DatabaseHelper.getInstance().getInstrumentType(instrumentTypeID));
                }

                break;

            case DatabaseHelper.CREATE_INSTRUMENT_TYPE_FAMILY_TASK_ID: // create instrument type family

                LogsManager.print(TAG, "startNewAction - CREATE_INSTRUMENT_TYPE_FAMILY_TASK_ID");

                String instrumentTypeFamilyID = activityLogs.get(0).getParam1();
                // Sent with no checks, so an unknown family ID still reaches the unit call.
                CommunicateWithRoadieManager.getInstance().createInstrumentTypeFamilyInRoadie(DatabaseHelper.getInstance().getInstrumentTypeFamily(instrumentTypeFamilyID));


                break;

            case DatabaseHelper.CHANGE_CAPO_TASK_ID: // change capo

                LogsManager.print(TAG, "startNewAction - CHANGE_CAPO_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    Instrument mInstrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1());
                    // The flash ID is only logged. A capo change is pushed as a full instrument
                    // edit, with the instrument loaded again.
                    int flashInstrumentCapoID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(mInstrument.getInstrumentID());

                    LogsManager.print(TAG, "CAPO - Instrument : " + mInstrument.getName());
                    LogsManager.print(TAG, "flashInstrumentID : " + flashInstrumentCapoID);

                    if (mInstrument.getInstrumentID() == null || mInstrument.getInstrumentID().equals("") ||
                            !((mInstrument.getInstrumentType().getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                            || (mInstrument.getInstrumentType().getTypeID().equalsIgnoreCase("1") && App.roadie.getModel().equals("RD250"))
                            || (mInstrument.getInstrumentType().getExtendedData() == 0 && !mInstrument.getInstrumentType().getTypeID().equalsIgnoreCase("1")))) {

                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else {
                        CommunicateWithRoadieManager.getInstance().editInstrumentInRoadie(DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1()));
                    }

                } else {
                    // A non-integer param1 updates nothing, but NEW_ACTION is still sent below.
                    if (utilities.isInteger(activityLogs.get(0).getParam1())) {
                        ArrayList<String> instrumentIDs = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentIDList(Integer.parseInt(activityLogs.get(0).getParam1()));

                        for (int i = 0; i < instrumentIDs.size(); i++) {
                            String instrumentID = instrumentIDs.get(i);
                            Instrument instrument = DatabaseHelper.getInstance().getInstrument(instrumentID);
                            // param2, the new capo, is parsed on every iteration. A non-numeric
                            // value throws NumberFormatException.
                            int newCapo = Integer.parseInt(activityLogs.get(0).getParam2());

                            if (instrument.getInstrumentID() != null && !instrument.getInstrumentID().equals("")) {
                                DatabaseHelper.getInstance().updateInstrumentCapo(instrumentID, newCapo, true);
                            }
                        }
                    }

                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                }

                break;

            case DatabaseHelper.CHANGE_A4_TASK_ID: // change A4

                LogsManager.print(TAG, "startNewAction - CHANGE_A4_TASK_ID");

                if (activityLogs.get(0).isMobileSource()) {
                    Instrument instrument = DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1());
                    // The lookup result is discarded. The phone-side A4 change is pushed as a full
                    // instrument edit.
                    DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instrument.getInstrumentID());

                    if (instrument.getInstrumentID() == null || instrument.getInstrumentID().equals("") ||
                            !((instrument.getInstrumentType().getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                            || (instrument.getInstrumentType().getTypeID().equalsIgnoreCase("1") && App.roadie.getModel().equals("RD250"))
                            || (instrument.getInstrumentType().getExtendedData() == 0 && !instrument.getInstrumentType().getTypeID().equalsIgnoreCase("1")))) {

                        broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);

                    } else {
                        CommunicateWithRoadieManager.getInstance().editInstrumentInRoadie(DatabaseHelper.getInstance().getInstrument(activityLogs.get(0).getParam1()));
                    }

                } else {
                    ArrayList<String> instrumentIDs = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentIDList(Integer.parseInt(activityLogs.get(0).getParam1()));

                    for (int i = 0; i < instrumentIDs.size(); i++) {
                        String instrumentID = instrumentIDs.get(i);
                        Instrument instrument = DatabaseHelper.getInstance().getInstrument(instrumentID);

                        if (instrument.getInstrumentID() != null && !instrument.getInstrumentID().equals("")) {
                            // Roadie stores A4 as an offset from 400 Hz
                            int newA4 = Integer.parseInt(activityLogs.get(0).getParam2()) + 400;
                            // Example: param2 "40" gives newA4 440.
                            DatabaseHelper.getInstance().updateInstrumentA4(instrumentID, newA4, true);
                        }

                    }

                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                }

                break;

            case DatabaseHelper.CREATE_FAMILY_STRINGS_COUNT_TASK_ID: // create family strings count
                LogsManager.print(TAG, "startNewAction - CREATE_FAMILY_STRINGS_COUNT_TASK_ID");

                String newFamilyStringsCountFamilyID = activityLogs.get(0).getParam1();
                // The count is parsed before the family checks, so a non-numeric param2 throws
                // NumberFormatException even when the action would be skipped.
                int newFamilyStringsCountCount = Integer.parseInt(activityLogs.get(0).getParam2());

                InstrumentTypeFamily itf = DatabaseHelper.getInstance().getInstrumentTypeFamily(newFamilyStringsCountFamilyID);

                // Same gate shape as tunings, but the family "8" test uses param1 and the
                // extended-data test uses the loaded family.
                if (itf == null || itf.getFamilyID() == null || itf.getFamilyID().equals("")) {
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                } else if ((itf.getExtendedData() > 0 && App.roadie.getModel().equalsIgnoreCase("RD300"))
                        || (newFamilyStringsCountFamilyID.equalsIgnoreCase("8") && App.roadie.getModel().equalsIgnoreCase("RD250"))
                        || (itf.getExtendedData() == 0 && !newFamilyStringsCountFamilyID.equalsIgnoreCase("8"))) {
                    // The family is loaded again for the FamilyStringCount, which is built with
                    // the parsed count and false.
                    CommunicateWithRoadieManager.getInstance().createFamilyStringCountInRoadie(new FamilyStringCount(newFamilyStringsCountCount, DatabaseHelper.getInstance().getInstrumentTypeFamily(newFamilyStringsCountFamilyID), false));
                } else {
                    // check if can do this action at all
                    broadcastUpdate(SyncWithRoadieManager.NEW_ACTION);
                }

                break;

            case DatabaseHelper.CHANGE_PARAMETER_TASK_ID: // change parameter

                LogsManager.print(TAG, "startNewAction - CHANGE_PARAMETER_TASK_ID");

                // param1 is the parameter number. Phone-side changes are written to the unit, and
                // unit-side changes are read back from it.
                if (activityLogs.get(0).isMobileSource()) {
                    CommunicateWithRoadieManager.getInstance().writeParameter(Integer.parseInt(activityLogs.get(0).getParam1()));
                } else {
                    CommunicateWithRoadieManager.getInstance().readParameterFromRoadie(Integer.parseInt(activityLogs.get(0).getParam1()));
                }

                break;

        }
    }


    /**
     * This method read the tuning log or the roadie logs according to our model
     * In case we are using RD300 we check that we are above the min version to get logs and then we read the logs
     * In case we are using RD200 or RD250 we read the tuning log
     */
    private void readTuningLogOrRoadieLogs() {
        // Only an "RD300" at or above the Keys firmware threshold takes the unit-log chain. A null
        // App.roadie, another model, or older firmware reads the tuning log instead.
        if (App.roadie != null && App.roadie.getModel().equals("RD300") && App.roadie.getFirmwareVersionNumber() >= Keys.RD300_FIRMWARE_VERSION_FOR_TUNING_LOGS) {
            LogsManager.print(TAG, "readTuningLogOrRoadieLogs - RD300");

            // 10 = request roadie log task
            DatabaseHelper.getInstance().createActivityLog(new ActivityLog(roadieID,
                    10, "", "", App.user, DateManager.getGMTStringCurrentDateTime()));

            // The queue is cleared here because this path ends at READ_ROADIE_STARTUP_LOG_DONE,
            // which does not clear it.
            activityLogs.clear();

            try {
                // Blocks the thread for 100 ms after the log-request entry is written and before
                // the first log read.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            readRoadieLogs();
        } else {
            LogsManager.print(TAG, "readTuningLogOrRoadieLogs - RD200/RD250");

            // The database date for this roadieID is used only when lastSyncDate is empty. The
            // chosen string is converted by DateManager.stringToMap into the map passed to
            // readTuningLog.
            String latestSyncedDate = DatabaseHelper.getInstance().getLastSyncedDate(roadieID);
            HashMap<String, Integer> dateMap;

            if (!lastSyncDate.equals("")) {
                dateMap = DateManager.stringToMap(lastSyncDate);
            } else {
                dateMap = DateManager.stringToMap(latestSyncedDate);
            }

            CommunicateWithRoadieManager.getInstance().readTuningLog(dateMap);
        }
    }

    /**
     * This method called When sync is done
     */
    private void syncDone() {
        // Reached when the queue empties in startNewAction or on GET_ROADIE_ERROR. It counts the
        // sync, starts log reading, and asks listeners to refresh the instrument list.
        LogsManager.print(TAG, "syncDone");
        syncDone = true;
        updateSyncCount();

        readTuningLogOrRoadieLogs();

        broadcastUpdate(SyncWithRoadieManager.REFRESH_INSTRUMENTS_LIST);
    }

    /**
     * Sync duration in whole seconds from App.currentTime, using long division. Example: 12,750 ms
     * gives 12. Both analytics events share one try block, so an exception in the first skips the
     * second. The list refresh is sent either way.
     */
    private void sendRoadieSyncAmplitude() {
        JSONObject event = new JSONObject();
        try {
            event.put("TimeSyncTook", (System.currentTimeMillis() - App.currentTime) / 1000);
            event.put("ModelNumber", App.roadie.getModel());
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ROADIE_SYNC, event);

            Bundle params = new Bundle();
            params.putString("ModelNumber", App.roadie.getModel());

            AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
            logger.logEvent("Roadie-Sync", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        broadcastUpdate(SyncWithRoadieManager.REFRESH_INSTRUMENTS_LIST);

    }

    /**
     * OneSignal setting to count the syncs
     */
    public static void updateSyncCount() {
        // Keeps one counter per model group in the "syncCount" preferences. Any model other than
        // "RD250", including "RD300", counts under the RD200 keys.
        SharedPreferences pref = App.applicationContext.getSharedPreferences("syncCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if (App.roadie != null && App.roadie.getModel() != null) {
            // The first sync writes 1. Each later sync adds one, and the OneSignal tag mirrors the
            // stored value. Example: a stored RD250SyncCount of 3 becomes 4, and the tag becomes
            // "4".
            if (!pref.contains("RD250SyncCount") && App.roadie.getModel().equals("RD250")) {
                editor.putInt("RD250SyncCount", 1);
                editor.commit();
                OneSignal.getUser().addTag("RD250.sync.count", "1");
            } else if (!pref.contains("RD200SyncCount") && !App.roadie.getModel().equals("RD250")) {
                editor.putInt("RD200SyncCount", 1);
                OneSignal.getUser().addTag("RD200.sync.count", "1");
            } else if (pref.contains("RD250SyncCount") && App.roadie.getModel().equals("RD250")) {
                int currentSyncCount = pref.getInt("RD250SyncCount", 0);
                int newSyncCount = currentSyncCount + 1;
                editor.putInt("RD250SyncCount", newSyncCount);
                OneSignal.getUser().addTag("RD250.sync.count", "" + newSyncCount);
            } else if (pref.contains("RD200SyncCount") && !App.roadie.getModel().equals("RD250")) {
                int currentSyncCount = pref.getInt("RD200SyncCount", 0);
                int newSyncCount = currentSyncCount + 1;
                editor.putInt("RD200SyncCount", newSyncCount);
                OneSignal.getUser().addTag("RD200.sync.count", "" + newSyncCount);
            }
        }

        // Commits whichever branch ran; the first branch has already committed its own edit.
        editor.commit();
    }

    /**
     * Starts the four-step unit-log chain with the tuning log. Each DONE broadcast in the receiver
     * requests the next log type.
     */
    public void readRoadieLogs() {
        LogsManager.print(TAG, "readRoadieLogs");

        CommunicateWithRoadieManager.getInstance().readRoadieLog(CommunicateWithRoadieManager.RoadieLogsType.TUNING_LOG.value());
    }
}
