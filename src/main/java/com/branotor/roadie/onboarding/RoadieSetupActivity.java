/*
 * Runs the setup screen that finds and connects to one speaker model, chosen by the "roadie"
 * intent extra. initScreen finds the views, reads that model code, registers mReceiver for
 * Bluetooth-state and GATT broadcasts, and creates a first timeout task. The connect button goes
 * through the location-permission and location-service checks to startScanning, which scans for
 * that model and starts a 30-second NoRoadiesFoundTask. The task opens NotWorkingActivity unless
 * onScanFinish has set roadieFounded first. For models other than R100, onScanFinish connects over
 * GATT; the services-discovered broadcast then leads to readRoadieModel and ConnectWithRoadieTask,
 * which picks the next screen. R100 skips GATT and goes straight to Main_Activity.
 */
package com.branotor.roadie.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.ScanningForRoadieDelegate;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The common Activity for all roadies
 */
public class RoadieSetupActivity extends GeneralActivity implements ScanningForRoadieDelegate {
    /**
     * Set in initScreen from the system BluetoothManager; connectWithRoadie uses it to turn a
     * scanned address into a BluetoothDevice.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private TextView connectToRoadieBtn, skipBtn, titleTxt, searchingBtn;
    /**
     * roadie is the model code from the intent extra, compared against the constants below;
     * modelNumber is the value read from the connected device and passed on to
     * YouAreAllSetActivity.
     */
    private String roadie, modelNumber;
    private ImageView roadieImg, backBtn;
    /**
     * Set to true in onScanFinish and not cleared anywhere in this class, so after one device is
     * found, a later timeout in the same activity does not open the failure screen.
     */
    private boolean roadieFounded = false;
    /**
     * Timeout for a scan, 30 * 1000 = 30000 ms, slept by NoRoadiesFoundTask.
     */
    private int sleepForMiliSeconds = 30 * 1000;
    /**
     * Replaced by a fresh task on each startScanning; the receiver and onDestroy cancel it through
     * this field, so it is never null after initScreen.
     */
    private NoRoadiesFoundTask noRoadiesFoundTask;
    /**
     * Model codes expected in the "roadie" extra; R100 follows its own path to Main_Activity, the
     * others share the GATT flow.
     */
    final private String ROADIE1 = "R100",
            ROADIE2 = "RD200",
            ROADIE_BASS = "RD250",
            ROADIE3 = "RD300";

