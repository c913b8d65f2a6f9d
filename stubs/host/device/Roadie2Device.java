/*
 * Simulates the tuner for Robolectric tests through shadows of the Android Bluetooth classes.
 * comeInRange sets the shared static inRange, gives the shadow LE scanner an advertisement, and
 * installs a GATT interceptor that attaches this object to ShadowRoadieGatt. After linked supplies
 * a notifier, receive joins written packets into whole frames, command dispatches each one against
 * the plain fields, and reply cuts the answers into packets of mtu - 3 bytes. The static dfu
 * method uses the same inRange device.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for a second-generation tuner device (the app's roadie2/ble protocol, see DEVICE.md). It
 * advertises, takes the GATT link through ShadowRoadieGatt, and answers each command frame from the
 * plain state it keeps: parameters, battery, the bonding answer its user gives, the last-sync date,
 * its own families, types, tunings, instruments and strings with the ids it allocates, the
 * instrument order, and its activity, tuning and RD300 logs. Frames are AB BA, then the command
 * letters; numbers are high byte first unless a command says otherwise.
 */
public class Roadie2Device {

    public static final UUID SERVICE = UUID.fromString("43831523-6993-4d4c-a968-f0f837797b6c");
    public static final UUID CHARACTERISTIC = UUID.fromString("43831524-6993-4d4c-a968-f0f837797b6c");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The largest ATT MTU the device takes. */
    static final int MTU = 247;
    /** Ids it gives to families, types and tunings made by the user (its own are below). */
    private static final int FIRST_USER_ID = 100, LAST_USER_ID = 127;
    private static final byte MEMORY_FULL = (byte) 0xFE;
    public static final int BOND_YES = 1, BOND_NO = 0, BOND_TIMEOUT = 0xFF;

    private static Roadie2Device inRange;

    public final String address;
    public final String model;
    public String name;
    public String firmware = "1.0.1";
    public int hardware = 2;
    /** Parameter 6: the user settings, one byte each (beep, vibration, left hand, ...). */
    public byte[] settings = {1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0};
    public int batteryTenthsOfVolt = 39;
    /** What the person at the device answers to a bonding request, bondingDelayMs after it. */
    public int bondingAnswer = BOND_YES;
    public long bondingDelayMs = 1000;
    /** Year (from 2000), month, day, hour, minute, second of the last sync; year 0 is never. */
    public int[] lastSync = {0, 1, 1, 0, 0, 0};
    public int syncStatus;
    /** True from the sync date written by a sync until its status 0: parameter writes then get no reply. */
    private boolean inSync;
    public boolean logging;
    public int forcedScreen = -1, forcedInstrument = -1;
    public int mtu = 23;
    /** How long the bootloader takes to receive a firmware image, as a device's upload takes. */
    public static final long UPLOAD_MS = 8000;
    private float uploadSpeed;

    public final Map<Integer, String> families = new LinkedHashMap<>();
    public final Map<Integer, int[]> types = new LinkedHashMap<>();           // id -> {family}
    public final Map<Integer, String> typeNames = new LinkedHashMap<>();
    public final List<int[]> stringCounts = new ArrayList<>();               // {family, count}
    public final Map<Integer, Tuning> tunings = new LinkedHashMap<>();
    public final Map<Integer, Instrument> instruments = new LinkedHashMap<>();
    public final Map<Integer, int[]> strings = new LinkedHashMap<>();         // id -> {instrument, active, number}
    public final List<Integer> order = new ArrayList<>();
    public final Map<String, List<Integer>> tuningOrders = new LinkedHashMap<>();
    /** Records {epoch, task, param1, param2} of what was done on the device. */
    public final List<long[]> activityLog = new ArrayList<>();
    /** Tuning log records from the epoch on (see readTuningLog). */
    public final List<byte[]> tuningLog = new ArrayList<>();
    /** RD300 logs by type (1 tuning, 2 calibration, 3 anomaly, 4 startup), whole records. */
    public final Map<Integer, List<byte[]>> logs = new LinkedHashMap<>();

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Consumer<byte[]> notifier;
    private int nextInstrumentId = 1, nextStringId = 1;

