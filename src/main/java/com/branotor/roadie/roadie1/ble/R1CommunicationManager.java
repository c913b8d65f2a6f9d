package com.branotor.roadie.roadie1.ble;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.tuner.Tuner_Activity;

import java.util.LinkedList;

/**
 * Entry point to the first generation Roadie: binds BluetoothLe_Service (kept in
 * App.r1BluetoothService) and sends frames one at a time, as the link takes one write at a time.
 */
public class R1CommunicationManager {

    public static boolean mConnected = false;

    /**
     * Frames waiting for the pending write to complete, in the order they were given.
     */
    private static final LinkedList<byte[]> pendingWrites = new LinkedList<byte[]>();
    private static String roadieAddress;

    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            App.r1BluetoothService = ((BluetoothLe_Service.LocalBinder) service).getService();
            App.r1BluetoothService.connect(roadieAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            App.r1BluetoothService = null;
        }
    };

    /**
     * Connects to the Roadie at address, binding the service first if it is not bound yet.
     */
    public static void connect(String address) {
        roadieAddress = address;
        if (App.r1BluetoothService != null) {
            App.r1BluetoothService.connect(address);
        } else {
            Intent gattServiceIntent = new Intent(App.applicationContext, BluetoothLe_Service.class);
            App.applicationContext.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Sends the frame now, or after the frames before it once the pending write completes.
     */
    public static synchronized void writeCharacteristic(byte[] value) {
        pendingWrites.add(value);
        writePendingCharacteristics();
    }

    /**
     * Called when a write completes.
     */
    static synchronized void writePendingCharacteristics() {
        while (!Tuner_Activity.busyWriting && !pendingWrites.isEmpty()) {
            BluetoothLe_Service service = App.r1BluetoothService;
            if (service == null) {
                Helper_Methods.Log("BLE", "NULL from writeCharacteristic");
                break;
            }
            try {
                service.writeBLECharacteristic(pendingWrites.poll());
            } catch (NullPointerException e) {
                Helper_Methods.Log("BLE", "NULL from writeCharacteristic");
            }
        }
    }

    static synchronized void clearPendingWrites() {
        pendingWrites.clear();
    }
}
