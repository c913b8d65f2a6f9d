/*
 * Walks the user through a firmware update for a Roadie device, from checking for firmware to
 * downloading it and flashing it over Bluetooth DFU. At creation the screen reads the device ID,
 * model and firmware ID from the intent, falling back to App.roadie, the database and saved
 * preferences, and builds the local zip file name and a DfuServiceInitiator. When no download URL
 * is supplied, CheckFirmwareTask runs and calls readyToOTA, which shows the install button or
 * presses it itself in DFU mode. Pressing install either starts DFU on a zip already on disk or
 * downloads it first, with startingOTA continuing once the download ends. A DFU progress listener,
 * registered only while resumed, drives the progress bar, status text and analytics events, and
 * the shared done flag decides whether a disconnect or error counts as a failure.
 */
package com.branotor.roadie.roadie2.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.ota.CheckFirmwareTask;
import com.branotor.roadie.roadie2.ota.DFUService;
import com.branotor.roadie.roadie2.ota.DownloadTask;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFirmwareActivity extends GeneralActivity {
    /**
     * Tag passed to LogsManager so this screen's log lines can be told apart.
     */
    private final String TAG = "UpdateFirmwareActivity";
    /**
     * Broadcast action that makes the receiver rebuild zipFileName from the current model and
     * firmware id.
     */
    public static final String START_DOWNLOADING_FILE = "START_DOWNLOADING_FILE";

    private String rootPath;
    private static DownloadTask downloadTask;
    public String urlZip;
    private boolean done;
    private File file;
    /**
     * Size of the firmware zip in kilobytes (bytes / 1024, truncated), used by the progress
     * listener to estimate remaining time.
     */
    private int fileSize;
    private TextView installBtn;
    private TextView okBtn;
    private ProgressBar progressBar;
    private TextView mainTxt;
    private TextView statusTxt;
    public String version;
    public String description;
    public String roadieName;
    public String roadieID;
    /**
     * Firmware id, taken from the intent or, when that is 0, from saved preferences; a nonzero
     * value is appended to the zip file name.
     */
    public int id;

    /**
     * Built once in initScreen with the target device address and given the zip path only when
     * DFUTask finishes.
     */
    private DfuServiceInitiator starter;
    private String zipFileNameRoadie = "/RD200";
    private String zipFileNameBass = "/RD250";
    private String zipFileNameRoadie3 = "/RD300";
    /**
     * Leading-slash file name such as "/RD250_7.zip", appended to App.applicationFolderPath to
     * form the full zip path.
     */
    private String zipFileName;
    /**
     * While true, back presses are ignored, so a forced update cannot be left until DFU completes
     * and clears this flag.
     */
    public boolean isForced;
    /**
     * In DFU mode the install step runs without user input and no start-of-update analytics event
     * is sent.
     */
    private boolean isDFUMode;
    private String roadieModel;
    private TextView whatsNewTxt;
    private CheckFirmwareTask checkFirmwareTask;
    private ImageView roadieImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_update_firware);
        System.out.println("##### UpdateFirmwareActivity #####");
        id = 0;
        rootPath = Environment.getExternalStorageDirectory().getPath();

        initScreen();
        // With no device named and none connected, initScreen closes the screen.
        if (isFinishing()) {
            return;
        }

        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes sure the storage folder exists again before any download or file lookup
                // uses App.applicationFolderPath.
                createApplicationFolder();
                // Start time for the elapsed-seconds value reported when DFU completes.
                App.currentTime = System.currentTimeMillis();

                JSONObject jsonObj = new JSONObject();
                try {
                    // Any failure while building or sending the event is caught below, so the
                    // update still goes ahead.
                    String firmwareVersion = SharedPreferencesManager.loadFirmwareVersion(roadieModel);
                    jsonObj.put("ForcedUpdate", isForced);
                    jsonObj.put("FirmwareVersion", firmwareVersion);
                    jsonObj.put("ModelNumber", roadieModel);
                    if (!isDFUMode) {
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FIRMWARE_UPDATE, jsonObj);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.VISIBLE);
                installBtn.setVisibility(View.INVISIBLE);
                // Check if the file is already exists
                boolean fileIsExists = isFirmwareFileExists();
                if(fileIsExists){
                    LogsManager.print(TAG, "Firmware File is already exists!");
                    LogsManager.print(TAG,"Starting the OTA ...");

                    statusTxt.setText("Starting ...");

                    // Runs on the thread pool executor so it doesn't wait behind other AsyncTasks
                    // queued on the default serial executor.
                    new DFUTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }else {
                    mainTxt.setText(getResources().getString(R.string.r2_please_wait_while_downloading));
                    statusTxt.setVisibility(View.VISIBLE);

                    // An empty or missing URL starts nothing here; the URL is normally filled in
                    // later by readyToOTA.
                    if((urlZip != null) && (!urlZip.equals(""))){
                        startingDownloadZipFile(urlZip, isForced);
                    }
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("##### okBtn #####");
                // finish() is called directly, so OK closes the screen even when isForced would
                // block the back button.
                finish();
            }
        });

        // SDK level decides whether the storage permission check below is applied.
        int SDK_VERSION = Build.VERSION.SDK_INT;

        // From API 33 on, the storage permission is not checked
        boolean writeExternalStorage = true;
        if (SDK_VERSION >= 33) {
            writeExternalStorage = false;
        }

        // Below API 33 the storage permission is required
        if (PermissionsManager.checkStoragePermission() || !writeExternalStorage) {

            if(isDFUMode){
                // DFU mode skips the install prompt and starts straight away, once storage access
                // is settled.
                installBtn.performClick();
            }else {
                if ((roadieID != null) && (!roadieID.equals(""))) {
                    // The ID is passed through reverseRoadieID only when one was supplied;
                    // otherwise readyToOTA handles it later.
                    roadieID = HelperMethods.reverseRoadieID(roadieID);
                }
            }

        } else {
            // Without permission on older SDKs nothing starts; the install button stays available.
            PopupManager.showStoragePermissionNotification();
        }
    }

    /**
     * Order matters here: the device ID and model must be resolved before zipFileName and the DFU
     * starter are built from them, and the receiver is registered before the firmware check that
     * may call back into this screen.
     */
    private void initScreen(){
        // Published globally so other components can reach the active screen.
        App.mainActivity = this;
        String applicationFolderPath = createApplicationFolder();
        App.applicationFolderPath = applicationFolderPath;
        progressBar = findViewById(R.id.progress_bar);
        // Vertical scaling makes the thin horizontal bar thicker; progress runs 0 to 100 to match
        // DFU percentages.
        progressBar.setScaleY(10f);
        progressBar.setMax(100);

        Intent intent  = getIntent();
        roadieID = intent.getStringExtra("roadieID");
        roadieModel = intent.getStringExtra("roadieModel");
        isDFUMode = intent.getBooleanExtra("isDFUMode", false);
        isForced = intent.getBooleanExtra("isForced", false);
        urlZip = intent.getStringExtra("urlZip");
        id = intent.getIntExtra("id", 0);

        // Model lookup order: intent extra, then the connected device, then the database record
        // for the given ID.
        if ((roadieModel == null) && (App.roadie != null) && (App.roadie.getModel() != null)) {
            roadieModel = App.roadie.getModel();
        }

        if((roadieID != null) && ((roadieModel == null) || (roadieModel.equalsIgnoreCase("")))) {
            DatabaseHelper db = DatabaseHelper.getInstance();
            roadieModel = db.getRoadieModel(roadieID);
        }

        // Any model other than RD250 starts from "/RD200", which also covers a null model.
        if("RD250".equalsIgnoreCase(roadieModel)){
            zipFileName = zipFileNameBass;
        }else{
            zipFileName = zipFileNameRoadie;
        }

        roadieImageView = findViewById(R.id.roadie_image_view);
        if ("RD300".equals(roadieModel)) {
            roadieImageView.setImageResource(R.drawable.ic_roadie3);
        }

        // Example: model RD250 with saved id 7 gives "/RD250_7.zip"; with id 0 everywhere it stays
        // "/RD250.zip".
        if(id == 0){
            id = SharedPreferencesManager.loadFirmwareId(roadieModel);
        }
        if(id != 0){
            zipFileName = zipFileName + "_" + id;
        }
        zipFileName = zipFileName + ".zip";

        // Release notes saved for this model are shown in the what's-new text until readyToOTA
        // replaces them.
        description = SharedPreferencesManager.loadFirmwareDetails(roadieModel);

        if((roadieID == null) || (roadieID.equals(""))){
            if(App.roadie == null){
                onBackPressed();
                return;
            }else {
                String roadieID_temp = App.roadie.getRoadieID();
                roadieModel = App.roadie.getModel();
                // Keeps the first 17 characters, the length of a colon-separated Bluetooth
                // address, which DfuServiceInitiator takes as its target.
                if(roadieID_temp.length() > 17 ){
                    roadieID_temp = roadieID_temp.substring(0, 17);
                }
                String roadieID_reverse = HelperMethods.reverseRoadieID(roadieID_temp);
                starter = new DfuServiceInitiator(roadieID_reverse);
            }
        }else{
            starter = new DfuServiceInitiator(roadieID);
        }
        // Runs the DFU service without a foreground notification; progress is shown only through
        // this screen's listener.
        starter.setForeground(false);
        starter.setDisableNotification(true);

        statusTxt = (TextView) findViewById(R.id.status_txt);
        mainTxt = (TextView) findViewById(R.id.main_txt);
        whatsNewTxt = (TextView) findViewById(R.id.whats_new_txt);

        installBtn = (TextView) findViewById(R.id.install_btn);
        okBtn = (TextView) findViewById(R.id.ok_btn);

        whatsNewTxt.setText(description);
        progressBar.setVisibility(View.GONE);
        statusTxt.setVisibility(View.INVISIBLE);

        IntentFilter filter = makeIntentFilter();
        // Registered through the app's Broadcast helper; onDestroy unregisters it.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        // Without a URL the firmware must be looked up first; the task holds this activity so it
        // can call readyToOTA or showWarningMessage.
        if((urlZip == null) || (urlZip.equals(""))){
            checkFirmwareTask = new CheckFirmwareTask(UpdateFirmwareActivity.this, this.roadieID, this.roadieModel, isDFUMode);
            checkFirmwareTask.updateFirmwareActivity = UpdateFirmwareActivity.this;
            checkFirmwareTask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        System.out.println("##### onBackPressed #####");
        if(!isForced){
            finish();
        }
    }

    /**
     * Callbacks from the DFU service; the done flag shared between them separates a finished
     * transfer from a failed one.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed,
                                      final float avgSpeed, final int currentPart, final int partsTotal) {

            // Round-trips the speed through US-formatted text so it parses with a dot decimal
            // separator.
            float Average_speed = Float.parseFloat(String.format(Locale.US,"%f", avgSpeed));

            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

            // Remaining kilobytes from the percentage, with integer division: 200 KB at 40 percent
            // gives 200 - 8000 / 100 = 120.
            int remainSize = fileSize - ((fileSize * percent) / 100);
            DecimalFormat df = new DecimalFormat("##.####");
            String amTime = null;
            try {
                // Formats to at most four decimals and swaps any comma for a dot so
                // Double.parseDouble accepts it.
                amTime = df.format(numberFormat.parse(Average_speed + "")).replace(",", ".");

                double time = Double.parseDouble(amTime);
                // Seconds left as remaining KB over average KB/s: 120 / 12.5 truncates to 9, shown
                // as "9s (12.5 KB/s)".
                int remainTime = (int) (remainSize / time);
                DecimalFormat df2 = new DecimalFormat("##.##");
                String amTime2 = df2.format(numberFormat.parse(Average_speed + "")) + " KB/s";

                statusTxt.setText(remainTime + "s (" +amTime2+")");
            } catch (ParseException e) {
                e.printStackTrace();
                statusTxt.setText("0.0");
            }
            progressBar.setProgress(percent);
            // Reaching 100 percent marks the transfer done before the completion callback, so a
            // later disconnect is not reported as a failure.
            if (percent == 100) {
                done = true;
            }
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            statusTxt.setText("Starting ...");
            progressBar.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.GONE);
            installBtn.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogsManager.print(TAG, "onDeviceDisconnecting");

            statusTxt.setText("Disconnecting ...");

            // A disconnect before the transfer is done is handled as an interruption: the app
            // connection is dropped and scanning restarts so the device can be found again.
            if(done == false){
                statusTxt.setText(getResources().getString(R.string.r2_make_sure_your_roadie_is_on));
                CommunicateWithRoadieManager.getInstance().disconnect();
                ScanningForRoadieManager.startScan(null);
            }
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogsManager.print(TAG, "Firmware update is successful.");

            // Set first so any later error or disconnect callback skips the failure path.
            done = true;

            statusTxt.setText(getResources().getString(R.string.r2_dfu_completed));

            // Clears the global new-firmware flags so other screens stop offering the update.
            Keys.new_firmware_update = false;
            Keys.new_firmware_version = "";

            JSONObject jsonObj = new JSONObject();

            try {
                // Seconds since install was pressed, truncated by integer division of
                // milliseconds.
                jsonObj.put("Time", ((System.currentTimeMillis() - App.currentTime) / 1000));
                jsonObj.put("ModelNumber", roadieModel);
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FIRMWARE_UPDATE_SUCCESS, jsonObj);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            okBtn.setVisibility(View.VISIBLE);
            installBtn.setVisibility(View.GONE);
            String fullPath = App.applicationFolderPath + zipFileName;
            File fileToDeleteZip = new File(fullPath);
            // Removes the downloaded zip so the next update downloads fresh instead of reusing
            // this file.
            boolean deleteResult = fileToDeleteZip.delete();

            // Wipes the saved firmware details for this model.
            SharedPreferencesManager.saveFirmwareDetails("", "", 0, roadieModel);

            System.out.println("Deleted Done : " + deleteResult);

            // reset flags
            isForced = false;
            isDFUMode = false;
            ScanningForRoadieManager.startScan(null);
            onBackPressed();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {

            // Errors after the transfer reached 100 percent are ignored; earlier ones report the
            // failure code and leave only OK available.
            if(done == false){
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("FailureCode", error);
                    jsonObj.put("ModelNumber", roadieModel);
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SETTINGS_FIRMWARE_UPDATE_FAIL, jsonObj);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                LogsManager.print(TAG, "onError: Make sure you Roadie is on");
                statusTxt.setText(getResources().getString(R.string.r2_make_sure_your_roadie_is_on));
                progressBar.setVisibility(View.GONE);
                okBtn.setVisibility(View.VISIBLE);
                installBtn.setVisibility(View.GONE);
                ScanningForRoadieManager.startScan(null);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only while the screen is in the foreground; onPause, onStop and
        // onDestroy detach it.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    /**
     * Stores isForced and runs DownloadTask with this activity attached; startingOTA receives the
     * download result.
     */
    public void startingDownloadZipFile(String urlZip, boolean isForced){
        LogsManager.print(TAG, "Start downloading the zip file  ...");
        this.isForced = isForced;
        downloadTask = new DownloadTask(urlZip, zipFileName);
        downloadTask.updateFirmwareActivity = UpdateFirmwareActivity.this;
        downloadTask.execute();
    }

    /**
     * Entry point after a successful firmware check: stores URL, notes and forced state, then
     * shows the install button, or in DFU mode presses it at once.
     */
    public void readyToOTA(String urlZip, String description, boolean isForced){

        UpdateFirmwareActivity.this.isForced = isForced;
        this.urlZip = urlZip;
        this.description = description;
        whatsNewTxt.setText(description);
        if(roadieID != null){
            roadieID = HelperMethods.reverseRoadieID(roadieID);
        }else{
            // With no ID from the intent, the connected device's ID is used, so App.roadie must be
            // set here.
            roadieID = HelperMethods.reverseRoadieID(App.roadie.getRoadieID());
        }
        if(!isDFUMode){
            mainTxt.setText(getResources().getString(R.string.r2_new_firmware_version));
            installBtn.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.GONE);
        }else{
            installBtn.performClick();
        }
    }

    /**
     * Only the exact result "Done" counts as success; any other value shows the connection message
     * and offers OK.
     */
    public void startingOTA(String result){
        if(result.equals("Done")){
            LogsManager.print(TAG, "File download succeeded.");

            file = new File(App.applicationFolderPath + zipFileName);
            // Measures the freshly downloaded file in kilobytes for the remaining-time estimate.
            fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
            // Runs on the default AsyncTask executor, unlike the thread-pool run used when the
            // file was already present.
            new DFUTask().execute();
        }else{
            LogsManager.print(TAG, "File download failed.");
            mainTxt.setText(getResources().getString(R.string.r2_make_sure_connected));
            statusTxt.setVisibility(View.GONE);
            okBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Used for non-fatal outcomes such as no update available: shows the message and leaves only
     * OK.
     */
    public void showWarningMessage(String message){
        LogsManager.print(TAG, "ShowWarningMessage : " + message);
        mainTxt.setText(message);
        statusTxt.setVisibility(View.GONE);
        installBtn.setVisibility(View.GONE);
        okBtn.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private boolean isFirmwareFileExists(){
        String fullPath = App.applicationFolderPath + zipFileName;

        file = new File(fullPath);
        // A file that doesn't exist has length 0, so fileSize becomes 0 in that case.
        fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));

        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Does no background work; it exists to switch the status text and then start DFU from
     * onPostExecute on the UI thread.
     */
    private class DFUTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            mainTxt.setText(getResources().getString(R.string.r2_installing_firmware));
        }

        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground returns an empty string, so this branch runs after every execution.
            if (result != null) {
                statusTxt.setText("");
                statusTxt.setVisibility(View.VISIBLE);

                // The zip path is attached only now, so the starter always uses the current
                // zipFileName.
                starter.setZip(App.applicationFolderPath + zipFileName);
                starter.start(UpdateFirmwareActivity.this, DFUService.class);
            }
        }
    }

    /**
     * Of these actions, only state change, GATT disconnect and START_DOWNLOADING_FILE have a
     * branch in the receiver; the other two are received and ignored.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(START_DOWNLOADING_FILE);

        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        System.out.println("Bluetooth off");
                        // Turning Bluetooth off closes the screen unless the update is forced.
                        onBackPressed();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        System.out.println("Bluetooth on");
                        break;
                }
            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED")) {
                ScanningForRoadieManager.startScan(null);
            }
            else if (action.equals(START_DOWNLOADING_FILE)) {
                // If the model matches none of the three names, zipFileName keeps its current
                // value before the suffix is appended.
                if(roadieModel.equalsIgnoreCase("RD250")){
                    zipFileName = zipFileNameBass;
                } else if (roadieModel.equalsIgnoreCase("RD200")){
                    zipFileName = zipFileNameRoadie;
                } else if (roadieModel.equalsIgnoreCase("RD300")) {
                    zipFileName = zipFileNameRoadie;
                }

                // Same naming rule as initScreen: a nonzero id adds "_" and the id, then ".zip"
                // follows.
                if(id != 0){
                    zipFileName = zipFileName + "_" + id;
                }
                zipFileName = zipFileName + ".zip";

                if(description != null){
                    whatsNewTxt.setText(description);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exception is caught so destruction continues when the receiver is not registered
        // with this context.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    public String createApplicationFolder() {
        // App-specific Documents directory on external storage; the returned path has no trailing
        // slash, which fits zip names that start with "/".
        String path = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        if (!file.exists()) {
            file.mkdir();
        }
        return file.getPath().toString();
    }

    /**
     * Reads "firmware_version" from the "firmware" preferences file, returning an empty string
     * when the key is absent.
     */
    public static String loadFirmwareVersion() {
        SharedPreferences prefs = App.applicationContext.getSharedPreferences("firmware", Context.MODE_PRIVATE);
        if (prefs.contains("firmware_version")) {
            return prefs.getString("firmware_version", "");
        }
        return "";
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 3) {
            // A denial of request code 3 restarts scanning and closes the screen; an empty result
            // array, as on a cancelled request, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ScanningForRoadieManager.startScan(null);
                System.out.println("##### onRequestPermissionsResult #####");
                finish();
            }
        }
    }
}
