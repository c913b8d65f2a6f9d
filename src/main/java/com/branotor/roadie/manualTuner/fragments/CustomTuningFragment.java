/*
 * Lets the user edit the notes of one tuning. A horizontal list shows a label for each note. Three
 * pickers (letter, octave, flat/natural/sharp) and a cents seek bar edit whichever note the list
 * adapter marks as selected. Every picker or seek bar change recomputes the frequency through
 * HelperMethods, resets the pickers if the result falls under 25 Hz, writes the picker values into
 * the selected Note and rebuilds the labels. The edited notes, tuningID and isBuiltin sit in
 * static fields so SaveCustomTuningFragment and the static updatePickers can reach them. setParams
 * and the context field must be set before the view is created, because initScreen reads them.
 */
package com.branotor.roadie.manualTuner.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.CustomTuningActivity;
import com.branotor.roadie.manualTuner.activities.MyTuningsActivity;
import com.branotor.roadie.manualTuner.adapters.NotesListViewAdapter;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.StartPointSeekBar;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class CustomTuningFragment extends Fragment {

    public Context context;

    public String tuningUuid;
    public String tuningName;
    public String typeFamilyName;
    public String typeFamilyID;
    /**
     * Static so other classes can read the current tuning; getNotes fills it with the standard
     * tuning's id when it arrives null or empty.
     */
    public static String tuningID;
    /**
     * Set in initScreen from the database row; SaveCustomTuningFragment reads it to decide whether
     * to offer save-as-new.
     */
    public static boolean isBuiltin;
    private int stringsCount;

    /* UI Components */
    private ImageView backBtn;
    /**
     * Static so the static updatePickers and calculateFreq can drive them; they point at the most
     * recently inflated view.
     */
    private static NumberPicker alphaPicker, numberPicker, charPicker;
    private static StartPointSeekBar seekBar;
    private static TextView freqTxt;
    private TextView tuningNameTxt, typeFamilyNameTxt, saveBtn, warningMessageTxt, deleteBtn;

    private static RecyclerView notesListView;
    private RecyclerView.LayoutManager notesLayoutManager;
    private NotesListViewAdapter notesAdapter;

    private LinearLayout pickersLayout;

    private static String[] alphaData;
    private String[] charData;

    /**
     * Working copy of the tuning's notes; edits land here first, and SaveCustomTuningFragment
     * writes this list to the database.
     */
    public static ArrayList<Note> notes;

    private Dialog dialog;

    /**
     * Display labels parallel to notes, index for index; the adapter's selected index addresses
     * both lists.
     */
    private ArrayList<String> notesString;

    private static Double freq;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r2_fragment_custom_tuning_new, container, false);
        initScreen(view);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on to the naming page; the edited notes stay in the static notes list for
                // the next fragment to save.
                CustomTuningActivity.pageNumber = 2;
                CustomTuningActivity.loadFragment(CustomTuningActivity.saveCustomTuningFragment);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        alphaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFrequencyAndRefreshUI(alphaPicker);
            }
        });

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFrequencyAndRefreshUI(numberPicker);
            }
        });

        charPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calculateFrequencyAndRefreshUI(charPicker);
            }
        });

        seekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar seekBar, double value) {
                // Cents are stored on the selected note first, because calculateFreq,
                // checkMinFrequency and the label rebuild all read cents from the note, not from
                // the seek bar. The cast truncates, so a value of 12.7 becomes 12.
                int selectedIndex = notesAdapter.getSelectedIndex();
                notes.get(selectedIndex).setCents((int) value);
                calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(selectedIndex).getCents());

                checkMinFrequency();

                refreshNote();
                refreshNotesList();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only deactivates rows: the tuning, its notes and its user link get
                // isActive set to 0 rather than being removed.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // An empty instrument list from getInstrumentsForTuning lets the
                                // delete go ahead. Otherwise a toast names the instruments using
                                // this tuning, quoted into the #INSTRUMENT_NAME placeholder.
                                if (DatabaseHelper.getInstance().getInstrumentsForTuning(tuningID).equals("")) {
                                    DatabaseHelper.getInstance().updateTuningIsActive(0, tuningID);
                                    DatabaseHelper.getInstance().updateIsActive(0, "Notes", "tuningID = '" + tuningID + "' ");
                                    DatabaseHelper.getInstance().updateIsActive(0, "UserCustomTuning", "tuningID = '" + tuningID + "' ");

                                    // Tells the tunings list adapter its data changed before this
                                    // activity closes.
                                    MyTuningsActivity.adapter.notifyDataSetChanged();
                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.r2_check_instruments_befor_delete_tuning).replace("#INSTRUMENT_NAME", "'" + DatabaseHelper.getInstance().getInstrumentsForTuning(tuningID) + "'"), Toast.LENGTH_LONG).show();
                                }

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.r2_are_you_sure_delete_tuning))
                        .setPositiveButton(getResources().getString(R.string.r2_yes), dialogClickListener)
                        .setNegativeButton(getResources().getString(R.string.r2_no), dialogClickListener).show();
            }
        });

        return view;
    }

    /**
     * Shared handler for all three pickers, and its order matters. The frequency and the minimum
     * check use the new picker values. refreshNote then copies the possibly reset values into the
     * selected note. Only after refreshNotesList rebuilds notesString does the changed picker get
     * the note's new label as its content description.
     */
    private void calculateFrequencyAndRefreshUI(View view) {
        calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());

        checkMinFrequency();

        refreshNote();
        refreshNotesList();

        int selectedIndex = notesAdapter.getSelectedIndex();
        view.setContentDescription(notesString.get(selectedIndex));
    }

    /**
     * Wires up the views and loads the notes. getNotes runs before the tuning lookup further down
     * because it may fill in tuningID when none was given.
     */
    public void initScreen(View view) {
        CustomTuningActivity.pageNumber = 1;
        saveBtn = view.findViewById(R.id.save_btn);
        backBtn = view.findViewById(R.id.back_button);

        notesListView = view.findViewById(R.id.notes_list_view);
        notesListView.setHasFixedSize(true);
        notesLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        notesListView.setLayoutManager(notesLayoutManager);

        // True forces a fresh load from the database, discarding any edits held in memory.
        notesString = getNotes(true);
        notesAdapter = new NotesListViewAdapter(context, notesString, 3, notes);
        // The first note starts out selected; the listeners index notes with this value.
        notesAdapter.setSelectedIndex(0);
        notesListView.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();

        pickersLayout = view.findViewById(R.id.pickers_layout);
        alphaPicker = view.findViewById(R.id.alpha_picker);
        numberPicker = view.findViewById(R.id.number_picker);
        charPicker = view.findViewById(R.id.char_picker);

        alphaData = new String[]{"C", "D", "E", "F", "G", "A", "B"};
        alphaPicker.setMinValue(0);
        alphaPicker.setMaxValue(alphaData.length - 1);
        alphaPicker.setDisplayedValues(alphaData);
        // Starts on index 2, which is E, then octave 2 and natural. These starting values do not
        // come from the first note; only that note's cents are used.
        alphaPicker.setValue(2);
        alphaPicker.setWrapSelectorWheel(false);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(7);
        numberPicker.setValue(2);
        numberPicker.setWrapSelectorWheel(false);

        charData = new String[]{getString(R.string.r2_b), getString(R.string.r2_natural), getString(R.string.r2_sharp)};
        // Values -1, 0 and 1 line up with Note alterations and with charData in order. So -1 shows
        // the flat label, and the picker value is passed straight to calculateFreq as the
        // alteration.
        charPicker.setMinValue(-1);
        charPicker.setMaxValue(1);
        charPicker.setDisplayedValues(charData);
        charPicker.setValue(0);
        charPicker.setWrapSelectorWheel(false);

        freqTxt = view.findViewById(R.id.freq_txt);

        saveBtn = view.findViewById(R.id.save_btn);

        typeFamilyNameTxt = view.findViewById(R.id.type_family_name_txt);
        tuningNameTxt = view.findViewById(R.id.tuning_name_txt);

        typeFamilyNameTxt.setText(typeFamilyNameTxt.getText().toString() + " " + typeFamilyName);
        tuningNameTxt.setText(tuningName);


        deleteBtn = view.findViewById(R.id.delete_btn);
        deleteBtn.setPaintFlags(deleteBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Tuning tuning = DatabaseHelper.getInstance().getTuning(tuningID);
        isBuiltin = tuning.isBuiltIn();

        // Delete is offered only for user tunings, never for one named Standard and never when no
        // name was passed.
        if(!tuning.isBuiltIn() && tuningName != null && !tuningName.equals("Standard"))
            deleteBtn.setVisibility(View.VISIBLE);
        else
            deleteBtn.setVisibility(View.GONE);


        warningMessageTxt = view.findViewById(R.id.warning_message_txt);
        warningMessageTxt.setVisibility(View.INVISIBLE);

        dialog = new Dialog(getActivity());

        seekBar = view.findViewById(R.id.seek_bar);

        // With no notes there is nothing to edit, so the screen backs out instead of indexing an
        // empty list.
        if (notes.size() > 0)
            calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(0).getCents());
        else
            getActivity().onBackPressed();
    }


    /**
     * Must be called before the fragment's view is created; tuningID goes to the static field so
     * every instance and the save fragment share it.
     */
    public void setParams(String typeFamilyName, String tuningName, String typeFamilyID, String tuningID, int stringsCount) {
        this.typeFamilyID = typeFamilyID;
        this.typeFamilyName = typeFamilyName;
        this.tuningName = tuningName;
        CustomTuningFragment.tuningID = tuningID;
        this.stringsCount = stringsCount;
    }

    /**
     * Builds one label per note from the letter in App.notesMapping, then the octave, then the
     * flat or sharp string, or nothing for a natural. A note whose index maps to E, with octave 2
     * and alteration 1, gives E2 followed by the sharp string.
     */
    private ArrayList<String> getNotes(boolean isFirstTime) {
        ArrayList<String> result = new ArrayList<>();

        // No tuning id means starting from the family's standard tuning for this string count; its
        // id and name are also pushed to CustomTuningActivity.
        if (tuningID == null || tuningID.equals("")) {
            Tuning tuning = DatabaseHelper.getInstance().getStandardTuning(typeFamilyID, stringsCount);
            CustomTuningActivity.tuningID = tuningID = tuning.getTuningID();
            CustomTuningActivity.tuningName = tuning.getName();
            notes = DatabaseHelper.getInstance().getNotes(tuningID);
        } else if (isFirstTime) {
            notes = DatabaseHelper.getInstance().getNotes(tuningID);
            System.out.println("$$ Notes Count : " + notes.size());
        }

        for (int i = 0; i < notes.size(); i++) {
            String note = App.notesMapping.get(notes.get(i).getIndex());
            String alteration;

            if (notes.get(i).getAlteration() == -1)
                alteration = getResources().getString(R.string.r2_b);
            else if (notes.get(i).getAlteration() == 1)
                alteration = getResources().getString(R.string.r2_sharp);
            else
                alteration = "";

            result.add(note + notes.get(i).getOctave() + alteration);

        }
        return result;
    }

    /**
     * Shows the note at the given index in the editors. The letter is matched back to its
     * alphaData slot, falling back to 0 (C) if no slot matches. The frequency comes from the
     * note's own fields rather than from the pickers.
     */
    public static void updatePickers(int index) {
        String value = App.notesMapping.get(notes.get(index).getIndex());

        int alphaDataIndex = 0;
        for (int i = 0; i < alphaData.length; i++) {
            if (alphaData[i].equals(value))
                alphaDataIndex = i;
        }
        alphaPicker.setValue(alphaDataIndex);

        numberPicker.setValue(notes.get(index).getOctave());
        charPicker.setValue(notes.get(index).getAlteration());
        seekBar.setProgress(notes.get(index).getCents());

        calculateFreq(notes.get(index).getAlteration(), notes.get(index).getOctave(), notes.get(index).getIndex(), notes.get(index).getCents());
    }

    /**
     * Stores the result in freq and shows it with at most two decimals: 82.4069 prints as 82.41 Hz
     * and 110.0 as 110 Hz.
     */
    public static void calculateFreq(int alteration, int octave, int noteIndex, int cent) {
        freq = HelperMethods.calculateFreq(alteration, octave, noteIndex, cent);

        System.out.println("Frequency : " + freq);
        freqTxt.setText(new DecimalFormat("##.##").format(freq) + " Hz");

    }

    /**
     * Reverse lookup by linear scan, returning the first key whose value equals the argument, or
     * null if none does. Callers unbox the result to int, so App.notesMapping must hold every
     * letter of alphaData as a value.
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
     * Copies the three picker values into the selected note; cents are not touched here because
     * only the seek bar sets them.
     */
    private void refreshNote() {
        int selectedIndex = notesAdapter.getSelectedIndex();
        int alteration = charPicker.getValue();
        int octave = numberPicker.getValue();
        int noteIndex = (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);

        notes.get(selectedIndex).setOctave(octave);
        notes.get(selectedIndex).setAlteration(alteration);
        notes.get(selectedIndex).setIndex(noteIndex);
    }

    /**
     * Rebuilds the labels from the in-memory notes and hands both lists to the adapter, keeping
     * the current selection.
     */
    private void refreshNotesList() {
        notesString = getNotes(false);
        int selectedIndex = notesAdapter.getSelectedIndex();
        notesAdapter.setSelectedIndex(selectedIndex);
        notesAdapter.setData(notes, notesString);
        notesListView.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();
    }

    /**
     * Below 25 Hz an alert is shown, the pickers jump to A, octave 0, natural, and the seek bar
     * goes to 0. The displayed frequency is then recomputed with the note's stored cents. Callers
     * follow with refreshNote, which writes these reset picker values into the note.
     */
    private boolean checkMinFrequency() {
        int noteIndex = (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);

        if (HelperMethods.calculateFreq(charPicker.getValue(), numberPicker.getValue(), noteIndex, notes.get(notesAdapter.getSelectedIndex()).getCents()) < 25) {
            showAlertMessage(getActivity().getResources().getString(R.string.r2_min_frequency_warning));

            charPicker.setValue(0);
            numberPicker.setValue(0);
            alphaPicker.setValue(5);
            seekBar.setProgress(0);
            calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());

            return false;
        } else
            warningMessageTxt.setVisibility(View.INVISIBLE);

        return true;
    }

    /**
     * Reuses the single Dialog made in initScreen; returning early while it is showing makes
     * repeated calls do nothing until it is dismissed.
     */
    public void showAlertMessage(String message) {
        if (dialog.isShowing())
            return;

        dialog.setContentView(R.layout.r2_alert_layout);

        TextView okBtn = dialog.findViewById(R.id.ok_btn);
        TextView messageTxt = dialog.findViewById(R.id.alert_txt);

        messageTxt.setText(message);

        try {
            if (!dialog.isShowing())
                dialog.show();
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
