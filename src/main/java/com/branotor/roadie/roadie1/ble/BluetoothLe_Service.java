package com.branotor.roadie.roadie1.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.tuner.Tuner_Activity;
import com.branotor.roadie.roadie2.ble.BLEConnect;

import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT link to the first generation Roadie and reports it through broadcasts:
 * ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED and
 * ACTION_DATA_AVAILABLE, whose byte[] extra is keyed by the action itself. The Roadie's service is
 * the third one discovered; its notifying characteristic carries the replies and its writable
 * characteristic (possibly the same one) takes the frames. Tuner_Activity.busyWriting is true from
 * a write until its completion callback.
 */
public class BluetoothLe_Service extends Service {

    private static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";

    private static final String TAG = "BLE";
    private static final int ROADIE_SERVICE_INDEX = 2;

    /**
     * Static, as setCharacteristicNotification is called without an instance.
     */
    private static BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        BluetoothLe_Service getService() {
            return BluetoothLe_Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Helper_Methods.Log(TAG, "Connected to GATT server");
                R1CommunicationManager.mConnected = true;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Helper_Methods.Log(TAG, "Disconnected from GATT server");
                R1CommunicationManager.mConnected = false;
                // Nothing written before the drop will complete.
                R1CommunicationManager.clearPendingWrites();
                Tuner_Activity.busyWriting = false;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Helper_Methods.Log(TAG, "onServicesDiscovered - " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Tuner_Activity.busyWriting = false;
            // Notifications are on: reading the firmware version starts the replies chain
            // (firmware version, serial number, authenticity challenge).
            R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitReadFlash(0));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Tuner_Activity.busyWriting = false;
            R1CommunicationManager.writePendingCharacteristics();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            intent.putExtra(ACTION_DATA_AVAILABLE, characteristic.getValue());
            sendBroadcast(intent);
        }
    };

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Reconnects the existing link when the address is the one already used; otherwise opens a
     * new one. Returns false without a Bluetooth adapter or address.
     */
    public boolean connect(final String address) {
        BluetoothAdapter bluetoothAdapter = App.mBluetoothAdapter;
        if (bluetoothAdapter == null || address == null) {
            Helper_Methods.Log(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            Helper_Methods.Log(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            return mBluetoothGatt.connect();
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothGatt != null)
            mBluetoothGatt.close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * The services found by the last discovery; null before any link.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Writes the frame to the Roadie's writable characteristic. Throws NullPointerException when
     * there is no link, which the callers catch.
     */
    public void writeBLECharacteristic(byte[] value) {
        BluetoothGattCharacteristic characteristic = getRoadieCharacteristic(
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        characteristic.setValue(value);
        // Set before the write, as the completion may be reported before writeCharacteristic returns.
        Tuner_Activity.busyWriting = true;
        if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
            Helper_Methods.Log(TAG, "writeBLECharacteristic failed");
            Tuner_Activity.busyWriting = false;
        }
    }

    /**
     * Turns the replies' notifications on, locally and through the characteristic's configuration
     * descriptor; the descriptor write ends in onDescriptorWrite.
     */
    public static void setCharacteristicNotification() {
        try {
            BluetoothGattCharacteristic characteristic = getRoadieCharacteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BLEConnect.UPDATE_NOTIFICATION_DESCRIPTOR_UUID));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            Tuner_Activity.busyWriting = true;
            if (!mBluetoothGatt.writeDescriptor(descriptor))
                Tuner_Activity.busyWriting = false;
        } catch (NullPointerException e) {
            Helper_Methods.Log(TAG, "NULL FROM INSIDE SET CHARACTERISTIC NOTIFICATION");
        }
    }

    /**
     * The first characteristic of the Roadie's service having one of the given properties; null
     * when there is none or the services are not discovered yet.
     */
    private static BluetoothGattCharacteristic getRoadieCharacteristic(int properties) {
        List<BluetoothGattService> services = mBluetoothGatt.getServices();
        if (services.size() <= ROADIE_SERVICE_INDEX)
            return null;
        for (BluetoothGattCharacteristic characteristic : services.get(ROADIE_SERVICE_INDEX).getCharacteristics()) {
            if ((characteristic.getProperties() & properties) != 0)
                return characteristic;
        }
        return null;
    }
}
