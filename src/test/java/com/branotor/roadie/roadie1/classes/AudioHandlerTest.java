package com.branotor.roadie.roadie1.classes;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.branotor.roadie.Start;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pitch detector that the phone tuner falls back on without its model file. */
@RunWith(RobolectricTestRunner.class)
public class AudioHandlerTest {

    @After
    public void endTheApp() {
        Start.endAll();
    }

    @Test
    public void findsAToneHighInTheSpectrum() {
        assertEquals(880, detected(880), 1);
    }

    @Test
    public void findsAToneAtTheBottomOfTheSpectrum() {
        assertEquals(55, detected(55), 1);
    }

    /** Plays a tone of that pitch into the microphone and gives what the detector hears in eight frames. */
    private static double detected(double hz) {
        Start.tone(hz);
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);
        microphone.startRecording();
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        AudioHandler handler = new AudioHandler();
        handler.initializeAudioVariables(db.getPowerThreshold());
        short[] frame = new short[1024];
        for (int i = 0; i < 8; i++) {
            microphone.read(frame, 0, frame.length);
            handler.enhanceAudio(frame, db);
        }
        return handler.getFrequency();
    }
}
