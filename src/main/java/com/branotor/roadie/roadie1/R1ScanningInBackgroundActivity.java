/*
 * Runs the Bluetooth LE session with a first-generation Roadie. Scanning starts once Bluetooth,
 * location permission and location service checks pass, and a connection follows when a device is
 * found or a connect broadcast arrives. mGattUpdateReceiver is the hub: connection events flip
 * R1CommunicationManager.mConnected and stop or restart scanning, service discovery enables
 * notifications, and notification-done asks for the firmware version. Each data reply then drives
 * the next request, from firmware version to serial number to challenge and check, and finally to
 * hardware and flash reads. All dialogs and toasts go through UIhandler on the main looper.
 */
package com.branotor.roadie.roadie1;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.ble.BluetoothLe_Service;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.Encryption;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class R1ScanningInBackgroundActivity extends Activity {
	private BluetoothAdapter.LeScanCallback mLeScanCallback;
	private boolean BLEScanning = false;
	/**
	 * Created in onCreate before the receiver is registered, so the receiver and the scan callback
	 * always have a handler to post to.
	 */
	public static Handler UIhandler;
	/**
	 * Written by the scan callback or by the START_CONNECTING_TO_ROADIE1 broadcast, and read on
	 * the main thread when CONNECT_BLE_MSG is handled.
	 */
	private String roadieAddress_fromIntent;

	/**
	 * Replaced on every service discovery with one inner list holding the characteristics of the
	 * third GATT service.
	 */
	private static ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	/**
	 * Used as a plain monitor through synchronized blocks rather than lock()/unlock(); it guards
	 * decoding of each data reply and the shared SN, GK, LK, Ra and Re arrays.
	 */
	public static final Lock BLEReadLocker = new ReentrantLock();

	// Command codes (third byte of the received data)
	private static final int TRANSMIT_ENCRYPT = 0x45;
	/**
	 * The switch compares a signed byte with these ints; all three values are below 0x80, so sign
	 * extension leaves them unchanged. For example, byte 0x53 widens to 83 and matches.
	 */
	private static final int COMMAND_FIRMWARE_VERSION = 0x46;
	private static final int COMMAND_HARDWARE_READ = 0x48;
	private static final int COMMAND_READ_BATTERY_CHARGING_STATES = 0x53;

	// Data codes (fourth byte of the received data)
	private static final int READ_FIRMWARE_VERSION = 0;
	/**
	 * Used both as the flash index passed to transmitReadFlash and as the data code that
	 * identifies the reply.
	 */
	private static final int READ_SERIAL_NUMBER_VALUE = 2;
	/**
	 * Also the flash index that the blink-level fix writes back to.
	 */
	private static final int READ_LOW_BATTERY_BLINK_LVL = 21;

	/**
	 * Values for Message.what. UIhandler acts only on CONNECT_BLE_MSG, ROADIE_NOT_AUTHENTIC_MSG
	 * and BLUETOOTH_FAILING_MSG, and any other value passes through with no effect.
	 */
	private final int AUDIO_DEVICE_BUSY = -3;
	private final int AUDIO_DEVICE_BUSY_MSG = 0;
	private final int STATIC_ANOMALY_TUNING_DETECTED_MSG = 1;
	private final int STATIC_ANOMALY_CALIBRATION_DETECTED_MSG = 2;
	private final int DEVIATION_ANOMALY_MSG = 3;
	private final int NOT_CONNECTED_MSG = 4;
	private final int UPDATE_LISTVIEW_MSG = 5;
	private final int MEASURE_SIGNAL_MSG = 6;
	private final int ROADIE_NOT_AUTHENTIC_MSG = 7;
	private final int RESET_IMAGES_MSG = 8;
	private final int BLUETOOTH_FAILING_MSG = 9;
	private final int UPDATE_STRING_LINE_MSG = 10;
	private final int AUDIO_SIGNAL_ERROR_MSG = 11;
	private final int CONNECT_BLE_MSG = 12;
	private final int DISMISS_AUDIO_CALIBRATION_DIALOG_MSG = 13;
	private final int OPPOSITE_ANOMALY_DETECTED_MSG = 14;
	private final int BAD_QUALITY_OF_TUNING_MSG = 22;
	private final int ROADIE_BATTERY_LOW_MSG = 15;
	private final int ROADIE_OVER_CURRENT_MSG = 16;
	private final int CHARGER_PLUGGED_MSG = 17;
	private final int FIRST_FREQUENCY_ERROR_HAPPENED = 18;
	private final int AUTO_DETECT_MSG = 19;
	private final int SCREEN_WAKE_OFF_MSG = 20;
	private final int ITERATE_LISTVIEW_ITEMS_PRESS_MSG = 21;
	private final int ITERATE_BACKWARDS_LISTVIEW_ITEMS_PRESS_MSG = 23;
	private final int END_SEQUENTIAL_TUNING_MSG = 24;
	private final int SHOW_MIXER_SHOWCASE_VIEW = 25;
	private final int SHOW_CALIBRATION_SHOWCASE_MSG = 26;
	private final int SHOW_ALTERNATE_TUNING_SHOWCASE = 27;
	private final int SHOW_SEQUENTIAL_SHOWCASE = 28;
	private final int SHOW_TUNING_START_SHOWCASE_MSG = 29;
	private final int TUNING_SUCCEEDED = 30;

	/**
	 * SN is the 16-byte serial block. Bytes 0–7 come from the reply, and bytes 8–11 are never
	 * written, so they keep their zero from allocation.
	 */
	byte[] SN = new byte[16];
	/**
	 * LK is the link key produced by encrypting SN under GK.
	 */
	byte[] LK = new byte[16];
	/**
	 * Ra is the random challenge. It is kept so the decrypted response can be compared with it.
	 */
	byte[] Ra = new byte[16];
	/**
	 * Re is the device's 16-byte encrypted response, and Rd is Re decrypted with LK.
	 */
	byte[] Re = new byte[16];
	byte[] Rd = new byte[16];

	/**
	 * Overwritten in place by the firmware-version reply with oldBatchGK or newBatchGK. Its
	 * starting bytes equal oldBatchGK byte for byte.
	 */
	byte[] GK = new byte[] { 0x4F, 0x4C, 0x44, 0x5F, 0x42, 0x41, 0x54, 0x43,
			0x48, 0x5F, 0x4B, 0x45, 0x59, 0x5F, 0x30, 0x30 };
	boolean isAuthentic = false;
	private boolean oldRoadieFirmware = false;
	private boolean alreadyShownBatteryWarning = false;
	private boolean overCurrentDialogShowing = false;
	private boolean chargerPluggedDialogShowing = false;
	private boolean fromInitialReadHardwareCommand = true;

	private DatabaseHelper dbHelper;
	private String finalSerialNumber;
	/**
	 * Re-created for each step: first keyed with GK to derive LK, then keyed with LK to decrypt
	 * Re.
	 */
	Encryption encrypter;

	/**
	 * Controls whether a low-battery blink level of 3.5 is rewritten. It is set by the firmware
	 * version and cleared again for an all-0xFF serial.
	 */
	private boolean writeBlinkingIssueToFlash = true;

	// Batch keys, chosen by firmware version
	byte[] oldBatchGK = new byte[] { 0x4F, 0x4C, 0x44, 0x5F, 0x42, 0x41, 0x54,
			0x43, 0x48, 0x5F, 0x4B, 0x45, 0x59, 0x5F, 0x30, 0x30 };
	/**
	 * Copied into GK when the firmware version is 4000 or higher.
	 */
	byte[] newBatchGK = new byte[] { 0x4E, 0x45, 0x57, 0x5F, 0x42, 0x41, 0x54,
			0x43, 0x48, 0x5F, 0x4B, 0x45, 0x59, 0x5F, 0x30, 0x30 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because the location-check callbacks pass App.mainActivity as their context.
		App.mainActivity = this;
		dbHelper = DatabaseHelper.getInstance(this);

		AppEventsLogger.activateApp(this.getApplication(),
				"YOUR_FACEBOOK_APP_ID");

		// The receiver and the scan callback hand these messages to the main thread.
		UIhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case CONNECT_BLE_MSG:
						R1CommunicationManager.connect(roadieAddress_fromIntent);
						break;
					case ROADIE_NOT_AUTHENTIC_MSG:
						new AlertDialog.Builder(R1ScanningInBackgroundActivity.this)
								.setMessage(ActionBarCustomizer.makeStringIntoTitle(R1ScanningInBackgroundActivity.this, R.string.roadie_not_authentic))
								.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(R1ScanningInBackgroundActivity.this, R.string.ok), null)
								.show();
						break;
					case BLUETOOTH_FAILING_MSG:
						Toast.makeText(R1ScanningInBackgroundActivity.this, R.string.bluetooth_failed, Toast.LENGTH_LONG).show();
						break;
				}
			}
		};

		// Registered only after UIhandler exists, because several receiver branches post to it.
		Broadcast.INSTANCE.registerReceiver(this, mGattUpdateReceiver,
				makeGattUpdateIntentFilter());

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(this.BLUETOOTH_SERVICE);
		// Kept in App so other code, including stopScanDevices, can reach the adapter.
		App.mBluetoothAdapter = bluetoothManager.getAdapter();

		// When Bluetooth is off, the enable request is shown instead of scanning. Once the user
		// turns it on, the receiver's STATE_ON branch runs the same checks and starts the scan.
		if (!App.mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		} else {
			// Scanning starts only after the permission callback reports true and the
			// location-service check completes. The inner callback scans whatever flag it
			// receives.
			PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
				@Override
				public void onFinished(boolean isLocationServiceEnabled) {
					if(isLocationServiceEnabled) {
						HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
							@Override
							public void onFinished(boolean isLocationServiceEnabled) {
								scanLeDevice();
							}
						});
					}
				}
			});
		}
	}

	private void scanLeDevice() {
		ScanningForRoadieManager.startScan(null);
	}

	/**
	 * Stops the scan and clears BLEScanning only when an adapter exists. The log line reports the
	 * flag either way.
	 */
	private void stopScanDevices() {
		if (App.mBluetoothAdapter != null) {
			ScanningForRoadieManager.stopScan();
			BLEScanning = false;
		}

		Helper_Methods.Log("BLE", "STOP BLE is scanning? " + BLEScanning);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Android throws IllegalArgumentException for a receiver not registered on this context;
		// catching it lets destruction finish.
		try {
			unregisterReceiver(mGattUpdateReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/*
     * BluetoothGatt stuff
     */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			/*
			 * Bluetooth ON/OFF handling
			 */
			if (action
					.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra yields ERROR, which matches neither case, so nothing happens;
				// the return still ends handling.
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						// Only marks the link down. Scanning resumes when STATE_ON arrives.
						R1CommunicationManager.mConnected = false;
						break;
					case BluetoothAdapter.STATE_ON:
						PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
							@Override
							public void onFinished(boolean isLocationServiceEnabled) {
								if (isLocationServiceEnabled) {
									HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
										@Override
										public void onFinished(boolean isLocationServiceEnabled) {
											scanLeDevice();
										}
									});
								}
							}
						});
						break;
				}
				// Adapter-state intents stop here and never reach the GATT branches.
				return;
			}

			/*
			 * GATT connection handling
			 */
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				Log.d("BLE", "Now we are connected");
				R1CommunicationManager.mConnected = true;
				// Scanning stops once a link exists.
				stopScanDevices();
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				R1CommunicationManager.mConnected = false;
				// A lost link restarts scanning so the device can be found again.
				scanLeDevice();
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				Log.d("BLE", "Now we discovered characteristics");

				// A fresh list on each discovery keeps characteristics from an earlier connection
				// out.
				mGattCharacteristics = new ArrayList<ArrayList<BluetoothGattCharacteristic>>();
				try {
					// Uses the third service. If the device reports only two services, get(2)
					// throws and the catch below shows the Bluetooth-failed toast.
					List<BluetoothGattCharacteristic> gattCharacteristics = App.r1BluetoothService.getSupportedGattServices().get(2).getCharacteristics();

					ArrayList<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>();

					// Loops through available Characteristics
					for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						charas.add(gattCharacteristic);
					}

					mGattCharacteristics.add(charas);
					// After notifications are set, the ACTION_SET_NOTIFICATION_DONE branch shows
					// the banner and starts the firmware read.
					BluetoothLe_Service.setCharacteristicNotification();
				} catch (IndexOutOfBoundsException ex) {
					UIhandler.sendEmptyMessage(BLUETOOTH_FAILING_MSG);
				}

			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				// The payload must hold at least four bytes for the codes. Serial replies read up
				// to index 11, and encrypt replies read up to index 18.
				synchronized (BLEReadLocker) {
					byte[] receivedData = intent.getByteArrayExtra("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

					float data_1 = 0.0f;
					byte commandCode = receivedData[2];
					byte dataCode = receivedData[3];
					switch (commandCode) {

						case COMMAND_READ_BATTERY_CHARGING_STATES:
							// Re-entering the monitor this thread already holds succeeds at once,
							// because Java monitors are reentrant.
							synchronized (BLEReadLocker) {

								float roadieControllerType = BLE_Connect.readFixedPoint(receivedData, 1, 1, 15);
								Helper_Methods.Log("Hardware", "roadieControllerType " + roadieControllerType);

								// A controller type of 5 or 6 broadcasts STOP_WIND_UNWIND to the
								// app.
								if (roadieControllerType == 5 || roadieControllerType == 6) {
									Intent broadcastIntent = new Intent(
											"STOP_WIND_UNWIND");
									App.applicationContext
											.sendBroadcast(broadcastIntent);
								}

							}

							break;

						case COMMAND_HARDWARE_READ:
							float fspVoltage = BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 3);
							data_1 = BLE_Connect.readUnsignedFixedPoint(receivedData, 1, 1, 4);

							// If either hardware field reads exactly 1, STOP_WIND_UNWIND is
							// broadcast.
							if (fspVoltage == 1 || data_1 == 1) {
								Intent broadcastIntent = new Intent("STOP_WIND_UNWIND");
								App.applicationContext.sendBroadcast(broadcastIntent);
							}
							break;

						case COMMAND_FIRMWARE_VERSION:
							switch (dataCode) {
								case READ_FIRMWARE_VERSION:
									float roadieFirmwareVersion = BLE_Connect.readFloat(receivedData, 4);
									Log.d("ROADIE", "Firmware_"+ roadieFirmwareVersion);

									// The key must be chosen before the serial is requested,
									// because the serial reply encrypts with GK. For example, 3900
									// selects the old key and enables the blink fix, while 4100
									// selects the new key and disables it.
									if (roadieFirmwareVersion < 4000) {
										System.arraycopy(oldBatchGK, 0, GK, 0, GK.length);

										oldRoadieFirmware = true;
										writeBlinkingIssueToFlash = true;

									} else {
										System.arraycopy(newBatchGK, 0, GK, 0, GK.length);

										oldRoadieFirmware = false;
										writeBlinkingIssueToFlash = false;
									}

									// Requested only now, so the serial reply always finds GK
									// already set for this firmware.
									R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitReadFlash(READ_SERIAL_NUMBER_VALUE));
									break;

								case READ_SERIAL_NUMBER_VALUE:
									// Reset because the field persists across replies and is built
									// up by concatenation.
									finalSerialNumber = "";

									// Write receivedData byte[4-11] to SN byte[0-7]
									for (int i = 4, j = 0; i < 12; i++, j++) {

										SN[j] = receivedData[i];
									}

									// Zero the last four bytes of SN
									for (int i = 12; i < SN.length; i++) {
										SN[i] = 0;
									}

									// Masking with 0xFF keeps each byte to two hex digits; byte -1
									// prints FF rather than FFFFFFFF. The result is always 32
									// characters.
									for (Byte b : SN) {
										Byte bi = b;
										finalSerialNumber += String.format("%02X",bi & 0xFF );
									}

									Helper_Methods.appendLog("Roadie serial no.:");
									Helper_Methods.appendLog("" + finalSerialNumber);

									// Eight 0xFF bytes followed by zeros only turn off the blink
									// fix. Authentication still goes ahead below.
									if (finalSerialNumber.equals("FFFFFFFFFFFFFFFF0000000000000000")) {
										writeBlinkingIssueToFlash = false;
										Helper_Methods.appendLog("Not a valid serial number - Will not attempt to sort blinking LED issue.");
									} else {
										Helper_Methods.appendLog("Serial number is valid - Will sort blinking LED issue.");
									}
									// Authentication: derive LK from SN, send a random Ra to Roadie,
									// then decrypt the returned Re with LK and compare with Ra

									try {
										// LK depends on GK, so an incorrect firmware-version
										// branch would make the device's response fail the
										// comparison.
										encrypter = new Encryption(GK);
										LK = encrypter.encrypt(SN);

										(new SecureRandom()).nextBytes(Ra);
										Helper_Methods.appendLog("Ra : ");
										String raString = "";

										byte bi;
										for (int i = 0; i < Ra.length; i++) {
											bi = Ra[i];
											raString += String.format("%02X", (bi & 0xFF));
										}

										Helper_Methods.appendLog(raString);

										// Send Ra to Roadie for verification
										R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitRoadieEncrypt(Ra));

									} catch (Exception ex) {
										ex.printStackTrace();
									}

									break;

								case READ_LOW_BATTERY_BLINK_LVL:
									float lowBatteryValue = BLE_Connect.readFloat(receivedData, 4);
									Helper_Methods.Log("VERSION", lowBatteryValue + " low battery value");
									String flashData = "";
									Helper_Methods.appendLog("----receivedData from ReadFlash (21)----");
									// Appends signed decimal values with no separator; bytes {1,
									// -2} produce "1-2".
									for (byte b : receivedData) {
										flashData += b;
									}
									Helper_Methods.appendLog(flashData);

									// 3.5 is exactly representable as a float, so a stored 3.5f
									// compares equal. The fix is written only when the flag is
									// also set.
									if (writeBlinkingIssueToFlash && lowBatteryValue == 3.5) {
										Helper_Methods.appendLog("Low Battery Blink Level == 3.5, writing it to 0.1");
										// Writes 0.1 back to flash index 21, the same location
										// that was just read.
										R1CommunicationManager.writeCharacteristic(BLE_Connect.writeFlash(
												BLE_Connect.realFloatToByteArray(0.1f),
												READ_LOW_BATTERY_BLINK_LVL, 1));
									}
									break;
							}
							break;

						case TRANSMIT_ENCRYPT:
							Helper_Methods.appendLog("Re : ");
							String reString = "";

							// Write Re bytes from receivedData 3-18 to
							// Re byterange 0-15
							for (int i = 0; i < Re.length; i++) {
								// The response starts at offset 3, one byte earlier than the
								// serial data. For example, Re[0] comes from receivedData[3] and
								// Re[15] from receivedData[18].
								Re[i] = receivedData[i + 3];

								byte bre = Re[i];
								reString += String.format("%02X", (bre & 0xFF));
							}

							Helper_Methods.appendLog(reString);
							Helper_Methods.appendLog("Rd : ");

							try {
								// Decrypt Re with LK to get Rd
								encrypter = new Encryption(LK);
								Rd = encrypter.decrypt(Re);
								String rdString = "";

								// ...check against Ra to verify

								for (int i = 0; i < Rd.length; i++) {
									byte bi = Rd[i];
									rdString += String.format("%02X", (bi & 0xFF));
								}
								// MessageDigest.isEqual returns true only when both arrays have
								// the same length and every byte matches.
								isAuthentic = MessageDigest.isEqual(Rd, Ra);
								Helper_Methods.appendLog(rdString);
								if (isAuthentic) {
									Helper_Methods.appendLog("It's authentic!");
									// Sets the LED to blue to signal a successful check.
									R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitRGBLED(new int[]{0x00, 0x00, 0xff}));

									Param param = new Param();
									param.setNumber(0);
									param.setValue(finalSerialNumber);

									// Insert (for the first time) or update the existing param
									dbHelper.updateParam(param);

									// Read battery voltage readings
									fromInitialReadHardwareCommand = true;
									// The hardware read is followed by the blink-level flash read.
									// Their replies reach the COMMAND_HARDWARE_READ and
									// READ_LOW_BATTERY_BLINK_LVL branches.
									R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitReadHardware());
									R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitReadFlash(READ_LOW_BATTERY_BLINK_LVL));
								} else {
									Helper_Methods.appendLog("This Roadie is not authentic!");
									// Posted to the handler so the dialog is built on the main
									// thread.
									UIhandler.sendEmptyMessage(ROADIE_NOT_AUTHENTIC_MSG);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							break;
					}
				}
			}else if ("START_CONNECTING_TO_ROADIE1".equals(action)) {
				roadieAddress_fromIntent = intent.getStringExtra("roadieID");

				// Connecting is deferred to the main thread, which reads the address stored just
				// above.
				UIhandler.sendEmptyMessage(CONNECT_BLE_MSG);
			}
			else if("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE".equals(action)) {
				// Short wait before showing the connected banner, in case LE commands were just issued.
				try {
					Thread.sleep(250);
				}
				catch (Exception ex) {
					ex.getLocalizedMessage();
				}

				PopupManager.showRoadie1ConnectedBanner(true, App.roadie.getName(), "");

				// Starts the chain whose reply lands in the READ_FIRMWARE_VERSION case.
				CommunicateWithRoadieManager.getInstance().readFirmwareVersionFromRoadie();
			}

		}
	};

	/*
	 * BluetoothAdapter scanning handler
	 */
	{
		// Built in an instance initializer, so it exists from construction. Devices with no name
		// are skipped, and only the exact name "Roadie" triggers stop-scan and connect.
		mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				Helper_Methods.Log("BLE", "Scanning...Devices found: \n" + device.getName()+ " - address: " + device.getAddress());

				if (device.getName() != null) {

					if (device.getName().compareTo("Roadie") == 0 ) {
						roadieAddress_fromIntent = device.getAddress();
						Helper_Methods.Log("BLE", "FOUND! -- getDeviceName()" + device.getName() + " with Address: " + device.getAddress());
						stopScanDevices();
						UIhandler.sendEmptyMessage(CONNECT_BLE_MSG);
					}
				}
			}
		};
	}

	/**
	 * Lists exactly the seven actions that onReceive branches on.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("START_CONNECTING_TO_ROADIE1");
		intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
		return intentFilter;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Location permission request
			case 13: {
				// An empty grantResults array, as from a cancelled request, goes to the else
				// branch and is recorded as denied.
				if (grantResults.length > 0
						&& grantResults[0] != PackageManager.PERMISSION_DENIED) {
					HelperMethods.setUserPropertiesPermission("Location-permission", true);

					// The callback does nothing, so the scan below starts without waiting for the
					// service check and only while no link exists.
					HelperMethods.checkLocationService(this, new CheckLocationServiceCallbackInterface() {
						@Override
						public void onFinished(boolean isLocationServiceEnabled) {
						}
					});

					if (!R1CommunicationManager.mConnected) {
						scanLeDevice();
					}

				} else {
					HelperMethods.setUserPropertiesPermission("Location-permission", false);
				}
			}
		}
	}
}
