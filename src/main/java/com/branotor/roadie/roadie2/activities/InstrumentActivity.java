/*
 * Shows one stored instrument and lets the user change its tuning, capo and A4 reference, view its
 * string notes, rename it, set its picture, delete it, and send it to a connected tuner device.
 * initScreen loads the instrument from DatabaseHelper using the "instrumentID" extra, fills the
 * three pickers and the note list, and registers a broadcast receiver; onCreate then wires the
 * click and scroll listeners. Picker choices are written to the database once the wheel settles.
 * Tunings created, downloaded or reordered on other screens come back through onActivityResult or
 * broadcasts and are reloaded by refreshTuningsAfterCreateOrDownloadNewTuning. The shared fields
 * tunings, tuningData, tempTuningName and notes must be updated in that order before
 * getNotesStrings runs, because it reads them.
 */
package com.branotor.roadie.roadie2.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.database.DatabaseRepository;
import com.branotor.roadie.roadie2.activities.downloadTunings.DownloadTuningActivity;
import com.branotor.roadie.roadie2.adapters.NotesListViewAdapter;
import com.branotor.roadie.roadie2.ble.CommunicateWithRoadieManager;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.interfaces.RHMActivitiesCallbackInterface;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.RoadieHardwareModuleView;
import com.branotor.roadie.roadie2.utilities.RoundCornersImageView;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * initScreen registers this instance through setCallback, and refreshViewItems, syncStart and
 * syncDone below implement that callback interface for the hardware module.
 */
public class InstrumentActivity extends ActivityWithRoadieHardwareModule implements RHMActivitiesCallbackInterface {

