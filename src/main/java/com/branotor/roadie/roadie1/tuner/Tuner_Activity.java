package com.branotor.roadie.roadie1.tuner;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.os.Handler;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.drawerlayout.widget.DrawerLayout;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Encryption;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.facebook.appevents.AppEventsLogger;
import java.util.ArrayList;
import java.util.List;

public class Tuner_Activity extends Activity {


    //region ***** Global Variables *****

    // DRAWER
    private DrawerLayout                                mDrawerLayout;
    private ExpandableListView                          mDrawerList;
    private ExpandList_Adapter ExpAdapter;

    // DEVICES LISTVIEW
    public ListOfStrings_Adapter mListOfStrings_Adapter;
    public ListView listView;

    // MISC.
    private static ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<>();
    /**
     * Static, so every instance of this activity shares one handler, and whichever instance
     * assigns it last replaces what any other instance set.
     */
    public static Handler                               UIhandler;
    /**
     * Static: one list is shared by all instances of the activity, not kept per screen.
     */
    private static List<MusicString> musicStrings;
    private String strippedInstrumentType;

    private int instrumentId_fromIntent;
    private String instrumentName_fromIntent;
    private String instrumentType_fromIntent;
    private String roadieAddress_fromIntent;
    private SeekBar powerBar;
    private SeekBar accuracyBar;
    private ToggleButton sequentialToggle;
    private Switch autoDetectToggle;
    private TextView tuningNameTV;
    private ImageView[] imageViews;
    private int number_of_frequencies_inside_JND;
    private int SCSearchArraySize;
    private float initialFrequency;
    private int SCaccuracyLevel;
    private float SCaccuracyPercentage;
    private float SCminAccuracyLimit;
    private float SCdiscretizedAccuracyLimit;
    private int number_of_frequencies_inside_JND_limit;
    private boolean choseToDenyBLE = false;
    private float roadieBatteryPercentage;

