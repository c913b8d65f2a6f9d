package com.branotor.roadie.roadie1.tuner;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ToggleButton;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.ble.BluetoothLe_Service;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Encryption;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class Tuner_Activity extends Activity{

	public static Handler UIhandler;

	private static List<MusicString> musicStrings;
	public ListOfStrings_Adapter mListOfStrings_Adapter;
	private static ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics=new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
	
	private MusicString MS;

	private Switch autoDetectToggle;

	private DatabaseHelper dbHelper;
	private AlertDialog disconnectedDialog;
	
	private float unWindButtonPressed;
	private float windButtonPressed;

	private boolean oldRoadieFirmware=false;

	private final int AUDIO_DEVICE_BUSY=-3;
	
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
	/**
	 * Message codes are not in numeric order, but each must stay distinct because the handler
	 * dispatches on them.
	 */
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

	private AudioHandler audioHandler=new AudioHandler();
	private boolean busyAnimating=false;
	private boolean alreadyListening=false;
	private ImageView[] imageViews=null;
	private boolean mixerPressed=false;
	private int lastTuningNumber=-1;

	public static boolean receivedResponse=false;

	
	private MusicString primaryMS;
	
	private int forceStopThreshold=1;
	
	final int MU_FREQ_RANGE=8; // in semi-tones
	final int MU_FREQ_STEP_SIZE=4; // in semi-tones
	final int MU_CALIBRATION_CYCLES=2;
	final int MU_MIN_ANGLE=50;
	final int MU_MAX_ERROR=20;
	final int MU_MULTIPLIER=1;
	
	private int NSNonZeroTXfrequencyHistoryCounter=0;
	private int first_frequency_transmission=1;
	private int toReset=0;
	private int didReset=1;
	private int SCSearchArraySize=3;
	private int number_of_frequencies_inside_JND=0;
	private int number_of_frequencies_inside_JND_limit=0;
	private int tuningStopped=0;
	private int tuningSuccess=0;
	private int accuracy=0;
	private int tuningLoopCount=0;
	
	private float anQoTlimit=0;
	private boolean anQoTstate=true;
	private boolean anQoTanomaly=false;
	private float anOppositeMUlevelInterval=0.4f;
	private float progressBarRefPosition=0;
	private float calibrationStage=0;
	private float tempAudio=0;
	/**
	 * The array is sized from SCSearchArraySize when the object is built, which is 3 here.
	 * Changing that field later does not resize the array.
	 */
	private float[] NSNonZeroTXfrequencyHistory=new float[SCSearchArraySize];
	private float position=0;
	private float initialFrequency=0;
	private float SCaccuracyPercentage=0;
	
	private float SCminAccuracyLimit=0;
	private float SCdiscretizedAccuracyLimit=0;
	private float globalPosition=0;
	private float globalPositionRef=0;	
	private float anStaticReferencePosition=0;
	private float anStaticValueThreshold=0;
	private float anStaticMU=0;
	private float JND_frequency=0;
	
	private boolean alreadyShownBatteryWarning=false;
	private boolean overCurrentDialogShowing=false;
	private boolean chargerPluggedDialogShowing=false;
	
	private boolean fromInitialReadHardwareCommand=true;
	
	private boolean writeBlinkingIssueToFlash=true;

	private byte countReceiveAfterReset=0;
	
	Encryption encrypter;
	
	private float roadieBatteryPercentage;

	private int redColor=0;
	private int blueColor=0;
	private int greenColor=255;

	private byte thresholdCountReceiveAfterReset=5;
	private int receivedResponseTimeoutCount=0;
	private boolean anOppositeState=true;
	
	private ToggleButton sequentialToggle;
	
	private float speed;
	private float kalmanFrequency;
	
	private float averageMuForString;
	private float deadZoneForString;

	public Tuner_Activity(){
		anOpposite=false;
		isSequentialOn=false;
		listViewItemPressSimulated=false;
		anStaticAnomaly=false;
		anStaticState=true;
		frequencyFound=false;
		staticAnomalyCalibShowing=false;

		// All key and challenge buffers are 16 bytes, which matches the 16 bytes copied for Re and
		// generated for Ra.
		SN=new byte[16];
		LK=new byte[16];
		Ra=new byte[16];
		Re=new byte[16];
		Rd=new byte[16];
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
				// Unlike the literal-first comparisons below, this call requires a non-null
				// action.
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

								// Scanning restarts only when the permission check reports true.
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
					Helper_Methods.appendLog("BLE Connected (Receiver)");
					Helper_Methods.appendLog("We're CONNECTED again!!!!");
					R1CommunicationManager.mConnected=true;

					// disconnectedDialog must already exist when the first connect broadcast
					// arrives.
					if(disconnectedDialog.isShowing())
						disconnectedDialog.dismiss();

					if(isTuningOn){
						MS.setTuningPressed(true);
						MS.setSelected(true);
						UIhandler.sendEmptyMessage(UPDATE_LISTVIEW_MSG);
					
						// After a reconnect during tuning, MU and dead zone are reloaded for
						// primaryMS, and tuning restarts on MS.
						averageMuForString=dbHelper.getMU(primaryMS);
						deadZoneForString=dbHelper.getDeadZone(primaryMS);

						startTuning(MS, averageMuForString, deadZoneForString);
					}
				}
				else if("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)){
					Helper_Methods.appendLog("BLE Disconnected (Receiver)");
					Helper_Methods.appendLog("We just got DISCONNECTED!!!!");
					
					alreadyListening=false;
					sequentialToggle.setChecked(false);
					
					autoDetectToggle.setChecked(false);

					R1CommunicationManager.mConnected=false;

					alreadyShownBatteryWarning=false;

					Helper_Methods.appendLog("Intiated scanLeDevices()");
					
					// Audio is released and tuning and calibration are ended before MS is reset
					// and the dialog is chosen.
					releaseAudio();
					
					endTuning();
					Helper_Methods.appendLog("Ended Tuning");	

					endCalibration();
					Helper_Methods.appendLog("Ended Calibration");

					if(MS!=null){
						MS.setProgress(100);

						// Calibration takes precedence: when both flags are set, only the
						// calibration dialog is shown.
						if(isCalibrationOn){
							Helper_Methods.appendLog("Calibrate was on when DISCONNECT happened.");

							// The button listener is replaced each time, so OK clears only the
							// flag for the mode that was active.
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
					Helper_Methods.appendLog("WebServicesManager Discovered (Receiver)");

					// The cached list is rebuilt on every discovery. Only the service at index 2
					// is used, and fewer than three services reports BLUETOOTH_FAILING_MSG.
					mGattCharacteristics=new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

					try{
						List<BluetoothGattCharacteristic> gattCharacteristics=
								((BluetoothGattService) App.r1BluetoothService.getSupportedGattServices().get(2)).getCharacteristics();
						ArrayList<BluetoothGattCharacteristic> characteristics=
								new ArrayList<BluetoothGattCharacteristic>();

						// Elements are copied into a new list, so the cached list is not the list
						// object returned by the service.
						for(BluetoothGattCharacteristic gattCharacteristic:gattCharacteristics)
							characteristics.add(gattCharacteristic);

						mGattCharacteristics.add(characteristics);

						// Notifications are enabled only after the characteristics have been
						// cached.
						BluetoothLe_Service.setCharacteristicNotification();
					}
					catch(IndexOutOfBoundsException e){
						UIhandler.sendEmptyMessage(BLUETOOTH_FAILING_MSG);
					}catch(NullPointerException e1){
						e1.printStackTrace();
					}
				}
				else if("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)){
					String receivedString="";
					byte receivedData[]=intent.getByteArrayExtra("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

					// Bytes 2 and 3 of every notification hold the main command and sub-command,
					// so a packet shorter than four bytes throws before any case is reached.
					int mainCommand=receivedData[2];
					int subCommand=receivedData[3];

					switch(mainCommand){
					case 72: // 'H': hardware response

						Helper_Methods.Log("WINDUNWIND", "receiveRoadieHardware response");

						// In the 'H' response, the single-byte flags sit at offsets 3 to 8 and a
						// 3-byte tuning status at offset 9.
						windButtonPressed=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 3);
						unWindButtonPressed=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 4);
						
						Helper_Methods.Log("WINDUNWIND", "Wind? : "+windButtonPressed+" - Unwind? : "+unWindButtonPressed);

						if(windButtonPressed==1||unWindButtonPressed==1){
							// In sequential mode, Wind moves forward only when this is not the
							// last string and Unwind moves back only when it is not the first.
							// Wind on the last string turns sequential mode off.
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
						if(overCurrent==1)
							UIhandler.sendEmptyMessage(ROADIE_OVER_CURRENT_MSG);

						float chargerPlugged=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 7);		
						if(chargerPlugged==1)
							UIhandler.sendEmptyMessage(CHARGER_PLUGGED_MSG);
							
						float roadieAdcValue=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 8);	
						
						// The 0..255 ADC reading is scaled by 3.24/255 and then doubled. For
						// example, ADC 140 gives 140*3.24/255*2 ≈ 3.56.
						float voltageConversion=(float)(roadieAdcValue*3.24/255*2);					
						// 3.2 maps to 0% and 4.15 (3.2 + 0.95) to 100%, so 3.56 gives 37 after
						// truncation. The result is not clamped, so readings below 3.2 go negative
						// and readings above 4.15 go past 100.
						roadieBatteryPercentage=(int)((voltageConversion-3.2f)*100/0.95000005f);	
						
						// This only sends the message; alreadyShownBatteryWarning is cleared on
						// disconnect so the warning can fire again after a reconnect.
						if(!alreadyShownBatteryWarning&&(voltageConversion<3.5f)){
							Helper_Methods.Log("BATTERY",voltageConversion+" < 3.5");
							UIhandler.sendEmptyMessage(ROADIE_BATTERY_LOW_MSG);						
						}
						
						float tuningStatus=BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 3, 9);

						Helper_Methods.appendLog("wBP: "+windButtonPressed+" uWBP: "+unWindButtonPressed+" pBP: "+
								updateAvailable+" oC: "+overCurrent+" cP : "+chargerPlugged+" bat(%): "+roadieBatteryPercentage+" tS: "+tuningStatus);
					
						break;

					case 83: // 'S': tuning response

						// The 'S' fields sit back to back. Each offset (3, 6, 9, 11, 13, 14, 15)
						// equals the previous offset plus the previous field's length argument.
						kalmanFrequency=BLE_Connect.readUnsignedFixedPoint(receivedData, 100, 3, 3);
						position=BLE_Connect.readFixedPoint(receivedData, 100, 3, 6);
						speed=BLE_Connect.readFixedPoint(receivedData, 10, 2, 9);
						float centsUncertainty=BLE_Connect.readFixedPoint(receivedData, 1, 2, 11);
						float volume=BLE_Connect.readFixedPoint(receivedData, 10, 1, 13);
						float reachedReference=BLE_Connect.readFixedPoint(receivedData, 1, 1, 14);
						
						Helper_Methods.appendLog("KF: "+kalmanFrequency+" P: "+position+" S: "+speed+" C: "+centsUncertainty+" V: "+volume+" Reached: "+(int)reachedReference);
						
						float tunerState=BLE_Connect.readFixedPoint(receivedData, 1, 1, 15);
						
						// These tuner states are treated like a button press. The wind and unwind
						// flags tested here are the ones stored by the last 'H' response, not read
						// from this packet.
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
											
						
						// Only 'S' responses set this flag.
						receivedResponse=true;
						break;


					case 70: // 'F': flash / firmware responses
						switch(subCommand){
						case 0:	
							receivedString="Firmware_";
							float firmwareVersion=BLE_Connect.readFloat(receivedData, 4);
							Log.d("ROADIE",receivedString+firmwareVersion);
							
							// Firmware below 4000 selects oldBatchGK and allows the low-battery
							// blink rewrite. Newer firmware selects newBatchGK and disables it.
							if(firmwareVersion<4000)
							{
								// GK has to be chosen here, before the serial-number reply
								// arrives, because that reply derives LK from GK. Requesting flash
								// slot 2 only after this step keeps that order.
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
							// Packet bytes 4 to 11 fill SN[0..7].
							for(int i=4;i<12;i++){
								SN[count]=receivedData[i];
								count++;	
							}
							
							for(int i=12;i<SN.length;i++){
								SN[i]=0;
							}
							
							// Masking with 0xFF gives 0..255, so each of the 16 bytes becomes
							// exactly two uppercase hex digits and the string is always 32
							// characters.
							for(byte b: SN){
								finalSerialNumber+=String.format("%02X", b & 0xFF);
							}

							Helper_Methods.appendLog("Roadie serial no.:");
							Helper_Methods.appendLog(""+finalSerialNumber);
							
							// This string means all eight serial bytes read as 0xFF. In that case
							// the blink-level rewrite in slot 21 is skipped.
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
								encrypter=new Encryption(GK);

								// LK is derived from the serial with GK, and the 'E' reply is
								// later decrypted with it, so SN and GK must both be set before Ra
								// is sent.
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
							
							// The rewrite happens only when both earlier checks allowed it and the
							// stored value is exactly 3.5. 3.5 is exactly representable, so the
							// float comparison can match.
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

						// Re takes the 16 bytes starting at offset 3, so an 'E' packet must be at
						// least 19 bytes long. This copy sits outside the try, so a shorter packet
						// is not caught here.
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
							// The device passes the check only if decrypting its reply with LK
							// gives back the exact 16-byte Ra sent with the serial; any difference
							// in content or length gives false.
							isAuthentic=MessageDigest.isEqual(Rd, Ra);
							Helper_Methods.appendLog(receivedString);

							if(isAuthentic){
								Helper_Methods.appendLog("It's authentic!");
								writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0,0,255}));

								Param param=new Param();
								param.setNumber(0);
								param.setValue(finalSerialNumber);
								// Param number 0 holds the serial, and it is written only after
								// authentication succeeds.
								dbHelper.updateParam(param);
								
								fromInitialReadHardwareCommand=true;
								writeCharacteristic(BLE_Connect.transmitReadHardware());//transmits receiveHardware
								
								// The reply to this read reaches case 21, where the blink-level
								// check runs.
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
	
}
