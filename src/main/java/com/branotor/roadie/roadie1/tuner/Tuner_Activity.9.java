package com.branotor.roadie.roadie1.tuner;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.parse.ParseObject;

public class Tuner_Activity extends Activity {
    private DatabaseHelper dbHelper;

    /**
     * makes a parse object from the string data and saves it eventually to Parse
     */
    public void uploadNewStringDataToParse(MusicString str){
        ParseObject stringParseObj = new ParseObject("String");
        stringParseObj.put("a1_instrument_type", strippedInstrumentType);
        stringParseObj.put("a2_number", str.getNumber());
        stringParseObj.put("a3_frequency", AudioHandler.getStringFrequency(str,dbHelper.getReferencePitchParam()));
        stringParseObj.put("a4_mu", dbHelper.getMU(str));
        stringParseObj.put("a5_deadZone", dbHelper.getDeadZone(str));
        // Parse queues the save and sends it when a connection is available.
        stringParseObj.saveEventually();
    }

    private Thread audioThread;
    /**
     * 1024 samples at 16000 Hz is 64 ms of mono audio per read. The 4096-byte record buffer holds
     * 2048 16-bit samples, which is two reads' worth.
     */
    private final short[] buffer = new short[1024];
    private AudioRecord audio;
    private AudioHandler audioHandler;
    private float frequency;
    private int accuracy;
    private boolean alreadyListening;
    private boolean frequencyFound;
    public static Handler UIhandler;
    private String strippedInstrumentType;
    private boolean isTuningOn;
    private boolean isAutoDetectOn;

    /**
     * Starts the thread that records audio, detects the frequency and reports it to the UI handler.
     */
    public void startAudioThread(final MusicString activeString) {
        // Range logging happens only when a string is given; the thread starts either way.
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
                // The loop ends only on interrupt or when audio is null. A failed read does not
                // stop it.
                while (!isInterrupted() && audio != null) {
                    // reads input information and puts it in the buffer


                    final int bufferReadCheck = audio.read(buffer, 0, buffer.length);
                    // On an invalid read, this sends 0, ends tuning and calibration, clears the
                    // active string, then sends 5.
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
                    }
                    //now we enhance our audio
                    audioHandler.enhanceAudio(buffer,dbHelper);
                    frequency = (float) audioHandler.getFrequency();
                    accuracy = audioHandler.getAccuracy();
                    // This is set on every pass, whatever the detected frequency.
                    frequencyFound = true;
                    UIhandler.sendEmptyMessage(6);
                    // Message 19 is sent only while auto-detect is on and tuning is off, for a
                    // positive frequency with accuracy above 2.
                    if (isAutoDetectOn && !isTuningOn && frequency > 0 && accuracy > 2) {
                        UIhandler.sendEmptyMessage(19);
                    }

                }
            }
        };//AudioThread = new Thread()
        audioThread.start();
    }//end of startAudioThread
}//end of tuner activity
