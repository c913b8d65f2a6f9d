/*
 * Runs a tuning screen for a Bluetooth LE tuning device with a motor. The instrument's strings are
 * loaded from DatabaseHelper into a list, and pressing a row starts a calibration thread or a
 * tuning thread for that string. A microphone thread writes each detected pitch into the shared
 * frequency and frequencyFound fields. Meanwhile mGattUpdateReceiver parses incoming packets into
 * position, speed, kalmanFrequency and receivedResponse, and the worker threads poll those fields
 * and send controller and sensor-read packets through writeCharacteristic. Each tuning pass calls
 * detectAnomalies, anomalyMsg, muCheck, resetCheck and stoppingConditionCheck in that order,
 * because each one reads the flags and reference values the one before it left. Worker threads
 * post numeric codes to UIhandler for dialogs and list refreshes, and endTuning, endCalibration
 * and releaseAudio interrupt the threads and free the microphone.
 */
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
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.ble.BluetoothLe_Service;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import java.security.MessageDigest;
import java.security.SecureRandom;
import android.app.ActionBar;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.Constants;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.squareup.otto.Subscribe;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.Button;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import androidx.core.content.ContextCompat;
import com.branotor.roadie.roadie1.classes.CustomDrawerToggle;
import com.branotor.roadie.roadie1.instrumentDoc.InstrumentDoc_Activity;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;
import java.io.File;
import android.os.Message;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie1.showCase.ShowcaseView;
import com.branotor.roadie.roadie1.showCase.ViewTarget;
import com.onesignal.OneSignal;
import org.json.JSONObject;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import com.parse.ParseObject;

/**
 * Main activity for the tuner, including the mixer panel and the signal
 * power readout.
 *
 * Screen that lists an instrument's strings. Each row's label decides whether a press calibrates,
 * tunes or ends the current pluck. The sequential toggle runs through the rows starting at the
 * first one.
 *
 * @see AudioHandler
 */
public class Tuner_Activity extends Activity {


    //region ***** Global Variables *****

    // DRAWER
    private DrawerLayout                                mDrawerLayout;
    /**
     * Expandable list inside the end-side drawer. Its five groups come from
     * InitializeStringGroups, and initNavigationDrawer routes its group clicks by position.
     */
    private ExpandableListView                          mDrawerList;
    /**
     * Drawer adapter built in initNavigationDrawer. handle_BusEvents asks it to refresh its
     * alternate tunings after an edit arrives on the bus.
     */
    private ExpandList_Adapter ExpAdapter;

    // DEVICES LISTVIEW
    public ListOfStrings_Adapter mListOfStrings_Adapter;
    /**
     * Row list that gets a new adapter on every call to hookListViewItemsToActions. The sequential
     * toggle and handler codes 21 and 23 simulate clicks on it by position. List positions must
     * therefore stay equal to indexes in musicStrings and to the numbers passed to
     * getPrimaryMusicString.
     */
    public ListView listView;

    // MISC.
    private static ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<>();
    /**
     * To send notifications to the UI thread.
     * Static, so every instance of this activity shares one handler, and whichever instance
     * assigns it last replaces what any other instance set.
     */
    public static Handler                               UIhandler;
    /**
     * Strings shown in the list, in list order. The whole list is replaced when an alternate
     * tuning is chosen or edited. Because the field is static, every instance of the activity
     * reads and replaces the same list.
     */
    private static List<MusicString> musicStrings;
    /**
     * Second word of the instrument type from the intent, or the only word when there is one:
     * "Electric Guitar" gives "Guitar" and "Bass" stays "Bass". It keys the alternate tuning
     * queries and is passed on to the tuning editor and to the uploaded string data.
     */
    private String strippedInstrumentType;

    /**
     * Defaults to -1 when the intent has no INSTRUMENT_ID extra. Every string, tuning and mu query
     * below is keyed by it.
     */
    private int instrumentId_fromIntent;
    private String instrumentName_fromIntent;
    private String instrumentType_fromIntent;
    private String roadieAddress_fromIntent;
    private SeekBar powerBar;
    private SeekBar accuracyBar;
    private ToggleButton sequentialToggle;
    private Switch autoDetectToggle;
    private TextView tuningNameTV;
    /**
     * The five signal-power indicators, filled in onCreate from the ids led_1 to led_5 in order.
     * measureSignalPower and resetImages index them 0 to 4, so adding an indicator means changing
     * the array size and every loop bound together.
     */
    private ImageView[] imageViews=null;
    //Variables used for SC
    //Counter of the number of frequencies inside the JND
    private int number_of_frequencies_inside_JND=0;
    //The size of the array needed to be filled for SC
    private int SCSearchArraySize=3;
    //Float value of the initial frequency
    private float initialFrequency=0;
    /**
     * Accuracy setting read from the database at the start of each tuning run. Values 0 to 4 pick
     * a branch of the switch in startTuning. Any other value skips the switch, so the stopping
     * limits keep whatever that run reset them to or an earlier run left.
     */
    private int SCaccuracyLevel;
    //percentage of the JND used for the SC Accuracy Limit
    private float SCaccuracyPercentage=0;
    //The minimum accuracy limit
    private float SCminAccuracyLimit=0;
    //because of how percentage works SCdiscretizedAccuracyLimit is the maximum of (SCminAccuracyLimit, percentage*JND_frequency)
    private float SCdiscretizedAccuracyLimit=0;
    //The number of frequencies inside JND necessary to test Stopping Condition
    private int number_of_frequencies_inside_JND_limit=0;
    private boolean choseToDenyBLE = false;
    /**
     * Rough charge estimate from the last hardware packet, shown in the low battery dialog. The
     * conversion is traced in the receiver's hardware branch.
     */
    private float roadieBatteryPercentage;

    private AlertDialog disconnectedDialog;
    /**
     * Limits the low battery dialog to one showing per connection: message 15 sets the flag and
     * the disconnect branch of the receiver clears it.
     */
    private boolean alreadyShownBatteryWarning=false;
    /**
     * Set when the over-current dialog is shown and cleared on every row press, so repeated
     * over-current packets show at most one dialog between presses. chargerPluggedDialogShowing
     * follows the same rule for the charger dialog.
     */
    private boolean overCurrentDialogShowing=false;
    private AlertDialog badQualityTuningDialog;
    private boolean chargerPluggedDialogShowing=false;
    private boolean fromInitialReadHardwareCommand=true;
    /**
     * Decides whether the low battery blink level is rewritten in flash. The firmware packet sets
     * it from the version, and a serial of eight 0xFF bytes clears it. The flash 21 reply writes
     * 0.1 only while the flag is still true.
     */
    private boolean writeBlinkingIssueToFlash=true;
    /**
     * Tuning passes since the last reset: startTuning's loop adds one per pass and resetCheck sets
     * it back to zero. The checks compare it against 1, 3 or 5. Being a byte, it wraps from 127 to
     * -128 after 128 passes without a reset, and those comparisons then fail until it climbs back.
     */
    private byte countReceiveAfterReset=0;
    /**
     * LED colour sent with every tuning controller packet. startTuning starts it at 0, 255, 0 and
     * stoppingConditionCheck changes it when a run ends. The button handling in the receiver sets
     * 0, 0, -1.
     */
    private int redColor=0;
    private int blueColor=0;
    private int greenColor=255;
    /**
     * Both a reset in resetCheck and the static test in detectAnomalies need more than this many
     * passes since the last reset, which means at least 6.
     */
    private byte thresholdCountReceiveAfterReset=5;
    /**
     * Counts 10 ms waits for a sensor reply in the tuning loop. The wait gives up once the count
     * passes 10, after about 110 ms.
     */
    private int receivedResponseTimeoutCount=0;
    /**
     * Turns on the opposite-direction test in muCheck. startTuning sets it true at the start of
     * each run.
     */
    private boolean anOppositeState=true;
    //true if anomaly is opposite
    private boolean anOpposite;
    /**
     * These five counters start at 0 unless a constructor or initializer sets them.
     * NSNonZeroTXfrequencyHistoryCounter is the aux counter of the NSNonZeroTXfrequencyHistory.
     */
    private int didReset=1, toReset=0, first_frequency_transmission=1, NonZeroFrequencyHistoryCounter, NSNonZeroTXfrequencyHistoryCounter=0;
    //anOppositeMUlevelInterval: mu level beyond which an opposite direction is reported
    private float tempDesiredFrequency, anOppositeMUlevelInterval=0.4f, progressBarRefPosition=0, tempAudio=0;
    /**
     * NonZeroFrequencyHistory is the history containing last frequencies (only non 0). It starts
     * as null until it is allocated, so it must not be indexed before that.
     * NSNonZeroTXfrequencyHistory is the array for keeping the history of the non-zero
     * TXfrequencies for NS (the last three frequencies).
     * The array is sized from SCSearchArraySize when the object is built, which is 3 here.
     * Changing that field later does not resize the array.
     */
    private float[] NonZeroFrequencyHistory, NSNonZeroTXfrequencyHistory=new float[SCSearchArraySize];
    //The JND of every frequency to match
    private float TXFrequency, JND_frequency=0;
    /**
     * True while an AudioRecord is open. startAudioThread creates and starts a recorder only when
     * this is false. The end methods clear it together with releaseAudio, so the next start opens
     * a fresh recorder.
     */
    private boolean alreadyListening=false;
    /**
     * To indicate if the device is responding to BLE requests.
     * Public and static, so any class can read or reset this flag, and all activity instances see
     * the same value.
     */
    static public boolean receivedResponse = false;
    /**
     * onResume passes the literal 1 to startActivityForResult, which matches this value.
     */
    private final static int REQUEST_ENABLE_BT = 1;       // Request code for bt adapter activity
    /**
     * Finals initialised with constant values, so they are compile-time constants and can be used
     * as switch case labels.
     */
    private final int AUDIO_DEVICE_BUSY=-3;
    /**
     * The handler in prepareUiHandler and the code that posts to it use the bare numbers, not
     * these names, so a code changed here must also be changed there. For example, 5 is
     * UPDATE_LISTVIEW_MSG, 19 is AUTO_DETECT_MSG and 22 is BAD_QUALITY_OF_TUNING_MSG.
     */
    private final int AUDIO_DEVICE_BUSY_MSG=0;
    private final int STATIC_ANOMALY_TUNING_DETECTED_MSG=1;
    private final int STATIC_ANOMALY_CALIBRATION_DETECTED_MSG=2;
    private final int DEVIATION_ANOMALY_MSG=3;
    private final int NOT_CONNECTED_MSG=4;
    private final int UPDATE_LISTVIEW_MSG=5;
    private final int MEASURE_SIGNAL_MSG=6;
    private final int ROADIE_NOT_AUTHENTIC_MSG=7;
    private final int RESET_IMAGES_MSG=8;
    private final int BLUETOOTH_FAILING_MSG=9;
    private final int UPDATE_STRING_LINE_MSG=10;
    private final int AUDIO_SIGNAL_ERROR_MSG=11;
    private final int CONNECT_BLE_MSG=12;
    private final int DISMISS_AUDIO_CALIBRATION_DIALOG_MSG=13;
    private final int OPPOSITE_ANOMALY_DETECTED_MSG=14;
    private final int BAD_QUALITY_OF_TUNING_MSG=22;
    private final int ROADIE_BATTERY_LOW_MSG=15;
    private final int ROADIE_OVER_CURRENT_MSG=16;
    private final int CHARGER_PLUGGED_MSG=17;
    private final int FIRST_FREQUENCY_ERROR_HAPPENED=18;
    private final int AUTO_DETECT_MSG=19;
    private final int SCREEN_WAKE_OFF_MSG=20;
    private final int ITERATE_LISTVIEW_ITEMS_PRESS_MSG=21;
    private final int ITERATE_BACKWARDS_LISTVIEW_ITEMS_PRESS_MSG=23;
    private final int END_SEQUENTIAL_TUNING_MSG=24;
    private final int SHOW_MIXER_SHOWCASE_VIEW=25;
    private final int SHOW_CALIBRATION_SHOWCASE_MSG=26;
    private final int SHOW_ALTERNATE_TUNING_SHOWCASE=27;
    private final int SHOW_SEQUENTIAL_SHOWCASE=28;
    private final int SHOW_TUNING_START_SHOWCASE_MSG=29;
    private final int TUNING_SUCCEEDED=30;
    /**
     * Also finals with constant values. Having no access modifier, they are visible to any class
     * in this package.
     */
    final int MU_FREQ_RANGE=8; // in semi-tones
    final int MU_FREQ_STEP_SIZE=4; // in semi-tones
    final int MU_CALIBRATION_CYCLES=2;
    final int MU_MIN_ANGLE=50;
    final int MU_MAX_ERROR=20;
    final int MU_MULTIPLIER=1;
    /**
     * Preferences opened in onCreate. AudioCalibrated records that the first-run microphone pass
     * has happened, and ROADIE_BEEPER gates both hardware beep methods.
     */
    private SharedPreferences prefs;
    /**
     * Set to true by the audio thread after every read and cleared by whichever calibration or
     * tuning loop consumes the reading. It is volatile so that the polling loops on other threads
     * see each write.
     */
    private volatile boolean frequencyFound;
    private AlertDialog oppositeAnomalyDialog;
    private AlertDialog staticAnomalyCalibrationDialog;
    /**
     * While this is true, writeCharacteristic and writeCharacteristicWhileTuning wait in 100 ms
     * steps before writing. It is public and static, so any class can set it.
     */
    public static boolean busyWriting = false;
    /**
     * Bottom-centre layout with 60 dp margins for showcase buttons. It is built in onCreate and
     * reused by handler codes 25, 26 and 28.
     */
    private RelativeLayout.LayoutParams lps;
    private boolean anSteppingState;
    //static check state if true the check is ON
    private boolean anStaticState;
    private boolean anStaticAnomaly;
    /**
     * isTuningOn and isCalibrationOn record which run the selected row is in, and
     * handleMixerPressed uses them to restore the row's pressed look after its animation.
     * isSequentialOn and isAutoDetectOn follow the two toggles.
     */
    private boolean isSequentialOn, isTuningOn, isCalibrationOn, isAutoDetectOn, BLEScanning;
    /**
     * Mu and dead zone of the selected string. They are read from primaryMS before each
     * startTuning call and passed in as averageWindow and deadZone.
     */
    private float averageMuForString, deadZoneForString;
    private boolean anMotorSoundState;
    private boolean anMotorSoundAnomaly;
    private boolean staticAnomalyCalibShowing;
    //stepping frequency
    private float anSteppingFrequency;
    //reference frequency of the static check
    private float anStaticReferenceFrequency;
    /**
     * Global position of the last accepted static reference point. Together with
     * anStaticReferenceFrequency, it is the base from which detectAnomalies measures movement and
     * frequency change.
     */
    private float anStaticReferencePosition=0;
    private float anStaticValueThreshold=0;
    /**
     * Set to true when the sequential toggle clicks the first row, and never set false again after
     * the constructor. Once any sequence has started, a pluck press on a row therefore turns the
     * sequential toggle off.
     */
    private boolean listViewItemPressSimulated;
    private boolean anEnvelopState;
    private boolean anEnvelopAnomaly;
    private float anEnvelopRjctFreq;
    private float anEnvelopFRstd;
    private boolean anEnvelopFRState;
    private boolean anEnvelopFR;
    /**
     * Number of recent nonzero readings (startTuning sets 8) whose variance decides whether a
     * reading the envelope rejected is a genuine frequency rise.
     */
    private int anEnvelopFRMaxCount;
    private float anSteppingInterval;
    private float anEnvelopMaxRotErr;
    private float anStaticMU=0;
    private float anEnvelopMUerror;
    /**
     * Holds 1 when the matching hardware button was pressed, as read from the last hardware
     * packet. The tuning-state branch of the receiver reads these stored values again, so a press
     * keeps acting on later tuning packets until the next hardware packet arrives.
     */
    private float unWindButtonPressed;
    private float windButtonPressed;
    /**
     * True while the panel is down. busyAnimating is true from animation start to animation end,
     * and handleMixerPressed ignores taps while it is set.
     */
    private boolean mixerPressed=false;
    /**
     * -1 means the standard tuning; any other value is an alternate tuning id.
     */
    private int lastTuningNumber=-1;
    /**
     * distance2target at the previous reset. resetCheck compares its sign with the new distance to
     * spot a change of rotation direction.
     */
    private float previousResetDistance;
    /**
     * Number of resets in the current run, incremented by resetCheck. stoppingConditionCheck
     * forces a stop once it reaches forceStopLimit, and the quality check in detectAnomalies
     * compares it with anQoTlimit.
     */
    private int anResetCounter;
    private DatabaseHelper dbHelper;
    private boolean busyAnimating=false;
    private float speed;
    /**
     * Passes of the current run that had a fresh reading; it is used only in the log.
     */
    private int tuningLoopCount=0;
    // Calibration Specific variables
    private float progressBarRefFrequency;
    // frequency stuff
    private float frequency;
    /**
     * Rotation needed to reach the target, in radians. resetCheck computes it as the frequency
     * error divided by mu, then clamps it to the minimum rotations.
     */
    private float distance2target;
    private float rangeLength;
    private float currentPosition;
    private float targetPosition;
    private float position=0;

    /**
     * calibrationStage rises by one after each pre-cycle and each cycle, so a two-direction
     * calibration goes from 0 to 4. updateCalibrationProgressBar gives each stage 25 percent.
     */
    private float currentFrequency, targetFrequency, calibrationStage=0;
    // minimum allowable rotation by the motor
    private float minAllowableRotation;
    /**
     * forceStopLimit is the reset count at which stoppingConditionCheck forces a stop.
     * forceStopThreshold is the stored forced-stop count at which the bad quality dialog appears.
     * Both come from the accuracy switch.
     */
    private int forceStopThreshold=1, forceStopLimit;
    // whenToStopMinRotation: minimum rotation allowed when there is a change of direction within
    // the rotation procedure. This is to avoid unnecessary changes of direction
    private float whenToStopMinRotation, switchOfDirectionMinRotation;
    /**
     * globalPosition is position plus the positions saved at earlier resets, since resetCheck sets
     * position to zero. destinedFrequency is the frequency the current calibration cycle aims to
     * end at.
     */
    private float globalPosition=0, globalPositionRef=0, destinedFrequency;
    //these are data objects that keep track of the current String that was pressed, as well as the original String that
    // goes along with it in the Database
    private MusicString MS, primaryMS;
    /**
     * Microphone recorder. The audio thread creates it, and releaseAudio stops it, releases it and
     * sets it to null. The audio loop stops as soon as it sees null.
     */
    private AudioRecord audio;
    /**
     * 1 when the latest reset was a change of direction or the first transmission. detectAnomalies
     * then widens the envelope by the dead zone.
     */
    private byte changeOfDirection;
    /**
     * Set by stoppingConditionCheck. tuningStopped makes the tuning loop finish the run, and
     * tuningSuccess decides the success beep, the analytics event and the sequential advance.
     * startTuning zeroes both.
     */
    private int tuningStopped=0, tuningSuccess=0;

    private AppEventsLogger logger;
    private ProgressDialog audioCalibrationDialog;

    private RelativeLayout overLayout;

    /**
     * The array reference is fixed, but its contents are overwritten on each reuse. 1024 shorts
     * hold 1024 samples of 16-bit audio, which is 2048 bytes.
     * 1024 samples at 16000 Hz is 64 ms of mono audio per read. The 4096-byte record buffer holds
     * 2048 16-bit samples, which is two reads' worth.
     */
    private final short[] buffer = new short[1024];

    /**
     * Accuracy reported by the audio handler for the last read. Auto detection needs a value above
     * 2.
     */
    private int accuracy=0;
    /**
     * Frequency field from the last tuning packet. The envelope test compares each audio reading
     * with it.
     */
    private float kalmanFrequency;
    // frequency at the beginning of a movement
    private float startingFrequency;

    /**
     * The end methods interrupt these threads and set the fields to null. The tuning loop runs
     * while tuningThread is not null, and writeCharacteristic stops waiting once either worker has
     * been interrupted.
     */
    private Thread audioThread;
    private Thread calibrationThread;
    private Thread tuningThread;

    // ENCRYPTION
    Encryption encrypter;
    /**
     * Sixteen-byte buffers for the device check in the receiver. SN takes packet bytes, LK is SN
     * encrypted with GK, Ra is random, Re comes from the reply and Rd is Re decrypted with LK. The
     * device passes when Rd equals Ra.
     */
    byte[] SN, LK, Ra, Re, Rd, oldBatchGK, newBatchGK, GK;
    boolean isAuthentic;
    /**
     * True when the firmware packet reports a version below 4000. It decides which sequential help
     * dialog is shown.
     */
    private boolean oldRoadieFirmware = false;
    /**
     * SN written as 32 uppercase hex digits. It is rebuilt on each flash 2 reply and saved as
     * param 0 once the device passes.
     */
    String finalSerialNumber;

