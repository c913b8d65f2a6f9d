/*
 * Lets the user build a custom instrument tuning as a list of notes, each edited through three
 * pickers for letter, octave and alteration. Tapping the empty-string button appends a note and
 * selects it. Every picker change recomputes the frequency, pulls it back into a fixed range,
 * writes the picker values into the selected note and refreshes the horizontal list. Views and the
 * note list sit in static fields so the static methods updatePickers and removeNote can reach
 * them, and onDestroy clears those fields. The next button checks the string count and that no
 * standard tuning exists, then publishes the notes through App and moves on to brand selection.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.NotesListViewAdapter1;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class CustomInstrumentStringsActivity extends ActivityWithBroadcastReceiverAndDeepLink {

    private ImageView backBtn;
    /**
     * Set in initScreen to 2 and 30. nextBtn rejects counts outside this range, and emptyStringBtn
     * refuses to add a note once the maximum is reached.
     */
    private int minStringCount;
    private int maxStringCount;
    private static LinearLayout notesLayout;
    /**
     * Holds the layout params notesLayout had from the layout file, captured before initScreen
     * swaps in wrap-content params; emptyStringBtn puts them back once a note exists.
     */
    private ViewGroup.LayoutParams notesLayoutParams;

    private ImageView emptyStringBtn;
    private static ImageView redCarrotBtn;
    private static TextView addFirstStringTxt;

    private TextView nextBtn;

    private static NumberPicker alphaPicker, numberPicker, charPicker;
    private static LinearLayout pickersLayout;
    /**
     * A picker position indexes this array to get a letter name, which is then reverse-looked-up
     * in App.notesMapping to get the note index stored in a Note.
     */
    private static String[] alphaData;
    private String[] charData;

    private static TextView freqTxt;
    /**
     * Last frequency in hertz computed by calculateFreq.
     */
    private static Double freq;
    
    private static RecyclerView notesListView;
    private RecyclerView.LayoutManager notesLayoutManager;
    private NotesListViewAdapter1 notesAdapter;
    private ArrayList<String> notesString;

    /**
     * initScreen assigns this same list object to App.customNotes. addNote replaces it with a new
     * list when it is empty, so the two stay linked only until then; nextBtn assigns it to
     * App.customNotes again.
     */
    private static ArrayList<Note> notes;
    /**
     * One dialog reused by showAlertMessage for every alert.
     */
    private Dialog dialog;

    private TextView warningMessageTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.r2_activity_custom_instrument_strings);

        initScreen();

        // Leaving discards the custom tuning by clearing the App flags and replacing the custom
        // type and family with fresh objects.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.isCustomStrings = false;
                App.customInstrumentType = new InstrumentType();
                App.customInstrumentTypeFamily = new InstrumentTypeFamily();
                // When this screen is the only activity in its task, the instrument type chooser
                // is started first, so finishing does not leave the task empty.
                if (isTaskRoot()) {
                    Intent mainIntent = new Intent(CustomInstrumentStringsActivity.this, ChooseInstrumentTypeActivity.class);
                    startActivity(mainIntent);
                }

                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        // Order matters: the label is computed, then checkFrequencyValue may reset the pickers,
        // then refreshNote copies whatever the pickers now show into the selected note. Any
        // clamping therefore ends up stored. The pickers stay hidden until a note is added, which
        // is also when notesAdapter is first built.
        alphaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker1, int i, int i1) {
                // Cents come from the selected note because no picker edits them.
                calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());
                checkFrequencyValue();
                refreshNote();
                refreshNotesList();
            }
        });
        // Same sequence as the letter picker, triggered by an octave change.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker1, int i, int i1) {
                calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());
                checkFrequencyValue();
                refreshNote();
                refreshNotesList();
            }
        });
        // Same sequence again, triggered by an alteration change.
        charPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker1, int i, int i1) {
                calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());
                checkFrequencyValue();
                refreshNote();
                refreshNotesList();
            }
        });

        // Checks run in order: minimum count, maximum count, then existing standard tuning. For
        // example, one note triggers the minimum message, and 31 notes trigger the maximum message
        // with #NUMBER replaced by 30.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notes.size() < minStringCount) {
                    String errMessage = getResources().getString(R.string.r2_string_count_min);
                    Toast.makeText(CustomInstrumentStringsActivity.this, errMessage, Toast.LENGTH_LONG).show();
                } else if (notes.size() > maxStringCount) {
                    String errMessage = getResources().getString(R.string.r2_string_count_max);
                    errMessage = errMessage.replace("#NUMBER","" + maxStringCount);
                    Toast.makeText(CustomInstrumentStringsActivity.this, errMessage, Toast.LENGTH_LONG).show();
                } else if (!checkInstrumentStrings()) {
                    String errMessage = getResources().getString(R.string.r2_existing_instrument);
                    errMessage = errMessage.replace("#NAME", App.selectedInstrumentType.getName());
                    errMessage = errMessage.replace("#NUMBER", "" + notes.size());
                    Toast.makeText(CustomInstrumentStringsActivity.this, errMessage, Toast.LENGTH_LONG).show();
                } else {
                    // On success the note list is published through App for later screens, and
                    // this activity is left on the back stack.
                    App.isCustomStrings = true;
                    App.customNotes = notes;

                    Intent intent = new Intent(CustomInstrumentStringsActivity.this, ChooseBrandActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        emptyStringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Equality is enough here because this button is the only shown path that adds
                // notes, and it stops adding at the maximum.
                if (notes.size() == maxStringCount) {
                    String errMessage = getResources().getString(R.string.r2_string_count_max).replace("#NUMBER", "" + maxStringCount);
                    Toast.makeText(CustomInstrumentStringsActivity.this, errMessage, Toast.LENGTH_LONG).show();
                    return;
                }

                // Puts back the original layout params that initScreen replaced with wrap-content
                // ones while the list was empty.
                notesLayout.setLayoutParams(notesLayoutParams);

                redCarrotBtn.setVisibility(View.GONE);
                notesListView.setVisibility(View.VISIBLE);
                pickersLayout.setVisibility(View.VISIBLE);
                freqTxt.setVisibility(View.VISIBLE);

                System.out.println("emptyStringBtn before addNote ....");
                addNote();

                pickersLayout.setVisibility(View.VISIBLE);
                System.out.println("emptyStringBtn after addNote ....");
                notesString = getNotes();
                // A new adapter is built on every add, with the last label selected, so the newly
                // added note becomes the one the pickers edit.
                notesAdapter = new NotesListViewAdapter1(CustomInstrumentStringsActivity.this, notesString, 2, notes);
                notesAdapter.setSelectedIndex(notesString.size() - 1);
                notesListView.setAdapter(notesAdapter);
                notesAdapter.notifyDataSetChanged();
                notesListView.scrollToPosition(notesString.size() - 1);

                // Loads the new note into the pickers and the frequency label.
                updatePickers(notes.size() - 1);

                System.out.println("emptyStringBtn END ....");
            }
        });

    }


    /**
     * Binds the views and sets up the pickers. It also resets the note list and App's
     * custom-string state, so each new instance starts from an empty tuning.
     */
    private void initScreen() {

        App.mainActivity = this;

        View headerView = findViewById(R.id.header_layout);
        ImageView headerImg = headerView.findViewById(R.id.back_button);
        headerImg.setVisibility(View.VISIBLE);
        TextView titleTxt = headerView.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.r2_custom_strings));

        backBtn = headerView.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);


        // When the activity is opened from a deep link, the instrumentTypeId query parameter
        // selects the instrument type from the database. Otherwise App.selectedInstrumentType is
        // used as it already stands.
        Uri deepLinkUri = this.getIntent().getData();
        if ( deepLinkUri != null) {
            Uri uri = Uri.parse(deepLinkUri.toString());
            String iti = uri.getQueryParameter("instrumentTypeId");
            App.selectedInstrumentType = DatabaseHelper.getInstance().getInstrumentType(iti);
        }

        minStringCount = 2;
        maxStringCount = 30;

        notesLayout = findViewById(R.id.notes_layout);
        notesLayoutParams = notesLayout.getLayoutParams();
        // While there are no notes, the notes area shrinks to its content with zero margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, 0);
        notesLayout.setLayoutParams(params);

        emptyStringBtn = findViewById(R.id.empty_string_btn);
        redCarrotBtn = findViewById(R.id.red_carrot_btn);
        addFirstStringTxt = findViewById(R.id.add_first_string_txt);

        nextBtn = findViewById(R.id.next_btn);

        warningMessageTxt = findViewById(R.id.warning_message_txt);
        warningMessageTxt.setVisibility(View.INVISIBLE);

        pickersLayout = findViewById(R.id.pickers_layout);

        alphaPicker = findViewById(R.id.alpha_picker);
        numberPicker = findViewById(R.id.number_picker);
        charPicker = findViewById(R.id.char_picker);

        // Position 2 ("E") is the initial letter, with octave 2 and natural alteration, matching
        // the layout of a default note.
        alphaData = new String[]{"C", "D", "E", "F", "G", "A", "B"};
        alphaPicker.setMinValue(0); //from array first value
        alphaPicker.setMaxValue(alphaData.length - 1); //to array last value
        alphaPicker.setDisplayedValues(alphaData);//Set the value as array
        alphaPicker.setValue(2);
        alphaPicker.setWrapSelectorWheel(false);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(7);
        numberPicker.setValue(2);
        numberPicker.setWrapSelectorWheel(false);

        charData = new String[]{getString(R.string.r2_b), getString(R.string.r2_natural), getString(R.string.r2_sharp)};
        // Values -1, 0 and 1 line up with the three labels. These are the same alteration codes
        // getNotes reads from a Note: -1 shows r2_b and 1 shows r2_sharp.
        charPicker.setMinValue(-1);
        charPicker.setMaxValue(1);
        charPicker.setDisplayedValues(charData);
        charPicker.setValue(0);
        charPicker.setWrapSelectorWheel(false);

        // INVISIBLE rather than GONE keeps the pickers' space reserved in the layout until the
        // first note is added.
        pickersLayout.setVisibility(View.INVISIBLE);

        freqTxt = findViewById(R.id.freq_txt);
        freqTxt.setVisibility(View.GONE);

        notesListView = findViewById(R.id.notes_list_view);
        notesListView.setHasFixedSize(true);
        notesListView.setNestedScrollingEnabled(true);
        notesListView.setVisibility(View.GONE);
        notesLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        ((LinearLayoutManager) notesLayoutManager).setAutoMeasureEnabled(true);
        notesListView.setLayoutManager(notesLayoutManager);

        dialog = new Dialog(this);

        notes = new ArrayList<>();
        App.customNotes = notes;
        App.isCustomStrings = false;

        // Amplitude
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_CUSTOM_STRINGS, null);
    }


    /**
     * Delegates the math to HelperMethods and shows the result with at most two decimals and no
     * trailing zeros. For example, 82.4069 displays as "82.41 Hz" and 110.0 as "110 Hz".
     */
    public static void calculateFreq(int altIndex, int octaveIndex, int noteIndex, int cents) {
        freq = HelperMethods.calculateFreq(altIndex, octaveIndex, noteIndex, cents);

        System.out.println("Frequency : " + freq);

        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        freqTxt.setText(decimalFormat.format(freq) + " Hz");

    }


    /**
     * Reverse lookup by linear scan over the map's keys. It returns the first key whose value
     * equals the argument, or null when none match.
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
     * Builds one label per note: mapped letter, then octave, then an alteration suffix. For
     * example, a note whose index maps to "A", with octave 2 and alteration 1, becomes "A2"
     * followed by the r2_sharp text; alteration 0 adds nothing.
     */
    private ArrayList<String> getNotes() {
        ArrayList<String> response = new ArrayList<>();
        String note;
        String alt;

        for (int i = 0; i < notes.size(); i++) {
            note = App.notesMapping.get(notes.get(i).getIndex());

            if (notes.get(i).getAlteration() == -1) {
                alt = getResources().getString(R.string.r2_b);
            }
            else if (notes.get(i).getAlteration() == 1) {
                alt = getResources().getString(R.string.r2_sharp);
            }
            else {
                alt = "";
            }
            response.add(note + notes.get(i).getOctave() + alt);
        }

        return response;
    }


    /**
     * A new note copies the alteration, cents, index and octave of the last note, so strings are
     * added starting from the previous pitch. The fifth argument is one more than the current
     * size, for example 3 when two notes exist. The first note uses alteration 0, cents 0, index 4
     * and octave 2.
     */
    private void addNote() {
        Note newNote;

        if (notes != null && notes.size() != 0) {
            newNote = new Note(notes.get(notes.size()-1).getAlteration(), notes.get(notes.size()-1).getCents(),
                    notes.get(notes.size()-1).getIndex(), true, notes.size() + 1, notes.get(notes.size()-1).getOctave());
        }
        else {
            notes = new ArrayList<>();
            int defaultAlt = 0;
            int defaultCents = 0;
            int defaultNoteInd = 4;
            int defaultOct = 2;

            newNote = new Note(defaultAlt, defaultCents, defaultNoteInd, true, notes.size() + 1, defaultOct);
        }

        notes.add(newNote);

        addFirstStringTxt.setText(notes.size() + " " + getResources().getString(R.string.strings_txt));
    }



    /**
     * Rebuilds the labels from notes and hands both lists to the existing adapter, keeping its
     * selected index. The counter text is then updated from the adapter's item count.
     */
    private void refreshNotesList() {
        notesString = getNotes();
        int selectedIndex = notesAdapter.getSelectedIndex();
        notesAdapter.setSelectedIndex(selectedIndex);
        notesAdapter.setData(notes, notesString);
        notesAdapter.notifyDataSetChanged();

        addFirstStringTxt.setText(notesAdapter.getItemCount() + " " + getResources().getString(R.string.strings_txt));
    }


    /**
     * Copies the current picker values into the selected note. Cents are left unchanged.
     */
    private void refreshNote() {
        int index = notesAdapter.getSelectedIndex();
        int alt = charPicker.getValue();
        int oct = numberPicker.getValue();
        int noteInd = (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);

        notes.get(index).setOctave(oct);
        notes.get(index).setAlteration(alt);
        notes.get(index).setIndex(noteInd);
    }



    /**
     * Moves the pickers to the note at index. The letter position defaults to 0 when the mapped
     * name is not in alphaData. The frequency is computed from the note's stored values, not from
     * the pickers.
     */
    public static void updatePickers(int index) {
        System.out.println("Update Pickers start ....");
        String note;
        int d = 0;
        note = App.notesMapping.get(notes.get(index).getIndex());
        for (int i = 0; i < alphaData.length; i++) {
            if (alphaData[i].equals(note)) {
                d = i;
            }
        }
        alphaPicker.setValue(d);
        numberPicker.setValue(notes.get(index).getOctave());
        charPicker.setValue(notes.get(index).getAlteration());

        System.out.println("Update Pickers before calculateFreq ....");
        calculateFreq(notes.get(index).getAlteration(), notes.get(index).getOctave(), notes.get(index).getIndex(), notes.get(index).getCents());
        System.out.println("Update Pickers end ....");
    }



    /**
     * Only removes the note and, when the list becomes empty, restores the empty-state views and
     * wrap-content layout. Refreshing the adapter is left to the caller.
     */
    public static void removeNote(int index) {
        notes.remove(index);

        if (notes.size() == 0) {
            pickersLayout.setVisibility(View.INVISIBLE);
            redCarrotBtn.setVisibility(View.VISIBLE);
            addFirstStringTxt.setVisibility(View.VISIBLE);
            freqTxt.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0, 0);
            notesLayout.setLayoutParams(params);

            notesListView.setVisibility(View.GONE);
        }
    }


    // True when no named standard tuning exists for this family with the current string count
    private boolean checkInstrumentStrings() {
        return DatabaseHelper.getInstance().getStandardTuning(App.selectedInstrumentType.getInstrumentTypeFamily().getFamilyID(), notes.size()).getName() == null;
    }


    /**
     * Routes the system back action through the header button, so it gets the same state reset and
     * navigation.
     */
    @Override
    public void onBackPressed() {
        backBtn.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers this instance in App when it returns to the foreground, because another
        // screen may have replaced App.mainActivity.
        App.mainActivity = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static views are cleared only if they still belong to this instance. If a newer instance
        // has already set them to its own views, findViewById here returns a different view and
        // they are left alone.
        if (notesLayout != null && notesLayout == findViewById(R.id.notes_layout)) {
            notesLayout = null;
            redCarrotBtn = null;
            addFirstStringTxt = null;
            alphaPicker = null;
            numberPicker = null;
            charPicker = null;
            pickersLayout = null;
            freqTxt = null;
            notesListView = null;
        }
    }



    /**
     * Recomputes the frequency from the picker values and the selected note's cents. Outside the
     * allowed band it shows an alert, resets the pickers to a fixed note and updates the label.
     */
    private boolean checkFrequencyValue() {
        int alt = charPicker.getValue();
        int oct = numberPicker.getValue();
        int noteInd = (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]);

        double finalFreq;

        finalFreq = HelperMethods.calculateFreq(alt, oct, noteInd, notes.get(notesAdapter.getSelectedIndex()).getCents());

        // Below 25 Hz the pickers reset to natural, octave 0 and letter position 5 ("A").
        if (finalFreq < 25.0) {
            showAlertMessage(getResources().getString(R.string.r2_min_frequency_warning));
            charPicker.setValue(0);
            numberPicker.setValue(0);
            alphaPicker.setValue(5);
            calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());

            return false;
        }
        else if (finalFreq > 668.84) {
            showAlertMessage(getResources().getString(R.string.r2_max_frequency_warning));
            charPicker.setValue(0);
            numberPicker.setValue(5);
            alphaPicker.setValue(2);
            calculateFreq(charPicker.getValue(), numberPicker.getValue(), (Integer) getKeyFromValue(App.notesMapping, alphaData[alphaPicker.getValue()]), notes.get(notesAdapter.getSelectedIndex()).getCents());
            return false;
        }
        else {
            warningMessageTxt.setVisibility(View.INVISIBLE);

            return true;
        }
    }


    /**
     * Returns early while an alert is visible, so only one alert shows at a time. The shared
     * dialog's content is rebuilt on each call before it is shown.
     */
    public void showAlertMessage(String message) {
        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(R.layout.r2_alert_layout);
        TextView submitButton = dialog.findViewById(R.id.ok_btn);
        TextView msgTxt = dialog.findViewById(R.id.alert_txt);
        msgTxt.setText(message);

        // Any exception from show is swallowed, so the alert is skipped instead of ending the
        // activity.
        try {
            if(!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }




}