    private AlertDialog disconnectedDialog;
    private boolean alreadyShownBatteryWarning;
    private boolean overCurrentDialogShowing;
    private AlertDialog badQualityTuningDialog;
    private boolean chargerPluggedDialogShowing;
    private boolean fromInitialReadHardwareCommand;
    private boolean writeBlinkingIssueToFlash;
    /**
     * A byte holds only -128 to 127, so counting past 127 wraps round to -128, and a comparison
     * with the threshold below then fails.
     */
    private byte countReceiveAfterReset;
    private int redColor;
    private int blueColor;
    private int greenColor;
    /**
     * Byte range as well, so a threshold above 127 cannot be stored here.
     */
    private byte thresholdCountReceiveAfterReset;
    private int receivedResponseTimeoutCount;
    private boolean anOppositeState;
    private boolean anOpposite;
    /**
     * These five counters start at 0 unless a constructor or initializer sets them.
     */
    private int didReset, toReset, first_frequency_transmission, NonZeroFrequencyHistoryCounter, NSNonZeroTXfrequencyHistoryCounter;
    private float tempDesiredFrequency, anOppositeMUlevelInterval, progressBarRefPosition, tempAudio;
    /**
     * Both arrays start as null until they are allocated, so they must not be indexed before that.
     */
    private float[] NonZeroFrequencyHistory, NSNonZeroTXfrequencyHistory;
    private float TXFrequency, JND_frequency;
    private boolean alreadyListening;
    /**
     * Public and static, so any class can read or reset this flag, and all activity instances see
     * the same value.
     */
    static public boolean receivedResponse = false;
    private final static int REQUEST_ENABLE_BT = 1;       // Request code for bt adapter activity
    /**
     * Blank finals with no initializer: every constructor must assign each one exactly once.
     * Because they are instance fields set at run time, they are not compile-time constants and
     * cannot be used as switch case labels.
     */
    private final int AUDIO_DEVICE_BUSY;
    private final int AUDIO_DEVICE_BUSY_MSG;
    private final int STATIC_ANOMALY_TUNING_DETECTED_MSG;
    private final int STATIC_ANOMALY_CALIBRATION_DETECTED_MSG;
    private final int DEVIATION_ANOMALY_MSG;
    private final int NOT_CONNECTED_MSG;
    private final int UPDATE_LISTVIEW_MSG;
    private final int MEASURE_SIGNAL_MSG;
    private final int ROADIE_NOT_AUTHENTIC_MSG;
    private final int RESET_IMAGES_MSG;
    private final int BLUETOOTH_FAILING_MSG;
    private final int UPDATE_STRING_LINE_MSG;
    private final int AUDIO_SIGNAL_ERROR_MSG;
    private final int CONNECT_BLE_MSG;
    private final int DISMISS_AUDIO_CALIBRATION_DIALOG_MSG;
    private final int OPPOSITE_ANOMALY_DETECTED_MSG;
    private final int BAD_QUALITY_OF_TUNING_MSG;
    private final int ROADIE_BATTERY_LOW_MSG;
    private final int ROADIE_OVER_CURRENT_MSG;
    private final int CHARGER_PLUGGED_MSG;
    private final int FIRST_FREQUENCY_ERROR_HAPPENED;
    private final int AUTO_DETECT_MSG;
    private final int SCREEN_WAKE_OFF_MSG;
    private final int ITERATE_LISTVIEW_ITEMS_PRESS_MSG;
    private final int ITERATE_BACKWARDS_LISTVIEW_ITEMS_PRESS_MSG;
    private final int END_SEQUENTIAL_TUNING_MSG;
    private final int SHOW_MIXER_SHOWCASE_VIEW;
    private final int SHOW_CALIBRATION_SHOWCASE_MSG;
    private final int SHOW_ALTERNATE_TUNING_SHOWCASE;
    private final int SHOW_SEQUENTIAL_SHOWCASE;
    private final int SHOW_TUNING_START_SHOWCASE_MSG;
    private final int TUNING_SUCCEEDED;
    /**
     * Also blank finals that every constructor must assign once. Having no access modifier, they
     * are visible to any class in this package.
     */
    final int MU_FREQ_RANGE;
    final int MU_FREQ_STEP_SIZE;
    final int MU_CALIBRATION_CYCLES;
    final int MU_MIN_ANGLE;
    final int MU_MAX_ERROR;
    final int MU_MULTIPLIER;
    private SharedPreferences prefs;
    private boolean frequencyFound;
    private AlertDialog oppositeAnomalyDialog;
    private AlertDialog staticAnomalyCalibrationDialog;
    /**
     * Public static flag with the same sharing as receivedResponse.
     */
    public static boolean busyWriting = false;
    private RelativeLayout.LayoutParams lps;
    private boolean anSteppingState;
    private boolean anStaticState;
    private boolean anStaticAnomaly;
    private boolean isSequentialOn, isTuningOn, isCalibrationOn, isAutoDetectOn, BLEScanning;
    private float averageMuForString, deadZoneForString;
    private boolean anMotorSoundState;
    private boolean anMotorSoundAnomaly;
    private boolean staticAnomalyCalibShowing;
    private float anSteppingFrequency;
    private float anStaticReferenceFrequency;
    private float anStaticReferencePosition;
    private float anStaticValueThreshold;
    private boolean listViewItemPressSimulated;
    private boolean anEnvelopState;
    private boolean anEnvelopAnomaly;
    private float anEnvelopRjctFreq;
    private float anEnvelopFRstd;
    private boolean anEnvelopFRState;
    private boolean anEnvelopFR;
    private int anEnvelopFRMaxCount;
    private float anSteppingInterval;
    private float anEnvelopMaxRotErr;
    private float anStaticMU;
    private float anEnvelopMUerror;
    private float unWindButtonPressed;
    private float windButtonPressed;
    private boolean mixerPressed;
    private int lastTuningNumber;
    private float previousResetDistance;
    private int anResetCounter;
    private DatabaseHelper dbHelper;
    private boolean busyAnimating;
    private float speed;
    private int tuningLoopCount;
    private float progressBarRefFrequency;
    private float frequency;
    private float distance2target;
    private float rangeLength;
    private float currentPosition;
    private float targetPosition;
    private float position;

    private float currentFrequency, targetFrequency, calibrationStage;
    private float minAllowableRotation;
    private int forceStopThreshold, forceStopLimit;
    private float whenToStopMinRotation, switchOfDirectionMinRotation;
    private float globalPosition, globalPositionRef, destinedFrequency;
    private MusicString MS, primaryMS;
    private AudioRecord audio;
    /**
     * Byte: the same -128 to 127 range limits this counter.
     */
    private byte changeOfDirection;
    private int tuningStopped, tuningSuccess;

    private AppEventsLogger logger;
    private ProgressDialog audioCalibrationDialog;

    private RelativeLayout overLayout;

    /**
     * The array reference is fixed, but its contents are overwritten on each reuse. 1024 shorts
     * hold 1024 samples of 16-bit audio, which is 2048 bytes.
     */
    private final short[] buffer = new short[1024];

    private int accuracy;
    private float kalmanFrequency;
    private float startingFrequency;

    private Thread audioThread;
    private Thread calibrationThread;
    private Thread tuningThread;

    // ENCRYPTION
    Encryption encrypter;
    /**
     * Without an access modifier, these arrays and the fields below are reachable from any class
     * in this package.
     */
    byte[] SN, LK, Ra, Re, Rd, oldBatchGK, newBatchGK, GK;
    boolean isAuthentic;
    private boolean oldRoadieFirmware = false;
    String finalSerialNumber;

    private float anQoTlimit;
    private boolean anQoTstate;
    private boolean anQoTanomaly;
    private AudioHandler audioHandler;

    /**
     * Blank final, so the receiver must be created in every constructor and can never be swapped
     * for another one later.
     */
    private final BroadcastReceiver mGattUpdateReceiver;

    //endregion
}