    /**
     * anQoTlimit comes from the accuracy switch. anQoTstate enables the reset-count check in
     * detectAnomalies, and startTuning sets it false.
     */
    private float anQoTlimit=0;
    private boolean anQoTstate=true;
    private boolean anQoTanomaly=false;
    /**
     * Shared by all threads. The audio thread feeds it samples, and calibration, tuning and auto
     * detection each set its detection range before they run.
     */
    private AudioHandler audioHandler=new AudioHandler();

    /**
     * Built in the constructor so that its anonymous class can reach this activity's fields.
     * onCreate and onResume register it for the four GATT actions.
     */
    private final BroadcastReceiver mGattUpdateReceiver;

    //endregion

	public Tuner_Activity(){
		// Sets every flag the receiver and handlers test before onCreate runs, allocates the
		// buffers for the device check, and builds the GATT receiver last.
		anOpposite=false;
		isSequentialOn=false;
		listViewItemPressSimulated=false;
		anStaticAnomaly=false;
		anStaticState=true;
		frequencyFound=false;
		staticAnomalyCalibShowing=false;

		// Fixed 16-byte buffers. SN, Re and Ra are filled in place, while LK and Rd are replaced
		// by the arrays that Encryption returns.
		SN=new byte[16];
		LK=new byte[16];
		Ra=new byte[16];
		Re=new byte[16];
		Rd=new byte[16];
		// The firmware version picks one of these two arrays to copy into GK before the serial is
		// read.
		oldBatchGK=new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		newBatchGK=new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		GK=new byte[16];

		isAuthentic=false;
		finalSerialNumber="";

		isTuningOn=false;
		isCalibrationOn=false;
		isAutoDetectOn=false;

		BLEScanning=false;

		mGattUpdateReceiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent){
				final String action=intent.getAction();
				// Adapter state changes. Off marks the link as down. On starts a device scan once
				// the location permission check reports true; the inner callback starts the scan
				// whatever value it receives.
				if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
					final int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					
					switch (state) {
					case BluetoothAdapter.STATE_OFF:
						R1CommunicationManager.mConnected=false;
						
						break;
						
					case BluetoothAdapter.STATE_ON:
						
						PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {

							@Override
							public void onFinished(
									final boolean isLocationServiceEnabled) {

								if(isLocationServiceEnabled){
									
									HelperMethods.checkLocationService(App.mainActivity,
											new CheckLocationServiceCallbackInterface() {

												@Override
												public void onFinished(boolean isLocationEnabled) {

													ScanningForRoadieManager.startScan(null);
													
												}
											});
								}	
							}
						});
						

						break;
					}

				}
				else if("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)){
					// Reconnection hides the disconnected dialog. If a tuning run was marked on,
					// it re-reads mu and dead zone and starts tuning again for the same row.
					Helper_Methods.appendLog("BLE Connected (Receiver)");
					Helper_Methods.appendLog("We're CONNECTED again!!!!");
					R1CommunicationManager.mConnected=true;

					if(disconnectedDialog.isShowing())
						disconnectedDialog.dismiss();

					if(isTuningOn){
						MS.setTuningPressed(true);
						MS.setSelected(true);
						UIhandler.sendEmptyMessage(UPDATE_LISTVIEW_MSG);
					
						averageMuForString=dbHelper.getMU(primaryMS);
						deadZoneForString=dbHelper.getDeadZone(primaryMS);

						startTuning(MS, averageMuForString, deadZoneForString);
					}
				}
				else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)){
					// Disconnection first clears both toggles, which runs the listener of any
					// toggle that was checked. Then the microphone and both runs are stopped, and
					// the dialog and row state are reset.
					Helper_Methods.appendLog("BLE Disconnected (Receiver)");
					Helper_Methods.appendLog("We just got DISCONNECTED!!!!");
					
					alreadyListening=false;
					sequentialToggle.setChecked(false);
					
					autoDetectToggle.setChecked(false);

					R1CommunicationManager.mConnected=false;

					alreadyShownBatteryWarning=false;

					Helper_Methods.appendLog("Intiated scanLeDevices()");
					
					releaseAudio();
					
					endTuning();
					Helper_Methods.appendLog("Ended Tuning");	

					endCalibration();
					Helper_Methods.appendLog("Ended Calibration");

					// The dialog is offered only when a row has been pressed at some point. It
					// distinguishes a calibration interrupted by the drop from an interrupted
					// tuning run.
					if(MS!=null){
						MS.setProgress(100);

						if(isCalibrationOn){
							Helper_Methods.appendLog("Calibrate was on when DISCONNECT happened.");

							disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL,ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,int which){
									disconnectedDialog.dismiss();
									isCalibrationOn=false;
								}
							});

							disconnectedDialog.show();
						}
						else if(isTuningOn){
							Helper_Methods.appendLog("Tuning was on when DISCONNECT happened.");

							disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL,ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,int which){
									disconnectedDialog.dismiss();
									isTuningOn=false;
								}
							});

							sequentialToggle.setChecked(false);

							disconnectedDialog.show();
						}
						
						MS.setCalibratePressed(false);
						MS.setTuningPressed(false);
						MS.setSelected(false);
						mListOfStrings_Adapter.notifyDataSetChanged();
					}
					else
						Helper_Methods.appendLog("String MS was null, did not show disconnected dialog");
				}
				else if("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)){
					// The characteristics of the third service from getSupportedGattServices are
					// collected and notifications are enabled. With fewer than three services,
					// get(2) throws IndexOutOfBoundsException and code 9 is posted, which shows a
					// toast and closes the activity.
					Helper_Methods.appendLog("WebServicesManager Discovered (Receiver)");

					mGattCharacteristics=new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

					try{
						List<BluetoothGattCharacteristic> gattCharacteristics=
								((BluetoothGattService) App.r1BluetoothService.getSupportedGattServices().get(2)).getCharacteristics();
						ArrayList<BluetoothGattCharacteristic> characteristics=
								new ArrayList<BluetoothGattCharacteristic>();

						for(BluetoothGattCharacteristic gattCharacteristic:gattCharacteristics)
							characteristics.add(gattCharacteristic);

						mGattCharacteristics.add(characteristics);

						BluetoothLe_Service.setCharacteristicNotification();
					}
					catch(IndexOutOfBoundsException e){
						UIhandler.sendEmptyMessage(BLUETOOTH_FAILING_MSG);
					}catch(NullPointerException e1){
						e1.printStackTrace();
					}
				}
				else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)){
					// Data packet: byte 2 is the main command and byte 3 the sub-command, each
					// compared below with character codes.
					String receivedString="";
					byte receivedData[]=intent.getByteArrayExtra("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

					int mainCommand=receivedData[2];
					int subCommand=receivedData[3];

					switch(mainCommand){
					case 72: // 'H': hardware response

						Helper_Methods.Log("WINDUNWIND", "receiveRoadieHardware response");

						// Both button flags are kept in fields because the tuning-state branch
						// further down reads them again.
						windButtonPressed=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 3);
						unWindButtonPressed=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 4);
						
						Helper_Methods.Log("WINDUNWIND", "Wind? : "+windButtonPressed+" - Unwind? : "+unWindButtonPressed);

						// In sequential mode a press moves through the list by string number. Wind
						// posts 21 for the next row unless on the last row, unwind posts 23 for
						// the previous row unless on the first, and wind on the last row turns the
						// sequence off. With six strings numbered 0 to 5, wind on 5 ends it.
						// Outside sequential mode, a press stops both runs and clears the row.
						if(windButtonPressed==1||unWindButtonPressed==1){
							if(isSequentialOn){
								if(primaryMS.getNumber()<musicStrings.size()-1 && windButtonPressed==1){
									Helper_Methods.Log("WINDUNWIND", "Pressed Wind");
									UIhandler.sendEmptyMessage(ITERATE_LISTVIEW_ITEMS_PRESS_MSG);
								}
								if(primaryMS.getNumber()>=1 && unWindButtonPressed==1){
									Helper_Methods.Log("WINDUNWIND", "Pressed UNwind");
									UIhandler.sendEmptyMessage(ITERATE_BACKWARDS_LISTVIEW_ITEMS_PRESS_MSG);
								}
								if(primaryMS.getNumber()==musicStrings.size()-1 && windButtonPressed==1){
									sequentialToggle.setChecked(false);
								}
							}
							else{
								Helper_Methods.Log("WINDUNWIND", "!isSequentialOn or something else false");
								redColor=0;
								greenColor=0;
								blueColor=-1;

								endTuning();
								endCalibration();

								if(MS!=null){
									MS.setProgress(100);

									MS.setCalibratePressed(false);
									MS.setTuningPressed(false);
									MS.setSelected(false);
									UIhandler.sendEmptyMessage(UPDATE_LISTVIEW_MSG);
								}
							}

						}

						float updateAvailable=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 5);

						float overCurrent=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 6);
						// Over-current and charger flags post codes 16 and 17 on every hardware
						// packet that has them set. The dialog flags keep each to one dialog until
						// the next row press.
						if(overCurrent==1)
							UIhandler.sendEmptyMessage(ROADIE_OVER_CURRENT_MSG);

						float chargerPlugged=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 7);		
						if(chargerPlugged==1)
							UIhandler.sendEmptyMessage(CHARGER_PLUGGED_MSG);
							
						float roadieAdcValue=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 8);	
						
						// Example: a reading of 150 gives 150 × 3.24 / 255 × 2 = 3.81, and (3.81 −
						// 3.2) × 100 / 0.95 ≈ 64.4, truncated to 64. Readings of 137 or less give
						// under 3.5 and post code 15, once per connection. Results under 3.2 give
						// a negative percentage.
						float voltageConversion=(float)(roadieAdcValue*3.24/255*2);					
						roadieBatteryPercentage=(int)((voltageConversion-3.2f)*100/0.95000005f);	
						
						if(!alreadyShownBatteryWarning&&(voltageConversion<3.5f)){
							Helper_Methods.Log("BATTERY",voltageConversion+" < 3.5");
							UIhandler.sendEmptyMessage(ROADIE_BATTERY_LOW_MSG);						
						}
						
						float tuningStatus=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 3, 9);

						Helper_Methods.appendLog("wBP: "+windButtonPressed+" uWBP: "+unWindButtonPressed+" pBP: "+
								updateAvailable+" oC: "+overCurrent+" cP : "+chargerPlugged+" bat(%): "+roadieBatteryPercentage+" tS: "+tuningStatus);
					
						break;

					case 83: // 'S': tuning response

						// These fields are how device state reaches the worker threads.
						// Calibration loops poll position, and the tuning loop reads
						// kalmanFrequency, position and speed after receivedResponse below turns
						// true.
						kalmanFrequency=BLE_Connect.readUnsignedFixedPoint(receivedData, 100, 3, 3);
						position=BLE_Connect.readFixedPoint(receivedData, 100, 3, 6);
						speed=BLE_Connect.readFixedPoint(receivedData, 10, 2, 9);
						float centsUncertainty=BLE_Connect.readFixedPoint(receivedData, 1, 2, 11);
						float volume=BLE_Connect.readFixedPoint(receivedData, 10, 1, 13);
						float reachedReference=BLE_Connect.readFixedPoint(receivedData, 1, 1, 14);
						
						Helper_Methods.appendLog("KF: "+kalmanFrequency+" P: "+position+" S: "+speed+" C: "+centsUncertainty+" V: "+volume+" Reached: "+(int)reachedReference);
						
						float tunerState=BLE_Connect.readFixedPoint(receivedData, 1, 1, 15);
						
						// Tuner states 5, 6 and 0 repeat the button handling above, using the
						// button flags stored from the last hardware packet. In sequential mode
						// this may step the list; otherwise it stops both runs and clears the row.
						if(tunerState==5||tunerState==6||tunerState==0){
						
							if(isSequentialOn){
								if(primaryMS.getNumber()<musicStrings.size()-1 && windButtonPressed==1){
									Helper_Methods.Log("WINDUNWIND", "Pressed Wind");
									UIhandler.sendEmptyMessage(ITERATE_LISTVIEW_ITEMS_PRESS_MSG);
								}
								if(primaryMS.getNumber()>=1 && unWindButtonPressed==1){
									Helper_Methods.Log("WINDUNWIND", "Pressed UNwind");
									UIhandler.sendEmptyMessage(ITERATE_BACKWARDS_LISTVIEW_ITEMS_PRESS_MSG);
								}
								if(primaryMS.getNumber()==musicStrings.size()-1 && windButtonPressed==1){
									sequentialToggle.setChecked(false);
								}
							}
							else{
								Helper_Methods.Log("WINDUNWIND", "!isSequentialOn or something else false");
								redColor=0;
								greenColor=0;
								blueColor=-1;

								endTuning();
								endCalibration();

								if(MS!=null){
									MS.setProgress(100);

									MS.setCalibratePressed(false);
									MS.setTuningPressed(false);
									MS.setSelected(false);
									UIhandler.sendEmptyMessage(UPDATE_LISTVIEW_MSG);
								}
							}
						}
											
						
						// Only this packet type sets receivedResponse, which releases the tuning
						// loop's wait. The loop clears the flag again after its checks.
						receivedResponse=true;
						break;


					case 70: // 'F': flash / firmware responses
						switch(subCommand){
						case 0:	
							receivedString="Firmware_";
							float firmwareVersion=BLE_Connect.readFloat(receivedData, 4);
							Log.d("ROADIE",receivedString+firmwareVersion);
							
							// The check runs as a chain of replies: firmware version, then flash 2
							// with the serial, then the encrypted reply, then the hardware and
							// flash 21 reads. A version below 4000 selects oldBatchGK and enables
							// the blink fix; otherwise newBatchGK is used and the fix is skipped.
							if(firmwareVersion<4000)
							{
								System.arraycopy(oldBatchGK, 0, GK, 0, GK.length);
								oldRoadieFirmware=true;
								writeBlinkingIssueToFlash=true;
							}
							else
							{
								System.arraycopy(newBatchGK, 0, GK, 0, GK.length);	
								oldRoadieFirmware=false;
								writeBlinkingIssueToFlash=false;
							}
							
							writeCharacteristic(BLE_Connect.transmitReadFlash(2));
							
							break;
						case 2:	
							finalSerialNumber="";
							
							// the first 8 bytes carry the serial number, the rest is zero-padded
							int count=0;
							// Packet bytes 4 to 11 fill SN[0..7]. SN[8..11] keep the zeros from
							// the constructor because nothing else writes them, and SN[12..15] are
							// zeroed below.
							for(int i=4;i<12;i++){
								SN[count]=receivedData[i];
								count++;	
							}
							
							for(int i=12;i<SN.length;i++){
								SN[i]=0;
							}
							
							// Each byte becomes two uppercase hex digits after masking to 0..255,
							// so byte -1 gives "FF" and the whole string has 32 characters.
							for(byte b: SN){
								finalSerialNumber+=String.format("%02X", b & 0xFF);
							}

							Helper_Methods.appendLog("Roadie serial no.:");
							Helper_Methods.appendLog(""+finalSerialNumber);
							
							// Eight 0xFF bytes followed by zeros is treated as no serial. The
							// blink fix is turned off, but the check still continues.
							if(finalSerialNumber.equals("FFFFFFFFFFFFFFFF0000000000000000"))
							{
								writeBlinkingIssueToFlash=false;
								Helper_Methods.appendLog("Not a valid serial number - Will not attempt to sort blinking LED issue.");
							}
							else
							{
								Helper_Methods.appendLog("Serial number is valid - Will sort blinking LED issue.");
							}

							try{
								// LK is derived from SN with GK, a fresh random Ra is sent, and
								// the device's encrypted answer arrives as command 69. Any
								// exception is only printed, and the exchange then stops without a
								// result.
								encrypter=new Encryption(GK);

								LK=encrypter.encrypt(SN);

								SecureRandom rand=new SecureRandom();
								rand.nextBytes(Ra);
								
								Helper_Methods.appendLog("Ra : ");

								String RaString="";

								for(byte r: Ra){
									RaString+=String.format("%02X", r & 0xFF);
								}

								Helper_Methods.appendLog(RaString);
								
								writeCharacteristic(BLE_Connect.transmitRoadieEncrypt(Ra)); // Transmit Ra
							}
							catch(Exception e){
								e.printStackTrace();
							}

							
							break;
						case 21: // 0x15
							
							float minimumBatteryValue=BLE_Connect.readFloat(receivedData, 4);

							Helper_Methods.Log("VERSION",minimumBatteryValue+" low battery value");
							
							Helper_Methods.appendLog("----receivedData from ReadFlash (21)----");
							for(byte val: receivedData)
							{
								receivedString+=val;
							}
							Helper_Methods.appendLog(receivedString);
							
							// 3.5 is exact in binary floating point, so this equality holds only
							// when the device reports exactly 3.5. The level is then rewritten as
							// 0.1.
							if(writeBlinkingIssueToFlash&&minimumBatteryValue==3.5)
							{
								Helper_Methods.appendLog("Low Battery Blink Level == 3.5, writing it to 0.1");
								writeCharacteristic(BLE_Connect.writeFlash(BLE_Connect.realFloatToByteArray(0.1f), 21, 1));
							}
							
							break;
						}
						break;

					case 69: // 'E': encrypted challenge response
						Helper_Methods.appendLog("Re : ");

						String ReString="";

						// Re takes packet bytes 3 to 18.
						for(int i=0; i<Re.length; i++){
							Re[i]=receivedData[i+3];
							ReString+=String.format("%02X", Re[i] & 0xFF);
						}

						Helper_Methods.appendLog(ReString);

						Helper_Methods.appendLog("Rd : ");
						try{
							encrypter=new Encryption(LK);
							Rd=encrypter.decrypt(Re);

							for(int i=0; i<Rd.length; i++){
								receivedString+=String.format("%02X", Rd[i] & 0xFF);
							}
							// MessageDigest.isEqual compares the two arrays' contents. Any length
							// or byte difference rejects the device and posts code 7, which sends
							// the user back to Main_Activity.
							isAuthentic=MessageDigest.isEqual(Rd, Ra);
							Helper_Methods.appendLog(receivedString);

							if(isAuthentic){
								Helper_Methods.appendLog("It's authentic!");
								writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));

								// Param 0 holds the accepted serial. The two reads that follow
								// start the regular hardware packets and fetch the blink level
								// checked in the flash 21 branch.
								Param param=new Param();
								param.setNumber(0);
								param.setValue(finalSerialNumber);
								dbHelper.updateParam(param);
								
								fromInitialReadHardwareCommand=true;
								writeCharacteristic(BLE_Connect.transmitReadHardware());//transmits receiveHardware
								
								writeCharacteristic(BLE_Connect.transmitReadFlash(21));//to read min battery charge value
							}
							else{
								Helper_Methods.appendLog("This Roadie is not authentic!");
								UIhandler.sendEmptyMessage(ROADIE_NOT_AUTHENTIC_MSG);
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}

						break;

					default:
						break;
					}
				}
			}
		};
	}

    /**
     * Only the four GATT action strings are added; the receiver compares against the same strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    /**
     * Reads the instrument from the intent and builds the dialog and handler that every later step
     * relies on. It then loads the strings for the saved tuning, wires the drawer, toggles, bars
     * and list, and registers the receiver. On the first launch it also runs a four-second
     * microphone pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored globally so that the location service callbacks here and in the receiver get a
        // live activity.
        App.mainActivity = this;
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        EventBus_Singleton.getInstance().register(this);

            Helper_Methods.appendLog("Entered Tuner Activity");
        // 60 dp converted to pixels: at a density of 2.0 the margin is 120 px on every side.
        lps = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Resources r = getResources();
        float px = r.getDisplayMetrics().density * 60;
        int margin_val = Float.valueOf(px).intValue();
        lps.setMargins(margin_val, margin_val, margin_val, margin_val);
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = getIntent();
        instrumentId_fromIntent = intent.getIntExtra("INSTRUMENT_ID", -1);
        instrumentName_fromIntent = intent.getStringExtra("INSTRUMENT_NAME");
        instrumentType_fromIntent = intent.getStringExtra("INSTRUMENT_TYPE");
        // A missing INSTRUMENT_TYPE extra makes split throw NullPointerException, so callers must
        // pass it.
        String[] temp = instrumentType_fromIntent.split(" ");
        if (temp.length > 1)
            strippedInstrumentType = temp[1];
        else
            strippedInstrumentType = temp[0];
        // Keeps the display on for the whole screen until handler code 20 clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // Title will be instrument name
        ab.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, instrumentName_fromIntent));
        setContentView(R.layout.act_tuner);
        disconnectedDialog = new AlertDialog.Builder(Tuner_Activity.this).create();
        disconnectedDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(this, R.string.roadie_disconnected));
        disconnectedDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(this, R.string.roadie_turn_on_prompt));
        // The handler must exist before anything below posts to it, including the delayed
        // coachmark message from hookListViewItemsToActions.
        prepareUiHandler();
        dbHelper = DatabaseHelper.getInstance(this);
        // Falls back to the standard tuning when the saved tuning's string count differs from the
        // instrument's. A 6-string instrument whose saved tuning has 4 strings is reset to -1 and
        // reloads its own strings.
        lastTuningNumber = dbHelper.getLastTuning(instrumentId_fromIntent);
        musicStrings = dbHelper.getAllMusicStrings(instrumentId_fromIntent);
        // Fall back to the standard tuning when the saved alternate tuning doesn't match the string count
        List<MusicString> altStrings = dbHelper.getStringsForAlternateTuning(lastTuningNumber);
        if (musicStrings.size() != altStrings.size()) {
            dbHelper.updateLastTuning(-1, instrumentId_fromIntent);
        }
        lastTuningNumber = dbHelper.getLastTuning(instrumentId_fromIntent);
        if (lastTuningNumber == -1) {
            musicStrings = dbHelper.getAllMusicStrings(instrumentId_fromIntent);
        } else {
            musicStrings = dbHelper.getStringsForAlternateTuning(lastTuningNumber);
        }
        initNavigationDrawer();
        // Looks up led_1 to led_5 by name. An id that is not found gives 0 from getIdentifier and
        // a null entry from findViewById.
        imageViews = new ImageView[5];
        for (int i = 0; i < imageViews.length; i++) {
            String led_s = "led_" + (i + 1);
            ImageView curr_indicator = (ImageView) findViewById(this.getResources().getIdentifier(led_s,
                    "id", this.getPackageName()));
            imageViews[i] = curr_indicator;
        }
        autoDetectToggle = (Switch) findViewById(R.id.autodetect_Toggle);
        // Returning true consumes the touch, so while disconnected the switch never changes and
        // its change listener never runs; the dialog is shown instead.
        autoDetectToggle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!R1CommunicationManager.mConnected) {
                    autoDetectToggle.setChecked(false);
                    disconnectedDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                            ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectedDialog.dismiss();
                                    if (MS != null) {
                                        MS.setSelected(false);
                                        UIhandler.sendEmptyMessage(5);
                                    }
                                }
                            });
                    disconnectedDialog.show();
                    return true;
                }
                return false;
            }
        });
        // Auto detection needs every string calibrated and none forced to recalibrate. When that
        // holds, it turns any sequence off, widens detection to 50–3300 Hz and starts the
        // microphone without a string; handler code 19 then picks the string from the readings.
        autoDetectToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (R1CommunicationManager.mConnected) {
                    boolean canTune = true;
                    for (MusicString str : musicStrings) {
                        if (!str.isCalibrated() || str.isForcedRecalibrate()) {
                            canTune = false;
                            autoDetectToggle.setChecked(false);
                        }
                    }
                    // Ensure all strings have been calibrated before starting auto-detect
                    if (!canTune) {
                        // Give user prompt to calibrate all strings FIRST
                        new AlertDialog.Builder(Tuner_Activity.this)
                                .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.auto_detection))
                                .setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.auto_detect_calibrate_strings_first))
                                .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else if (isChecked) {
                        // turn off sequential tuning if auto detection is turned on.
                        if (isSequentialOn) { sequentialToggle.setChecked(false); }
                        isAutoDetectOn = true;
                        audioHandler.setMinDetectFrequency(50.0);
                        audioHandler.setMaxDetectFrequency(3300.0);
                        checkAudioPermission(null);
                    } else {
                        isAutoDetectOn = false;
                        endTuning();
                        releaseAudio();
                        if (MS != null) {
                            MS.setSelected(false);
                            UIhandler.sendEmptyMessage(5);
                        }
                        alreadyListening = false;
                    }
                }
            }
        });
        overLayout = (RelativeLayout) findViewById(R.id.overlayout);
        overLayout.setVisibility(View.INVISIBLE);
        powerBar = (SeekBar) findViewById(R.id.powerBar);
        powerBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
        // Maps the stored threshold onto 0–100 for the bar. A threshold a quarter of the way from
        // MIN_POWER_THRESHOLD to MAX_POWER_THRESHOLD gives progress 25, truncated by the int cast.
        double percentage = (dbHelper.getPowerThreshold() - Constants.MIN_POWER_THRESHOLD) /
                (Constants.MAX_POWER_THRESHOLD - Constants.MIN_POWER_THRESHOLD) * 100.0;
        powerBar.setProgress((int) percentage);
        audioHandler.setPowerThreshold(dbHelper.getPowerThreshold());
        powerBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // Applies the inverse of the onCreate mapping and stores it as param 8 with two
                // decimals. Progress 25 therefore stores the value a quarter of the way from the
                // minimum to the maximum.
                double roundOff_progress = progress;
                audioHandler.setPowerThreshold(AudioHandler.regulateAudioThreshold(roundOff_progress));
                Param param = new Param();
                param.setNumber(8);
                // current percentage * (difference between max and min)
                // + minimum
                param.setValue(String.format("%.2f", roundOff_progress / 100 * (Constants.MAX_POWER_THRESHOLD -
                        Constants.MIN_POWER_THRESHOLD) + Constants.MIN_POWER_THRESHOLD));
                dbHelper.updateParam(param);
                Helper_Methods.appendLog("-- Changing POWER THRESHOLD to : " + param.getValue());
            }
        });
        accuracyBar = (SeekBar) findViewById(R.id.harmonicBar);
        accuracyBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
        accuracyBar.setProgress(dbHelper.getAccuracyParam());
        accuracyBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress,
                                          boolean arg2) {
                // The raw progress is stored as param 9. startTuning reads it back as the accuracy
                // level and handles the values 0 to 4.
                Param param = new Param();
                param.setNumber(9);
                param.setValue("" + progress);
                dbHelper.updateParam(param);
                Helper_Methods.appendLog("-- Changing ACCURACY to " + param.getValue());
            }
        });
        // Marks row i calibrated when the primary string with the same index has a nonzero mu, so
        // calibration is judged from the primary strings whatever tuning is shown.
        for (int i = 0; i < musicStrings.size(); i++) {
            MusicString ms = dbHelper.getPrimaryMusicString(instrumentId_fromIntent, i);
            double mu = dbHelper.getMU(ms);
            if (mu != 0) {
                musicStrings.get(i).setCalibrated(true);
            }
        }
        hookListViewItemsToActions(musicStrings);

        TextView refPitche = (TextView) findViewById(R.id.referencePitchTV);
        // Ensure that the name of the "a" notation matches the selected tuning notation
        refPitche.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "A") + ": " + dbHelper.getReferencePitchParam() + "Hz");
        tuningNameTV = (TextView) findViewById(R.id.tuningNameTV);
        // The drawer's tuning list starts with a synthetic Standard entry numbered 0. When an
        // alternate tuning is active, its name is shown and its usage counter is raised by one for
        // this visit.
        List<AlternateTuning> ats = dbHelper.getAllAlternateTunings(strippedInstrumentType, musicStrings.size());
        List<AlternateTuning> adds = new ArrayList<AlternateTuning>();
        AlternateTuning standard = new AlternateTuning();
        standard.setName("Standard");
        standard.setInstrumentType(strippedInstrumentType);
        standard.setNumber(0);
        standard.setStandard(1);
        adds.add(standard);
        for (AlternateTuning at : ats) { adds.add(at); }
        if (lastTuningNumber == -1) {
            tuningNameTV.setText(adds.get(0).getName());
        } else {
            for (AlternateTuning tuning : adds) {
                if (tuning.getId() == lastTuningNumber) {
                    tuningNameTV.setText(tuning.getName());
                    tuning.set_UsageCounter(dbHelper.getAlternateTuningUsageCounter(tuning) + 1);
                    dbHelper.updateAlternateTuningUsageCount(tuning);
                }
            }
        }
        // finish() does not end onCreate, so the steps below still run on devices without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Registered here and again in onResume; onDestroy removes it with unregisterReceiver.
        Broadcast.INSTANCE.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter());
        prefs = this.getSharedPreferences("RoadiePreferences", MODE_PRIVATE);
        boolean audioCalibrated = prefs.getBoolean("AudioCalibrated", false);
        // On the first launch only, the microphone runs for four seconds under a progress dialog,
        // code 13 dismisses the dialog, and the preference is saved so the pass is skipped while
        // it stays set. checkAudioPermission is called from this background thread, which is why
        // its dialog is posted to the UI thread.
        if (!audioCalibrated) {
            audioCalibrationDialog = ProgressDialog.show(Tuner_Activity.this, "", ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.audio_calibration), true);
            Thread audioCalibrationThread = new Thread(new Runnable() {
                public void run() {
                    checkAudioPermission(null);
                    try {
                        Thread.sleep(4000);
                        UIhandler.sendEmptyMessage(13);
                    } catch (InterruptedException ignore) {
                    }
                    releaseAudio();
                    alreadyListening = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("AudioCalibrated", true);
                    editor.apply();
                }
            });
            audioCalibrationThread.start();
        }
    }

    /**
     * Otto bus handler for three messages from the drawer: toggling forced recalibration on all
     * strings, an edit to an alternate tuning, and a switch to another tuning.
     */
    @Subscribe
    public void handle_BusEvents(EventBus_Poster poster) {
        if (poster.getMessage().equals("toggle_calibration")) {
            autoDetectToggle.setChecked(false);
            sequentialToggle.setChecked(false);
            endCalibration();
            endTuning();
            if (MS != null) { MS.setProgress(100); }
            // The flag is inverted: if any string is already forced, all are cleared; otherwise
            // all are forced. With none forced, allCal ends true and every string is marked.
            boolean allCal = false;
            for (MusicString str : musicStrings) {
                if (str.isForcedRecalibrate()) {
                    allCal = true;
                }
            }
            allCal = !allCal;
            for (MusicString str : musicStrings) {
                str.setSelected(false);
                if (allCal) {
                    str.setForceRecalibrate(true);
                } else {
                    str.setForceRecalibrate(false);
                }
            }
            UIhandler.sendEmptyMessage(5);
        } else if (poster.getMessage().equals("edit_alternate_tuning")) {
            // Only an edit to the active tuning changes the list. Calibrated flags are copied by
            // index, so musicStrings must have at least as many rows as the new list.
            List<MusicString> newMstrings = poster.getMusicStrings();
            int id = poster.getAlternateTuning_ID();
            // Close drawer
            mDrawerLayout.closeDrawer(Gravity.END);
            if (dbHelper.getLastTuning(instrumentId_fromIntent) == id) {
                for (int i = 0; i < newMstrings.size(); i++) {
                    newMstrings.get(i).setMiniHeight((float) 1.0);
                    if (musicStrings.get(i).isCalibrated()) {
                        newMstrings.get(i).setCalibrated(true);
                    }
                }
                tuningNameTV.setText(poster.getAlternateTuning_Name());
                hookListViewItemsToActions(newMstrings);
                musicStrings = newMstrings;
            }
            ExpAdapter.notifyAlternateTuningsAdapter();
        } else if (poster.getMessage().equals("change_alternate_tuning")) {
            // Both runs and the microphone stop before the list is replaced. Calibration and
            // forced flags are copied by index; if the old list is shorter, the copy stops at the
            // first missing index and keeps what was already copied.
            isAutoDetectOn = false;
            isTuningOn = false;
            autoDetectToggle.setChecked(false);
            sequentialToggle.setChecked(false);
            endTuning();
            releaseAudio();
            if (MS != null) {
                MS.setSelected(false);
                UIhandler.sendEmptyMessage(5);
            }
            List<MusicString> newMstrings = poster.getMusicStrings();
            tuningNameTV.setText(poster.getAlternateTuning_Name());
            try {
                for (int i = 0; i < newMstrings.size(); i++) {
                    newMstrings.get(i).setMiniHeight((float) 1.0);
                    // Ensure that the calibration data is copied over, if needed
                    if (musicStrings.get(i).isCalibrated()) {
                        newMstrings.get(i).setCalibrated(true);
                        if (musicStrings.get(i).isForcedRecalibrate()) {
                            newMstrings.get(i).setForceRecalibrate(true);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
            // Close drawer
            mDrawerLayout.closeDrawer(Gravity.END);
            hookListViewItemsToActions(newMstrings);
            musicStrings = newMstrings;
        }
    }

    /**
     * Unregisters from the bus and removes the GATT receiver; the runs and microphone are stopped
     * in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus_Singleton.getInstance().unregister(this);
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Binds a new adapter and click listener to the list and installs the sequential toggle's
     * listeners. Each setter replaces the previous listener, so repeated calls leave one of each.
     * A calibration coachmark is queued on every call until it has been seen.
     */
    public void hookListViewItemsToActions(final List<MusicString> musicStrings){
        listView = (ListView) findViewById(R.id.listOfStrings);
        mListOfStrings_Adapter = new ListOfStrings_Adapter(this, musicStrings);
        listView.setAdapter(mListOfStrings_Adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // MS is the row object as shown, possibly from an alternate tuning, while mu, dead
            // zone and force-stop counts live on primaryMS from the same index. The label the
            // adapter drew on the row, compared with the calibrate, tune and pluck strings,
            // chooses the action.
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                //get the current String
                MS = (MusicString) musicStrings.get(position);
                //get the original String that is associated in the database with this current String
                primaryMS = dbHelper.getPrimaryMusicString(instrumentId_fromIntent, position);
                //get the textview inside the listitem
                TextView textView = (TextView) view.findViewById(R.id.stringActionTV);
                //reset the colors
                redColor = 0;
                greenColor = 0;
                blueColor = -1;
                chargerPluggedDialogShowing = false;
                overCurrentDialogShowing = false;

                if(R1CommunicationManager.mConnected) {
                    for(MusicString ms:musicStrings){ms.setSelected(false);}
                    //visually select the on pressed
                    MS.setSelected(true);
                    //check what mode we need to be in
                    if(textView.getText().toString().compareTo(getResources().getString(R.string.calibrate)) ==0){
                        for(int i =0; i<listView.getCount(); i++){
                            musicStrings.get(i).setCalibratePressed(false);
                            musicStrings.get(i).setProgress(100);
                        }
                        // The coachmark's dismiss listener starts the calibration, so calibration
                        // starts however the dialog is closed. Only the button stores param 16,
                        // which stops the coachmark from showing again.
                        if(dbHelper.getSeenCalibrationStartCoachmrk(null)==false) {
                            final Dialog calibrationStartHelperDialog = new Dialog(Tuner_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);

                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View view_dialogContent = mInflater.inflate(R.layout.calibration_start_helper_dialog, null);

                            final TextView dialog_title_textview = (TextView) view_dialogContent.findViewById(R.id.calibration_start_dialog_title);
                            dialog_title_textview.setText(getString(R.string.calibration_start_helper_dialog_title));

                            final Button gotItButton = (Button) view_dialogContent.findViewById(R.id.gotitBTN);
                            gotItButton.setText((ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, getString(R.string.gotit))));
                            gotItButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    calibrationStartHelperDialog.dismiss();
                                    Param param = new Param();
                                    param.setNumber(16);
                                    param.setValue("True");
                                    dbHelper.updateParam(param);
                                }
                            });

                            calibrationStartHelperDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    endTuning();
                                    endCalibration();
                                    MS.setCalibratePressed(true);
                                    startCalibration(MS);
                                    isTuningOn = false;
                                    isCalibrationOn = true;
                                }
                            });

                            calibrationStartHelperDialog.setContentView(view_dialogContent);
                            calibrationStartHelperDialog.show();
                        } else {
                            // Both runs are ended before the new one starts, so at most one worker
                            // thread drives the device.
                            endTuning();
                            endCalibration();
                            MS.setCalibratePressed(true);
                            startCalibration(MS);
                            isTuningOn = false;
                            isCalibrationOn = true;
                        }
                    }
                    else if(textView.getText().toString().compareTo(getResources().getString(R.string.tune)) ==0){
                        for(int i =0; i<listView.getCount(); i++){
                            musicStrings.get(i).setTuningPressed(false);
                            musicStrings.get(i).setProgress(100);
                        }
                        endCalibration();
                        endTuning();
                        MS.setTuningPressed(true);
                        // Mu and dead zone are read from primaryMS because calibration stores them
                        // there, not on the displayed row.
                        averageMuForString = dbHelper.getMU(primaryMS);
                        deadZoneForString = dbHelper.getDeadZone(primaryMS);
                        startTuning(MS, averageMuForString, deadZoneForString);
                        isTuningOn = true;
                    }
                    else if((textView.getText().toString().compareTo(getResources().getString(R.string.pluck))) ==0 &&(MS.isCalibratePressed() == false && MS.isCalibrated()== false) || MS.isForcedRecalibrate()){
                        // Ends a calibration pluck: the row reads pluck while uncalibrated and not
                        // in calibration, or the string is forced to recalibrate. Calibration
                        // stops, and the mixer coachmark is posted if it has not been seen.
                        isCalibrationOn = false;
                        MS.setPluckPressed(true);
                        MS.setSelected(false);
                        MS.setProgress(100);
                        endCalibration();
                        if(listViewItemPressSimulated == true) {
                            sequentialToggle.setChecked(false);
                        }
                        if(dbHelper.getSeenMixerCoachmrk(null)==false){
                            UIhandler.sendEmptyMessage(25);
                        }
                    }
                    else if((textView.getText().toString().compareTo(getResources().getString(R.string.pluck))) ==0 &&(MS.isTuningPressed() == false && MS.isCalibrated()== true)){
                        // Pluck on a calibrated row that is not tuning stops tuning. Like the
                        // branch above, it turns off sequential mode once a sequence has started.
                        isTuningOn = false;
                        MS.setSelected(false);
                        MS.setPluckPressed(true);
                        endTuning();
                        if(listViewItemPressSimulated == true) {
                            sequentialToggle.setChecked(false);
                        }
                    }
                    mListOfStrings_Adapter.notifyDataSetChanged();
                } else {
                    // Any press while disconnected only shows the disconnected dialog.
                    disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectedDialog.dismiss();
                                }
                            });
                    disconnectedDialog.show();
                }
            } // OnItemClick end
        });

        sequentialToggle = (ToggleButton) findViewById(R.id.sequentialToggle);
        // Same touch block as the auto-detect switch: while disconnected the toggle cannot change.
        sequentialToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!R1CommunicationManager.mConnected) {
                    sequentialToggle.setChecked(false);
                    disconnectedDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    disconnectedDialog.dismiss();
                                    if (MS != null) {
                                        MS.setSelected(false);
                                        UIhandler.sendEmptyMessage(5);
                                    }
                                }
                            });
                    disconnectedDialog.show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        sequentialToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Starts a sequence. Firmware 4000 or newer shows the full-screen help until its
                // button stores param 12; older firmware shows an alert with a don't-show-again
                // button. Each path ends by setting isSequentialOn and clicking row 0, whose label
                // then decides whether it calibrates or tunes.
                if(isChecked){
                    if(oldRoadieFirmware == false) {
                        if(dbHelper.getSeenNewSequentialDialog(null)==false) {
                            final Dialog sequentialHelperDialog = new Dialog(Tuner_Activity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            View view_dialogContent = mInflater.inflate(R.layout.sequential_helper_dialog, null);
                            sequentialHelperDialog.setContentView(view_dialogContent);

                            sequentialHelperDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (R1CommunicationManager.mConnected) {
                                        sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                        if (isAutoDetectOn) {
                                            autoDetectToggle.setChecked(false);
                                        }
                                        isSequentialOn = true;
                                        listViewItemPressSimulated = true;
                                        listView.smoothScrollToPositionFromTop(0, 0, 500);
                                        // performItemClick runs the list's click listener at once,
                                        // passing a view built by the adapter for row 0, so the
                                        // label the listener reads is row 0's current one.
                                        listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                    }
                                }
                            });

                            Button gotItButton = (Button) view_dialogContent.findViewById(R.id.gotitBTN);
                            gotItButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sequentialHelperDialog.dismiss();
                                    Param param = new Param();
                                    param.setNumber(12);
                                    param.setValue("True");
                                    dbHelper.updateParam(param);
                                }
                            });

                            sequentialHelperDialog.show();
                        } else {
                            sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                            if (isAutoDetectOn) {
                                autoDetectToggle.setChecked(false);
                            }
                            isSequentialOn = true;
                            listViewItemPressSimulated = true;
                            listView.smoothScrollToPositionFromTop(0, 0, 500);
                            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                        }
                    } else {
                        // Param 11 is stored only by the don't-show button. The dismiss listener
                        // starts the sequence while connected, whichever button closed the dialog.
                        if(dbHelper.getSeenOldSequentialDialog(null)==false) {
                            new AlertDialog.Builder(Tuner_Activity.this)
                                    .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.app_name))
                                    .setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.sequential_description_in_dialog))
                                    .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (R1CommunicationManager.mConnected) {
                                                sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                                if (isAutoDetectOn) {
                                                    autoDetectToggle.setChecked(false);
                                                }
                                                isSequentialOn = true;
                                                listViewItemPressSimulated = true;
                                                listView.smoothScrollToPositionFromTop(0, 0, 500);
                                                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                                dialog.dismiss();
                                            }
                                        }
                                    })
                                    .setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.sequential_dont_display_again), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Param param = new Param();
                                            param.setNumber(11);
                                            param.setValue("True");
                                            dbHelper.updateParam(param);
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if(R1CommunicationManager.mConnected) {
                                                sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                                                if (isAutoDetectOn) {
                                                    autoDetectToggle.setChecked(false);
                                                }
                                                isSequentialOn = true;
                                                listViewItemPressSimulated = true;
                                                listView.smoothScrollToPositionFromTop(0, 0, 500);
                                                listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            sequentialToggle.setBackgroundResource(R.drawable.sequential_icn_pressed);
                            if (isAutoDetectOn) {
                                autoDetectToggle.setChecked(false);
                            }
                            isSequentialOn = true;
                            listViewItemPressSimulated = true;
                            listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getAdapter().getItemId(0));
                        }
                    }
                } else {
                    // Unchecked: the sequence ends and both runs stop, and the row is marked pluck
                    // and deselected.
                    sequentialToggle.setBackgroundResource(R.drawable.sequential_icn);
                    isCalibrationOn = false;
                    isSequentialOn = false;
                    if(MS != null) {
                        MS.setPluckPressed(true);
                        MS.setSelected(false);
                        MS.setProgress(100);
                    }
                    endCalibration();
                    endTuning();
                    mListOfStrings_Adapter.notifyDataSetChanged();
                }
            }
        });

        // Code 26 highlights row 0 of the list. It is posted 500 ms later on each call until the
        // showcase button stores param 14.
        if(dbHelper.getSeenCalibrationCoachmrk(null)==false) {
            UIhandler.sendEmptyMessageDelayed(26, 500);
        }
    }

    /**
     * Leaving the screen stops both runs and clears both toggles; clearing a checked toggle runs
     * its listener, which resets that mode.
     */
    @Override
    protected void onPause() {
        super.onPause();

        endTuning();
        endCalibration();

        autoDetectToggle.setChecked(false);
        sequentialToggle.setChecked(false);
        if (MS != null) {

            MS.setSelected(false);
            MS.setProgress(100);
            UIhandler.sendEmptyMessage(5);
        }

        if(isAutoDetectOn || isSequentialOn) {
            releaseAudio();
        }
    }

    /**
     * Rebuilds the static UIhandler so that it points at this instance again and re-registers the
     * receiver. It then either asks to enable Bluetooth or starts a scan after the location
     * checks, and warns when microphone permission is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this.getApplication(), "YOUR_FACEBOOK_APP_ID");
        prepareUiHandler();

        isTuningOn = false;

        Broadcast.INSTANCE.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter());

        if (!App.mBluetoothAdapter.isEnabled()) {
            // Prompt user to turn on Bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, 1);
        } else {
            PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                @Override
                public void onFinished(boolean turnedOn) {

                    if (turnedOn) {

                        HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                            @Override
                            public void onFinished(boolean turnedOn) {

                                ScanningForRoadieManager.startScan(null);
                            }
                        });
                    }
                }
            });

        }


        // The dialog only informs; no permission request is made here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(getString(R.string.r2_microphone_permission_tuner));
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            });
        }
    }


    /**
     * Builds the drawer with the five groups from InitializeStringGroups. Group 0 opens the
     * instrument doctor; group 1 returns false so the list expands or collapses it; group 2 opens
     * the tuning editor with a copy of the strings; group 4 prepares a support mail with the debug
     * log. Group 3 has no branch here, and returning true consumes its click.
     */
    private void initNavigationDrawer() {


        mDrawerLayout = findViewById(R.id.drawer_layout);

        mDrawerList = findViewById(R.id.expandDrawerList);


        CustomDrawerToggle mDrawerToggle = new CustomDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.tuner_activity_title);
        mDrawerLayout.setDrawerListener(mDrawerToggle); // Drawer Listener set to the Drawer toggle
        ArrayList<ExpandListGroup> groups = InitializeStringGroups();
        // The adapter receives the string count, current tuning and primary strings so that its
        // alternate tunings list matches the instrument.
        ExpAdapter = new ExpandList_Adapter(this, groups, strippedInstrumentType, musicStrings.size(), instrumentId_fromIntent, lastTuningNumber, dbHelper.getAllMusicStrings(instrumentId_fromIntent));
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //now we are handelling only on Group Click
                if (groupPosition == 0) {
                    Intent DocIntent = new Intent(Tuner_Activity.this, InstrumentDoc_Activity.class);
                    DocIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    DocIntent.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    startActivity(DocIntent);
                } else if (groupPosition == 1) {
                    return false;

                } else if (groupPosition == 2) {
                    // CALL_PURPOSE 3 is the same value this method tests on the incoming intent to
                    // open the drawer at the tunings list.
                    List<MusicString> listofmusicstringsCopied = dbHelper.getAllMusicStrings(instrumentId_fromIntent);
                    Intent createTuningIntent = new Intent(Tuner_Activity.this, EditInstrument_Activity.class);
                    createTuningIntent.putParcelableArrayListExtra("musicStringsCopied", (ArrayList<? extends Parcelable>) listofmusicstringsCopied);
                    createTuningIntent.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    createTuningIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    createTuningIntent.putExtra("INSTRUMENT_TYPE", strippedInstrumentType);
                    createTuningIntent.putExtra("CALL_PURPOSE", 3);
                    startActivity(createTuningIntent);
                    mDrawerList.smoothScrollToPosition(0);
                } else if (groupPosition == 4) {

                    mDrawerLayout.closeDrawer(Gravity.END);



                    // The log is attached by its path on external storage. A device with no mail
                    // app gets a toast instead of a crash.
                    File storagePath = Environment.getExternalStorageDirectory();
                    String myFilePath = storagePath.getAbsolutePath() + "/Roadie Tuner/Logs/Roadie_Logs_DEBUG.txt";
                    File myFile = new File(myFilePath);


                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + storagePath.getAbsolutePath() + "/Roadie Tuner/Logs/Roadie_Logs_DEBUG.txt"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Issue with: " + Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ") - " + Build.VERSION.RELEASE);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.what_went_wrong));
                    try {
                        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email_through)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(Tuner_Activity.this, getResources().getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
                    }
                }


                return true;
            }


        });
        mDrawerList.setAdapter(ExpAdapter);
        // Group 1, the alternate tunings, starts expanded.
        mDrawerList.expandGroup(1);


        // check to see if alternate tunings coachmark has been seen


        if (getIntent().getExtras().getInt("CALL_PURPOSE") == 3) {
            // Reached only when the intent carries CALL_PURPOSE 3, which also requires getExtras()
            // to be non-null. When exactly 9 alternate tunings exist, the drawer opens at the
            // tunings list, and the alternate tuning coachmark is posted 300 ms later if unseen.
            if (dbHelper.getAllAlternateTunings(strippedInstrumentType, musicStrings.size()).size() == 9) {
                mDrawerLayout.openDrawer(Gravity.END);

                mDrawerList.smoothScrollToPositionFromTop(4, 0, 200);
                mDrawerLayout.setFocusableInTouchMode(false);

                boolean hasTuningCoachmarkBeenSeen = dbHelper.getSeenAlternateTuningCoachmark(null);


                if (!hasTuningCoachmarkBeenSeen) {

                    //show coachmark
                    UIhandler.sendEmptyMessageDelayed(27, 300);

                }
            }

        }


    }


    /**
     * Back leaves with the reverse slide animation; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Group order matters, because onGroupClick and expandGroup(1) address groups by index. Each
     * group gets one empty child.
     */
    public ArrayList<ExpandListGroup> InitializeStringGroups() {
        String[] s = {getString(R.string.instrument_doctor), getString(R.string.alternate_tunings), getString(R.string.create_custom_tuning), getString(R.string.calibrate), getString(R.string.report_issues)};
        ArrayList<ExpandListGroup> groups = new ArrayList<ExpandListGroup>();
        for (String group : s) {
            ExpandListGroup gru = new ExpandListGroup();
            gru.setName(group);
            ExpandListChild ch = new ExpandListChild();
            ArrayList<ExpandListChild> childList = new ArrayList<ExpandListChild>();
            childList.add(ch);
            gru.setItems(childList);
            groups.add(gru);
        }
        return groups;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tuner, menu);
        return true;
    }

    /**
     * Home behaves like back, and the drawer item opens or closes the end-side drawer. Every path
     * returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                break;
            case R.id.drawerToggleOption:
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
        }
        return false;
    }

    /**
     * Sends titles to the action bar.
     */
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

	//region UI Handler prepare method

	private void prepareUiHandler() {

		// A Handler made with no Looper argument binds to the calling thread's looper. onCreate
		// and onResume run on the main thread, so every message below runs there and may touch
		// views.
		UIhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Code 1, static anomaly while tuning: the run ends with a red LED and a beep.
					// Continue restarts tuning with freshly read mu and dead zone. Cancel clears
					// the row, ends any sequence and turns the LED blue.
					case 1 :
						//region Static anomaly during the tuning process
						endTuningAnomalyCase();
						anomalyHardwareBeep();
						Helper_Methods.appendLog("** Encountered case: STATIC ANOMALY TUNING");
						new AlertDialog.Builder(Tuner_Activity.this)
								.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this,R.string.anomaly_detected))
								.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.static_anomaly_detected_message))
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.continue_msg), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										MS.setTuningPressed(true);
										MS.setSelected(true);
										sendEmptyMessage(5);
										averageMuForString = dbHelper.getMU(primaryMS);
										deadZoneForString = dbHelper.getDeadZone(primaryMS);
										startTuning(MS, averageMuForString, deadZoneForString);
									}
								})
								.setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// In auto detection, clearing isTuningOn lets code 19
										// choose a string again from the next reading.
										if (isAutoDetectOn) {
											isTuningOn = false;
										}
										if (isSequentialOn) {
											sequentialToggle.setChecked(false);
										}
										MS.setTuningPressed(false);
										MS.setSelected(false);
										sendEmptyMessage(5);
										dialog.dismiss();
										writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0, 0, 255}));
									}
								}).show().setCancelable(false);
						break;
						//endregion
					case 2 :
						//region Static anomaly during calibration
						Helper_Methods.appendLog("** Encountered case: STATIC ANOMALY CALIBRATION");
						// Code 2, static anomaly while calibrating. endCalibrationAnomalyCase
						// interrupts the calibration thread, so that thread's wait on
						// staticAnomalyCalibShowing ends through isInterrupted. The Continue and
						// Restart buttons do the same thing: both start a new calibration thread
						// for MS.
						endCalibrationAnomalyCase();
						anomalyHardwareBeep();
						staticAnomalyCalibrationDialog = new AlertDialog.Builder(Tuner_Activity.this).create();
						staticAnomalyCalibrationDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.anomaly_detected));
						staticAnomalyCalibrationDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.static_anomaly_detected_message));
						staticAnomalyCalibrationDialog.setButton(AlertDialog.BUTTON_POSITIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.continue_calibration), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
								MS.setCalibratePressed(true);
								MS.setSelected(true);
								sendEmptyMessage(5);
								startCalibration(MS);
								dialog.dismiss();
								staticAnomalyCalibShowing = false;
							}
						});
						staticAnomalyCalibrationDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.restart_calibration), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
								MS.setCalibratePressed(true);
								MS.setSelected(true);
								sendEmptyMessage(5);
								startCalibration(MS);
								dialog.dismiss();
								staticAnomalyCalibShowing = false;
							}
						});
						// Cancel turns the LED blue, ends any sequence and clears the row.
						staticAnomalyCalibrationDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.cancel_calibration), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
								if (isSequentialOn) {
									sequentialToggle.setChecked(false);
								}
								dialog.dismiss();
								endCalibration();
								MS.setSelected(false);
								MS.setProgress(100);
								UIhandler.sendEmptyMessage(5);
								staticAnomalyCalibShowing = false;
							}
						});
						staticAnomalyCalibrationDialog.setCancelable(false);
						staticAnomalyCalibrationDialog.show();
						break;
						//endregion
					case 3 :
						//region Deviation anomaly
						endTuningAnomalyCase();
						// Code 3, deviation: both runs end with a red LED. OK starts a new
						// calibration, and Cancel only turns the LED blue.
						anomalyHardwareBeep();
						Helper_Methods.appendLog("** Encountered case: DEVIATION ANOMALY");
						endCalibrationAnomalyCase();
						new AlertDialog.Builder(Tuner_Activity.this)
								.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.anomaly_detected))
								.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.error_calibration_process))
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
										MS.setCalibratePressed(true);
										MS.setSelected(true);
										sendEmptyMessage(5);
										startCalibration(MS);
									}
								})
								.setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
										dialog.dismiss();
									}
								}).show().setCancelable(false);
						break;
						//endregion
					case 4 :
						Toast.makeText(Tuner_Activity.this, getResources().getString(R.string.make_sure_roadie_connected), Toast.LENGTH_LONG).show();
						break;
					// Code 5 is the most frequent message: any change to a row's flags or progress
					// is displayed by posting it.
					case 5 :
						mListOfStrings_Adapter.notifyDataSetChanged();
						break;
					// Code 6 arrives after every microphone read and redraws the power LEDs.
					case 6 :
						measureSignalPower(audioHandler);
						break;
					// Code 7: the device failed the check. OK restarts at Main_Activity with a
					// cleared task.
					case 7:
						//region Roadie is not authentic
						Helper_Methods.appendLog("** Encountered case: ROADIE NOT AUTHENTIC");
						AlertDialog.Builder builder = new AlertDialog.Builder(Tuner_Activity.this);
						builder.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.roadie_not_authentic))
								.setCancelable(false)
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent i = new Intent(Tuner_Activity.this, Main_Activity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
									}
								});
						AlertDialog alertToUser = builder.create();
						alertToUser.show();
						break;
						//endregion
					case 8:
						// Code 8 turns all five LEDs off; each end method posts it.
						resetImages(-1);
						break;
					// Code 9: the GATT services were not as expected, and the screen closes.
					case 9: //Bluetooth failed
						Toast.makeText(Tuner_Activity.this, getResources().getString(R.string.bluetooth_failed), Toast.LENGTH_LONG).show();
						finish();
						break;
					// Code 11, audio signal error from calibration: calibration ends with a red
					// LED and a beep. OK only turns the LED blue.
					case 11 :
						//region Audio signal error
						Helper_Methods.appendLog("** Encountered case: AUDIO SIGNAL ERROR");
						endCalibrationAnomalyCase();
						anomalyHardwareBeep();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tuner_Activity.this);
						alertDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.audio_signal_error))
								.setCancelable(false)
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));
									}
								});
						AlertDialog alert = alertDialog.create();
						alert.setCancelable(false);
						alert.show();
						break;
						//endregion
					case 12:
						//region BLE connect needs to happen and then connect to Roadie
						Helper_Methods.Log("BLE", "About to connect to BLE");
						// Code 12 connects the service to roadieAddress_fromIntent and logs
						// connection analytics. Without a service it only logs.
						if (App.r1BluetoothService != null) {
							System.out.println("$$$$ Should send Roadie.Connected amplitude event ....");
							App.r1BluetoothService.connect(roadieAddress_fromIntent);
							AppEventsLogger logger = AppEventsLogger.newLogger(Tuner_Activity.this);
							logger.logEvent("roadieConnected");

							JSONObject properties = new JSONObject();
							try{
								properties.put("ModelNumber","RD100");
								HelperMethods.sendAmplitudeEvent("Roadie.Connected",properties);
							} catch (Exception e) { e.printStackTrace(); }


							Bundle appEventParams = new Bundle();
							appEventParams.putString("ModelNumber","RD100");
							AppEventsLogger appEventLogger = AppEventsLogger.newLogger(App.applicationContext);
							appEventLogger.logEvent("Roadie-Connected",appEventParams);
							OneSignal.getUser().addTag("RD100","true");

						}else {
							Helper_Methods.Log("BLE", "It's null!");
						}
						break;
						//endregion
					case 13:
						// Code 13 ends the first-run microphone pass started in onCreate;
						// audioCalibrationDialog is created only on that launch.
						audioCalibrationDialog.dismiss();
						break;
					// Code 14, opposite direction or too many resets: tuning ends with a red LED.
					// Cancel clears the row. Continue restarts tuning with fresh mu and dead zone
					// and clears the reset count and quality flag. Calibrate marks the string
					// uncalibrated and starts calibration.
					case 14 :
						//region Opposite anomaly while tuning
						Helper_Methods.appendLog("** Encountered case: OPPOSITE ANOMALY");
						endTuningAnomalyCase();
						anomalyHardwareBeep();
						oppositeAnomalyDialog = new AlertDialog.Builder(Tuner_Activity.this).create();
						oppositeAnomalyDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.tuning_warning));
						oppositeAnomalyDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.tuning_warning_message));
						oppositeAnomalyDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.cancel_tuning), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isAutoDetectOn) {
									isTuningOn = false;
								}
								dialog.dismiss();
								MS.setSelected(false);
								MS.setMiniHeight(1.0F);
								sendEmptyMessage(5);
							}
						});
						oppositeAnomalyDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.continue_tuning), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MS.setTuningPressed(true);
								MS.setSelected(true);
								averageMuForString = dbHelper.getMU(primaryMS);
								deadZoneForString = dbHelper.getDeadZone(primaryMS);
								startTuning(MS, averageMuForString, deadZoneForString);
								anResetCounter = 0;
								anQoTanomaly = false;
							}
						});
						oppositeAnomalyDialog.setButton(AlertDialog.BUTTON_POSITIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.calibrate_string_msg), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isAutoDetectOn || isSequentialOn){
									isTuningOn = false;
								}
								autoDetectToggle.setChecked(false);
								dialog.dismiss();
								MS.setCalibratePressed(true);
								MS.setSelected(false);
								MS.setCalibrated(false);
								sendEmptyMessage(5);
								startCalibration(MS);
							}
						});
						oppositeAnomalyDialog.setCancelable(false);
						oppositeAnomalyDialog.show();
						break;
						//endregion
					case 15 :
						//region Battery is low
						Helper_Methods.appendLog("** Encountered case: ROADIE BATTERY LOW");
						// Code 15 adds the charge estimate to the message and sets the flag that
						// stops further warnings until a disconnect.
						new AlertDialog.Builder(Tuner_Activity.this)
								.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.low_power))
								.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, getString(R.string.recharge_roadie) + " " + roadieBatteryPercentage + "%"))
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
						alreadyShownBatteryWarning = true;
						//endregion
						break;
					// Code 16, over-current: in auto detection the toggles are cleared and the
					// microphone released first. OK ends both runs. overCurrentDialogShowing keeps
					// repeated packets to one dialog until the next row press.
					case 16:
						//region Roadie over current
						Helper_Methods.appendLog("** Encountered case: ROADIE OVER CURRENT");
						if (isAutoDetectOn) {
							isTuningOn = false;
							sequentialToggle.setChecked(false);
							autoDetectToggle.setChecked(false);
							releaseAudio();
						}
						if (!overCurrentDialogShowing) {
							new AlertDialog.Builder(Tuner_Activity.this)
									.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.roadie_shutdown))
									.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.roadie_shutdown_message))
									.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.roadie_shutdown_reactivate), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											MS.setSelected(false);
											MS.setProgress(100);
											endTuning();
											endCalibration();
											UIhandler.sendEmptyMessage(5);
											dialog.dismiss();
										}
									}).show();
							overCurrentDialogShowing = true;
						}
						//endregion
						break;
					// Code 17, charger plugged: same pattern as code 16, with its own flag.
					case 17 : //charger is plugged in
						//region Roadie is charging
						Helper_Methods.appendLog("** Encountered case: CHARGER PLUGGED");
						if (isAutoDetectOn) {
							isTuningOn = false;
							autoDetectToggle.setChecked(false);
							sequentialToggle.setChecked(false);
							releaseAudio();
						}
						if (!chargerPluggedDialogShowing) {
							new AlertDialog.Builder(Tuner_Activity.this)
									.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.roadie_is_charging))
									.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.preserve_battery))
									.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (MS != null) {
												MS.setSelected(false);
												MS.setProgress(100);
												endTuning();
												endCalibration();
												UIhandler.sendEmptyMessage(5);
											}
											dialog.dismiss();
										}
									}).show();
							chargerPluggedDialogShowing = true;
						}
						break;
						//endregion
					case 18: //for calibration error detection (first frequency error)
						//region 1st frequency error
						Helper_Methods.appendLog("** Encountered case: FIRST FREQUENCY ERROR");
						// Code 18: the calibration target drifted more than 32 Hz from the centre,
						// so calibration restarts from the beginning on the same string.
						endCalibration();
						startCalibration(MS);
						sendEmptyMessage(5);
						break;
						//endregion
					case 19: //for auto detect
						// Code 19 picks the string whose target is nearest the last reading. With
						// targets of 82.4, 110 and 146.8 Hz and a reading of 104 Hz, the gaps are
						// 21.6, 6 and 42.8, so index 1 wins. 6 is under 25 percent of 110, so
						// tuning starts with detection narrowed to 60.5–176 Hz. A reading further
						// away changes only MS.
						double difference = Double.POSITIVE_INFINITY;
						int closestToFrequencyIndex = 0;

						for (int index = 0; index < musicStrings.size(); index ++){
							if (Math.abs(AudioHandler.getStringFrequency(musicStrings.get(index), dbHelper.getReferencePitchParam()) - frequency) < difference){
									difference = Math.abs(AudioHandler.getStringFrequency(musicStrings.get(index), dbHelper.getReferencePitchParam()) - frequency);
									closestToFrequencyIndex = index;
							}
						}

						MS = musicStrings.get(closestToFrequencyIndex);
						if (difference < AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()) * 0.25){
							// Detected frequency lies within 25% of the closest string's frequency
							Helper_Methods.appendLog("Frequency of Matched : " + MS.getName() + " is : " + AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()));
							primaryMS = dbHelper.getPrimaryMusicString(instrumentId_fromIntent, closestToFrequencyIndex);
							for (MusicString ms : musicStrings){
								ms.setSelected(false);
								ms.setTuningPressed(false);
							}
							audioHandler.setMinDetectFrequency(AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()) * 0.55);
							audioHandler.setMaxDetectFrequency(AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()) * 1.6);

							MS.setSelected(true);
							MS.setTuningPressed(true);
							sendEmptyMessage(5);
							averageMuForString = dbHelper.getMU(primaryMS);
							deadZoneForString = dbHelper.getDeadZone(primaryMS);
							startTuning(MS, averageMuForString, deadZoneForString);
							isAutoDetectOn = true;
							isTuningOn = true;

						}

						break;
					// Code 20 lets the screen sleep again, undoing the flag set in onCreate.
					case 20: //allow the screen to sleep again
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						break;

					// Code 21 clicks the next row by number, then centres it. performItemClick
					// runs the listener at once, so primaryMS already names the new row when the
					// posted runnable reads it.
					case 21: //for scrolling the list automatically
						listView.performItemClick(
								listView.getAdapter().getView(primaryMS.getNumber() + 1, null, null),
								primaryMS.getNumber() + 1,
								listView.getAdapter().getItemId(primaryMS.getNumber() + 1));
						listView.post(new Runnable() {
							@Override
							public void run() {
								int listViewHeight = listView.getHeight();
								int stringsHeight = listView.getAdapter().getView(primaryMS.getNumber(),
										null, null).getHeight();
								int positionToScroll = primaryMS.getNumber();
								listView.smoothScrollToPositionFromTop(positionToScroll,
										(listViewHeight / 2) - (stringsHeight / 2), 200);
							}
						});
						break;

					// Code 22, after repeated forced stops on one string (see
					// stoppingConditionCheck): tuning ends with a red LED and the dialog offers
					// recalibration.
					case 22:
						Helper_Methods.appendLog("** Encountered case: BAD QUALITY OF TUNING");
						endTuningAnomalyCase();
						anomalyHardwareBeep();
						badQualityTuningDialog = new AlertDialog.Builder(Tuner_Activity.this).create();
						badQualityTuningDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.tuning_warning));
						badQualityTuningDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.tuning_warning_better_results_message));
						badQualityTuningDialog.setButton(AlertDialog.BUTTON_NEGATIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.later), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

						badQualityTuningDialog.setButton(AlertDialog.BUTTON_POSITIVE, ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.calibrate_string_msg), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (isAutoDetectOn) {
									isTuningOn = false;
								}
								autoDetectToggle.setChecked(false);
								dialog.dismiss();
								MS.setCalibratePressed(true);
								MS.setSelected(false);
								MS.setCalibrated(false);
								sendEmptyMessage(5);
								startCalibration(MS);
							}
						});
						badQualityTuningDialog.setCancelable(false);
						badQualityTuningDialog.show();
						break;

					// Code 23 mirrors code 21 for the previous row.
					case 23: //for scrolling the list automatically
						listView.performItemClick(
								listView.getAdapter().getView(primaryMS.getNumber() - 1, null, null),
								primaryMS.getNumber() - 1,
								listView.getAdapter().getItemId(primaryMS.getNumber() - 1));
						listView.post(new Runnable() {
							@Override
							public void run() {
								int listViewHeight = listView.getHeight();
								int stringsHeight = listView.getAdapter().getView(primaryMS.getNumber(),
										null, null).getHeight();
								int positionToScroll = primaryMS.getNumber();
								listView.smoothScrollToPositionFromTop(positionToScroll,
										(listViewHeight / 2) - (stringsHeight / 2), 200);
							}
						});
						break;

					// Code 24 ends a sequence. When the toggle was on, its listener stops both
					// runs.
					case 24 :
						sequentialToggle.setChecked(false);
						break;

					// Codes 25 to 28 are one-time showcases. Each showcase button stores its own
					// param flag: 13 for the mixer, 14 for calibration, 19 for alternate tunings
					// and 17 for sequential.
					case 25 : //mixer showcase
						int innerRadius = getResources().getDimensionPixelSize(R.dimen.mixer_showcase_inner_rad);
						int outerRadius = getResources().getDimensionPixelSize(R.dimen.mixer_showcase_outer_rad);
						ViewTarget viewTarget = new ViewTarget(R.id.mixerIcon, Tuner_Activity.this);
						ShowcaseView showcaseView = new ShowcaseView.Builder(Tuner_Activity.this, innerRadius, outerRadius)
								.setTarget(viewTarget)
								.setContentTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, getString(R.string.mixer_showcase_title)))
								.setContentText(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, getString(R.string.mixer_showcase_description)))
								.setStyle(R.style.CustomShowcaseTheme)
								.hasManualPosition(true)
								.xPostion(getResources().getDimensionPixelSize(R.dimen.showcase_mixer_x_text))
								.yPostion(getResources().getDimensionPixelSize(R.dimen.showcase_mixer_y_text))
								.build();
						showcaseView.setButtonPosition(lps);
						final ShowcaseView finalShowcaseView = showcaseView;
						showcaseView.findViewById(R.id.showcase_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								finalShowcaseView.hide();
								Param param = new Param();
								param.setNumber(13);
								param.setValue("True");
								dbHelper.updateParam(param);
							}
						});
						showcaseView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//this is an empty onClick method so that if the user clicks the background nothing happens
							}
						});
						showcaseView.show();
						break;

					case 26 : //calibration showcase
						int innerRadius1 = getResources().getDimensionPixelSize(R.dimen.calibration_showcase_inner_rad);
						int outerRadius1 = getResources().getDimensionPixelSize(R.dimen.calibration_showcase_outer_rad);
						// Targets row 0 of the string list.
						ViewTarget viewTarget1 = new ViewTarget(0,listView);
						ShowcaseView showcaseView1 = new ShowcaseView.Builder(Tuner_Activity.this, innerRadius1, outerRadius1)
								.setTarget(viewTarget1)
								.setContentTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, getString(R.string.calibration_showcase_title)))
								.setContentText(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, getString(R.string.calibration_showcase_description)))
								.setStyle(R.style.CustomShowcaseTheme)
								.hasManualPosition(true)
								.xPostion(getResources().getDimensionPixelSize(R.dimen.showcase_calibration_x_text))
								.yPostion(getResources().getDimensionPixelSize(R.dimen.showcase_calibration_y_text))
								.build();
						showcaseView1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//this is an empty onClick method so that if the user clicks the background nothing happens
							}
						});
						final ShowcaseView finalShowcaseView1 = showcaseView1;
						showcaseView1.findViewById(R.id.showcase_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								finalShowcaseView1.hide();
								Param param = new Param();
								param.setNumber(14);
								param.setValue("True");
								dbHelper.updateParam(param);
							}
						});
						showcaseView1.setButtonPosition(lps);
						showcaseView1.setShouldCentreText(true);
						showcaseView1.show();
						break;

					case 27: //edit alternate tuning showcase
						RelativeLayout.LayoutParams lps1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lps1.addRule(RelativeLayout.CENTER_HORIZONTAL);
						int margin = ((Float) (getResources().getDisplayMetrics().density * 60)).intValue();
						lps1.setMargins(margin, margin, margin, margin);
						// Built from 9 and the drawer's alternate tunings list, the same form that
						// case 26 uses with 0 and the string list.
						ViewTarget viewTarget2 = new ViewTarget(9,
								(ListView)mDrawerList.findViewById(R.id.drawer_child_alternate_tunings_list));
						int innerRadius2 = getResources().getDimensionPixelSize(R.dimen.alternate_tuning_showcase_inner_rad);
						int outerRadius2 = getResources().getDimensionPixelSize(R.dimen.alternate_tuning_showcase_outer_rad);
						ShowcaseView showcaseView2 = new ShowcaseView.Builder(Tuner_Activity.this, innerRadius2, outerRadius2)
								.setTarget(viewTarget2)
								.setContentTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, getString(R.string.alternate_tuning_showcase_title)))
								.setContentText(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, getString(R.string.alternate_tuning_showcase_description)))
								.setStyle(R.style.CustomShowcaseTheme)
								.hasManualPosition(true)
								.xPostion(getResources().getDimensionPixelSize(R.dimen.showcase_alternate_tuning_edit_x_text))
								.yPostion(getResources().getDimensionPixelSize(R.dimen.showcase_alternate_tuning_edit_y_text))
								.build();
						final ShowcaseView editAlternateTuningShowcase = showcaseView2;
						showcaseView2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//this is an empty onClick method so that if the user clicks the background nothing happens
							}
						});
						showcaseView2.findViewById(R.id.showcase_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								editAlternateTuningShowcase.hide();
								Param param = new Param();
								param.setValue("True");
								param.setNumber(19);
								dbHelper.updateParam(param);
							}
						});
						showcaseView2.setButtonPosition(lps1);
						showcaseView2.show();
						break;

					case 28:
						int sequentialToggleInnerRad = getResources().getDimensionPixelSize(R.dimen.sequential_toggle_showcase_inner_rad);
						int sequentialToggleOuterRad = getResources().getDimensionPixelSize(R.dimen.sequential_toggle_showcase_outer_rad);
						ViewTarget sequentialToggleTarget = new ViewTarget(R.id.sequentialToggle,Tuner_Activity.this);
						ShowcaseView sequentialShowcase = new ShowcaseView.Builder(Tuner_Activity.this,sequentialToggleInnerRad,sequentialToggleOuterRad)
								.setTarget(sequentialToggleTarget)
								.setContentText(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this,getString(R.string.sequential_showcase_description)))
								.setStyle(R.style.CustomShowcaseTheme)
								.hasManualPosition(true)
								.xPostion(getResources().getDimensionPixelSize(R.dimen.showcase_sequential_x_text))
								.yPostion(getResources().getDimensionPixelSize(R.dimen.showcase_sequential_y_text))
								.build();
						final ShowcaseView sequentialShowcaseRef = sequentialShowcase;

						sequentialShowcaseRef.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});

						sequentialShowcaseRef.findViewById(R.id.showcase_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								sequentialShowcaseRef.hide();
								Param param = new Param();
								param.setValue("True");
								param.setNumber(17);
								dbHelper.updateParam(param);
							}
						});
						sequentialShowcaseRef.setButtonPosition(lps);
						sequentialShowcaseRef.setShouldCentreText(true);
						sequentialShowcaseRef.show();
						break;

					// Code 29, first tuning after a calibration. The coachmark's dismiss listener
					// marks the string calibrated and starts tuning, so tuning starts however the
					// dialog closes; the button stores param 21. If the coachmark was already
					// seen, nothing happens here.
					case 29:
						if (!dbHelper.getSeenTuningStartCoachmark(null)) {
							final Dialog tuningStartHelperDialog = new Dialog(Tuner_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
							LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
							View coachMarkView = inflater.inflate(R.layout.tuning_start_helper_dialog,null);
							((TextView)coachMarkView.findViewById(R.id.tuning_start_dialog_title)).setText(getString(R.string.tuning_showcase_description));
							Button gotItBtn = ((Button)coachMarkView.findViewById(R.id.gotitBTN));
							gotItBtn.setText(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this,getString(R.string.gotit)));
							gotItBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									tuningStartHelperDialog.dismiss();
									Param param = new Param();
									param.setNumber(21);
									param.setValue("True");
									dbHelper.updateParam(param);
								}
							});
							tuningStartHelperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialoginterface) {
									MS.setTuningPressed(true);
									MS.setCalibrated(true);
									MS.setForceRecalibrate(false);
									MS.setSelected(false);
									UIhandler.sendEmptyMessage(5);
									endCalibration();
									averageMuForString = dbHelper.getMU(primaryMS);
									deadZoneForString = dbHelper.getDeadZone(primaryMS);
									startTuning(MS, averageMuForString, deadZoneForString);
									isCalibrationOn = false;
									isTuningOn = true;
								}
							});

							tuningStartHelperDialog.setContentView(coachMarkView);
							tuningStartHelperDialog.show();
						}
						break;

					// Code 30 logs a tuned-string analytics event after a successful run.
					case 30:
						AppEventsLogger logger = AppEventsLogger.newLogger(Tuner_Activity.this);
						logger.logEvent("tunedString");
						break;
					default:
						break;
				}
			}
		};
	}

	//endregion

    /**
     * Mixer panel is dropped down on click if not already down.  If it is
     * down it is raised. This function translates the panel up and down the screen.
     *
     * @param view the clicked view
     */
    public void handleMixerPressed(View view) {
        // The panel slides for 500 ms; then its top margin is changed for real and a 1 ms
        // zero-length animation is played. Example: with a 300 px drop the margin goes to 300, and
        // the raise moves it by -300 back to 0.
        Helper_Methods.appendLog("MIXER (control panel) PRESSED");

        // get position of referenceAndStringsLayout
        final RelativeLayout referenceAndStringsLayout = (RelativeLayout) findViewById(R.id.referenceAndStringsLayout);

        // If the panel is not down and no animation is running
        if (!mixerPressed && !busyAnimating) {
            // amount to move down the panel
            final int amountToMoveDown = getResources().getDimensionPixelSize(R.dimen.amount_down_slider);

            // set up tranlation animation
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, amountToMoveDown);
            animation.setDuration(500);

            // create actual listener for actions that occur when animation starts and ends
            animation.setAnimationListener(new Animation.AnimationListener() {
                // creates a listener for actions that occur when the animation ends
                @Override
                public void onAnimationEnd(Animation animation) {
                    // moves the panel to its new position for real
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            referenceAndStringsLayout.getLayoutParams();
                    lp.topMargin += amountToMoveDown;
                    referenceAndStringsLayout.setLayoutParams(lp);

                    // load another animation so the panel "moves" to the updated slider position
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    animation.setDuration(1);

                    //start the animation
                    referenceAndStringsLayout.startAnimation(animation);

                    //turns on the over lay panel
                    overLayout.setVisibility(View.VISIBLE);

                    //boolean to show animation is no longer active
                    busyAnimating = false;

                    //set the selected, tuning button and calibrate button pressed boolean on when
                    //the tuning and/or calibrate button was playing before the animation started
                    if (isTuningOn) {
                        MS.setSelected(true);
                        MS.setTuningPressed(true);
                    }

                    if (isCalibrationOn) {
                        MS.setSelected(true);
                        MS.setCalibratePressed(true);
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    busyAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Start the animation
            referenceAndStringsLayout.startAnimation(animation);

            //enables the accuracy and power bars to be used by the user
            accuracyBar.setEnabled(true);
            // The bars accept input only while the panel is down.
            powerBar.setEnabled(true);

            //set the boolean to show the panel is open
            mixerPressed = true;

        }
        // If the panel is already down and the animation is complete
        else if (!busyAnimating) {
            //get the amount the pixels the slider needs to move up
            final int amountToMoveUp = -((RelativeLayout.LayoutParams)
                    referenceAndStringsLayout.getLayoutParams()).topMargin;

            //set the translate animation
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, amountToMoveUp);
            animation.setDuration(500);

            // set up the animation listener
            animation.setAnimationListener(new Animation.AnimationListener() {
                // creates the listener for actions that occur when the animation ends
                @Override
                public void onAnimationEnd(Animation animation) {
                    // move the references and string panel to its new position for real
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                            referenceAndStringsLayout.getLayoutParams();
                    lp.topMargin += amountToMoveUp;
                    referenceAndStringsLayout.setLayoutParams(lp);
                    // apply animation that "moves" slider to the updated position

                    animation = new TranslateAnimation(0, 0, 0, 0);
                    animation.setDuration(1);
                    referenceAndStringsLayout.startAnimation(animation);

                    //set the selected, tuning button and calibrate button pressed boolean on when
                    //the tuning and/or calibrate button was playing before the animation started
                    busyAnimating = false;
                    if (isTuningOn) {
                        MS.setSelected(true);
                        MS.setTuningPressed(true);
                    }
                    if (isCalibrationOn) {
                        MS.setSelected(true);
                        MS.setCalibratePressed(true);
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    busyAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            referenceAndStringsLayout.startAnimation(animation);

            //disables the accuracy and power bars
            accuracyBar.setEnabled(false);
            powerBar.setEnabled(false);

            // hide the over lay panel
            overLayout.setVisibility(View.INVISIBLE);

            //set the boolean that tracks whether the mixing panel is open
            mixerPressed = false;
        }
    }

    /**
     * Lights the power LEDs according to the current signal power
     */
    private void measureSignalPower(AudioHandler audioHandler)
    {
        // Initialized methods variables
        double averagePower = audioHandler.getSignalPower();
        // Compares log10 of the signal power with bands around the stored threshold. With a
        // threshold of 4: below 3.64 lights nothing, below 4 lights LED 0, below 4.4 two LEDs,
        // below 4.8 three, below 5 four, and anything higher all five. Zero power gives negative
        // infinity and lights nothing.
        double powerThreshold = dbHelper.getPowerThreshold();

        Helper_Methods.Log("POWA","Signal Power : "+Math.log10(averagePower));

        if (Math.log10(averagePower) < (powerThreshold/1.1))
            resetImages(-1);
        else if (Math.log10(averagePower) < powerThreshold)
        {
            imageViews[0].setImageResource(R.drawable.led_on);
            resetImages(0);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.1)
        {
            imageViews[1].setImageResource(R.drawable.led_on);
            resetImages(1);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.2)
        {
            imageViews[2].setImageResource(R.drawable.led_on);
            resetImages(2);
        }
        else if (Math.log10(averagePower) < powerThreshold*1.25)
        {
            imageViews[3].setImageResource(R.drawable.led_on);
            resetImages(3);
        }
        else {
            imageViews[4].setImageResource(R.drawable.led_on);
            resetImages(4);
        }
    }

	/**
	 * Outline: wait for a first pitch and zero the position. Then, for each of two directions, run
	 * a pre-cycle of trial moves and a cycle of 4 Hz steps fitted by least squares. Finally store
	 * mu and dead zone on primaryMS and move on to tuning.
	 */
	private void startCalibration(final MusicString activeString) {
		// Define audio detection Range based on string NOTE
		audioHandler.setMinDetectFrequency(AudioHandler.getStringFrequency(activeString, (dbHelper.getReferencePitchParam()))*0.55);
		// Detection is limited to 0.55–1.6 times the string's target, so for 110 Hz, readings
		// outside 60.5–176 Hz are not reported.
		audioHandler.setMaxDetectFrequency(AudioHandler.getStringFrequency(activeString, (dbHelper.getReferencePitchParam()))*1.6);
		// The thread talks to the device only through writeCharacteristic. Every failed write or
		// interrupt ends it with a plain return, leaving the cleanup to the end methods.
		calibrationThread = new Thread() {
			@Override
			public void run() {
				// Readings go into freq and pos, up to 50 of them. One least-squares mu and one
				// centre position are kept per cycle, up to 20.
				float[] freq = new float[50];
				float[] pos = new float[50];
				float[] muUpdate = new float[50];
				float[] muError = new float[50];
				float[] leastSquaresMU = new float[20];
				float[] thetaFc = new float[20];
				anStaticAnomaly = false;
				anStaticState = true;
				frequency = 0;
				targetPosition = 0;
				targetFrequency = 0;
				calibrationStage = 0; // Starting calib
				byte turn = 0x00;
				byte offOn = 0x00;
				byte maxPower = 0x00;

				activeString.setProgress(0);
				UIhandler.sendEmptyMessage(5);
				Helper_Methods.appendLog("Started Calibration -- " + instrumentName_fromIntent + " (" + instrumentType_fromIntent + ") - "
						+ activeString.getName() + activeString.getOctave() + "\n-- With power threshold : "
						+ dbHelper.getPowerThreshold() + "\n-- With accuracy : " + dbHelper.getAccuracyParam());

				try {
					Helper_Methods.appendLog("----Step 1----");

					// In auto detection the microphone is already running, so it is not started
					// again.
					if (!isAutoDetectOn) {
						checkAudioPermission(activeString);
					}

					// Sends the first controller packet with zero values and a green LED. If the
					// write fails, the thread ends.
					if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(0f, 0, 3),
								BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)1,
								new int[] { 0, 255, 0 }))) {
						// rearming the hardware for new calibration
					} else {
						return;
					}

					Helper_Methods.appendLog("waiting to hear");
					// Waits for a nonzero pitch, requesting a hardware packet on each pass.
					// writeCharacteristic sleeps 100 ms, so each pass takes about 110 ms.
					while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {

						Thread.sleep(10);

						if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
						} else {
							return;
						}

					}
					// Clearing the flag makes the next wait require a new reading.
					frequencyFound = false;

					if (!isInterrupted()) {
						Helper_Methods.appendLog("Frequency : " + frequency);
						freq[0] = frequency;
					} else {
						return;
					}

					Helper_Methods.appendLog("----Step 2----");
					// Making sure actual position is = 0 position so that the
					// calculated angle applies to correct case
					do {
						// Repeats the zeroing packet and a sensor read until the receiver reports
						// position 0.
						Helper_Methods.appendLog("reset position to 0");

						if (!isInterrupted()) {

							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(0f, 0, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)1,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

						} else {
							return;
						}

						Helper_Methods.appendLog("----Step 3----");

						// Command the hardware Board to send sensor Data
						if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
						} else {
							return;
						}

					} while (position != 0 && !isInterrupted());

					if (!isInterrupted()) {
						pos[0] = position;
					} else {
						return;
					}

					Helper_Methods.appendLog("----Step 4----");
					// Is the sample reading higher or lower than the desired frequency
					// value ?
					int direction = (freq[0] > (AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam()))) ? -1 : 1;

					// direction is -1 when the first reading is sharp and 1 when it is flat, so
					// the first moves head toward the target.
					Helper_Methods.appendLog("----Step 5---- direction : " + direction);
					float frequencyCenter;
					// Within 4 Hz of the target, calibration centres on the reading itself.
					// Otherwise the integer term (4·2·direction)/2 is ±4, so a reading of 100 Hz
					// for a 110 Hz string centres on 104.
					if (Math.abs(freq[0] - AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam())) < 4) {
						// if already within acceptable range let's calibrate around that frequency
						frequencyCenter = freq[0];
					} else {
						// calibration should happen around the central frequency of tuner
						frequencyCenter = (freq[0] + (4 * 2 * direction) / 2);
					}
					Helper_Methods.appendLog("----Step 6---- calibrationCentralFrequency = " + frequencyCenter);

					// index of the first reading of the current cycle
					int startIndex = 1;
					// number of completed cycles, one per direction
					int index = 0;
					// minAngle of the previous pass; the pre-cycle static test compares the new
					// total against three times this value.
					int oldTotalMinAngle = 0;
					int muCounter = 0;
					float MUSum = 0;
					int count;

					// Now that the first frequency reading has been recorded
					// the programm must check if the back wheel physically moves
					// forward or backward with the beginning of each degree turn motion.
					// The variable direction is used to store that direction as
					// either + or -.
					do {
						// Each outer pass covers one direction: a pre-cycle of trial moves until a
						// step is measured well enough, then the 4 Hz cycle. preIndex is the
						// reading the pass starts from: the first reading in pass 0, and the last
						// reading of the previous cycle after that.
						int preIndex = startIndex - 1;
						progressBarRefPosition = pos[preIndex];
						int minAngle = 0;
						int postCyclesCount = 0;
						float error;
						float tempMU = 0;

						// Pre cycle Begins
						do {
							Helper_Methods.appendLog("----Step 7---- Inside Pre-Cycle " + index);
							// Static anomaly in the pre-cycle: more than 400 degrees turned and
							// more than three times the previous pass's total.
							if (anStaticState && minAngle > 400 && minAngle > (oldTotalMinAngle*3)){
								anStaticAnomaly = true;
							}
							// Initially, entering after searching for string frequency from position 0
							if (index == 0){
								// During pre-cycle the wheel does 50 degrees of rotations at a time
								targetPosition = position + direction * 50;
								// The first pass steps 50 degrees at a time and keeps the running
								// total in minAngle.
								minAngle += 50;
							//Now, entering when adjusting the position of the motor for the targetFrequency
							}else {
								// Jump in frequency is 4Htz
								targetFrequency = freq[preIndex] + direction * 4;
								// Calculates the necessary angle in degrees for the
								// targetFrequency with the MU of the previous cycle
								float currentMU = (float) ((targetFrequency - freq[preIndex]) / (leastSquaresMU[index - 1]) * 180
										/ Math.PI);

								// limiting movement to steps of at least 25 degrees
								if (Math.abs(currentMU) < 25) {
									// Later passes predict the angle for a 4 Hz step from the
									// previous pass's mu: at 2 Hz per radian that is 2 radians,
									// about 114.6 degrees. Predictions under 25 degrees become 25
									// with the same sign, since 50 / 2 is integer 25. A prediction
									// of exactly 0 stays 0, because signum(0) is 0.
									currentMU = (Math.signum(currentMU) * (50 / 2));
								}
								targetPosition = position + currentMU;
								minAngle = (int) (minAngle + Math.abs((position - targetPosition)));
							}
							Helper_Methods.appendLog("----Step 8---- targetPosition = " + targetPosition + " minAngleCount = " + minAngle);

							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 9---- Moving while targetPosition != position");
							count = 0;
							// Polls the sensor until the position is within 3 degrees of the
							// target. After 20 polls without arriving, the target is sent again
							// and the count restarts.
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								Helper_Methods.appendLog("Target : " + targetPosition + " -- Position " + position);
								count++;
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
											BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
											new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();
							} while (Math.abs(position - targetPosition) > 3 && !isInterrupted());
							// If progression back wheel reached targeted angle do
							// the following code
							if (!isInterrupted()) {

								// wait for position to stabilize before measuring
								// frequency
								Thread.sleep(600);
								// Each pre-cycle move overwrites the slot at startIndex, so only
								// its last move feeds the least-squares sums.
								pos[startIndex] = position;
								Helper_Methods.appendLog("positionBuffer[frequencyCounter] holds : " + pos[startIndex]);

								Helper_Methods.appendLog("----Step 10---- waiting for audio");
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}
								}
								frequencyFound = false;

								if (!isInterrupted()) {

									freq[startIndex] = frequency;

									// Mu of this trial move in Hz per radian, assuming a 50-degree
									// step: a 2 Hz rise gives 2 × 180 / (50π) ≈ 2.29.
									tempMU = (float) (((freq[startIndex] - freq[preIndex]) * 180) / ((direction * 50) * Math.PI));

									// The error adds the frequency and angle uncertainties in
									// percent: a 2 Hz change over 50 degrees gives 10 + 1 = 11,
									// under the 15 limit.
									error = (float) ((0.2f / (Math.abs((freq[startIndex] - freq[preIndex])))) * 100 + (50f / (Math.abs(pos[startIndex] - pos[preIndex]))));

									Helper_Methods.appendLog("Frequency: " + frequency + " tempMU: " + tempMU + " Error: " + error);
								} else {
									return;
								}
								// The pre-cycle repeats until the error is at most 15 and at least
								// two moves have been made.
								postCyclesCount++;
							} else {
								return;
							}
						} while ((error > 15f || postCyclesCount < 2) && !isInterrupted());

						if (isInterrupted()) {
							return;
						}
						Helper_Methods.appendLog("outside pre-cycle");

						// Instead of continuing with cycle number N do
						// an oposite direction cycle
						if (tempMU < 0 && index == 0) {
							Helper_Methods.appendLog("detected opposite direction case");

							 // A negative mu on the first pass means turning moves the pitch the
							 // other way. The wheel turns back 1.5 times the angle already turned,
							 // for example 150 degrees after 100, and the reading there replaces
							 // the pass's start reading. direction itself is not flipped here.
							 targetPosition = (float) (position - ( direction * 1.5 *minAngle));
							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 10---- inside oposite");
							Helper_Methods.appendLog("Moving while targetPosition != position");
							count = 0;
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								Helper_Methods.appendLog("Position comparison: Target = " + targetPosition + " -- Position = " + position);
								count++;
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
												BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
												new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();

							} while (Math.abs(position - targetPosition) > 3 && !isInterrupted());
							Helper_Methods.appendLog("Position - targetPosition is < 3 -- Reached targetPositon");
							// If progression back wheel reached targeted angle do
							// the following code
							if (!isInterrupted()) {

								// wait for position to stabilize before measuring
								// frequency
								Thread.sleep(600);
								pos[startIndex] = position;
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}

								}
								frequencyFound = false;
								Helper_Methods.appendLog( "Frequency : " + frequency);
								if (!isInterrupted()) {
									freq[startIndex] = frequency;
								} else {
									return;
								}
							} else {
								return;
							}
						}

						Helper_Methods.appendLog("----Step 11----");
						calibrationStage++;

						int j = startIndex + 1;

						Helper_Methods.appendLog("----Step 12----");

						// Least squares sums over the readings of this cycle
						currentPosition = (float)((pos[startIndex]*Math.PI)/180);
						// The sums are seeded with the pass's first reading, its angle converted
						// to radians.
						float sumT = currentPosition;
						float sumT2 = (float) Math.pow(currentPosition, 2);
						float sumF = freq[startIndex];
						float sumTxF = currentPosition * sumF;
						Helper_Methods.appendLog("currentPosition : " + currentPosition + " sumTheta : " + sumT + " sumThetaSquared = " + sumT2
								+ " sumFrequency = " + sumF + " sumThetaTimesFrequency = " + sumTxF);

						currentFrequency = freq[j-1];
						progressBarRefFrequency = currentFrequency;

						// Number of 4 Hz steps needed to pass the centre, at least 1. From 102 Hz
						// with centre 104 and direction 1, (2 + 4) / 4 = 1.5, so destinedFrequency
						// is 108.
						double numberOfStepBeforeDesired = (( direction*(frequencyCenter-currentFrequency) + 4) / 4);
						if (numberOfStepBeforeDesired < 1) {
							numberOfStepBeforeDesired = 1;
						}
						destinedFrequency = (float) (freq[j-1] + (numberOfStepBeforeDesired * direction * 4));

						// entering in cycle number N
						double numberOfStepBeforeDesired2;
						do {
							Helper_Methods.appendLog("----Step 13----");
							Helper_Methods.appendLog("Inside Cycle number : " + index);
							// One cycle is of jump of 4 Hz
							int prevIndex = j - 1;
							// Each step aims 4 Hz beyond the last reading.
							targetFrequency = freq[prevIndex] + direction * 4;
							if (muCounter > 0) {
								tempMU = muUpdate[muCounter - 1];
							}
							Helper_Methods.appendLog("First Frequency : " + Math.abs(targetFrequency-frequencyCenter));
							// A target more than 32 Hz from the centre posts code 18, which
							// restarts calibration.
							if (Math.abs(targetFrequency-frequencyCenter)>32){
								UIhandler.sendEmptyMessage(18);
								return;
							}

							// Predicted angle in degrees from the latest step's mu, or from the
							// pre-cycle mu on the first step.
							float currentMU = (float) ((targetFrequency - freq[prevIndex]) / (tempMU) * 180 / Math.PI);

							// Make sure that the steps are not smaller then 25 degrees to avoid huge number of iterations
							if (Math.abs(currentMU) < 25) {
								currentMU = (Math.signum(currentMU) * (50 / 2));
							}
							targetPosition = (pos[prevIndex] + currentMU);
							Helper_Methods.appendLog("targetFrequency : " + targetFrequency + " rotationValue : " + currentMU
									+ " targetPosition : " + targetPosition);

							// Move to target position at targetFrequency
							Helper_Methods.appendLog("---Steps 14 - 15----");
							if (writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
										BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
										new int[] { 0, 255, 0 }))) {
							} else {
								return;
							}

							Helper_Methods.appendLog("Moving while targetPosition != position");
							count = 0;
							// Same move-and-retry loop as the pre-cycle, but with a 2-degree
							// tolerance.
							do {
								// Command the hardware Board to send sensor Data
								if (writeCharacteristic(BLE_Connect.transmitReadSensor())) {
								} else {
									return;
								}

								count++;
								if(count > 20){
									Helper_Methods.appendLog("***** WARNING position did not reach destination during expected time, desiredPosition is being retransmitted\n");
									if(writeCharacteristic(BLE_Connect.transmitWriteController(1, BLE_Connect.floatToByteArray(targetPosition, 100, 3),
												BLE_Connect.floatToByteArray(0f, 0, 3), BLE_Connect.floatToByteArray(0f, 0, 3), (byte)0,
												new int[] { 0, 255, 0 }))){
									}else {
										return;
									}
									count = 0;
								}

								updateCalibrationProgressBar();
								Helper_Methods.appendLog("Position comparison: Target = " + targetPosition + " -- Position = " + position);

							} while (Math.abs(targetPosition - position) > 2 && !isInterrupted());
							// If progression back wheel reached targeted angle do
							// the following code

							if (!isInterrupted()) {
							// wait for position to stabilize before measuring
							// frequency
							Thread.sleep(600);
							Helper_Methods.appendLog("----Step 16----");
							pos[j] = position;
							} else {
								return;
							}

							if (isInterrupted()) {
								return;
							}
							Helper_Methods.appendLog("----Step 17---- listening to Audio");
							// Readings more than 12 Hz from the step's target are discarded and
							// the wait repeats. From the fifth pass on, each pass posts code 11,
							// whose handler interrupts this thread and so ends the loop.
							int HWReadCounter = 0;
							float audioFreq;
							// Filter because of jump in frequency
							do {
								// While loop waits for frequency to be heard
								while (!isInterrupted() && !(frequencyFound && (frequency != 0))) {
									Thread.sleep(50);

									if (writeCharacteristic(BLE_Connect.transmitReadHardware())) {
									} else {
										return;
									}

								}

								audioFreq = frequency;
								if (isInterrupted()) {
									return;
								}
								if (HWReadCounter>3) {
									Helper_Methods.appendLog("AUDIO SIGNAL ERROR detected");
									UIhandler.sendEmptyMessage(11);
								}
								if (Math.abs(audioFreq - targetFrequency) > 12) {
									Helper_Methods.appendLog("audio detected= " + audioFreq + " is far from target");
								}

								HWReadCounter++;
								frequencyFound = false;

							} while (Math.abs(audioFreq - targetFrequency) > 12 && !isInterrupted());

							if (!isInterrupted()) {
								freq[j] = audioFreq;
								Helper_Methods.appendLog( "Frequency : " + frequency);
							} else {
								return;
							}

							Helper_Methods.appendLog("----Step 19----");
							// Mu of this step in Hz per radian: 4 Hz over 114.6 degrees is 4 × 180
							// / (114.6π) ≈ 2.0. muError uses the same formula as the pre-cycle
							// error.
							muUpdate[muCounter] = (float) (((freq[j] - freq[prevIndex]) * 180) / ((pos[j] - pos[prevIndex]) * Math.PI));
							muError[muCounter] = (float) ((0.2f / (Math.abs((freq[j] - freq[prevIndex])))) * 100 + (50f / (Math
									.abs(pos[j] - pos[prevIndex]))));
							Helper_Methods.appendLog("muUpdate[muCounter] = " + muUpdate[muCounter] + " muError[muCounter] = " + muError[muCounter]);

							// A step smaller than 0.4 Hz is a static anomaly. Code 2 shows the
							// dialog, and this thread sleeps in 10 ms steps until the flag clears
							// or the thread is interrupted; the handler interrupts it straight
							// away.
							if (anStaticState && Math.abs(freq[j]-freq[prevIndex]) < 0.4){
								anStaticAnomaly = true;
								Helper_Methods.appendLog("Static anomaly detected in calibration");
								UIhandler.sendEmptyMessage(2);

								staticAnomalyCalibShowing = true;
								while(staticAnomalyCalibShowing){

									Thread.sleep(10);
									if(isInterrupted()){
										return;
									}
								}
							}

							Helper_Methods.appendLog("----Step 19----");
							currentFrequency = freq[j];

							// Steps still needed. Values between 0 and 1 become 1, while negatives
							// are kept. The loop ends when the rounded value is 0 or less: with
							// centre 104 and direction 1, 106 Hz gives 0.5, raised to 1, and 108
							// Hz gives 0, which ends the cycle. Math.round(-0.5) is 0, so 110 Hz
							// also ends it.
							numberOfStepBeforeDesired2 = (( direction*(frequencyCenter-freq[j]) + 4) / 4);
							if((numberOfStepBeforeDesired2 < 1) && (numberOfStepBeforeDesired2 > 0)){
								numberOfStepBeforeDesired2 = 1;
							}
							destinedFrequency = (float) (freq[j] + (numberOfStepBeforeDesired2 * direction * 4));

							Helper_Methods.appendLog("----Step 20----");
							currentPosition = (float)((pos[j]*Math.PI)/180);
							sumT = sumT + currentPosition;
							sumT2 = (float) (sumT2 + Math.pow(currentPosition, 2));
							sumF = sumF + freq[j];
							sumTxF = sumTxF + currentPosition*freq[j];
							Helper_Methods.appendLog("Position = " + currentPosition);
							Helper_Methods.appendLog("sumT = " + sumT);
							Helper_Methods.appendLog("sumT2 = " + sumT2);
							Helper_Methods.appendLog("sumF = " + sumF);
							Helper_Methods.appendLog("sumTxF = " + sumTxF);

							Helper_Methods.appendLog("----Step 21----");
							muCounter++;
							j++;
							Helper_Methods.appendLog("numberOfStepBeforeDesired is " + numberOfStepBeforeDesired2 + " --> Looping on Cycle Number N");
						} while (Math.round(numberOfStepBeforeDesired2) > 0 && !isInterrupted());
						if (isInterrupted()){
							return;
						}
						Helper_Methods.appendLog("Outside of cycle number N loop");

						// MU of the cycle by least squares fit of frequency against position
						Helper_Methods.appendLog("----Step 22----");
						// rangeLength is the number of readings in the pass. The slope n·Σθf −
						// Σθ·Σf over n·Σθ² − (Σθ)² is the pass's mu in Hz per radian.
						rangeLength = j - startIndex;
						leastSquaresMU[index] = (float) (((rangeLength * sumTxF - sumF * sumT) / (rangeLength * sumT2 - Math
										.pow(sumT, 2))));
						Helper_Methods.appendLog("leastSquaresMU[cycleIndex] contains : " + leastSquaresMU[index]);
						MUSum = MUSum + leastSquaresMU[index];

						Helper_Methods.appendLog("----Step 23----");
						// Position, in radians, where the fitted line reaches the centre
						// frequency.
						thetaFc[index] = (float) (((frequencyCenter - freq[startIndex]) / leastSquaresMU[index])
								+ (pos[startIndex] * Math.PI) / 180);
						Helper_Methods.appendLog("calibrationCentralFrequencyPosition[cycleIndex] = " + thetaFc[index]);

						Helper_Methods.appendLog("----Step 24----");
						// The next pass runs the other way and starts from this pass's last
						// reading, since its preIndex becomes j − 1.
						direction = -direction;
						index++;
						calibrationStage++;
						Helper_Methods.appendLog("direction : " + direction);
						startIndex = j;
						oldTotalMinAngle = minAngle;
					} while (index < 2 && !isInterrupted());
					if (isInterrupted()) {
						return;
					}
					// Stops the controller with a blue LED once both passes are done.
					if (writeCharacteristic(BLE_Connect.transmitWriteController(0, //mode:no rotation 
								new byte[] { turn, turn, turn }, new byte[] { offOn, offOn, offOn }, new byte[] { maxPower, maxPower,
									maxPower }, (byte)0, new int[] { 0, 0, 255 }))) {
					} else {
						return;
					}

					Helper_Methods.appendLog("Outside of Calibration loop");
					Helper_Methods.appendLog("----Step 25----");
					float dz = 0;
					// The dead zone is the gap between the two directions' centre positions in
					// degrees, capped at 200: centres at 1.0 and 1.5 radians give 28.6.
					if (index > 1) {
						// ///////// Calculating dead zone for the string ////////
						// Compares the positions of the central frequency
						// found in both directions
						dz = (float) ((Math.abs((thetaFc[1] - thetaFc[0])) * 180) / Math.PI);
					}

					if (dz > 200) {
						dz = 200;
					}

					Helper_Methods.appendLog("----Step 26----");
					// Mu is the mean of the two passes' fits.
					float MU = MUSum / 2;
					Helper_Methods.appendLog("dz = " + dz + " MU = " + MU);

					// Per-step mus are compared by magnitude, keeping their signs.
					float maxMU = 0f, minMU = 1000f;
					for (int k = 0; k < muCounter; k++) {
						if (Math.abs(muUpdate[k]) > Math.abs(maxMU)) {
							maxMU = muUpdate[k];
						}
						if (Math.abs(muUpdate[k]) < Math.abs(minMU)) {
							minMU = muUpdate[k];
						}
					}
					if (isInterrupted()) {
						return;
					}
					Helper_Methods.appendLog("maxMU = " + maxMU + " minMU = " + minMU);
					Helper_Methods.appendLog("end Calib");
					// Deviation test: calibration fails when 1.5·|MU| is less than the spread of
					// the step mus. With MU 2 and steps from 0.5 to 3.5, 3 / 3 = 1 passes; a top
					// step of 4 gives 3 / 3.5 and posts code 3.
					if ((float) ((Math.abs(MU) * 1.5) / Math.abs(maxMU - minMU)) < 1 && !isInterrupted()) {
						anomalyHardwareBeep();
						UIhandler.sendEmptyMessage(3);
						return;
					}
					// Once calibration is successful and dz and MU have been
					// calculated, store that data on database and mark the string as
					// calibrated, then launch the tuning process.

					// Delete former MS and MU data
					dbHelper.deleteAllMusForString(primaryMS);

					// The results replace the primary string's stored values, and every later
					// tuning of this row reads them back from primaryMS.
					dbHelper.updateMU(primaryMS, MU);
					dbHelper.updateDeadZone(primaryMS, dz);

					// The calibration count is kept on the displayed row object.
					activeString.setCalibrationCount(activeString.getCalibrationCount() + 1);
					Helper_Methods.appendLog("Calibration count : " + activeString.getCalibrationCount());
					dbHelper.updateCalibrationCount(activeString);
					// we check if database has seen the coachmark for tuning
					if (dbHelper.getSeenTuningStartCoachmark(null)) {
						// With the tuning coachmark already seen, tuning follows calibration
						// directly on this thread and the new data is uploaded. Otherwise code 29
						// shows the coachmark, which starts tuning when closed, and nothing is
						// uploaded.
						MS.setTuningPressed(true);
						MS.setCalibrated(true);
						MS.setForceRecalibrate(false);
						MS.setSelected(false);
						UIhandler.sendEmptyMessage(5);
						endCalibration();
						averageMuForString = dbHelper.getMU(primaryMS);
						deadZoneForString = dbHelper.getDeadZone(primaryMS);
						startTuning(MS, averageMuForString, deadZoneForString);
						isCalibrationOn = false;
						isTuningOn = true;
						uploadNewStringDataToParse(activeString);
					} else {
						UIhandler.sendEmptyMessage(29);
						return;
					}
				} catch (InterruptedException e) {
					// Restores the interrupt flag after a sleep was interrupted; the thread then
					// ends.
					Thread.currentThread().interrupt();
				}

			}
		};
		calibrationThread.start();
	}

    /**
     * makes a parse object from the string data and saves it eventually to Parse
     */
    public void uploadNewStringDataToParse(MusicString str){
        // Queues the string's type, number, target frequency, mu and dead zone; saveEventually
        // sends them when a connection is available.
        ParseObject stringParseObj = new ParseObject("String");
        stringParseObj.put("a1_instrument_type", strippedInstrumentType);
        stringParseObj.put("a2_number", str.getNumber());
        stringParseObj.put("a3_frequency", AudioHandler.getStringFrequency(str,dbHelper.getReferencePitchParam()));
        stringParseObj.put("a4_mu", dbHelper.getMU(str));
        stringParseObj.put("a5_deadZone", dbHelper.getDeadZone(str));
        stringParseObj.saveEventually();
    }

    /**
     * Starts the thread that records audio, detects the frequency and reports it to the UI handler.
     */
    public void startAudioThread(final MusicString activeString) {
        if(activeString!=null){
            Helper_Methods.appendLog("MinDetectFrequency of "+activeString.getName()+" : "+audioHandler.getMinDetectFrequency());
            Helper_Methods.appendLog("MaxDetectFrequency of "+activeString.getName()+" : "+audioHandler.getMaxDetectFrequency());
        }
        audioThread = new Thread() {
            @Override
            public void run() {
                // we set our AR if it has not already been set
                if (!alreadyListening) {
                    //refresh power Threshold
                    audioHandler.initializeAudioVariables(dbHelper.getPowerThreshold());

                    //AudioRecord configuration

                    audio = new AudioRecord(
                            MediaRecorder.AudioSource.DEFAULT,
                            16000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            4096);


                    audio.startRecording();

                    //set to true
                    alreadyListening = true;
                }
                // The loop ends on interrupt, when audio is null, or after a failed read.
                while (!isInterrupted() && audio != null) {
                    // reads input information and puts it in the buffer
                    final AudioRecord record = audio;
                    if (record == null) {
                        break;
                    }

                    final int bufferReadCheck = record.read(buffer, 0, buffer.length);
                    if (bufferReadCheck == AudioRecord.ERROR_INVALID_OPERATION) {
                        UIhandler.sendEmptyMessage(0);
                        //we also have to end our tuning state
                        endTuning();
                        //also ending Calibration:
                        endCalibration();
                        //setting the state of the music string we were previously on:
                        if (activeString != null) {
                            activeString.setSelected(false);
                            activeString.setProgress(100);
                        }
                        //send msg to uiHandler
                        UIhandler.sendEmptyMessage(5);
                        break;
                    }
                    //now we enhance our audio
                    audioHandler.enhanceAudio(buffer,dbHelper);
                    frequency = (float) audioHandler.getFrequency();
                    accuracy = audioHandler.getAccuracy();
                    frequencyFound = true;
                    UIhandler.sendEmptyMessage(6);
                    if (isAutoDetectOn && !isTuningOn && frequency > 0 && accuracy > 2) {
                        UIhandler.sendEmptyMessage(19);
                    }

                }
            }
        };//AudioThread = new Thread()
        audioThread.start();
    }//end of startAudioThread

    public void startTuning(final MusicString selectedMS,final float averageWindow, final float deadZone) {
        // --------------------- SETTING MIN/MAX FREQUENCIES TO DETECT ---------------------------------
        audioHandler.setMinDetectFrequency(AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam())*0.55);
        audioHandler.setMaxDetectFrequency(AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam())*1.6);
        // -------------------------------------------------------------------------------------------
        tuningThread = new Thread(){
            @Override
            public void run() {
                float previousfreq = 0;
                tuningLoopCount = 0;
                receivedResponseTimeoutCount = 0;
                first_frequency_transmission = 1;
                toReset = 0;
                didReset = 1;
                countReceiveAfterReset = 0;

                //RGB value
                redColor = 0;
                blueColor = 0;
                greenColor = 255;

                // Local frequency-related variables.
                initialFrequency = 0;
                startingFrequency = 0;
                TXFrequency = 0;
                NSNonZeroTXfrequencyHistory = new float[3];
                NSNonZeroTXfrequencyHistoryCounter = 0;
                number_of_frequencies_inside_JND = 0;
                number_of_frequencies_inside_JND_limit = 0;
                SCaccuracyPercentage = 0;
                SCminAccuracyLimit = 0;
                SCdiscretizedAccuracyLimit = 0;
                for (int i = 0; i < 3; i = i+1){
                    NSNonZeroTXfrequencyHistory[i] = 0;
                }

                //global variables for anomaly detection
                globalPosition = 0;
                globalPositionRef = 0;

                anStaticReferencePosition = 0;
                anStaticValueThreshold = 0;
                anStaticMU = 0;


                anStaticState = true;     //Enable disable anomaly detection
                anStaticAnomaly = false;

                anMotorSoundState = true;
                anMotorSoundAnomaly = false;


                anSteppingState = true;
                anSteppingFrequency = AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam());
                anSteppingInterval = (float) 0.1;

                anOppositeState = true;
                anOpposite = false;

                anEnvelopState = true;
                anEnvelopAnomaly = false;
                anEnvelopMUerror = 0;
                anEnvelopMaxRotErr = 180;
                anEnvelopFRState = true;
                anEnvelopFRMaxCount = 8;
                anEnvelopFRstd = (float) 0.5;
                anEnvelopAnomaly = false;
                anEnvelopFR = false;
                anEnvelopRjctFreq = 0;

                anResetCounter = 0;

                NonZeroFrequencyHistoryCounter = 0;
                NonZeroFrequencyHistory = new float[100];
                for (int i = 0; i < NonZeroFrequencyHistory.length;i++){
                    NonZeroFrequencyHistory[i] = 0;
                }

                anQoTlimit = 0;
                anQoTstate = false;


                // Setting SCaccuracyPercentage
                SCaccuracyLevel = dbHelper.getAccuracyParam();

                switch(SCaccuracyLevel)
                {
                    case 0: //Very low
                        SCaccuracyPercentage = 1;
                        SCminAccuracyLimit = (float) 0.25;
                        SCSearchArraySize = 3;
                        number_of_frequencies_inside_JND_limit = 1;
                        anQoTlimit = 10;
                        forceStopLimit = 4;
                        forceStopThreshold = 3;
                        break;

                    case 1: //Low
                        SCaccuracyPercentage = (float) 0.4;
                        SCminAccuracyLimit = (float) 0.2;
                        SCSearchArraySize = 3;
                        number_of_frequencies_inside_JND_limit = 2;
                        anQoTlimit = 13;
                        forceStopLimit = 6;
                        forceStopThreshold = 3;
                        break;

                    case 2: //Medium
                        SCaccuracyPercentage = (float) 0.2;
                        SCminAccuracyLimit = (float) 0.15;
                        SCSearchArraySize = 3;
                        number_of_frequencies_inside_JND_limit = 2;
                        anQoTlimit = 13;
                        forceStopLimit = 8;
                        forceStopThreshold = 3;
                        break;

                    case 3: //High
                        SCaccuracyPercentage = (float) 0.2;
                        SCminAccuracyLimit = (float) 0.15;
                        SCSearchArraySize = 2;//Be sure to check for all places
                        number_of_frequencies_inside_JND_limit = 2;
                        anQoTlimit = 16;
                        forceStopLimit = 11;
                        forceStopThreshold = 3;
                        break;

                    case 4: //Very high
                        SCaccuracyPercentage = (float) 0.2;
                        SCminAccuracyLimit = (float) 0.11;
                        SCSearchArraySize = 3;//Be sure to check for all places
                        number_of_frequencies_inside_JND_limit = 3;
                        anQoTlimit = 16;
                        forceStopLimit = 20;
                        forceStopThreshold = 4;
                        break;
                }



                tuningStopped = 0;//Is the flag set when tuning finished, either success or not
                tuningSuccess = 0;//Is the flag set when tuning finished successfully

                JND_frequency = (float) (AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam())*0.0595*(2*3)/100);
                SCdiscretizedAccuracyLimit = (float) ((int) (SCaccuracyPercentage*JND_frequency*10 + 0.5) / 10.0);//Used to discretize accuracy limit
                if (SCdiscretizedAccuracyLimit <= SCminAccuracyLimit){
                    SCdiscretizedAccuracyLimit = SCminAccuracyLimit;
                }

                minAllowableRotation = 7;

                switchOfDirectionMinRotation = deadZone/2;
                previousResetDistance = 0;
                changeOfDirection = 0;
                distance2target = 0;

                anStaticReferenceFrequency=0;

                if(switchOfDirectionMinRotation < minAllowableRotation + 7) {
                    switchOfDirectionMinRotation = minAllowableRotation + 7;
                }

                whenToStopMinRotation = (float) ((int) (JND_frequency*0.5f*10 + 0.5) / 10.0);

                // -------------- Async Loop containing all the tuning algorithms for a selected string -----
                tempDesiredFrequency = AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()); //Initialize temp desired frequency

                anSteppingFrequency = AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()); //Initialize anSteppingFrequency


                if (!writeCharacteristicWhileTuning(BLE_Connect.transmitWriteController(2,BLE_Connect.floatToByteArray(AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()), 100, 3), new byte[]{0, 0, 0}, BLE_Connect.floatToByteArray(averageWindow, 100, 3), 0, new int[]{redColor, greenColor, blueColor})))
                    return;

                if (!isAutoDetectOn) {
                    checkAudioPermission(selectedMS);
                }

                MS.setSelected(true);

                UIhandler.sendEmptyMessage(5);

                Helper_Methods.appendLog("Started Tuning -- " + instrumentName_fromIntent + " ("
                        + instrumentType_fromIntent + ") - " + selectedMS.getName() + selectedMS.getOctave() +
                        "\n-- With power threshold : " + dbHelper.getPowerThreshold() + "\n-- With accuracy : " + audioHandler.getAccuracy());

                Helper_Methods.appendLog("DesFRQ : " + AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()));
                Helper_Methods.appendLog("MU : " + averageWindow);
                Helper_Methods.appendLog("DZ : " + deadZone);

                /** ---------- ALL THE TUNING TOOLS HERE --------**/
                while (tuningThread != null) {


                    if (frequencyFound) {
                        tuningLoopCount++;

                        if (frequency > 0 && previousfreq == 0) {
                            previousfreq = frequency;
                        }

                        if (isInterrupted())
                            return;

                        /**
                         * The tuning algorithm is started here.
                         * NOTE:    Anything that has to be checked before the algorithm is run
                         * 	        must be kept above this line.
                         */
                        toReset = 0;//Initialize with 0 (no need to reset)


                        /**
                         * BLE communication part
                         */
                        if (!writeCharacteristicWhileTuning(BLE_Connect.transmitReadSensor()))
                            return;

                        //Waiting for the packet
                        receivedResponseTimeoutCount = 0;
                        while (!receivedResponse) {

                            receivedResponseTimeoutCount++;
                            try {
                                Thread.sleep(10, 0);// waiting for 10ms
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }


                            if (receivedResponseTimeoutCount > 10)//if there is no received response for 100 ms
                                break;

                            if (isInterrupted())//If the user manually cancels tuning
                                return;

                        }

                        countReceiveAfterReset = (byte) (countReceiveAfterReset + 1);

                        Helper_Methods.appendLog("--------| TLoop "+tuningLoopCount+" |--------");
                        Helper_Methods.appendLog("FRQ: "+ frequency + " TX: " + TXFrequency);


                        // ------------------- Running the anomaly detectors  ------------------------
                        //Start of anomaly detection algorithms
                        if(receivedResponse){
                            detectAnomalies(selectedMS,frequency,averageWindow,deadZone);
                            anomalyMsg();

                            muCheck(averageWindow,deadZone,TXFrequency);

                            resetCheck(AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()),TXFrequency, averageWindow);

                            stoppingConditionCheck(AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()));//Change tuningStopped to 1, if it checks and needed
                            Helper_Methods.appendLog("Reset? : " + toReset);
                        }

                        receivedResponse = false;//----Should be always at the end------

                        //setting the pitch mini animation here

                        if(TXFrequency > 0){
                            float h = Math.abs((TXFrequency - AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()))/(previousfreq - AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam())));

                            if (h > 1){
                                h = 1;
                            }
                            MS.setMiniHeight(h);

                        }

                        UIhandler.sendEmptyMessage(5);

                        if (tuningStopped == 1)//Stop or not to stop
                        {
                            byte[] no = new byte[]{0,0,0};
                            byte[] TXFrequencyArray = new byte[]{0, 0, 0};
                            byte[] averageReadArray = new byte[]{0,0,0};
                            //The below statement is for turning off the RGB led after tuning stops.
                            if (!writeCharacteristicWhileTuning(BLE_Connect.transmitWriteController(0, TXFrequencyArray, averageReadArray, no, 0, new int[]{redColor, greenColor, blueColor})))
                                return;
                            if (tuningSuccess == 1)//After successful tuning
                            {
                                MS.setTuned(true);
                                MS.setMiniHeight(0);
                                hardwareBeep(1760);
                                UIhandler.sendEmptyMessage(30);
                            }
                            if (anStaticAnomaly || anOpposite) {
                                anomalyHardwareBeep();
                            }
                            //Force stop recalibrate
                            if(MS.isForcedRecalibrate())
                                MS.setForceRecalibrate(false);

                            //When tuning stops, increment the tuning count variable
                            selectedMS.setTuningCount(selectedMS.getTuningCount()+1);
                            Helper_Methods.appendLog("tuning count : " + selectedMS.getTuningCount());
                            dbHelper.updateTuningCount(selectedMS);


                            endTuning();
                            isTuningOn = false;

                            //to move indicators and update frequency etc
                            MS.setSelected(false);
                            UIhandler.sendEmptyMessage(5);


                            //after completion of a string restart auto detect if on
                            if (isAutoDetectOn) {
                                isAutoDetectOn = false;
                                try {
                                    Thread.sleep(1500, 0);// waiting
                                    isAutoDetectOn = true;
                                } catch (InterruptedException e) {
                                }
                            }

                            // sequential turned on
                            if (isSequentialOn && selectedMS.getNumber() < musicStrings.size() - 1 && tuningSuccess == 1) {

                                UIhandler.sendEmptyMessage(21); // go to next string
                            } else {
                                UIhandler.sendEmptyMessage(24);
                            }

                            //To check if all are calibrated
                            boolean allCalibrated = true;
                            for (MusicString ms: musicStrings) {
                                if (!ms.isCalibrated() || ms.isForcedRecalibrate()) {
                                    allCalibrated = false;
                                    break;
                                }
                            }
                            if(!dbHelper.getSeenSequentialCoachmrk(null) && allCalibrated) {
                                UIhandler.sendEmptyMessage(28);
                            }

                        } else {
                            if (!writeCharacteristicWhileTuning(BLE_Connect.transmitWriteController(2, BLE_Connect.floatToByteArray(tempDesiredFrequency, 100, 3), BLE_Connect.floatToByteArray(TXFrequency, 100, 3), BLE_Connect.floatToByteArray(averageWindow, 100, 3), toReset, new int[]{redColor, greenColor, blueColor})))
                                return;
                        }

                        frequencyFound = false;

                    } else {
                        if (tuningThread == null)
                            return;
                    }
                }

            }


        };
        tuningThread.start();
    }

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// detectAnomalies method
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	public void detectAnomalies(MusicString tuningMS, float receivedFrequency, float muComputed, float changeDistance){
	
	   	this.TXFrequency = receivedFrequency;
	   	if (TXFrequency>0){
    		this.NonZeroFrequencyHistory[NonZeroFrequencyHistoryCounter]= TXFrequency;
    		NonZeroFrequencyHistoryCounter = (NonZeroFrequencyHistoryCounter+1)%100;
    	}
	   	
	   	this.globalPosition = this.globalPositionRef + this.position;	//update global position
	   	//motor sound anomaly
	   	if (anMotorSoundState && (speed != 0) && TXFrequency > 300 && TXFrequency <420 ){
	   		TXFrequency = 0; 
	   		anMotorSoundAnomaly = true;
	   		
	   	} else {
	   		anMotorSoundAnomaly = false; // reset 
	   	}
	   	
	   	//static anomaly
	   	//activated every time that TX frequency is received, regardless of resets
	   	if (anStaticState && (TXFrequency != 0) ){
	   		
	   		
	   		if ( Math.abs(globalPosition - anStaticReferencePosition) > 1.5*changeDistance
	   				&& (countReceiveAfterReset>thresholdCountReceiveAfterReset)
	   				&& Math.abs(globalPosition - anStaticReferencePosition) >25
	   				&& Math.abs(AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()) - TXFrequency) >1.5){
	   			
	   			anStaticMU = (float) Math.abs((TXFrequency-anStaticReferenceFrequency)*180/((globalPosition-anStaticReferencePosition)*Math.PI));
	   			anStaticValueThreshold =  (float)(27 /(changeDistance*Math.PI));
	   			
	   			if (1.5*changeDistance> 25){
	   				anStaticValueThreshold =  (float)(54/(changeDistance*4.71238898038469));
	   			}
	   			else{
	   				anStaticValueThreshold =  0.68754935f;
	   			}
	   			
	   			// anomaly check //
	   			if (anStaticMU < anStaticValueThreshold){           // static anomaly
	   				
	   					TXFrequency = 0;
	   					anStaticAnomaly = true;
	   			} else  if ( (anStaticMU /Math.abs(muComputed)) >= 0.5
   							|| (Math.abs(TXFrequency-anStaticReferenceFrequency))> 1.5){      // refresh static reference position and frequency
		   			anStaticReferenceFrequency = TXFrequency;
		   			anStaticReferencePosition = this.globalPosition;	 
		   		}  
	   		}
	   		 	
	   	}
	   	
	   	Helper_Methods.appendLog("Position : "+position +" globalPosition : "+globalPosition +" anstaticReferencePosition : "+anStaticReferencePosition+" anStaticReferenceFrequency : "+anStaticReferenceFrequency);
		Helper_Methods.appendLog(" anStaticValueThreshold : "+anStaticValueThreshold +" anStaticAnomaly : "+ anStaticAnomaly);
	   	 
	   	//predictive envelope algorithm
	   	
	   	float rejectMaximum;
	   	
	   	if (anEnvelopState && (kalmanFrequency != 0) && (this.TXFrequency != 0) ) {
	   		
	   		// envelope threshold
	   		if (anResetCounter != 0 && changeOfDirection != 1)          //if not in initialstate...
	   		{
	   			rejectMaximum = (float)(
	   							Math.abs(anEnvelopMUerror*muComputed*position*Math.PI/180) 
	   							+ Math.abs(anEnvelopMaxRotErr*muComputed*Math.PI/180));
	   			anEnvelopRjctFreq = rejectMaximum;
	   		}
	   		else {
	   			rejectMaximum = (float) (Math.abs(anEnvelopMUerror*muComputed*position*Math.PI/180) 
	   									+ Math.abs((anEnvelopMaxRotErr+changeDistance)*muComputed*Math.PI/180));
	   			anEnvelopRjctFreq = rejectMaximum;
	   		}
	   		
	   		//check anomaly
	   			
	   		if (Math.abs(TXFrequency-kalmanFrequency) >anEnvelopRjctFreq && TXFrequency>0 && initialFrequency>0){
	   			
	   			//check for frequency rise
	   				
	   			float average;
	   			float movingAverage =0;
	   			if (anEnvelopFRState){
	   				average = 0;
	   				for (int l=0; l<anEnvelopFRMaxCount; l++){
	   					int valueIndex= (NonZeroFrequencyHistoryCounter-1-l)%100;
	   					if (valueIndex<0) valueIndex = 100 + valueIndex;
	   					
	   					average += NonZeroFrequencyHistory[ valueIndex]; 
	   				}
	   				average = average/anEnvelopFRMaxCount;
	   				for (int l=0; l<anEnvelopFRMaxCount; l++){
	   					int valueIndex= (NonZeroFrequencyHistoryCounter-1-l)%100;
	   					if (valueIndex<0) valueIndex = 100 +valueIndex;
	   					movingAverage += Math.pow(NonZeroFrequencyHistory[valueIndex]-average, 2);
	   	   			}
	   	   			movingAverage = movingAverage/anEnvelopFRMaxCount;
	   	   			if (movingAverage < anEnvelopFRstd && anEnvelopFR == false ){                   //if it is a rise
	   	   				
	   	   				anEnvelopFR = true;
	   	   				anStaticReferenceFrequency = TXFrequency;
	   	   				anStaticReferencePosition = globalPosition;
	   	   			} else {
	   	   				anEnvelopFR = false;
	   	   			}
	   			}   //else the anEnvelopFRState is not activated
	   			
	   			if (anEnvelopFR == false) {
	   				this.anEnvelopAnomaly = true;
	   				this.TXFrequency = 0;
	   			} 
	   				
	   		} //if the condition is not verified pass
	   		else {
	   			this.anEnvelopAnomaly = false;
	   			anEnvelopFR = false;
	   		}
	   				
	   	}
	   	
	   	
	   		/**
	   		 * stepping function
	   		 * 
	   		 */
	   		if (anSteppingState){
	   			
	   			if (TXFrequency != 0){
	   				
	   				if (TXFrequency < AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()) ){
	   					
	   					anSteppingFrequency =  TXFrequency*(1+anSteppingInterval);
	   					
	   				} else {
	   					
	   					anSteppingFrequency =  TXFrequency*(1-anSteppingInterval);
	   				}
	   				
	   				//final condition ==> door opened if string is too close to reference, 
	   				//obviously this depends on anSteppingInterval
	   				if (Math.abs(TXFrequency-AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam()))<anSteppingInterval*TXFrequency){
	   					anSteppingFrequency =  AudioHandler.getStringFrequency(tuningMS, dbHelper.getReferencePitchParam());
	   					
	   				}
	   				
	   			}
	   		}
	   	    
	   		if (TXFrequency != 0){
	   			/// keeps the last three non-zero frequencies for the stopping check
				NSNonZeroTXfrequencyHistory[NSNonZeroTXfrequencyHistoryCounter] = TXFrequency;
				NSNonZeroTXfrequencyHistoryCounter = (NSNonZeroTXfrequencyHistoryCounter+1)%3;
				
				if (anQoTstate && (first_frequency_transmission==0)){ //after the first transmission
					if (anResetCounter>=anQoTlimit ){
		   				 
								anQoTanomaly = true;
								UIhandler.sendEmptyMessage(14);
							
		   	}	else {
		    			anQoTanomaly = false;
		    		}
					
				}
				
					
			}				
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// anomalyMsg
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////		
	/**
	 * notifies the UI when a static anomaly was detected
	 */
	public void anomalyMsg(){
		if (anStaticAnomaly){
			if (MS!=null){
			
				MS.setMiniHeight(1);
				MS.setTuningPressed(false);
				UIhandler.sendEmptyMessage(5);
			}
	  		
			UIhandler.sendEmptyMessage(1);
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// muCheck
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * muCheck - computes mu from the movement since the last reset and compares it with the 
	 * average mu. Reports an opposite direction anomaly and clears didReset once the 
	 * position and mu errors are small enough.
	 * @param averageMu
	 */
	public void muCheck(float averageMu, float thresholdPosition, float TXFrequency){
		float muComputed;
		float positionError = 100;
		float muDistanceError =100;
		if ( ( (TXFrequency > 0) && !anMotorSoundAnomaly
				&& this.initialFrequency > 0 )){
			
			positionError = (0.2f/Math.abs((this.frequency - this.initialFrequency)) * 100f) + (50/(Math.abs(position))) + ((Math.abs(speed)*20)/65);
			muComputed = (float) (((frequency - this.initialFrequency)*180)/(position*Math.PI));
			
			muDistanceError = Math.abs((muComputed-averageMu)*100/averageMu);
			
			Helper_Methods.appendLog("muComputed : " + muComputed +" muDistanceError : "+ muDistanceError);
			
			if (anOppositeState && (Math.abs(position)>thresholdPosition) && (Math.abs(position) > 25)
					&&  (Math.abs(frequency - this.initialFrequency) > 2.0) && countReceiveAfterReset>1){
				
				Helper_Methods.appendLog("AverageMu : "+averageMu);
				if (averageMu >0 && (muComputed < (-anOppositeMUlevelInterval))){
					Helper_Methods.appendLog("AverageMU  > 0, muComputed < (-anOppositeMULevelInterval)");
					this.anOpposite = true;
				}
				if (averageMu <0 && (muComputed > anOppositeMUlevelInterval)) {				
					Helper_Methods.appendLog("AverageMU < 0, muComputed > anOppositeMULevelInterval");
					this.anOpposite = true;
				}
				if (this.anOpposite == true){
					UIhandler.sendEmptyMessage(14);
				}
			}
		} else {
			muComputed = 0;
		}
		
		
		if (TXFrequency!=0 && (this.initialFrequency!=0) && (position !=0) && (speed==0) && (this.didReset == 1) && countReceiveAfterReset>3){
			
			float normalizedMu = averageMu /1 ; //position
			muDistanceError =Math.abs((muComputed- normalizedMu)*100/normalizedMu);
			float simpleDistanceError = 20f;
			if (positionError < simpleDistanceError && muDistanceError < simpleDistanceError){
				this.didReset = 0;
			}
		}
	}	
	
	    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	    // resetCheck
	    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	    /**
	    * computes the next rotation distance and resets the reference values
	    */
		public void resetCheck(float initialFrequency, float referenceFrequency, float changeDistance){
				
			if ( ( (referenceFrequency != 0) && (speed==0)   && (this.countReceiveAfterReset > thresholdCountReceiveAfterReset)
	    			&& (Math.abs(referenceFrequency-initialFrequency) >= SCdiscretizedAccuracyLimit)
	    					 && (!anOpposite) )
	    			|| anEnvelopFR) {
	    		
				this.distance2target = (initialFrequency - referenceFrequency)/changeDistance;
				this.changeOfDirection = 0;
				this.tempDesiredFrequency = anSteppingFrequency;
				/***
				 * this part deals with verification of ticks. 
				 * when the disrance to target is too small, then it will either 
				 * 	1) switch the rotation direction
				 *  2) shift rotation to a really small value
				 */
				if (this.tempDesiredFrequency == initialFrequency) {
					if (( 
							(previousResetDistance<0 && distance2target>0 ) || (previousResetDistance>0 && distance2target<0)) 
							&& Math.abs(referenceFrequency-initialFrequency) >= whenToStopMinRotation
							|| (first_frequency_transmission == 1)
					 ){
						
						/*
						 * in case of initial state
						 * 
						 */
						this.changeOfDirection = 1;
						if (Math.abs(distance2target)<(switchOfDirectionMinRotation*Math.PI/180)){
							
							if (distance2target<0){
								distance2target = (float) (-switchOfDirectionMinRotation*Math.PI/180);
							}else{
								distance2target = (float) (switchOfDirectionMinRotation*Math.PI/180);
							}
							this.tempDesiredFrequency = (float) ( ((distance2target*changeDistance)) + referenceFrequency);
						}
						
					} 
					else if (Math.abs(distance2target)<(minAllowableRotation*Math.PI/180)) {
						
						if (Math.abs(distance2target)< ((minAllowableRotation*Math.PI)/360) ){
							if (distance2target<0){
								distance2target = (float) (-minAllowableRotation*Math.PI/360);
							}else{
								distance2target = (float) (minAllowableRotation*Math.PI/360);
							}
						} else { 
							if (distance2target<0){
								distance2target = (float) (-minAllowableRotation*Math.PI/180);
							}else{
								distance2target = (float) (minAllowableRotation*Math.PI/180);
							}
						}
						
						this.tempDesiredFrequency = (float) ( ((distance2target*changeDistance)) + referenceFrequency);
					} 
				}
				
				
				if (first_frequency_transmission ==1){      // initial state, //first allocation of startingFrequency
					first_frequency_transmission = 0;
					startingFrequency =TXFrequency;
					
					anStaticReferenceFrequency = TXFrequency;           //initialization of anStaticReference variables
				}
				
				this.previousResetDistance = this.distance2target;        // make previousResetDistance equal to the current distance2target
				
				
				/**
				 * further components of resetcheck
				 */
				
				toReset =1;
				this.globalPositionRef = this.globalPositionRef+this.position;
				this.initialFrequency = this.TXFrequency;
				this.position =0;
				this.didReset = 1;    ///this is set back to 0 in muCheck after some movement
				this.countReceiveAfterReset =0;
				
				anEnvelopFR = false;
				this.anResetCounter++;
				
			}
			
		}
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// stoppingConditionCheck
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////		
		public void stoppingConditionCheck(float referenceFrequency){		

	    	int matchCount = 0;
	    	int startIndex = 3-SCSearchArraySize;
	    	for (int m= startIndex; m<3; m++) {
	    		if(Math.abs(NSNonZeroTXfrequencyHistory[m] - referenceFrequency) <= SCdiscretizedAccuracyLimit){
	    			matchCount ++;
	    		}
	    	}
			
			/**
			 * standard stoppingConditionCheck
			 */
			if ( !anStaticAnomaly && !anOpposite ){
				if ( this.anResetCounter >= forceStopLimit 
						&& (Math.abs(this.TXFrequency-referenceFrequency)<= JND_frequency)
						&& (this.countReceiveAfterReset > 3))
				{
					Helper_Methods.appendLog("Stopping Condition forced");
					Helper_Methods.appendLog("Number of resets (QoT): "+this.anResetCounter);
					
					//////////////////////////////////////////////////////////////////////////////////////////////////
					
					if (dbHelper.getForceStopCount(primaryMS) == forceStopThreshold){
					    
						UIhandler.sendEmptyMessage(22);
						primaryMS.setForceStopCount(0);
						dbHelper.updateForceStopCount(primaryMS);
					} else {
						primaryMS.setForceStopCount(dbHelper.getForceStopCount(primaryMS)+1);
						dbHelper.updateForceStopCount(primaryMS);
					}
					
					Helper_Methods.appendLog("Force stopped - forceStopCount : "+dbHelper.getForceStopCount(primaryMS));
					
					redColor = 0;
					blueColor = -1;
					greenColor = 0;
					tuningStopped = 1;
					tuningSuccess = 1;
					
				}
				
				else if (matchCount >= number_of_frequencies_inside_JND_limit && (countReceiveAfterReset>3)){
									
					primaryMS.setForceStopCount(0);
					dbHelper.updateForceStopCount(primaryMS);
					//////////////////////////////////////////////////////////////////////////////////////////////////
					Helper_Methods.appendLog("Tuning successful - forceStopCount : "+dbHelper.getForceStopCount(primaryMS));
					redColor = 0;
					blueColor = -1;
					greenColor = 0;
					tuningStopped = 1;
					
					tuningSuccess = 1;
					Helper_Methods.appendLog("Tuning successful, QoT = "+anResetCounter);
				}
			} 
			else {
				
				redColor = -1;
				blueColor = 0;
				greenColor = 0;
				tuningStopped = 1;
				
			}					
		}
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// updateCalibrationProgressBar
		///////////////////////////////////////////////////////////////////////////////////////////////////////////////////			
		public void updateCalibrationProgressBar(){
			float temp1 = Math.abs(position-progressBarRefPosition);
			if (temp1 > 100)
				temp1 = 100;
			float temp2=0,temp3=0;

			//first state's progress
			if (calibrationStage%2==0){
				temp2 = (float)(temp1*25)/100;
			}else{	//second state's progress
				temp2 = (float)((currentFrequency-progressBarRefFrequency)/(destinedFrequency-progressBarRefFrequency))*(float)25;
			}
			
			//third state's progress
			if (calibrationStage%2!=0){
				temp3 = Math.abs(position/targetPosition)*(((targetFrequency-currentFrequency)/(destinedFrequency-progressBarRefFrequency))*25);
			}

			temp1 = 25*calibrationStage + temp2 + temp3;
			
			if (temp1>100)
				temp1 =100;
			
			MS.setProgress((int) temp1);
			
			UIhandler.sendEmptyMessage(5);
		}

    public void hardwareBeep(int tone) {
        Helper_Methods.Log("BEEP", "Beep is : " + prefs.getBoolean("ROADIE_BEEPER", false));
        if (prefs.getBoolean("ROADIE_BEEPER", false)) {
            // Beeps the given tone on the hardware speaker
            try {
                // Create byte array that represents the values for the BLE message
                byte[] speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray(tone, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray((float) 0.0, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray(tone, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                Thread.sleep(200);
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray((float) 0.0, 10, 3));
                writeCharacteristic(speaker);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }


    /*
     * This method makes a anomaly beep where the roadie is brutally shaken by the user
     */

    public void anomalyHardwareBeep() {
        if (prefs.getBoolean("ROADIE_BEEPER", false)) {
            try {
                // Create byte array that represents the values for the BLE message
                byte[] speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray(1000.0F, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray((float) 0.0, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray(500.0F, 10, 3));
                if (!writeCharacteristic(speaker))
                    return;
                Thread.sleep(200);
                speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray((float) 0.0, 10, 3));
                writeCharacteristic(speaker);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean writeCharacteristic(byte[] value) {
        try {
            while (busyWriting) {
                if (calibrationThread != null && calibrationThread.isInterrupted())
                    return false;
                if (tuningThread != null && tuningThread.isInterrupted())
                    return false;
                Thread.sleep(100);
            }
            Thread.sleep(100);

            App.r1BluetoothService.writeBLECharacteristic(value);
            return true;
        } catch (NullPointerException e) {
            Helper_Methods.appendLog("NULL from writeCharacteristic");
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public boolean writeCharacteristicWhileTuning(byte[] value) {
        try {
            int count = 0;
            while (busyWriting) {
                count++;
                if (calibrationThread != null && calibrationThread.isInterrupted())
                    return false;
                if (tuningThread != null && tuningThread.isInterrupted())
                    return false;
                Thread.sleep(100);
                if (count > 10)
                    return false;
            }

            App.r1BluetoothService.writeBLECharacteristic(value);
            return true;
        } catch (NullPointerException e) {
            Helper_Methods.Log("BLE", "NULL from writeCharacteristicWhileTuning");
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /*
     * This method ends the calibration when an anomaly is detected.
     * This can take place when the roadie is brutally shaken by the user.
     */

    public void endCalibrationAnomalyCase() {
        if (calibrationThread != null) {
            UIhandler.sendEmptyMessage(8);
            calibrationThread.interrupt();
            calibrationThread = null;
            if (!isAutoDetectOn) {
                alreadyListening = false;
                releaseAudio();
            }

            // Check current connection, if still connected, make RGB red
            if (R1CommunicationManager.mConnected)
                writeCharacteristic(BLE_Connect.transmitWriteController(0, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, 0, new int[]{255, 0, 0}));

            if (MS != null) {
                MS.setProgress(100);
                MS.setCalibratePressed(false);
                MS.setSelected(false);
                UIhandler.sendEmptyMessage(5);
            }

            Helper_Methods.appendLog("----Calibration over caused by Anomaly----");
        }
    }



    /*
     * This method is responsible for shutting down the Calibration with a blue LED
     */

    public void endCalibration() {
        if (calibrationThread != null) {
            UIhandler.sendEmptyMessage(8);
            calibrationThread.interrupt();
            calibrationThread = null;
            alreadyListening = false;
            releaseAudio();
            // Uses mConnected boolean to determine if BLE_Service is connected or not
            // This way we can successfully test that the connection has been made and can
            // make calls to it reliably

            // Check current connection, if still connected, make RGB blue
            if (R1CommunicationManager.mConnected) {
                writeCharacteristic(BLE_Connect.transmitWriteController(0, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, 0, new int[]{0, 0, 255}));
                Helper_Methods.appendLog("----Calibration is over----");
            }
        }

    }

    /*
     * This method is responsible for shutting down the Tuning with a blue LED
     */

    public void endTuning() {
        if (tuningThread != null) {
            UIhandler.sendEmptyMessage(8);
            tuningThread.interrupt();
            tuningThread = null;
            isTuningOn = false;
            if (!isAutoDetectOn) {
                alreadyListening = false;
                releaseAudio();
            }
            // Uses mConnected boolean to determine if BLE_Service is connected or not
            // This way we can successfully test that the connection has been made and can
            // make calls to it reliably

            // Check current connection, if still connected, make RGB blue
            if (R1CommunicationManager.mConnected) {
                writeCharacteristic(BLE_Connect.transmitWriteController(0, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, 0, new int[]{0, 0, 255}));
                Helper_Methods.appendLog("----Tuning is over----");
            }
        }


    }



    /*
     * This method ends the tuning when an anomaly is detected.
     * This can take place when the roadie is brutally shaken by the user.
     */

    public void endTuningAnomalyCase() {
        if (tuningThread != null) {
            UIhandler.sendEmptyMessage(8);
            tuningThread.interrupt();
            tuningThread = null;
            if (!isAutoDetectOn) {
                alreadyListening = false;
                releaseAudio();
            }
            // Uses mConnected boolean to determine if BLE_Service is connected or not
            // This way we can successfully test that the connection has been made and can
            // make calls to it reliably

            // Check current connection, if still connected, make RGB red
            if (R1CommunicationManager.mConnected) {
                writeCharacteristic(BLE_Connect.transmitWriteController(0, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, 0, new int[]{255, 0, 0}));
            }

            Helper_Methods.appendLog("----Calibration over caused by Anomaly----");

        }


    }

    /**
     * Makes sure that the audio is released correctly
     */
    public void releaseAudio() {
        try {
            if (audio != null) {
                audio.stop();
                audio.release();
                audio = null;
                Helper_Methods.appendLog("Now releasing audio - audioVar = null");
            }
            // Also stop the thread reading the audio
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread = null;
                Helper_Methods.appendLog("Now releasing audio - audioThread = null");
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setImages(int progress) {

        // Turn on the indicators from progress down to the first one
        for (int n = progress; n >= 0; n--) {

            imageViews[n].setImageResource(R.drawable.led_on);

        }
    }

    private void resetImages(int progress) {

        for (int n = 4; n > progress; n--) {

            imageViews[n].setImageResource(R.drawable.led_off);
        }

        setImages(progress);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void checkAudioPermission(final MusicString MS) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            startAudioThread(MS);
        } else {
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(Tuner_Activity.this);
            builder1.setMessage(getString(R.string.r2_microphone_permission_tuner));
            builder1.setCancelable(false);
            builder1.setPositiveButton(

                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });


            Tuner_Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder1.create().show();
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // 13 - location permission request
        if (requestCode == 13) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                HelperMethods.setUserPropertiesPermission("Location-permission", true);
                HelperMethods.checkLocationService(this, new CheckLocationServiceCallbackInterface() {
                    @Override
                    public void onFinished(boolean isLocationServiceEnabled) {

                    }
                });
                // The scan is restarted only while the R1 link is not connected.
                if (!R1CommunicationManager.mConnected)
                    ScanningForRoadieManager.startScan(null);
            } else
                HelperMethods.setUserPropertiesPermission("Location-permission", false);

        }
    }
}//end of tuner activity
