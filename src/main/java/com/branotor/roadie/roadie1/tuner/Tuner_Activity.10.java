package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.os.Handler;
import com.branotor.roadie.roadie1.ble.BLE_Connect;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import java.util.List;

public class Tuner_Activity extends Activity{

    private String instrumentName_fromIntent;
    private String instrumentType_fromIntent;
    private int tuningLoopCount;
    public static Handler UIhandler; // To send notifications to the UI thread.
    public static boolean receivedResponse; // To indicate if the device is responding to BLE requests.
    private boolean isTuningOn;
    private boolean frequencyFound;
    private boolean anOppositeState;
    private boolean anOpposite;
    private boolean anEnvelopState;
    private boolean anEnvelopAnomaly;
    private boolean anSteppingState;
    private boolean anMotorSoundState;
    private boolean anMotorSoundAnomaly;
    private boolean anStaticState;
    private boolean anStaticAnomaly;
    private boolean anEnvelopFRState;
    private boolean anEnvelopFR;
    private boolean anQoTstate;


    private float anEnvelopMaxRotErr;
    private float anEnvelopMUerror;
    private float anEnvelopFRstd;
    private float anEnvelopRjctFreq;
    private float anSteppingInterval;
    private float anSteppingFrequency;
    private float anStaticReferencePosition;
    private float anStaticValueThreshold;
    private float anStaticMU;
    private float anStaticReferenceFrequency;
    private float anQoTlimit;

    private int anEnvelopFRMaxCount;
    private int anResetCounter;

    private float[] NonZeroFrequencyHistory;
    private int NonZeroFrequencyHistoryCounter;


    private Thread tuningThread;
    private MusicString MS;
    private static List<MusicString> musicStrings;

    // frequency stuff
    private float frequency;
    private float startingFrequency;
    private float TXFrequency;
    private float initialFrequency;//Float value of the initial frequency
    private float[] NSNonZeroTXfrequencyHistory; //Array for keeping the history of the non-zero TXfrequencies for NS
    private int NSNonZeroTXfrequencyHistoryCounter; //Aux counter of the NSNonZeroTXfrequencyHistory


    //Variables used for SC
    private float SCaccuracyPercentage; //percentage of the JND used for the SC Accuracy Limit
    private float SCminAccuracyLimit; //The minimum accuracy limit
                                      //because of how percentage works SCdiscretizedAccuracyLimit is the maximum of (SCminAccuracyLimit, percentage*JND_frequency)
    private float SCdiscretizedAccuracyLimit;
    private int SCSearchArraySize; //The size of the array needed to be filled for SC
    private int number_of_frequencies_inside_JND; //Counter of the number of frequencies inside the JND
    private int number_of_frequencies_inside_JND_limit; //The number of frequencies inside JND necessary to test Stopping Condition
    private float JND_frequency; //The JND of every frequency to match

    private int redColor;
    private int greenColor;
    private int blueColor;

    private int tuningStopped;
    private int tuningSuccess;

    private byte changeOfDirection;
    private float distance2target;
    private float previousResetDistance;

    private float minAllowableRotation;
    private int toReset;
    private int didReset;

    private byte countReceiveAfterReset;

    private float whenToStopMinRotation;

    private boolean isAutoDetectOn;


    private boolean isSequentialOn;

    private float switchOfDirectionMinRotation;

    private float tempDesiredFrequency;

    private float globalPosition;
    private float globalPositionRef;


    private int forceStopLimit;
    private int forceStopThreshold;
    private int receivedResponseTimeoutCount;


    private AudioHandler audioHandler;
    private DatabaseHelper dbHelper;
    private int SCaccuracyLevel;
    private int first_frequency_transmission;



    /**
     * Sets the detection range and starts the thread that runs one tuning pass per detected
     * frequency until the string stops or tuningThread is cleared. averageWindow is sent to the
     * device on every write, and half of deadZone is used as the direction-switch rotation.
     */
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
                // This keeps the last three non-zero TX frequencies and is zeroed on each start.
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
                // This holds up to 100 non-zero frequencies and is reset to zeros on each start.
                NonZeroFrequencyHistory = new float[100];
                for (int i = 0; i < NonZeroFrequencyHistory.length;i++){
                    NonZeroFrequencyHistory[i] = 0;
                }

                anQoTlimit = 0;
                anQoTstate = false;


                // Setting SCaccuracyPercentage
                SCaccuracyLevel = dbHelper.getAccuracyParam();

                // There is no default case. Any level outside 0 to 4 leaves the percentage,
                // minimum limit, JND count limit and QoT limit at the zeros set above.
                // SCSearchArraySize, forceStopLimit and forceStopThreshold keep whatever they held
                // before.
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

