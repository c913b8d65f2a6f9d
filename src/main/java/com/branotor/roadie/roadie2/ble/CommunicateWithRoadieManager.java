package com.branotor.roadie.roadie2.ble;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamilyIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentTypeIDConversion;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.StringIDConversion;
import com.branotor.roadie.roadie2.classes.Strings;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.TuningIDConversion;
import com.branotor.roadie.roadie2.classes.TuningLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieAnomalyLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieCalibrationLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieStartupLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieTuningLog;
import com.branotor.roadie.roadie2.interfaces.sync.WriteCommandCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.RoadieConnectionUIManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.sync.SyncWithRoadieManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Acts as the callback delegate for CommunicateWithRoadieRepository: connect passes this instance,
 * and the repository reports connection changes, notification setup, packet writes, replies and
 * write errors back through the overridden methods below.
 */
public class CommunicateWithRoadieManager implements CommunicateWithRoadieDelegate {

    /**
     * Created on the first getInstance call and never replaced afterwards, so command state
     * carries over from one connection to the next.
     */
    private static CommunicateWithRoadieManager sharedInstance = null;
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.roadie2.ACTION_GATT_CONNECTED";
    /**
     * Broadcast from onConnectionStateChange when the link reports STATE_DISCONNECTED, after the
     * global device state has been cleared.
     */
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.roadie2.ACTION_GATT_DISCONNECTED";
    /**
     * Broadcast by setNotificationDone, in place of the firmware read, when connect was called
     * with addingNewRoadie set.
     */
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.roadie2.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_SET_NOTIFICATION_DONE = "com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE";
    /**
     * Broadcast once a firmware version reply (parameter 4) has been stored for the current
     * device.
     */
    public static final String READ_FIRMWARE_DONE = "READ_FIRMWARE_DONE";
    /**
     * Broadcast with a batteryVoltage string extra after the sensor read chained to the firmware
     * read finishes.
     */
    public static final String READ_BATTERY_VOLTAGE_DONE = "READ_BATTERY_VOLTAGE_DONE";
    /**
     * From here on most constants are commandType values that the two write and reply callbacks
     * compare with equals. A type with no branch there, such as FACTORY_RESET or
     * WRITE_FORCED_SCREEN, only gets its packets written.
     */
    public static final String FACTORY_RESET = "FACTORY_RESET";
    public static final String READ_PARAMETERS_DONE = "READ_PARAMETERS_DONE";
    public static final String READ_MODEL_DONE = "READ_MODEL_DONE";
    public static final String RECEIVE_FROM_PARAMETERS = "RECEIVE_FROM_PARAMETERS";
    public static final String READ_PARAMETER = "READ_PARAMETER";
    public static final String READ_PARAMETER1 = "READ_PARAMETER1";
    public static final String READ_PARAMETER4 = "READ_PARAMETER4";
    public static final String READ_PARAMETER6 = "READ_PARAMETER6";
    public static final String WRITE_PARAMETERS = "WRITE_PARAMETERS";
    public static final String WRITE_SYNC_DATE = "WRITE_SYNC_DATE";
    public static final String WRITE_SYNC_STATUS = "WRITE_SYNC_STATUS";
    public static final String RELOAD_ROADIE_SCREEN = "RELOAD_ROADIE_SCREEN";
    public static final String WRITE_FORCED_SCREEN = "WRITE_FORCED_SCREEN";
    public static final String WRITE_DATABASE_DELETE = "WRITE_DATABASE_DELETE";
    public static final String WRITE_INSTRUMENT_TUNING = "WRITE_INSTRUMENT_TUNING";
    public static final String WRITE_EDIT_INSTRUMENT = "WRITE_EDIT_INSTRUMENT";
    public static final String WRITE_TUNING = "WRITE_TUNING";
    public static final String WRITE_NOTES = "WRITE_NOTES";
    public static final String WRITE_EDIT_NOTES = "WRITE_EDIT_NOTES";
    public static final String WRITE_INSTRUMENT_TYPE_FAMILY = "WRITE_INSTRUMENT_TYPE_FAMILY";
    public static final String WRITE_INSTRUMENT_TYPE = "WRITE_INSTRUMENT_TYPE";
    public static final String WRITE_FAMILY_STRING_COUNT = "WRITE_FAMILY_STRING_COUNT";
    public static final String WRITE_CREATE_INSTRUMENT = "WRITE_CREATE_INSTRUMENT";
    public static final String WRITE_CHANGE_INSTRUMENT_TUNING = "WRITE_CHANGE_INSTRUMENT_TUNING";
    public static final String WRITE_CHANGE_INSTRUMENT_CAPO = "WRITE_CHANGE_INSTRUMENT_CAPO";
    public static final String WRITE_CHANGE_INSTRUMENT_A4 = "WRITE_INSTRUMENT_A4";
    public static final String WRITE_ROADIE_PARAMETER_REAL_TIME = "WRITE_ROADIE_PARAMETER_REAL_TIME";
    public static final String READ_ALL_PARAMETERS = "READ_ALL_PARAMETERS";
    /**
     * The _YES and _NO variants below are broadcast actions chosen from byte 3 of the bonding
     * reply, each carrying BondTime and BondConfirmation extras.
     */
    public static final String TRANSMIT_BLE_BONDING_REQUEST = "TRANSMIT_BLE_BONDING_REQUEST";
    public static final String TRANSMIT_BLE_BONDING_REQUEST_NO = "TRANSMIT_BLE_BONDING_REQUEST_NO";
    public static final String TRANSMIT_BLE_BONDING_REQUEST_YES = "TRANSMIT_BLE_BONDING_REQUEST_YES";
    public static final String WRITE_DELETE_TUNING = "WRITE_DELETE_TUNING";
    public static final String READ_FIRMWARE_VERSION = "READ_FIRMWARE_VERSION";
    public static final String READ_ACTIVITY_LOG = "READ_ACTIVITY_LOG";
    public static final String READ_INSTRUMENT_ORDER = "READ_INSTRUMENT_ORDER";
    public static final String READ_TUNING_LOG = "READ_TUNING_LOG";
    public static final String READ_INSTRUMENT_TABLE = "READ_INSTRUMENT_TABLE";
    public static final String READ_INSTRUMENT_TUNING_TABLE = "READ_INSTRUMENT_TUNING_TABLE";
    public static final String READ_STRINGS_TABLE = "READ_STRINGS_TABLE";
    public static final String WRITE_INSTRUMENT_REORDER = "WRITE_INSTRUMENT_REORDER";
    public static final String WRITE_BLE_LOG = "WRITE_BLE_LOG";
    public static final String READ_ROADIE_LOG = "READ_ROADIE_LOG";
    public static final String READ_LAST_SYNC_DATE = "READ_LAST_SYNC_DATE";
    /**
     * Static flag set true when a firmware-version reply is handled, and set false by disconnect()
     * or a STATE_DISCONNECTED callback; it is public, so other classes read it directly.
     */
    public static boolean connectedWithRoadieAndReadFirmwareVersion = false;
    public static final String WRITE_TUNING_REORDER = "WRITE_TUNING_REORDER";
    public static final String READ_SENSOR = "READ_SENSOR";
    private static final String TAG = "CommunicateWithRoadie";
    /**
     * Used as a Thread.sleep duration: 200 ms before every outgoing packet and before reading
     * activity logs, and four times that (800 ms) before reading the last sync date.
     */
    private int delayForSeconds = 200;//ms
    private String roadieId;
    private String roadieName;
    /**
     * Current command, set by every public command method just before writeCommand; both
     * repository callbacks route on it, so it must still name the command whose reply is arriving.
     */
    private String commandType;
    /**
     * Full encoded command; writeNewPacket takes successive packetLength-sized slices of it.
     */
    private byte[] packetsToExecute;
    /**
     * Firmware thresholds checked against the model name in createTuningLog: from these versions
     * on, each task-1 tuning log record carries two extra fret-offset bytes.
     */
    private final int RD200_FIRMWAREVERSION_WHERE_MAXIMUM_CURRENT_STARTED = 152;
    private final int RD250_FIRMWAREVERSION_WHERE_MAXIMUM_CURRENT_STARTED = 133;
    /**
     * Resolved from app resources when the singleton is built, so App.applicationContext must be
     * available before the first getInstance call. checkRoadieError uses this text for error codes
     * -2 and -3, and the next one for any other negative code.
     */
    private String MEMORY_FULL_MSG = App.applicationContext.getResources().getString(R.string.r2_roadie_memory_full);
    private String ROADIE_ERROR_MSG = App.applicationContext.getResources().getString(R.string.r2_roadie_error);
    /**
     * Holds every byte of every reply packet for the current multi-packet read, in arrival order,
     * until the handler has the whole message. It is cleared by initFinalCharacteristicArray,
     * which writeCommand calls, and by some parsers when they finish.
     */
    private LinkedList<Byte> finalCharacteristicArray = new LinkedList<>();
    /**
     * Number of reply packets still expected. initFinalCharacteristicArray sets it to 1000 so that
     * the first packet of a reply always takes the handlers' header branch, which replaces it with
     * a count worked out from the header; createInstrument resets it to 100.
     */
    private int packetsNumber = 100;
    private Instrument instrument;
    private Tuning tuning;
    /**
     * Device-side ID of the instrument last created by createInstrument; getInstrumentTuning uses
     * it to store the conversion row for the same instrument.
     */
    private int flashInstrumentID;
    /**
     * Status passed to the last writeSyncStatus call. Zero ends a sync; any other value makes the
     * write-completed handler start the last-sync-date and activity-log reads.
     */
    private int syncStatus;
    private InstrumentType instrumentType;
    private InstrumentTypeFamily instrumentTypeFamily;
    /**
     * Reassigned from CommunicateWithRoadieRepository.getInstance on every getInstance call, so it
     * is set before any instance method can run.
     */
    public static CommunicateWithRoadieRepository communicateWithRoadieRepositoryInstance;
    /**
     * Callback for the current command, set only by the methods that take one. Methods without one
     * leave the earlier callback in place, except writeSyncStatus(int), which clears it.
     */
    private WriteCommandCompletion writeCommandCompletion;
    /**
     * Chooses, in setNotificationDone, between reading the firmware version of a known device and
     * broadcasting ACTION_GATT_SERVICES_DISCOVERED for a new one.
     */
    private boolean addingNewRoadie = false;
    /**
     * Outgoing packet cursor: numberOfPackets is the total for packetsToExecute and
     * currentPacketNumber the next slice to write. writeNewPacket advances it, and the
     * write-completed callback compares the two.
     */
    private int numberOfPackets = 0;
    private int currentPacketNumber = 0;
    /**
     * Bytes per outgoing packet, and the divisor the reply handlers use to turn a byte length into
     * a packet count; setPacketLength stores 3 less than the value passed in.
     */
    private int packetLength = 20;//default packet length


