/*
 * Home screen activity for the roadie1 flow: it shows a grid with three fixed action cells plus
 * one cell per stored instrument, a slide-out settings drawer, and an edit mode for reordering
 * cells. DatabaseHelper is the data source for the grid, the tutorial and upload params and the
 * calibration values. Edit mode is a boolean kept in SharedPreferences and flipped by
 * handleEditItems, which the options menu, onResume and the event bus all call. onCreate must
 * assign prefs and dbHelper before anything reads them, uploads stored data to Parse once per
 * upload flag, and checks Bluetooth LE support and microphone permission. Audio calibration
 * records on a worker thread for four seconds, and a main-thread Handler closes its progress
 * dialog.
 */
package com.branotor.roadie.roadie1.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie1.R1ScanningInBackgroundActivity;
import com.branotor.roadie.roadie1.ble.R1CommunicationManager;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.Instrument;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.dynamicGridView.BaseDynamicGridAdapter;
import com.branotor.roadie.roadie1.dynamicGridView.DynamicGridView;
import com.branotor.roadie.roadie1.dynamicGridView.Item;
import com.branotor.roadie.roadie1.profile.InstrumentPreset_Activity;
import com.branotor.roadie.roadie1.tuner.ExpandListChild;
import com.branotor.roadie.roadie1.tuner.ExpandListGroup;
import com.branotor.roadie.roadie1.tuner.Tuner_Activity;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.ScanningForRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.parse.ParseObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Main_Activity extends R1ScanningInBackgroundActivity {

    // Bluetooth Related Variables
    private static final int REQUEST_ENABLE_BT = 1;

    // Audio Calibration Variables
    private final int DISMISS_AUDIO_CALIBRATION_DIALOG_MSG = 1;
    /**
     * Worker that reads microphone samples in a loop; created by startAudioThread and interrupted
     * and cleared by releaseAudio.
     */
    private Thread audioThread;
    private ProgressDialog audioCalibrationDialog;
    /**
     * Created on the main thread in prepareUIHandler, so background work posts messages here to
     * touch the UI.
     */
    private Handler UIhandler;
    /**
     * Guarded by the activity's monitor; the recording loop and releaseAudio both lock it, so the
     * recorder is never stopped and released in the middle of a read.
     */
    private AudioRecord audio;

    // Drawer Variables
    private DrawerLayout mDrawerLayout;
    /**
     * mContentView is the drawer layout's first child (the main content); mDrawerContentView is
     * the drawer's inner container, which slides at its own pace.
     */
    private View mDrawerContentView, mContentView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Horizontal start offset of the drawer's inner content: drawer width minus the slide-out
     * dimension, so it starts shifted and catches up as the drawer opens.
     */
    private float mDrawerContentOffset;
    private int mDrawerWidth;
    /**
     * Group positions in the drawer list; they must match the order of headers built in
     * InitializeStringGroups, where position 4 has no constant and is handled as a bare case.
     */
    private final int
            MENU_ITEM_REFERENCE_PITCH = 0,
            MENU_ITEM_ADJUST_AUDIO_LEVELS = 3,
            MENU_ITEM_NOTATION = 1,
            MENU_ITEM_ABOUT = 5,
            MENU_ITEM_TUTORIAL = 2,
            MENU_ITEM_CHANGE_ROADIE = 6;


    // The outer view and activity listener Variables
    private AdapterView.OnItemClickListener itemClickListener;

    // View and Adapter Variables
    private Cells_Adapter cellsAdapter;
    /**
     * Adapter used only while in edit mode; the drop listener reads the new item orders from it.
     */
    private EditCells_Adapter editCellsAdapter = null;
    private DynamicGridView gridView = null;

    // Audio Handler
    private AudioHandler audioHandler = new AudioHandler();
    /**
     * 1024 samples of 16-bit PCM, refilled on each loop pass and handed to
     * AudioHandler.enhanceAudio; at 16000 Hz one fill covers 64 ms.
     */
    private final short[] buffer = new short[1024];

    // Other Variables
    private List<Item> totalItems;
    /**
     * Set in onCreate before the grid is built; every grid, menu and upload step depends on it.
     */
    private DatabaseHelper dbHelper;
    private String instrumentName_fromIntent, instrumentType_fromIntent;
    private int instrumentId_fromIntent;

    // Shared Preference and Editor
    private static SharedPreferences prefs;
    /**
     * Editor created once in onCreate and reused by enableEditMode and disableEditMode.
     */
    private SharedPreferences.Editor prefsEditor = null;

    private MenuItem editMenuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The event bus registration below is paired with the unregister in onDestroy, so the bus
        // never keeps a reference to a destroyed activity.
        super.onCreate(savedInstanceState);

        // Bind the EventBus to this class in order to receive Events
        EventBus_Singleton.getInstance().register(this);

        // Set language
        Locale.setDefault(new Locale("en", "US"));

        // Initiate Shared Preferences
        prefs = getSharedPreferences("RoadiePreferences", Activity.MODE_PRIVATE);
        // prefs is static, so inEditMode can be called without an instance, but only after an
        // onCreate has assigned it. The JVM-wide default locale set above affects all
        // locale-dependent formatting in this process.
        prefsEditor = prefs.edit();

        // Disable Edit Mode
        if (inEditMode()) {
            // The edit flag lives in SharedPreferences and so survives a restart; clearing it here
            // makes a new screen always start in normal mode.
            disableEditMode();
        }

        // Custom Title
        getActionBar().setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.home_activity_title));

        // The layout must be inflated before findViewById is used below, and the UI handler must
        // exist before the calibration drawer item can be tapped.
        setContentView(R.layout.act_main);

        // Audio calibration initiation
        prepareUIHandler();

        // Drawer initiation
        ArrayList<ExpandListGroup> radioGroup = InitializeStringGroups();
        System.out.println("$$$ ExpListItem Size : " + radioGroup.size());
        // One group per header, each holding a single empty child row.
        ExpandList_Adapter_Main expandListAdapter = new ExpandList_Adapter_Main(this, radioGroup);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ExpandableListView expListView = (ExpandableListView) findViewById(R.id.expandDrawerList);
        // Returning false lets ExpandableListView expand or collapse the group as usual; returning
        // true consumes the click so nothing expands.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                switch (groupPosition) {
                    // Reference pitch and notation fall through to normal expansion, showing their
                    // single child row.
                    case MENU_ITEM_REFERENCE_PITCH:
                        return false;
                    case MENU_ITEM_NOTATION:
                        return false;
                    // Tutorial item shows a two-choice dialog that writes the same value to params
                    // 13 to 18 and 21 at once.
                    case MENU_ITEM_TUTORIAL:

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity.this)
                                .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(Main_Activity.this, R.string.tutorial_dialog_title))
                                .setMessage(ActionBarCustomizer.makeStringIntoTitle(Main_Activity.this, R.string.tutorial_dialog_description))
                                .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(Main_Activity.this, R.string.tutorial_choice_enable),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The enable choice stores "False" in each of the
                                                // seven params.
                                                Param newTutorialParam = new Param();
                                                newTutorialParam.setValue("False");
                                                newTutorialParam.setNumber(13);

                                                Param newTutorialParam2 = new Param();
                                                newTutorialParam2.setValue("False");
                                                newTutorialParam2.setNumber(14);

                                                Param newTutorialParam3 = new Param();
                                                newTutorialParam3.setValue("False");
                                                newTutorialParam3.setNumber(15);

                                                Param newTutorialParam4 = new Param();
                                                newTutorialParam4.setValue("False");
                                                newTutorialParam4.setNumber(16);

                                                Param newTutorialParam5 = new Param();
                                                newTutorialParam5.setValue("False");
                                                newTutorialParam5.setNumber(17);

                                                Param newTutorialParam6 = new Param();
                                                newTutorialParam6.setValue("False");
                                                newTutorialParam6.setNumber(18);

                                                Param newTutorialParam7 = new Param();
                                                newTutorialParam7.setValue("False");
                                                newTutorialParam7.setNumber(21);


                                                // Each Param carries only a number and a value, so
                                                // updateParam matches rows by number.
                                                dbHelper.updateParam(newTutorialParam);
                                                dbHelper.updateParam(newTutorialParam2);
                                                dbHelper.updateParam(newTutorialParam3);
                                                dbHelper.updateParam(newTutorialParam4);
                                                dbHelper.updateParam(newTutorialParam5);
                                                dbHelper.updateParam(newTutorialParam6);
                                                dbHelper.updateParam(newTutorialParam7);


                                                dialog.dismiss();
                                            }
                                        }
                                )
                                .setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(Main_Activity.this, R.string.tutorial_choice_disable),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The disable choice stores "True" in the same seven
                                                // params, the mirror image of the enable branch.
                                                Param newTutorialParam = new Param();
                                                newTutorialParam.setValue("True");
                                                newTutorialParam.setNumber(13);

                                                Param newTutorialParam2 = new Param();
                                                newTutorialParam2.setValue("True");
                                                newTutorialParam2.setNumber(14);

                                                Param newTutorialParam3 = new Param();
                                                newTutorialParam3.setValue("True");
                                                newTutorialParam3.setNumber(15);

                                                Param newTutorialParam4 = new Param();
                                                newTutorialParam4.setValue("True");
                                                newTutorialParam4.setNumber(16);

                                                Param newTutorialParam5 = new Param();
                                                newTutorialParam5.setValue("True");
                                                newTutorialParam5.setNumber(17);

                                                Param newTutorialParam6 = new Param();
                                                newTutorialParam6.setValue("True");
                                                newTutorialParam6.setNumber(18);

                                                Param newTutorialParam7 = new Param();
                                                newTutorialParam7.setValue("True");
                                                newTutorialParam7.setNumber(21);


                                                dbHelper.updateParam(newTutorialParam);
                                                dbHelper.updateParam(newTutorialParam2);
                                                dbHelper.updateParam(newTutorialParam3);
                                                dbHelper.updateParam(newTutorialParam4);
                                                dbHelper.updateParam(newTutorialParam5);
                                                dbHelper.updateParam(newTutorialParam6);
                                                dbHelper.updateParam(newTutorialParam7);


                                                dialog.dismiss();

                                            }
                                        }

                                );
                        builder.show();
                        return true;
                    // Audio calibration: clears the stored signal power, closes the drawer, shows
                    // a blocking spinner, then records for four seconds on a background thread.
                    case MENU_ITEM_ADJUST_AUDIO_LEVELS:
                        dbHelper.resetSignalPowerParam();
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                        // The final true makes the progress dialog indeterminate; it stays until
                        // the UI handler receives the dismiss message.
                        audioCalibrationDialog = ProgressDialog.show(Main_Activity.this, "", ActionBarCustomizer.makeStringIntoTitle(Main_Activity.this, R.string.audio_calibration), true);
                        // Runs off the main thread so the four-second sleep does not freeze the
                        // UI; the dialog is dismissed through UIhandler, as views may only be
                        // changed on the main thread.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                // Passing null leaves AudioHandler's detection frequency bounds
                                // unchanged, so calibration listens across whatever range is
                                // already set.
                                startAudioThread(null);
                                try {
                                    Thread.sleep(4000);
                                    UIhandler.sendEmptyMessage(DISMISS_AUDIO_CALIBRATION_DIALOG_MSG);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Stops and releases the recorder and interrupts the reading
                                // thread, then records in preferences that calibration has run.
                                releaseAudio();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("AudioCalibrated", true);
                                editor.commit();
                            }
                        };
                        new Thread(runnable).start();

                        break;
                    // Position 4 consumes the click, so that group neither expands nor acts.
                    case 4:
                        return true;
                    case MENU_ITEM_ABOUT:
                        Intent intent3 = new Intent(Main_Activity.this, About_Activity.class);
                        startActivity(intent3);
                        return true;

                    // Opens the device-selection screen with extra roadie=1, slides in from the
                    // right and finishes this activity so back does not return here.
                    case MENU_ITEM_CHANGE_ROADIE:
                        Intent changeRoadie = new Intent(Main_Activity.this, SelectRoadieActivity.class);
                        changeRoadie.putExtra("roadie", 1);
                        startActivity(changeRoadie);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        finish();
                        break;
                    default:
                        return true;
                }

                // The calibration and change-device cases break out of the switch and reach this
                // line, so they also consume the click.
                return true;
            }
        });
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The main content is the drawer layout's first child, which the slide callback moves in
        // step with the drawer.
        mContentView = mDrawerLayout.getChildAt(0);
        mDrawerContentView = mDrawerLayout.findViewById(R.id.drawer_content_container);

        mDrawerWidth = getResources().getDimensionPixelSize(R.dimen.drawer_width_left);
        mDrawerContentOffset = mDrawerWidth - getResources().getDimensionPixelSize(R.dimen.drawer_slide_out_left);

        // Overrides the slide callbacks so the main content is pushed right by the drawer's width
        // while the drawer content moves from its offset to zero.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_open) {
            @Override
            public void onDrawerSlide(View drawerView,
                                      float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Example: width 300 px and an offset of 200 px; at slideOffset 0.5 the main
                // content moves 150 px and the drawer content sits at 100 px, and at 1.0 they
                // reach 300 px and 0.
                float moveFactor = (mDrawerWidth * slideOffset);
                float contentMoveFactor = mDrawerContentOffset * (1 - slideOffset);

                mDrawerContentView.setTranslationX(contentMoveFactor);
                mContentView.setTranslationX(moveFactor);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Snaps both views to their exact end positions, so a last slide callback short of
                // 0 or 1 leaves no stray offset; invalidateOptionsMenu then rebuilds the menu.
                mContentView.setTranslationX(0);
                mDrawerContentView.setTranslationX(mDrawerContentOffset);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mContentView.setTranslationX(mDrawerWidth);
                mDrawerContentView.setTranslationX(0);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        expListView.setAdapter(expandListAdapter);


        // Must be assigned before prepareInstrumentAndTwoButtonsForLayout, which queries the
        // database; the drawer callbacks above use it only when clicked, after this point.
        dbHelper = DatabaseHelper.getInstance(this);

        // Data base initiation
        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        // The grid starts in normal mode with a fresh item list; handleEditItems replaces this
        // adapter when edit mode toggles.
        cellsAdapter = new Cells_Adapter(this, prepareInstrumentAndTwoButtonsForLayout(), 2);
        gridView.setAdapter(cellsAdapter);

        // Kept in a field so handleEditItems can restore it after edit mode sets the grid's click
        // listener to null.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ids -1, -2 and -3 are the fixed add-instrument, manual-tuner and wind/unwind
                // cells; any other id is an instrument's database id. For -1 the token only
                // chooses between two branches that open the same screen.
                String token = dbHelper.getAuthenticity();

                // This is for instruments buttons
                if (cellsAdapter.getItem(position).getId() != -1 && cellsAdapter.getItem(position).getId() != -2 && cellsAdapter.getItem(position).getId() != -3) {
                    // Get data so that we can pass it with Intent
                    instrumentId_fromIntent = cellsAdapter.getItem(position).getId();
                    // Copies the tapped instrument's id, name and type into fields, then passes
                    // them to the tuner screen as extras.
                    instrumentName_fromIntent = cellsAdapter.getItem(position).getName();
                    instrumentType_fromIntent = cellsAdapter.getItem(position).getType();


                    // Creating the Intent object and passing data to it
                    Intent intent1;
                    intent1 = new Intent(Main_Activity.this, Tuner_Activity.class);
                    intent1.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    intent1.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    intent1.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);

                    // Firing the intent to launch activity
                    startActivity(intent1);

                } else if (cellsAdapter.getItem(position).getId() == -1 && token == null) {
                    Intent intent1 = new Intent(Main_Activity.this, InstrumentPreset_Activity.class);
                    startActivity(intent1);
                } else if (cellsAdapter.getItem(position).getId() == -1 && token != null) {
                    Intent intent1 = new Intent(Main_Activity.this, InstrumentPreset_Activity.class);
                    startActivity(intent1);
                } else if (cellsAdapter.getItem(position).getId() == -2) {
                    // Logs an analytics event before opening the manual tuner.
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.R1HOME_MANUAL_TUNER_PRESSED, null);
                    Intent manualTuner = new Intent(Main_Activity.this, TunerActivity.class);
                    startActivity(manualTuner);
                } else if (cellsAdapter.getItem(position).getId() == -3) {
                    Intent windUnwindIntent = new Intent(Main_Activity.this, WindUnwind_Activity.class);
                    startActivity(windUnwindIntent);
                }
            }
        };

        gridView.setOnItemClickListener(itemClickListener);

        // Parse data uploading
        if (!dbHelper.getInstrumentsAndTuningsParseData_UploadFlag(null)) {

            // Upload Instruments
            ParseObject instruments = new ParseObject("Instruments");
            // Runs only while the database flag says instruments and tunings are not yet uploaded;
            // sends one Parse row per instrument with its type and string count.
            List<Instrument> instrumentList = dbHelper.getAllInstruments();
            for (int i = 0; i < instrumentList.size(); i++) {
                int numberOfStrings = dbHelper.getAllMusicStrings(instrumentList.get(i).getId()).size();
                instruments.put("b1_instrument_type", instrumentList.get(i).getType());
                instruments.put("b2_number_of_strings", numberOfStrings);
                // saveEventually queues the row for upload; a new ParseObject is made after each
                // save so every instrument gets its own row instead of rewriting one.
                instruments.saveEventually();
                instruments = new ParseObject("Instruments");
            }

            // Upload Alternate Tuning
            List<AlternateTuning> customTuningList = dbHelper.getAllCustomAlternateTunings();
            // One row per custom alternate tuning, holding its name and one key per string.
            ParseObject customTusning = new ParseObject("Custom_Tunings");
            for (int i = 0; i < customTuningList.size(); i++) {
                List<MusicString> musicStringList = dbHelper.getStringsForAlternateTuning(customTuningList.get(i).getId());
                customTusning.put("a0_name", customTuningList.get(i).getName());
                for (int j = 0; j < musicStringList.size(); j++) {
                    // Keys follow the index, so string 0 goes under "a0_string_0" and string 2
                    // under "a2_string_2"; the value joins the string's name, octave and
                    // alteration.
                    customTusning.put("a" + j + "_string_" + j, musicStringList.get(j).getName() + musicStringList.get(j).getOctave() + musicStringList.get(j).getAlteration());
                }
                customTusning.saveEventually();
                customTusning = new ParseObject("Custom_Tunings");
            }

            // Marks param 20 as "True" once all the rows have been queued.
            Param alternateTuningParam = new Param();
            alternateTuningParam.setNumber(20);
            alternateTuningParam.setValue("True");
            dbHelper.updateParam(alternateTuningParam);
        }
        // Separate one-time upload of per-string calibration data, gated by its own flag.
        if (!dbHelper.getStringParseData_UploadFlag(null)) {
            double a4Reference = dbHelper.getReferencePitchParam();
            List<Instrument> instruments = dbHelper.getAllInstruments();
            for (Instrument instrument : instruments) {
                List<MusicString> musicStrings = dbHelper.getAllMusicStrings(instrument.getId());
                for (MusicString musicString : musicStrings) {
                    // Only strings that have been calibrated at least once are sent; the frequency
                    // uses the stored reference pitch, so the same string uploads different values
                    // under different references.
                    if (musicString.getCalibrationCount() > 0) {
                        ParseObject stringObject = new ParseObject("String");
                        stringObject.put("a1_instrument_type", instrument.getType());
                        stringObject.put("a2_number", musicString.getNumber());
                        stringObject.put("a3_frequency", AudioHandler.getStringFrequency(musicString, a4Reference));
                        stringObject.put("a4_mu", dbHelper.getMU(musicString));
                        stringObject.put("a5_deadZone", dbHelper.getDeadZone(musicString));
                        stringObject.saveEventually();
                    }
                }
            }

            // Param 10 is set to "True" after the string rows are queued.
            Param stringParam = new Param();
            stringParam.setNumber(10);
            stringParam.setValue("True");
            dbHelper.updateParam(stringParam);
        }


        // Checking BLE support
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // The device lacks the Bluetooth LE feature, so the activity finishes after the toast.
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Checking if a Bluetooth adaptor is available
        if (App.mBluetoothAdapter == null) {
            // No Bluetooth adapter is available in App, which the activity treats the same as
            // missing LE support.
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Request microphone permission
        if (!PermissionsManager.checkAudioPermission()) {
            // Asks for microphone access when it is not granted; the answer arrives in
            // onRequestPermissionsResult.
            PermissionsManager.requestAudioPermission();
        }
    }

    /**
     * Otto calls this for each posted EventBus_Poster while the activity is registered.
     */
    @Subscribe
    public void handle_BusEvents (EventBus_Poster event) {
        // handleEditItems toggles, so this returns the grid to normal mode only when edit mode is
        // on; with no menu item stored yet, the edit branch's null check skips the title update.
        if(event.getMessage().equals("disable_edit_mode")){
            handleEditItems(editMenuItem);
            invalidateOptionsMenu();
        }
    }



