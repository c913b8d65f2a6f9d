/*
 * Runs a two-view instrument tuner. The instrument view charts live pitch against one string of
 * the stored tuning, and the chromatic view slides note labels and disks around the nearest
 * semitone. A background audio thread reads 1024-sample microphone blocks at 16 kHz and estimates
 * pitch with a TensorFlow Lite model, or with AudioHandler when the model is not available. It
 * confirms each pitch over ten frames and writes the result to shared fields such as frequency and
 * frequencyFound. A Timer posts every 50 ms to the UI thread, which adds a chart point in the
 * instrument view or messages UIHandler to animate the chromatic view. In auto mode the audio
 * thread also picks the nearest tuning note and has the peg grids redrawn.
 */
package com.branotor.roadie.manualTuner.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branotor.roadie.App;
import com.branotor.roadie.BillingService;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.manualTuner.adapters.ViewPagerAdapter;
import com.branotor.roadie.manualTuner.utilities.CustomChart;
import com.branotor.roadie.manualTuner.utilities.CustomViewPager;
import com.branotor.roadie.manualTuner.utilities.PixelGridView;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.DrawCircle;
import com.branotor.roadie.roadie1.classes.DrawDisk;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.CustomPoint;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.tensorflow.lite.Interpreter;

/**
 * Its fields are written and read by three threads: the UI thread, the thread built in
 * startAudioThread, and the Timer thread from startTimeThread.
 */
public class TunerActivity extends GeneralActivity {
    //UI elements
    private MediaPlayer mPlayer;
    private TextView connectYourRoadieBtn, freqTxt, note3Txt, tunedTxt, instrumentTuningName, instrumentViewTxt, chromaticViewTxt;
    private TypefacedTextView freqValueTxt;
    private Switch tunerSwitch;
    private ImageView guitarImg, editTuning, settingsBtn, backBtn;
    private Button tuningBtn;
    private GridView gridView1, gridView2, customGridView;
    private FrameLayout frameLayout;
    private CustomChart chart;
    private Thread audioThread, timeThread;
    private Timer refreshTimer;
    private View sepLine, connectYourRoadieLayout, note3, markerImg;
    private ViewFlipper viewFlipper;
    private RelativeLayout tunerSwitchLayout, customGridViewLayout;
    private CustomViewPager viewPager;

    //Variables
    public static float freq;
    /**
     * Counts stringTuned calls since the instrument view was last built. It rises on every call,
     * even for a note that is already flagged as tuned.
     */
    public static int notesTunedCount;
    /**
     * floatLinearDifference is the live pitch in semitones from 440 Hz, and n is that value
     * rounded. percentage 0.1 makes the chart window ±10% of freq. frequency is written by the
     * audio thread and read by the Timer and the UI code.
     */
    private float floatLinearDifference, n, percentage = (float) 0.1, maxFreq, minFreq, currentFrequency, previousFrequency,
            currentPosition, currentNoteNumber, currentNoteOctave,
            frequency, currentNoteCorrectFrequency;
    private String guitarImgName, currentNoteLabel;
    /**
     * Labels for the two peg columns. notesTxt1 holds the lower part of the notes in reverse
     * order, or every note for bass4 and custom types. notesTxt2 holds the rest in list order.
     */
    private ArrayList<String> notesTxt1, notesTxt2;
    private ArrayList<Note> notes;
    /**
     * One flag per note, indexed like notes. stringTuned sets a flag, and tapping a peg clears it.
     */
    private ArrayList<Boolean> notesTuned;
    private Tuning tuning;
    private ArrayAdapter<String> adapter1, adapter2, customTypeAdapter;
    private ArrayList<CustomPoint> points;
    /**
     * currentNotesIndex is the index into notes of the note being tuned. itemHeight and itemWidth
     * are the peg sizes from setGuitarDimensions, where 0 means the adapters keep the layout's own
     * size.
     */
    private int chartWidth, chartHeight, freqChartWidth, currentNotesIndex = 0, screenWidth, screenHeight, itemHeight, itemWidth,
            screenWidthWithoutMarginValues, spaceHeight, marginValue, currentAccuracy, accuracy;
    private boolean inBackground = false, beep = false, likeHuawei = false, isBeepOn = false;
    private AudioRecord audio;
    private AudioHandler audioHandler = new AudioHandler();
    /**
     * Reused for every read on the audio thread. 1024 samples at 16 kHz are 64 ms of audio per
     * pitch estimate.
     */
    private final short[] buffer = new short[1024];
    private DatabaseHelper dbHelper;
    /**
     * circ2 to circ5 are the rings that appear one by one as stable_hit_counter climbs in the
     * chromatic view. circ1 is only placed and sized.
     */
    private DrawCircle circ1, circ2, circ3, circ4, circ5;

    /**
     * disk1, disk2 and disk3 act as left, middle and right. MOVE_DISKS_MSG swaps these references
     * when the pitch jumps far, so each name follows a role rather than one fixed view.
     */
    private DrawDisk disk1, disk2, disk3;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Created on the UI thread in initChromaticTunerView, so its messages are handled there.
     * refreshChromaticTunerUI sends it MOVE_DISKS_MSG on a reading and FADE_OUT_DISKS_MSG without
     * one.
     */
    private Handler UIHandler;
    private PixelGridView pixelGrid;
    /**
     * Filled in the order A, A#, B, C … G#, so index 0 is A and index i matches the
     * currentNoteNumber computed in refreshChromaticTunerUI.
     */
    private ArrayList<TextView> noteLabels = new ArrayList<>();
    private final int MOVE_DISKS_MSG = 0, FADE_OUT_DISKS_MSG = 1;
    /**
     * Counts consecutive MOVE_DISKS_MSG updates that fall inside the ring tolerance. Counts 1, 2
     * and 3 reveal circ2, circ3 and circ4, and any miss resets the count to 0.
     */
    private int stable_hit_counter = 0;
    /**
     * Written by the audio thread. It is false during the first ten frames in a row without a
     * confirmed reading, and then the Timer skips chromatic refreshes. It becomes true once a
     * reading is confirmed, or once the dropout lasts more than ten frames.
     */
    private boolean frequencyFound = false;

    private final int REQUEST_MICROPHONE = 1;

    /**
     * True for the instrument view and false for the chromatic view. The switch sets it, and the
     * audio thread and the Timer read it.
     */
    private boolean isManualTuner = true;

    /**
     * One period shared by three things: the audio loop's sleep, the Timer interval and the disk
     * move animation. Each disk move therefore ends about when the next refresh arrives.
     */
    private int sleepForMilliSeconds = 50;

    /**
     * False for one second after the disks swap roles. While false, disk1 and disk3 stay hidden as
     * they move across the screen.
     */
    private boolean isSwipingDone = true;

    // ML Model
    private int confirmationFrames = 10;
    /**
     * A frame counts only if its peak probability is above confidenceThreshold. The agreeing
     * frames must sum to cumulativeConfidenceThreshold × confirmationFrames, that is 0.4 × 10 =
     * 4.0. The other two values shape the weights in generateMultipliers.
     */
    private float confidenceThreshold = 0.6F, cumulativeConfidenceThreshold = 0.4F, probabilityDeclineAt360 = 0.05F, lowest_probability_decay = 0.2F;
    /**
     * Distance in cents from a tuning note at which its weight has fallen to
     * lowest_probability_decay. It is 150 above and 300 below for the first note, and each later
     * note index multiplies both by 0.92.
     */
    private float upward_decay_radius = 150, downward_decay_radius = 300, decay_radius_decrease = 0.92F;
    /**
     * One weight per model output bin. activation_multiplier is the array in use and points at one
     * of the other two. generateMultipliers replaces those two with new arrays.
     */
    private float[] activation_multiplier = new float[360], activation_multiplier_manual_tuner = new float[360], activation_multiplier_chromatic_tuner = new float[360];
    /**
     * Ring buffers of the last ten confident frames, written at slot framesRecorded %
     * confirmationFrames.
     */
    private float[] previousFrequencies = new float[confirmationFrames], previousConfidences = new float[confirmationFrames];
    /**
     * noReadingFrameCount counts consecutive frames without a confirmed reading. It returns to 0
     * whenever a reading is confirmed.
     */
    private int framesRecorded = 0, noReadingFrameCount = 0;
    //region Instrument Characteristics.
    private float[] instrumentCharacteristics;
    /**
     * Set by normalizeFrequency when it had to move the reading by at least one octave.
     */
    private boolean frequencyChanged;
    //endregion