    public static class Tuning {
        public String name;
        public int family, notesCount;
        public byte[][] notes = new byte[0][];   // number, index, alteration, octave, cents
    }

    public static class Instrument {
        public String name;
        public int type, capo, a4Tenths = 4400, tuning, retuneTime = 50;
        public final List<Integer> strings = new ArrayList<>();
    }

    public Roadie2Device(String model, String address) {
        this.model = model;
        this.address = address;
        this.name = "Roadie-" + address.substring(12).replace(":", "");
        for (int type = 1; type <= 4; type++) logs.put(type, new ArrayList<>());
    }

    public static Roadie2Device inRange() {
        return inRange;
    }

    // ----- the radio -----

    /** Puts the device in range: it advertises to every scan, running or to come, and takes links. */
    public Roadie2Device comeInRange() {
        inRange = this;
        BluetoothDevice device = adapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(gatt -> ((ShadowRoadieGatt) shadowOf(gatt)).attach(this));
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) callback.onScanResult(1, result);
        return this;
    }

    /** Stops advertising and drops the link, as a device switched off or carried away. */
    public void leaveRange() {
        inRange = null;
        Set<ScanResult> results = ReflectionHelpers.getField(shadowOf(adapter().getBluetoothLeScanner()), "scanResults");
        results.removeIf(result -> result.getDevice().getAddress().equals(address));
        if (notifier != null) ShadowRoadieGatt.dropLink(address);
    }

    /** The phone's adapter, as the app gets it (switched on). */
    private static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** Flags, the maker's data (bytes 7..12: the address reversed), the service UUID and the name. */
    byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2); out.write(0x01); out.write(0x06);
        out.write(9); out.write(0xFF); out.write(0xFF); out.write(0xFF);
        String[] parts = address.split(":");
        for (int i = parts.length - 1; i >= 0; i--) out.write(Integer.parseInt(parts[i], 16));
        out.write(17); out.write(0x07);
        byte[] uuid = uuidBytes(SERVICE);
        for (int i = uuid.length - 1; i >= 0; i--) out.write(uuid[i]);
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        out.write(text.length + 1); out.write(0x09); out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private static byte[] uuidBytes(UUID uuid) {
        return java.nio.ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
    }

    // ----- the link -----

    /** The link is up: replies go to this notifier (the characteristic's notifications). */
    void linked(Consumer<byte[]> notifier) {
        this.notifier = notifier;
        received.reset();
        logging = false;
    }

    void unlinked() {
        notifier = null;
    }

    /** One written packet. Whole commands in the bytes received so far are carried out in order. */
    synchronized void receive(byte[] packet) {
        received.write(packet, 0, packet.length);
        byte[] buffer = received.toByteArray();
        int at = 0;
        while (true) {
            while (at < buffer.length && buffer[at] != (byte) 0xAB) at++;
            if (at + 5 > buffer.length) break;
            int length = commandLength(buffer, at);
            if (at + length > buffer.length) break;
            command(Arrays.copyOfRange(buffer, at, at + length));
            at += length;
        }
        received.reset();
        if (at < buffer.length) received.write(buffer, at, buffer.length - at);
    }

    /** The length of the command at this place, as the app's frame builders size it. */
    private static int commandLength(byte[] b, int at) {
        char kind = (char) b[at + 2], letter = (char) b[at + 3];
        int table = b[at + 4] & 0xFF;
        if (kind == 'W' && letter == 'B') {
            if (table == 5) return roundUp(7 + 5 * (at + 6 < b.length ? b[at + 6] & 0xFF : 0));
            return table == 2 || table == 7 ? 20 : 40;
        }
        if (kind == 'W' && letter == 'e') return table == 5 ? 20 : 40;
        if (kind == 'W' && letter == 'O') {
            if (at + 8 > b.length) return Integer.MAX_VALUE;
            if (table == 13) return roundUp(7 + 2 * (((b[at + 5] & 0xFF) << 8) | (b[at + 6] & 0xFF)));
            int size = 8 + (b[at + 5] & 0xFF);
            return size <= 20 ? 20 : 20 + size / 20 * 20;
        }
        return 20;
    }

    private static int roundUp(int length) {
        return (length + 19) / 20 * 20;
    }

    private void command(byte[] c) {
        String key = "" + (char) c[2] + (char) c[3];
        switch (key) {
            case "WR": bonding(); break;
            case "RP": reply(parameter(c[4])); break;
            case "RS": reply(sensors()); break;
            case "WP": writeParameter(c); break;
            case "WS": syncStatus = c[4]; if (syncStatus == 0) inSync = false; break;
            case "RY": reply(frame('Y', lastSync[0], lastSync[1], lastSync[2], lastSync[3], lastSync[4], lastSync[5])); break;
            case "WY": lastSync = new int[]{c[9], c[8], c[7], c[6], c[5], c[4]}; inSync = true; break;
            case "RG": reply(activitySince(epoch(c))); break;
            case "WB": reply(create(c)); break;
            case "We": edit(c); break;
            case "WX": delete(c[4], ((c[5] & 0xFF) << 24) | ((c[6] & 0xFF) << 16) | ((c[7] & 0xFF) << 8) | (c[8] & 0xFF)); break;
            case "WO": reply(reorder(c)); break;
            case "RB": reply(c[4] == 6 ? instrumentTable(c[5] & 0xFF | (c[6] & 0xFF) << 8) : stringTable(c[5] & 0xFF | (c[6] & 0xFF) << 8)); break;
            case "RT": reply(tuningLogSince(epoch(c))); break;
            case "RO": reply(instrumentOrder()); break;
            case "Rx": reply(roadieLog(c[4])); break;
            case "WL": logging = c[4] == 1; if (logging) log(status()); break;
            case "Wf": forcedScreen = c[4]; forcedInstrument = ((c[5] & 0xFF) << 8) | (c[6] & 0xFF); log("screen " + forcedScreen + " instrument " + forcedInstrument); break;
            case "Wr": factoryReset(); break;
            default: log("unknown command " + key);
        }
    }

    // ----- commands -----

    private void bonding() {
        // The device asks its user, who answers a moment later (real time, as a person does).
        byte[] answer = frame('R', bondingAnswer);
        Thread person = new Thread(() -> {
            try {
                Thread.sleep(bondingDelayMs);
            } catch (InterruptedException e) {
                return;
            }
            reply(answer);
        });
        person.setDaemon(true);
        person.start();
    }

    private byte[] parameter(int id) {
        byte[] value;
        switch (id) {
            case 1: value = model.getBytes(StandardCharsets.US_ASCII); break;
            case 4: value = firmware.getBytes(StandardCharsets.US_ASCII); break;
            case 5: value = name.getBytes(StandardCharsets.US_ASCII); break;
            case 6: value = settings; break;
            case 8: value = new byte[]{(byte) hardware}; break;
            default: value = new byte[0];
        }
        byte[] frame = frame('P', id);
        System.arraycopy(value, 0, frame, 4, Math.min(value.length, 14));
        return frame;
    }

    private byte[] sensors() {
        byte[] frame = frame('S');
        frame[18] = (byte) batteryTenthsOfVolt;
        return frame;
    }

    private void writeParameter(byte[] c) {
        if (c[4] == 6) {
            settings = Arrays.copyOfRange(c, 5, 5 + settings.length);
        } else if (c[4] == 5) {
            name = text(c, 5, 15);
        }
        log("parameter " + c[4] + " written");
        if (!inSync) reply(frame('P', c[4], 0));
    }

    private byte[] create(byte[] c) {
        int table = c[4];
        byte[] reply = frame('B', table);
        if (table == 2) {
            stringCounts.add(new int[]{c[5], c[6]});
            return reply;
        }
        if (table == 5) {
            Tuning tuning = tunings.get(c[5] & 0xFF);
            if (tuning != null) {
                tuning.notes = new byte[c[6]][];
                for (int i = 0; i < c[6]; i++) tuning.notes[i] = Arrays.copyOfRange(c, 7 + 5 * i, 12 + 5 * i);
            }
            return reply;
        }
        if (table == 7) {
            Instrument instrument = instruments.get(((c[5] & 0xFF) << 8) | (c[6] & 0xFF));
            if (instrument != null) instrument.tuning = c[7] & 0xFF;
            return reply;
        }
        if (table == 0x64) return createInstrument(c);
        int id = table == 1 ? free(families.keySet()) : table == 3 ? free(types.keySet()) : free(tunings.keySet());
        if (id < 0) {
            reply[5] = MEMORY_FULL;
            return reply;
        }
        String name = text(c, 6, 20);
        if (table == 1) {
            families.put(id, name);
        } else if (table == 3) {
            types.put(id, new int[]{c[26]});
            typeNames.put(id, name);
        } else {
            Tuning tuning = new Tuning();
            tuning.name = name;
            tuning.notesCount = c[26];
            tuning.family = c[27];
            tunings.put(id, tuning);
        }
        reply[6] = (byte) id;
        return reply;
    }

    private static int free(Set<Integer> used) {
        for (int id = FIRST_USER_ID; id <= LAST_USER_ID; id++) if (!used.contains(id)) return id;
        return -1;
    }

    private byte[] createInstrument(byte[] c) {
        Instrument instrument = new Instrument();
        instrument.name = text(c, 6, 20);
        instrument.type = c[26];
        instrument.capo = c[27];
        instrument.a4Tenths = ((c[28] & 0xFF) << 8) | (c[29] & 0xFF);
        int id = addInstrument(instrument, c[5]);
        byte[] reply = new byte[roundUp(9 + 2 * c[5])];
        head(reply, 'B', 0x64);
        reply[6] = (byte) (id >> 8);
        reply[7] = (byte) id;
        reply[8] = c[5];
        for (int i = 0; i < instrument.strings.size(); i++) {
            reply[9 + 2 * i] = (byte) (instrument.strings.get(i) >> 8);
            reply[10 + 2 * i] = (byte) (int) instrument.strings.get(i);
        }
        return reply;
    }

    private int addInstrument(Instrument instrument, int stringCount) {
        int id = nextInstrumentId++;
        for (int i = 0; i < stringCount; i++) {
            int string = nextStringId++;
            strings.put(string, new int[]{id, 1, i + 1});
            instrument.strings.add(string);
        }
        instruments.put(id, instrument);
        order.add(id);
        return id;
    }

    private void edit(byte[] c) {
        if (c[4] == 6) {
            Instrument instrument = instruments.get(((c[5] & 0xFF) << 8) | (c[6] & 0xFF));
            if (instrument == null) {
                reply(error('e', 6));
                return;
            }
            instrument.name = text(c, 7, 20);
            instrument.capo = c[27];
            instrument.a4Tenths = ((c[28] & 0xFF) << 8) | (c[29] & 0xFF);
            reply(frame('e', 6));
        } else if (c[4] == 4) {
            Tuning tuning = tunings.get(c[5] & 0xFF);
            if (tuning == null) {
                reply(error('e', 4));
                return;
            }
            tuning.name = text(c, 6, 20);
            reply(frame('e', 4));
        } else if (c[4] == 5) {
            Tuning tuning = tunings.get(c[5] & 0xFF);
            int number = c[6];
            if (tuning != null && number >= 1 && number <= tuning.notes.length) {
                tuning.notes[number - 1] = Arrays.copyOfRange(c, 6, 11);
            }
        }
    }

    private void delete(int table, int id) {
        if (table == 6 && instruments.remove(id) != null) {
            strings.values().removeIf(string -> string[0] == id);
            order.remove(Integer.valueOf(id));
        } else if (table == 4) {
            tunings.remove(id);
        }
    }

    private byte[] reorder(byte[] c) {
        if (c[4] == 13) {
            int count = ((c[5] & 0xFF) << 8) | (c[6] & 0xFF);
            order.clear();
            for (int i = 0; i < count; i++) order.add(((c[7 + 2 * i] & 0xFF) << 8) | (c[8 + 2 * i] & 0xFF));
            return frame('O', 13);
        }
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < (c[5] & 0xFF); i++) ids.add(c[8 + i] & 0xFF);
        tuningOrders.put(c[6] + ":" + c[7], ids);
        return frame('O', 14);
    }

    private byte[] instrumentTable(int id) {
        Instrument instrument = instruments.get(id);
        int records = instrument == null ? 0 : 1;
        byte[] reply = new byte[roundUp(6 + 27 * records)];
        head(reply, 'B', 6);
        reply[5] = (byte) ((reply.length + payload() - 1) / payload());
        if (instrument != null) {
            reply[6] = (byte) instrument.tuning;
            reply[7] = (byte) (id >> 8);
            reply[8] = (byte) id;
            reply[9] = (byte) instrument.strings.size();
            System.arraycopy(instrument.name.getBytes(StandardCharsets.US_ASCII), 0, reply, 10, Math.min(20, instrument.name.length()));
            reply[30] = (byte) instrument.type;
            reply[31] = (byte) (instrument.retuneTime >> 8);
            reply[32] = (byte) instrument.retuneTime;
        }
        return reply;
    }

    private byte[] stringTable(int id) {
        Instrument instrument = instruments.get(id);
        List<Integer> ids = instrument == null ? new ArrayList<>() : instrument.strings;
        byte[] reply = new byte[roundUp(9 + 4 * ids.size())];
        head(reply, 'B', 8);
        reply[5] = (byte) ((reply.length + payload() - 1) / payload());
        reply[6] = (byte) (id >> 8);
        reply[7] = (byte) id;
        reply[8] = (byte) ids.size();
        for (int i = 0; i < ids.size(); i++) {
            int[] string = strings.get(ids.get(i));
            reply[9 + 4 * i] = (byte) (ids.get(i) >> 8);
            reply[10 + 4 * i] = (byte) (int) ids.get(i);
            reply[11 + 4 * i] = (byte) string[1];
            reply[12 + 4 * i] = (byte) string[2];
        }
        return reply;
    }

    private byte[] instrumentOrder() {
        byte[] reply = new byte[roundUp(5 + 2 * order.size())];
        head(reply, 'R', 'O');
        reply[4] = (byte) order.size();
        for (int i = 0; i < order.size(); i++) {
            reply[5 + 2 * i] = (byte) (order.get(i) >> 8);
            reply[6 + 2 * i] = (byte) (int) order.get(i);
        }
        return reply;
    }

    private byte[] activitySince(long since) {
        List<long[]> records = new ArrayList<>();
        for (long[] record : activityLog) if (record[0] > since) records.add(record);
        byte[] reply = new byte[roundUp(5 + 8 * records.size())];
        head(reply, 'G', records.size() >> 8);
        reply[4] = (byte) records.size();
        for (int i = 0; i < records.size(); i++) {
            long[] r = records.get(i);
            int at = 5 + 8 * i;
            for (int b = 0; b < 4; b++) reply[at + b] = (byte) (r[0] >> (24 - 8 * b));
            reply[at + 4] = (byte) r[1];
            reply[at + 5] = (byte) (r[2] >> 8);
            reply[at + 6] = (byte) r[2];
            reply[at + 7] = (byte) r[3];
        }
        return reply;
    }

    private byte[] tuningLogSince(long since) {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (byte[] record : tuningLog) {
            long epoch = ((record[0] & 0xFFL) << 24) | ((record[1] & 0xFF) << 16) | ((record[2] & 0xFF) << 8) | (record[3] & 0xFF);
            if (epoch > since) records.write(record, 0, record.length);
        }
        int length = 2 + records.size();
        byte[] reply = new byte[roundUp(3 + length)];
        head(reply, 'T', length >> 8);
        reply[4] = (byte) length;
        System.arraycopy(records.toByteArray(), 0, reply, 5, records.size());
        return reply;
    }

    private byte[] roadieLog(int type) {
        List<byte[]> records = logs.getOrDefault(type, new ArrayList<>());
        int size = records.isEmpty() ? 0 : records.get(0).length;
        byte[] reply = new byte[roundUp(7 + size * records.size())];
        head(reply, 'x', type);
        reply[4] = (byte) (records.size() >> 8);
        reply[5] = (byte) records.size();
        reply[6] = (byte) size;
        for (int i = 0; i < records.size(); i++) System.arraycopy(records.get(i), 0, reply, 7 + size * i, size);
        records.clear();
        return reply;
    }

    private void factoryReset() {
        families.clear(); types.clear(); typeNames.clear(); stringCounts.clear(); tunings.clear();
        instruments.clear(); strings.clear(); order.clear(); tuningOrders.clear();
        activityLog.clear(); tuningLog.clear();
        for (List<byte[]> records : logs.values()) records.clear();
        lastSync = new int[]{0, 1, 1, 0, 0, 0};
        forcedScreen = -1;
    }

    // ----- firmware update -----

    /**
     * The DFU upload the app starts (the Nordic library's service intent) for the device in range:
     * its bootloader takes the zip's init packet and image over UPLOAD_MS, a percent at a time, while
     * the library's progress broadcasts report it; then the device restarts on the new firmware
     * (the version the init packet names) and advertises again. False when it is not for this device.
     */
    public static boolean dfu(Intent service) {
        // The Nordic library's DfuBaseService connects to the device and sends the init packet and
        // image over Bluetooth. Here nothing is sent: the zip is only read, and progress
        // broadcasts are posted on main-looper timers. The new firmware version is taken from the
        // text after the last underscore of the .dat entry, and the device leaves range and comes
        // back in range on that version.
        Roadie2Device device = inRange;
        if (device == null || !device.address.equals(service.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS))) return false;
        String version = null;
        int size = 0;
        try (ZipFile zip = new ZipFile(service.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                byte[] content = zip.getInputStream(entry).readAllBytes();
                if (entry.getName().endsWith(".dat")) {
                    String text = new String(content, StandardCharsets.US_ASCII).trim();
                    version = text.substring(text.lastIndexOf('_') + 1);
                }
                if (entry.getName().endsWith(".bin") || entry.getName().endsWith(".dat")) size += content.length;
            }
        } catch (IOException | RuntimeException e) {
            size = 0;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (version == null || size == 0) {
            main.post(() -> device.dfuBroadcast(DfuBaseService.BROADCAST_ERROR, DfuBaseService.ERROR_FILE_INVALID));
            return true;
        }
        String newFirmware = version;
        device.uploadSpeed = (float) size / UPLOAD_MS;
        device.dfuBroadcast(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_CONNECTING);
        device.dfuBroadcast(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_STARTING);
        for (int percent = 1; percent <= 100; percent++) {
            int done = percent;
            main.postDelayed(() -> device.dfuBroadcast(DfuBaseService.BROADCAST_PROGRESS, done), UPLOAD_MS * percent / 100);
        }
        main.postDelayed(() -> {
            device.dfuBroadcast(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_DISCONNECTING);
            device.leaveRange();
            device.firmware = newFirmware;
            device.dfuBroadcast(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED);
            device.comeInRange();
        }, UPLOAD_MS + 300);
        return true;
    }

    private void dfuBroadcast(String action, int data) {
        Intent intent = new Intent(action).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address)
                .putExtra(DfuBaseService.EXTRA_DATA, data).putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1)
                .putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1).putExtra(DfuBaseService.EXTRA_SPEED_B_PER_MS, uploadSpeed)
                .putExtra(DfuBaseService.EXTRA_AVG_SPEED_B_PER_MS, uploadSpeed);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
    }

    // ----- what the person at the device does -----

    /** Makes an instrument on the device itself, logged for the next sync (task 1). Returns its id. */
    public int createInstrumentHere(String name, int type, int stringCount) {
        Instrument instrument = new Instrument();
        instrument.name = name;
        instrument.type = type;
        int id = addInstrument(instrument, stringCount);
        activityLog.add(new long[]{now(), 1, id, 0});
        return id;
    }

    /** Puts a capo on an instrument on the device, logged for the next sync (task 11). */
    public void setCapoHere(int instrument, int capo) {
        instruments.get(instrument).capo = capo;
        activityLog.add(new long[]{now(), 11, instrument, capo});
    }

    /**
     * Tunes string N (from 1) of an instrument on the device, logged for the next sync: an RD300 keeps
     * it in its tuning log (type 1: instrument, string, 3 s, one pluck), the others in the tuning log
     * read by date (task 1: 3 s, the capo, pick position 0, and a fret offset 0 on the firmware that
     * logs one).
     */
    public void tuneHere(int instrument, int string) {
        if (model.equals("RD300")) {
            logs.get(1).add(java.nio.ByteBuffer.allocate(12).putInt((int) now()).put((byte) instrument).put((byte) string)
                    .put((byte) 3).putShort((short) 0).put((byte) 1).array());
            return;
        }
        Instrument tuned = instruments.get(instrument);
        int version = Integer.parseInt(firmware.replace(".", ""));
        boolean fretOffset = model.equals("RD200") && version >= 152 || model.equals("RD250") && version >= 133;
        tuningLog.add(java.nio.ByteBuffer.allocate(fretOffset ? 14 : 12).putInt((int) now())
                .putShort((short) (int) tuned.strings.get(string - 1)).put((byte) 1).putShort((short) 3).putShort((short) tuned.capo).array());
    }

    /** A line of the device's own log, streamed to the app while logging is on. */
    public void log(String line) {
        if (logging && notifier != null) notify(frameText(line + "\n"));
    }

    private String status() {
        return model + " " + name + " firmware " + firmware + " battery " + batteryTenthsOfVolt / 10.0 + " V, "
                + instruments.size() + " instruments, " + tunings.size() + " tunings";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ----- frames -----

    private static byte[] frame(char letter, int... data) {
        byte[] frame = new byte[20];
        head(frame, letter, data.length > 0 ? data[0] : 0);
        for (int i = 1; i < data.length; i++) frame[3 + i] = (byte) data[i];
        return frame;
    }

    private static byte[] error(char letter, int table) {
        byte[] frame = frame(letter, table);
        frame[5] = (byte) 0xFF;
        return frame;
    }

    private static void head(byte[] frame, char letter, int third) {
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) 0xBA;
        frame[2] = (byte) letter;
        frame[3] = (byte) third;
    }

    private byte[] frameText(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static String text(byte[] c, int from, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < from + length && i < c.length && c[i] != 0 && c[i] != (byte) 0xFF; i++) out.append((char) c[i]);
        return out.toString();
    }

    /** The epoch (UTC) of a time in the app's one-byte fields: [4] second ... [9] year from 2000. */
    private static long epoch(byte[] c) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(2000 + c[9], c[8] - 1, c[7], c[6], c[5], c[4]);
        return calendar.getTimeInMillis() / 1000;
    }

    private int payload() {
        return mtu - 3;
    }

    /** Sends a reply as notifications of at most MTU - 3 bytes. */
    private void reply(byte[] reply) {
        for (int at = 0; at < reply.length; at += payload()) {
            notify(Arrays.copyOfRange(reply, at, Math.min(reply.length, at + payload())));
        }
    }

    private void notify(byte[] packet) {
        if (notifier != null) notifier.accept(packet);
    }
}