    /**
     * Receives only the actions added in makeIntentFilter; each branch below matches a single
     * action string.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Bluetooth was switched on, for example after the connect button asked to enable it.
            // The button is disabled while the permission check runs, and the inner service-check
            // callback starts scanning whatever it reports.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields ERROR, which matches no case, so nothing happens.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        connectToRoadieBtn.setEnabled(false);

                        PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                            @Override
                            public void onFinished(boolean locationIsEnabled) {
                                if (locationIsEnabled)
                                    HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                                        @Override
                                        public void onFinished(boolean locationIsEnabled) {
                                            startScanning();
                                        }
                                    });
                                else connectToRoadieBtn.setEnabled(true);
                            }
                        });


                        break;
                }
            }
            // The GATT connection dropped, so any running scan is stopped.
            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED")) {
                ScanningForRoadieManager.stopScan();
            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_GATT_SERVICES_DISCOVERED")) {
                try {
                    // Short 100 ms pause after service discovery before reading the model
                    // parameter from the device.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readRoadieModel();

            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {

            } else if (action.equals(PopupManager.DONT_ALLOW_ENABLE_LOCATION)) {
                // The user declined to enable location, so the connect button is shown and enabled
                // again.
                initButtons();
            } else if (action.equals(NotificationsManager.DETECT_ROADIE_DFU_MODE)) {
                // The device reported DFU mode. Cancelling the timeout stops the failure screen
                // from opening, and the idle buttons come back.
                if (!noRoadiesFoundTask.isCancelled())
                    noRoadiesFoundTask.cancel(true);
                initButtons();
            }
        }
    };
    private RelativeLayout searchingButtonLayout;
    private boolean resumeFromPermissionAlert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadie_setup);
        // Must run before the listeners below, since it finds the views they attach to.
        initScreen();
        connectToRoadieBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_CONNECT_PRESSED, null);
                // Below Android 12 (S), a disabled adapter first triggers an enable request; the
                // STATE_ON broadcast then continues the flow. On S and above this goes straight to
                // the permission check.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    HelperMethods.enableBluetooth(App.mainActivity);
                else {

                    PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                        @Override
                        public void onFinished(boolean locationIsEnabled) {
                            // Permission granted leads to the service check and scan; refused only
                            // re-enables the button.
                            if (locationIsEnabled)
                                checkLocationServiceAndStartScanning();
                            else connectToRoadieBtn.setEnabled(true);
                        }
                    });

                }
            }
        });
        // Leaves setup without connecting: R100 goes to Main_Activity, other models to
        // HomePageActivity, and finish drops this screen from the back stack.
        skipBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_SKIP_PRESSED, null);
                Intent intent = new Intent(RoadieSetupActivity.this, HomePageActivity.class);
                if (roadie.equals(ROADIE1)) {
                    intent = new Intent(RoadieSetupActivity.this, Main_Activity.class);
                }
                startActivity(intent);
                finish();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Swaps the connect button for the searching indicator before checking the location service,
     * so the user sees progress while the check runs.
     */
    private void checkLocationServiceAndStartScanning() {
        connectToRoadieBtn.setVisibility(View.GONE);
        searchingButtonLayout.setVisibility(View.VISIBLE);
        HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
            @Override
            public void onFinished(boolean locationIsEnabled) {
                // An R100 already connected through R1CommunicationManager needs no scan, so the
                // activity goes directly to Main_Activity.
                if (roadie.equals(ROADIE1) && R1CommunicationManager.mConnected) {
                    ScanningForRoadieManager.stopScan();
                    Intent intent = new Intent(RoadieSetupActivity.this, Main_Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // If the service check reports location disabled, scanning waits 3000 ms;
                    // otherwise it starts immediately.
                    int delay = 0;
                    if (!locationIsEnabled)
                        delay = 3 * 1000;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScanning();
                        }
                    }, delay);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, location off means the current connection is dropped and the buttons
        // reset to idle.
        HelperMethods.checkLocationService(App.mainActivity, false, new CheckLocationServiceCallbackInterface() {
            @Override
            public void onFinished(boolean locationIsEnabled) {
                // Right after a permission grant, this skips one resume check, so the scan started
                // by onRequestPermissionsResult is not undone; the flag is consumed here.
                if (resumeFromPermissionAlert) {
                    resumeFromPermissionAlert = false;
                    return;
                }

                if (!locationIsEnabled) {
                    CommunicateWithRoadieManager.getInstance().disconnect();
                    initButtons();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScanningForRoadieManager.stopScan();
        try {
            // IllegalArgumentException is caught so teardown still cancels the timeout when the
            // receiver is not registered with this context.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Cancelling keeps a pending timeout from opening NotWorkingActivity after this screen is
        // gone.
        if (!noRoadiesFoundTask.isCancelled())
            noRoadiesFoundTask.cancel(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initScreen() {
        // Other callbacks here pass App.mainActivity to HelperMethods, so it must point to this
        // activity before any check runs.
        App.mainActivity = this;
        ScanningForRoadieManager.stopScan();
        titleTxt = (TextView) findViewById(R.id.title_txt);
        connectToRoadieBtn = (TextView) findViewById(R.id.connect_to_roadie);
        skipBtn = (TextView) findViewById(R.id.skip_button);
        roadieImg = (ImageView) findViewById(R.id.roadie_img);
        searchingButtonLayout = (RelativeLayout) findViewById(R.id.searching_button_layout);
        searchingBtn = (TextView) findViewById(R.id.searching_button);
        backBtn = (ImageView) findViewById(R.id.back_button);
        // Buttons start in the idle state: connect visible and enabled, searching layout hidden.
        initButtons();
        skipBtn.setPaintFlags(skipBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The extra must be present; every branch calls equals on it, so a missing value throws
        // NullPointerException.
        roadie = getIntent().getStringExtra("roadie");
        if (roadie.equals(ROADIE1)) {
            titleTxt.setText(getResources().getString(R.string.roadie1_setup_title));
            connectToRoadieBtn.setText(getResources().getString(R.string.connect_to_roadie1));
            roadieImg.setImageResource(R.drawable.on_roadie1);
            // An R100 that was set up before (flag saved in connectWithRoadie) skips setup. The
            // rest of initScreen still runs, so onDestroy has a receiver and task to clean up.
            if (SharedPreferencesManager.loadHaveRoadie1Flag()) {
                ScanningForRoadieManager.stopScan();
                startActivity(new Intent(this, Main_Activity.class));
                finish();
            }
        } else if (roadie.equals(ROADIE2)) {
            titleTxt.setText(getResources().getString(R.string.roadie2_setup_title));
            connectToRoadieBtn.setText(getResources().getString(R.string.connect_to_roadie2));
            roadieImg.setImageResource(R.drawable.on_roadie2);
        } else if (roadie.equals(ROADIE_BASS)) {
            titleTxt.setText(getResources().getString(R.string.roadie_bass_setup_title));
            connectToRoadieBtn.setText(getResources().getString(R.string.connect_to_roadie_bass));
            roadieImg.setImageResource(R.drawable.on_bass);
        } else if (roadie.equals(ROADIE3)) {
            titleTxt.setText(getResources().getString(R.string.roadie3_setup_title));
            connectToRoadieBtn.setText(getResources().getString(R.string.connect_to_roadie3));
            roadieImg.setImageResource(R.drawable.on_roadie3);
        }
        // An unknown model code matches none of the branches above and keeps the layout's default
        // title, text and image.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        final IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);
        // First timeout task, created but not started, so the cancel checks in the receiver,
        // startScanning and onDestroy always have an object.
        noRoadiesFoundTask = new NoRoadiesFoundTask();
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BONDING_SWITCH_ON_ROADIE_DISPLAYED, null);

    }

    /**
     * Restores the idle state; it is called on start, when location is refused or turned off, and
     * in DFU mode.
     */
    private void initButtons() {
        connectToRoadieBtn.setVisibility(View.VISIBLE);
        searchingButtonLayout.setVisibility(View.GONE);
        searchingBtn.setText(getResources().getString(R.string.r2_searching));
        connectToRoadieBtn.setEnabled(true);
    }

    private void startScanning() {
        // Any existing connection is dropped before scanning, and the scan is limited to the one
        // requested model.
        CommunicateWithRoadieManager.getInstance().disconnect();
        ArrayList<String> roadies = new ArrayList<>();
        roadies.add(roadie);
        ScanningForRoadieManager.startScan(this, true, roadies);
        // The previous timeout is cancelled and a new one started, so repeated presses restart the
        // 30 s window instead of stacking timers.
        if (!noRoadiesFoundTask.isCancelled())
            noRoadiesFoundTask.cancel(true);
        noRoadiesFoundTask = new NoRoadiesFoundTask();
        // The thread-pool executor keeps this long sleep from blocking other AsyncTasks queued on
        // the default serial executor.
        noRoadiesFoundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void connectWithRoadie(String roadieAddress) {
        // Connection start time is stored in App.currentTime.
        App.currentTime = System.currentTimeMillis();
        if (!roadie.equals(ROADIE1)) {
            // Models other than R100 connect over GATT, and the indicator text changes to
            // connecting; the receiver carries on after service discovery.
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(roadieAddress);
            CommunicateWithRoadieManager.getInstance().connect(device.getAddress(), true);
            searchingBtn.setText(getResources().getString(R.string.r2_connecting));
        } else {
            // For R100, saving this flag makes a later initScreen skip setup and go straight to
            // Main_Activity.
            SharedPreferencesManager.saveHaveRoadie1Flag(true);
            startActivity(new Intent(this, Main_Activity.class));
            finish();
        }
    }

    /**
     * Lists every action mReceiver can receive; an action handled in onReceive but not added here
     * never arrives.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction(PopupManager.DONT_ALLOW_ENABLE_LOCATION);
        intentFilter.addAction(NotificationsManager.DETECT_ROADIE_DFU_MODE);
        intentFilter.addAction("READ_BATTERY_VOLTAGE_DONE");
        return intentFilter;
    }

    /**
     * Called when the scan finds the requested model. The analytics event records the requested
     * model code, and a JSON failure is only logged.
     */
    @Override
    public void onScanFinish(String roadieAddress) {
        try {// Amplitude event for roadie discovery
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ModelNumber", roadie);
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BLE_DISCOVER_ROADIE, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marked found before connecting so the running timeout finishes without opening the
        // failure screen.
        roadieFounded = true;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        connectWithRoadie(roadieAddress);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }


    /**
     * Timeout for a scan: it sleeps in the background, then on the UI thread opens
     * NotWorkingActivity if nothing was found. cancel(true) interrupts the sleep, and a cancelled
     * AsyncTask skips onPostExecute.
     */
    private class NoRoadiesFoundTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // Sets the shared App.needLocation flag on the UI thread before the wait begins.
            App.needLocation = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                Thread.sleep(sleepForMiliSeconds);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
            // The returned value is ignored by onPostExecute.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer s) {
            if (!roadieFounded) {
                Intent intent = new Intent(RoadieSetupActivity.this, NotWorkingActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs after the model is read. It checks whether the connected device is already stored for
     * the logged-in user and chooses between the known-device and new-device screens.
     */
    private class ConnectWithRoadieTask extends AsyncTask<String, Void, String> {
        private boolean isExists;

        @Override
        protected void onPreExecute() {
            isExists = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchingBtn.setText(getResources().getString(R.string.roadie_setup_reading_roadie_parameters));
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<Roadie> roadies = null;
            // With no logged-in user the list stays null, so the device is treated as new.
            if (App.user != null) {
                roadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());
            }
            if (roadies != null) {
                for (int i = 0; i < roadies.size(); i++) {
                    // Matching is a case-insensitive substring test: a stored ID "AB12CD" counts
                    // as a match for a current ID "ab12".
                    if (roadies.get(i).getRoadieID().toLowerCase().contains(CommunicateWithRoadieManager.getInstance().getCurrentRoadieID().toLowerCase()))
                        isExists = true;
                }
            }
            if (!isExists) {
                try {
                    // A 150 ms pause before sending the bonding request to a new device.
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                CommunicateWithRoadieManager.getInstance().writeTransmitBleBondingRequest();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            if (isExists) {
                // Known device: it is loaded as App.roadie, an RD250 model updates the bass-active
                // record, and GetRoadieIDActivity opens without finishing this screen.
                App.roadie = (DatabaseHelper.getInstance().getRoadie(CommunicateWithRoadieManager.getInstance().getCurrentRoadieID()));
                if (App.roadie.getModel().equalsIgnoreCase("RD250")) {
                    DatabaseHelper.getInstance().updateBassIsActive();
                }
                Intent getRoadieIDActivity = new Intent(RoadieSetupActivity.this, GetRoadieIDActivity.class);
                startActivity(getRoadieIDActivity);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                // New device: YouAreAllSetActivity receives the model number read from the device,
                // and this screen is finished.
                Intent roadieNameActivity = new Intent(RoadieSetupActivity.this, YouAreAllSetActivity.class);
                roadieNameActivity.putExtra("roadie", modelNumber);
                startActivity(roadieNameActivity);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,//The request code passed in requestPermissions(android.app.Activity, String[], int)
                                           String permissions[],//The requested permissions. Never null.
                                           int[] grantResults)//The grant results for the corresponding permissions
    {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 0)
            return;

        // Code 13 is recorded as the location permission and code 5 as the Bluetooth permission;
        // only the first result is checked. A grant sets resumeFromPermissionAlert so the next
        // onResume check is skipped, then scanning starts; a denial is only recorded.
        if (requestCode == 13) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                HelperMethods.setUserPropertiesPermission("Location-permission", false);
            else {
                resumeFromPermissionAlert = true;
                HelperMethods.setUserPropertiesPermission("Location-permission", true);
                checkLocationServiceAndStartScanning();
            }
        } else if (requestCode == 5) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                HelperMethods.setUserPropertiesPermission("Bluetooth-permission", false);
            else {
                resumeFromPermissionAlert = true;
                HelperMethods.setUserPropertiesPermission("Bluetooth-permission", true);
                checkLocationServiceAndStartScanning();
            }
        }
    }

    /**
     * Reads parameter 1 from the connected device. On success the "value" field becomes
     * modelNumber and ConnectWithRoadieTask starts; on error nothing changes and the searching
     * indicator stays up.
     */
    public void readRoadieModel() {
        CommunicateWithRoadieManager.getInstance().readRoadieParameters(1, new WriteCommandCompletion() {
            @Override
            public void onFinish(boolean error, HashMap<String, String> fileds) {
                if (!error) {
                    final String modelNumberTmp = fileds.get("value");
                    modelNumber = modelNumberTmp;
                    new ConnectWithRoadieTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }
}