    private int selectedNoteIndex = -1;
    private final int MAX_ENTRIES = 30;
    private int MIN_HEIGHT = 1777;
    private final int RIGHT = 1;
    private final int LEFT = 2;
    int viewFlipperHeight = 0;
    /**
     * Reloaded from preferences in onResume. When true, the audio thread selects the nearest
     * tuning note on its own.
     */
    private boolean isAutoMode = true;
    boolean tuned = false;
    /**
     * Registered in initScreen for the two actions in makeIntentFilter. Only a finished server
     * sync whose status is SYNC_WITH_SERVER_DONE has an effect: it asks BillingService to query
     * all products.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {

            } else if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_DONE) {
                    BillingService.getInstance().queryingAllProducts();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chromatic_activity_tuner_main);
        points = new ArrayList<>();
        // Stores this instance in App.mainActivity.
        App.mainActivity = this;

        // Update the count of use of the manual tuner for the user
        if (!App.MANUAL_TUNER_USED) {
            // Once the flag is set, later onCreate calls do not count another use.
            SharedPreferencesManager.updateManualTunerCount();
            App.MANUAL_TUNER_USED = true;
        }

        // Create a manual tuner instrument (if not exist)
        createManualTunerInstrument();

        // Initialize the ui
        dbHelper = DatabaseHelper.getInstance(this);
        // initScreen reads the instrument row that createManualTunerInstrument just ensured, so
        // this order matters. It also registers the receiver and finds every view that the
        // listeners below use.
        initScreen();

        // initManualTunerView, reached through initScreen, normally starts the audio thread
        // already. This branch starts one only if it did not, for example when the tuning has no
        // notes and that method returned early.
        if (audioThread == null) {
           //test if we've gotten permission to record audio
            if (PermissionsManager.checkAudioPermission()) {
                checkAudioPermission(true);
            }
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TunerActivity.this, SettingActivity.class);
                startActivity(i);
            }
        });


        // Checked means the chromatic view. isManualTuner flips first, because the audio thread
        // and the Timer read it to choose between chart points and disk animation.
        tunerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isManualTuner = !isChecked;
                // Starts audio when no thread exists yet. checkAudioPermission requests the
                // permission instead when it is missing.
                if (audioThread == null){
                    checkAudioPermission(true);
                }
                if (isChecked) {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_CHROMATIC_VIEW_PRESSED, null);
                    // Swapping the array changes how the audio thread's next frame weighs the
                    // model bins. The chromatic array only slopes toward low bins, while the
                    // instrument array also favours the tuning's notes.
                    activation_multiplier = activation_multiplier_chromatic_tuner;
                    // Clears the chart so stale instrument-view readings are gone by the time that
                    // view returns.
                    chart.clearPoints();
                    viewPager.setCurrentItem(1);
                } else {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_INSTRUMENT_VIEW_PRESSED, null);
                    activation_multiplier = activation_multiplier_manual_tuner;
                    viewPager.setCurrentItem(0);
                }
                refreshSwitchUI();
            }
        });

        connectYourRoadieBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_CONNECT_PRESSED, null);

                Intent i = new Intent(TunerActivity.this, SelectRoadieActivity.class);
                startActivity(i);
            }
        });
        // Logs an app event.
        AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
        // Logs a Tuner-Open app event on every onCreate, including recreations.
        logger.logEvent("Tuner-Open");
    }

    private void initScreen() {

        // Set receivers
        final IntentFilter intentFilter = makeIntentFilter();
        // Registers mReceiver for the actions built by makeIntentFilter.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, intentFilter);

        // Screen size in pixels from the default display. screenWidth later places the chromatic
        // circles, disks and labels.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        connectYourRoadieLayout = findViewById(R.id.connect_your_roadie_layout);
        connectYourRoadieBtn = (TextView) connectYourRoadieLayout.findViewById(R.id.connect_btn);
        settingsBtn = (ImageView) findViewById(R.id.settings_button);
        backBtn = (ImageView) findViewById(R.id.back_button);
        tunerSwitch = (Switch) findViewById(R.id.views_switch);
        // When this activity is the root of its task there is no earlier screen, so the back
        // button is hidden.
        if (isTaskRoot()) {
            backBtn.setVisibility(View.GONE);
        }

        // The connect prompt stays visible only for a signed-in user with a non-empty ID and no
        // stored entries from getRoadies. No user, an empty ID, or any stored entry hides it.
        if (App.user == null || App.user.getUserID().equals("") || com.branotor.roadie.database.DatabaseHelper.getInstance().getRoadies(App.user.getUserID()).size() > 0) {
            connectYourRoadieLayout.setVisibility(View.GONE);
        }

        // Views Switch
        instrumentViewTxt = (TextView) findViewById(R.id.instrument_view_txt);
        chromaticViewTxt = (TextView) findViewById(R.id.chromatic_view_txt);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // Swiping is off, so only the switch changes pages. Page 0 is the instrument view and page
        // 1 the chromatic view.
        viewPager.setSwipingEnabled(false);
        initManualTunerView();
        // initChromaticTunerView places its circles and disks from screenWidth, so the screen size
        // above must already be read.
        initChromaticTunerView();
    }

    //region Initialize views logic
    void initManualTunerView() {
        View manualTunerView = viewPagerAdapter.getManualTunerView();
        viewFlipper = (ViewFlipper) manualTunerView.findViewById(R.id.view_flipper);

        mPlayer = MediaPlayer.create(this, R.raw.roadie_beep);

        // Passes the signed-in user's ID to the database helper before the instrument is read
        // below.
        if (App.user != null && !App.user.getUserID().equals("")) {
            com.branotor.roadie.database.DatabaseHelper.getInstance().updateManualTunerUserId(App.user.getUserID());
        }

        freeMemory();
        tuningBtn = (Button) manualTunerView.findViewById(R.id.tuning_btn);
        editTuning = (ImageView) manualTunerView.findViewById(R.id.edit_tuning);
        pixelGrid = (PixelGridView) manualTunerView.findViewById(R.id.pixelGridView);
        frameLayout = (FrameLayout) manualTunerView.findViewById(R.id.frame_layout);

        chart = (CustomChart) manualTunerView.findViewById(R.id.chart);
        sepLine = manualTunerView.findViewById(R.id.sep_line);

        Instrument instrument = com.branotor.roadie.database.DatabaseHelper.getInstance().getManualTunerInstrument();
        tuning = instrument.getTuning();
        // A tuning without an ID falls back to tuning "1", the same tuning
        // createManualTunerInstrument gives a new instrument.
        if (tuning.getTuningID() == null) {
            tuning = com.branotor.roadie.database.DatabaseHelper.getInstance().getTuning("1");
        }
        String name = tuning.getName();
        // Built-in tunings hide the edit icon, so only user tunings can be opened in
        // CustomTuningActivity from here.
        if (tuning.isBuiltIn()) {
            editTuning.setVisibility(View.GONE);
        }
        tuningBtn.setText(tuning.getFamily().getName() + " - " + name);

        View requiredView = null;
        guitarImgName = "guitar_6";
        // The first matching branch wins. Custom types use a plain grid instead of the flipper,
        // and this method never assigns gridView1, gridView2 or guitarImg for them. Each other
        // branch shows one flipper page with a fixed child index and names a drawable. ukulele and
        // mandolin match by family alone; the rest match by family and string count.
        if (isCustomType()) {
            customGridViewLayout = (RelativeLayout) manualTunerView.findViewById(R.id.custom_type_grid_layout);
            customGridView = (GridView) manualTunerView.findViewById(R.id.custom_type_grid);
            viewFlipper.setVisibility(View.GONE);
            customGridViewLayout.setVisibility(View.VISIBLE);
        } else if (banjo6()) {
            viewFlipper.setDisplayedChild(5);
            requiredView = viewFlipper.getChildAt(5);
            guitarImgName = "banjo_6";
        } else if (banjo5()) {
            viewFlipper.setDisplayedChild(1);
            requiredView = viewFlipper.getChildAt(1);
            note3 = requiredView.findViewById(R.id.note3);
            note3Txt = (TextView) note3.findViewById(R.id.note_txt);
            guitarImgName = "banjo_5";
        } else if (banjo4()) {
            viewFlipper.setDisplayedChild(2);
            requiredView = viewFlipper.getChildAt(2);
            guitarImgName = "banjo_5";
        } else if (ukulele()) {
            viewFlipper.setDisplayedChild(3);
            requiredView = viewFlipper.getChildAt(3);
            guitarImgName = "ukulele_4";
        } else if (mandolin()) {
            viewFlipper.setDisplayedChild(4);
            requiredView = viewFlipper.getChildAt(4);
            guitarImgName = "mandoline_8";
        } else if (guitar6()) {
            viewFlipper.setDisplayedChild(0);
            requiredView = viewFlipper.getChildAt(0);
            guitarImgName = "guitar_6";
        } else if (guitar7()) {
            viewFlipper.setDisplayedChild(6);
            requiredView = viewFlipper.getChildAt(6);
            guitarImgName = "guitar_7";
        } else if (guitar12()) {
            viewFlipper.setDisplayedChild(7);
            requiredView = viewFlipper.getChildAt(7);
            guitarImgName = "guitar_12";
        }

        if (!isCustomType()) {
            gridView1 = (GridView) requiredView.findViewById(R.id.gridView1);
            gridView2 = (GridView) requiredView.findViewById(R.id.gridView2);
            guitarImg = (ImageView) requiredView.findViewById(R.id.guitar_img);
            // Looks the drawable up by name at run time, so guitarImgName must equal a drawable
            // resource name. getIdentifier returns 0 when nothing matches.
            int id = getResources().getIdentifier(guitarImgName, "drawable", getPackageName());
            guitarImg.setImageResource(id);
        }

        // Must run before setGuitarDimensions, which sizes the pegs from the viewFlipperHeight set
        // here.
        setChartHeight();

        tunedTxt = (TextView) manualTunerView.findViewById(R.id.tuned_txt);
        chart.setTunedTxt(tunedTxt);
        chart.invalidate();

        markerImg = manualTunerView.findViewById(R.id.marker_img);
        chart.setMarkerImg(markerImg);

        dbHelper = DatabaseHelper.getInstance(this);
        // Notes come from the newer database helper in the order it returns them. Later code
        // treats index 0 as the first peg and as the lowest note.
        notes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuning.getTuningID());
        notesTuned = new ArrayList<>();
        notesTxt1 = new ArrayList<>();
        notesTxt2 = new ArrayList<>();
        // Resets the shared tuned count together with the fresh per-note flags for this tuning.
        notesTunedCount = 0;

        // With no notes the method stops here. No peg labels, weights, listeners or Timer are set
        // up, and this method starts no audio.
        if (notes.size() == 0) {
            return;
        }

        setGuitarDimensions();

        // Builds one label per note from its name, octave and accidental. A note whose
        // notesMapping entry is "E", with octave 2 and no alteration, gives "E2". Alteration −1
        // appends the flat string and 1 the sharp string.
        for (int i = 0; i < notes.size(); i++) {

            notesTuned.add(false);
            String str = App.notesMapping.get(notes.get(i).getIndex());
            String alteration = "";
            if (notes.get(i).getAlteration() == -1) {
                alteration = getResources().getString(R.string.r2_b);
            } else if (notes.get(i).getAlteration() == 1) {
                alteration = getResources().getString(R.string.r2_sharp);
            }
            // Split rule: with an even count the first half goes to column 1 (6 notes: indices
            // 0–2). With an odd count the first half plus the middle note goes there (5 notes:
            // indices 0–2). The remaining notes go to column 2, and bass4 and custom types put
            // every note in column 1.
            if (bass4() || isCustomType()) {
                notesTxt1.add(str + notes.get(i).getOctave() + alteration);
            } else if ((notes.size() % 2 == 0 && i < (notes.size() / 2))
                    || (notes.size() % 2 != 0 && i <= (notes.size() / 2))) {
                notesTxt1.add(str + notes.get(i).getOctave() + alteration);
            } else {
                notesTxt2.add(str + notes.get(i).getOctave() + alteration);
            }
        }
        if (notesTxt1.size() > 0 && !isCustomType()) {
            // Reversing column 1 makes gridView1 position p show note ceil(size/2) − p − 1, the
            // mapping the tap handlers and adapters depend on. For 6 notes, positions 0, 1 and 2
            // show notes 2, 1 and 0.
            Collections.reverse(notesTxt1);
        }
        // The first note is the initial target until a tap or auto mode changes it.
        freq = (float) HelperMethods.calculateFreq(notes.get(0).getAlteration(), notes.get(0).getOctave(), notes.get(0).getIndex(), notes.get(0).getCents());
        chart.setFrequency(freq);
        // Needs notesTxt1 already filled, because the banjo5 case labels note3Txt from it.
        initSelectedNote();

        // Starts a new audio thread on every call of this method, including the rebuild from
        // onActivityResult.
        checkAudioPermission(true);

        ViewTreeObserver vto = viewFlipper.getViewTreeObserver();
        // Runs once after the next layout pass and then removes itself. It replaces the height
        // estimate from setChartHeight with the flipper's measured height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewFlipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                viewFlipper.getMeasuredWidth();
                viewFlipperHeight = viewFlipper.getMeasuredHeight();
            }
        });

        generateMultipliers();
        // generateMultipliers allocates new arrays, so activation_multiplier must be re-pointed
        // afterwards, or the audio thread keeps weighing bins with the old tuning. This line
        // always selects the instrument-view set.
        activation_multiplier = activation_multiplier_manual_tuner;
        // Range for normalizeFrequency, computed from the first and last notes of this tuning.
        instrumentCharacteristics = getInstrumentCharacteristics();

        if (!isCustomType()) {
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps a column 1 position back to its notes index through the reversed order.
                    // With 6 notes, position 0 gives ceil(3) − 0 − 1 = 2.
                    int selectedIndex = (int) Math.ceil(notes.size() / 2.0) - position - 1;
                    freq = (float) HelperMethods.calculateFreq(notes.get(selectedIndex).getAlteration(), notes.get(selectedIndex).getOctave(), notes.get(selectedIndex).getIndex(),
                            notes.get(selectedIndex).getCents());
                    chart.setFrequency(freq);
                    currentNotesIndex = selectedIndex;

                    // Tapping a peg clears its tuned flag, so that note can be tuned and counted
                    // again.
                    notesTuned.set(selectedIndex, false);
                    // Column 1 stores the position rather than the notes index, because adapter1
                    // compares positions.
                    selectedNoteIndex = position;
                    refreshGridView();
                    sendNoteClickedAmplitudeEvent(notesTxt1.get(position));
                    // Passing false only requests the permission when it is missing; no second
                    // audio thread is started.
                    checkAudioPermission(false);
                }
            });

            gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Column 2 positions follow notes order after the first ceil(size/2) notes.
                    // With 6 notes, position 1 is index 4.
                    int selectedIndex = (int) Math.ceil(notes.size() / 2.0) + position;
                    freq = (float) HelperMethods.calculateFreq(notes.get(selectedIndex).getAlteration(), notes.get(selectedIndex).getOctave(), notes.get(selectedIndex).getIndex(),
                            notes.get(selectedIndex).getCents());
                    chart.setFrequency(freq);
                    notesTuned.set(selectedIndex, false);
                    currentNotesIndex = selectedIndex;

                    // Column 2 stores the notes index. adapter2 subtracts ceil(size/2) to get its
                    // own position back.
                    selectedNoteIndex = selectedIndex;
                    refreshGridView();
                    sendNoteClickedAmplitudeEvent(notesTxt2.get(position));
                    checkAudioPermission(false);
                }
            });

            if (banjo5()) {
                // For banjo5, note 0 sits on the separate note3 peg. Selecting it stores 2, the
                // column 1 position that note 0 occupies and that adapter1 hides.
                note3Txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        note3Txt.setBackground(getResources().getDrawable(R.drawable.peg_selected_left));
                        note3Txt.setTextColor(getResources().getColor(R.color.r2_white));
                        freq = (float) HelperMethods.calculateFreq(notes.get(0).getAlteration(), notes.get(0).getOctave(), notes.get(0).getIndex(),
                                notes.get(0).getCents());
                        chart.setFrequency(freq);
                        selectedNoteIndex = 2;
                        notesTuned.set(0, false);
                        currentNotesIndex = 0;

                        refreshGridView();
                        sendNoteClickedAmplitudeEvent(note3Txt.getText().toString());
                        checkAudioPermission(false);
                    }
                });
            }
        } else {
            // Custom grid positions equal notes indices, because column 1 is not reversed for
            // custom types.
            customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    freq = (float) HelperMethods.calculateFreq(notes.get(position).getAlteration(), notes.get(position).getOctave(), notes.get(position).getIndex(),
                            notes.get(position).getCents());
                    chart.setFrequency(freq);
                    selectedNoteIndex = position;
                    notesTuned.set(position, false);
                    currentNotesIndex = position;
                    refreshGridView();
                    sendNoteClickedAmplitudeEvent(notesTxt1.get(position));
                    checkAudioPermission(false);
                }
            });
        }

        tuningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_CHANGE_TUNING_PRESSED, null);

                Intent i = new Intent(TunerActivity.this, MyTuningsActivity.class);
                startActivity(i);
            }
        });
        editTuning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TunerActivity.this, com.branotor.roadie.roadie2.activities.CustomTuningActivity.class);
                // Hands the editor the tuning's family, name, string count, ID and built-in flag.
                // The request code is the same key that onActivityResult compares against the
                // result code.
                i.putExtra("typeFamilyID", instrument.getTuning().getFamily().getFamilyID());
                i.putExtra("typeFamilyName", instrument.getTuning().getFamily().getName());
                i.putExtra("tuningName", instrument.getTuning().getName());
                i.putExtra("stringsCount", instrument.getTuning().getNotesCount());
                i.putExtra("tuningID", instrument.getTuning().getTuningID());
                i.putExtra("isBuiltin", instrument.getTuning().isBuiltIn());
                i.putExtra("type", com.branotor.roadie.roadie2.activities.CustomTuningActivity.ActivityType.Instrument.name());
                startActivityForResult(i, Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        startTimeThread();
        // Besides drawing the pegs, refreshGridView also sets the chart's ±10% window around freq.
        refreshGridView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the instrument view when the editor returns this result code. The rebuild
        // re-reads the instrument, its notes and the model weights, and restarts audio and the
        // Timer.
        if(resultCode == Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE) {
            initManualTunerView();
        }
    }

    /**
     * Sets up the chromatic page once: twelve note labels, five rings centred on the screen, and
     * three disks one screen width apart. It also creates UIHandler, which animates all of them on
     * each reading.
     */
    void initChromaticTunerView() {
        View chromaticTunerView = viewPagerAdapter.getChromaticTunerView();
        HorizontalScrollView notesScrollView = (HorizontalScrollView) chromaticTunerView.findViewById(R.id.notesScrollView);
        notesScrollView.setHorizontalScrollBarEnabled(false);
        // Consuming every touch stops the user from scrolling the label strip. The labels move
        // only through the animations in UIHandler.
        notesScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        TextView a_tv = (TextView) chromaticTunerView.findViewById(R.id.a_tv);
        String a = "A";//Always set the A note as default
        // Labels pass through the user's notation setting. A starts red as the default current
        // note.
        a_tv.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), a));
        a_tv.setTextColor(getResources().getColor(R.color.r2_red));
        noteLabels.add(a_tv);
        TextView a_sharp_tv = (TextView) chromaticTunerView.findViewById(R.id.aSharp_tv);
        // Sharp labels start from their layout text. setDifferentSizeTexts converts the letter to
        // the notation and shrinks the accidental to half size.
        a_sharp_tv.setText(setDifferentSizeTexts(Helper_Methods.stringName_Notation(dbHelper.getNotation(), a_sharp_tv.getText().toString())));
        noteLabels.add(a_sharp_tv);
        TextView b = (TextView) chromaticTunerView.findViewById(R.id.b_tv);
        b.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "B"));
        noteLabels.add(b);
        TextView c = (TextView) chromaticTunerView.findViewById(R.id.c_tv);
        c.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "C"));
        noteLabels.add(c);
        TextView c_sharp = (TextView) chromaticTunerView.findViewById(R.id.cSharp_tv);
        c_sharp.setText(setDifferentSizeTexts(Helper_Methods.stringName_Notation(dbHelper.getNotation(), c_sharp.getText().toString())));
        noteLabels.add(c_sharp);
        TextView d = (TextView) chromaticTunerView.findViewById(R.id.d_tv);
        d.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "D"));
        noteLabels.add(d);
        TextView d_sharp = (TextView) chromaticTunerView.findViewById(R.id.dSharp_tv);
        d_sharp.setText(setDifferentSizeTexts(Helper_Methods.stringName_Notation(dbHelper.getNotation(), d_sharp.getText().toString())));
        noteLabels.add(d_sharp);
        TextView e = (TextView) chromaticTunerView.findViewById(R.id.e_tv);
        e.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "E"));
        noteLabels.add(e);
        TextView f = (TextView) chromaticTunerView.findViewById(R.id.f_tv);
        f.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "F"));
        noteLabels.add(f);
        TextView f_sharp = (TextView) chromaticTunerView.findViewById(R.id.fSharp_tv);
        f_sharp.setText(setDifferentSizeTexts(Helper_Methods.stringName_Notation(dbHelper.getNotation(), f_sharp.getText().toString())));
        noteLabels.add(f_sharp);
        TextView g = (TextView) chromaticTunerView.findViewById(R.id.g_tv);
        g.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), "G"));
        noteLabels.add(g);
        TextView g_sharp = (TextView) chromaticTunerView.findViewById(R.id.gSharp_tv);
        g_sharp.setText(setDifferentSizeTexts(Helper_Methods.stringName_Notation(dbHelper.getNotation(), g_sharp.getText().toString())));
        noteLabels.add(g_sharp);
        // Under the SOLFEGE notation, the A, A# and G# labels take the _european size dimensions
        // instead.
        if (dbHelper.getNotation().equals("SOLFEGE")) {
            a_tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_A_european));
            a_sharp_tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_european));
            g_sharp.setTextSize(getResources().getDimensionPixelSize(R.dimen.manual_tuner_keys_size_european));
        }

        circ1 = (DrawCircle) chromaticTunerView.findViewById(R.id.circ1);
        circ1.setX(screenWidth / 2);
        circ1.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ1_radius));

        circ2 = (DrawCircle) chromaticTunerView.findViewById(R.id.circ2);
        circ2.setX(screenWidth / 2);
        circ2.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ2_radius));

        circ3 = (DrawCircle) chromaticTunerView.findViewById(R.id.circ3);
        circ3.setX(screenWidth / 2);
        circ3.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ3_radius));

        circ4 = (DrawCircle) chromaticTunerView.findViewById(R.id.circ4);
        circ4.setX(screenWidth / 2);
        circ4.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ4_radius));

        circ5 = (DrawCircle) chromaticTunerView.findViewById(R.id.circ5);
        circ5.setX(screenWidth / 2);
        circ5.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius));

        disk1 = (DrawDisk) chromaticTunerView.findViewById(R.id.disk1);
        // disk1 starts one screen width left of disk2 and disk3 one width to the right. Both stay
        // hidden until the pitch settles near the middle.
        disk1.setX(screenWidth / 2);
        disk1.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk1.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk1_radius));
        disk1.setVisibility(View.INVISIBLE);
        disk1.setX(disk1.getX() - screenWidth);
        disk1.setAlpha((float) 0.5);

        disk2 = (DrawDisk) chromaticTunerView.findViewById(R.id.disk2);
        disk2.setX(screenWidth / 2);
        disk2.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk2.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_radius));
        disk2.setAlpha((float) 0.5);

        disk3 = (DrawDisk) chromaticTunerView.findViewById(R.id.disk3);
        disk3.setX(screenWidth / 2);
        disk3.setY(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk2_y));
        disk3.setRadius(getResources().getDimensionPixelSize(R.dimen.manual_tuner_disk3_radius));
        disk3.setVisibility(View.INVISIBLE);
        disk3.setX(disk3.getX() + screenWidth);
        disk3.setAlpha((float) 0.5);

        // The default Handler constructor binds to the looper of the creating thread, here the UI
        // thread, so every animation below runs there.
        UIHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MOVE_DISKS_MSG:
                        // Snap tolerance is 2% of a semitone step in Hz: target × 0.02 × (2^(1/12)
                        // − 1). That is about 0.52 Hz at 440 Hz.
                        if (Math.abs(currentFrequency - currentNoteCorrectFrequency) < (currentNoteCorrectFrequency * 2 / 100) * (Math.pow(2, 1f / 12) - 1)) {
                            currentPosition = screenWidth / 2;
                        } else
                            currentPosition = (float) (screenWidth * (0.5 + floatLinearDifference - n));
                        float min_r = getResources().getDimensionPixelSize(R.dimen.manual_tuner_min_disk_r);
                        float max_r = getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_disk_r);
                        int correctX = screenWidth / 2;
                        ArrayList<Animator> animations2 = new ArrayList<>();

                        float max_font_size, min_font_size;
                        int min_font_range;
                        if (dbHelper.getNotation().equals("SOLFEGE")) {
                            max_font_size = getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_font_size_european);
                            min_font_range = getResources().getDimensionPixelSize(R.dimen.MAX_LABEL_FONT_SIZE_P_EUROPEAN);
                        } else {
                            max_font_size = getResources().getDimensionPixelSize(R.dimen.manual_tuner_max_font_size);
                            min_font_range = getResources().getDimensionPixelSize(R.dimen.MAX_LABEL_FONT_SIZE_P);
                        }
                        // Labels shrink from min_font_size by their semitone distance from the
                        // live pitch. The Math.max below keeps them at max_font_size or above.
                        min_font_size = min_font_range;
                        for (int i = 0; i < noteLabels.size(); i++) {
                            final TextView currentNoteTV = noteLabels.get(i);
                            float ffloatLinDiff = floatLinearDifference - n;
                            // A label two semitones away loses 2 × 125 / 42 ≈ 5.95 times the
                            // manual_tuner_min_font_size dimension before the floor applies.
                            float newSize = Math.max(max_font_size, min_font_size - Math.abs(ffloatLinDiff - i + currentNoteNumber) * 125 / 42 * getResources().getDimensionPixelSize(R.dimen.manual_tuner_min_font_size));
                            // Labels are 0.35 × width apart per semitone, centred on the current
                            // note and shifted by the cents offset. At width 1000, a label one
                            // semitone above an in-tune note lands at 500 × (1 + 0.7) = 850 px.
                            float moveTo = (float) (0.5 * screenWidth * (1 + (i - currentNoteNumber + n - floatLinearDifference) * 0.7f));
                            // Wraps the twelve labels into a ring. One past 9.5 steps to the right
                            // moves 12 steps (4.2 widths) left, and one past 8.5 steps to the left
                            // moves 12 right. With A current, G# at 11 steps lands at 0.15 ×
                            // width, one step left of centre.
                            if (moveTo > 0.5 * screenWidth * (1 + 9.50 * 0.70f))
                                moveTo -= 0.5 * screenWidth * 0.70f * 12;
                            if (moveTo < 0.5 * screenWidth * (1 - 8.50 * 0.70f))
                                moveTo += 0.5 * screenWidth * 0.70f * 12;
                            // Only the current note's label turns red; every other label is reset
                            // to white first.
                            if (i == currentNoteNumber) {
                                for (TextView textView : noteLabels) {
                                    textView.setTextColor(getResources().getColor(R.color.white));
                                }
                                currentNoteTV.setTextColor(getResources().getColor(R.color.red));
                            }
                            // The textSize property animates through TextView.setTextSize(float),
                            // which takes sp, so both ends are converted from pixels with
                            // pixelsToSp.
                            ObjectAnimator sizeRate = ObjectAnimator.ofFloat(currentNoteTV, "textSize", pixelsToSp(getApplicationContext(), currentNoteTV.getTextSize()), pixelsToSp(getApplicationContext(), newSize));
                            sizeRate.setDuration(100);
                            sizeRate.start();
                            float valueToMoveX = moveTo;
                            sizeRate.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The horizontal move starts after the 100 ms size change, so
                                    // getWidth reflects the new size when the label is centred on
                                    // moveTo.
                                    ObjectAnimator moveFrom = ObjectAnimator.ofFloat(currentNoteTV, "x", valueToMoveX - (currentNoteTV.getWidth() / 2));
                                    moveFrom.setDuration(200);
                                    moveFrom.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }

                        // disk2.getX() + width/2 is the middle disk's screen position. When the
                        // target lies more than 80% of the width to its left, the left disk
                        // becomes the middle and the middle becomes the right. The old right disk
                        // is hidden and reused as the left, so no visible disk crosses the screen.
                        if ((disk2.getX() + screenWidth / 2) - currentPosition > screenWidth * 0.80) {//From right to left
                            DrawDisk temp = disk3;
                            disk3 = disk2;
                            disk2 = disk1;
                            disk1 = temp;
                            disk1.setVisibility(View.INVISIBLE);
                            isSwipingDone = false;
                        } else if (currentPosition - (disk2.getX() + screenWidth / 2) > screenWidth * 0.80) {//From left to right
                            DrawDisk temp = disk1;
                            disk1 = disk2;
                            disk2 = disk3;
                            disk3 = temp;
                            disk3.setVisibility(View.INVISIBLE);
                            isSwipingDone = false;
                        } else {
                            // The outer disks reappear only when no swap has happened in the last
                            // second.
                            if (isSwipingDone) {
                                disk1.setVisibility(View.VISIBLE);
                                disk3.setVisibility(View.VISIBLE);
                            }
                        }
                        if (!isSwipingDone) {
                            // Each swap posts its own reset, and one second later isSwipingDone is
                            // true again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isSwipingDone = true;
                                }
                            }, 1000);
                        }


                        // The middle disk's radius falls linearly from max_r at the centre to
                        // min_r at either edge. A quarter width off centre gives max_r − (max_r −
                        // min_r) × 0.5.
                        float rdisk = max_r - (max_r - min_r) * Math.abs(currentPosition - correctX) / correctX;
                        // Disk x values are relative to the centre, so x 0 puts disk2 on the
                        // target. The outer disks stay one width to each side of it.
                        ObjectAnimator moveMiddleDisk = ObjectAnimator.ofFloat(disk2, "x", currentPosition - correctX);
                        animations2.add(moveMiddleDisk);

                        ObjectAnimator disk2RadiusAnim = ObjectAnimator.ofFloat(disk2, "radius", rdisk);
                        animations2.add(disk2RadiusAnim);

                        ObjectAnimator moveLeftDisk = ObjectAnimator.ofFloat(disk1, "x", currentPosition - correctX - screenWidth);
                        animations2.add(moveLeftDisk);

                        ObjectAnimator moveRightDisk = ObjectAnimator.ofFloat(disk3, "x", currentPosition - correctX + screenWidth);
                        animations2.add(moveRightDisk);

                        ObjectAnimator[] animationsArr2 = new ObjectAnimator[animations2.size()];
                        animationsArr2 = animations2.toArray(animationsArr2);
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.playTogether(animationsArr2);
                        animatorSet2.setDuration(sleepForMilliSeconds);
                        animatorSet2.start();


                        //RedCircle
                        int acc = Math.abs(currentFrequency - currentNoteCorrectFrequency) < (currentNoteCorrectFrequency * 6 / 100) * (Math.pow(2, 1f / 12) - 1) ? 1 : 0;
                        if (acc == 1) {
                            stable_hit_counter += 1;
                        } else stable_hit_counter = 0;


                        // Consecutive hits reveal the rings one at a time. Counts above 3 match no
                        // branch, so the rings stay until a miss resets the count to 0 and the
                        // else branches hide them all.
                        if (stable_hit_counter == 1) {
                            circ2.setVisibility(View.VISIBLE);
                            circ2.setAlpha((float) 0.0);
                            ObjectAnimator disk2Anim = ObjectAnimator.ofFloat(circ2, "alpha", 1);
                            disk2Anim.setDuration(256);
                            disk2Anim.start();
                        } else if (stable_hit_counter < 1) {
                            circ2.setVisibility(View.INVISIBLE);
                            circ3.setVisibility(View.INVISIBLE);
                        }
                        if (stable_hit_counter == 2) {
                            circ3.setAlpha((float) 0.20);
                            circ3.setVisibility(View.VISIBLE);
                            ObjectAnimator disk3Anim = ObjectAnimator.ofFloat(circ3, "alpha", 0.80f);
                            disk3Anim.setDuration(256);
                            disk3Anim.start();
                        } else if (stable_hit_counter < 2) {
                            circ3.setVisibility(View.INVISIBLE);
                            circ4.setVisibility(View.INVISIBLE);
                        }
                        if (stable_hit_counter == 3) {
                            circ4.setAlpha((float) 0.20);
                            circ4.setVisibility(View.VISIBLE);

                            ObjectAnimator disk4Anim = ObjectAnimator.ofFloat(circ4, "alpha", 0.60f);
                            disk4Anim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // After circ4 fades in, circ5 grows from its base radius to
                                    // its expanded radius while fading to 0. The label of the
                                    // current note is then saved in currentNoteLabel.
                                    ArrayList<Animator> animations2 = new ArrayList<>();

                                    circ5.setAlpha(0.6f);
                                    circ5.setVisibility(View.VISIBLE);
                                    ObjectAnimator disk5Anim = ObjectAnimator.ofFloat(circ5, "radius", getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius), getResources().getDimensionPixelSize(R.dimen.manual_tuner_circ5_radius_expanded));
                                    animations2.add(disk5Anim);

                                    ObjectAnimator disk4AnimDisp = ObjectAnimator.ofFloat(circ5, "alpha", 0.0f);
                                    animations2.add(disk4AnimDisp);


                                    //Perform Animations
                                    ObjectAnimator[] animationsArr2 = new ObjectAnimator[animations2.size()];
                                    animationsArr2 = animations2.toArray(animationsArr2);
                                    AnimatorSet animatorSet3 = new AnimatorSet();
                                    animatorSet3.playTogether(animationsArr2);
                                    animatorSet3.start();
                                    currentNoteLabel = noteLabels.get((int) currentNoteNumber).getText().toString();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            disk4Anim.setDuration(256);
                            disk4Anim.start();
                        } else if (stable_hit_counter < 3) {
                            circ4.setVisibility(View.INVISIBLE);
                            circ5.setVisibility(View.INVISIBLE);
                        }

                        break;
                    case FADE_OUT_DISKS_MSG:
                        // With no reading the disks only dim to 0.6 over 300 ms.
                        // refreshChromaticTunerUI restores alpha 1 on the next reading.
                        ArrayList<Animator> animations = new ArrayList<>();

                        ObjectAnimator disk1Anim = ObjectAnimator.ofFloat(disk1, "alpha", 0.6f);
                        animations.add(disk1Anim);

                        ObjectAnimator disk2Anim = ObjectAnimator.ofFloat(disk2, "alpha", 0.6f);
                        animations.add(disk2Anim);

                        ObjectAnimator disk3Anim = ObjectAnimator.ofFloat(disk3, "alpha", 0.6f);
                        animations.add(disk3Anim);

                        ObjectAnimator[] animationsArr = new ObjectAnimator[animations.size()];
                        animationsArr = animations.toArray(animationsArr);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animationsArr);
                        animatorSet.setDuration(300);
                        animatorSet.start();
                        break;
                }
            }
        };
    }

    /**
     * Sets the first highlighted peg in grid terms. ceil(size/2) − 1 is the column 1 position of
     * note 0 after reversal (6 notes gives 2), custom types use position 0, and bass4 uses 3.
     * banjo5 labels note3Txt from column 1 position 2 and highlights it.
     */
    void initSelectedNote() {
        if (bass4()) {
            selectedNoteIndex = 3;
        } else if (banjo5()) {
            note3Txt.setText(notesTxt1.get(2));
            note3Txt.setBackground(getResources().getDrawable(R.drawable.peg_selected_left));
            selectedNoteIndex = 2;
        } else {
            if (!isCustomType())
                selectedNoteIndex = (int) (Math.ceil(notes.size() / 2.0)) - 1;
            else
                selectedNoteIndex = 0;
        }
    }

    /**
     * The window is freq ± 10%. freq 110 Hz gives 99 to 121 Hz and a freqChartWidth of 22.
     */
    private void updateChartMinMax() {
        Log.d("===============>", "updateChartMinMax");
        minFreq = freq - (freq * percentage);
        maxFreq = freq + (freq * percentage);
        freqChartWidth = (int) (maxFreq - minFreq);
        chart.setMinFrequency(minFreq);
        chart.setMaxFrequency(maxFreq);
    }
    //endregion

    private void refreshGridView() {
        // Both grids null means the custom layout, where gridView1 and gridView2 were never looked
        // up.
        if (gridView1 == null && gridView2 == null) {
            customTypeAdapter = new ArrayAdapter<String>(this, R.layout.chromatic_custom_type_note_item, R.id.note_txt, notesTxt1) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View v;
                    v = super.getView(position, convertView, parent);
                    TextView textView = (TextView) v.findViewById(R.id.note_txt);
                    textView.setText(notesTxt1.get(position));
                    // Being selected takes priority over being tuned. The selected note is drawn
                    // solid red, a tuned note gets a red border, and any other note a grey border.
                    if (position == selectedNoteIndex) {
                        textView.setTextColor(getResources().getColor(R.color.r2_white));
                        textView.setBackground(getResources().getDrawable(R.drawable.r2_red_circle_bg));
                    } else {
                        if (notesTuned.get(position)) {
                            textView.setBackground(getResources().getDrawable(R.drawable.chromatic_red_cirlce_border));
                            textView.setTextColor(getResources().getColor(R.color.r2_custom_red1));
                        } else if (!notesTuned.get(position)) {
                            textView.setTextColor(getResources().getColor(R.color.manual_tuner_note_txt_color));
                            textView.setBackground(getResources().getDrawable(R.drawable.chromatic_gray_cirlce_border));
                        }
                    }
                    return v;
                }
            };
            customGridView.setAdapter(customTypeAdapter);
        } else {
            int rightSmallLayout;
            int leftSmallLayout;
            // Peg layouts by string count: more than 8 strings use the small items, 7 or 8 the
            // medium items, and 6 or fewer the regular items.
            if (tuning.getNotesCount() > 8) {
                rightSmallLayout = R.layout.chromatic_note_item_small_right;
                leftSmallLayout = R.layout.chromatic_note_item_small_left;
            } else if (tuning.getNotesCount() <= 8 && tuning.getNotesCount() > 6) {
                rightSmallLayout = R.layout.chromatic_note_item_medium_right;
                leftSmallLayout = R.layout.chromatic_note_item_medium_left;
            } else {
                rightSmallLayout = R.layout.chromatic_note_item_right;
                leftSmallLayout = R.layout.chromatic_note_item_left;
            }

            adapter1 = new ArrayAdapter<String>(this, rightSmallLayout, R.id.note_txt, notesTxt1) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View v;
                    v = super.getView(position, convertView, parent);
                    TextView textView = (TextView) v.findViewById(R.id.note_txt);
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.main_layout);
                    // Sizes from setGuitarDimensions apply only when both are non-zero. Zero means
                    // a large screen or a custom type, and the item keeps its layout size.
                    if (itemHeight != 0 && itemWidth != 0) {
                        ViewGroup.LayoutParams params = textView.getLayoutParams();
                        params.height = itemHeight;
                        params.width = itemWidth;
                        textView.setLayoutParams(params);
                    }
                    // banjo5 keeps note 0 out of the grid. Column 1 position 2 is hidden and
                    // note3Txt draws that note, sized 5 px smaller than the other pegs.
                    if (banjo5()) {
                        if (itemHeight != 0 && itemWidth != 0) {
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            params.height = itemHeight - 5;
                            params.width = itemWidth - 5;
                            note3Txt.setLayoutParams(params);
                        }

                        if (position == 0) {
                            layout.setPadding(0, 0, 20, 0);
                        }

                        // note3Txt shows note 0's tuned state only while another note is being
                        // tuned. The selected styling below wins when selectedNoteIndex is 2.
                        if (currentNotesIndex != 0) {
                            if (notesTuned.get(0)) {
                                note3Txt.setTextColor(getResources().getColor(R.color.r2_custom_red));
                                note3Txt.setBackground(getResources().getDrawable(R.drawable.peg_tuned_left));
                            } else {
                                note3Txt.setTextColor(getResources().getColor(R.color.manual_tuner_note_txt_color));
                                note3Txt.setBackground(getResources().getDrawable(R.drawable.peg_normal_left));
                            }
                        }
                        if (selectedNoteIndex == 2) {
                            note3Txt.setTextColor(getResources().getColor(R.color.r2_white));
                            note3Txt.setBackground(getResources().getDrawable(R.drawable.peg_selected_left));
                        }

                        if (position == 2) {
                            textView.setVisibility(View.GONE);
                        }
                        if (position == selectedNoteIndex) {
                            textView.setBackground(getResources().getDrawable(R.drawable.peg_selected_left));
                            textView.setTextColor(getResources().getColor(R.color.r2_white));
                        } else {
                            textView.setBackground(getResources().getDrawable(R.drawable.peg_normal_left));
                            textView.setTextColor(getResources().getColor(R.color.manual_tuner_note_txt_color));
                        }
                    } else {
                        // Column 1 passes type 2 to setPadding, which pads on the right.
                        setPadding(layout, 2, position);
                        // Converts the position back to its notes index to read the tuned flag.
                        // With 6 notes, position 1 is index 1.
                        int selectedNoteAdapter1Index = (int) Math.ceil(notes.size() / 2.0) - position - 1;
                        if (position == selectedNoteIndex) {
                            textView.setBackground(getResources().getDrawable(R.drawable.peg_selected_left));
                            textView.setTextColor(getResources().getColor(R.color.r2_white));
                        } else {
                            if (notesTuned.get(selectedNoteAdapter1Index)) {
                                textView.setBackground(getResources().getDrawable(R.drawable.peg_tuned_left));
                                textView.setTextColor(getResources().getColor(R.color.r2_custom_red1));
                            } else if (!notesTuned.get(selectedNoteAdapter1Index)) {
                                textView.setBackground(getResources().getDrawable(R.drawable.peg_normal_left));
                                textView.setTextColor(getResources().getColor(R.color.manual_tuner_note_txt_color));
                            }
                        }
                    }
                    return v;
                }
            };
            gridView1.setAdapter(adapter1);
            adapter2 = new ArrayAdapter<String>(this, leftSmallLayout, R.id.note_txt, notesTxt2) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    View v;
                    v = super.getView(position, convertView, parent);
                    TextView textView = (TextView) v.findViewById(R.id.note_txt);
                    if (itemHeight != 0 && itemWidth != 0) {
                        ViewGroup.LayoutParams params = textView.getLayoutParams();
                        params.height = itemHeight;
                        params.width = itemWidth;
                        textView.setLayoutParams(params);
                    }
                    // Turns selectedNoteIndex back into a column 2 position. Values that came from
                    // column 1 become negative and match no row.
                    int leftSelectedNoteIndex = selectedNoteIndex - (int) Math.ceil(notes.size() / 2.0);
                    LinearLayout layout = (LinearLayout) v.findViewById(R.id.main_layout);
                    setPadding(layout, 1, position);
                    // Column 2 position p is notes index ceil(size/2) + p. With 6 notes, position
                    // 0 is index 3.
                    int selectedNoteAdapter2Index = (int) Math.ceil(notes.size() / 2.0) + position;
                    if (position == leftSelectedNoteIndex) {
                        textView.setBackground(getResources().getDrawable(R.drawable.peg_selected_right));
                        textView.setTextColor(getResources().getColor(R.color.r2_white));
                    } else {
                        if (notesTuned.get(selectedNoteAdapter2Index)) {
                            textView.setBackground(getResources().getDrawable(R.drawable.peg_tuned_right));
                            textView.setTextColor(getResources().getColor(R.color.r2_custom_red1));
                        } else if (!notesTuned.get(selectedNoteAdapter2Index)) {
                            textView.setBackground(getResources().getDrawable(R.drawable.peg_normal_right));
                            textView.setTextColor(getResources().getColor(R.color.manual_tuner_note_txt_color));
                        }
                    }
                    return v;
                }
            };
            gridView2.setAdapter(adapter2);
        }
        // Runs on every refresh, so the chart follows freq after a tap or an automatic switch.
        updateChartMinMax();
    }

    //region Audio Processing code
    public void startAudioThread() {
        // Each call creates a new thread and a new AudioRecord. The loop reads blocks, estimates
        // pitch, confirms it, and writes frequency, frequencyFound and possibly the selected note.
        // It ends when releaseAudio clears audio or interrupts the thread.
        audioThread = new Thread() {
            @Override
            public void run() {
                // The power threshold from the older database helper configures AudioHandler,
                // which the fallback path uses.
                audioHandler.initializeAudioVariables(dbHelper.getPowerThreshold());
                // 16 kHz mono 16-bit audio with a 4096-byte internal buffer, which holds 2048
                // samples, twice the block read each pass.
                audio = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);
                // Without the permission the thread exits before recording starts.
                if (!PermissionsManager.checkAudioPermission())
                    return;

                audio.startRecording();
                Interpreter tfLite = null;
                try {
                    // Loads the model from assets through a memory map. If loading fails, tfLite
                    // stays null and every frame takes the AudioHandler path.
                    tfLite = new Interpreter(loadModelFile(TunerActivity.this, "crepe-model-tiny.tflite"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                framesRecorded = 0;
                frequency = 0;
                // Clears the frame history, so after a restart ten new confident frames are
                // needed. previousConfidences keeps old values, but it is only read after all ten
                // slots have been written again.
                previousFrequencies = new float[confirmationFrames];
                while (!isInterrupted() && audio != null) {
                    // releaseAudio may clear the field on the UI thread after the check above.
                    final AudioRecord record = audio;
                    if (record == null) {
                        break;
                    }
                    // Blocking read of one 1024-sample block into the shared buffer.
                    record.read(buffer, 0, buffer.length);
                    // The model path needs an API level above 21 and a loaded interpreter.
                    // Otherwise AudioHandler estimates the pitch.
                    if(Build.VERSION.SDK_INT > 21 && tfLite != null){
                        // The model takes the block scaled to zero mean and unit deviation, and
                        // returns one probability for each of 360 pitch bins.
                        float[] data = normalize(buffer);
                        float[][] y_out = new float[1][360];
                        tfLite.run(data, y_out);
                        // multiplier
                        float max = 0;
                        int maxCenti = 0;
                        // Picks the peak bin after weighting by activation_multiplier, so the
                        // tuning's notes (instrument view) or the lower bins (chromatic view) win
                        // close contests. The average below uses the raw probabilities.
                        for (int i = 0; i < 360; i++) {
                            float mult = y_out[0][i] * activation_multiplier[i];
                            if (mult > max) {
                                max = mult;
                                maxCenti = i;
                            }
                        }
                        // Averages the bins from peak − 6 to peak + 8 (15 bins, clipped to
                        // 0..359), weighted by their raw probabilities. A peak at 100 uses bins 94
                        // to 108.
                        int start_range = Math.max(0, maxCenti - 6);
                        int end_range = Math.min(360, maxCenti + 9);
                        double centSum = 0, probSum = 0;
                        for (int i = start_range; i < end_range; i++) {
                            float val = y_out[0][i];
                            centSum += i * val;
                            probSum += val;
                        }
                        double centExp = (centSum / probSum);
                        // Converts the fractional bin to cents above 10 Hz at 20 cents per bin,
                        // the inverse of getCREPECent, and then to Hz. Bin 0 gives about 31.7 Hz,
                        // bin 180 about 253.6 Hz and bin 359 about 2006 Hz.
                        centExp *= 20;
                        centExp += 1997.379408437619;
                        frequency = (float) (10 * Math.pow(2.0, (centExp / 1200.0)));
                        // Confidence is the raw peak probability, not the weighted one.
                        float confidence = y_out[0][maxCenti];
                        if (frequency > 0 && confidence > confidenceThreshold) {
                            // Only frames above 0.6 confidence enter the ring buffer.
                            // framesRecorded keeps growing, and the modulo wraps the slot.
                            previousFrequencies[framesRecorded % confirmationFrames] = frequency;
                            previousConfidences[framesRecorded % confirmationFrames] = confidence;
                            framesRecorded++;
                            // Check if we have recorded enough frames
                            if (framesRecorded >= confirmationFrames) {
                                // Sum up the cumulative confidence and calculate the weighted average frequency
                                float cumulativeConfidence = 0;
                                float weightedAverageFrequency = 0;
                                // A stored frame agrees if it is within 10% of the current frame,
                                // measured against the larger of the two. With the current frame
                                // at 110 Hz, a stored 100 Hz agrees (10/110 ≈ 0.091) and a stored
                                // 98 Hz does not (12/110 ≈ 0.109). The current frame always agrees
                                // with itself.
                                for (int i = 0; i < confirmationFrames; i++) {
                                    float freqDiff = Math.abs(previousFrequencies[i] - frequency);
                                    float avgFreq = Math.max(previousFrequencies[i], frequency);

                                    if (freqDiff / avgFreq < 0.1) {
                                        cumulativeConfidence += previousConfidences[i];
                                        weightedAverageFrequency += previousFrequencies[i] * previousConfidences[i];
                                    }
                                }

                                // If the cumulative confidence is less than the threshold, set the frequency to 0
                                if (cumulativeConfidence < confirmationFrames * cumulativeConfidenceThreshold) {
                                    // Reached when the agreeing frames sum to less than 4.0, for
                                    // example five frames at 0.7 give 3.5. Up to ten misses in a
                                    // row keep frequencyFound false. From the eleventh it is true
                                    // again, so the Timer passes on the zero reading and the disks
                                    // fade.
                                    noReadingFrameCount++;
                                    frequency = 0;
                                    if (noReadingFrameCount > confirmationFrames) {
                                        beep = false;
                                        frequencyFound = true;
                                    } else {
                                        frequencyFound = false;
                                    }
                                } else {
                                    // Otherwise, set the frequency to the weighted average frequency
                                    float averageFrequency = weightedAverageFrequency / cumulativeConfidence;

                                    if (isManualTuner) {
                                        // Normalize the frequency to a valid range for the instrument
                                        averageFrequency = normalizeFrequency(averageFrequency);
                                    }
                                    // In the chromatic view the average is used as is. In the
                                    // instrument view normalizeFrequency has already moved it by
                                    // whole octaves into the instrument's range.
                                    frequency = averageFrequency;

                                    // Indicate that the frequency has been found and reset the no reading counter
                                    frequencyFound = true;
                                    noReadingFrameCount = 0;
                                    // Check if we are in auto mode and manual tuner mode, in which case select and display the correct guide note
                                    if (isAutoMode && isManualTuner) {
                                        // Auto mode retargets the chart to the nearest tuning note
                                        // on every confirmed reading.
                                        getCorrectNote(averageFrequency);
                                    }
                                }
                            }
                        }else {
                            // If the confidence is low, set the frequency to 0 and stop displaying it
                            noReadingFrameCount++;
                            frequency = 0;
                            if (noReadingFrameCount > confirmationFrames) {
                                beep = false;
                                frequencyFound = true;
                            } else {
                                frequencyFound = false;
                            }
                        }
                    }else {
                        // Fallback path: AudioHandler processes the shared buffer and reports
                        // frequency and accuracy. There is no ten-frame confirmation and no octave
                        // folding.
                        audioHandler.enhanceAudio(buffer, dbHelper);
                        frequency = (float) audioHandler.getFrequency();
                        accuracy = audioHandler.getAccuracy();
                        // The fallback's reading goes on to the chromatic view and auto mode as the model's does.
                        frequencyFound = true;
                        if (frequency > 0 && isAutoMode && isManualTuner) {
                            getCorrectNote(frequency);
                        }
                    }
                    try {
                        // An interrupt during this sleep is caught, which clears the thread's
                        // interrupt flag. After releaseAudio it is therefore the null audio field
                        // that ends the loop.
                        Thread.sleep(sleepForMilliSeconds);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        audioThread.setName("AudioThread");
        audioThread.start();
    }

    /**
     * Adds one chart point per Timer tick with the latest shared frequency, including 0 when there
     * is no reading.
     */
    public void refreshManualTunerPoints(float frequency) {
        CustomPoint point = new CustomPoint();
        point.setFreq(frequency);
        chart.addPoint(point);
    }

    public void refreshChromaticTunerUI() {
        // When called from refreshUI this already runs on the UI thread, and runOnUiThread then
        // runs the body at once.
        runOnUiThread(new Runnable() {
            public void run() {
                if (frequency > 0) {
                    disk1.setAlpha(1.0f);
                    disk2.setAlpha(1.0f);
                    disk3.setAlpha(1.0f);
                    // Semitones from 440 Hz. For 82.41 Hz, 12 × log2(0.1873) ≈ −29.0, so n = −29
                    // and the correct frequency is 440 × 2^(−29/12) ≈ 82.41 Hz.
                    floatLinearDifference = log2(frequency) * 12;
                    n = Math.round(floatLinearDifference);
                    // Java's % keeps the sign of n, so a negative result is shifted up by 12 into
                    // 0..11. For −29 that gives −5 + 12 = 7, which is E in noteLabels.
                    currentNoteNumber = n % 12 < 0 ? (n % 12) + 12 : (n % 12);
                    currentNoteOctave = (n / 12) + 4;
                    currentFrequency = frequency;
                    currentAccuracy = accuracy;
                    currentNoteCorrectFrequency = (float) (440 * Math.pow(2, n / 12.0));
                    UIHandler.sendEmptyMessage(MOVE_DISKS_MSG);
                } else {
                    UIHandler.sendEmptyMessage(FADE_OUT_DISKS_MSG);
                }
            }
        });
    }

    /**
     * Returns log2(v / 440), the distance in octaves from 440 Hz; 880 gives 1 and 220 gives −1.
     */
    public float log2(float v) {
        return (float) (Math.log(v / 440.0f) / Math.log(2));
    }
    //endregion

    //region Model functions
    private float[] interpolate(float start, float end, int interpolateBy) {
        if(interpolateBy < 1) {
            return new float[] {end};
        }
        float[] array = new float[interpolateBy];
        for(int i = 1 ; i <= interpolateBy ; i ++) {
            array[i - 1] = start + (((end - start) * i)/interpolateBy);
        }
        return array;
    }

    /**
     * Standardizes the block to zero mean and unit population standard deviation. If every sample
     * is equal, the deviation is 0 and each output is NaN, because double division gives 0/0.
     */
    private float[] normalize(short[] byteArray) {
        double mean = 0, var = 0;
        for(int i = 0 ; i < byteArray.length ; i++) {
            mean += byteArray[i];
        }
        mean /= byteArray.length;
        for(int i = 0 ; i < byteArray.length ; i++) {
            var += Math.pow(byteArray[i] - mean,2);
        }
        var /= byteArray.length;
        var = Math.sqrt(var);
        float[] ans = new float[byteArray.length];
        for(int i = 0 ; i < byteArray.length ; i++){
            ans[i] = (float) ((byteArray[i] - mean)/var);
        }
        return ans;
    }

    /**
     * Cents above 10 Hz: 110 Hz gives 1200 × log2(11) ≈ 4151.3.
     */
    private float getCent10(float freq) {
        return (float) (Math.log(freq / 10.0) * 1200 / Math.log(2));
    }

    /**
     * Turns cents above 10 Hz into a fractional model bin at 20 cents per bin after the fixed
     * offset. 4151.3 gives (4151.3 − 1997.38) / 20 ≈ 107.7.
     */
    private float getCREPECent(float cents) {
        return (float) (cents - 1997.379408437619) / 20;
    }

    /**
     * One cents value per note, in list order. The order matters, because generateMultipliers
     * narrows the radius by note index.
     */
    private float[] getTuningNoteCents(ArrayList<Note> tuningNotes){
        float[] notesCents = new float[tuningNotes.size()];
        for (int i = 0; i < tuningNotes.size(); i++) {
            Note note = tuningNotes.get(i);
            double noteFreq = HelperMethods.calculateFreq(note.getAlteration(), note.getOctave(), note.getIndex(), note.getCents());
            notesCents[i] = getCent10((float) noteFreq);
        }
        return  notesCents;
    }

    /**
     * Builds one weight per model bin for each view. Each note puts a peak of 1 at its bin that
     * falls linearly toward 0.2 at its radius on each side. The highest value over all notes is
     * kept, and it is never below 0.2.
     */
    private void generateMultipliers() {
        activation_multiplier_manual_tuner = new float[360];
        activation_multiplier_chromatic_tuner = new float[360];

        // Get the current tuning note cents
        float [] currentCents = getTuningNoteCents(com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuning.getTuningID()));

        // Get the standard tuning of the same family and string count
        Tuning standardtTuning = com.branotor.roadie.database.DatabaseHelper.getInstance().getStandardTuning(tuning.getFamily().getFamilyID(), tuning.getNotesCount());
        float [] standardCents = getTuningNoteCents(com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(standardtTuning.getTuningID()));

        // i is the index of the model's output bin.
        for (int i = 0; i < 360; i++) {
            float maxDecayStandard = this.lowest_probability_decay;
            float maxDecaySelected = this.lowest_probability_decay;
            // Calculate the activation for the Standard Tuning.
            for (int j = 0;j < standardCents.length;j++) {
                float multiplier = 1;
                float c = standardCents[j];
                float c10 = getCREPECent(c);
                // Below a note the radius is 300 × 0.92^j cents: 15 bins for j = 0 and about 13.8
                // for j = 1. For a note at bin 100 with j = 0, bin 95 gets 0.2 + 0.8 × (95 − 85) /
                // (100 − 85) ≈ 0.73.
                if (i < c10) {
                    float d10 = getCREPECent(c - (float) (this.downward_decay_radius * Math.pow(this.decay_radius_decrease, j)));
                    multiplier = this.lowest_probability_decay + (1 - this.lowest_probability_decay) * (i - d10) / (c10 - d10);
                } else if (i > c10) {
                    float d10 = getCREPECent(c + (float) (this.upward_decay_radius * Math.pow(this.decay_radius_decrease, j)));
                    multiplier = this.lowest_probability_decay + (1 - this.lowest_probability_decay) * (i - d10) / (c10 - d10);
                }
                if (multiplier > maxDecayStandard) {
                    maxDecayStandard = multiplier;
                }
            }
            //Calculate the activation for the selected tuning
            for (int j = 0 ;j < currentCents.length;j++){
                float multiplier = 1;
                float c = currentCents[j];
                float c10 = getCREPECent(c);
                if (i < c10 ) {
                    float d10 = getCREPECent(c - (float) (this.downward_decay_radius * Math.pow(this.decay_radius_decrease, j)));
                    multiplier = this.lowest_probability_decay + (1 - this.lowest_probability_decay) * (i - d10) / (c10 - d10);
                }
                else if (i > c10) {
                    float d10 = getCREPECent(c + (float) (this.upward_decay_radius * Math.pow(this.decay_radius_decrease, j)));
                    multiplier = this.lowest_probability_decay + (1 - this.lowest_probability_decay) * (i - d10) / (c10 - d10);
                }
                if (multiplier > maxDecaySelected) {
                    maxDecaySelected = multiplier;
                }
            }

            // The instrument weight sums both tunings, so it ranges from 0.4 to 2, and slopes down
            // with the bin index: × 1 at bin 0 to about × 0.053 at bin 359. The chromatic weight
            // is that slope alone.
            activation_multiplier_manual_tuner[i] = (maxDecayStandard + maxDecaySelected) * (1.0f - (1.0f - this.probabilityDeclineAt360) * i / 360.0f);
            activation_multiplier_chromatic_tuner[i] = 1.0f - i * (1.0f - this.probabilityDeclineAt360) / 360.0f;
        }
    }

    /**
     * Treats the first note as the lowest and the last as the highest, and expects at least one
     * note. Notes at 82.41 Hz and 329.63 Hz give a range of about 54.9 to 395.6 Hz.
     */
    private float[] getInstrumentCharacteristics() {
        // Populate array with the current tuning's first and last note (in Hz)
        ArrayList<Note> Lnotes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuning.getTuningID());
        float[] minMAx = new float[2];
        Note lowest = Lnotes.get(0);
        // Divide the lowest by 1.5 and multiply the highest by 1.2
        float lowestFreq = (float) HelperMethods.calculateFreq(lowest.getAlteration(), lowest.getOctave(), lowest.getIndex(), lowest.getCents());
        Note highest = Lnotes.get(Lnotes.size() - 1);
        float highestFreq = (float) HelperMethods.calculateFreq(highest.getAlteration(), highest.getOctave(), highest.getIndex(), highest.getCents());
        minMAx[0] = lowestFreq / 1.5f;
        minMAx[1] = ( highestFreq) * 1.2f;
        return minMAx;
    }

    /**
     * Doubles a low reading until it reaches the minimum, then halves a high reading until it is
     * at most the maximum. With the range above, 41.2 Hz becomes 82.4 Hz and 700 Hz becomes 350
     * Hz.
     */
    private float normalizeFrequency(float freq) {
        frequencyChanged = false;
        while (freq < instrumentCharacteristics[0]) {
            freq *= 2.0f;
            frequencyChanged = true;
        }
        while (freq > instrumentCharacteristics[1]) {
            freq /= 2.0f;
            frequencyChanged = true;
        }
        return freq;
    }

    /**
     * Maps the asset's bytes read-only from its start offset for its declared length.
     * AssetManager.openFd only works for assets stored uncompressed in the package.
     */
    private MappedByteBuffer loadModelFile(Activity activity, String MODEL_FILE) throws IOException {
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(MODEL_FILE);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }

    /**
     * Finds the nearest note by absolute difference in Hz, truncated to whole Hz, and ties keep
     * the earlier index. For notes at 82.41 and 110 Hz, a 95 Hz reading gives 12 and 15, so index
     * 0.
     */
    private int getCorrectNoteIndex(float frequency) {
        int freq_low = (int) Math.abs((float) HelperMethods.calculateFreq(notes.get(0).getAlteration(), notes.get(0).getOctave(), notes.get(0).getIndex(), notes.get(0).getCents()) - frequency);
        int returnIndex = 0 ;
        for (int i = 1; i < notes.size(); i++) {
            int freq_current = (int) Math.abs((float) HelperMethods.calculateFreq(notes.get(i).getAlteration(), notes.get(i).getOctave(), notes.get(i).getIndex(), notes.get(i).getCents()) - frequency);
            if (freq_current < freq_low){
                freq_low = freq_current;
                returnIndex = i;
            }
        }
        return returnIndex;
    }

    /**
     * Runs on the audio thread. It converts the notes index into selectedNoteIndex grid terms and
     * posts the grid redraw to the UI thread.
     */
    private void getCorrectNote(float frequency) {
        int indexOfNote = getCorrectNoteIndex(frequency);
        currentNotesIndex = indexOfNote;
        // With 6 notes the split is 2. Index 4 stays 4 (column 2), and index 0 becomes |0 − 2| =
        // 2, its position in the reversed column 1.
        int selectedIndex = (int) Math.ceil(notes.size() / 2.0) - 1;
        if (indexOfNote > selectedIndex || isCustomType()) {
            selectedNoteIndex = indexOfNote;
        } else {
            selectedNoteIndex = Math.abs(indexOfNote - selectedIndex);
        }
        freq = (float) HelperMethods.calculateFreq(notes.get(indexOfNote).getAlteration(),notes.get(indexOfNote).getOctave(), notes.get(indexOfNote).getIndex(),
                notes.get(indexOfNote).getCents());
        chart.setFrequency(freq);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshGridView();
            }
        });

    }
    //endregion

    private boolean isCustomType() {
        return com.branotor.roadie.database.DatabaseHelper.getInstance().isCustomInstrumentType(tuning.getFamily().getFamilyID(), tuning.getNotesCount());
    }

    /**
     * Family IDs are database keys compared as strings. Each test pairs a family with a string
     * count, except ukulele and mandolin, which match any count.
     */
    private boolean banjo6() {
        return tuning.getFamily().getFamilyID().equals("7") && tuning.getNotesCount() == 6;
    }

    private boolean ukulele() {
        return tuning.getFamily().getFamilyID().equals("2") || tuning.getFamily().getFamilyID().equals("3")
                || tuning.getFamily().getFamilyID().equals("4") || tuning.getFamily().getFamilyID().equals("5");
    }

    private boolean bass4() {
        return tuning.getFamily().getFamilyID().equals("8") && tuning.getNotesCount() == 4;
    }

    private boolean banjo5() {
        return tuning.getFamily().getFamilyID().equals("7") && tuning.getNotesCount() == 5;
    }

    private boolean bass5() {
        return tuning.getFamily().getFamilyID().equals("8") && tuning.getNotesCount() == 5;
    }

    private boolean guitar6() {
        return tuning.getFamily().getFamilyID().equals("1") && tuning.getNotesCount() == 6;
    }

    private boolean guitar7() {
        return tuning.getFamily().getFamilyID().equals("1") && tuning.getNotesCount() == 7;
    }

    private boolean guitar12() {
        return tuning.getFamily().getFamilyID().equals("1") && tuning.getNotesCount() == 12;
    }

    private boolean bass6() {
        return tuning.getFamily().getFamilyID().equals("8") && tuning.getNotesCount() == 6;
    }

    private boolean banjo4() {
        return tuning.getFamily().getFamilyID().equals("7") && tuning.getNotesCount() == 4;
    }

    private boolean mandolin() {
        return tuning.getFamily().getFamilyID().equals("6");
    }

	/**
	 * Converts pixels to sp by dividing by scaledDensity; 48 px at scaledDensity 3 gives 16 sp.
	 */
	public static float pixelsToSp(Context context, Float pixelValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float spValue = pixelValue/metrics.scaledDensity;
		return spValue;
	}
    //region start/stop logic
    private void startTimeThread() {
        // Fires every 50 ms from time 0 on a Timer thread. Manual mode refreshes on every tick.
        // Chromatic mode refreshes only while frequencyFound is true, so short dropouts hold the
        // display. A rebuilt view replaces the timer, so the old one is cancelled first.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isManualTuner || frequencyFound) {
                    refreshUI();
                }
            }
        }, 0, sleepForMilliSeconds);
    }

    /**
     * Posts one frame to the UI thread. The instrument view adds the latest frequency as a chart
     * point and redraws; the chromatic view runs the disk and label update.
     */
    private void refreshUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isManualTuner) {
                    refreshManualTunerPoints(frequency);
                    chart.invalidate();
                }
                else {
                    refreshChromaticTunerUI();
                }
            }
        });
    }

    /**
     * Cents from targetFreq, truncated toward zero. 445 Hz against 440 Hz is 19.56 cents, returned
     * as 19.
     */
    public static int getCent(float frequency, float targetFreq) {
        return (int) (Math.log(frequency / targetFreq) * 1200 / Math.log(2));
    }

    /**
     * Only requests finalization and garbage collection; the runtime is free to ignore both
     * requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Sizes the pixel grid behind the chart from the display metrics. The chart height is 20% of
     * the screen height, and the grid has 12 × 6 cells. On 1080 × 1920 with a 20 px margin, the
     * usable width is 1040 and the cells are 86 × 64 px.
     */
    private void setChartHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();

        // Only the left margin is read from the frame layout's params, and it is doubled to cover
        // both sides.
        marginValue = params.leftMargin;
        chartHeight = params.height;

        // Devices whose xdpi and ydpi differ, or are exactly equal, are treated as Huawei-like
        if (Math.abs(metrics.ydpi - metrics.xdpi) >= 2 || metrics.xdpi == metrics.ydpi) {
            likeHuawei = true;
        }

        screenHeight = height;

        // An estimate until the layout listener in initManualTunerView measures the flipper.
        viewFlipperHeight = (int) (screenHeight * 0.5);
        chartHeight = (int) (screenHeight * 0.2);
        screenWidthWithoutMarginValues = width - marginValue * 2;
        // Integer division happens before Math.ceil, so the cell size rounds down.
        int cellWidth = (int) Math.ceil(screenWidthWithoutMarginValues / 12);
        int cellHeight = (int) Math.ceil(chartHeight / 6);
        pixelGrid.setColumnsHeight(cellHeight);
        pixelGrid.setColumnsWidth(cellWidth);
        pixelGrid.setNumColumns(12);
        pixelGrid.setNumRows(6);
    }

    /**
     * Sizes the pegs from the flipper height. Guitars, 12-string guitars and mandolins divide it
     * by the string count, ukuleles and 4- or 5-string banjos by 6, and banjo6 by 7. Width is
     * always 1.5 × height, so 960 px with 6 strings gives 160 × 240 px.
     */
    private void setGuitarDimensions() {
        itemHeight = 0;
        itemWidth = 0;

        // Zero sizes tell the adapters to keep their layout sizes. Custom types and the large and
        // xlarge configurations stop here, before guitarImg is touched.
        if (isCustomType() || getString(R.string.selected_configuration).equals("large") || getString(R.string.selected_configuration).equals("xlarge")) {
            return;
        }

        if (guitar6() || guitar7()) {
            itemHeight = viewFlipperHeight / notes.size();
            itemWidth = (int) (itemHeight * 1.5);
        } else if (guitar12() || mandolin()) {
            if (likeHuawei) {
                itemHeight = viewFlipperHeight / notes.size();
                itemWidth = (int) (itemHeight * 1.5);
            } else {
                itemHeight = (viewFlipperHeight / notes.size()) + 10;
                itemWidth = (int) (itemHeight * 1.5);
            }
        } else if (ukulele()) {
            itemHeight = viewFlipperHeight / 6;
            itemWidth = (int) (itemHeight * 1.5);
        } else if (banjo4() || banjo5()) {
            itemHeight = viewFlipperHeight / 6;
            itemWidth = (int) (itemHeight * 1.5);

            // For banjos the row spacing also depends on the dpi flag set in setChartHeight, and
            // on whether the configuration string is xxhdpi.
            if (likeHuawei) {
                if (getString(R.string.selected_configuration).equals("xxhdpi")){
                    gridView1.setVerticalSpacing(itemHeight + 30);
                    gridView2.setVerticalSpacing(itemHeight + 30);
                } else {
                    gridView1.setVerticalSpacing((int) (itemHeight * 1.5) + 5);
                    gridView2.setVerticalSpacing((int) (itemHeight * 1.5) + 5);
                }
            } else {
                gridView1.setVerticalSpacing((viewFlipperHeight / 4) + 15);
                gridView2.setVerticalSpacing((viewFlipperHeight / 4) + 15);
            }
        } else if (banjo6()) {
            itemHeight = viewFlipperHeight / 7;
            itemWidth = (int) (itemHeight * 1.5);
        }

        // guitarImg's width is 60% of the usable width for ukuleles and 53% for every other
        // instrument.
        ViewGroup.LayoutParams params = guitarImg.getLayoutParams();
        if (ukulele()) {
            params.width = (int) (screenWidthWithoutMarginValues * 0.6);
        } else {
            params.width = (int) (screenWidthWithoutMarginValues * 0.53);
        }
    }
    //endregion

    private void createManualTunerInstrument() {
        int count;
        if (App.user != null && !App.user.getUserID().equals("")) {
            count = com.branotor.roadie.database.DatabaseHelper.getInstance().getRowsCount("Instruments", " WHERE name = \"" + App.MANUAL_TUNER_INSTRUMENT_NAME + "\" AND userID = \"" + App.user.getUserID() + "\" ");
        } else {
            count = com.branotor.roadie.database.DatabaseHelper.getInstance().getRowsCount("Instruments", " WHERE name = \"" + App.MANUAL_TUNER_INSTRUMENT_NAME + "\" AND (userID is null OR userID = '' OR length(userID) = 0)");
        }

        if (count == 0) {
            Instrument instrument = new Instrument();
            instrument.setName(App.MANUAL_TUNER_INSTRUMENT_NAME);
            instrument.setInstrumentType(com.branotor.roadie.database.DatabaseHelper.getInstance().getInstrumentType("2"));
            instrument.setModel(com.branotor.roadie.database.DatabaseHelper.getInstance().getModel("1"));
            instrument.setTuning(com.branotor.roadie.database.DatabaseHelper.getInstance().getTuning("1"));
            instrument.setOrder(-1);
            if (App.user != null && !App.user.getUserID().equals("")) {
                instrument.setUser(App.user);
            } else {
                instrument.setUser(new User());
            }

            com.branotor.roadie.database.DatabaseHelper.getInstance().createInstrument(instrument, false);
        } else {
            // For a signed-in user with several rows, deactivates count − 1 rows that have
            // orderVal −1 and this user ID. Three rows give LIMIT 2, which leaves one active when
            // all three match.
            if (count > 1 && App.user != null && !App.user.getUserID().equals("")) {
                com.branotor.roadie.database.DatabaseHelper.getInstance().updateIsActive(0, "Instruments", "instrumentID in (select instrumentID FROM Instruments WHERE orderVal = -1 AND userID = \""
                        + App.user.getUserID() + "\"  LIMIT " + (count - 1) + ") ");
            }
        }
    }

    /**
     * Stops and releases the recorder before interrupting the thread, and the null field is what
     * the audio loop checks first. Calling it again does nothing, because both fields are then
     * null.
     */
    public void releaseAudio() {
        if (audio != null) {
            audio.stop();
            audio.release();
            audio = null;
        }

        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
    }

    //region Amplitude Events
    private void sendNoteClickedAmplitudeEvent(String note) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Note", note);
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_DID_SELECT_NOTE, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 7 is the microphone permission request code
        if (requestCode == 7) {
            // Any result other than denied counts as granted. No audio is started here, and a
            // denial shows a dialog that only its OK button closes.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
				AmplitudeEventsManager.microphonePermissionPressed("yes");
            } else {
                AmplitudeEventsManager.microphonePermissionPressed("no");

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TunerActivity.this);
                alertDialogBuilder.setMessage(getString(R.string.chromatic_microphone_permission_tuner));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.create().show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        // Beep and auto-switch settings are reread on every resume, so changes made in
        // SettingActivity take effect on return.
        isBeepOn = SharedPreferencesManager.loadManualTunerBeep();
        isAutoMode = SharedPreferencesManager.loadManualTunerAutoSwitch();
        chart.setBeepOn(isBeepOn);
        // Audio restarts only after a pause, because onPause released it, and only if
        // onActivityResult has not started it again already. The first start comes from onCreate.
        if (inBackground) {
            tuned = false;
            refreshGridView();
            inBackground = false;
            if (audioThread == null && PermissionsManager.checkAudioPermission()) {
                startAudioThread();
            }
        }
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNER_FEED, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause, so onResume knows the audio was released and must be restarted.
        inBackground = true;
        releaseAudio();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onPause this call finds both fields null and does nothing.
        releaseAudio();
        if (timeThread != null && !timeThread.isInterrupted()) {
            timeThread.interrupt();
        }
        freeMemory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the filter for the two actions that mReceiver handles.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        return intentFilter;
    }

    /**
     * Adds fixed pixel padding to certain rows per instrument and per screen configuration string.
     * Type 1, passed by the column 2 adapter, pads on the left. Any other type, passed by the
     * column 1 adapter, pads on the right.
     */
    private void setPadding(LinearLayout layout, int adapterType, int position) {
        if (adapterType == 1) {
            // The configuration string is a resource, so the branch follows the resource qualifier
            // that Android chose for this device.
            if (getString(R.string.selected_configuration).equals("xhdpi")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(30, 0, 0, 0);
                } else if (guitar7() && position == 0) {
                    layout.setPadding(10, 0, 0, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(10, 0, 0, 0);
                    } else if (position == 2) {
                        layout.setPadding(30, 0, 0, 0);
                    } else if (position == 3) {
                        layout.setPadding(60, 0, 0, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(10, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(5, 0, 0, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(5, 0, 0, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(25, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(15, 0, 0, 0);
                    }
                } else if (banjo5() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                }
            } else if (getString(R.string.selected_configuration).equals("large")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(30, 0, 0, 0);
                } else if (guitar7() && position == 0) {
                    layout.setPadding(15, 0, 0, 0);
                } else if (banjo4() && position == 0) {
                    layout.setPadding(25, 0, 0, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(12, 0, 0, 0);
                    } else if (position == 2) {
                        layout.setPadding(35, 0, 0, 0);
                    } else if (position == 3) {
                        layout.setPadding(60, 0, 0, 0);
                    }
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(15, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(10, 0, 0, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(5, 0, 0, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(25, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(15, 0, 0, 0);
                    }
                } else if (banjo5() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                }
            } else if (getString(R.string.selected_configuration).equals("xlarge")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(55, 0, 0, 0);
                } else if (guitar7() && position == 0) {
                    layout.setPadding(10, 0, 0, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(20, 0, 0, 0);
                    } else if (position == 2) {
                        layout.setPadding(70, 0, 0, 0);
                    } else if (position == 3) {
                        layout.setPadding(135, 0, 0, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(40, 0, 0, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(20, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(10, 0, 0, 0);
                    } else if (position == 4) {
                        layout.setPadding(5, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(10, 0, 0, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(25, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(15, 0, 0, 0);
                    }
                } else if (banjo5() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                }
            } else {
                if (ukulele() && position == 0) {
                    layout.setPadding(40, 0, 0, 0);
                } else if (guitar7() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(15, 0, 0, 0);
                    } else if (position == 2) {
                        layout.setPadding(40, 0, 0, 0);
                    } else if (position == 3) {
                        layout.setPadding(75, 0, 0, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(25, 0, 0, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(20, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(10, 0, 0, 0);
                    } else if (position == 4) {
                        layout.setPadding(5, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(10, 0, 0, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(25, 0, 0, 0);
                    } else if (position == 1) {
                        layout.setPadding(15, 0, 0, 0);
                    }
                } else if (banjo5() && position == 0) {
                    layout.setPadding(20, 0, 0, 0);
                }
            }
        } else { // Adapter 2
            if (getString(R.string.selected_configuration).equals("xhdpi")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(0, 0, 30, 0);
                } else if (guitar7() && (position == 0 || position == 3)) {
                    layout.setPadding(0, 0, 10, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(0, 0, 10, 0);
                    } else if (position == 2) {
                        layout.setPadding(0, 0, 30, 0);
                    } else if (position == 3) {
                        layout.setPadding(0, 0, 60, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(0, 0, 20, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 10, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 5, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(0, 0, 5, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 25, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 15, 0);
                    }
                }
            } else if (getString(R.string.selected_configuration).equals("large")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(0, 0, 30, 0);
                } else if (guitar7() && position == 0) {
                    layout.setPadding(0, 0, 15, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(0, 0, 12, 0);
                    } else if (position == 2) {
                        layout.setPadding(0, 0, 35, 0);
                    } else if (position == 3) {
                        layout.setPadding(0, 0, 60, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(0, 0, 25, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 15, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 10, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 0, 0);
                    } else if (position == 5) {
                        layout.setPadding(0, 0, 5, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 25, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 15, 0);
                    }
                } else if (banjo5() && position == 0) {
                    layout.setPadding(0, 0, 20, 0);
                }
            } else if (getString(R.string.selected_configuration).equals("xlarge")) {
                if (ukulele() && position == 0) {
                    layout.setPadding(0, 0, 55, 0);
                } else if (guitar7() && (position == 0 || position == 3)) {
                    layout.setPadding(0, 0, 10, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(0, 0, 20, 0);
                    } else if (position == 2) {
                        layout.setPadding(0, 0, 70, 0);
                    } else if (position == 3) {
                        layout.setPadding(0, 0, 135, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(0, 0, 40, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 20, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 10, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 5, 0);
                    } else if (position == 5) {
                        layout.setPadding(0, 0, 10, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 25, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 15, 0);
                    }
                }
            } else {
                if (ukulele() && position == 0) {
                    layout.setPadding(0, 0, 40, 0);
                } else if (guitar7() && (position == 0 || position == 3)) {
                    layout.setPadding(0, 0, 10, 0);
                } else if (mandolin()) {
                    if (position == 1) {
                        layout.setPadding(0, 0, 15, 0);
                    } else if (position == 2) {
                        layout.setPadding(0, 0, 40, 0);
                    } else if (position == 3) {
                        layout.setPadding(0, 0, 75, 0);
                    }
                } else if (banjo4() && position == 0) {
                    layout.setPadding(0, 0, 25, 0);
                } else if (guitar12()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 20, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 10, 0);
                    } else if (position == 4) {
                        layout.setPadding(0, 0, 5, 0);
                    } else if (position == 5) {
                        layout.setPadding(0, 0, 10, 0);
                    }
                } else if (banjo6()) {
                    if (position == 0) {
                        layout.setPadding(0, 0, 25, 0);
                    } else if (position == 1) {
                        layout.setPadding(0, 0, 15, 0);
                    }
                }
            }
        }
    }

    /**
     * Increments both the session count and the stored count on every call. Only the first call
     * for the current note sets its flag and broadcasts
     * feedbackSystemManualTunerStartNotification.
     */
    public void stringTuned() {

        notesTunedCount++;
		SharedPreferencesManager.updateManualTunerStringTunedCount();
        if (!notesTuned.get(currentNotesIndex)) {
            notesTuned.set(currentNotesIndex, true);
            Intent intent = new Intent("feedbackSystemManualTunerStartNotification");
            sendBroadcast(intent);
        }
    }

    /**
     * Colours the two switch labels: when checked (chromatic), the chromatic label is white and
     * the instrument label black, and the reverse when unchecked.
     */
    private void refreshSwitchUI() {
        if (tunerSwitch.isChecked()) {
            instrumentViewTxt.setTextColor(getResources().getColor(R.color.r2_black));
            chromaticViewTxt.setTextColor(getResources().getColor(R.color.white));
        } else {
            instrumentViewTxt.setTextColor(getResources().getColor(R.color.white));
            chromaticViewTxt.setTextColor(getResources().getColor(R.color.r2_black));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No timer runs when the tuning has no notes, since initManualTunerView returns early.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        PopupManager.progressDialog = null;
        try {
            // unregisterReceiver throws IllegalArgumentException when this context holds no such
            // registration; here it is caught and printed.
            unregisterReceiver(mReceiver);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the microphone permission when it is missing. Otherwise it starts a new audio
     * thread only when asked to, without checking for an existing one.
     */
    private void checkAudioPermission(boolean alsoStartAudioThread) {
        if (!PermissionsManager.checkAudioPermission()) {
            PermissionsManager.requestAudioPermission();
        } else if(alsoStartAudioThread) {
            startAudioThread();
        }
    }

    /**
     * Expects at least two characters. The first is converted to the current notation and the
     * second kept at half size, so "C#" becomes the converted C followed by a small #.
     */
    public SpannableString setDifferentSizeTexts(String text) {
        String yourFirstString = Helper_Methods.stringName_Notation(dbHelper.getNotation(), text.charAt(0) + "");
        String yourSecondString = text.charAt(1) + "";

        SpannableString spannableString = new SpannableString(yourFirstString + yourSecondString);
        spannableString.setSpan(new RelativeSizeSpan((float) 0.5), yourFirstString.length(), spannableString.length(), 0);
        return spannableString;
    }

}