    private ImageView backBtn, instrumentImage, uploadBtn, editTuning, nameEditBtn;
    private TextureView imageUrl;
    /**
     * The capo range is minCapo to maxCapo inclusive. initScreen sets minCapo to -4 when
     * Keys.ACTIVE_NEGATIVE_CAPO is on, which gives 17 picker entries (-4..12); otherwise it is 0,
     * which gives 13.
     */
    private int minCapo = 0;
    private int maxCapo = 12;
    private int currentA4, currentCapo;
    private Instrument instrument;
    /**
     * tempTuningName is the tuning name currently selected. getNotesStrings looks it up in
     * tuningData to decide which tuning's notes to load. tuningName is only read back from the
     * instrument in initScreen.
     */
    private String instrumentID, tuningName, tempTuningName, familyID;
    private NumberPicker tuningPicker, capoPicker, a4Picker, a4Picker1;
    /**
     * tuningData.get(i) is always the name of tunings.get(i), because getData(tunings) rebuilds
     * both together. One picker index therefore selects from both lists.
     */
    private ArrayList<String> tuningData, capoData, a4Data, notesStrings;
    private ArrayList<Tuning> tunings;
    private ArrayList<Note> notes;
    private TextView instrumentName, instrumentFamily, instrumentTuning, editBtn, deleteBtn, saveBtn, tuneBtn;
    private EditText instrumentNameEditTxt;
    private RecyclerView notesListView;
    private RecyclerView.Adapter notesAdapter;
    private RecyclerView.LayoutManager notesLayoutManager;
    private LinearLayout uploadImgLayout, pickersLayout, notesLayout, tuningLayout, notesAlphaLayout;
    private LinearLayout mainLinearLayout;
    private RelativeLayout createNewTuningLayout, downloadTuningLayout, reorderTuningLayout, instrumentImageLayout;
    private ScrollView scrollView;
    /**
     * isUpload is true only while edit mode is on. It gates whether tapping the image asks for
     * permissions.
     */
    private boolean isUpload, fromRoadie;
    private boolean tuneBtnClicked = false;
    /**
     * Holds a picture chosen on this screen that has not been saved yet. It stays null when
     * nothing was picked, and updateInstrumentPicture writes only a non-null value.
     */
    private Bitmap bitmapImage;
    private static final String IMAGE_DIRECTORY = "/roadietuner";
    /**
     * GALLERY and CAMERA are the request codes that onActivityResult uses to tell the two picture
     * sources apart.
     */
    private int GALLERY = 1;
    private int CAMERA = 2;
    /**
     * This is the MediaStore entry created before the camera starts. onActivityResult reads the
     * captured picture back from it.
     */
    private Uri imageUri;
    /**
     * Side length in pixels used both for resizing picked images and for the final square scaling
     * before the picture is stored.
     */
    private int imageSize = 400;
    /**
     * The instrument's string count. It filters the tuning list in getData and is passed to the
     * tunings-limit check before a new tuning is created.
     */
    private int notesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_instrument_v2);
        // initScreen looks up every view used by the listeners below, so it has to run first. For
        // an instrument without its type or family it finishes the screen, and nothing is set up.
        initScreen();
        if (isFinishing()) {
            return;
        }
        // Back has two jobs. In edit mode it cancels editing; otherwise it closes the screen.
        // onBackPressed and the delete flow both route through this listener.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the name field is enabled, back leaves edit mode and reloads the stored
                // image, dropping any unsaved picture, instead of closing the screen.
                if (instrumentNameEditTxt.isEnabled()) {
                    enableEditing(false);
                    bitmapImage = null;
                    initInstrumentImage();
                    return;
                }
                finish();
            }
        });

        // This callback runs on every scroll state change. The database write happens only at
        // state 0 (idle), but the labels and note list refresh on every change.
        tuningPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == 0) {
                    DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, tunings.get(tuningPicker.getValue()).getTuningID());
                }
                // tempTuningName must be set before getNotesStrings runs, because that method
                // resolves this name to an index to choose whose notes to load.
                tempTuningName = tuningData.get(tuningPicker.getValue());
                notesStrings = getNotesStrings();
                tuningPicker.setContentDescription(tempTuningName);
                // A new adapter is built because getNotesStrings replaces both the string list and
                // the notes field.
                notesAdapter = new NotesListViewAdapter(InstrumentActivity.this, notesStrings, 1, notes);
                notesListView.setAdapter(notesAdapter);
                instrumentTuning.setText(tempTuningName);
                // The in-memory instrument is kept in step with the picker, because the tuning
                // buttons below read instrument.getTuning() to fill their intents.
                instrument.setTuning(tunings.get(tuningPicker.getValue()));
            }
        });

        // The capo picker's minimum is minCapo, so its value is the capo itself. For example,
        // value -2 is stored as -2, with no offset applied.
        capoPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == 0) {
                    DatabaseHelper.getInstance().updateInstrumentCapo(instrumentID, capoPicker.getValue(), false);
                }
                capoPicker.setContentDescription("" + capoPicker.getValue());
            }
        });

        // The A4 picker holds indexes 0..40 over the strings "420".."460". Adding 420 turns the
        // index back into the frequency, so index 20 becomes 440.
        a4Picker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == 0) {
                    DatabaseHelper.getInstance().updateInstrumentA4(instrumentID, a4Picker.getValue() + 420, false);
                }
                a4Picker.setContentDescription("" + (a4Picker.getValue() + 420));
            }
        });

        instrumentImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside edit mode, taps on the image do nothing.
                if (isUpload)
                    getPermissions();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_EDIT_PRESSED, null);
                enableEditing(true);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_SAVE_CHANGES_PRESSED, null);
                // Edit mode is left before the name check. A blank or whitespace-only name shows
                // the toast and exits editing without saving either the name or the picture.
                enableEditing(false);
                if (instrumentNameEditTxt.getText().toString().trim().equals("")) {
                    Toast.makeText(InstrumentActivity.this, getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();
                } else {
                    // The name is stored trimmed, and the picture is written only after the name
                    // is accepted.
                    DatabaseHelper.getInstance().updateInstrumentName(instrumentID, instrumentNameEditTxt.getText().toString().trim());
                    updateInstrumentPicture();
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_DELETE_PRESSED, null);
                // The delete is marked as coming from this app, not the device; fromRoadie is
                // passed to updateInstrumentIsActive below.
                fromRoadie = false;
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        switch (arg1) {
                            case DialogInterface.BUTTON_POSITIVE:

                                // Deleting sets an active flag to 0 rather than removing rows. The
                                // instrument's media row and its strings rows are deactivated only
                                // when the instrument update reports more than 0 rows changed.
                                int i = DatabaseHelper.getInstance().updateInstrumentIsActive(0, instrument.getInstrumentID(), fromRoadie);
                                if (i > 0) {
                                    DatabaseHelper.getInstance().updateIsActive(0, "Media", "mediaID = '" + instrument.getMedia().getMediaID() + "' ");
                                    DatabaseHelper.getInstance().updateIsActive(0, "Strings", "instrumentID = '" + instrument.getInstrumentID() + "' ");
                                    // Disabling the name field first makes the back click below
                                    // take its finish path instead of only leaving edit mode.
                                    instrumentNameEditTxt.setEnabled(false);
                                    backBtn.performClick();
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                String alertMessage = getResources().getString(R.string.r2_are_you_sure_delete_instrument);
                AlertDialog.Builder builder = new AlertDialog.Builder(InstrumentActivity.this);
                builder.setMessage(alertMessage).setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }
        });

        tuneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_TUNE_PRESSED, null);
                // While the hardware module reports syncing, taps on tune are ignored.
                if(RoadieHardwareModuleView.getInstance().getStatus() == RoadieHardwareModuleView.RHMStatus.syncing){
                    return;
                }
                if(!CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()){
                    int firmwareVersion = App.roadie.getFirmwareVersionNumber();
                    // Tune is allowed for model "RD250" and model "RD200" only at or above their
                    // Keys firmware thresholds, and for model "RD300" at any firmware version.
                    // Otherwise the update-firmware alert shows.
                    if((App.roadie != null && App.roadie.getModel().equals("RD250") && firmwareVersion >= Keys.RD250_FIRMWARE_VERSION_MAXIMUM_FOR_TUNE_FEATURE) ||
                            (App.roadie != null && App.roadie.getModel().equals("RD200") && firmwareVersion >= Keys.RD200_FIRMWARE_VERSION_MAXIMUM_FOR_TUNE_FEATURE) ||
                            (App.roadie != null && App.roadie.getModel().equals("RD300"))){

                        // Instrument types whose extended data is 1 can be tuned only on model
                        // "RD300"; every other model gets the unsupported-type alert.
                        if(instrument.getInstrumentType().getExtendedData() == 1 && !App.roadie.getModel().equals("RD300")){
                            PopupManager.showAlertMessage(App.applicationContext.getString(R.string.your_roadie_does_not_support_this_instrument_type));
                        } else if(instrument.getInstrumentType().getTypeID().equalsIgnoreCase("1")){
                                if(App.roadie.getModel().equalsIgnoreCase("RD250")){
                                    // The button is disabled and dimmed before syncing. syncDone
                                    // checks for a disabled button before it sends the instrument
                                    // to the device.
                                    tuneBtn.setEnabled(false);
                                    tuneBtn.setAlpha(0.5f);
                                    startRoadieSync(150, null);
                                } else {
                                    showBassGuitarAlertMessage();
                                }
                        } else {
                            tuneBtn.setEnabled(false);
                            tuneBtn.setAlpha(0.5f);
                            startRoadieSync(150, null);
                        }

                    } else {
                        PopupManager.showAlertMessage(App.applicationContext.getString(R.string.update_roadie_firmware_to_use_tune_functionality));
                    }
                } else {
                    PopupManager.showAlertMessage(App.applicationContext.getString(R.string.r2_sync_btn_no_roadie));
                }
            }
        });

        createNewTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_CREATE_TUNING_PRESSED, null);
                // The limit check takes the tuning family and this instrument's string count. When
                // it fails, the max-tunings alert shows and no screen opens.
                boolean canCreateTuning = HelperMethods.checkTuningsCount(instrument.getTuning().getFamily().getFamilyID(), notesCount);
                if (!canCreateTuning) {
                    PopupManager.showAlertMessage(getResources().getString(R.string.r2_max_tunings));
                } else {
                    Intent intent = new Intent(InstrumentActivity.this, CustomTuningActivity.class);
                    intent.putExtra("typeFamilyName", instrument.getTuning().getFamily().getName());
                    intent.putExtra("stringsCount", instrument.getTuning().getNotesCount());
                    intent.putExtra("typeFamilyID", instrument.getTuning().getFamily().getFamilyID());
                    intent.putExtra("newTuning", true);
                    intent.putExtra("type", CustomTuningActivity.ActivityType.Instrument.name());
                    // The same Keys constant is used as the request code here and tested as the
                    // result code in onActivityResult. The child screen must therefore finish with
                    // this result code and a "newTuningName" extra.
                    startActivityForResult(intent, Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        downloadTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_DOWNLOAD_TUNING_PRESSED, null);
                // Downloading tunings is offered only for built-in instrument types. Custom types
                // get an alert instead.
                if (instrument.getInstrumentType().isBuiltIn()) {
                    Intent intent = new Intent(InstrumentActivity.this, DownloadTuningActivity.class);
                    intent.putExtra("familyID", instrument.getTuning().getFamily().getFamilyID());
                    intent.putExtra("stringsCount", instrument.getTuning().getNotesCount());
                    startActivityForResult(intent, Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    PopupManager.showAlertMessage(getResources().getString(R.string.custom_instrument_download_tuning_alert));
                }
            }
        });

        reorderTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_REORDER_TUNINGS_PRESSED, null);
                Intent intent = new Intent(InstrumentActivity.this, ReorderTuningsActivity.class);
                intent.putExtra("typeName", instrument.getInstrumentType().getName());
                intent.putExtra("familyID", instrument.getInstrumentType().getInstrumentTypeFamily().getFamilyID());
                intent.putExtra("numberOfStrings", instrument.getTuning().getNotesCount());
                // The reorder screen is started without a result. Its changes arrive through the
                // "reorderTunings" broadcast handled by mReceiver.
                startActivity(intent);
            }
        });

        editTuning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_EDIT_TUNING_PRESSED, null);
                Intent intent = new Intent(InstrumentActivity.this, CustomTuningActivity.class);
                intent.putExtra("typeFamilyID", instrument.getTuning().getFamily().getFamilyID());
                intent.putExtra("typeFamilyName", instrument.getTuning().getFamily().getName());
                intent.putExtra("tuningName", instrument.getTuning().getName());
                intent.putExtra("stringsCount", instrument.getTuning().getNotesCount());
                intent.putExtra("tuningID", instrument.getTuning().getTuningID());
                intent.putExtra("isBuiltin", instrument.getTuning().isBuiltIn());
                intent.putExtra("type", CustomTuningActivity.ActivityType.Instrument.name());
                startActivityForResult(intent, Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

    }

    /**
     * Registered in initScreen through Broadcast.INSTANCE for the two actions in makeIntentFilter.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("downloadCustomTuningsDownloadDone")) {
                // Both broadcasts pass the instrument's tuning, which the picker keeps selected.
                refreshTuningsAfterCreateOrDownloadNewTuning(instrument.getTuning().getName());
            } else if (action.equals("reorderTunings")) {
                refreshTuningsAfterCreateOrDownloadNewTuning(instrument.getTuning().getName());
            }
        }
    };

    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadCustomTuningsDownloadDone");
        intentFilter.addAction("reorderTunings");
        return intentFilter;
    }

    private void initScreen() {
        // Sets a global Keys flag that later decides the capo picker's minimum, so it must run
        // before the capo data is built.
        Keys.ACTIVE_NEGATIVE_CAPO = HelperMethods.allowNegativeCapo();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mainLinearLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        backBtn = (ImageView) findViewById(R.id.back_button);

        Intent extras = getIntent();
        familyID = extras.getStringExtra("familyID");
        // Both names start from the extra, but tuningName is replaced right away by the stored
        // tuning's name. tempTuningName keeps the extra value and picks the initial picker row,
        // unless the notesCount fallback below replaces it.
        tuningName = tempTuningName = extras.getStringExtra("tuningName");
        instrumentID = extras.getStringExtra("instrumentID");

        // Every later read in this screen comes from this loaded instrument, not from the intent
        // extras.
        instrument = DatabaseHelper.getInstance().getInstrument(instrumentID);
        tuningName = instrument.getTuning().getName();

        if (instrument.getInstrumentType() == null || instrument.getInstrumentType().getInstrumentTypeFamily() == null) {
            finish();
            return;
        }
        currentA4 = (int) instrument.getA4();
        currentCapo = instrument.getCapo();

        notesCount = extras.getIntExtra("notesCount", 0);
        if (notesCount == 0) {
            // No strings count passed: fall back to the stored count and its standard tuning
            notesCount = DatabaseHelper.getInstance().getInstrumentStringsCount(instrumentID);
            // The fallback switches the instrument to the standard tuning for its family and
            // stored string count, and saves that choice immediately.
            instrument.setTuning(DatabaseHelper.getInstance().getStandardTuning(familyID, notesCount));
            tempTuningName = instrument.getTuning().getName();
            DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, instrument.getTuning().getTuningID());
        }

        instrumentImage = (RoundCornersImageView) findViewById(R.id.instrument_image);
        instrumentImageLayout = (RelativeLayout) findViewById(R.id.instrument_image_layout);

        // This needs instrumentImage, which is looked up just above.
        initInstrumentImage();

        // getData(tunings) needs familyID and notesCount already set. As a side effect it also
        // fills the tunings field.
        tuningData = getData(GetDataID.tunings);

        int indexTuning = 0;
        // A name not found in the list leaves the first tuning (index 0) selected.
        if (tuningData.indexOf(tempTuningName) != -1)
            indexTuning = tuningData.indexOf(tempTuningName);

        tuningPicker = (NumberPicker) findViewById(R.id.tuning_picker);
        tuningPicker.setMinValue(0);
        // With no tunings, the maximum and labels are left unset, and the pickers are hidden
        // further down.
        if (tuningData.size() > 0) {
            tuningPicker.setMaxValue(tuningData.size() - 1);
            String[] tunings = new String[tuningData.size()];
            tuningPicker.setDisplayedValues(tuningData.toArray(tunings));
        }
        tuningPicker.setValue(indexTuning);
        tuningPicker.setWrapSelectorWheel(false);

        if (Keys.ACTIVE_NEGATIVE_CAPO) {
            minCapo = -4;
        } else {
            minCapo = 0;
        }

        capoData = getData(GetDataID.capo);
        capoPicker = (NumberPicker) findViewById(R.id.capo_picker);
        capoPicker.setMinValue(minCapo);
        capoPicker.setMaxValue(maxCapo);


        // capoData has exactly maxCapo - minCapo + 1 entries, one label per picker value.
        String[] capos = new String[capoData.size()];
        capoPicker.setDisplayedValues(capoData.toArray(capos));
        capoPicker.setValue(instrument.getCapo());
        capoPicker.setWrapSelectorWheel(false);

        a4Data = getData(GetDataID.a4);
        a4Picker = (NumberPicker) findViewById(R.id.a4_picker);
        a4Picker.setMinValue(0);
        a4Picker.setMaxValue(a4Data.size() - 1);
        String[] a4s = new String[a4Data.size()];
        a4Picker.setDisplayedValues(a4Data.toArray(a4s));
        // The stored A4 is truncated to an int and matched as text. For example, 440.0 becomes
        // "440", which is index 20.
        a4Picker.setValue(a4Data.indexOf("" + (int) instrument.getA4()));
        a4Picker.setWrapSelectorWheel(false);

        nameEditBtn = (ImageView) findViewById(R.id.name_edit_btn);
        editTuning = (ImageView) findViewById(R.id.edit_tuning);
        instrumentName = (TextView) findViewById(R.id.instrument_name);
        instrumentFamily = (TextView) findViewById(R.id.instrument_family);
        instrumentTuning = (TextView) findViewById(R.id.instrument_tuning);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        saveBtn = (TextView) findViewById(R.id.save_btn);
        tuneBtn = (TextView) findViewById(R.id.tune_btn);

        // When disconnected, the tune button stays enabled but is dimmed to 0.5 alpha;
        // refreshViewItems always enables it.
        if(CommunicateWithRoadieManager.getInstance().roadieIsNotConnected()){
            refreshViewItems(false);
        } else {
            refreshViewItems(true);
        }

        // The screen opens in view mode: only edit is shown, and the name appears in a disabled
        // EditText.
        editBtn.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.GONE);
        saveBtn.setVisibility(View.GONE);
        notesAlphaLayout = (LinearLayout) findViewById(R.id.notes_alpha_layout);
        notesAlphaLayout.setVisibility(View.GONE);
        instrumentNameEditTxt = (EditText) findViewById(R.id.instrument_name_editTxt);
        instrumentNameEditTxt.setClickable(false);
        instrumentNameEditTxt.setText(instrument.getName().trim());

        notesListView = (RecyclerView) findViewById(R.id.notes_list_view);
        notesListView.setHasFixedSize(true);
        notesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        notesListView.setLayoutManager(notesLayoutManager);

        // getNotesStrings also fills the notes field, which the adapter receives, so it must run
        // before the adapter is built.
        notesStrings = getNotesStrings();
        notesAdapter = new NotesListViewAdapter(this, notesStrings, 1, notes);
        notesListView.setAdapter(notesAdapter);

        instrumentName.setText(instrument.getName());
        instrumentName.setVisibility(View.GONE);

        // The brand name is appended only when both the model ID and the brand ID are present.
        if (instrument.getModel().getModelID() != null && instrument.getModel().getBrand().getBrandID() != null) {
            instrumentFamily.setText(instrument.getInstrumentType().getName() + " - " + instrument.getModel().getBrand().getName());
        } else {
            instrumentFamily.setText(instrument.getInstrumentType().getName());
        }

        instrumentTuning.setText(instrument.getTuning().getName());

        uploadBtn = (ImageView) findViewById(R.id.upload_btn);
        uploadImgLayout = (LinearLayout) findViewById(R.id.upload_image_layout);
        uploadBtn.setVisibility(View.GONE);
        uploadImgLayout.setVisibility(View.GONE);
        isUpload = false;

        pickersLayout = (LinearLayout) findViewById(R.id.pickers_layout);
        notesLayout = (LinearLayout) findViewById(R.id.notes_layout);

        createNewTuningLayout = (RelativeLayout) findViewById(R.id.create_new_tuning_layout);
        downloadTuningLayout = (RelativeLayout) findViewById(R.id.download_tuning_layout);
        reorderTuningLayout = (RelativeLayout) findViewById(R.id.reorder_tuning_layout);

        // Accounts for which isRoadie3Owner is true cannot open the download screen.
        if(DatabaseRepository.getInstance().isRoadie3Owner()) {
            downloadTuningLayout.setVisibility(View.GONE);
        }

        // With no tunings for this family and string count, the pickers, notes and tune button are
        // hidden and an alert explains why.
        if (tuningData.size() == 0) {
            pickersLayout.setVisibility(View.INVISIBLE);
            notesLayout.setVisibility(View.INVISIBLE);
            tuneBtn.setVisibility(View.INVISIBLE);
            PopupManager.showAlertMessage(getResources().getString(R.string.no_instrument_type));
        }

        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        setCallback(this);
        // The scroll view gets the pull-to-refresh touch handling from the base activity.
        setOnTouchListenerForPullToRefresh(scrollView);
    }

    /**
     * Builds the label lists for the three pickers. The tunings branch also replaces the tunings
     * field, which keeps it aligned with the returned names.
     */
    private ArrayList<String> getData(GetDataID getDataID) {
        ArrayList<String> result = new ArrayList<>();
        if (getDataID == GetDataID.tunings) {
            // The isRoadie3Owner result is passed as the last argument of getTunings.
            boolean isPopular = DatabaseRepository.getInstance().isRoadie3Owner();
            if(isPopular) {
                tunings = DatabaseHelper.getInstance().getTunings(familyID, notesCount, App.user.getUserID(), true);
            } else {
                tunings = DatabaseHelper.getInstance().getTunings(familyID, notesCount, App.user.getUserID(), false);
            }
            for (int i = 0; i < tunings.size(); i++) {
                result.add(tunings.get(i).getName());
            }
        } else if (getDataID == GetDataID.capo) {
            // The capo labels follow minCapo at the time of the call, so capo data must be built
            // after minCapo is set.
            for (int i = minCapo; i <= maxCapo; i++) {
                result.add(i + "");
            }
        } else if (getDataID == GetDataID.a4) {
            // Produces 41 labels, from "420" to "460"; the picker index plus 420 gives the
            // frequency.
            for (int i = 420; i <= 460; i++) {
                result.add(i + "");
            }
        }
        return result;
    }

    /**
     * Resolves tempTuningName to an index, loads that tuning's notes into the notes field, and
     * formats each note as name + octave + suffix. For example, a note whose index maps to "A",
     * with octave 4 and alteration 1, becomes "A4" followed by the r2_sharp text. Alteration -1
     * appends the r2_b text, and 0 appends nothing.
     */
    private ArrayList<String> getNotesStrings() {
        ArrayList<String> list = new ArrayList<>();
        int indexTuning = 0;
        if (tuningData.indexOf(tempTuningName) != -1)
            indexTuning = tuningData.indexOf(tempTuningName);
        // With an empty tuning list, an empty list is returned and notes keeps its previous value.
        if (tunings.size() > 0) {
            String tuningID = tunings.get(indexTuning).getTuningID();
            notes = DatabaseHelper.getInstance().getNotes(tuningID);
            for (int i = 0; i < notes.size(); i++) {
                String note = App.notesMapping.get(notes.get(i).getIndex());
                String alt = "";
                if(notes.get(i).getAlteration() == -1) {
                    alt = getResources().getString(R.string.r2_b);
                } else if (notes.get(i).getAlteration() == 1) {
                    alt = getResources().getString(R.string.r2_sharp);
                }
                list.add(note + notes.get(i).getOctave() + alt);
            }
        }
        return list;
    }

    enum GetDataID {
        tunings, capo, a4
    }

    /**
     * Item 0 opens the gallery and item 1 the camera. This is reached only after getPermissions
     * sees the needed grants.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getResources().getString(R.string.upload_image));
        String[] pictureDialogItems = {
                getResources().getString(R.string.gallery),
                getResources().getString(R.string.camera)};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallery();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();

    }

    public void choosePhotoFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The picked image returns to onActivityResult with request code GALLERY.
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * A MediaStore entry is inserted first and its Uri is passed as EXTRA_OUTPUT, so the camera
     * writes the full-size picture there. onActivityResult reads it back from imageUri.
     */
    private void takePhotoFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * This method is called when the sending activity has finished, with the
     * result it supplied.
     * requestCode The original request code as given to
     * startActivity().
     * resultCode From sending activity as per setResult().
     * data  From sending activity as per setResult().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        byte[] bytesArray;
        // This is tested on the result code before the cancel check. Any child that finishes with
        // this code lands here and must supply data carrying "newTuningName"; an empty name means
        // no tuning changed.
        if (resultCode == Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE) {
            String tuningName = data.getStringExtra("newTuningName");
            if (!tuningName.isEmpty()) {
                refreshTuningsAfterCreateOrDownloadNewTuning(tuningName);
            }
            return;
        }

        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // From the gallery, the resized copy is kept for saving, while the original bitmap is what
        // gets displayed.
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("$$ Upload Image Error ", e.toString());
                }

                if (bitmap != null) {
                    bitmapImage = HelperMethods.resizeImage(bitmap, imageSize);
                    reloadImageLayout(bitmap);
                }
            }

        } else if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // The camera picture is read from imageUri, resized, and PNG-encoded for the
                    // preview screen. PNG is lossless, so the quality value 75 has no effect here.
                    bitmapImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    bitmapImage = HelperMethods.resizeImage(bitmapImage, imageSize);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 75, stream);
                    bytesArray = stream.toByteArray();

                    Intent intent = new Intent(this, InstrumentImagePreviewActivity.class);
                    intent.putExtra("image", bytesArray);
                    // The preview screen returns the final bytes under the same "image" key,
                    // handled in the next branch.
                    startActivityForResult(intent, InstrumentImagePreviewActivity.INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == InstrumentImagePreviewActivity.INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE) {
            // bitmapImage is replaced only when the returned bytes decode to a bitmap.
            bytesArray = data.getByteArrayExtra("image");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytesArray, 0, bytesArray.length);
            if (bitmap != null) {
                bitmapImage = HelperMethods.resizeImage(bitmap, imageSize);
                reloadImageLayout(bitmap);
            }
        }
    }

    /**
     * Displays an unsaved pick through Picasso, using a Uri from HelperMethods.getImageUri, and
     * swaps the upload prompt for the image view.
     */
    private void reloadImageLayout(Bitmap bitmap) {
        Picasso.get().load(HelperMethods.getImageUri(this, bitmap)).into(instrumentImage);
        uploadBtn.setVisibility(View.GONE);
        uploadImgLayout.setVisibility(View.GONE);
        instrumentImage.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the picked image only when one was chosen in this screen. It is scaled to exactly
     * 400x400, ignoring aspect ratio, and stored as JPEG at quality 75. bitmapImage stays set, so
     * later saves write it again, until back leaves edit mode.
     */
    private void updateInstrumentPicture() {
        byte[] bytesArray = null;
        if (bitmapImage != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage = Bitmap.createScaledBitmap(bitmapImage, imageSize,
                    imageSize, false);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            bytesArray = stream.toByteArray();
            // Clears the placeholder background, so the new picture is not drawn over the default
            // guitar icon.
            instrumentImage.setBackgroundResource(0);
        }
        if (bytesArray != null) {
            // The field is replaced with the instrument that updateInstrumentPicture returns.
            // Later calls such as initInstrumentImage read its media data.
            instrument = DatabaseHelper.getInstance().updateInstrumentPicture(instrument, bytesArray);

        }

    }

    /**
     * Sets the enabled state on every descendant, depth first, but not on parentLayout itself.
     * That is why enableEditing also calls setEnabled on pickersLayout directly.
     */
    private void disableEnableControls(boolean enabled, ViewGroup parentLayout) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View child = parentLayout.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                disableEnableControls(enabled, (ViewGroup) child);
            }
        }
    }

    /**
     * true dims the view-mode controls to 0.2 alpha, disables them, and shows save, delete, the
     * upload area and an editable, focused name field. false restores alpha 1, re-enables the
     * controls, and locks the name field. Both branches touch the same views, so any view added to
     * one branch needs its counterpart in the other.
     */
    private void enableEditing(boolean editable) {
        if (editable) {
            pickersLayout.setAlpha(0.2f);
            notesLayout.setAlpha(0.2f);
            instrumentFamily.setAlpha(0.2f);
            instrumentTuning.setAlpha(0.2f);
            tuneBtn.setAlpha(0.2f);
            createNewTuningLayout.setAlpha(0.2f);
            downloadTuningLayout.setAlpha(0.2f);
            editTuning.setAlpha(0.2f);
            editBtn.setVisibility(View.GONE);
            saveBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            notesAlphaLayout.setVisibility(View.VISIBLE);
            instrumentNameEditTxt.setClickable(true);
            // With no stored picture, the empty image view is hidden in favour of the upload
            // button.
            if (instrument.getMedia() == null || instrument.getMedia().getMediaData() == null || instrument.getMedia().getMediaData().length == 0) {
                instrumentImage.setVisibility(View.GONE);
                uploadBtn.setVisibility(View.VISIBLE);
            }
            uploadImgLayout.setVisibility(View.VISIBLE);
            isUpload = true;

            disableEnableControls(false, pickersLayout);
            disableEnableControls(false, notesLayout);
            editTuning.setEnabled(false);
            // Disabling tune here also means a sync that finishes during edit mode passes
            // syncDone's disabled-button check.
            tuneBtn.setEnabled(false);
            pickersLayout.setEnabled(false);
            createNewTuningLayout.setEnabled(false);
            downloadTuningLayout.setEnabled(false);
            instrumentNameEditTxt.setEnabled(true);
            instrumentNameEditTxt.setCursorVisible(true);
            instrumentNameEditTxt.setFocusableInTouchMode(true);
            instrumentNameEditTxt.requestFocus();
        } else {
            pickersLayout.setAlpha(1);
            notesLayout.setAlpha(1);
            instrumentFamily.setAlpha(1);
            instrumentTuning.setAlpha(1);
            tuneBtn.setAlpha(1);
            createNewTuningLayout.setAlpha(1);
            downloadTuningLayout.setAlpha(1);
            editTuning.setAlpha(1);
            editBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            notesAlphaLayout.setVisibility(View.GONE);
            instrumentNameEditTxt.setClickable(false);
            // Leaving edit mode always shows the image view again, even after it was hidden for
            // the upload button.
            instrumentImage.setVisibility(View.VISIBLE);
            uploadImgLayout.setVisibility(View.GONE);
            uploadBtn.setVisibility(View.GONE);
            isUpload = false;

            disableEnableControls(true, pickersLayout);
            disableEnableControls(true, notesLayout);
            editTuning.setEnabled(true);
            tuneBtn.setEnabled(true);
            pickersLayout.setEnabled(true);
            createNewTuningLayout.setEnabled(true);
            downloadTuningLayout.setEnabled(true);
            instrumentNameEditTxt.setEnabled(false);
            instrumentNameEditTxt.setCursorVisible(false);
            instrumentNameEditTxt.setFocusableInTouchMode(false);
        }

    }

    /**
     * Shows the stored picture, or the guitar placeholder when there are no media bytes. If the
     * bytes fail to decode, the previous bitmap stays and only the background is cleared.
     */
    private void initInstrumentImage() {
        if (instrument.getMedia() == null || instrument.getMedia().getMediaData() == null || instrument.getMedia().getMediaData().length == 0) {
            instrumentImage.setImageResource(0);
            instrumentImage.setBackgroundResource(R.drawable.new_design_guitar_icon);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(instrument.getMedia().getMediaData(), 0, instrument.getMedia().getMediaData().length);
            if (bitmap != null) {
                instrumentImage.setImageBitmap(bitmap);
            }
            instrumentImage.setBackgroundResource(0);
        }

    }

    @Override
    public void onBackPressed() {
        // System back goes through the same listener as the on-screen button, so in edit mode it
        // only leaves editing.
        backBtn.performClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Hides the keyboard when an up or move touch lands outside the focused EditText; web
        // views are excluded. The event is always passed on.
        View v = getCurrentFocus();
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // This converts the raw screen point into the view's parent coordinates. For example,
            // a view with left 20 drawn at screen x 50, touched at raw x 40, gives 40 + 20 - 50 =
            // 10, which is below 20, so the touch is outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 0 comes from getPermissions, which always asks for the three
            // permissions in the same order.
            case 0: {
                // grantResults follow the request order: read storage, write storage, camera. The
                // picture dialog opens when all three are granted, or from API 33, where storage is
                // always denied, when the camera is. A partial grant only records the analytics properties.
                if (grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_DENIED && (Build.VERSION.SDK_INT >= 33 || (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED))) {
                    {
                        HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                        HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                        showPictureDialog();
                    }
                } else if (grantResults.length > 2) {
                    if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
                        HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                    } else {
                        HelperMethods.setUserPropertiesPermission("Storage-permission", false);
                    }
                    if (grantResults[2] == PackageManager.PERMISSION_DENIED) {
                        HelperMethods.setUserPropertiesPermission("Camera-permission", false);
                    } else {
                        HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                    }
                }
                return;
            }
        }
    }

    /**
     * Both branches request the same three-entry array, so onRequestPermissionsResult can index it
     * by 0..2. From API 33 only the camera grant is checked before showing the dialog. When
     * everything needed is already granted, the dialog opens with no system prompt.
     */
    private void getPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int camPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (camPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                showPictureDialog();
                return;
            }
        } else {
            if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED && camPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                showPictureDialog();
                return;
            } else {
                ActivityCompat.requestPermissions(this, permissions, 0);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing 0, 0 turns off the transition animation when the screen resumes.
        this.overridePendingTransition(0, 0);
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_FEED, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared progress dialog, so it does not stay on screen after this activity
        // leaves the foreground.
        if (PopupManager.progressDialog != null && PopupManager.progressDialog.isShowing()) {
            PopupManager.progressDialog.hide();
        }
    }

    /**
     * Rebuilds tunings and tuningData, selects the given name, or keeps the current row if the
     * name is missing, then refreshes the notes and saves the resulting tuning as the instrument's
     * tuning.
     */
    private void refreshTuningsAfterCreateOrDownloadNewTuning(String name) {
        tuningData = getData(GetDataID.tunings);
        tempTuningName = name;

        int indexTuning = tuningPicker.getValue();
        if (tuningData.indexOf(name) != -1)
            indexTuning = tuningData.indexOf(name);

        tuningPicker.setMinValue(0);
        // The order keeps the displayed array never shorter than the picker range. When the list
        // grew, the longer array goes in before the maximum rises; otherwise the maximum drops
        // first. For example, growing from 5 to 6 items: 4 <= 4, so the labels are set first.
        if (tuningData.size() > 0 && tuningPicker.getMaxValue() <= tuningData.size() - 2) {
            String[] tunings = new String[tuningData.size()];
            tuningPicker.setDisplayedValues(tuningData.toArray(tunings));
            tuningPicker.setMaxValue(tuningData.size() - 1);
        } else {
            tuningPicker.setMaxValue(tuningData.size() - 1);
            String[] tunings = new String[tuningData.size()];
            tuningPicker.setDisplayedValues(tuningData.toArray(tunings));

        }
        tuningPicker.setValue(indexTuning);

        // This relies on tempTuningName having been set to name above.
        notesStrings = getNotesStrings();
        notesAdapter = new NotesListViewAdapter(InstrumentActivity.this, notesStrings, 1, notes);
        notesListView.setAdapter(notesAdapter);
        instrumentTuning.setText(name);
        tuningPicker.setWrapSelectorWheel(false);
        tuningPicker.invalidate();
        // The instrument and the database take whatever row the picker ended on, which may not be
        // name if it was absent from the list.
        instrument.setTuning(tunings.get(tuningPicker.getValue()));
        DatabaseHelper.getInstance().updateInstrumentTuningID(instrument, tunings.get(tuningPicker.getValue()).getTuningID());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An IllegalArgumentException from unregistering is caught and only printed.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void refreshViewItems(boolean isDeviceConnected) {
        tuneBtn.setEnabled(true);
        if(isDeviceConnected) {
            tuneBtn.setAlpha(1);
        } else {
            tuneBtn.setAlpha(0.5f);
        }
    }

    @Override
    public void syncStart() {

    }

    @Override
    public void syncDone() {
        // Acts only when the tune button is disabled, as after a tune tap or during edit mode.
        // After 800 ms it pushes this instrument to the device, and it re-enables the button only
        // for model "RD300".
        if(!tuneBtn.isEnabled() && App.roadie != null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommunicateWithRoadieManager.getInstance().writeForcedScreen(2, InstrumentActivity.this.instrument);
                    if(App.roadie.getModel().equals("RD300")){
                        tuneBtn.setEnabled(true);
                        tuneBtn.setAlpha(1);
                    }
                }
             }, 800);
        }
    }

    /**
     * Builds the bass alert on App.mainActivity's context, not on this activity's. It cannot be
     * cancelled, so only OK closes it, and any exception from show() is ignored.
     */
    private void showBassGuitarAlertMessage(){
        Dialog dialog = new Dialog(App.mainActivity);
        dialog.setContentView(R.layout.r2_alert_layout);
        dialog.setCancelable(false);

        final TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
        final TextView textMessage = (TextView) dialog.findViewById(R.id.alert_txt);
        textMessage.setText(getResources().getString(R.string.r2_bass_alert));
        try {
            if (!dialog.isShowing()){
                dialog.show();
            }
        } catch (Exception e) {

        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
