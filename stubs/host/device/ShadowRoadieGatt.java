/*
 * Answers a linked Roadie2Device's GATT calls with success callbacks posted to the main looper;
 * other links fall to ShadowRoadie1Gatt.
 */
package device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import roadie1.ShadowRoadie1Gatt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The GATT link to the device stand-in (Roadie2Device), as a Robolectric shadow of BluetoothGatt: the
 * device's service with its one characteristic, the MTU it takes, and every write handed to the
 * device, whose replies come back as notifications. Callbacks arrive later on the main looper, one
 * after another, as the phone's Bluetooth stack delivers them; after close() none arrive. The phone has
 * one GATT: a link to another device goes on as the first-generation stand-in's link (ShadowRoadie1Gatt).
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(BluetoothGatt.class)
public class ShadowRoadieGatt extends ShadowRoadie1Gatt {

    private static final Map<String, ShadowRoadieGatt> links = new HashMap<>();

    private Roadie2Device device;
    private BluetoothGattService service;
    private boolean closed;

    /** The link is made (the device took the connection). */
    void attach(Roadie2Device device) {
        if (Roadie2Device.inRange() != device) return;
        this.device = device;
        links.put(device.address, this);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(Roadie2Device.CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(Roadie2Device.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service = new BluetoothGattService(Roadie2Device.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        device.linked(packet -> post(() -> {
            characteristic.setValue(packet);
            getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }));
        post(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The device ends the link (switched off, out of range). */
    static void dropLink(String address) {
        ShadowRoadieGatt link = links.get(address);
        if (link != null) link.disconnect();
    }

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!closed) callback.run();
        });
    }

    @Implementation
    @Override
    protected boolean requestMtu(int mtu) {
        if (device == null) return super.requestMtu(mtu);
        device.mtu = Math.min(mtu, Roadie2Device.MTU);
        post(() -> getGattCallback().onMtuChanged(gatt, device.mtu, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (device == null) return super.discoverServices();
        post(() -> getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        // The service is listed from attach on, before discoverServices, whereas Android lists
        // none until discovery completes.
        return service == null ? super.getServices() : Collections.singletonList(service);
    }

    @Implementation
    @Override
    protected BluetoothGattService getService(UUID uuid) {
        return service != null && service.getUuid().equals(uuid) ? service : null;
    }

    @Implementation
    @Override
    protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Returns true without registering anything, and notifications come whether or not this or
        // the descriptor write enabled them; a real peripheral notifies only once its
        // configuration descriptor is enabled.
        return device != null || super.setCharacteristicNotification(characteristic, enable);
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (device == null) return super.writeDescriptor(descriptor);
        post(() -> getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Unlike Android's BluetoothGatt, nothing checks for a pending operation or the write
        // property; every write succeeds.
        if (device == null) return super.writeCharacteristic(characteristic);
        if (characteristic.getValue() == null) return false;
        byte[] value = characteristic.getValue().clone();
        post(() -> {
            characteristic.setValue(value);
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        device.receive(value);
        return true;
    }

    @Implementation
    @Override
    protected void disconnect() {
        if (device == null) {
            super.disconnect();
            return;
        }
        device.unlinked();
        links.remove(device.address);
        device = null;
        post(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    @Implementation
    @Override
    protected void close() {
        super.close();
        closed = true;
        if (device != null) {
            device.unlinked();
            links.remove(device.address);
            device = null;
        }
    }
}