                // JND_frequency is 0.0595 × 6 / 100 of the target, about 0.357 % of it. For a 110
                // Hz string that is 110 × 0.0595 × 6 / 100 ≈ 0.393 Hz.
                JND_frequency = (float) (AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam())*0.0595*(2*3)/100);
                // Casting to int truncates, so adding 0.5 rounds a positive value to one decimal.
                // At Medium (0.2) and 110 Hz this gives 0.2 × 0.393 × 10 + 0.5 = 1.29, which
                // truncates to 1 and becomes 0.1 Hz. The floor below then lifts it to 0.15.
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

                // Whatever deadZone is passed, the direction-switch rotation is never below
                // minAllowableRotation + 7 (14). For example, a deadZone of 20 halves to 10, which
                // is then raised to 14.
                if(switchOfDirectionMinRotation < minAllowableRotation + 7) {
                    switchOfDirectionMinRotation = minAllowableRotation + 7;
                }

                // This is half the JND, rounded to one decimal in the same way. For 110 Hz it
                // gives 0.393 × 0.5 × 10 + 0.5 = 2.46, which becomes 0.2.
                whenToStopMinRotation = (float) ((int) (JND_frequency*0.5f*10 + 0.5) / 10.0);

                // -------------- Async Loop containing all the tuning algorithms for a selected string -----
                tempDesiredFrequency = AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()); //Initialize temp desired frequency

                anSteppingFrequency = AudioHandler.getStringFrequency(selectedMS,dbHelper.getReferencePitchParam()); //Initialize anSteppingFrequency


                // This first write sends the target with a zero TX field and reset 0. If it fails,
                // the thread returns before the string is marked selected or anything is logged.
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

                        // previousfreq is taken only once, from the first positive frequency of
                        // this run. It stays the reference for the mini height until the thread
                        // ends.
                        if (frequency > 0 && previousfreq == 0) {
                            previousfreq = frequency;
                        }

                        // Checked once a frequency is found, so a cancel stops the pass before any
                        // BLE traffic.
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
                                // Sleep clears the interrupt flag when it throws, so the flag is
                                // set again here. Without this, the isInterrupted check below
                                // would miss a cancel that arrived during the sleep.
                                Thread.currentThread().interrupt();
                            }


                            // The counter is checked after each 10 ms sleep and breaks once it
                            // reaches 11. A missing packet therefore costs about 110 ms. Receipt
                            // is judged by receivedResponse alone after the loop.
                            if (receivedResponseTimeoutCount > 10)//if there is no received response for 100 ms
                                break;

                            if (isInterrupted())//If the user manually cancels tuning
                                return;

                        }

                        // The byte counter goes up on every pass, even when the packet timed out.
                        // It wraps from 127 to -128.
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

                        // This is cleared after processing so the next pass waits for a fresh
                        // packet. Clearing it earlier would skip the checks above.
                        receivedResponse = false;//----Should be always at the end------

                        //setting the pitch mini animation here

                        if(TXFrequency > 0){
                            // h is the remaining offset from the target divided by the offset of
                            // the first detected frequency, clamped to 1. With a 110 Hz target, a
                            // first reading of 100 Hz and TX of 105 Hz, h = 5 / 10 = 0.5.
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
                            // The anomaly beep can sound after a success beep when both apply.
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


                            // endTuning runs and isTuningOn is cleared before the string is
                            // deselected and the UI is refreshed.
                            endTuning();
                            isTuningOn = false;

                            //to move indicators and update frequency etc
                            MS.setSelected(false);
                            UIhandler.sendEmptyMessage(5);


                            //after completion of a string restart auto detect if on
                            if (isAutoDetectOn) {
                                // Auto detect is paused for 1.5 s after a string finishes. If that
                                // sleep is interrupted, isAutoDetectOn stays false.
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
                            // The coachmark message goes out only while it is unseen and every
                            // string counts as calibrated.
                            if(!dbHelper.getSeenSequentialCoachmrk(null) && allCalibrated) {
                                UIhandler.sendEmptyMessage(28);
                            }

                        } else {
                            // This write carries tempDesiredFrequency rather than the string
                            // frequency, and the toReset value decided on this pass. A failed
                            // write ends the thread.
                            if (!writeCharacteristicWhileTuning(BLE_Connect.transmitWriteController(2, BLE_Connect.floatToByteArray(tempDesiredFrequency, 100, 3), BLE_Connect.floatToByteArray(TXFrequency, 100, 3), BLE_Connect.floatToByteArray(averageWindow, 100, 3), toReset, new int[]{redColor, greenColor, blueColor})))
                                return;
                        }

                        // Clearing frequencyFound makes the loop wait for the next detected
                        // frequency before running another pass.
                        frequencyFound = false;

                    } else {
                        // Without a detection, the loop only checks whether tuningThread has been
                        // cleared.
                        if (tuningThread == null)
                            return;
                    }
                }

            }


        };
        tuningThread.start();
    }


}
