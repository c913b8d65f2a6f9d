package com.branotor.roadie.roadie1.tuner;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.Constants;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.otto.Subscribe;
import java.util.ArrayList;
import java.util.List;

public class Tuner_Activity extends Activity {

    private RelativeLayout overLayout;
    private SharedPreferences prefs;
    public static Handler UIhandler;
    private RelativeLayout.LayoutParams lps;
    private Switch autoDetectToggle;
    private ToggleButton sequentialToggle;
    private boolean isSequentialOn, isAutoDetectOn, isTuningOn;
    private ProgressDialog audioCalibrationDialog;
    private SeekBar powerBar, accuracyBar;
    private static List<MusicString> musicStrings;
    private MusicString MS;
    private DatabaseHelper dbHelper;
    private int lastTuningNumber, instrumentId_fromIntent;
    private ExpandList_Adapter ExpAdapter;
    private ImageView[] imageViews;
    private AlertDialog disconnectedDialog;
    private TextView tuningNameTV;
    private String instrumentName_fromIntent, strippedInstrumentType, instrumentType_fromIntent;
    private boolean alreadyListening;
    private AudioHandler audioHandler;
    private DrawerLayout mDrawerLayout;

    private final BroadcastReceiver mGattUpdateReceiver;

    /**
     * These are the four GATT broadcasts this activity reacts to.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.mainActivity = this;
        overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);
        // Registering makes handle_BusEvents receive EventBus_Poster posts.
        EventBus_Singleton.getInstance().register(this);

            Helper_Methods.appendLog("Entered Tuner Activity");
        lps = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Resources r = getResources();
        // 60 dp is converted to pixels, so a density of 2.0 gives a 120 px margin on every side.
        // The fraction is truncated.
        float px = r.getDisplayMetrics().density * 60;
        int margin_val = Float.valueOf(px).intValue();
        lps.setMargins(margin_val, margin_val, margin_val, margin_val);
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().getDecorView();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = getIntent();
        // -1 is used when the intent carries no instrument id.
        instrumentId_fromIntent = intent.getIntExtra("INSTRUMENT_ID", -1);
        instrumentName_fromIntent = intent.getStringExtra("INSTRUMENT_NAME");
        instrumentType_fromIntent = intent.getStringExtra("INSTRUMENT_TYPE");
        // INSTRUMENT_TYPE must be present. For a multi-word type only the second word is kept, so
        // "Acoustic Guitar" becomes "Guitar", while a single word is kept as is.
        String[] temp = instrumentType_fromIntent.split(" ");
        if (temp.length > 1)
            strippedInstrumentType = temp[1];
        else
            strippedInstrumentType = temp[0];
        // The screen stays on for the whole tuner session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // Title will be instrument name
        ab.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, instrumentName_fromIntent));
        setContentView(R.layout.act_tuner);
        disconnectedDialog = new AlertDialog.Builder(Tuner_Activity.this).create();
        disconnectedDialog.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(this, R.string.roadie_disconnected));
        disconnectedDialog.setMessage(ActionBarCustomizer.makeStringIntoTitle(this, R.string.roadie_turn_on_prompt));
        prepareUiHandler();
        dbHelper = DatabaseHelper.getInstance(this);
        lastTuningNumber = dbHelper.getLastTuning(instrumentId_fromIntent);
        musicStrings = dbHelper.getAllMusicStrings(instrumentId_fromIntent);
        // Fall back to the standard tuning when the saved alternate tuning doesn't match the string count
        List<MusicString> altStrings = dbHelper.getStringsForAlternateTuning(lastTuningNumber);
        // A saved alternate tuning with a different string count than the instrument is reset to
        // -1, meaning standard. The value is then re-read so the choice below sees the reset.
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
        // This looks up five indicators by resource name, led_1 to led_5.
        imageViews = new ImageView[5];
        for (int i = 0; i < imageViews.length; i++) {
            String led_s = "led_" + (i + 1);
            ImageView curr_indicator = (ImageView) findViewById(this.getResources().getIdentifier(led_s,
                    "id", this.getPackageName()));
            imageViews[i] = curr_indicator;
        }
        autoDetectToggle = (Switch) findViewById(R.id.autodetect_Toggle);
        autoDetectToggle.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the switch cannot turn on while
                // disconnected. Returning false lets the switch toggle normally.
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
        autoDetectToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (R1CommunicationManager.mConnected) {
                    boolean canTune = true;
                    // The loop does not break early: any single uncalibrated or force-recalibrate
                    // string blocks auto-detect.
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
                        // Auto-detect listens across a fixed 50 to 3300 Hz window.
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
                        // Clearing this lets the next start acquire audio again.
                        alreadyListening = false;
                    }
                }
            }
        });
        overLayout = (RelativeLayout) findViewById(R.id.overlayout);
        overLayout.setVisibility(View.INVISIBLE);
        powerBar = (SeekBar) findViewById(R.id.powerBar);
        powerBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar));
        // This maps the stored threshold onto 0 to 100 progress. A threshold midway between
        // MIN_POWER_THRESHOLD and MAX_POWER_THRESHOLD gives 50, and the cast truncates any
        // fraction.
        double percentage = (dbHelper.getPowerThreshold() - Constants.MIN_POWER_THRESHOLD) /
                (Constants.MAX_POWER_THRESHOLD - Constants.MIN_POWER_THRESHOLD) * 100.0;
        // The progress is set before the listener is attached, so loading the stored value does
        // not write it back to the database.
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
                double roundOff_progress = progress;
                audioHandler.setPowerThreshold(AudioHandler.regulateAudioThreshold(roundOff_progress));
                Param param = new Param();
                // Param 8 holds the value logged as the power threshold and is rewritten on every
                // progress step.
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
        // As with the power bar, the stored accuracy is applied before the listener exists, so
        // loading it triggers no update.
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
                Param param = new Param();
                // Param 9 holds the accuracy bar's raw 0 to 100 progress as a string.
                param.setNumber(9);
                param.setValue("" + progress);
                dbHelper.updateParam(param);
                Helper_Methods.appendLog("-- Changing ACCURACY to " + param.getValue());
            }
        });
        // A string counts as calibrated when its primary string at the same position has a nonzero
        // MU. This assumes positions match between the two lists.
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
        List<AlternateTuning> ats = dbHelper.getAllAlternateTunings(strippedInstrumentType, musicStrings.size());
        List<AlternateTuning> adds = new ArrayList<AlternateTuning>();
        // Standard is always placed at index 0 with number 0, so a last tuning of -1 shows its
        // name.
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
            // Each time the activity opens on an alternate tuning, that tuning's usage counter
            // goes up by one.
            for (AlternateTuning tuning : adds) {
                if (tuning.getId() == lastTuningNumber) {
                    tuningNameTV.setText(tuning.getName());
                    tuning.set_UsageCounter(dbHelper.getAlternateTuningUsageCounter(tuning) + 1);
                    dbHelper.updateAlternateTuningUsageCount(tuning);
                }
            }
        }
        // finish() does not return from onCreate, so the receiver registration below still runs on
        // devices without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        Broadcast.INSTANCE.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter());
        prefs = this.getSharedPreferences("RoadiePreferences", MODE_PRIVATE);
        boolean audioCalibrated = prefs.getBoolean("AudioCalibrated", false);
        // First-run audio calibration runs only while the AudioCalibrated preference is false.
        // Once the thread finishes, it never runs again for these preferences.
        if (!audioCalibrated) {
            audioCalibrationDialog = ProgressDialog.show(Tuner_Activity.this, "", ActionBarCustomizer.makeStringIntoTitle(Tuner_Activity.this, R.string.audio_calibration), true);
            Thread audioCalibrationThread = new Thread(new Runnable() {
                public void run() {
                    checkAudioPermission(null);
                    try {
                        // The thread listens for four seconds before notifying the UI. If it is
                        // interrupted, that message is skipped, but audio is still released and
                        // the flag is still saved.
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
        AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(this);
        appEventsLogger.logEvent("tunedString");

    }

    @Subscribe
    public void handle_BusEvents(EventBus_Poster poster) {
        // This toggles forced recalibration for the whole set. If any string is flagged, all flags
        // are cleared; if none is flagged, all are set. With six strings and one flagged, all six
        // end up unflagged.
        if (poster.getMessage().equals("toggle_calibration")) {
            autoDetectToggle.setChecked(false);
            sequentialToggle.setChecked(false);
            endCalibration();
            endTuning();
            // The current string's progress is set to 100 before calibration flags change.
            if (MS != null) { MS.setProgress(100); }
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
            List<MusicString> newMstrings = poster.getMusicStrings();
            int id = poster.getAlternateTuning_ID();
            // Close drawer
            mDrawerLayout.closeDrawer(Gravity.END);
            // Only an edit to the tuning currently in use replaces the live strings. This loop
            // indexes musicStrings by position, so the edited list must not be longer than the
            // current one.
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
            // The tunings list is refreshed even when the edited tuning is not the active one.
            ExpAdapter.notifyAlternateTuningsAdapter();
        } else if (poster.getMessage().equals("change_alternate_tuning")) {
            // Everything that listens or tunes is stopped before the strings are swapped, so no
            // detection runs against the old list.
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
            // Calibration state is copied by position. If the new tuning has more strings than the
            // current one, the exception stops the copy at the first extra index, and the catch
            // lets the swap go ahead.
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


}
