/*
 * Holds a single Bluetooth LE GATT connection and reports its events to one delegate. initialize
 * must run first to get the adapter. connect opens the GATT link and marks the status as
 * connecting. When the link comes up it requests a 517-byte MTU, and onMtuChanged stores the
 * negotiated size, marks the status connected, tells the delegate, waits 800 ms and starts service
 * discovery. When discovery succeeds, notifications are enabled on the device characteristic.
 * After that, writeCommand sends bytes and replies arrive through onCharacteristicChanged. The
 * connection status lives in the repository's static field, and disconnect resets it along with
 * the firmware-update flags.
 */
package com.branotor.roadie.roadie2.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;

import java.lang.reflect.Method;
import java.util.UUID;

public class BleCommunicateWithRoadieDriver implements CommunicateWithRoadieInterface {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static BleCommunicateWithRoadieDriver sharedInstance;

    private final String TAG = "BLE_DRIVER";

    private Context context;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattService bleGattService;
    /**
     * Replaced on every connect call; all GATT events go to this one receiver.
     */
    private CommunicateWithRoadieDelegate delegate;

    /**
     * Read from the device at connect and handed to the delegate once the MTU is negotiated.
     */
    private String roadieName;

    public static BleCommunicateWithRoadieDriver getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BleCommunicateWithRoadieDriver();
        }
        return sharedInstance;
    }

    /**
     * Must succeed before connect: it stores the context used by connectGatt and returns false if
     * the Bluetooth manager or adapter is unavailable. The manager is cached, but the adapter is
     * fetched again on each call.
     */
    public boolean initialize(Context context) {
        this.context = context;
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.d(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public void connect(String address, CommunicateWithRoadieDelegate delegate) {

        // Set before the checks below, so a connect that is rejected still replaces the delegate.
        this.delegate = delegate;

        if (mBluetoothAdapter == null || address == null) {
            Log.d(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return;
        }

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.d(TAG, "Device not found.  Unable to connect.");
            return;
        }


        // The connectGatt overload that takes a transport exists only from API 23, and
        // TRANSPORT_LE keeps dual-mode devices on LE.
        if (Build.VERSION.SDK_INT < 23) {
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
        } else {
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        }

        // Clears the system's cached service table through a hidden refresh method, so the
        // discovery that follows reads the device's current services.
        refreshDeviceCache(mBluetoothGatt);

        // The status stays connecting until the MTU exchange completes.
        CommunicateWithRoadieRepository.setConnectionStatus(CommunicateWithRoadieManager.ConnectionStatus.STATE_CONNECTING);
        roadieName = device.getName();
    }

    public void disconnect() {
        // Without an open GATT client this returns early and leaves the status and delegate
        // untouched.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.d(TAG, "BluetoothAdapter not initialized");
            return;
        }
        Keys.new_firmware_update = false;
        Keys.new_firmware_version = "";
        CommunicateWithRoadieRepository.setConnectionStatus(CommunicateWithRoadieManager.ConnectionStatus.STATE_DISCONNECTED);
        mBluetoothGatt.disconnect();
        // close releases the client, and nulling both references makes the next connection and
        // writeCommand look up the service again.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        bleGattService = null;

        if (delegate != null) {
            // 0 is the value of BluetoothProfile.STATE_DISCONNECTED.
            delegate.onConnectionStateChange(0);
        }
    }

    private final BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        LogsManager.print(TAG, "BluetoothProfile.STATE_CONNECTED");
                        // The connection is reported to the delegate only in onMtuChanged, after
                        // the device answers this MTU request.
                        gatt.requestMtu(517);

                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        LogsManager.print(TAG, "BluetoothProfile.STATE_DISCONNECTED");
                        // A link dropped from the device side runs the same cleanup as a local
                        // disconnect.
                        disconnect();
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);

                    // Stores the negotiated MTU unchanged; for example, a device that accepts 247
                    // gives a packet length of 247.
                    CommunicateWithRoadieManager.getInstance().setPacketLength(mtu);

                    // The status argument is not checked, so the connection is reported whatever
                    // the MTU exchange returned.
                    CommunicateWithRoadieRepository.setConnectionStatus(CommunicateWithRoadieManager.ConnectionStatus.STATE_CONNECTED);
                    if (delegate != null) {
                        delegate.setRoadieName(roadieName);
                        delegate.onConnectionStateChange(BluetoothProfile.STATE_CONNECTED);
                    }

                    // Attempts to discover services after successful connection.
                    try {
                        // Blocks the callback thread for 800 ms before discovery starts.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    gatt.discoverServices();
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    if (delegate != null) {
                        // Reports the bytes that writeCommand placed on the characteristic.
                        delegate.onWritingCommandCompletedWithoutWaitingRoadieResponse(characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    if (delegate != null) {
                        // Notifications from the device carry its reply bytes.
                        delegate.onWritingCommandCompletedAndWaitingRoadieResponse(characteristic.getValue());
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);

                    if (delegate != null) {
                        // The only descriptor written here is the notification descriptor, so this
                        // marks notifications as enabled.
                        delegate.setNotificationDone();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (delegate != null) {
                        // The delegate learns the status before notifications are enabled, whether
                        // or not discovery succeeded.
                        delegate.onServicesDiscovered(status);
                    }

                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        setCharacteristicNotification();
                    } else {
                        Log.d(TAG, "onServicesDiscovered - " + status);
                    }
                }
            };


    /**
     * A missing service, characteristic or descriptor makes the chain throw a
     * NullPointerException, which is logged and leaves notifications off.
     */
    public void setCharacteristicNotification() {
        UUID uuidDescriptor = UUID.fromString(BLEConnect.UPDATE_NOTIFICATION_DESCRIPTOR_UUID);

        try {
            BluetoothGattCharacteristic characteristic = mBluetoothGatt.getService(UUID.fromString(BLEConnect.ROADIE_SERVICE_UUID)).getCharacteristic(UUID.fromString(BLEConnect.ROADIE_CHAR_UUID));
            // Writes of this characteristic no longer wait for an acknowledgment from the device.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // This only routes notifications locally; the descriptor write below asks the device
            // to send them.
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuidDescriptor);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        } catch (NullPointerException e) {
            Log.d(TAG, "NULL FROM INSIDE SET CHARACTERISTIC NOTIFICATION");
        }
    }

    public void writeCommand(byte[] data) {

        // The service is looked up once per connection and cached until disconnect clears it.
        if (bleGattService == null) {
            bleGattService = mBluetoothGatt.getService(UUID.fromString(BLEConnect.ROADIE_SERVICE_UUID));
        }

        if (bleGattService != null) {
            BluetoothGattCharacteristic characteristic = bleGattService.getCharacteristic(UUID.fromString(BLEConnect.ROADIE_CHAR_UUID));
            characteristic.setValue(data);
            // false means the write was not queued, for example while another GATT operation is
            // still in flight, and the delegate is told.
            if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
                LogsManager.print(TAG, "writeCommand ERROR !!!!!!");
                if (delegate != null) {
                    delegate.onWritingCommandWithError();
                }
            }
        }
    }

    public void refreshDeviceCache() {
        refreshDeviceCache(mBluetoothGatt);
    }

    /**
     * Calls BluetoothGatt's hidden refresh method by reflection; any exception, including a
     * missing method or a null gatt, is logged and gives false.
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                return (boolean) localMethod.invoke(gatt);
            }
        } catch (Exception localException) {
            Log.e(TAG, "An exception occurred while refreshing device");
        }
        return false;
    }

}
