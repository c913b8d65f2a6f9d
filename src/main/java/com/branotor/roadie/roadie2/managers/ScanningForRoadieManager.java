/*
 * Scans for Bluetooth LE advertisements and acts on the first Roadie-related device it sees. A
 * public startScan overload stores the delegate, the adding-new flag and the model filter in
 * static fields. startScan() then resets the per-scan state and starts an unfiltered scan whose
 * results reach checkDevice through scanCallback. checkDevice handles a device in firmware-update
 * (DFU) mode, applies the model filter, then does one of three things: hands the ID to the
 * delegate when adding a Roadie, connects a device named "Roadie" as a Roadie 1, or connects a
 * Roadie 2 owned by the logged-in user. All state is static and shared by every caller, so a new
 * startScan call replaces the previous delegate and filter.
 */
package com.branotor.roadie.roadie2.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie2.activities.UpdateFirmwareActivity;
import com.branotor.roadie.roadie2.ble.BLEConnect;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.interfaces.ScanningForRoadieDelegate;
import com.branotor.roadie.roadie2.ota.DFUConnect;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class ScanningForRoadieManager {
    private static final String TAG = "scanning-for-roadie";

    private static ScanningForRoadieDelegate delegate;
    private static boolean addingNewRoadie;
    private static ArrayList<String> roadieModelsFilter;
    private static ArrayList<Roadie> userRoadies;

    private static BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            if (bluetoothDevice.getName() != null) {
                App.needLocation = false;
                checkDevice(bluetoothDevice, bytes);
            }
        }
    };

    /**
     * Receives results from the BluetoothLeScanner scan started by startScan(). Any result, even
     * one without a scan record, clears App.needLocation. Only results that carry a record reach
     * checkDevice, because the raw advertisement bytes are needed to read the Roadie ID.
     */
    private static ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            App.needLocation = false;
            if (result.getScanRecord() != null) {
                checkDevice(result.getDevice(), result.getScanRecord().getBytes());
            }
        }
    };

    /**
     * Returns null when the platform reports no Bluetooth adapter, so every caller simply does
     * nothing. Otherwise it returns the adapter held in App rather than the one just queried.
     */
    private static BluetoothAdapter getBluetoothDefaultAdapter() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Log.e(TAG, "BluetoothAdapter is null");
            return null;
        }

        return App.mBluetoothAdapter;
    }

    /**
     * Plain scan: not adding a new Roadie and no model filter, so only a device named "Roadie" or
     * one of the user's own Roadies triggers a connection.
     */
    public static void startScan(ScanningForRoadieDelegate _delegate) {
        delegate = _delegate;
        addingNewRoadie = false;
        roadieModelsFilter = null;
        startScan();
    }

    public static void startScan(ScanningForRoadieDelegate _delegate, boolean _addingNewRoadie, ArrayList<String> _roadieModelsFilter) {
        delegate = _delegate;
        addingNewRoadie = _addingNewRoadie;
        roadieModelsFilter = _roadieModelsFilter;
        startScan();
    }

    /**
     * Starts scanning only when neither a Roadie 2 nor a Roadie 1 connection is open. If one is
     * open, the call does nothing, but the delegate and filter set by the overloads stay replaced.
     */
    public static void startScan() {
        if (CommunicateWithRoadieManager.getInstance().roadieIsNotConnected() && !R1CommunicationManager.mConnected) {
            DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, null);
            // The owned-Roadie list is reloaded for each scan, so isMyRoadie uses the current
            // user's Roadies. With no logged-in user the list is null and no owned Roadie can
            // match.
            userRoadies = getLoggedUserRoadies();
            // Both found flags are cleared so the new scan can act on a device again; checkDevice
            // sets them to ignore results that keep arriving after the first match.
            isDfuDeviceFound = false;
            isRoadieDeviceFound = false;
            startScan(scanCallback);
        }
    }

    private static void startScan(ScanCallback _callback) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "BluetoothLeScanner is null");
            return;
        }

        // No filters or settings are passed, so every advertising device nearby is reported to the
        // callback and filtering is left to checkDevice.
        bluetoothLeScanner.startScan(_callback);
    }

    private static void startScan(BluetoothAdapter.LeScanCallback _callback) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        mBluetoothAdapter.startLeScan(_callback);
    }

    /**
     * Stops only the BluetoothLeScanner scan tied to scanCallback; checkDevice calls this as soon
     * as it picks a device.
     */
    public static void stopScan() {
        System.out.println("##### stopScan #####");

        stopScan(scanCallback);
    }

    private static void stopScan(ScanCallback _callback) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            Log.e(TAG, "BluetoothLeScanner is null");
            return;
        }

        bluetoothLeScanner.stopScan(_callback);
    }

    private static void stopScan(BluetoothAdapter.LeScanCallback _callback) {
        BluetoothAdapter mBluetoothAdapter = getBluetoothDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(_callback);
    }

    private static boolean isDfuDeviceFound = false;
    private static boolean isRoadieDeviceFound = false;

    /**
     * Runs once per scan result. The DFU step and the model filter both work on the hex form of
     * the whole scan record.
     */
    private static void checkDevice(BluetoothDevice bluetoothDevice, byte[] scanRecord) {
        if (bluetoothDevice == null) {
            return;
        }

        // Once a device has been chosen, results that are still queued before the scan stops are
        // dropped here.
        if (isRoadieDeviceFound) {
            return;
        }

        String scanRecordHex = HelperMethods.bytesToHex(scanRecord);
        String advertisedRoadieID = HelperMethods.getRoadieID(scanRecordHex);

        // DFU handling runs at most once per scan session. It stops the scan, but execution then
        // falls through to the filter and connection branches for the same device.
        if (DFUConnect.isDFURoadie(scanRecordHex) && !isDfuDeviceFound) {
            isDfuDeviceFound = true;
            System.out.println("##### DFU #####");
            stopScan();  
            // On any screen except UpdateFirmwareActivity, the app broadcasts
            // DETECT_ROADIE_DFU_MODE and starts uploading firmware to the device's address. On
            // that screen, only the scan is stopped.
            if (App.mainActivity.getClass() != UpdateFirmwareActivity.class) {
                Intent intent = new Intent(NotificationsManager.DETECT_ROADIE_DFU_MODE);
                App.applicationContext.sendBroadcast(intent);
                DFUConnect.isDFUMode = true;
                DFUConnect.uploadingFirmware(bluetoothDevice.getAddress());
            }
        }

        // Skip devices that don't match the model the user picked
        if (roadieModelsFilter != null && roadieModelsFilter.size() > 0) {
            // A filter without "R100" requires the Roadie 2 service UUID filter string to appear
            // in the hex record, compared case-insensitively.
            if (!roadieModelsFilter.contains("R100") && !scanRecordHex.toLowerCase().contains(BLEConnect.ROADIE2_SERVICE_UUID_FILTER.toLowerCase())) {
                System.out.println("Click on Roadie2 or Roadie Bass but find another device");
                return;
            }

            // A filter containing "R100" rejects devices named anything other than "Roadie". For
            // example, "Speaker" is rejected and "Roadie" passes; a device with no name also
            // passes.
            if (roadieModelsFilter.contains("R100") && (bluetoothDevice.getName() != null && !bluetoothDevice.getName().equals("Roadie"))) {
                System.out.println("Click on Roadie1 but find another device");
                return;
            }
        }

        // The advertised ID goes through reverseRoadieID. The result is what the delegate receives
        // and what isMyRoadie and the database lookup use.
        String recognizedRoadieID = HelperMethods.reverseRoadieID(advertisedRoadieID);

        // When adding a new Roadie, the first device that passes the filter is taken, whatever its
        // name or owner.
        if (addingNewRoadie) {
            isRoadieDeviceFound = true;
            stopScan();  
            if (delegate != null) {
                delegate.onScanFinish(recognizedRoadieID);
            }
        } else if (bluetoothDevice.getName() != null && bluetoothDevice.getName().compareTo("Roadie") == 0) {

            // A device named exactly "Roadie" is handled as a Roadie 1: the flag is saved and the
            // Roadie 1 manager connects to its address.
            isRoadieDeviceFound = true;
            stopScan();  
            AmplitudeEventsManager.bleDiscoverRoadie("RD100");
            SharedPreferencesManager.saveHaveRoadie1Flag(true);
            R1CommunicationManager.connect(bluetoothDevice.getAddress());

        } else if(isMyRoadie(recognizedRoadieID)) {
            // A user-owned Roadie 2. App.roadie is loaded from the database and may be null, so
            // the analytics and OneSignal tag are guarded by null checks. The connection is
            // started with the ID either way.
            isRoadieDeviceFound = true;
            stopScan();
            App.roadie = DatabaseHelper.getInstance().getRoadie(recognizedRoadieID);
            if (App.roadie != null && App.roadie.getModel() != null && !App.roadie.getModel().isEmpty()) {
                AmplitudeEventsManager.bleDiscoverRoadie(App.roadie.getModel());
            }
            CommunicateWithRoadieManager.getInstance().connect(recognizedRoadieID, false);
            if (App.roadie != null && App.roadie.getModel() != null && App.roadie.getFirmwareVersion() != null) {
                OneSignal.getUser().addTag(App.roadie.getModel(), App.roadie.getFirmwareVersion());
            }
            // Any exception from building or logging this event is printed, so checkDevice still
            // returns normally after the connection has been started.
            try {
                Bundle param = new Bundle();
                param.putString("ModelNumber", App.roadie.getModel());
                AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
                logger.logEvent("Roadie-Connected", param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static ArrayList<Roadie> getLoggedUserRoadies() {
        ArrayList<Roadie> roadies = null;
        if (App.user != null) {
            roadies = DatabaseHelper.getInstance().getRoadies(App.user.getUserID());
        }
        return roadies;
    }

    /**
     * Matches when a stored Roadie ID contains the given ID as a case-insensitive substring. For
     * example, stored "AA:BB:CC" with macID "bb:cc" matches.
     */
    private static boolean isMyRoadie(String macID) {
        if (userRoadies != null) {
            for (int i=0; i<userRoadies.size(); i++) {
                if (userRoadies.get(i).getRoadieID().toLowerCase().contains(macID.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
