package roadie1;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the first-generation Roadie, the tuner device that turns a peg, which can't be had
 * here. It advertises as "Roadie" and plays the device's side of the app's frames (20 bytes, AB BA,
 * the command letter at [2], numbers high byte first) over the GATT link of ShadowRoadie1Gatt,
 * answering each command from its plain state:
 * 'H' buttons, over-current, charger and battery; 'S' the last measured frequency, the peg's
 * position since the last reset, speed, reached and the tuner state (the controller mode, 5 or 6
 * while the wind or unwind button is held); 'F' a flash slot (0 firmware version, 2 serial number,
 * 21 low battery blink level, others as written by 'f'); 'E' the challenge as it came, as it holds
 * no key. 'C' (controller), 'M' (motor brake), 'L' (LED) and 'B' (beep) change its state and have no
 * answer. The motor turns the peg on each sensor read, at most STEP degrees: towards the target
 * position in mode 1, by the angle the measured frequency is off at the given slope in mode 2, at
 * the free wind speed in mode 4; mode 0 and the brake stop it.
 */
public class Roadie1StandIn {

    public static final String ADDRESS = "52:31:00:00:10:01";
    static final float STEP = 30;

    private static Roadie1StandIn device;

    // Flash slots, each value 4 bytes a number
    private final byte[][] flash = new byte[32][];
    // Hardware: buttons, over-current, charger, the battery's reading (157: 4.0 V)
    private boolean windButton, unwindButton, overCurrent, charger;
    private int batteryAdc = 157;
    // Motor: the peg's angle, the angle position 0 stands for, and where the motor is going
    private float angle, origin, goal, windSpeed, speed;
    private int mode;
    private byte brake;
    private float targetHz, measuredHz;
    private final int[] led = new int[3];
    private float beepHz;

    private Roadie1StandIn() {
        flash[0] = ByteBuffer.allocate(4).putFloat(4100f).array();
        flash[2] = new byte[]{0x52, 0x31, 0x30, 0x30, 0x00, 0x00, 0x10, 0x01};
        flash[21] = ByteBuffer.allocate(4).putFloat(3.5f).array();
    }

    /** Switches a new stand-in on beside the phone: it advertises, and running scans see it. */
    public static Roadie1StandIn inRange() {
        device = new Roadie1StandIn();
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(ADDRESS);
        shadowOf(bluetoothDevice).setName("Roadie");
        // Flags, then manufacturer data carrying the address reversed at bytes 7..12, then the name
        byte[] record = new byte[]{2, 1, 6, 9, (byte) 0xFF, 0x59, 0x00, 1, 0x10, 0, 0, 0x31, 0x52,
                7, 9, 'R', 'o', 'a', 'd', 'i', 'e'};
        ScanResult result = new ScanResult(bluetoothDevice, ScanRecord.parseFromBytes(record), -50, System.nanoTime());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return device;
    }

    /** The stand-in at this address, or null. */
    public static Roadie1StandIn at(String address) {
        return ADDRESS.equals(address) ? device : null;
    }

    /** Takes a frame the app wrote; returns the answer frame, or null for commands without one. */
    synchronized byte[] answer(byte[] frame) {
        byte[] reply = new byte[20];
        System.arraycopy(frame, 0, reply, 0, 3);
        switch (frame[2]) {
            case 'H':
                reply[3] = flag(windButton);
                reply[4] = flag(unwindButton);
                reply[6] = flag(overCurrent);
                reply[7] = flag(charger);
                reply[8] = (byte) batteryAdc;
                return reply;
            case 'S':
                turn();
                put(reply, 3, 3, Math.round(measuredHz * 100));
                put(reply, 6, 3, Math.round((angle - origin) * 100));
                put(reply, 9, 2, Math.round(speed * 10));
                reply[14] = flag(angle == goal);
                reply[15] = (byte) (windButton ? 5 : unwindButton ? 6 : mode);
                return reply;
            case 'F':
                reply[3] = frame[3];
                byte[] value = flash[frame[3] & 31];
                if (value != null) System.arraycopy(value, 0, reply, 4, value.length);
                return reply;
            case 'f':
                flash[frame[3] & 31] = Arrays.copyOfRange(frame, 4, 8);
                return null;
            case 'E':
                System.arraycopy(frame, 3, reply, 3, 16);
                return reply;
            case 'C':
                control(frame);
                return null;
            case 'M':
                brake = frame[3];
                goal = angle;
                windSpeed = 0;
                mode = 0;
                return null;
            case 'L':
                for (int i = 0; i < 3; i++) led[i] = frame[3 + i] & 0xFF;
                return null;
            case 'B':
                beepHz = get(frame, 3, 3) / 10f;
                return null;
            default:
                return null;
        }
    }

    private void control(byte[] frame) {
        if (frame[3] != 2) measuredHz = 0;
        mode = frame[3];
        float first = get(frame, 4, 3) / 100f, second = get(frame, 7, 3) / 100f, third = get(frame, 10, 3) / 100f;
        boolean reset = frame[13] != 0;
        for (int i = 0; i < 3; i++) led[i] = frame[14 + i] & 0xFF;
        windSpeed = 0;
        if (reset) origin = angle;
        switch (mode) {
            case 1: // position: first is the target in degrees from position 0
                goal = reset ? angle : origin + first;
                break;
            case 2: // tuning: first the target Hz, second the measured Hz, third the slope in Hz per
                // radian; a move starts on the first measure and on each reset, later measures only update it
                targetHz = first;
                if (second > 0 && third != 0 && (reset || measuredHz == 0)) {
                    goal = angle + (float) Math.toDegrees((first - second) / third);
                }
                measuredHz = second;
                break;
            case 4: // free wind at this speed
                windSpeed = first;
                goal = angle;
                break;
            default:
                goal = angle;
        }
    }

    private void turn() {
        float before = angle;
        if (mode == 4) {
            angle += windSpeed;
            goal = angle;
        } else {
            angle += Math.max(-STEP, Math.min(STEP, goal - angle));
        }
        speed = angle - before;
    }

    /** The peg's angle in degrees, which sets the pitch of the string it turns. */
    public synchronized float pegAngle() {
        return angle;
    }

    public synchronized int mode() {
        return mode;
    }

    /** The frequency the last tuning command aimed at. */
    public synchronized float targetHz() {
        return targetHz;
    }

    public synchronized float windSpeed() {
        return windSpeed;
    }

    public synchronized byte brake() {
        return brake;
    }

    public synchronized int[] led() {
        return led.clone();
    }

    private static byte flag(boolean on) {
        return (byte) (on ? 1 : 0);
    }

    private static void put(byte[] frame, int offset, int count, long value) {
        for (int i = count - 1; i >= 0; i--, value >>= 8) frame[offset + i] = (byte) value;
    }

    private static int get(byte[] frame, int offset, int count) {
        int value = frame[offset];
        for (int i = 1; i < count; i++) value = (value << 8) | (frame[offset + i] & 0xFF);
        return value;
    }
}
