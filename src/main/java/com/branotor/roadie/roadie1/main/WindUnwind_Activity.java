/*
 * Drives a motor on a connected Bluetooth LE device in one of two opposite directions, using two
 * toggle buttons, and stops it again. Both click handlers and stopWindUnwind share the
 * winding/unwinding flags, the RGB color fields and the static R1CommunicationManager.mConnected
 * flag. Every packet goes out through R1CommunicationManager.writeCharacteristic. Starting one
 * direction always stops the other one first, and stopping sends a brake packet followed by an
 * all-zero controller packet. A receiver is registered in onResume and removed in onStop; it
 * tracks adapter and GATT connection state and can trigger a stop or a new scan, and onStop also
 * stops the motor.
 */
package com.branotor.roadie.roadie1.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

public class WindUnwind_Activity extends Activity {

    /**
     * Request code passed to startActivityForResult. onActivityResult compares against it to catch
     * the user refusing to turn Bluetooth on.
     */
    private final static int REQUEST_ENABLE_BT = 1;

    /**
     * Built once in onCreate. Either button shows it when mConnected is false, and in that case no
     * packet is written.
     */
    private AlertDialog disconnectedDialog;

    public static boolean busyWriting = false;

    /**
     * RGB values sent with each controller packet. The start branches set them to (0, 255, 0) and
     * stopWindUnwind sets them to (0, 0, 255).
     */
    private int redColor = 0;
    private int blueColor = 0;
    private int greenColor = 255;

    private Button windBTN;
    /**
     * At most one of winding and unwinding is true. Each click handler clears the other flag
     * through stopWindUnwind before it starts its own direction.
     */
    private boolean winding = false;