/*********************************INITIATION METHODS**************************************************************/


    public List<Item> prepareInstrumentAndTwoButtonsForLayout() {

        // Rebuilds totalItems from the database each time it is called; the drop listener later
        // reads this field, so it must match the adapter in use.
        List<Instrument> instrumentList = dbHelper.getAllInstruments();
        totalItems = new ArrayList<Item>();

        // Three fixed cells with negative ids and orders 0, 1 and 2 always come first, so the list
        // has three more items than instruments.
        totalItems.add(new Item(-1, getResources().getString(R.string.add_instrument), R.drawable.add_set_icn, 0, false));
        totalItems.add(new Item(-2, getResources().getString(R.string.manual_tuning), R.drawable.fork_icn, 1, false));
        totalItems.add(new Item(-3, getResources().getString(R.string.wind_unwind), R.drawable.machine_head, 2, false));

        for (int i = 0; i < instrumentList.size(); i++) {
            // The constructor's first argument is the loop index, then setId replaces it with the
            // database id that click and reorder logic depend on.
            Item item = new Item(i, instrumentList.get(i).getName(), R.drawable.icon_frame_red, instrumentList.get(i).getOrder(), true);
            item.setId(instrumentList.get(i).getId());
            item.setName(instrumentList.get(i).getName());
            item.setType(instrumentList.get(i).getType());
            item.setOrder(instrumentList.get(i).getOrder());
            totalItems.add(item);
        }
        return totalItems;

    }


    /**
     * Builds seven drawer groups whose list positions must stay in step with the MENU_ITEM
     * constants and the bare case 4 in the group click switch.
     */
    public ArrayList<ExpandListGroup> InitializeStringGroups() {

        String headers[] = {
                getResources().getString(R.string.reference_pitch),
                getResources().getString(R.string.notation),
                getString(R.string.tutorial),
                getResources().getString(R.string.reset_audio),
                getResources().getString(R.string.roadie_beeper),
                getResources().getString(R.string.about),
                getResources().getString(R.string.change_roadie)
        };

        ArrayList<ExpandListGroup> radioGroups = new ArrayList<ExpandListGroup>();
        // Each group gets one empty child, so expandable groups show a single row when opened.
        for (String h : headers) {
            ExpandListGroup expandListGroup = new ExpandListGroup();
            expandListGroup.setName(h);
            ExpandListChild child = new ExpandListChild();
            ArrayList<ExpandListChild> childList = new ArrayList<ExpandListChild>();
            childList.add(child);
            expandListGroup.setItems(childList);
            radioGroups.add(expandListGroup);
        }
        return radioGroups;
    }

    public void prepareUIHandler() {
        // The no-argument Handler binds to the Looper of the thread that creates it, so this must
        // be called from the main thread, as onCreate does.
        UIhandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DISMISS_AUDIO_CALIBRATION_DIALOG_MSG:
                        // Only message 1 is handled; it closes the calibration spinner, so
                        // audioCalibrationDialog must already be shown when it arrives.
                        audioCalibrationDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Starts a thread that records from the microphone and feeds each buffer to AudioHandler until
     * interrupted or until the recorder is released.
     */
    @SuppressLint("HandlerLeak")
    public void startAudioThread(final MusicString activeString) {


        audioThread = new Thread() {
            @Override
            public void run() {
                // With a string given, the detection window spans 0.55 to 1.6 times its frequency,
                // e.g. a 110 Hz string gives 60.5 Hz to 176 Hz.
                if (activeString != null) {
                    audioHandler.setMinDetectFrequency(AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam()) * (0.55));
                    audioHandler.setMaxDetectFrequency(AudioHandler.getStringFrequency(activeString, dbHelper.getReferencePitchParam()) * (1.6));
                }

                // Resets AudioHandler's state with the stored power threshold before any samples
                // are read.
                audioHandler.initializeAudioVariables(dbHelper.getPowerThreshold());
                // 16 kHz mono 16-bit PCM with a 4096-byte internal buffer, which holds four
                // 1024-byte reads' worth of 512-sample... it holds exactly 2048 samples, two
                // buffer fills.
                audio = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);
                audio.startRecording();
                // Loops until the thread is interrupted; the null check under the lock also ends
                // it once releaseAudio has cleared the recorder.
                while (!isInterrupted()) {
                    // Locks the same monitor as releaseAudio, so a read never runs on a recorder
                    // that has been stopped and released.
                    synchronized (Main_Activity.this) {
                        if (audio != null) {
                            audio.read(buffer, 0, 1024);
                        } else {
                            break;
                        }
                    }
                    // Processing happens outside the lock, so releaseAudio waits at most for one
                    // read to finish.
                    audioHandler.enhanceAudio(buffer, dbHelper);
                }
            }
        };
        audioThread.start();
    }

    /**
     * Stops and frees the recorder under the lock and sets it to null so the loop breaks, then
     * interrupts and clears the thread; calling it twice does nothing the second time.
     */
    public void releaseAudio() {
        synchronized (this) {
            if (audio != null) {
                audio.stop();
                audio.release();
                audio = null;
            }
        }
        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this instance on App so other code can reach the current home screen.
        App.mainActivity = this;

        // Leaves edit mode when resuming, using the menu item stored by onOptionsItemSelected.
        if (inEditMode()) {
            handleEditItems(editMenuItem);
        }

        // Facebook app events activation
        AppEventsLogger.activateApp(this.getApplication(), "YOUR_FACEBOOK_APP_ID");

        // If there is connection with Roadie, no new scanning
        System.out.println("$$$$ onResume() : " + R1CommunicationManager.mConnected);
        // Bluetooth scanning starts only while no device connection is reported.
        if (!R1CommunicationManager.mConnected) {
            ScanningForRoadieManager.startScan(null);
        }

        //show deprecation notification
        if( !App.didShowRoadie1DeprecationMessage ) {
            // The flag on App makes the deprecation popup appear once per process, not on every
            // resume.
            PopupManager.showRoadie1DeprecationNotification();
            App.didShowRoadie1DeprecationMessage = true;
        }

    }

    /**
     * Request code 1 is the enable-Bluetooth request; a cancelled result shows a toast and is not
     * passed to the parent class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity result for Enable BlueTooth Adaptor
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, getResources().getString(R.string.ble_turned_off), Toast.LENGTH_LONG).show();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu, with its edit item, is inflated only when at least one instrument exists;
        // invalidateOptionsMenu calls re-run this check.
        if (!dbHelper.getAllInstruments().isEmpty()) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home button; any other item is stored so onResume and bus
        // events can later toggle edit mode with it.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        editMenuItem = item;
        if (editMenuItem.getItemId() == R.id.editItems) {
            handleEditItems(editMenuItem);
        }
        return false;
    }

    /**
     * Toggles the grid between normal and edit mode, writing the flag to preferences and swapping
     * in a freshly built adapter each time.
     */
    private void handleEditItems(MenuItem editItem) {

        if (inEditMode() == false) {
            editItem.setTitle(getResources().getString(R.string.done));
            enableEditMode();
            // Entering edit mode: the tap listener is removed so taps no longer launch screens,
            // and a long press starts dragging.
            editCellsAdapter = new EditCells_Adapter(this, prepareInstrumentAndTwoButtonsForLayout(), 2);
            gridView.setAdapter(editCellsAdapter);
            gridView.setOnItemClickListener(null);
            gridView.setLongClickable(true);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (inEditMode()) {
                        gridView.startEditMode();
                    }
                    return false;
                }
            });

            // After a drag ends, writes each cell's current order back to the database by id,
            // fixed cells included.
            gridView.setOnDropListener(new DynamicGridView.OnDropListener() {

                @Override
                public void onActionDrop() {

                    // The loop bound leaves out items the adapter reports as deleted; e.g. three
                    // fixed cells plus four instruments with one deleted gives positions 0 to 5.
                    for (int i = 0; i < totalItems.size() - BaseDynamicGridAdapter.returnDeletedItems(); i++) {
                        int newInstrumentOrder = editCellsAdapter.getItem(i).getOrder();
                        int instrument_id = editCellsAdapter.getItem(i).getId();
                        dbHelper.updateInstrumentOrder(newInstrumentOrder, instrument_id);
                        gridView.stopEditMode();
                    }

                }
            });
        } else {
            // The item can be null when edit mode is left from onResume or a bus event before any
            // menu item was selected.
            if (editItem != null) {
                editItem.setTitle(getResources().getString(R.string.edit));
            }
            disableEditMode();
            // Leaving edit mode rebuilds the list from the database so the new order shows, and
            // restores the tap listener.
            cellsAdapter = new Cells_Adapter(this, prepareInstrumentAndTwoButtonsForLayout(), 2);
            gridView.setAdapter(cellsAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setLongClickable(false);
        }
    }

    /**
     * Reads the persisted flag, defaulting to false; prefs must already be set by onCreate.
     */
    public static boolean inEditMode() {
        return prefs.getBoolean("inEditMode", false);
    }

    /**
     * commit writes synchronously, so the flag is stored before the log reads it back.
     */
    private void disableEditMode() {
        prefsEditor.putBoolean("inEditMode", false);
        prefsEditor.commit();
        Helper_Methods.Log("EditMode", "Editing? " + prefs.getBoolean("inEditMode", false));
    }

    private void enableEditMode() {
        prefsEditor.putBoolean("inEditMode", true);
        prefsEditor.commit();
        Helper_Methods.Log("EditMode", "Editing? " + prefs.getBoolean("inEditMode", true));
    }


/****************************************ACTIVITY LIFECYCLE METHODS*******************************************************/
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering events to this destroyed
        // instance.
        EventBus_Singleton.getInstance().unregister(this);
        Helper_Methods.appendLog("wipe");
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the drawer indicator with the drawer's open state after the activity's state has
        // been restored.
        mDrawerToggle.syncState();
    }

/**********************************OTHER METHODS*************************************************************************/

    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles request code 7; a cancelled request gives empty arrays and is treated as a
        // denial.
        switch (requestCode) {
            case 7: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_DENIED) {

                    // Microphone permission granted
                    AmplitudeEventsManager.microphonePermissionPressed("yes");

                } else {

                    // Microphone permission denied, explain why it is needed
                    AmplitudeEventsManager.microphonePermissionPressed("no");
                    // On denial, a dialog that cannot be cancelled explains why the microphone is
                    // needed and only closes through its Ok button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage(getString(R.string.chromatic_microphone_permission_tuner));
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                return;
            }
        }
    }
}
