package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.branotor.roadie.roadie1.showCase.ShowcaseView;
import com.branotor.roadie.roadie1.showCase.ViewTarget;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;
import java.util.List;

import org.json.JSONObject;

public class Tuner_Activity extends Activity {
	//region Bunch of Variables

	public static Handler UIhandler;
	private DatabaseHelper dbHelper;
	private static List<MusicString> musicStrings;
	private AudioHandler audioHandler;
	private MusicString MS;
	private ExpandableListView mDrawerList;
	public ListView listView;
	public ListOfStrings_Adapter mListOfStrings_Adapter;
	private ToggleButton sequentialToggle;
	private Switch autoDetectToggle;
	private int anResetCounter;
	private float averageMuForString;
	private float frequency;
	private float deadZoneForString;
	private boolean anQoTanomaly;
	private boolean isTuningOn;
	private boolean isAutoDetectOn;
	private boolean isCalibrationOn;
	private boolean isSequentialOn;
	private int instrumentId_fromIntent;
	private boolean overCurrentDialogShowing;
	private boolean chargerPluggedDialogShowing;
	private boolean alreadyShownBatteryWarning;
	private boolean staticAnomalyCalibShowing;
	private ProgressDialog audioCalibrationDialog;
	private float roadieBatteryPercentage;
	//endregion
	private MusicString primaryMS;
	private String roadieAddress_fromIntent;
	private AlertDialog staticAnomalyCalibrationDialog;
	private AlertDialog oppositeAnomalyDialog;
	private RelativeLayout.LayoutParams lps;
	private AlertDialog badQualityTuningDialog;


	//region UI Handler prepare method