    private Button unwindBTN;
    private boolean unwinding = false;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a static field so the location-service callbacks below, and in the receiver,
        // have an Activity to pass as context.
        App.mainActivity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.getResources().getString(R.string.r2_please_wait));

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.wind_unwind_title));

        setContentView(R.layout.act_windunwind);

        // The dialog's single neutral button only dismisses it. Reconnecting is left to the scan
        // started elsewhere in this class.
        disconnectedDialog = new AlertDialog.Builder(this).create();
        disconnectedDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(this, R.string.roadie_disconnected));
        disconnectedDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(this, R.string.roadie_turn_on_prompt));
        disconnectedDialog.setButton(AlertDialog.BUTTON_NEUTRAL, ActionBarCustomizer.makeStringIntoBoldTitle(this, R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectedDialog.dismiss();
            }
        });

        windBTN = (Button) findViewById(R.id.windBTN);
        windBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (R1CommunicationManager.mConnected) {
                    // Pressing wind while unwinding first sends the brake and zero packets, then
                    // falls through to start winding. So one tap switches direction instead of
                    // only stopping.
                    if (unwinding) {
                        stopWindUnwind();
                        unwinding = false;
                    }
                    if (winding == false) {
                        windBTN.setBackgroundResource(R.drawable.wind_btn_pressed);
                        redColor = 0;
                        blueColor = 0;
                        greenColor = 255;
                        // The array order is red, green, blue, so this sends green.
                        int transmit_color[] = {redColor, greenColor, blueColor};
                        // The wind packet differs from the unwind packet only in the sign of the
                        // first float, 100f here against -100f there. The other arguments are
                        // identical.
                        R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitWriteController(4,
                                                                                                      BLE_Connect.floatToByteArray(100f,
                                                                                                                                   100,
                                                                                                                                   3),
                                                                                                      BLE_Connect.floatToByteArray(0f,
                                                                                                                                   0,
                                                                                                                                   3),
                                                                                                      BLE_Connect.floatToByteArray(0f,
                                                                                                                                   0,
                                                                                                                                   3),
                                                                                                      0, transmit_color));
                        winding = true;
                        Log.d("Started Winding", "");
                    } else {
                        windBTN.setBackgroundResource(R.drawable.wind_btn);
                        stopWindUnwind();
                        winding = false;
                        Log.d("Stopped Winding", "");
                    }

                } else {
                    disconnectedDialog.show();
                }

            }
        });

        unwindBTN = (Button) findViewById(R.id.unwindBTN);
        unwindBTN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (R1CommunicationManager.mConnected) {
                    if (winding) {
                        stopWindUnwind();
                        winding = false;
                    }
                    if (unwinding == false) {
                        // The pressed-state background marks the active direction. stopWindUnwind
                        // restores both plain backgrounds.
                        unwindBTN.setBackgroundResource(R.drawable.unwind_btn_pressed);

                        redColor = 0;
                        greenColor = 255;
                        blueColor = 0;
                        int new_color[] = {redColor, greenColor, blueColor};
                        R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitWriteController(4,
                                                                                                      BLE_Connect.floatToByteArray(-100f,
                                                                                                                                   100,
                                                                                                                                   3),
                                                                                                      BLE_Connect.floatToByteArray(0f,
                                                                                                                                   0,
                                                                                                                                   3),
                                                                                                      BLE_Connect.floatToByteArray(0f,
                                                                                                                                   0,
                                                                                                                                   3),
                                                                                                      0, new_color));
                        unwinding = true;
                        Log.d("Started Unwinding", "");
                    } else {

                        unwindBTN.setBackgroundResource(R.drawable.unwind_btn);
                        stopWindUnwind();
                        unwinding = false;
                        Log.d("Stopped Unwinding", "");
                    }
                } else {
                    disconnectedDialog.show();
                }


            }
        });


        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!App.mBluetoothAdapter.isEnabled()) {
            // The user's answer comes back in onActivityResult. When Bluetooth is already on, the
            // else branch runs the permission and scan chain instead.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {

            // The chain runs location permission, then location service check, then scan. The scan
            // only starts once the permission callback reports success. The inner callback ignores
            // its own flag, so the scan starts whatever the service check reports.
            PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                @Override
                public void onFinished(boolean success) {
                    if (success) {
                        HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                            @Override
                            public void onFinished(boolean success) {
                                ScanningForRoadieManager.startScan(null);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Resets both buttons, both flags and the color to blue on every call, whether or not a link
     * is up. The two writes go out only while mConnected is true: first a brake packet built from
     * cmd_disengage_motor, then controller mode 0 with zero values and the blue color. The click
     * handlers, the receiver and onStop all call it.
     */
    public void stopWindUnwind() {
        windBTN.setBackgroundResource(R.drawable.wind_btn);
        unwindBTN.setBackgroundResource(R.drawable.unwind_btn);
        winding = false;
        unwinding = false;

        redColor = 0;
        greenColor = 0;
        blueColor = 255;
        if (R1CommunicationManager.mConnected) {
            byte cmd_disengage_motor = (byte) 0xFA;
            R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitWriteMotorBrake(cmd_disengage_motor));
            int new_color[] = {redColor, greenColor, blueColor};
            R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitWriteController(0,
                                                                                          BLE_Connect.floatToByteArray(0f,
                                                                                                                       0,
                                                                                                                       3),
                                                                                          BLE_Connect.floatToByteArray(0f,
                                                                                                                       0,
                                                                                                                       3),
                                                                                          BLE_Connect.floatToByteArray(0f,
                                                                                                                       0,
                                                                                                                       3),
                                                                                          0, new_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes back with the reverse slide animation. This method returns false
        // even after handling home.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                break;
        }
        return false;
    }

    // Handle the short back button press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same reverse animation as the home button. Returning true stops
        // default handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
        // Registered through the app's Broadcast helper with the four actions from
        // makeGattUpdateIntentFilter. onStop removes it.
        Broadcast.INSTANCE.registerReceiver(WindUnwind_Activity.this, mGattUpdateReceiver, makeGattUpdateIntentFilter());

    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Android throws IllegalArgumentException when the receiver is not registered.
            // Catching it lets onStop still stop the motor below.
            unregisterReceiver(mGattUpdateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Leaving the screen always stops the motor. It then sends a separate LED packet with blue
        // (0, 0, 255) while the link is up.
        stopWindUnwind();
        if (R1CommunicationManager.mConnected) {
            int color[] = {0, 0, 255};
            R1CommunicationManager.writeCharacteristic(BLE_Connect.transmitRGBLED(color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a refusal of this request leaves the screen. Any other result just keeps the
        // activity open.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            onBackPressed();
            return;
        }
    }

    /**
     * Reacts to the four actions added in makeGattUpdateIntentFilter. Any other action falls
     * through every branch without effect.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Defaulting to ERROR means an intent without the extra matches neither case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:

                        // Bluetooth was turned on while this screen was open, so the same
                        // permission, service and scan chain as in onCreate runs here.
                        PermissionsManager.checkLocationPermission(new CheckLocationServiceCallbackInterface() {
                            @Override
                            public void onFinished(boolean success) {
                                if (success) {
                                    HelperMethods.checkLocationService(App.mainActivity, new CheckLocationServiceCallbackInterface() {
                                        @Override
                                        public void onFinished(boolean success) {
                                            ScanningForRoadieManager.startScan(null);
                                        }
                                    });
                                }
                            }
                        });

                        break;

                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth is disabled
                        R1CommunicationManager.mConnected = false;
                        // With mConnected cleared by the line above, both buttons now show the
                        // disconnected dialog instead of writing.
                        break;
                }
            } else if ("STOP_WIND_UNWIND".equals(action)) {
                // Lets other components stop the motor through this broadcast action.
                stopWindUnwind();

            } else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                R1CommunicationManager.mConnected = true;

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // The flag is cleared before stopWindUnwind runs. That call then only resets the
                // buttons and color and writes nothing, and a new scan starts right after.
                R1CommunicationManager.mConnected = false;
                stopWindUnwind();
                ScanningForRoadieManager.startScan(null);

            }
        }
    };


    /**
     * Static and stateless. A new filter is built on each onResume.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("STOP_WIND_UNWIND");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 13: location permission request
        if (requestCode == 13) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                // The permission counts as granted whenever the first result is anything other
                // than PERMISSION_DENIED. The outcome is recorded as a user property either way.
                HelperMethods.setUserPropertiesPermission("Location-permission", true);

                // The callback is empty, so the scan below does not wait for the service check.
                HelperMethods.checkLocationService(this, new CheckLocationServiceCallbackInterface() {
                    @Override
                    public void onFinished(boolean success) {
                    }
                });


                // The scan restarts only while no link is up.
                if (!R1CommunicationManager.mConnected) {
                    ScanningForRoadieManager.startScan(null);
                }

            } else {
                HelperMethods.setUserPropertiesPermission("Location-permission", false);
            }
        }
    }
}
