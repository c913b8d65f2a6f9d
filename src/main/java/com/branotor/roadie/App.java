/*
 * Fills the process-wide static fields when the application starts, before any screen or service
 * is created. onCreate first stores the application context and the Bluetooth adapter, then loads
 * or creates a per-install id, then starts the third-party SDKs, and finally builds the two
 * managers. BillingService builds its billing client from applicationContext, so it can only be
 * created after this onCreate has run. The other static fields start at their declared defaults
 * and are only read and written by other code; nothing here synchronizes access to them.
 */
package com.branotor.roadie;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.branotor.roadie.roadie1.ble.BluetoothLe_Service;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemManager;
import com.branotor.roadie.roadie2.sync.SyncWithRoadieManager;
import com.facebook.FacebookSdk;
import com.onesignal.OneSignal;
import com.parse.Parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The Application: holds the state that the screens share and sets it up before any of them runs.
 */
public class App extends Application {

    /**
     * Null until onCreate runs; BillingService's constructor reads it, so
     * BillingService.getInstance must not be called earlier.
     */
    public static Context applicationContext;
    public static Activity mainActivity;
    public static User user;
    public static Roadie roadie;
    /** This phone's id as a source of changes; kept across starts. */
    public static String uuid;
    /**
     * Null on a device without a BluetoothManager; BluetoothLe_Service.connect then returns false
     * instead of opening a link.
     */
    public static BluetoothAdapter mBluetoothAdapter;
    public static ArrayList<Parameter> parametersList = new ArrayList<>();
    /** Note index in the octave to its name; only the naturals have one. */
    public static final Map<Integer, String> notesMapping = new HashMap<>();
    static {
        // Only seven of the twelve indexes have an entry, so a lookup for any other index returns
        // null: get(9) gives "A", while get(10) gives null.
        notesMapping.put(0, "C");
        notesMapping.put(2, "D");
        notesMapping.put(4, "E");
        notesMapping.put(5, "F");
        notesMapping.put(7, "G");
        notesMapping.put(9, "A");
        notesMapping.put(11, "B");
    }

    public static boolean FORCED_APP_UPDATE = false;
    public static boolean FORCED_FIRMWARE_UPDATE = false;
    public static final String MANUAL_TUNER_INSTRUMENT_NAME = "Manual Tuner";
    public static boolean MANUAL_TUNER_USED = false;
    public static String applicationFolderPath;
    public static boolean oldSync = false;
    public static int numberOfInstrument = 0;
    public static boolean SCANNING = false;
    public static boolean needLocation = false;
    /** When a command was sent, in milliseconds; 0 when none waits. */
    public static long currentTime = 0;
    public static boolean RUN_FIX_TUNING_ID_CONVERSION_TABLE = false;
    public static boolean didShowRoadie1DeprecationMessage = false;
    public static final String HUAWEI = "huawei";
    public static String manufacturer = "";

    // The add-instrument wizard's choices.
    public static int selectedInstrumentId;
    public static InstrumentType selectedInstrumentType;
    public static int selectedStringCount;
    public static int selectedBrandId;
    public static Brand selectedBrand;
    public static InstrumentTypeFamily customInstrumentTypeFamily;
    public static InstrumentType customInstrumentType;
    public static Brand customBrand;
    public static Model customModel;
    public static ArrayList<Note> customNotes;
    public static boolean isCustomType = false;
    public static boolean isCustomBrand = false;
    public static boolean isCustomStrings = false;

    /**
     * Null until the end of onCreate.
     */
    public static FeedbackSystemManager feedbackSystemManager;
    /** The first-generation device's link, set by R1CommunicationManager once bound. */
    public static BluetoothLe_Service r1BluetoothService;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService can return null when the service is absent, so the adapter falls back
        // to null rather than throwing.
        mBluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;

        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences settings = getSharedPreferences("app", 0);
        uuid = settings.getString("uuid", null);
        // On the first start there is no stored id, so a random one is made and saved. apply()
        // writes in the background, and later starts read the saved value, so the id stays the
        // same until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            settings.edit().putString("uuid", uuid).apply();
        }

        // The check skips initialising the SDK a second time when it is already set up.
        if (!FacebookSdk.isInitialized()) {
            Log.d("FACEBOOK_SDK", "Facebook not initialized, now doing that");
            FacebookSdk.sdkInitialize(this);
        }

        // The Parse SDK requires the local datastore to be enabled before initialize is called, so
        // these two lines must stay in this order.
        Parse.enableLocalDatastore(this);
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
        Amplitude.getInstance().initialize(this, "YOUR_AMPLITUDE_API_KEY");

        // Both register their receivers here, for the life of the app. The sync manager is reached
        // through its static methods; this is its one instance.
        feedbackSystemManager = new FeedbackSystemManager(this);
        new SyncWithRoadieManager(this);
    }
}
