package roadie1;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The phone's GATT link to the first-generation Roadie stand-in (Roadie1StandIn): a Robolectric
 * shadow of BluetoothGatt, put in as the base of the phone's one link, ShadowRoadieGatt. A link to the
 * stand-in's address connects once the app's callback is set, discovers three services (the third
 * is the Roadie's, with one characteristic that takes writes and notifies through its configuration
 * descriptor), hands each written frame to the stand-in, completes the write and, while
 * notifications are on, delivers the answer through onCharacteristicChanged. Links to any other
 * address behave as Robolectric's own.
 */
@Implements(BluetoothGatt.class)
public class ShadowRoadie1Gatt extends ShadowBluetoothGatt {

    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @RealObject
    protected BluetoothGatt gatt;
    private List<BluetoothGattService> services;
    private BluetoothGattCharacteristic link;
    private boolean linked, notifying;

    private Roadie1StandIn device() {
        return Roadie1StandIn.at(gatt.getDevice().getAddress());
    }

    @Override
    public void setGattCallback(BluetoothGattCallback callback) {
        super.setGattCallback(callback);
        if (device() != null) connect();
    }

    @Implementation
    @Override
    protected boolean connect() {
        if (device() == null) return super.connect();
        if (!linked) {
            linked = true;
            new Handler(Looper.getMainLooper()).post(() -> getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean discoverServices() {
        if (device() == null) return super.discoverServices();
        BluetoothGattService roadie = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        link = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        link.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        roadie.addCharacteristic(link);
        services = Arrays.asList(
                new BluetoothGattService(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY),
                new BluetoothGattService(UUID.fromString("00001801-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY),
                roadie);
        getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        return true;
    }

    @Implementation
    @Override
    protected List<BluetoothGattService> getServices() {
        return services != null ? services : super.getServices();
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (services != null && CONFIG.equals(descriptor.getUuid())) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
        return super.writeDescriptor(descriptor);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        Roadie1StandIn device = device();
        if (device == null || characteristic != link) return super.writeCharacteristic(characteristic);
        byte[] answer = device.answer(characteristic.getValue());
        if (answer != null && notifying) {
            link.setValue(answer);
            getGattCallback().onCharacteristicChanged(gatt, link, answer);
        }
        getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        return true;
    }
}