	private void prepareUiHandler() {

		// This is the single static entry point other code uses to post numbered events to this
		// screen. Only msg.what is read; arg1, arg2 and obj are ignored. Codes without a case,
		// such as 10, fall to default and do nothing. The no-argument Handler constructor binds to
		// the Looper of the thread that calls prepareUiHandler.
		UIhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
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
										// MU and dead zone come from primaryMS while tuning runs
										// on MS. Both must be set before this dialog's buttons
										// fire.
										averageMuForString = dbHelper.getMU(primaryMS);
										deadZoneForString = dbHelper.getDeadZone(primaryMS);
										startTuning(MS, averageMuForString, deadZoneForString);
									}
								})
								.setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The tuning flag is cleared only in auto-detect mode. In
										// sequential mode the toggle is unchecked instead.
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
						endCalibrationAnomalyCase();
						anomalyHardwareBeep();
						// The dialog is kept in a field so it can be referred to after it is
						// shown. Every button resets staticAnomalyCalibShowing, but this case
						// never sets it to true itself.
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
						// Restart does exactly what Continue does: the LED is set back and
						// calibration starts again on MS.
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
								// Progress is set to 100 before the refresh, so the row is redrawn
								// with its bar full after cancelling.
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
						anomalyHardwareBeep();
						Helper_Methods.appendLog("** Encountered case: DEVIATION ANOMALY");
						// Unlike codes 1 and 14, a deviation anomaly ends both a running tuning
						// and a running calibration.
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
					case 5 :
						// Code 5 is the only way MusicString flag changes reach the list.
						// sendEmptyMessage only queues it, so the refresh runs after the current
						// case or click has returned.
						mListOfStrings_Adapter.notifyDataSetChanged();
						break;
					case 6 :
						measureSignalPower(audioHandler);
						break;
					case 7:
						//region Roadie is not authentic
						Helper_Methods.appendLog("** Encountered case: ROADIE NOT AUTHENTIC");
						AlertDialog.Builder builder = new AlertDialog.Builder(Tuner_Activity.this);
						builder.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.roadie_not_authentic))
								.setCancelable(false)
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent i = new Intent(Tuner_Activity.this, Main_Activity.class);
										// NEW_TASK together with CLEAR_TASK empties the back
										// stack, so back cannot return to this screen.
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(i);
									}
								});
						AlertDialog alertToUser = builder.create();
						alertToUser.show();
						break;
						//endregion
					case 8:
						resetImages(-1);
						break;
					case 9: //Bluetooth failed
						Toast.makeText(Tuner_Activity.this, getResources().getString(R.string.bluetooth_failed), Toast.LENGTH_LONG).show();
						// The toast is shown before finish(). It belongs to the application, so it
						// stays visible after the activity closes.
						finish();
						break;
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
						// Connecting needs both the service and roadieAddress_fromIntent. With no
						// service the connect and the analytics events are all skipped.
						if (App.r1BluetoothService != null) {
							System.out.println("$$$$ Should send Roadie.Connected amplitude event ....");
							App.r1BluetoothService.connect(roadieAddress_fromIntent);
							AppEventsLogger logger = AppEventsLogger.newLogger(Tuner_Activity.this);
							logger.logEvent("roadieConnected");

							JSONObject properties = new JSONObject();
							// JSONObject.put can throw. The catch keeps a failed Amplitude event
							// from stopping the Facebook and OneSignal calls that follow.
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
						// audioCalibrationDialog must already exist when code 13 arrives, because
						// it is dismissed without a null check.
						audioCalibrationDialog.dismiss();
						break;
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
								// The counter and flag are reset so anomaly tracking starts fresh
								// when tuning continues.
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
								// Auto detect is switched off before calibrating. Left on, code 19
								// could select another string during calibration.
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
						new AlertDialog.Builder(Tuner_Activity.this)
								.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.low_power))
								.setMessage(ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, getString(R.string.recharge_roadie) + " " + roadieBatteryPercentage + "%"))
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Tuner_Activity.this, R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
						// This case only records that the warning was shown. It never checks the
						// flag itself.
						alreadyShownBatteryWarning = true;
						//endregion
						break;
					case 16:
						//region Roadie over current
						Helper_Methods.appendLog("** Encountered case: ROADIE OVER CURRENT");
						// Over-current stops tuning, unchecks both toggles and releases audio only
						// in auto-detect mode. Otherwise only the dialog is shown.
						if (isAutoDetectOn) {
							isTuningOn = false;
							sequentialToggle.setChecked(false);
							autoDetectToggle.setChecked(false);
							releaseAudio();
						}
						// The flag is not cleared anywhere in this handler, so later code-16
						// messages show no dialog while it stays true.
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
											// The charger path checks MS for null before resetting
											// it, but the over-current path does not.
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
						// On the first frequency error, calibration is restarted on the same
						// string without asking the user.
						endCalibration();
						startCalibration(MS);
						sendEmptyMessage(5);
						break;
						//endregion
					case 19: //for auto detect
						// Code 19 picks the string whose expected frequency, at the current
						// reference pitch, is nearest the field frequency (not a message
						// argument). Because the comparison is a strict less-than, a tie keeps the
						// lower index. If musicStrings is empty the loop never runs and the get(0)
						// below throws.
						double difference = Double.POSITIVE_INFINITY;
						int closestToFrequencyIndex = 0;

						for (int index = 0; index < musicStrings.size(); index ++){
							if (Math.abs(AudioHandler.getStringFrequency(musicStrings.get(index), dbHelper.getReferencePitchParam()) - frequency) < difference){
									difference = Math.abs(AudioHandler.getStringFrequency(musicStrings.get(index), dbHelper.getReferencePitchParam()) - frequency);
									closestToFrequencyIndex = index;
							}
						}

						// MS is switched to the nearest string even when the 25% test below fails.
						// In that case nothing else changes and tuning is not started.
						MS = musicStrings.get(closestToFrequencyIndex);
						// Worked example: strings at 82.41, 110 and 146.83 Hz with 105 Hz
						// detected. The nearest is 110 Hz with a difference of 5. The cutoff is
						// 110 * 0.25 = 27.5, so tuning starts.
						if (difference < AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()) * 0.25){
							// Detected frequency lies within 25% of the closest string's frequency
							Helper_Methods.appendLog("Frequency of Matched : " + MS.getName() + " is : " + AudioHandler.getStringFrequency(MS, dbHelper.getReferencePitchParam()));
							// primaryMS is looked up by instrument id and list index. The stored
							// MU and dead zone are read from it, while tuning runs on MS.
							primaryMS = dbHelper.getPrimaryMusicString(instrumentId_fromIntent, closestToFrequencyIndex);
							for (MusicString ms : musicStrings){
								ms.setSelected(false);
								ms.setTuningPressed(false);
							}
							// The detector window is narrowed around the matched string. For 110
							// Hz it runs from 110 * 0.55 = 60.5 Hz to 110 * 1.6 = 176 Hz.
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
					case 20: //allow the screen to sleep again
						// Code 20 only clears keep-screen-on. Setting it again happens outside
						// this handler.
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						break;

					case 21: //for scrolling the list automatically
						// Codes 21 and 23 click the next or previous row (number + 1 or - 1), so
						// that row must exist in the adapter. Code 23 with number 0 asks for
						// position -1.
						listView.performItemClick(
								listView.getAdapter().getView(primaryMS.getNumber() + 1, null, null),
								primaryMS.getNumber() + 1,
								listView.getAdapter().getItemId(primaryMS.getNumber() + 1));
						// The scroll is posted so it runs after the click has been handled and
						// laid out. It centres the row at primaryMS.getNumber(). Example: list
						// 1000 px tall, row 120 px, gives an offset of 500 - 60 = 440 px, animated
						// over 200 ms.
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

					case 24 :
						sequentialToggle.setChecked(false);
						break;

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
								// Tapping the showcase button stores "True" under param 13, so the
								// tap is recorded in the database.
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
						// 60 dp is converted to pixels and truncated. At density 2.75 that is 165
						// px on every side.
						int margin = ((Float) (getResources().getDisplayMetrics().density * 60)).intValue();
						lps1.setMargins(margin, margin, margin, margin);
						// The target is row 9 of the drawer's alternate tunings list, so that list
						// must already be inflated in mDrawerList.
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

					case 29:
						// If the coach mark has already been seen, code 29 does nothing, and
						// tuning is not started from here.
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
							// The dismiss listener runs however the dialog closes, including the
							// back key. Tuning therefore starts either way, but param 21 is
							// written only by the button.
							tuningStartHelperDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialoginterface) {
									MS.setTuningPressed(true);
									MS.setCalibrated(true);
									MS.setForceRecalibrate(false);
									MS.setSelected(false);
									UIhandler.sendEmptyMessage(5);
									// Calibration is ended and isCalibrationOn cleared so that
									// only tuning is running. MU and dead zone are re-read from
									// primaryMS first, because calibration may just have changed
									// them.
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

					case 30:
						AppEventsLogger logger = AppEventsLogger.newLogger(Tuner_Activity.this);
						// Code 30 only logs the analytics event. It does not touch tuning state.
						logger.logEvent("tunedString");
						break;
					default:
						break;
				}
			}
		};
	}

	//endregion



}