    /**
     * Lazily creates the single instance without any locking, and on each call refreshes the
     * shared repository reference before returning it.
     */
    public static CommunicateWithRoadieManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CommunicateWithRoadieManager();
        }
        communicateWithRoadieRepositoryInstance  = CommunicateWithRoadieRepository.getInstance();
        return sharedInstance;
    }

    public String getCurrentRoadieID() {
        return roadieId;
    }

    /**
     * Stores the device ID and the new-device flag before connecting, because the connection and
     * notification callbacks read both; this instance is passed as the delegate.
     */
    public void connect(String roadieID, boolean addingNewRoadie) {
        this.roadieId = roadieID;
        this.addingNewRoadie = addingNewRoadie;
        communicateWithRoadieRepositoryInstance.connect(roadieID,this);
    }

    /**
     * Clears the firmware flag and sets App.needLocation before asking the repository to
     * disconnect; the rest of the cleanup happens when the STATE_DISCONNECTED callback arrives.
     */
    public void disconnect() {
        App.needLocation = true;
        connectedWithRoadieAndReadFirmwareVersion = false;
        communicateWithRoadieRepositoryInstance.disconnect();
    }

    /**
     * Sends the device name, turned into a 16-byte field by HelperMethods.stringToByte, as a
     * bonding request. The reply goes to onCharacteristicChangedTransmitBleBondingRequest, which
     * broadcasts the _YES or _NO action.
     */
    public void writeTransmitBleBondingRequest() {
        byte[] roadieNameInBytes = HelperMethods.stringToByte(getRoadieName(), 16);
        commandType = TRANSMIT_BLE_BONDING_REQUEST;
        writeCommand(BLEConnect.transmitBleBondingRequest(roadieNameInBytes));

    }

    /**
     * The firmware version is parameter 4. Its reply goes through the READ_PARAMETER handler,
     * whose 0x04 branch stores it, broadcasts READ_FIRMWARE_DONE and chains a sensor read.
     */
    public void readFirmwareVersionFromRoadie() {
        readParameterFromRoadie(4);
    }

    /**
     * The callback is stored before the write because onCharacteristicChangedReadSensor calls it
     * without a null check when the reply arrives.
     */
    public void readSensors(WriteCommandCompletion writeCommandCompletion){
        this.writeCommandCompletion = writeCommandCompletion;
        commandType =READ_SENSOR;
        writeCommand(BLEConnect.readSensor());
    }
    /**
     * Compared with CommunicateWithRoadieRepository.getConnectionStatus; roadieIsNotConnected
     * counts STATE_CONNECTING as connected.
     */
    public enum ConnectionStatus {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED
    }


    /**
     * True for STATE_DISCONNECTED and for any status that is neither connected nor connecting,
     * null included, so a link still being set up counts as present.
     */
    public boolean roadieIsNotConnected() {
        return !(CommunicateWithRoadieRepository.getConnectionStatus() == ConnectionStatus.STATE_CONNECTED ||
                CommunicateWithRoadieRepository.getConnectionStatus() == ConnectionStatus.STATE_CONNECTING);
    }

    /**
     * No reply branch exists for FACTORY_RESET; the command only runs through packet sequencing in
     * the write-completed callback.
     */
    public void factoryReset() {
        commandType = FACTORY_RESET;
        writeCommand(BLEConnect.writeFactoryReset());
    }

    /**
     * The reply goes to onCharacteristicChangedWriteNotes, which broadcasts NEW_ACTION unless byte
     * 5 holds a negative error code.
     */
    public void createNotesInRoadie(Tuning tuning) {
        commandType = WRITE_NOTES;
        writeCommand(BLEConnect.writeNotes(tuning));
    }

    /**
     * WRITE_EDIT_NOTES expects no reply: the write-completed callback broadcasts NEW_ACTION after
     * the last packet is written.
     */
    public void editTuningNotesInRoadie(Tuning tuning) {
        commandType = WRITE_EDIT_NOTES;
        this.tuning = tuning;
        writeCommand(BLEConnect.writeTuningNotes(tuning));
    }

    /**
     * The family is stored so the reply handler can map the device's family ID to its local ID. A
     * null family or name sends nothing but still broadcasts NEW_ACTION, the same action a
     * successful write ends with.
     */
    public void createInstrumentTypeFamilyInRoadie(InstrumentTypeFamily instrumentTypeFamily) {
        commandType = WRITE_INSTRUMENT_TYPE_FAMILY;
        this.instrumentTypeFamily = instrumentTypeFamily;
        if (instrumentTypeFamily == null || instrumentTypeFamily.getName() == null) {
            CommunicateWithRoadieManager.this.broadcastUpdate("NEW_ACTION");
        } else {
            writeCommand(BLEConnect.writeInstrumentTypeFamily(instrumentTypeFamily));
        }
    }

    /**
     * The stored type supplies the local type ID when the reply's byte 6 is saved as a type ID
     * conversion.
     */
    public void createInstrumentTypeInRoadie(InstrumentType instrumentType) {
        commandType = WRITE_INSTRUMENT_TYPE;
        this.instrumentType = instrumentType;
        writeCommand(BLEConnect.writeInstrumentType(instrumentType));
    }

    /**
     * The stored tuning supplies the local tuning ID for the TuningIDConversion row written when
     * the reply arrives; CREATE_TUNING_DONE is broadcast after that.
     */
    public void createTuningInRoadie(Tuning tuning) {
        commandType = WRITE_TUNING;
        this.tuning = tuning;
        writeCommand(BLEConnect.writeTuning(tuning));
    }

    /**
     * The reply is checked only for an error code in byte 5; NEW_ACTION is broadcast when there is
     * none.
     */
    public void createFamilyStringCountInRoadie(FamilyStringCount familyStringCount) {
        commandType = WRITE_FAMILY_STRING_COUNT;
        writeCommand(BLEConnect.writeFamilyStringCount(familyStringCount));
    }

    /**
     * Looks up the device-side instrument ID for the local one. -1 means no mapping: nothing is
     * written and NEW_ACTION is broadcast at once. A WRITE_DATABASE_DELETE command is finished by
     * its first write-completed callback, which also broadcasts NEW_ACTION.
     */
    public void deleteInstrumentInRoadie(String instrumentID) {
        commandType = WRITE_DATABASE_DELETE;
        int flashInstrumentID = DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instrumentID);

        if (flashInstrumentID != -1)
            writeCommand(BLEConnect.writeDatabaseDelete(6, flashInstrumentID));
        else
            broadcastUpdate("NEW_ACTION");
    }

    /**
     * Keeps the instrument so that receiveFlashInstrStringID can store its instrument and string
     * ID conversions once the reply, which may span several packets, has been collected.
     */
    public void createInstrumentInRoadie(Instrument instrument) {
        commandType = WRITE_CREATE_INSTRUMENT;
        this.instrument = instrument;
        writeCommand(BLEConnect.writeCreateInstrument(instrument));
    }

    /**
     * The reply is checked only for an error code in byte 5 before NEW_ACTION.
     */
    public void editInstrumentInRoadie(Instrument instrument) {
        commandType = WRITE_EDIT_INSTRUMENT;
        this.instrument = instrument;
        writeCommand(BLEConnect.writeEditInstrument(instrument));
    }

    /**
     * Shares WRITE_DATABASE_DELETE with deleteInstrumentInRoadie, so completion is the same:
     * NEW_ACTION once the first packet write is reported.
     */
    public void deleteTuning(String tuningID) {
        commandType = WRITE_DATABASE_DELETE;
        int flashTuningID = -1;
        try {
            flashTuningID = DatabaseHelper.getInstance().getTuningIDConversionFlashID(tuningID);
        }
        catch (Exception e){
            flashTuningID = -1;
        }
        // -1 means the tuning has no Roadie ID (or the lookup threw); only the broadcast is sent.
        if (flashTuningID != -1)
            writeCommand(BLEConnect.writeDeleteTuning(flashTuningID));
        else
            broadcastUpdate("NEW_ACTION");
    }

    /**
     * Sends the instrument together with the tuning currently set on it; NEW_ACTION follows an
     * error-free reply.
     */
    public void writeInstrumentTuning(Instrument instrument) {
        commandType = WRITE_INSTRUMENT_TUNING;
        this.instrument = instrument;
        writeCommand(BLEConnect.writeInstrumentTuning(instrument, instrument.getTuning()));
    }

    /**
     * Uses the WRITE_CHANGE_INSTRUMENT_TUNING type, whose reply handler broadcasts
     * EDIT_TUNING_DONE rather than NEW_ACTION.
     */
    public void editTuningInRoadie(Tuning tuning) {
        commandType = WRITE_CHANGE_INSTRUMENT_TUNING;
        this.tuning = tuning;
        writeCommand(BLEConnect.writeEditTuning(tuning));
    }

    /**
     * No reply is parsed: the write-completed callback broadcasts NEW_ACTION.
     */
    public void writeParameter(int paramID) {
        commandType = WRITE_PARAMETERS;
        writeCommand(BLEConnect.writeParameterInRoadie(paramID));
    }

    /**
     * Same bytes as writeParameter, but this type waits for a reply and then calls the callback
     * with error false and null params, whatever the reply holds.
     */
    public void writeRoadieParameterRealTime(int paramID,WriteCommandCompletion writeCommandCompletion) {
        this.writeCommandCompletion = writeCommandCompletion;
        commandType = WRITE_ROADIE_PARAMETER_REAL_TIME;
        writeCommand(BLEConnect.writeParameterInRoadie(paramID));
    }

    /**
     * Results go to the database or to broadcasts through onCharacteristicChangedReadParameter,
     * which ends every reply with NEW_ACTION.
     */
    public void readParameterFromRoadie(int paramID) {
        commandType = READ_PARAMETER;
        writeCommand(BLEConnect.readFromParameterTable(paramID));
    }

    /**
     * Same request as readParameterFromRoadie, but the READ_ALL_PARAMETERS handler passes the
     * value to the callback under the key value instead of storing it.
     */
    public void readRoadieParameters(int paramID,WriteCommandCompletion writeCommandCompletion) {
        this.writeCommandCompletion = writeCommandCompletion;
        commandType = READ_ALL_PARAMETERS;
        writeCommand(BLEConnect.readFromParameterTable(paramID));
    }

    /**
     * The reply is not checked for errors; any reply broadcasts NEW_ACTION.
     */
    public void writeInstrumentReorderInRoadie(ArrayList<Instrument> myInstruments) {
        commandType = WRITE_INSTRUMENT_REORDER;
        writeCommand(BLEConnect.writeInstrumentReorder(myInstruments));
    }

    /**
     * Unlike the instrument reorder, this reply's byte 5 is checked for a negative error code
     * before NEW_ACTION.
     */
    public void writeTuningReorder(ArrayList<Tuning> myTunings) {
        commandType = WRITE_TUNING_REORDER;
        writeCommand(BLEConnect.writeTuningReorder(myTunings));
    }

    /**
     * Passing 23 gives the default 20. The field is read each time it is needed, so the change
     * applies to commands sliced afterwards and to replies parsed afterwards.
     */
    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength - 3;//reserve 3 bytes per packet
    }

    /**
     * Settings are parameter 6. They are written with the real-time type, so the callback runs
     * when the device replies.
     */
    public void updateRoadieSettings(WriteCommandCompletion writeCommandCompletion) {
        writeRoadieParameterRealTime(6,writeCommandCompletion);

    }

    /**
     * Clears the callback. After the write, onCharacteristicWriteWriteSyncStatus then broadcasts
     * for status 0, or starts the log read chain for any other status.
     */
    public void writeSyncStatus(int status) {
        writeCommandCompletion = null;
        commandType = WRITE_SYNC_STATUS;
        syncStatus = status;
        writeCommand(BLEConnect.writeSyncStatus(status));
    }

    /**
     * With a callback set, the write-completed handler calls it with an empty map and does not
     * start the log read chain.
     */
    public void writeSyncStatus(int status, WriteCommandCompletion writeCommandCompletion) {
        this.writeCommandCompletion = writeCommandCompletion;
        this.syncStatus = status;
        commandType = WRITE_SYNC_STATUS;
        writeCommand(BLEConnect.writeSyncStatus(status));
    }

    /**
     * Private step of the sync chain, called only once the last sync date has been read. The
     * activity-log reply is collected across packets and parsed by createActivityLogs, which then
     * writes the sync date.
     */
    private void readActivityLog(HashMap<String, Integer> lastSync) {
        LogsManager.print(TAG, "readActivityLog");
        initFinalCharacteristicArray();
        commandType = READ_ACTIVITY_LOG;
        writeCommand(BLEConnect.readActivityLog(lastSync));
    }

    /**
     * Sends the current GMT time, split into a field map by DateManager; once the write is
     * reported, START_SYNC is broadcast. createActivityLogs calls this as its last step.
     */
    public void writeSyncDate() {
        commandType = WRITE_SYNC_DATE;
        writeCommand(BLEConnect.writeSyncDate(DateManager.stringToMap(DateManager.getGMTStringCurrentDateTime())));
    }

    /**
     * Every command goes through here. The reply collector is reset, the packet count is worked
     * out and only the first packet is written now; each later packet is written from a
     * write-completed callback.
     */
    private void writeCommand(byte[] packetsToExecute) {
        initFinalCharacteristicArray();
        this.packetsToExecute = packetsToExecute;
        // Rounded up so a partial last packet is still sent: 45 bytes with packetLength 20 give
        // ceil(2.25) = 3 packets.
        numberOfPackets = (int) Math.ceil((double) packetsToExecute.length / packetLength);
        Log.d("## writeCommand", "numberOfPackets: " + numberOfPackets);
        currentPacketNumber = 0;

        writeNewPacket();
    }

    public void refreshDeviceCache()
    {
        communicateWithRoadieRepositoryInstance.refreshDeviceCache();
    }


    /**
     * Takes the slice at currentPacketNumber, advances the cursor, waits delayForSeconds and
     * writes the slice. The cursor moves before the write, so when the write-completed callback
     * runs it already counts the packet just sent, and currentPacketNumber < numberOfPackets means
     * more remain.
     */
    private void writeNewPacket() {
        byte[] sourceArray = getSubArray(packetsToExecute, currentPacketNumber);
        Log.d("## Writing New Packet", "packetSize: " + packetsToExecute.length + " currentPacketNumber: " + currentPacketNumber);
        currentPacketNumber++;
        try {
            // Blocks the calling thread for 200 ms before each packet; an interrupt is swallowed
            // and the packet is still written.
            Thread.sleep(delayForSeconds);
        } catch (Exception err) {
            err.getLocalizedMessage();
        }
        communicateWithRoadieRepositoryInstance.writeCommand(sourceArray);
    }

    /**
     * Packet n copies from byte n * packetLength; with length 20, packet 1 covers bytes 20-39. The
     * result is always packetLength long. A command, or its last packet, shorter than one packet
     * leaves the tail zero: 8 bytes with length 20 are followed by 12 zero bytes.
     */
    private byte[] getSubArray(byte[] big, int packetNumber) {
        Log.d(TAG, "getSubArray dataLength: " + big.length + " | packetLength: " + packetLength);
        // For a 45-byte command with length 20, packet 2 copies min(45 - 40, 20) = 5 bytes and the
        // other 15 stay zero.
        int iterationLength = Math.min(big.length - packetNumber * packetLength, packetLength);
        byte[] possiblePacketToExecute = new byte[packetLength];
        int index = 0;
        for (int i = packetNumber * packetLength; i < (packetNumber * packetLength) + iterationLength; i++) {
            possiblePacketToExecute[index++] = big[i];
        }
        return possiblePacketToExecute;
    }

    /**
     * 1000 stands for a count not yet known. It is large enough that the first reply packet takes
     * each handler's header branch, which sets the real count.
     */
    private void initFinalCharacteristicArray() {
        packetsNumber = 1000;
        finalCharacteristicArray.clear();
    }

    /**
     * On STATE_CONNECTED, loads the device record into App.roadie and reports a connect event with
     * the firmware version, the model and, for one model, the hardware version. On
     * STATE_DISCONNECTED, clears the global scan, location, device and firmware state, marks the
     * device disconnected in the database and broadcasts ACTION_GATT_DISCONNECTED. Other states
     * are ignored.
     */
    @Override
    public void onConnectionStateChange(int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            App.roadie = DatabaseHelper.getInstance().getRoadie(roadieId);
            String hardwareVersion =  DatabaseHelper.getInstance().getHardwareVersion(roadieId);
            JSONObject eventProperties = new JSONObject();
            try {
                // The event is sent only when the device record and its firmware version exist.
                // Any exception while building it, such as a null model, is caught and printed, so
                // the event is dropped and connection handling goes on.
                if(App.roadie !=null && App.roadie.getFirmwareVersion()!=null && App.roadie.getFirmwareVersion()!=null)
                {
                    if(!App.roadie.getFirmwareVersion().equals(""))
                    eventProperties.put("RoadieFirmwareVersion",App.roadie.getFirmwareVersion());
                    if(!App.roadie.getModel().equals(""))
                        eventProperties.put("ModelNumber",App.roadie.getModel());
                    // The hardware version is added only when it is non-empty and the model string
                    // matches the single model checked here.
                    if(!hardwareVersion.isEmpty() && App.roadie.getModel().equals("RD300"))
                        eventProperties.put("RoadieHardwareVersion",hardwareVersion);

                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.BLE_CONNECT_TO_ROADIE,eventProperties);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            App.SCANNING = false;
            App.needLocation = true;
            App.roadie = null;
            connectedWithRoadieAndReadFirmwareVersion = false;
            DatabaseHelper.getInstance().updateRoadieConnectionFlag(false, roadieId);
            // The UI status changes only when the repository's own status is neither connected nor
            // connecting.
            if (roadieIsNotConnected()) {
                RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.ROADIE_DISCONNECTED);
            }
            broadcastUpdate(ACTION_GATT_DISCONNECTED);
        }
    }

    @Override
    public void onServicesDiscovered(int status) {

    }

    /**
     * Called once notifications are set up. For a known device, the firmware read starts the chain
     * that marks it connected and reads the battery voltage; a device being added gets
     * ACTION_GATT_SERVICES_DISCOVERED instead.
     */
    @Override
    public void setNotificationDone() {
        if (!addingNewRoadie)
        {
            readFirmwareVersionFromRoadie();
        }
        else {
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
        }
    }

    @Override
    public void setRoadieName(String roadieName) {
        this.roadieName = roadieName;
    }
    /**
     * A missing name is replaced by an empty string and stored, so callers such as
     * writeTransmitBleBondingRequest never receive null.
     */
    public String getRoadieName(){
        if(roadieName == null){
            roadieName ="";
        }
        return roadieName;
    }

    @Override
    public void onWritingCommandCompletedAndWaitingRoadieResponse(byte[] response) {

        if (response == null) {
            return;
        }
        Log.d("## CommandType : ", commandType + " response size: " + response.length + " response: " + Arrays.toString(response));

        // A reply starting with this four-byte signature is handled the same way whatever the
        // command. SyncWithRoadieManager.disconnectedFromRoadieTuningScreen is set, the
        // disconnected alert is shown on the UI thread unless the user opted out, and no command
        // handler runs.
        if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA && response[2] == (byte) 0x57 && response[3] == (byte) 0x78) {
            SyncWithRoadieManager.disconnectedFromRoadieTuningScreen = true;
            if(!SharedPreferencesManager.loadDontShowRoadieDisconnectedAlertFlag())
            {
                App.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        PopupManager.showRoadieDisconnectedAlertMessage();
                    }
                });
            }
            return;
        }
       // Types with no branch here, such as WRITE_SYNC_DATE, FACTORY_RESET or WRITE_FORCED_SCREEN,
       // do nothing on reply.
       if (commandType.equals(READ_SENSOR)){
            onCharacteristicChangedReadSensor(response);
        }
        else if (commandType.equals(TRANSMIT_BLE_BONDING_REQUEST)){
            onCharacteristicChangedTransmitBleBondingRequest(response);
        }
        else if (commandType.equals(READ_ALL_PARAMETERS)){
            onCharacteristicChangedReadAllParameters(response);
        }
        else if (commandType.equals(READ_PARAMETER)){
            onCharacteristicChangedReadParameter(response);
        }
        else if (commandType.equals(WRITE_CREATE_INSTRUMENT)){
            onCharacteristicChangedWriteCreateInstrument(response);
        }
        else if (commandType.equals(WRITE_TUNING)){
            onCharacteristicChangedWriteTuning(response);
        }
        else if (commandType.equals(WRITE_NOTES)){
            onCharacteristicChangedWriteNotes(response);
        }
        else if (commandType.equals(WRITE_INSTRUMENT_TYPE_FAMILY)){
            onCharacteristicChangedWriteInstrumentTypeFamily(response);
        }
        else if (commandType.equals(WRITE_INSTRUMENT_TYPE)){
            onCharacteristicChangedWriteInstrumentType(response);
        }
        else if (commandType.equals(WRITE_FAMILY_STRING_COUNT)){
            onCharacteristicChangedWriteFamilyStringCount(response);
        }
        else if (commandType.equals(READ_INSTRUMENT_TABLE)){
            onCharacteristicChangedReadInstrumentsTable(response);
        }
        else if (commandType.equals(READ_INSTRUMENT_TUNING_TABLE)){
            onCharacteristicChangedReadInstrumentTuningsTable(response);
        }
        else if (commandType.equals(READ_STRINGS_TABLE)){
            onCharacteristicChangedReadStringsTable(response);
        }
        else if (commandType.equals(WRITE_INSTRUMENT_REORDER)){
            onCharacteristicChangedRWriteInstrumentReorder(response);
        }
        else if (commandType.equals(READ_LAST_SYNC_DATE)){
            onCharacteristicChangedReadLastSyncDate(response);
        }
        else if (commandType.equals(WRITE_INSTRUMENT_TUNING)){
            onCharacteristicChangedWriteInstrumentTuning(response);
        }
        else if (commandType.equals(WRITE_EDIT_INSTRUMENT)){
            onCharacteristicChangedWriteEditInstrument(response);
        }
        else if (commandType.equals(WRITE_CHANGE_INSTRUMENT_TUNING)){
            onCharacteristicChangedWriteChangeInstrumentTuning(response);
        }
        else if (commandType.equals(READ_TUNING_LOG)){
            onCharacteristicChangedReadTuningLogs(response);
        }
        else if (commandType.equals(READ_FIRMWARE_VERSION)){
            onCharacteristicChangedReadFirmwareVersion(response);
        }
        else if (commandType.equals(READ_INSTRUMENT_ORDER)){
            onCharacteristicChangedReadInstrumentOrder(response);
        }
        else if (commandType.equals(WRITE_TUNING_REORDER)){
            onCharacteristicChangedWriteTuningsOrder(response);
        }
        else if (commandType.equals(READ_ACTIVITY_LOG)){
            onCharacteristicChangedReadActivityLogs(response);
        }
        else if (commandType.equals(WRITE_BLE_LOG)){
            onCharacteristicChangedWriteLog(response);
        }
        else if (commandType.equals(READ_ROADIE_LOG)){
            onCharacteristicChangedReadRoadieLog(response);
        }
        else if (commandType.equals(WRITE_ROADIE_PARAMETER_REAL_TIME)){

            // Only the callback is notified: the reply bytes are not inspected and error is always
            // false.
            if (writeCommandCompletion != null)
                writeCommandCompletion.onFinish(false, null);
        }

    }

    /**
     * Only replies whose first three bytes match the sensor header are handled. The battery
     * voltage is the signed byte at index 18 cast to float, so a byte of 37 is passed as the
     * string 37.0 and a byte of 0xC8 as -56.0. The callback must already be set, as readSensors
     * does.
     */
    private void onCharacteristicChangedReadSensor(byte[] response) {
        if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA && response[2] == (byte) 0x53) {
            LogsManager.print(TAG, "onCharacteristicChangedReadSensor");
            //read battery voltage
            float batteryVoltage =(float) (response[18]);
            HashMap<String, String> params = new HashMap<>();
            params.put("batteryVoltage", batteryVoltage+"");
            writeCommandCompletion.onFinish(false, params);
            Log.d(TAG, "batteryVoltage"+ batteryVoltage);


        }
    }

    /**
     * Byte 3 is the bonding answer: -1 means timed out, 0 no and 1 yes, and any other value leaves
     * BondConfirmation empty. Only 1 produces the _YES broadcast; every other value goes to _NO.
     */
    private void onCharacteristicChangedTransmitBleBondingRequest(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedTransmitBleBondingRequest");
        byte bondResponse = response[3];
        String bondConfirmation = "";
        // (byte)0xffffffff is the byte -1, so this matches a reply byte of 0xFF.
        if (bondResponse == (byte)0xffffffff){
            bondConfirmation = "requestTimedout";
        }
        else if (bondResponse == (byte)0x00){
            bondConfirmation = "no";
        }
        else if (bondResponse==(byte)0x001){
            bondConfirmation = "yes";
        }
        String timeToConfirm = "";
        // Seconds since App.currentTime, by integer division: 12,500 ms gives 12. The field stays
        // empty when App.currentTime is not positive.
        if (App.currentTime > 0) {
            timeToConfirm = (System.currentTimeMillis() - App.currentTime) / 1000 + "";
        }
        if (bondResponse == (byte)0x001) {
            Intent intent = new Intent(TRANSMIT_BLE_BONDING_REQUEST_YES);
            intent.putExtra("BondTime", timeToConfirm);
            intent.putExtra("BondConfirmation", bondConfirmation);
            App.applicationContext.sendBroadcast(intent);


        } else {

            Intent intent = new Intent(TRANSMIT_BLE_BONDING_REQUEST_NO);
            intent.putExtra("BondTime", timeToConfirm);
            intent.putExtra("BondConfirmation", bondConfirmation);
            App.applicationContext.sendBroadcast(intent);

        }
    }

    /**
     * Byte 3 is the parameter ID. Parameters 1, 4 and 6 are text taken from byte 4 with
     * response.length - 2 as the second bound, though parameter 6 is then re-read as a list of
     * ints. Parameter 8 is the single signed byte at index 4. The result goes to the callback
     * under the key value; other IDs produce no callback.
     */
    private void onCharacteristicChangedReadAllParameters(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadAllParameters - paramId : " + response[3]);
        byte paramID = response[3];
        String paramValue = "";
        int paramValueInByte = 0;
        switch (paramID) {
            case (byte) 0x01: //ModelNumber
            case (byte) 0x04: //FwVersion
            case (byte) 0x06:

            paramValue =HelperMethods.convertByteToString(response, 4, response.length-2);
            if (writeCommandCompletion != null) {
                HashMap<String, String> params = new HashMap<>();
                // response[3] is the parameter ID, so only parameter 6 is re-encoded here.
                if (response[3] == (byte) 0x06) {
                    paramValue = HelperMethods.convertByteToArrayOfInt(Arrays.copyOfRange(response, 4, response.length - 2)).toString();
                }
                params.put("value", paramValue);

                writeCommandCompletion.onFinish(false, params);
            }
            break;

            case (byte) 0x08:
            paramValueInByte = ( response[4]);
                if (writeCommandCompletion != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("value", paramValueInByte+"");
                    writeCommandCompletion.onFinish(false, params);
                }

            break;
        }

    }

    /**
     * Stores or broadcasts the value by parameter ID: 1 broadcasts READ_MODEL_DONE with the model
     * number, 5 stores the device name, 4 stores the firmware version and marks the device
     * connected, and 6 stores the settings as a list of ints. Every reply, whatever its ID, ends
     * with NEW_ACTION.
     */
    private void onCharacteristicChangedReadParameter(byte[] response) {
        byte paramID = response[3];
        LogsManager.print(TAG, "onCharacteristicChangedReadParameter - paramId : " + paramID);
        if (paramID == (byte) 0x01) {
            String modelNumber = HelperMethods.convertByteToString(response, 4, response.length-2);
            broadcastUpdateWithParam(READ_MODEL_DONE, "modelNumber", modelNumber);
        } else if (paramID == (byte) 0x05) {
            // The name ends three bytes before the end of the packet: a 20-byte reply yields bytes
            // 4 to 16, 13 bytes decoded as UTF-8.
            byte[] dataBytes = Arrays.copyOfRange(response, 4, response.length-3);
            String roadieName = "";
            try {
                roadieName = new String(dataBytes, "UTF-8");
                // An empty name is not stored. A non-empty one is written both to the parameter
                // table and as the device name, and both writes need App.roadie to be set.
                if (!roadieName.equals("")) {
                    DatabaseHelper.getInstance().updateRoadieParameters(paramID, roadieName, App.roadie.getRoadieID(), App.roadie.getRoadieID());
                    DatabaseHelper.getInstance().updateRoadieName(roadieName, App.roadie.getRoadieID());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (paramID == (byte) 0x04) {
            // The flag is set before App.roadie is reloaded, so it is true even when the device
            // record is missing and nothing else in this branch runs.
            connectedWithRoadieAndReadFirmwareVersion = true;
            App.roadie = DatabaseHelper.getInstance().getRoadie(roadieId);
            if (App.roadie != null) {
                String firmwareVersion = HelperMethods.convertByteToString(response, 4, response.length-2);
                App.roadie.setFirmwareVersion(firmwareVersion);
                DatabaseHelper.getInstance().updateRoadieConnectionFlag(true, roadieId);
                DatabaseHelper.getInstance().updateRoadieFirmware(firmwareVersion);
                if(App.roadie !=null)
                {
                    SharedPreferencesManager.saveLastConnectedRoadieID(App.roadie.getRoadieID());
                }
                RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.CONNECTED_WITH_ROADIE);
                broadcastUpdate(READ_FIRMWARE_DONE);
                Log.d(TAG, "before readSensors ....");
                // readSensors replaces commandType with READ_SENSOR and writes at once, before the
                // NEW_ACTION at the end of this method is broadcast, so the next reply is handled
                // as a sensor reading.
                readSensors(new WriteCommandCompletion() {
                    @Override
                    public void onFinish(boolean error, HashMap<String, String> params) {
                        if(!error){
                           String batteryVoltageString =  params.get("batteryVoltage");
                            broadcastUpdateWithParam(READ_BATTERY_VOLTAGE_DONE,"batteryVoltage", batteryVoltageString);
                        }
                    }
                });
            }
        } else if(paramID == (byte) 0x06) {
            String test = HelperMethods.convertByteToArrayOfInt(Arrays.copyOfRange(response, 4, response.length-2)).toString();
            DatabaseHelper.getInstance().updateRoadieParameters(response[3], test, App.roadie.getRoadieID(), App.roadie.getRoadieID());
        }

        else if (response[3] == (byte) 0x06) {
            String test = HelperMethods.convertByteToArrayOfInt(Arrays.copyOfRange(response, 4, response.length-2)).toString();
            DatabaseHelper.getInstance().updateRoadieParameters(response[3], test, App.roadie.getRoadieID(), App.roadie.getRoadieID());
        }
        // Broadcast for every parameter ID, including IDs with no branch above.
        broadcastUpdate("NEW_ACTION");
    }

    /**
     * Collects the create-instrument reply. The header packet gives the error code in byte 5 and
     * the string count in byte 8, and a 9-byte header is followed by two bytes per string ID, so
     * the reply is 2 × count + 9 bytes. With 6 strings and packetLength 20 that is 21 bytes: 21 /
     * 20 = 1, plus 1 for the remainder, minus 1 for this packet leaves 1, so the next packet
     * completes it. With 4 strings, 17 bytes give 0 and the header packet is parsed at once.
     */
    private void onCharacteristicChangedWriteCreateInstrument(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteCreateInstrument");

        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }

        if (packetsNumber != 1) {
            // Only a packet starting with 0xAB recomputes the count; other packets only lower it
            // by one.
            if (response[0] == (byte) 0xAB) {
                int errorCode = response[5];
                int messageSize = response[8];
                int endIndex = messageSize * 2 + 9;
                packetsNumber = endIndex / packetLength;
                Log.d("## createInstrument", "packetsNumber: " + packetsNumber);
                if (packetsNumber == 0 || (packetsNumber == 1 && endIndex % packetLength == 0))//the whole response fits in one packet
                {
                    if (!checkRoadieError(errorCode))
                        receiveFlashInstrStringID();
                } else
                    packetsNumber += 1;
            }
            packetsNumber--;
        } else {
            // On the last packet, byte 5 of that packet is passed to checkRoadieError before the
            // collected reply is parsed.
            if (!checkRoadieError(response[5]))
                receiveFlashInstrStringID();
        }
    }

    /**
     * Byte 5 is the error code and byte 6 the device tuning ID, read unsigned, so 0xC8 gives 200.
     * With no error, the pair is stored against the tuning given to createTuningInRoadie and
     * CREATE_TUNING_DONE is broadcast.
     */
    private void onCharacteristicChangedWriteTuning(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteTuning");
        int errorCode = response[5];
        int flashTuningID = HelperMethods.getUnsignedIntFromByte(response[6]);
        Log.d(TAG, "# onCharacteristicChangedWriteTuning - flashTuningID : " + flashTuningID);
        if (!checkRoadieError(errorCode)) {
            if (flashTuningID != -1) {
                DatabaseHelper.getInstance().createTuningIDConversion(new TuningIDConversion(flashTuningID, tuning.getTuningID(), App.roadie.getRoadieID()));
                broadcastUpdate("CREATE_TUNING_DONE");
            }
        }
    }

    private void onCharacteristicChangedWriteNotes(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteNotes");
        int errorCode = response[5];
        if (!checkRoadieError(errorCode)) {
            broadcastUpdate("NEW_ACTION");
        }
    }

    /**
     * Byte 6 is the device family ID read as a signed byte. 0xFF reads as -1, and then no
     * conversion is stored and no NEW_ACTION is broadcast, even with no error.
     */
    private void onCharacteristicChangedWriteInstrumentTypeFamily(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteInstrumentTypeFamily");
        int flashFamilyID = response[6];
        if (!checkRoadieError(response[5])) {

            if (flashFamilyID != -1) {
                DatabaseHelper.getInstance().createInstrumentTypeFamilyIDConversion(new InstrumentTypeFamilyIDConversion(flashFamilyID, instrumentTypeFamily.getFamilyID(), App.roadie.getRoadieID()));
                System.out.println("### Debug , NEW_ACTION, WRITE_INSTRUMENT_TYPE_FAMILY");
                broadcastUpdate("NEW_ACTION");
            }
        }
    }

    /**
     * Same layout as the family reply: signed type ID in byte 6 and error code in byte 5. The
     * conversion uses the type stored by createInstrumentTypeInRoadie.
     */
    private void onCharacteristicChangedWriteInstrumentType(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteInstrumentType");
        int flashTypeID = response[6];
        if (!checkRoadieError(response[5])) {
            if (flashTypeID != -1) {

                DatabaseHelper.getInstance().createInstrumentTypeIDConversion(new InstrumentTypeIDConversion(flashTypeID, instrumentType.getTypeID(), App.roadie.getRoadieID()));
                System.out.println("### Debug , NEW_ACTION, WRITE_INSTRUMENT_TYPE");
                broadcastUpdate("NEW_ACTION");
            }
        }
    }

    private void onCharacteristicChangedWriteFamilyStringCount(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteFamilyStringCount");
        if (!checkRoadieError(response[5])) {
            broadcastUpdate("NEW_ACTION");

        }
    }

    /**
     * Any packet starting with 0xAB 0xBA sets the count from byte 5. Each packet then lowers it
     * until it reaches 1, when the whole collection is parsed. A header saying 3 is parsed on the
     * third packet; a header saying 1 is parsed at once.
     */
    private void onCharacteristicChangedReadInstrumentsTable(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadInstrumentsTable");
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }

        if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA)
            packetsNumber = response[5];
        LogsManager.print(TAG, "onCharacteristicChangedReadInstrumentsTable packetsNumber: " + packetsNumber);

        if (packetsNumber > 1)
            packetsNumber--;
        else {
            createInstrument(HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()])));
        }
    }

    /**
     * The instrument tuning reply is handled straight away, with no collecting across packets.
     */
    private void onCharacteristicChangedReadInstrumentTuningsTable(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadInstrumentTuningsTable");
        getInstrumentTuning(response);
    }

    /**
     * A header packet (first byte 0xAB) sets the count from byte 5, and if that is 1 or less the
     * header packet alone is parsed. Otherwise packets are counted down until the count is 1, and
     * the next packet sets off parsing of everything collected. A header saying 3 is parsed on the
     * third packet.
     */
    private void onCharacteristicChangedReadStringsTable(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadStringsTable");
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }

        if (packetsNumber != 1) {
            if (response[0] == (byte) 0xAB) {
                packetsNumber = response[5];
                if (packetsNumber <= 1) {
                    createInstrumentStrings(response);
                }
            }
            packetsNumber--;
        } else {
            createInstrumentStrings(HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()])));

        }
    }

    private void onCharacteristicChangedRWriteInstrumentReorder(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedRWriteInstrumentReorder");
        broadcastUpdate("NEW_ACTION");
    }

    /**
     * Bytes 3 to 8 are year, month, day, hour, minute and second. The minute byte is lowered by
     * one unless it is zero, so 31 becomes 30 and 0 stays 0. The date goes through an epoch value
     * back to a string and reaches only the callback; readLastSyncDateFromRoadie sets none, so it
     * reports to whatever callback was stored last.
     */
    private void onCharacteristicChangedReadLastSyncDate(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadLastSyncDate");
        byte year = response[3];
        byte month = response[4];
        byte day = response[5];
        byte hour = response[6];
        int minutes = response[7] != 0 ? response[7] - 1 : response[7];
        byte seconds = response[8];
        String dateFromRoadie = DateManager.epochToString(DateManager.dateToEpoch(year, month, day, hour, minutes, seconds));
        if (writeCommandCompletion != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("roadieLastSyncDate", dateFromRoadie);
            writeCommandCompletion.onFinish(false, params);
        }
    }

    private void onCharacteristicChangedWriteInstrumentTuning(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteInstrumentTuning");
        if (!checkRoadieError(response[5])) {
            broadcastUpdate("NEW_ACTION");
        }
    }

    private void onCharacteristicChangedWriteEditInstrument(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteEditInstrument");
        if (!checkRoadieError(response[5])) {
            broadcastUpdate("NEW_ACTION");
        }
    }

    private void onCharacteristicChangedWriteChangeInstrumentTuning(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteChangeInstrumentTuning");
        if (!checkRoadieError(response[5])) {
            broadcastUpdate("EDIT_TUNING_DONE");
        }
    }

    /**
     * The header, whose first three bytes match the tuning-log signature, holds the body length in
     * bytes 3-4, and the whole reply is that length plus 3. A length of 57 gives 60 bytes: 60 / 20
     * = 3 with no remainder, so two more packets are expected. A length of 18 gives 21 bytes: 1,
     * plus 1 for the remainder, so one more packet. A length of 10 gives 13 bytes, and the header
     * packet is parsed alone.
     */
    private void onCharacteristicChangedReadTuningLogs(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadTuningLogs");
        int endIndex;
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }
        // Unlike the other collectors, this one adds 1 only when the length leaves a remainder.
        if (packetsNumber > 1) {
            if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA && response[2] == (byte) 0x54) {
                int totalNumberOfBytes = 3 + HelperMethods.byteArrayToInt(Arrays.copyOfRange(response, 3 , 5));
                endIndex = totalNumberOfBytes;
                packetsNumber = endIndex / packetLength;
                Log.d("## readTuningLogs", "packetsNumber: " + packetsNumber);
                if (packetsNumber == 0 || (packetsNumber == 1 && endIndex % packetLength == 0))//the whole response fits in one packet
                {
                    byte[] data = response;
                    createTuningLog(data);
                } else if (endIndex % packetLength != 0)
                    packetsNumber += 1;
            }
            packetsNumber--;
        } else {
            byte[] data = HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()]));
            createTuningLog(data);
        }
    }

    /**
     * Runs only when App.roadie is already set; the record is then reloaded from the database
     * before the version is stored. NEW_ACTION is broadcast either way.
     */
    private void onCharacteristicChangedReadFirmwareVersion(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadFirmwareVersion");
        if (App.roadie != null) {
            String firmwareVersion = HelperMethods.convertByteToString(response, 4, response.length-2);
            App.roadie = DatabaseHelper.getInstance().getRoadie(roadieId);
            App.roadie.setFirmwareVersion(firmwareVersion);
            DatabaseHelper.getInstance().updateRoadieConnectionFlag(true, roadieId);
            broadcastUpdate(READ_FIRMWARE_DONE);
            DatabaseHelper.getInstance().updateRoadieFirmware(firmwareVersion);
            connectedWithRoadieAndReadFirmwareVersion = true;
        }
        broadcastUpdate("NEW_ACTION");
    }

    /**
     * The header is four signature bytes, then the instrument count in byte 4, then two bytes per
     * instrument. Ten instruments give 5 + 20 = 25 bytes: 25 / 20 = 1, plus 1, minus this packet,
     * so one more packet is expected. Five instruments give 15 bytes, and the header packet is
     * parsed alone.
     */
    private void onCharacteristicChangedReadInstrumentOrder(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadInstrumentOrder");
        int endIndex;
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }
        if (packetsNumber > 1) {
            if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA && response[2] == (byte) 0x52 && response[3] == (byte) 0x4F) {
                int messageSize = response[4];
                endIndex = 5 + messageSize * 2;
                packetsNumber = endIndex / packetLength;
                Log.d("## readInstrumentOrder", "packetsNumber: " + packetsNumber);
                if (packetsNumber == 0 || (packetsNumber == 1 && endIndex % packetLength == 0))//the whole response fits in one packet
                {
                    byte[] data = response;
                    reorderMyInstruments(data);
                } else
                    packetsNumber += 1;
            }
            packetsNumber--;
        } else {
            byte[] data = HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()]));
            reorderMyInstruments(data);
        }
    }

    private void onCharacteristicChangedWriteTuningsOrder(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteTuningsOrder");
        if (!checkRoadieError(response[5])) {
            broadcastUpdate("NEW_ACTION");
        }
    }

    /**
     * A packet starting with 0xAB 0xBA sets the count from the number of logs in bytes 3-4: 8
     * bytes per log plus a 5-byte header, rounded up. Six logs give 53 bytes, or ceil(53 / 20) = 3
     * packets, parsed on the third. One or zero logs fit in the header packet and are parsed at
     * once.
     */
    private void onCharacteristicChangedReadActivityLogs(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadActivityLogs");
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }

        if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA)
        {
            int numberOfLogs = HelperMethods.byteArrayToInt(Arrays.copyOfRange(response, 3 , 5));
            double totalNumberOfBytes = numberOfLogs*8+5;
            packetsNumber = (int) Math.ceil(totalNumberOfBytes/packetLength);
            Log.d("## readActivityLogs", "packetsNumber: " + packetsNumber);
        }
        if (packetsNumber > 1)
            packetsNumber--;
        else
            createActivityLogs();
    }

    /**
     * Each reply packet is decoded whole as text and broadcast as logReceived with a logMessage
     * extra. Nothing is collected, so every packet is its own message.
     */
    private void onCharacteristicChangedWriteLog(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedWriteLog");
        String logMessage = HelperMethods.convertByteToString(response ,0,response.length);
        Intent intent = new Intent("logReceived");
        intent.putExtra("logMessage", logMessage);
        App.applicationContext.sendBroadcast(intent);

    }

    /**
     * The header, three signature bytes, gives the log count in bytes 4-5 and the size of one log
     * in byte 6, and the reply is count × size + 7 bytes. Five 12-byte logs make 67 bytes: 67 / 20
     * = 3, plus 1, minus this packet leaves 3, and the fourth packet sets off parsing.
     */
    private void onCharacteristicChangedReadRoadieLog(byte[] response) {
        LogsManager.print(TAG, "onCharacteristicChangedReadRoadieLog");
        int endIndex;
        for (byte b : response) {
            finalCharacteristicArray.add(b);
        }
        if (packetsNumber > 1) {
            if (response[0] == (byte) 0xAB && response[1] == (byte) 0xBA && response[2] == (byte) 0x78) {
                int numberOfLogs = HelperMethods.byteArrayToInt(Arrays.copyOfRange(response, 4 , 6));
                int logSize = response[6];
                int totalNumberOfBytes = numberOfLogs*logSize +7;
                endIndex = totalNumberOfBytes;
                packetsNumber = endIndex / packetLength;
                Log.d("## readRoadieLogs", "packetsNumber: " + packetsNumber);
                if (packetsNumber == 0 || (packetsNumber == 1 && endIndex % packetLength == 0))//the whole response fits in one packet
                {
                    byte[] data = response;
                    createRoadieLog(data);
                } else
                    packetsNumber += 1;
            }
            packetsNumber--;
        } else {
            byte[] data = HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()]));
            createRoadieLog(data);
        }
    }

    @Override
    public void onWritingCommandCompletedWithoutWaitingRoadieResponse(byte[] lastPacket) {
        if (lastPacket == null)
            return;
        // These four branches run before the packet check below, so a command of these types is
        // finished after a single write-completed callback and does not go on to a second packet.
        if (commandType.equals(WRITE_SYNC_DATE)) {
            broadcastUpdate("START_SYNC");
        }
        else if (commandType.equals(WRITE_SYNC_STATUS)) {
            onCharacteristicWriteWriteSyncStatus();
        }
        else if (commandType.equals(WRITE_DATABASE_DELETE)) {
            broadcastUpdate("NEW_ACTION");
        }
        else if (commandType.equals(WRITE_PARAMETERS)) {
            broadcastUpdate("NEW_ACTION");
        }
        else {
            if(currentPacketNumber < numberOfPackets)
            {
                writeNewPacket();
            }
            // WRITE_EDIT_NOTES gets no reply: once its last packet is written, NEW_ACTION is
            // broadcast.
            else if(commandType.equals(WRITE_EDIT_NOTES))
            {
                broadcastUpdate("NEW_ACTION");
            }
        }
    }

    /**
     * With a callback set, it is given an empty map. Otherwise, status 0 broadcasts
     * WRITE_SYNC_STATUS_ZERO_DONE. Any other status, when a device is current, waits 800 ms, reads
     * the device's last sync date and then reads activity logs from the chosen date.
     * checkRoadieError also arrives here, with status 0.
     */
    private void onCharacteristicWriteWriteSyncStatus() {
        LogsManager.print(TAG, "onCharacteristicWriteWriteSyncStatus - syncStatus : " + syncStatus);
        if (writeCommandCompletion != null) {
            HashMap<String, String> params = new HashMap<>();
            writeCommandCompletion.onFinish(false, params);
        } else {
            if (syncStatus == 0)
                broadcastUpdate("WRITE_SYNC_STATUS_ZERO_DONE");
            else {
                if (App.roadie != null && App.roadie.getRoadieID() != null){
                    try {
                        Thread.sleep(delayForSeconds*4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    readLastSyncDateFromRoadieV2(new WriteCommandCompletion() {
                        @Override
                        public void onFinish(boolean error, HashMap<String, String> params) {
                            if (!error) {
                                String dateFromRoadie = params.get("roadieLastSyncDate");

                                // A device date of exactly 2000-01-01 00:00:00 leads to syncing
                                // from one second later and to deleting this device's sync and
                                // conversion data. Any other date is replaced by the last synced
                                // date stored locally.
                                if (dateFromRoadie.equals("2000-01-01 00:00:00")) {
                                    SyncWithRoadieManager.lastSyncDate = "2000-01-01 00:00:01";
                                    String roadieID = App.roadie.getRoadieID();
                                    // The ID used for the deletion is cut to its first 17
                                    // characters, so a 20-character ID keeps characters 0 to 16.
                                    if(roadieID.length() > 17)
                                        roadieID = roadieID.substring(0, 17);
                                    DatabaseHelper.getInstance().deleteSyncAndConversionDataForRoadieId(roadieID);
                                } else {
                                    SyncWithRoadieManager.lastSyncDate = DatabaseHelper.getInstance().getLastSyncedDate(App.roadie.getRoadieID());
                                }

                                HashMap<String, Integer> lastSync = DateManager.stringToMap(SyncWithRoadieManager.lastSyncDate);
                                try {
                                    Thread.sleep(delayForSeconds);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Starts the activity-log read. Its parser ends by writing the
                                // sync date, which leads to START_SYNC.
                                readActivityLog(lastSync);
                            }
                        }
                    });
                }
            }
        }
    }



    @Override
    public void onWritingCommandWithError() {
        Log.d(TAG, "onWritingCommandWithError - " + commandType);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.SYNC_COMPLETE);
    }

    /**
     * Parses the collected activity-log reply. The count is in bytes 3-4, and records start at
     * byte 5, 8 bytes each: a 4-byte epoch, a task byte, a 2-byte param1 and a 1-byte param2, so
     * the second record starts at 13. Each record is stored for the current device and user,
     * except task 10. The collector is then cleared, and writeSyncDate continues the sync.
     */
    private void createActivityLogs() {
        LogsManager.print(TAG, "get readActivityLogs response");
        byte[] data = HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()]));
        int startIndex = 0;
        int numberOfLogs = HelperMethods.byteArrayToInt(Arrays.copyOfRange(data, startIndex+3, startIndex+5));
        LogsManager.print(TAG, "number of logs : " + numberOfLogs);
        for (int i = 0; i < numberOfLogs; i++) {
            // ByteBuffer reads big-endian by default, so bytes 00 00 01 00 give 256.
            int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data, startIndex + 5 + 8 * i, startIndex + 5 + 8 * i + 4)).getInt();
            String logDate = DateManager.epochToString(EpochDate);
            byte taskID = data[startIndex + 5 + 8 * i + 4];
            byte[] param1InBytes = Arrays.copyOfRange(data, startIndex + 5 + 8 * i + 5, startIndex + 5 + 8 * i + 7);
            int param1 = HelperMethods.byteArrayToInt(param1InBytes);
            byte param2 = data[startIndex + 5 + 8 * i + 7];
            LogsManager.print(TAG, "taskID : " + taskID + " | param1 : " + param1 + " | param2 : " + param2);
            // task 10 is not stored
            if(taskID != 10) {
                DatabaseHelper.getInstance().createActivityLog(new ActivityLog(App.roadie.getRoadieID(), taskID, param1 + "", param2 + "", App.user, logDate));
            }
        }
        finalCharacteristicArray.clear();
        writeSyncDate();
    }

    /**
     * Parses the collected create-instrument reply. Bytes 6-7 are the device instrument ID, byte 8
     * the string count, and from byte 9 each string has one 2-byte device string ID. The
     * instrument ID is mapped to the stored instrument unless it reads as -1.
     */
    private void receiveFlashInstrStringID() {
        LogsManager.print(TAG, "receiveFlashInstrStringID");
        byte[] data = HelperMethods.toPrimitives(finalCharacteristicArray.toArray(new Byte[finalCharacteristicArray.size()]));
        int stringCount = data[8];
        byte[] flashInstrumentID = Arrays.copyOfRange(data, 6, 8);
        int newFlashInstrumentID = HelperMethods.byteArrayToInt(flashInstrumentID);

        //create InstrumentIDConversion
        if(newFlashInstrumentID!=-1)
            DatabaseHelper.getInstance().createInstrumentIDConversion(new InstrumentIDConversion(newFlashInstrumentID, instrument.getInstrumentID(), App.roadie.getRoadieID()));

        ArrayList<String> instrumentStrings = DatabaseHelper.getInstance().getStrings(instrument.getInstrumentID());
        int startIndex, endIndex;
        // When the instrument has no local strings yet, stringCount default strings numbered from
        // 1 are created and read back, so the ID pairing below has rows to use.
        if (instrumentStrings.size() == 0) {
            //create the same number of strings in the database
            for (int i = 0; i < stringCount; i++) {
                Strings string = new Strings();
                string.setActive(true);
                string.setNumber(i + 1);
                string.setDeadZone(0);
                string.setGauge(0);
                string.setInstrument(instrument);
                DatabaseHelper.getInstance().createString(string);
            }
            instrumentStrings = DatabaseHelper.getInstance().getStrings(instrument.getInstrumentID());
        }

        startIndex = 9;//the first index where the strings start
        // Device string IDs are paired with local strings by position, and the loop runs over the
        // local list. With 6 strings the IDs are bytes 9-10, 11-12 and so on up to 19-20.
        for (int i = 0; i < instrumentStrings.size(); i++) {
            endIndex = startIndex + 2;
            byte[] flashStringID = Arrays.copyOfRange(data, startIndex, endIndex);
            int newFlashStringID = HelperMethods.byteArrayToInt(flashStringID);

            DatabaseHelper.getInstance().createStringIDConversion(new StringIDConversion(newFlashStringID, instrumentStrings.get(i), App.roadie.getRoadieID()));

            startIndex = endIndex;
        }
        // The reset also sets packetsNumber to 1000, so the next reply starts from its header.
        initFinalCharacteristicArray();//clear the array items
        broadcastUpdate("NEW_ACTION");
    }

    /**
     * Parses the collected instrument table into local instruments. Records are 27 bytes from byte
     * 6: a tuning byte, a 2-byte device ID, the string count, a 20-byte name, a type byte and a
     * 2-byte retune time. A record whose ID already maps to a stored instrument only renames it;
     * every other record becomes a new instrument with a conversion row.
     */
    private void createInstrument(byte[] data) {
        LogsManager.print(TAG, "createInstrument");
        if (data.length > 0) {
            int startIndex = 0;
            Model model = DatabaseHelper.getInstance().getFirstModel("1");
            // New instruments are ordered after the user's last one by record index. With last
            // order 4, record 0 gets 5 and record 2 gets 7, even if record 1 was a rename.
            int instrumentOrder = DatabaseHelper.getInstance().getLastOrder("Instruments", " where userID = '" + App.user.getUserID() + "' ");
            int packetsNumber = data[startIndex+5];//number of packets

            int numberOfInstruments;
            // Records are 27 bytes. With longer packets, the zero padding is stripped first: one
            // packet of 60 meaningful bytes gives (60 - 6) / 27 = 2 instruments. With 20-byte
            // packets the full packet size is used: 3 packets give (60 - 6) / 27 = 2.
            if (packetLength > 20) {
                byte[] dataWithoutTrailingZeros = removeTrailingZeros(data);
                numberOfInstruments = (dataWithoutTrailingZeros.length - 6) / 27;
            } else
                numberOfInstruments = (packetLength * packetsNumber - 6) / 27;

            LogsManager.print(TAG, "packetsNumber : " + packetsNumber + " | numberOfInstruments : " + numberOfInstruments);
            boolean refresh = false;
            startIndex += 6;//the first index where the instruments start
            for (int i = 0; i < numberOfInstruments; i++) {
                int tuningID = data[startIndex];
                byte[] instrumentIDInBytes = Arrays.copyOfRange(data, startIndex + 1, startIndex + 3);
                int newFlashInstrumentID = HelperMethods.byteArrayToInt(instrumentIDInBytes);
                byte instrumentStringsNumber = data[startIndex + 3];
                startIndex += 4;
                String udtInstrumentName;
                try {
                    // The name is the raw 20-byte field. String.trim at creation strips the zero
                    // padding, since trim removes all characters up to U+0020.
                    udtInstrumentName = new String(Arrays.copyOfRange(data, startIndex, startIndex + 20), "UTF-8");
                    startIndex += 20;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    udtInstrumentName = "";
                }
                LogsManager.print(TAG, "flashInstrumentID : " + newFlashInstrumentID + " | instrumentStringsNumber : " + instrumentStringsNumber + " | instrumentName : " + udtInstrumentName);
                String instrumentId = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(newFlashInstrumentID);
                // A conversion whose local instrument no longer exists is deleted, and the record
                // is then created again below.
                if (instrumentId != null) {
                    if (!instrumentId.isEmpty()) {
                        if(DatabaseHelper.getInstance().getInstrument(instrumentId).getInstrumentID()!=null)
                        {
                            DatabaseHelper.getInstance().updateInstrumentName(instrumentId,udtInstrumentName);
                            refresh = true;
                            // A renamed instrument skips creation, and the loop moves on to the
                            // next record past the type and retune time.
                            startIndex += 3;
                            continue;
                        }
                        else {
                            Log.d("# deleteFromTable",DatabaseHelper.getInstance().deleteFromTable("InstrumentIDConversion", "flashInstrumentID = " + newFlashInstrumentID)+"");
                        }
                    }
                }


               byte flashTypeID = data[startIndex++];
                // A device ID of 0 broadcasts NEW_ACTION and ends parsing. Later records stay
                // unread, and the collector reset at the end of this method is skipped; the
                // missing-family and other-user cases below end the same way.
                if(newFlashInstrumentID==0){
                broadcastUpdate("NEW_ACTION");
                    return;
                }
                byte[] retuneTimeInBytes = Arrays.copyOfRange(data, startIndex, startIndex + 2);
                int retuneTime = HelperMethods.byteArrayToInt(retuneTimeInBytes);
                // The device type byte is mapped back to a local type through the type conversion
                // table.
                String typeID = DatabaseHelper.getInstance().getInstrumentTypeIDConversionTypeID(flashTypeID);
                InstrumentType instrumentType = DatabaseHelper.getInstance().getInstrumentType(typeID);
                if (instrumentType.getInstrumentTypeFamily() == null) {
                    //the instrument type has no family
                    broadcastUpdate("NEW_ACTION");
                    return;
                }
                if (instrumentType.getInstrumentTypeFamily().getUser().getUserID() != null && !instrumentType.getInstrumentTypeFamily().getUser().getUserID().equals(App.user.getUserID())) {
                    //the instrument type belongs to another user
                    broadcastUpdate("NEW_ACTION");
                    return;
                }
                // The default tuning is the standard tuning of the type's family for this string
                // count.
                Tuning defaultTuning = DatabaseHelper.getInstance().getStandardTuning(instrumentType.getInstrumentTypeFamily().getFamilyID(), instrumentStringsNumber);
                instrument = new Instrument(0, new Media(null), udtInstrumentName.trim(), instrumentOrder + (i + 1), retuneTime, model, instrumentType, App.user, 440, defaultTuning);
                // Also kept in the field, for getInstrumentTuning.
                flashInstrumentID = newFlashInstrumentID;

                instrument.setModel(model);

                //create the instrument before creating the strings
                instrument = DatabaseHelper.getInstance().createInstrument(instrument, true);


                //create instrumentIDConversion
                DatabaseHelper.getInstance().createInstrumentIDConversion(new InstrumentIDConversion(flashInstrumentID, instrument.getInstrumentID(), App.roadie.getRoadieID()));
                // Skips the retune time, which completes the 27 bytes: 4 + 20 + 1 + 2.
                startIndex += 2;
                refresh = false;
            }
            // refresh describes only the last record. The final broadcast is NEW_ACTION when the
            // last record was a rename, and CREATE_NEW_INSTRUMENT_DONE otherwise, including when
            // there were no records.
            if (refresh){
                broadcastUpdate("NEW_ACTION");
            }
            else {
                broadcastUpdate("CREATE_NEW_INSTRUMENT_DONE");
            }
        }
        finalCharacteristicArray.clear();
        packetsNumber = 100;
    }

    /**
     * Handles the instrument tuning reply. Byte 7 is the device tuning ID; it is mapped to a local
     * tuning, which is set on the instrument field before that instrument is stored with the first
     * model. The conversion row uses the flashInstrumentID field, so both fields must already
     * describe the instrument this reply concerns.
     */
    private void getInstrumentTuning(byte[] data) {
        LogsManager.print(TAG, "get readInstrumentTuning response");

        if (data.length > 0) {


            byte[] startBytes = Arrays.copyOfRange(data,5,7);
            int start = HelperMethods.convertByteToInt(startBytes);
            byte flashTuningID = data[7];



            String tuningID = DatabaseHelper.getInstance().getTuningIDConversionTuningID(flashTuningID);

            int tuningOrder = DatabaseHelper.getInstance().getLastOrder("Tunings", " where userID = '" + App.user.getUserID() + "' ");
            Tuning tuning = DatabaseHelper.getInstance().getTuning(tuningID);
            instrument.setTuning(tuning);

            LogsManager.print(TAG, "FlashTuningID : " + flashTuningID + " | tuningId : " + tuningID);
            Model model = DatabaseHelper.getInstance().getFirstModel("1");

            instrument.setModel(model);

            //create the instrument before creating the strings
            DatabaseHelper.getInstance().createInstrument(instrument, true);

            //create instrumentIDConversion
            DatabaseHelper.getInstance().createInstrumentIDConversion(new InstrumentIDConversion(flashInstrumentID, instrument.getInstrumentID(), App.roadie.getRoadieID()));
        }
    }

    /**
     * Parses the collected strings reply. Bytes 6-7 are the device instrument ID and byte 8 the
     * string count. From byte 9 each string takes 4 bytes: a 2-byte device string ID, an active
     * byte, and one more byte passed to the Strings constructor. Strings are created, and
     * NEW_ACTION broadcast, only when the instrument maps to a stored one.
     */
    private void createInstrumentStrings(byte[] data) {
        LogsManager.print(TAG, "get readInstrumentStrings response");
        if (data.length > 0) {
            byte[] flashInstrumentID = Arrays.copyOfRange(data, 6, 8);
            int newFlashInstrumentID = HelperMethods.byteArrayToInt(flashInstrumentID);
            int stringCount = data[8];
            String instrumentId = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(newFlashInstrumentID);
            Instrument currentInstrument = DatabaseHelper.getInstance().getInstrument(instrumentId);
            LogsManager.print(TAG, "InstrumentID : " + instrumentId);
            if (currentInstrument != null) {
                int startIndex = 9;//the first index where the strings start
                int endIndex =0;

                for (int i = 0; i < stringCount; i++) {
                     endIndex = startIndex + 2;
                    byte[] flashStringID = Arrays.copyOfRange(data, startIndex, endIndex);
                    int newFlashStringID = HelperMethods.byteArrayToInt(flashStringID);
                    boolean isActive;
                    // The active byte is signed: 1 to 127 mean active, while 0 and 0x80 to 0xFF
                    // mean inactive.
                    if (data[endIndex] > 0)
                        isActive = true;
                    else {
                        isActive = false;
                    }
                    Strings string = new Strings(isActive, 0, 0, data[endIndex + 1]);

                    string.setBrand(DatabaseHelper.getInstance().getFirstBrand());
                    string.setInstrument(currentInstrument);
                    String stringId = DatabaseHelper.getInstance().createString(string);

                    DatabaseHelper.getInstance().createStringIDConversion(new StringIDConversion(newFlashStringID, stringId, App.roadie.getRoadieID()));
                    // Steps past both bytes read by index, so string 0 uses bytes 9-12 and string
                    // 1 starts at 13.
                    startIndex = endIndex + 2;
                }

                broadcastUpdate("NEW_ACTION");
            }
        }
    }

    /**
     * Parses a tuning-log reply. Bytes 3-4 give the body length, the reply ends at that length
     * plus 3, and records start at byte 5 with a 4-byte epoch, a 2-byte device string ID and a
     * task byte. Task 1 adds 5 payload bytes, or 7 with the fret offset, stored as params 1, 2, 3
     * and 7. Task 2 adds 4 bytes stored as params 4 and 5; task 3 adds 1 byte stored as param 6.
     * Any exception ends parsing, and READ_TUNING_LOG_DONE is broadcast in every case.
     */
    private void createTuningLog(byte[] data) {
        LogsManager.print(TAG, "get readTuningLog response");
        int startIndex =5;
        String data1 = "";

        int numberOfBytes = HelperMethods.byteArrayToInt(Arrays.copyOfRange(data, 3 , 5));
        int totalNumberOfBytes = numberOfBytes + 3;
        int iterationCount = (int) Math.ceil((double) totalNumberOfBytes / packetLength);

        Log.d("## createTuningLog", "iterationCount: " + iterationCount);
        LogsManager.print(TAG, "numberOfBytes : " + numberOfBytes + " | totalNumberOfBytes : " + totalNumberOfBytes + " | iterationCount : " + iterationCount);
        if (numberOfBytes > 0) {
            try {
                String query = " INSERT INTO TuningLog (logDate,stringID,paramID,value,roadieID)  Values ";
                // The loop body runs at least once and stops when the cursor reaches the end of
                // the reply. A task-1 record without fret offset takes 12 bytes, so two such
                // records end at 5 + 24 = 29.
                do {
                    int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data, startIndex, startIndex + 4)).getInt();
                    String logDate1 = DateManager.epochToString(EpochDate);
                    byte[] flashStringIDInBytes = Arrays.copyOfRange(data, startIndex + 4, startIndex + 6);
                    int flashStringID = HelperMethods.byteArrayToInt(flashStringIDInBytes);
                    String stringID = DatabaseHelper.getInstance().getStringIDConversionStringID(flashStringID);
                    DatabaseHelper.getInstance().getString(stringID);
                    byte taskID = data[startIndex + 6];
                    startIndex = startIndex + 6 + 1;
                    LogsManager.print(TAG, "Epoch : " + EpochDate + " | date : " + logDate1 + " | flashStringID : " + flashStringID + " | stringID : " + stringID + " | taskID : " + taskID);
                    if (taskID == 1) {
                        byte[] tuningParams = Arrays.copyOfRange(data, startIndex, startIndex + 2);
                        int tuning = HelperMethods.byteArrayToInt(tuningParams);
                        byte[] capoParams = Arrays.copyOfRange(data, startIndex + 2, startIndex + 4);
                        int capoFret = HelperMethods.convertSignedByteToInt(capoParams);
                        byte pickPosition = data[startIndex + 4];
                        startIndex += 5;
                        boolean hasFirmwareFretOffset = false;
                        int fretOffset = 0;
                        int firmwareVersionNumber = App.roadie.getFirmwareVersionNumber();
                        // The fret offset is read only when the model name and firmware number
                        // pass the thresholds in the two fields at the top of the class, compared
                        // case-insensitively.
                        if(App.roadie.getModel().equalsIgnoreCase("rd200") && firmwareVersionNumber >= RD200_FIRMWAREVERSION_WHERE_MAXIMUM_CURRENT_STARTED)
                            hasFirmwareFretOffset = true;
                        else if(App.roadie.getModel().equalsIgnoreCase("rd250") && firmwareVersionNumber >= RD250_FIRMWAREVERSION_WHERE_MAXIMUM_CURRENT_STARTED)
                            hasFirmwareFretOffset = true;

                        if(hasFirmwareFretOffset) {
                            byte[] fretOffsetParams = Arrays.copyOfRange(data, startIndex, startIndex + 2);
                            fretOffset = HelperMethods.convertSignedByteToInt(fretOffsetParams);
                            startIndex += 2;
                        }
                        // A string with no local mapping still has its bytes consumed, but nothing
                        // is stored.
                        if (!stringID.equals("")) {
                            TuningLog tuningLog = new TuningLog(logDate1, stringID, 1, tuning, App.roadie);
                            data1 = " (" + "'" + tuningLog.getLogDate() + "" + "' , '" + tuningLog.getString() + "' , '" + tuningLog.getParamID() + "' , '" + tuningLog.getValue() + "' , '" + tuningLog.getRoadie().getRoadieID() + "'), ";
                            query += data1;
                            DatabaseHelper.getInstance().createTuningLog(tuningLog);
                            TuningLog capo = new TuningLog(logDate1, stringID, 2, capoFret, App.roadie);
                            data1 = " (" + "'" + capo.getLogDate() + "" + "' , '" + capo.getString() + "' , '" + capo.getParamID() + "' , '" + capo.getValue() + "' , '" + capo.getRoadie().getRoadieID() + "'), ";
                            query += data1;
                            DatabaseHelper.getInstance().createTuningLog(capo);
                            TuningLog pickPositionLog = new TuningLog(logDate1, stringID, (int) 3, pickPosition, App.roadie);
                            data1 = " (" + "'" + pickPositionLog.getLogDate() + "" + "' , '" + pickPositionLog.getString() + "' , '" + pickPositionLog.getParamID() + "' , '" + pickPositionLog.getValue() + "' , '" + pickPositionLog.getRoadie().getRoadieID() + "'), ";
                            query += data1;
                            DatabaseHelper.getInstance().createTuningLog(pickPositionLog);
                            if(hasFirmwareFretOffset) {
                                TuningLog fretOffsetLog = new TuningLog(logDate1, stringID, (int) 7, fretOffset, App.roadie);
                                data1 = " (" + "'" + fretOffsetLog.getLogDate() + "" + "' , '" + fretOffsetLog.getString() + "' , '" + fretOffsetLog.getParamID() + "' , '" + fretOffsetLog.getValue() + "' , '" + fretOffsetLog.getRoadie().getRoadieID() + "'), ";
                                query += data1;
                                DatabaseHelper.getInstance().createTuningLog(fretOffsetLog);
                            }
                        }
                    } else if (taskID == 2) {
                        byte[] capoParams = Arrays.copyOfRange(data, startIndex, startIndex + 2);
                        // The first two bytes are read unsigned and stored as param 4; the next
                        // two are read signed and stored as param 5.
                        int capoFret = HelperMethods.byteArrayToInt(capoParams);
                        byte[] tuningParams = Arrays.copyOfRange(data, startIndex + 2, startIndex + 4);
                        int tuning = HelperMethods.convertSignedByteToInt(tuningParams);
                        startIndex += 4;
                        if (!stringID.equals("")) {
                            TuningLog tuningLog = new TuningLog(logDate1, stringID, (int) 4, capoFret, App.roadie);
                            data1 = " (" + "'" + tuningLog.getLogDate() + "" + "' , '" + tuningLog.getString() + "' , '" + tuningLog.getParamID() + "' , '" + tuningLog.getValue() + "' , '" + tuningLog.getRoadie().getRoadieID() + "'), ";
                            query += data1;


                            DatabaseHelper.getInstance().createTuningLog(tuningLog);
                            TuningLog capo = new TuningLog(logDate1, stringID, (int) 5, tuning, App.roadie);
                            data1 = " (" + "'" + capo.getLogDate() + "" + "' , '" + capo.getString() + "' , '" + capo.getParamID() + "' , '" + capo.getValue() + "' , '" + capo.getRoadie().getRoadieID() + "'), ";
                            query += data1;

                            DatabaseHelper.getInstance().createTuningLog(capo);
                        }
                    } else if (taskID == 3) {
                        byte pickPosition = data[startIndex++];
                        if (!stringID.equals("")) {
                            TuningLog pickPositionLog = new TuningLog(logDate1, stringID, (int) 6, pickPosition, App.roadie);
                            data1 = " (" + "'" + pickPositionLog.getLogDate() + "" + "' , '" + pickPositionLog.getString() + "' , '" + pickPositionLog.getParamID() + "' , '" + pickPositionLog.getValue() + "' , '" + pickPositionLog.getRoadie().getRoadieID() + "'), ";
                            query += data1;

                            DatabaseHelper.getInstance().createTuningLog(pickPositionLog);
                        }
                    }
                } while (startIndex < totalNumberOfBytes);
            } catch (Exception err) {
                err.printStackTrace();
            }

        }
        broadcastUpdate("READ_TUNING_LOG_DONE");
    }

    /**
     * Parses a device log reply. Byte 3 is the log type, bytes 4-5 the log count and byte 6 the
     * size of one log, with records from byte 7. Each type reads a fixed record size (tuning 12
     * bytes, calibration 8, anomaly 7, startup 8), while the end is worked out from the size byte,
     * so the two must agree. Three 12-byte tuning logs end at 7 + 36 = 43, with records at 7, 19
     * and 31.
     */
    private void createRoadieLog(byte[] data1) {
        LogsManager.print(TAG, "get readRoadieLog response");

        int startIndex = 4;
        int numberOfLogs = HelperMethods.byteArrayToInt(Arrays.copyOfRange(data1, startIndex, startIndex + 2));
        int logSize = data1[6];
        int numberOfBytes = logSize * numberOfLogs;
        int totalNumberOfBytes = startIndex + 3 + numberOfBytes;
        byte type = data1[3];
        String roadieID = App.roadie.getRoadieID();
        // With no log bytes, only the done broadcast for the type is sent.
        if (numberOfBytes == 0) {
            sendBroadcastForRoadieLog(type);
        } else {
            startIndex = startIndex + 3;
            LogsManager.print(TAG, "RoadieID : " + roadieID + " | type : " + type + " | numberOfLogs : " + numberOfLogs + " | numberOfBytes : " + numberOfBytes + " | totalNumberOfBytes : " + totalNumberOfBytes);


            if (type == RoadieLogsType.TUNING_LOG.value()) {
                try {
                    do {
                        int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data1, startIndex, startIndex + 4)).getInt();
                        String logDate1 = DateManager.epochToString(EpochDate);
                        // Here the instrument ID is one unsigned byte, unlike the 2-byte IDs in
                        // the instrument tables.
                        int flashInstrumentID = data1[startIndex + 4] & 0xFF;
                        String instrumentUUID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashInstrumentID);
                        byte stringNumber = data1[startIndex + 5];
                        byte tuningTime = data1[startIndex + 6];
                        byte[] muInBytes = Arrays.copyOfRange(data1, startIndex + 7, startIndex + 9);
                        // Read as a signed 2-byte value.
                        int tuningMU = HelperMethods.convertSignedByteToInt(muInBytes);
                        byte pluckCount = data1[startIndex + 9];
                        byte[] maxCurrentInBytes = Arrays.copyOfRange(data1, startIndex + 10, startIndex + 12);
                        int maxCurrent = HelperMethods.byteArrayToInt(maxCurrentInBytes);
                        startIndex += 12;
                        LogsManager.print(TAG, "Epoch : " + EpochDate + " | date : " + logDate1 + " | flashInstrumentID : " + flashInstrumentID + " | instrumentUUID : " + instrumentUUID + " | stringNumber : " + stringNumber + " | tuningTime : " + tuningTime + " | tuningMu : " + tuningMU + " | pluckCount : " + pluckCount + " | maxCurrent : " + maxCurrent);
                        RoadieTuningLog roadieTuningLog = new RoadieTuningLog(roadieID, logDate1, instrumentUUID, stringNumber, tuningTime, tuningMU, pluckCount, maxCurrent);
                        DatabaseHelper.getInstance().createRoadieTuningLog(roadieTuningLog);
                        LogsManager.print(TAG, "createRoadieTuningLog done");
                    } while (startIndex < totalNumberOfBytes);
                } catch (Exception err) {
                    err.printStackTrace();
                }

            } else if (type == RoadieLogsType.CALIBRATION_LOG.value()) {
                try {
                    do {
                        int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data1, startIndex, startIndex + 4)).getInt();
                        String logDate1 = DateManager.epochToString(EpochDate);
                        int flashInstrumentID = data1[startIndex + 4] & 0xFF;
                        String instrumentUUID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashInstrumentID);
                        byte stringNumber = data1[startIndex + 5];
                        byte[] calibrationMUInBytes = Arrays.copyOfRange(data1, startIndex + 6, startIndex + 8);
                        int calibrationMU = HelperMethods.convertSignedByteToInt(calibrationMUInBytes);
                        startIndex += 8;
                        LogsManager.print(TAG, "Epoch : " + EpochDate + " | date : " + logDate1 + " | flashInstrumentID : " + flashInstrumentID + " | instrumentUUID : " + instrumentUUID + " | stringNumber : " + stringNumber + " | calibrationMU : " + calibrationMU);
                        RoadieCalibrationLog roadieCalibrationLog = new RoadieCalibrationLog(roadieID, logDate1, instrumentUUID, stringNumber, calibrationMU);
                        DatabaseHelper.getInstance().createRoadieCalibrationLog(roadieCalibrationLog);
                        LogsManager.print(TAG, "createRoadieCalibrationLog done");
                    } while (startIndex < totalNumberOfBytes);
                } catch (Exception err) {
                    err.printStackTrace();
                }

            } else if (type == RoadieLogsType.ANOMALY_LOG.value()) {
                try {
                    do {
                        int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data1, startIndex, startIndex + 4)).getInt();
                        String logDate1 = DateManager.epochToString(EpochDate);
                        int flashInstrumentID = data1[startIndex + 4] & 0xFF;
                        String instrumentUUID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashInstrumentID);
                        byte stringNumber = data1[startIndex + 5];
                        // Masked with 0xFF, so the anomaly type is 0 to 255.
                        int anomalyType = data1[startIndex + 6] & 0xFF;
                        startIndex += 7;
                        LogsManager.print(TAG, "Epoch : " + EpochDate + " | date : " + logDate1 + " | flashInstrumentID : " + flashInstrumentID + " | instrumentUUID : " + instrumentUUID + " | stringNumber : " + stringNumber + " | anomalyType : " + anomalyType);
                        RoadieAnomalyLog roadieAnomalyLog = new RoadieAnomalyLog(roadieID, logDate1, instrumentUUID, stringNumber, anomalyType);
                        DatabaseHelper.getInstance().createRoadieAnomalyLog(roadieAnomalyLog);
                        LogsManager.print(TAG, "createRoadieAnomalyLog done");
                    } while (startIndex < totalNumberOfBytes);
                } catch (Exception err) {
                    err.printStackTrace();
                }

            } else if (type == RoadieLogsType.STARTUP_LOG.value()) {
                try {
                    do {

                        int EpochDate = ByteBuffer.wrap(Arrays.copyOfRange(data1, startIndex, startIndex + 4)).getInt();
                        String logDate1 = DateManager.epochToString(EpochDate);
                        byte[] voltageInBytes = Arrays.copyOfRange(data1, startIndex + 4, startIndex + 6);
                        int voltage = HelperMethods.byteArrayToInt(voltageInBytes);
                        byte[] memoryInBytes = Arrays.copyOfRange(data1, startIndex + 6, startIndex + 8);
                        int memory = HelperMethods.byteArrayToInt(memoryInBytes);
                        startIndex += 8;
                        LogsManager.print(TAG, "Epoch : " + EpochDate + " | date : " + logDate1 + " | voltage : " + voltage + " | memory : " + memory);
                        RoadieStartupLog roadieStartupLog = new RoadieStartupLog(roadieID, logDate1, voltage, memory);
                        DatabaseHelper.getInstance().createRoadieStartupLog(roadieStartupLog);
                        LogsManager.print(TAG, "createRoadieStartupLog done");
                    } while (startIndex < totalNumberOfBytes);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
            else {
                // An unknown type is only logged, and sendBroadcastForRoadieLog then broadcasts
                // nothing for it.
                Log.d("# createRoadieLog #"," type : "+type);
            }   LogsManager.print(TAG, "---------------------------");
            sendBroadcastForRoadieLog(type);
        }

    }
    /**
     * Maps the log type to its done action; a type outside RoadieLogsType gets no broadcast.
     */
    private void sendBroadcastForRoadieLog(int type) {
        LogsManager.print(TAG, "sendBroadcastForRoadieLog - type : " + type);
        if (type == RoadieLogsType.TUNING_LOG.value())
            broadcastUpdate("READ_ROADIE_TUNING_LOG_DONE");
        else if (type == RoadieLogsType.CALIBRATION_LOG.value())
            broadcastUpdate("READ_ROADIE_CALIBRATION_LOG_DONE");
        else if (type == RoadieLogsType.ANOMALY_LOG.value()) {
            broadcastUpdate("READ_ROADIE_ANOMALY_LOG_DONE");
        } else if (type == RoadieLogsType.STARTUP_LOG.value()) {
            System.out.println("## test - broadcastUpdate(SyncWithRoadieManager.READ_TUNING_LOG_DONE)");
            broadcastUpdate("READ_ROADIE_STARTUP_LOG_DONE");
        }
    }

    /**
     * Applies the device's instrument order. Byte 4 holds the count n, and 2-byte device IDs
     * follow from byte 5. The first mapped ID gets order n, the next n - 1 and so on, and IDs with
     * no local mapping use no order number, so three mapped IDs get 3, 2 and 1. Local instruments
     * missing from the list get order 0, and then REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE is
     * broadcast.
     */
    private void reorderMyInstruments(byte[] data) {
        LogsManager.print(TAG, "get reorderMyInstruments response");
        int startIndex = 4;
        int endIndex;
        int numberOfInstruments = data[startIndex];
        int order = numberOfInstruments;
        String instrumentID;
        ArrayList<String> instrumentIDs = new ArrayList<>();
        startIndex++;
        int flashInstrumentID = 0;
        byte[] flashInstrumentIDInBytes;
        for (int i = 0; i < numberOfInstruments; i++) {
            endIndex = startIndex + 2;
            flashInstrumentIDInBytes = Arrays.copyOfRange(data, startIndex, endIndex);
            flashInstrumentID = HelperMethods.byteArrayToInt(flashInstrumentIDInBytes);
            if (flashInstrumentID != -1) {
                instrumentID = DatabaseHelper.getInstance().getInstrumentIDConversionInstrumentID(flashInstrumentID);
                if (!instrumentID.equals("")) {
                    Instrument instrument = DatabaseHelper.getInstance().getInstrument(instrumentID);
                    instrumentIDs.add(instrumentID);
                    // Only orders that differ are written back.
                    if (instrument.getOrder() != order) {
                        DatabaseHelper.getInstance().updateInstrumentOrder(instrumentID, order);
                    }
                    order--;
                }
            }
            startIndex = endIndex;
        }

        //also get the instruments which is not in the Roadie instruments order table, or -1 as a flashInstrumentID

        ArrayList<Instrument> instruments = DatabaseHelper.getInstance().getMyInstruments(App.user.getUserID());
        for (int i = 0; i < instruments.size(); i++) {
            if (!instrumentIDs.contains(instruments.get(i).getInstrumentID())) {
                DatabaseHelper.getInstance().updateInstrumentOrder(instruments.get(i).getInstrumentID(), 0);
            }
        }
        broadcastUpdate("REQUEST_ROADIE_INSTRUMENTS_ORDER_DONE");
    }

    /**
     * The tuning-log reply is collected by onCharacteristicChangedReadTuningLogs and parsed by
     * createTuningLog, which broadcasts READ_TUNING_LOG_DONE.
     */
    public void readTuningLog(HashMap<String, Integer> date) {
        LogsManager.print(TAG, "readTuningLog - date : " + date.toString());
        commandType = READ_TUNING_LOG;
        writeCommand(BLEConnect.readTuningLog(date));
    }

    /**
     * Requests the instrument table for a range of device IDs; the reply is collected across
     * packets and imported by createInstrument.
     */
    public void readRoadieInstruments(int startFlashInstrumentID, int endFlashInstrumentID) {
        LogsManager.print(TAG, "readRoadieInstruments - startInstrumentID : " + startFlashInstrumentID + ", endInstrumentID : " + endFlashInstrumentID);
        commandType = READ_INSTRUMENT_TABLE;
        Log.d(TAG, "startInstrument: "+startFlashInstrumentID+" endInstrument: "+endFlashInstrumentID);
        writeCommand(BLEConnect.readFromRoadie(6, startFlashInstrumentID, endFlashInstrumentID));
    }

    /**
     * The strings reply for the range is collected and imported by createInstrumentStrings.
     */
    public void readInstrumentStringsFromRoadie(int startFlashInstrumentID, int endFlashInstrumentID) {
        LogsManager.print(TAG, "readInstrumentStringsFromRoadie - startInstrumentID : " + startFlashInstrumentID + ", endInstrumentID : " + endFlashInstrumentID);
        commandType = READ_STRINGS_TABLE;
        writeCommand(BLEConnect.readStringsTable(startFlashInstrumentID, endFlashInstrumentID));
    }

    /**
     * The reply is collected and applied by reorderMyInstruments.
     */
    public void readInstrumentOrder() {
        LogsManager.print(TAG, "readInstrumentOrder");
        commandType = READ_INSTRUMENT_ORDER;
        writeCommand(BLEConnect.readInstrumentsOrder());
    }

    /**
     * screenID comes from RoadieScreenID. The instrument's device ID is looked up and passed on as
     * returned, -1 included.
     */
    public void writeForcedScreen(int screenID, Instrument instrument) {
        LogsManager.print(TAG, "writeForcedScreen - screenID : " + screenID);
        commandType = WRITE_FORCED_SCREEN;
        writeCommand(BLEConnect.writeForcedScreen(screenID, DatabaseHelper.getInstance().getInstrumentIDConversionFlashID(instrument.getInstrumentID())));
    }

    /**
     * While commandType stays WRITE_BLE_LOG, every reply packet is broadcast as a logReceived
     * message; the next command takes over reply routing.
     */
    public void writeBleLog(boolean status) {
        LogsManager.print(TAG, "writeBleLog : "+status);
        commandType = WRITE_BLE_LOG;
        writeCommand(BLEConnect.writeBleLog(status));
    }

    /**
     * Sets no callback, so the date goes to whichever callback was stored last, if any.
     */
    public void readLastSyncDateFromRoadie() {
        LogsManager.print(TAG, "readLastSyncDateFromRoadie");
        commandType = READ_LAST_SYNC_DATE;
        writeCommand(BLEConnect.readLastSyncDate());
    }

    /**
     * Used by the sync chain in onCharacteristicWriteWriteSyncStatus.
     */
    public void readLastSyncDateFromRoadieV2(WriteCommandCompletion writeCommandCompletion) {
        this.writeCommandCompletion = writeCommandCompletion;
        LogsManager.print(TAG, "readLastSyncDateFromRoadie");
        commandType = READ_LAST_SYNC_DATE;
        writeCommand(BLEConnect.readLastSyncDate());
    }

    /**
     * type is one of the RoadieLogsType values; the reply is collected and parsed by
     * createRoadieLog.
     */
    public void readRoadieLog(int type) {
        LogsManager.print(TAG, "readRoadieLog - type : " + type);
        finalCharacteristicArray.clear();
        packetsNumber = 1000;
        commandType = READ_ROADIE_LOG;
        writeCommand(BLEConnect.readRoadieLog(type));
    }

    /**
     * Values match byte 3 of a device log reply, and they select both the record layout in
     * createRoadieLog and the done action.
     */
    public enum RoadieLogsType {
        TUNING_LOG(1), CALIBRATION_LOG(2), ANOMALY_LOG(3), STARTUP_LOG(4);
        private final int type;

        RoadieLogsType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    /**
     * Sends a plain broadcast with no extras through the application context.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        App.applicationContext.sendBroadcast(intent);
    }

    private void broadcastUpdateWithParam(final String action, String paramName, String value) {
        final Intent intent = new Intent(action);
        intent.putExtra(paramName, value);
        App.applicationContext.sendBroadcast(intent);
    }

    /**
     * A negative code shows an alert on the UI thread, the memory-full text for -2 or -3 and the
     * general text for any other. It then broadcasts GET_ROADIE_ERROR and writes sync status 0,
     * which replaces commandType and clears the callback, so the exchange ends with
     * WRITE_SYNC_STATUS_ZERO_DONE. Returns true so the caller skips its success step; zero and
     * positive codes return false.
     */
    private boolean checkRoadieError(int error) {
        if (error < 0) {
            showRoadieMemoryWarning(error == -2 || error == -3 ? MEMORY_FULL_MSG : ROADIE_ERROR_MSG);
            broadcastUpdate("GET_ROADIE_ERROR");
            writeSyncStatus(0);
            return true;
        } else
            return false;
    }

    /**
     * Posts the alert to the UI thread of App.mainActivity.
     */
    private void showRoadieMemoryWarning(String errorMessage) {
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopupManager.showAlertMessage(errorMessage);
            }
        });
    }

    /**
     * Remove trailing zeros in byte array
     *
     * @param data Data to remove zeros
     * @return byte[] Cleaned byte array
     */
    static byte[] removeTrailingZeros(byte[] data) {
        int zeroStart = data.length;
        // Scans back from the end: [5, 0, 7, 0, 0] becomes [5, 0, 7]. An array with no trailing
        // zero, an empty one included, is returned as the same instance.
        while (zeroStart > 0 && data[zeroStart - 1] == 0) {
            zeroStart--;
        }
        if (zeroStart == data.length) {
            return data;
        }
        byte[] newData = new byte[zeroStart];
        System.arraycopy(data, 0, newData, 0, zeroStart);
        return newData;
    }

    /**
     * Screen IDs passed to writeForcedScreen.
     */
    public class RoadieScreenID {
        public static final int MAIN_MENU = 0;
        public static final int INSTRUMENT_SELECTION = 1;
        public static final int TUNING_SCREEN = 2;
        public static final int TUNING_SCREEN_MENU = 3;
        public static final int CHANGE_TUNING = 4;
        public static final int ADD_INSTRUMENT_TYPE = 5;
        public static final int ADD_INSTRUMENT_NAME = 6;
        public static final int ADD_INSTRUMENT_STRING = 7;
        public static final int WIND_UNWIND = 8;
        public static final int SETTINGS = 9;
        public static final int ALERT_MESSAGE = 10;
        public static final int ADD_ROADIE_NAME = 11;
        public static final int ABOUT_SCREEN = 12;
        public static final int CHANGE_INSTRUMENT_CAPO = 13;
    }



}
