/*
 * Lets the user edit a stored instrument tuning note by note, either by hand with three pickers
 * and a cents seek bar, or by recording each plucked string from the microphone. setParams must
 * run before the view is created, because initScreen loads the tuning's notes from the database
 * using the tuning id, family and string count that setParams stores. Two copies of the notes are
 * kept: the static notes list is edited and shown in the horizontal adapter, while originalNotes
 * keeps the database values as the expected pitches for recording. Picker and seek bar listeners
 * write into the selected note, clamp its frequency and rebuild the labels, while a background
 * audio thread averages pitch readings and posts results to the UI thread. Many fields are static,
 * so the static helpers such as updatePickers, notePressed and updateContent act on whichever
 * instance last set them up.
 */
package com.branotor.roadie.roadie2.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.adapters.NotesListViewAdapter;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.StartPointSeekBar;
import com.onesignal.OneSignal;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTuningFragment extends Fragment{
    private LinearLayout pickersLayout, notesLayout;
    /**
     * Static views shared by every instance; initScreen reassigns them each time, and the static
     * methods updateContent, updatePickers, calculateFreq and notePressed depend on them already
     * being set.
     */
    private static LinearLayout variablesLayout, recordTuningLayout, detailsLayout;
    private TextView tuningNameTxt, typeFamilyNameTxt, deleteBtn, warningMessageTxt, saveBtn;
    public String typeFamilyID;
    public String typeFamilyName;
    public Context context;
    public String tuningUuid;
    /**
     * Natural note letters shown by alphaPicker; a picker value is an index into this array, and
     * getKeyFromValue turns the letter back into the note index used with App.notesMapping.
     */
    private static String[] alphaData;
    /**
     * Labels for charPicker values -1, 0 and 1 in that order, so the picker value equals the
     * alteration stored in a Note.
     */
    private String[] charData;
    /**
     * One label per note, rebuilt by getNotes; the picker listeners read the selected entry for
     * their content description.
     */
    private ArrayList<String> notesString;
    public String tuningName;
    private ImageView recordBtn, backBtn;
    private static RecyclerView notesListView;
    private RecyclerView.LayoutManager notesLayoutManager;
    private static NotesListViewAdapter notesAdapter;
    /**
     * Database copy of the tuning's notes that this class never edits; recording compares readings
     * against these pitches and getCorrectNoteIndex searches them.
     */
    public ArrayList<Note> originalNotes;
    private Dialog dialog;
    private static NumberPicker alphaPicker, numberPicker, charPicker;
    private static Double freq;
    private static TextView freqTxt;
    private static StartPointSeekBar seekBar;
    public static boolean isBuiltin;
    private int stringsCount;
    public static TextView freqTxtForRecordTuning;
    public static TextView noteDetected;
    public static String tuningID;
    /**
     * Editable notes of the tuning; the pickers, seek bar and recording all write into the entry
     * at the adapter's selected index.
     */
    public static ArrayList<Note> notes;

    private static TextView msgTxt;
    /**
     * Message shown once the last string has been recorded.
     */
    private String congratulations;
    int height;

    private DatabaseHelper dbHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resource strings are read before initScreen and the listeners are attached, because the
        // recording code and updateContent build their messages from pluckStringNumber and
        // noteDetectedTxt.
        View view = inflater.inflate(R.layout.r2_fragment_custom_tuning_new, container, false);
        congratulations = getResources().getString(R.string.finish_create_tuning);
        pluckStringNumber = getResources().getString(R.string.pluck_the_string_number);
        noteDetectedTxt = getResources().getString(R.string.detected_note_with_cents);

        dbHelper = DatabaseHelper.getInstance(getActivity());


        initScreen(view);
        // Saving moves on to the activity's page 2 and its save fragment; nothing is written to
        // the database in this click.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTuningActivity.pageNumber = 2;
                CustomTuningActivity.loadFragment(CustomTuningActivity.saveCustomTuningFragment);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is released before finishing so the microphone thread does not
                // outlive the activity.
                releaseAudio();
                getActivity().finish();
            }
        });

        // All three picker listeners share one sequence: show the frequency of the picker values
        // with the selected note's cents, clamp it with checkMinFrequency (which may reset the
        // pickers), copy the pickers into the selected note, then rebuild the labels. The clamp
        // runs before refreshNote so the note receives the reset values rather than the
        // out-of-range ones.
        alphaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFreq(charPicker.getValue(),
                        numberPicker.getValue(),
                        (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]),
                        notes.get(notesAdapter.getSelectedIndex()).getCents());

                checkMinFrequency();
                refreshNote();
                refreshNotesList();
                int index = notesAdapter.getSelectedIndex();
                // The description comes from the labels just rebuilt, so a screen reader announces
                // the note as it now reads.
                picker.setContentDescription(notesString.get(index));

            }
        });
        // Same sequence as the letter picker, applied when the octave changes.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFreq(charPicker.getValue(),
                        numberPicker.getValue(),
                        (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]),
                        notes.get(notesAdapter.getSelectedIndex()).getCents());

                checkMinFrequency();
                refreshNote();
                refreshNotesList();
                int index = notesAdapter.getSelectedIndex();
                picker.setContentDescription(notesString.get(index));

            }
        });
        // Same sequence again, applied when flat, natural or sharp changes.
        charPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFreq(charPicker.getValue(),
                        numberPicker.getValue(),
                        (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]),
                        notes.get(notesAdapter.getSelectedIndex()).getCents());

                checkMinFrequency();
                refreshNote();
                refreshNotesList();
                int index = notesAdapter.getSelectedIndex();
                picker.setContentDescription(notesString.get(index));

            }
        });
        seekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, double value) {
                // The cents are stored in the note before calculateFreq runs, since the frequency
                // call reads them back from the note. Example: value 25 gives 50 × (25/50)² =
                // 12.5, cut to 12 cents; value -50 gives -50 cents.
                int pos = notesAdapter.getSelectedIndex();
                // quadratic mapping of the seek bar position to cents
                int cents =  (int)(Math.signum(value) * 50 * Math.pow(value /(double)50, 2));
                Log.d("===> ", cents + "");
                notes.get(pos).setCents(cents);

                calculateFreq(charPicker.getValue(),
                        numberPicker.getValue(),
                        (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]),
                        notes.get(notesAdapter.getSelectedIndex()).getCents());

                checkMinFrequency();
                refreshNote();
                refreshNotesList();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Yes button acts. The tuning is replaced by the family's standard tuning
                // with the same note count: instruments using it are moved to the standard one,
                // then the tuning, its Notes rows and its UserCustomTuning rows are marked
                // inactive rather than removed.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            // The standard tuning is looked up from the old tuning before any
                            // update, and its id and name go back to the calling activity through
                            // the result intent.
                            Tuning oldTuning =  com.branotor.roadie.database.DatabaseHelper.getInstance().getTuning(tuningID);
                            Tuning newTuning = com.branotor.roadie.database.DatabaseHelper.getInstance().getStandardTuning(oldTuning.getFamily().getFamilyID(), oldTuning.getNotesCount());

                            com.branotor.roadie.database.DatabaseHelper.getInstance().updateInstrumentsTuningToStandard(tuningID);

                            com.branotor.roadie.database.DatabaseHelper.getInstance().updateTuningIsActive(0,tuningID);
                            com.branotor.roadie.database.DatabaseHelper.getInstance().updateIsActive(0,"Notes","tuningID = '"+tuningID+"' ");
                            com.branotor.roadie.database.DatabaseHelper.getInstance().updateIsActive(0,"UserCustomTuning", "tuningID = '"+tuningID+"' ");
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("newTuningID", newTuning.getTuningID());
                            returnIntent.putExtra("newTuningName", newTuning.getName());
                            getActivity().setResult(Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE, returnIntent);

                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                            getActivity().finish();
                        }
                    }
                };

                // Yes and No share one listener; No simply closes the dialog because the listener
                // ignores every button except the positive one.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.r2_are_you_sure_delete_tuning))
                        .setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }
        });

        // Toggles on isRecording. Starting tags the user, sends an analytics event and checks the
        // permission only when no audio thread exists; recording begins in this call only if the
        // permission is already granted. Stopping releases the recorder before redrawing the
        // button.
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecording){
                    OneSignal.getUser().addTag("RecordTuning", "true");
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_RECORD_START_RECORDING, null);
                    if (audioThread == null)
                        checkAudioPermission(true);
                }else {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_RECORD_STOP_RECORDING, null);
                    releaseAudio();
                    refreshAudioButton(false);
                }
            }
        });
        return view;
    }

    /**
     * Binds the views, fills the pickers and builds the notes list. It needs tuningID,
     * typeFamilyName, tuningName and stringsCount from setParams, and App.user for the delete
     * check.
     */
    public void initScreen(View view){
        App.mainActivity = getActivity();
        // Page 1 is this editing page; the save button switches the activity to page 2.
        CustomTuningActivity.pageNumber = 1;

        saveBtn = view.findViewById(R.id.save_btn);
        View headerLayout = view.findViewById(R.id.header_layout);
        headerLayout.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        recordBtn = (ImageView) view.findViewById(R.id.record_btn);
        recordBtn.setBackgroundResource(R.drawable.record_button_empty);

        notesListView = view.findViewById(R.id.notes_list_view);

        notesListView.setHasFixedSize(true);
        notesLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        notesListView.setLayoutManager(notesLayoutManager);

        detailsLayout = view.findViewById(R.id.details_layout);
        // Details stay hidden until updateContent makes them visible.
        detailsLayout.setVisibility(View.INVISIBLE);

        notesLayout = view.findViewById(R.id.notes_layout);

        recordTuningLayout = view.findViewById(R.id.record_tuning_layout);
        variablesLayout = view.findViewById(R.id.variables_layout);

        freqTxtForRecordTuning = (TextView) view.findViewById(R.id.freq_value);

        msgTxt = (TextView) view.findViewById(R.id.msg_txt);

        noteDetected = (TextView) view.findViewById(R.id.note_detected);
        noteDetected.setVisibility(View.INVISIBLE);

        // getNotes(true) fills both notes and originalNotes, choosing the standard tuning first
        // when no tuning id was given, so the notes exist before the adapter is built.
        notesString = getNotes(true);

        notesAdapter = new NotesListViewAdapter(context, notesString, 3, notes);
        notesAdapter.setSelectedIndex(0);
        notesListView.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();

        pickersLayout = view.findViewById(R.id.pickers_layout);
        alphaPicker = (NumberPicker) view.findViewById(R.id.alpha_picker);
        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        charPicker = (NumberPicker) view.findViewById(R.id.char_picker);

        // Letters only; sharps and flats come from charPicker. Default value 2 is E, and with
        // octave 2 and natural below, the pickers start at E2.
        alphaData = new String[] { "C","D","E","F","G","A","B" };
        alphaPicker.setMinValue(0);
        alphaPicker.setMaxValue(alphaData.length - 1);
        alphaPicker.setDisplayedValues(alphaData);
        alphaPicker.setValue(2);
        alphaPicker.setWrapSelectorWheel(false);


        numberPicker.setMinValue(0);
        // Octaves 0 to 7; checkMinFrequency further limits which combinations are kept.
        numberPicker.setMaxValue(7);
        numberPicker.setValue(2);
        numberPicker.setWrapSelectorWheel(false);


        charData = new String[] { getString(R.string.r2_b), getString(R.string.r2_natural), getString(R.string.r2_sharp) };
        // Values -1, 0 and 1 map in order onto the three labels, so a value read here can be
        // stored directly as a note's alteration.
        charPicker.setMinValue(-1);
        charPicker.setMaxValue(1);
        charPicker.setDisplayedValues(charData);
        charPicker.setValue(0);
        charPicker.setWrapSelectorWheel(false);

        freqTxt = view.findViewById(R.id.freq_txt);

        saveBtn = view.findViewById(R.id.save_btn);

        TextView title = headerLayout.findViewById(R.id.title_txt);
        title.setVisibility(View.VISIBLE);

        typeFamilyNameTxt = view.findViewById(R.id.type_family_name_txt);
        typeFamilyNameTxt.setVisibility(View.GONE);

        tuningNameTxt = view.findViewById(R.id.tuning_name_txt);
        title.setText(typeFamilyName + " Tuning");
        tuningNameTxt.setText(tuningName);

        deleteBtn = view.findViewById(R.id.delete_btn);
        deleteBtn.setPaintFlags(deleteBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // isBuiltin comes from the stored tuning; the tunings for the same family, note count and
        // user decide whether deleting is offered.
        Tuning tuning =  com.branotor.roadie.database.DatabaseHelper.getInstance().getTuning(tuningID);
        isBuiltin = tuning.isBuiltIn();
        ArrayList<Tuning> tunings = com.branotor.roadie.database.DatabaseHelper.getInstance().getTunings(tuning.getFamily().getFamilyID(), tuning.getNotesCount(), App.user.getUserID());

        // Delete shows only for a user tuning not named Standard, and only when at least one other
        // tuning exists for this family and note count, so a tuning remains after deletion.
        if (!tuning.isBuiltIn() && tuningName != null && !tuningName.equals("Standard") && tunings.size() > 1)
            deleteBtn.setVisibility(View.VISIBLE);
        else
            deleteBtn.setVisibility(View.GONE);

        warningMessageTxt = view.findViewById(R.id.warning_message_txt);
        warningMessageTxt.setVisibility(View.INVISIBLE);

        // One dialog is reused for every warning; showAlertMessage skips any call made while it is
        // showing.
        dialog = new Dialog(getActivity());

        seekBar = view.findViewById(R.id.seek_bar);

        // The first frequency uses the picker defaults (E2 natural) with the first note's cents;
        // with no notes there is nothing to edit and the screen is left.
        if (notes.size() > 0) {
            calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(0).getCents());
        } else {
            getActivity().onBackPressed();
        }
    }
    /**
     * Must be called before onCreateView. typeFamily becomes the title prefix and tuningFamilyName
     * the tuning name shown; tuningID is static, and getNotes replaces it with the standard
     * tuning's id when it is null or empty.
     */
    public void setParams(String typeFamily, String tuningFamilyName, String typeFamilyID, String tuningID, int stringsCount){
        this.typeFamilyID = typeFamilyID;
        this.typeFamilyName = typeFamily;
        this.tuningName = tuningFamilyName;
        CustomTuningFragment.tuningID = tuningID;
        this.stringsCount = stringsCount;
    }
    /**
     * With getNotesFromDB true it reloads notes and originalNotes as two separate lists from the
     * database; with false it only relabels the current notes. A null or empty tuningID loads the
     * family's standard tuning for stringsCount and stores its id and name in the activity too,
     * whatever the flag.
     */
    private ArrayList<String> getNotes(boolean getNotesFromDB){
        ArrayList notes = new ArrayList<String>();
        if (tuningID != null && !tuningID.equals("")){
            if (getNotesFromDB){
                CustomTuningFragment.notes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuningID);
                originalNotes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuningID);
            }

        }else {
            Tuning standardTuning = com.branotor.roadie.database.DatabaseHelper.getInstance().getStandardTuning(typeFamilyID, stringsCount);
            CustomTuningActivity.tuningID = tuningID = standardTuning.getTuningID();
            CustomTuningActivity.tuningName = standardTuning.getName();
            originalNotes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuningID);
            CustomTuningFragment.notes = com.branotor.roadie.database.DatabaseHelper.getInstance().getNotes(tuningID);
        }

        // Each label is letter, octave, then sign: a note whose index maps to E, with octave 2 and
        // alteration 1, gives E2 followed by the sharp string, while alteration 0 adds nothing.
        for (int i = 0; i < CustomTuningFragment.notes.size(); i++){
            String noteTxt = App.notesMapping.get(CustomTuningFragment.notes.get(i).getIndex());
            String sign;
            if (CustomTuningFragment.notes.get(i).getAlteration() == -1)
                sign = getResources().getString(R.string.r2_b);
            else if (CustomTuningFragment.notes.get(i).getAlteration() == 1)
                sign = getResources().getString(R.string.r2_sharp);
            else
                sign = "";
            notes.add(noteTxt+CustomTuningFragment.notes.get(i).getOctave()+sign);

        }
        return notes;
    }

    /**
     * Acts only while recording: it wakes the capture paused after a note and shows 0.0 Hz. The
     * delayed step in startAudioThread checks for that exact text and stops, so a press during its
     * 5 second wait cancels the automatic move to the next string.
     */
    public static void notePressed(){
        if(isRecording){
            sleepRecording = false;
            freqTxtForRecordTuning.setText("0.0 Hz");
            noteDetected.setVisibility(View.INVISIBLE);
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_RECORD_NOTE_PRESSED, null);
        }
    }
    /**
     * Loads the note at index into the pickers and seek bar and shows its frequency. updateContent
     * runs first so the visible panels match the recording state.
     */
    public static void updatePickers(int index){
        updateContent();

        String noteLetter = App.notesMapping.get(notes.get(index).getIndex());
        int alphaIndex = 0;
        // Letters are matched against alphaData; if none matches, alphaIndex stays 0, which is C.
        for (int i = 0; i < alphaData.length; i++ ){
            if (alphaData[i].equals(noteLetter))
                alphaIndex = i;
        }
        alphaPicker.setValue(alphaIndex);
        numberPicker.setValue(notes.get(index).getOctave());
        charPicker.setValue(notes.get(index).getAlteration());

        // inverse of the seek bar's quadratic cents mapping
        int seekValue = (int) (Math.signum(notes.get(index).getCents()) * (Math.sqrt (50 * (Math.abs(notes.get(index).getCents())) )));
        seekBar.setProgress(seekValue);
        calculateFreq(notes.get(index).getAlteration(), notes.get(index).getOctave(), notes.get(index).getIndex(), notes.get(index).getCents());
    }

    /**
     * Static so updatePickers can call it. Stores the result in freq and shows it with at most two
     * decimals, e.g. 82.4069 becomes 82.41 Hz.
     */
    public static void calculateFreq(int alter, int octave, int index, int cent) {

        freq = HelperMethods.calculateFreq(alter, octave, index, cent);
        System.out.println("Frequency : " +  freq);
        DecimalFormat numberFormat = new DecimalFormat("##.##");
        String freqValue =  numberFormat.format(freq)+" Hz";
        freqTxt.setText(freqValue);
    }

    /**
     * Reverse lookup by a linear scan of the keys, returning the first key whose value equals the
     * given one, or null. With App.notesMapping it turns a letter such as E back into its note
     * index.
     */
    private static Object getKeyFromValue(Map hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Copies the three pickers into the selected note; cents are left alone because the seek bar
     * listener stores them itself.
     */
    private void refreshNote(){
        int noteIndex = notesAdapter.getSelectedIndex();

        int alter = charPicker.getValue();
        int octave = numberPicker.getValue();
        int index = (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);

        notes.get(noteIndex).setOctave(octave);
        notes.get(noteIndex).setAlteration(alter);
        notes.get(noteIndex).setIndex(index);

    }

    /**
     * Rebuilds the labels from the edited notes and hands both lists to the adapter; the selected
     * index is set back unchanged.
     */
    private void refreshNotesList(){
        notesString = getNotes(false);
        int selectedIndex = notesAdapter.getSelectedIndex();
        notesAdapter.setSelectedIndex(selectedIndex);
        notesAdapter.setData(notes, notesString);
        notesAdapter.notifyDataSetChanged();
    }
    /**
     * Keeps the selected note between 25 Hz and 668.84 Hz, computing from the pickers and the
     * note's cents. Out of range it warns, resets the pickers to a fixed note, shows that note's
     * frequency and returns false; the listeners ignore the result and then copy the reset pickers
     * into the note.
     */
    private boolean checkMinFrequency(){
        int index = (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);
        double leastFreqValue = 25.0;
        double freq = HelperMethods.calculateFreq(charPicker.getValue(), numberPicker.getValue(), index, notes.get(notesAdapter.getSelectedIndex()).getCents());
        if (freq < leastFreqValue){
            // Low case resets to natural, octave 0, letter index 5 (A) and seek bar 0; the note's
            // stored cents are left as they were.
            showAlertMessage(getActivity().getResources().getString(R.string.r2_min_frequency_warning));
            charPicker.setValue(0);
            numberPicker.setValue(0);
            alphaPicker.setValue(5);
            seekBar.setProgress(0);

            index = (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);
            calculateFreq(charPicker.getValue(),
                    numberPicker.getValue(),
                    index,
                    notes.get(notesAdapter.getSelectedIndex()).getCents());
            return false;
        }
        else if(freq > 668.84){
            // High case resets to natural, octave 5, letter index 2 (E) and zeroes the note's
            // cents; the seek bar position is not moved.
            showAlertMessage(getActivity().getResources().getString(R.string.r2_max_frequency_warning));
            charPicker.setValue(0);
            numberPicker.setValue(5);
            alphaPicker.setValue(2);

            notes.get(notesAdapter.getSelectedIndex()).setCents(0);

            calculateFreq(charPicker.getValue(),
                    numberPicker.getValue(),
                    (Integer)getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]),
                    notes.get(notesAdapter.getSelectedIndex()).getCents());
            return false;
        }else {
            // In range, the warning text view is hidden; an open dialog is left for the user to
            // dismiss.
            warningMessageTxt.setVisibility(View.INVISIBLE);
        }
        return true;
    }
    /**
     * Shows msg in the shared dialog with an OK button that dismisses it. A call made while it is
     * showing returns at once, so a second warning never replaces the first. Exceptions from show
     * are ignored.
     */
    public void showAlertMessage(String msg) {
        if (dialog.isShowing())
            return;
        dialog.setContentView(R.layout.r2_alert_layout);

        TextView ok = (TextView) dialog.findViewById(R.id.ok_btn);

        TextView textMsg = (TextView) dialog.findViewById(R.id.alert_txt);
        textMsg.setText(msg);

        try {
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {

        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * audioHandler turns raw samples into a frequency. audio is the active recorder and also acts
     * as the stop signal: the thread ends once audio no longer refers to its own recorder.
     */
    private AudioHandler audioHandler = new AudioHandler();
    private AudioRecord audio;
    private Thread audioThread;
    /**
     * Filled with 1024 16-bit samples on each read, only from the audio thread.
     */
    private final short buffer[] = new short[1024];
    /**
     * Static recording flag, set by refreshAudioButton and cleared by releaseAudio; notePressed
     * and updateContent read it.
     */
    private static boolean isRecording;
    private boolean inBackground = false;

    private static ArrayList<Double> currentFrequencies = new ArrayList<>() ; //list of frequencies getting filled till a note

    private double freqSum = 0.0; //total sum of the above list
    private double freqAvg = 0.0; //Average = sum/ size of arraylist
    // number of accepted readings averaged per note
    private final int FREQ_LIST_SIZE = 4;
    // this is the value that decides whether recording happens or not
    private static boolean sleepRecording = false;
    /**
     * Static because the static updateContent builds the pluck prompt from it.
     */
    private static String pluckStringNumber;
    private String noteDetectedTxt;
    /**
     * Starts a background thread that records mono 16-bit audio at 16000 Hz and estimates the
     * frequency of each 1024-sample block. Each estimate is posted to the UI thread, which
     * collects FREQ_LIST_SIZE readings near the selected string's expected pitch, averages them,
     * writes the detected note into notes and, after 5 seconds, moves on to the next string.
     */
    public void startAudioThread() {

        audioThread = new Thread() {
            public void run() {
                // The handler is prepared with the power threshold stored in the database before
                // any samples are read.
                audioHandler.initializeAudioVariables(dbHelper.getPowerThreshold());
                // The recorder buffer is 4096 bytes, room for two reads of 1024 samples.
                AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);
                rec.startRecording();
                // Published only after recording has started; releaseAudio reads this field to
                // stop it.
                audio = rec;


                // The loop ends on interrupt or when audio is cleared or replaced, e.g. by
                // releaseAudio or a newer thread, so an older thread stops once a newer one takes
                // over.
                while (!isInterrupted() && audio == rec) {

                    rec.read(buffer, 0, buffer.length);
                    audioHandler.enhanceAudio(buffer,dbHelper);

                    // Cast through float, so the value carries only float precision.
                    final double frequency = (float) audioHandler.getFrequency();

                    Log.d("===> Freq ", frequency +"");

                    // Any exception while posting, including getActivity returning null after the
                    // fragment detaches, is ignored and reading goes on.
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-positive reading means no pitch was found; it drops the
                                // partial list, so the averaged readings come from blocks without
                                // a silent gap between them.
                                if (frequency > 0){
                                    if (!sleepRecording) {
                                        if(notesAdapter.getSelectedIndex() != -1) { // -1 means recording has already finished
                                            if (currentFrequencies.size() < FREQ_LIST_SIZE ) {

                                                // The expected pitch comes from originalNotes, not
                                                // the edited notes, so each string is judged against
                                                // its stored tuning even after earlier strings were
                                                // overwritten.
                                                double freq = (float) HelperMethods.calculateFreq(originalNotes.get(notesAdapter.getSelectedIndex()).getAlteration(),
                                                        originalNotes.get(notesAdapter.getSelectedIndex()).getOctave(),
                                                        originalNotes.get(notesAdapter.getSelectedIndex()).getIndex(),
                                                        originalNotes.get(notesAdapter.getSelectedIndex()).getCents());
                                                // accept readings within a factor of 1.5 of the expected note
                                                double min = freq / 1.5;
                                                double max = freq * 1.5;
                                                Log.d("===> Freq ", frequency +", Min : " + min + ", Max : " + max);
                                                // Example: an expected 110 Hz accepts 73.33 to 165
                                                // Hz; readings outside are skipped without clearing
                                                // those already kept.
                                                if (!(frequency < min || frequency > max)) {
                                                    currentFrequencies.add(frequency);
                                                    if (currentFrequencies.size() == FREQ_LIST_SIZE  ) {
                                                        // Capture pauses here until the delayed step or
                                                        // notePressed clears sleepRecording.
                                                        sleepRecording = true;

                                                        try {
                                                            JSONObject json = new JSONObject();
                                                            json.put("frequency",frequency);
                                                            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_RECORD_AUDIO_HEARD, json);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Example: readings 109, 110, 111 and 110 give a sum
                                                        // of 440 and an average of 110 Hz.
                                                        freqSum = 0.0;
                                                        for (int i = 0; i < currentFrequencies.size(); i++) {
                                                            freqSum += currentFrequencies.get(i);
                                                        }
                                                        freqAvg = freqSum / currentFrequencies.size();

                                                        DecimalFormat numberFormat = new DecimalFormat("##.##");
                                                        String freqValue = numberFormat.format(freqAvg) + " Hz";

                                                        freqTxtForRecordTuning.setText(freqValue);
                                                        // Octave, note index and cents are derived from the
                                                        // average by HelperMethods; the index is folded into
                                                        // 0 to 11 below, carrying whole octaves into the
                                                        // octave.
                                                        long octva = HelperMethods.calculateOctave(freqAvg);
                                                        long indxe = HelperMethods.calculateIndex(freqAvg, octva);
                                                        long cents = HelperMethods.calculateCent(freqAvg, octva, indxe);

                                                        // Integer division decides the carry: index 14 gives
                                                        // 14 / 12 = 1, so the octave goes up by one and 14 %
                                                        // 12 = 2 remains; only an index of -12 or lower
                                                        // moves the octave down.
                                                        octva = indxe / 12 < 0 ? --octva : (indxe / 12 >= 1 ? (++octva) : octva);
                                                        // an unmapped index is a sharp of the note below it
                                                        int alter =  App.notesMapping.get((int)(indxe % 12)) == null  ? 1 : 0;
                                                        // Example: if the mapping has no entry for 1, index
                                                        // 1 becomes 0 with alteration 1, that is the note at
                                                        // 0 plus a sharp.
                                                        indxe = App.notesMapping.get((int)(indxe % 12)) == null ? (indxe % 12) - 1 : (indxe % 12);
                                                        // With auto-selection on, the averaged pitch picks
                                                        // the string whose stored pitch is nearest instead
                                                        // of keeping the current selection.
                                                        if (notesAdapter.getIsAutoSelected()) {
                                                            int index = getCorrectNoteIndex((float) freqAvg);
                                                            notesAdapter.setSelectedIndex(index);
                                                        }

                                                        // The result overwrites the note at the selected
                                                        // index, so the edited tuning takes the recorded
                                                        // pitch, cents included.
                                                        Note note = notes.get(notesAdapter.getSelectedIndex());

                                                        note.setIndex((int) indxe);
                                                        note.setOctave((int)octva);
                                                        note.setAlteration(alter);
                                                        note.setCents((int)cents);

                                                        noteDetected.setVisibility(View.VISIBLE);


                                                        // The label has the same shape as in getNotes:
                                                        // letter, octave, then the flat or sharp string.
                                                        String noteName = App.notesMapping.get(note.getIndex()) + note.getOctave();

                                                        if (note.getAlteration() != 0){
                                                            if (note.getAlteration() < 0)
                                                                noteName += getResources().getString(R.string.r2_b);
                                                            else
                                                                noteName += getResources().getString(R.string.r2_sharp);
                                                        }

                                                        freqTxtForRecordTuning.setVisibility(View.VISIBLE);
                                                        noteDetected.setVisibility(View.VISIBLE);

                                                        // noteDetectedTxt carries #cents# and #note#
                                                        // placeholders: 7 cents becomes +7, -7 stays -7, and
                                                        // 0 switches to the detected_note string instead.
                                                        String centsTxt  = noteDetectedTxt;

                                                        if (note.getCents() != 0){
                                                            if (note.getCents() > 0)
                                                                centsTxt = centsTxt.replace("#cents#", "+"+note.getCents());
                                                            else
                                                                centsTxt = centsTxt.replace("#cents#", ""+note.getCents());
                                                        }else
                                                            centsTxt =  getResources().getString(R.string.detected_note);

                                                        centsTxt = centsTxt.replace("#note#",  noteName);
                                                        noteDetected.setText(centsTxt);
                                                        // The labels are rebuilt so the list shows the
                                                        // recorded note at once.
                                                        refreshNotesList();

                                                        // The handler is created on the UI thread, so the
                                                        // step that runs 5000 ms later also runs there.
                                                        Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // notePressed sets this exact text, so a press
                                                                // during the wait skips the automatic advance.
                                                                if (freqTxtForRecordTuning.getText().equals("0.0 Hz"))
                                                                    return;
                                                                sleepRecording = false;
                                                                // If more strings remain, the next one is selected;
                                                                // otherwise the finished state is shown.
                                                                if (notesAdapter.getSelectedIndex() < notes.size() - 1) {
                                                                    notesAdapter.setSelectedIndex(notesAdapter.getSelectedIndex() + 1);
                                                                } else if (notesAdapter.getSelectedIndex() == notes.size() - 1) {
                                                                    // the recording has reached the final note of the recording.....flow will end here
                                                                    msgTxt.setText(congratulations);
                                                                    freqTxtForRecordTuning.setVisibility(View.GONE);
                                                                    noteDetected.setVisibility(View.GONE);
                                                                    // Selection -1 blocks further capture through the
                                                                    // index check above.
                                                                    notesAdapter.setSelectedIndex(-1);
                                                                    notesAdapter.notifyDataSetChanged();
                                                                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_RECORD_SUCCESSFULLY_FINISHED_RECORDING, null);
                                                                    return;
                                                                }
                                                                // Reset for the next string: labels refreshed,
                                                                // display zeroed and the collected readings dropped.
                                                                refreshNotesList();
                                                                freqTxtForRecordTuning.setText("0.0 Hz");

                                                                freqSum = 0.0;
                                                                currentFrequencies.clear();
                                                                noteDetected.setVisibility(View.INVISIBLE);
                                                            }
                                                        }, 5000);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    currentFrequencies.clear();
                                    freqSum = 0.0;
                                }
                            }
                        });
                    }catch (Exception e) {
                    }
                }
                // audio is cleared only if it still refers to this recorder, so a newer thread's
                // recorder is left alone; this thread always releases its own.
                if (audio == rec)
                    audio = null;
                rec.release();
            }
        };
        audioThread.setName("AudioThread");
        audioThread.start();
    }

    /**
     * Stops recording from the UI side: the flags are cleared, the recorder is stopped, released
     * and set to null, which ends the thread's loop, and the thread is also interrupted. Called
     * again with nothing running, it only clears the flags.
     */
    public void releaseAudio(){
        isRecording = false;
        sleepRecording = false;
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
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Recording stops whenever the fragment stops, so the microphone is not held in the
     * background.
     */
    @Override
    public void onStop() {
        super.onStop();
        releaseAudio();
    }
    /**
     * Without the record permission it only requests it and does not start; with it and auto true,
     * refreshAudioButton(true) starts recording.
     */
    private void checkAudioPermission(boolean auto){
        if (!PermissionsManager.checkAudioPermission())
            PermissionsManager.requestAudioPermission();
        else {
            if(auto)
                refreshAudioButton(true);
        }
    }
    /**
     * Returns the index of the original note whose pitch is nearest to frequency, with differences
     * cut to whole hertz; ties keep the earlier string. Example: stored 82.4, 110 and 146.8 Hz
     * with 108 Hz give differences 25, 2 and 38, so index 1.
     */
    private int getCorrectNoteIndex(float frequency) {
        int dif = (int)Math.abs((float) HelperMethods.calculateFreq(originalNotes.get(0).getAlteration(), originalNotes.get(0).getOctave(), originalNotes.get(0).getIndex(), originalNotes.get(0).getCents()) - frequency);
        int index = 0;
        for (int i = 1; i < originalNotes.size();i++) {
            int difFromFreq = (int) Math.abs((float) HelperMethods.calculateFreq(originalNotes.get(i).getAlteration(), originalNotes.get(i).getOctave(), originalNotes.get(i).getIndex(), originalNotes.get(i).getCents()) - frequency);
            if (difFromFreq < dif) {
                index = i;
                dif = difFromFreq;
            }

        }
        return index;
    }
    /**
     * True sets the flag, shows the red button, starts the audio thread and restarts from the
     * first string with the prompt for string 1, then switches panels. False only restores the
     * button and redraws the list; the thread is stopped by releaseAudio, not here.
     */
    public void refreshAudioButton(boolean startRecording){
        CustomTuningFragment.isRecording = startRecording;

        if (isRecording){
            recordBtn.setBackgroundResource(R.drawable.record_button_red);
            startAudioThread();
            freqTxtForRecordTuning.setText("0.0 Hz");

            notesAdapter.setSelectedIndex(0);
            notesAdapter.notifyDataSetChanged();
            msgTxt.setText(pluckStringNumber+" 1");
            updateContent();
        }else {
            recordBtn.setBackgroundResource(R.drawable.record_button_empty);
            notesAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Switches panels on isRecording. While recording it drops partial readings, hides the
     * variables panel, shows the details and record panels and prompts for the selected string,
     * counted from 1; otherwise the record panel is hidden and the variables and details panels
     * are shown. Each change only flips between VISIBLE and INVISIBLE, so a panel set to GONE is
     * left alone.
     */
    private static void updateContent(){
        if (isRecording){
            if (currentFrequencies != null)
                currentFrequencies.clear();

            if (variablesLayout.getVisibility() == View.VISIBLE)
                variablesLayout.setVisibility(View.INVISIBLE);

            if (detailsLayout.getVisibility() == View.INVISIBLE)
                detailsLayout.setVisibility(View.VISIBLE);

            if (recordTuningLayout.getVisibility() == View.INVISIBLE)
                recordTuningLayout.setVisibility(View.VISIBLE);

            msgTxt.setText(pluckStringNumber+" "+(notesAdapter.getSelectedIndex()+1));
        }else {

            if (recordTuningLayout.getVisibility() == View.VISIBLE)
                recordTuningLayout.setVisibility(View.INVISIBLE);

            if (variablesLayout.getVisibility() == View.INVISIBLE)
                variablesLayout.setVisibility(View.VISIBLE);

            if (detailsLayout.getVisibility() == View.INVISIBLE)
                detailsLayout.setVisibility(View.VISIBLE);
        }

    }
}
