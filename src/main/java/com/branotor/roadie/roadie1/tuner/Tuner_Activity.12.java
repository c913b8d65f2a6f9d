package com.branotor.roadie.roadie1.tuner;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie2.interfaces.CheckLocationServiceCallbackInterface;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class Tuner_Activity extends Activity {
    public static boolean busyWriting;
    public static Handler UIhandler;
    private MusicString MS;
    private AudioRecord audio;
    private Thread audioThread;
    private Thread calibrationThread;
    private SharedPreferences prefs;
    private Thread tuningThread;
    private boolean alreadyListening;
    private ImageView[] imageViews;
    private boolean isTuningOn;
    private boolean isAutoDetectOn;

    public void hardwareBeep(int tone) {
        Helper_Methods.Log("BEEP", "Beep is : " + prefs.getBoolean("ROADIE_BEEPER", false));
        if (prefs.getBoolean("ROADIE_BEEPER", false)) {
            // Beeps the given tone on the hardware speaker
            try {
                // Create byte array that represents the values for the BLE message
                byte[] speaker = BLE_Connect.transmitHardwareBeep(BLE_Connect.floatToByteArray(tone, 10, 3));
                // Sends tone, silence, tone, then after 200 ms silence again. A false write result
                // abandons the remaining steps, which can leave the speaker on the last tone sent.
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
                // Restores the interrupt flag so the calling thread can still see that it was
                // stopped.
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
            // Polls every 100 ms while another BLE write is in progress, and gives up with false
            // once the calibration or tuning thread has been interrupted, so a stopped sequence
            // does not keep queueing writes.
            while (busyWriting) {
                if (calibrationThread != null && calibrationThread.isInterrupted())
                    return false;
                if (tuningThread != null && tuningThread.isInterrupted())
                    return false;
                Thread.sleep(100);
            }
            // Even with no write pending, every write is held back by at least 100 ms.
            Thread.sleep(100);

            App.r1BluetoothService.writeBLECharacteristic(value);
            return true;
        } catch (NullPointerException e) {
            Helper_Methods.appendLog("NULL from writeCharacteristic");
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    public boolean writeCharacteristicWhileTuning(byte[] value) {
        try {
            int count = 0;
            // Unlike writeCharacteristic this wait is bounded: count is checked after each 100 ms
            // sleep, so it returns false after 11 sleeps, about 1.1 s. There is no extra delay
            // before the write.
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
            return true;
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
            // The field is nulled right after the interrupt, so the LED write below waits on
            // busyWriting without the calibration-thread bail-out.
            calibrationThread.interrupt();
            calibrationThread = null;
            // With auto-detect on, the microphone is kept open for detection, so audio is only
            // released when auto-detect is off.
            if (!isAutoDetectOn) {
                alreadyListening = false;
                releaseAudio();
            }

            // Check current connection, if still connected, make RGB red
            if (R1CommunicationManager.mConnected)
                writeCharacteristic(BLE_Connect.transmitWriteController(0, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, new byte[]{0, 0, 0}, 0, new int[]{255, 0, 0}));

            if (MS != null) {
                // The string is marked as finished and deselected before message 5 is sent, so the
                // UI reads the final state.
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
            // Unlike the other end methods, this one releases audio even when auto-detect is on.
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
            // Only the normal tuning end clears isTuningOn.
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
                // stop() comes before release(). If stop() throws IllegalStateException, release,
                // nulling and the thread interrupt are all skipped and audio stays set.
                audio.stop();
                audio.release();
                audio = null;
                Helper_Methods.appendLog("Now releasing audio - audioVar = null");
            }
            // Also stop the thread reading the audio
            if (audioThread != null) {
                // Interrupting the reader thread after the recorder is gone keeps it from reading
                // a released AudioRecord.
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

        // Assumes at least five indicators (0 to 4). With progress 2, indices 4 and 3 turn off and
        // 2, 1, 0 turn on. With progress -1 all turn off and setImages lights none.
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
            // Without the permission, only an explanatory dialog is shown. No permission request
            // is made here, and the audio thread is not started.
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


            // Shown via runOnUiThread so this method can be called from a worker thread.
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
            // Any result other than PERMISSION_DENIED counts as granted. An empty result array
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                HelperMethods.setUserPropertiesPermission("Location-permission", true);
                HelperMethods.checkLocationService(this, new CheckLocationServiceCallbackInterface() {
                    @Override
                    public void onFinished(boolean isLocationServiceEnabled) {

                    }
                });
                // The scan is restarted only while the R1 link reports connected.
                if (R1CommunicationManager.mConnected)
                    ScanningForRoadieManager.startScan(null);
            } else
                HelperMethods.setUserPropertiesPermission("Location-permission", false);

        }
    }
}
