/*
 * Lets the user define or edit one instrument string with three pickers (note letter, octave,
 * flat/natural/sharp) and a seek bar for a cents offset, and shows the resulting frequency live,
 * computed by AudioHandler from the database reference pitch. The launching intent supplies MODE
 * (ADD_MODE or EDIT_MODE), CALL_PURPOSE, a parcelable list of strings and, for edits, the position
 * of the string in that list. onCreate fills the pickers from the edited string, from the
 * last-used values kept in shared preferences, or from an E3 natural default. prepareNewString and
 * modifyExistingString turn the picker state into a MusicString. On Done, purpose 1 writes to the
 * database and posts the instrument id, while the other purposes change the list and post it; both
 * go through EventBus_Singleton before the activity finishes.
 */
package com.branotor.roadie.roadie1.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.NexaLight_Singleton;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Single screen; all state lives in the fields below and is read back from the widgets only when a
 * string is built or saved.
 */
public class CustomizeString_Activity extends Activity{

	/**
	 * Private preferences file holding the values of the most recently built string, used to
	 * pre-fill the next ADD_MODE session.
	 */
	private SharedPreferences prefs;

	/**
	 * Octave picker; its value equals the stored octave and runs from 1 to 6.
	 */
	private NumberPicker numberPicker;
	private TextView frequencyNumberTV;
	private TextView frequencyValueTV;

	/**
	 * Note-letter picker; value 0..6 maps to C, D, E, F, G, A, B in that order, the same order as
	 * the keys array and the switch in prepareNewString.
	 */
	private NumberPicker keyPicker;
	/**
	 * Value 0 = flat, 1 = natural, 2 = sharp.
	 */
	private NumberPicker alterationsPicker;
	/**
	 * Progress minus 50 is the cents offset, so progress 50 means no detuning.
	 */
	private SeekBar toneBar;

	/* PASSED FROM INTENT */
	private String mode_fromIntent;
	/**
	 * Selects how Done and Delete deliver the result; cases 1, 2, 3, 4 and 6 are handled, and only
	 * case 1 touches the database on Done.
	 */
	private int CALL_PURPOSE_fromIntent;
	private int instrumentId_fromIntent;
	private int stringOctave_fromIntent;
	private String stringName_fromIntent;
	private String stringAlteration_fromIntent;
	/**
	 * Index into musicStrings of the string being edited; EDIT_MODE paths call musicStrings.get
	 * with it, so it must be a valid index.
	 */
	private int position_fromIntent;
	/**
	 * List handed in by the caller; it is changed in place and posted back through the event bus
	 * for every purpose except 1.
	 */
	private List<MusicString> musicStrings = null;

	private DatabaseHelper dbHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the slide-in animation; the back paths play the matching reverse pair.
		this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		Helper_Methods.appendLog("Entered Customize String Activity");

		ActionBar actionBar = getActionBar();	
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.act_customize_string); 

		frequencyNumberTV = (TextView) findViewById(R.id.frequencyNumberTV);
		frequencyValueTV = (TextView) findViewById(R.id.frequencyValueTV);

		Button makeStringBtn = (Button) findViewById(R.id.deleteBTN);

		this.dbHandler = DatabaseHelper.getInstance(this);
		this.prefs = this.getSharedPreferences("ROADIE_ADDRESS", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		mode_fromIntent = intent.getStringExtra("MODE");
		// getParcelableArrayListExtra gives null when the extra is absent, and both string
		// builders dereference this list, so callers must pass it.
		musicStrings = intent.getParcelableArrayListExtra("musicStringsCopied");
		musicStrings = intent.getParcelableArrayListExtra("musicStringsCopied");
		// The default -1 matches no case below, which leaves the action bar title unset.
		CALL_PURPOSE_fromIntent = intent.getIntExtra("CALL_PURPOSE", -1); 

		switch(CALL_PURPOSE_fromIntent){

		case 1:
			// MODE is dereferenced without a null check here and again below, so the intent must
			// always carry it.
			if(mode_fromIntent.equals("EDIT_MODE")){
				instrumentId_fromIntent = intent.getIntExtra("INSTRUMENT_ID", -1);		// who's string are you editing
				intent.getIntExtra("STRING_ID", 0);		// get the id of the string we want to edit	
				stringName_fromIntent = intent.getStringExtra("STRING_NAME");		// get the string name 
				stringAlteration_fromIntent = intent.getStringExtra("STRING_ALTERATION");		// get the string alteration 
				stringOctave_fromIntent = intent.getIntExtra("STRING_OCTAVE", -1);	// get the strings octave.
				position_fromIntent = intent.getIntExtra("POSITION", -1);		// the position where the string is so we can change it in the list.
				// The title is built from the list element at POSITION, not from the STRING_*
				// extras, with the letter shown in the user's notation followed by alteration and
				// octave.
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Editing " + Helper_Methods.stringName_Notation(dbHandler.getNotation(),musicStrings.get(position_fromIntent).getName()) + musicStrings.get(position_fromIntent).getAlteration() + musicStrings.get(position_fromIntent).getOctave()));
			} else {
				instrumentId_fromIntent = intent.getIntExtra("INSTRUMENT_ID", -1);
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Custom String"));
			}
			if(mode_fromIntent.equals("EDIT_MODE")){
				position_fromIntent = intent.getIntExtra("POSITION", -1);		// the position where the string is so we can change it in the list.
				stringName_fromIntent = intent.getStringExtra("STRING_NAME");		// get the string name 
				stringAlteration_fromIntent = intent.getStringExtra("STRING_ALTERATION");		// get the string alteration 
				stringOctave_fromIntent = intent.getIntExtra("STRING_OCTAVE", -1);	// get the strings octave.
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Editing " + Helper_Methods.stringName_Notation(dbHandler.getNotation(),musicStrings.get(position_fromIntent).getName()) + musicStrings.get(position_fromIntent).getAlteration() + musicStrings.get(position_fromIntent).getOctave()));
			} else {
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Custom String"));
			}
			break;
		// Purposes 3 and 6 always edit an existing entry, whatever MODE says, so the Delete button
		// is hidden for them further down.
		case 3:
		case 6:
			position_fromIntent = intent.getIntExtra("POSITION", -1);		// the position where the string is so we can change it in the list.
			stringName_fromIntent = intent.getStringExtra("STRING_NAME");		// get the string name 
			stringAlteration_fromIntent = intent.getStringExtra("STRING_ALTERATION");		// get the string alteration 
			stringOctave_fromIntent = intent.getIntExtra("STRING_OCTAVE", -1);	// get the strings octave.
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Editing " + Helper_Methods.stringName_Notation(dbHandler.getNotation(),musicStrings.get(position_fromIntent).getName()) + musicStrings.get(position_fromIntent).getAlteration() + musicStrings.get(position_fromIntent).getOctave()));
			break;	

		// Purpose 4 only ever appends a new string to the list.
		case 4:
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Custom String"));
			break;
		case 2:

			if(mode_fromIntent.equals("EDIT_MODE")){
				position_fromIntent = intent.getIntExtra("POSITION", -1);		// the position where the string is so we can change it in the list.
				stringName_fromIntent = intent.getStringExtra("STRING_NAME");		// get the string name 
				stringAlteration_fromIntent = intent.getStringExtra("STRING_ALTERATION");		// get the string alteration 
				stringOctave_fromIntent = intent.getIntExtra("STRING_OCTAVE", -1);	// get the strings octave.
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Editing " + Helper_Methods.stringName_Notation(dbHandler.getNotation(),musicStrings.get(position_fromIntent).getName()) + musicStrings.get(position_fromIntent).getAlteration() + musicStrings.get(position_fromIntent).getOctave()));
			} else {
				actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(CustomizeString_Activity.this, "Custom String"));
			}
			break;
		}

		/* KEY PICKER */
		this.keyPicker = (NumberPicker) findViewById(R.id.numberPicker);

		// Labels follow the notation setting, but prepareNewString stores plain letters by index,
		// so labels and stored names can differ.
		String[] keys = new String[7];
		keys[0] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "C");
		keys[1] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "D");
		keys[2] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "E");
		keys[3] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "F");
		keys[4] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "G");
		keys[5] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "A");
		keys[6] = Helper_Methods.stringName_Notation(dbHandler.getNotation(), "B");

		this.keyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // remove focus from edittext
		// With wrapping off, scrolling stops at C and B instead of cycling.
		this.keyPicker.setWrapSelectorWheel(false);
		this.keyPicker.setDisplayedValues(keys);
		this.keyPicker.setMinValue(0);
		this.keyPicker.setMaxValue(keys.length - 1);

		this.numberPicker = (NumberPicker) findViewById(R.id.numberPicker2);

		// Displayed labels are indexed from minValue, so picker value v shows numbers[v - 1];
		// value 1 shows "1".
		String[] numbers = new String[6];
		numbers[0] = "1";
		numbers[1] = "2";
		numbers[2] = "3";
		numbers[3] = "4";
		numbers[4] = "5";
		numbers[5] = "6";

		this.numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // remove focus from edittext
		this.numberPicker.setDisplayedValues(numbers);
		this.numberPicker.setMinValue(1);
		this.numberPicker.setMaxValue(numbers.length);

		this.alterationsPicker = (NumberPicker) findViewById(R.id.numberPicker3);

		String[] alterations = new String[3];
		alterations[0] = "Flat";
		alterations[1] = "Natural";
		alterations[2] = "Sharp";

		this.alterationsPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // remove focus from edittext
		this.alterationsPicker.setDisplayedValues(alterations);
		this.alterationsPicker.setMinValue(0);
		this.alterationsPicker.setMaxValue(alterations.length - 1);

		/* FREQUENCY TONE BAR */
		this.toneBar = (SeekBar) findViewById(R.id.toneBar);

		/* PREVIOUS STRING PROPERTIES */
		MusicString previousStringProperties = new MusicString();
		// An octave of -1 is the default used when nothing has been saved yet, so it marks a
		// first-ever add.
		previousStringProperties = getPreviousStringProperties();

		if(mode_fromIntent.equals("ADD_MODE") && previousStringProperties.getOctave() != -1){

			keyPicker.setValue(getIndexMatchingName(keys, Helper_Methods.stringName_Notation(dbHandler.getNotation(), previousStringProperties.getName())));
			// Looking up octave + 1 returns an index equal to the octave, e.g. a saved octave 3
			// finds "4" at index 3, so the picker value becomes 3 and shows "3".
			numberPicker.setValue(getIndexMatchingInteger(numbers, previousStringProperties.getOctave() + 1));		
			setPickersValuesFromString(previousStringProperties.getAlteration());
			/* SET THE FREQUENCY VALUE TEXTVIEW */
			frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(previousStringProperties, dbHandler.getReferencePitchParam()))); // returns a float
			toneBar.setProgress(50);
			
		} else if(mode_fromIntent.equals("ADD_MODE") && previousStringProperties.getOctave() == -1) {
			
			// Without history a new string starts as natural E3 with a zero cents offset.
			toneBar.setProgress(50);
			keyPicker.setValue(2); 		// E
			numberPicker.setValue(3);  // 3
			alterationsPicker.setValue(1); // natural
			/* SET THE FREQUENCY VALUE TEXTVIEW */
			frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(prepareNewString(), dbHandler.getReferencePitchParam()))); // returns a float
			
		} else if(mode_fromIntent.equals("EDIT_MODE")){
			// Reverses the cents mapping, e.g. a stored offset of -12 gives progress 38.
			toneBar.setProgress(musicStrings.get(position_fromIntent).getCents() + 50);
			frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(musicStrings.get(position_fromIntent), dbHandler.getReferencePitchParam()))); // returns a float
		}

		/* SET SEEKBAR DRAWABLE */
		toneBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_customize_string));

		// Deletion is offered only when editing an existing entry outside purposes 3 and 6;
		// otherwise the button is disabled and hidden but still takes up its layout space.
		if(mode_fromIntent.equals("EDIT_MODE") && CALL_PURPOSE_fromIntent != 3 && CALL_PURPOSE_fromIntent != 6){
			makeStringBtn.setText("Delete");
			makeStringBtn.setEnabled(true);
			makeStringBtn.setVisibility(View.VISIBLE);
		} else {

			makeStringBtn.setEnabled(false);
			makeStringBtn.setVisibility(View.INVISIBLE);


		}
		// Registered after the initial setProgress calls, so those calls do not reach this
		// listener.
		this.toneBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {

				/* UPDATE THE FREQUENCY NUMBER TEXTVIEW */
				int frequencyNumber = position - 50;
				// Positive offsets get an explicit "+", e.g. progress 62 shows "+12"; negative
				// values already carry their minus sign from the int conversion.
				if(frequencyNumber > 0)
					frequencyNumberTV.setText("+" + frequencyNumber);
				else if(frequencyNumber == 0)
					frequencyNumberTV.setText(frequencyNumber + "");
				else
					frequencyNumberTV.setText(frequencyNumber + "");

				/* SET THE FREQUENCY VALUE TEXTVIEW */
				frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(prepareNewString(), dbHandler.getReferencePitchParam()))); // returns a float
			}
		});
		// SET TEXT FOR FREQUENCY NUMBER TEXTVIEW IF I EVER START WITH A DIFFERENT VALUE
		frequencyNumberTV.setText((toneBar.getProgress() - 50)+""); // progress of 50 = 0 cents offset


		/* IF WE CAME HERE FROM EDIT STRING MODE POPULATE THE FIELDS */
		if(this.stringName_fromIntent != null && this.mode_fromIntent.equals("EDIT_MODE")){ 

			// Overrides any picker values set earlier; the intent's name and octave are mapped
			// back to indices the same way as the saved-preference path.
			keyPicker.setValue(getIndexMatchingName(keys, Helper_Methods.stringName_Notation(dbHandler.getNotation(), this.stringName_fromIntent)));
			numberPicker.setValue(getIndexMatchingInteger(numbers, this.stringOctave_fromIntent + 1));
			// A missing alteration extra is treated as natural.
			if(this.stringAlteration_fromIntent != null){
				
				setPickersValuesFromString(this.stringAlteration_fromIntent);		
			
			}else
				alterationsPicker.setValue(1);


		}
		
		// Picker value changes made in code here do not notify the listeners being registered, so
		// only user scrolling triggers these callbacks.
		this.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Octave 1 with a key index below 5 (C to G) would fall under A1, so the key is
				// pulled up to A and a short toast explains the floor.
				if (newVal == 1 && keyPicker.getValue() < 5) { // A 5
					final Toast aToast = Toast.makeText(CustomizeString_Activity.this, "You can only go as low as "+Helper_Methods.stringName_Notation(dbHandler.getNotation(), "A") + "1", Toast.LENGTH_SHORT);
					keyPicker.setValue(5);
					aToast.show();
					Handler handler = new Handler(); 
					// The toast is cancelled after 1500 ms, shorter than its LENGTH_SHORT display
					// time.
					handler.postDelayed(new Runnable() { 
						public void run() { 
							aToast.cancel(); 
						} 
					}, 1500);
				}

				/* SET THE FREQUENCY VALUE TEXTVIEW */
				frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(prepareNewString(), dbHandler.getReferencePitchParam()))); // returns a float
			}
		});

		this.alterationsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				/* SET THE FREQUENCY VALUE TEXTVIEW */
				frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(prepareNewString(), dbHandler.getReferencePitchParam()))); // returns a float

			}
		});


		this.keyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				// Moving from B to C crosses into the next octave, e.g. B2 becomes C3; moving from
				// C back to B lowers the octave by one.
				if(oldVal == 6 && newVal == 0)
					numberPicker.setValue(numberPicker.getValue() + 1);
				if(oldVal == 0 && newVal == 6)
					numberPicker.setValue(numberPicker.getValue() - 1);

				// Applies the same A1 floor when the key changes while octave 1 is selected.
				if (newVal < 5 && numberPicker.getValue() == 1) { // A 5
					final Toast aToast = Toast.makeText(CustomizeString_Activity.this, "You can only go as low as "+Helper_Methods.stringName_Notation(dbHandler.getNotation(), "A") + "1", Toast.LENGTH_SHORT);
					keyPicker.setValue(5);
					aToast.show();
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() { 
							aToast.cancel(); 
						} 
					}, 1500);
				}

				/* SET THE FREQUENCY VALUE TEXTVIEW */
				frequencyValueTV.setText(""+ String.format("%.1f", AudioHandler.getStringFrequency(prepareNewString(), dbHandler.getReferencePitchParam()))); // returns a float
			}
		});
	}

	/**
	 * Maps a stored alteration symbol back to a picker index; any string other than the flat or
	 * sharp sign selects natural, including the empty string used for naturals.
	 */
	public void setPickersValuesFromString(String string){

		int alterationsPickerValue;

		if(string.equals("♭"))
			alterationsPickerValue = 0;
		else if (string.equals("♯"))
			alterationsPickerValue = 2;
		else // natural and other anomalies default to natural so this is ok.
			alterationsPickerValue = 1;

		this.alterationsPicker.setValue(alterationsPickerValue);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customize_string, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if(id == android.R.id.home){
			// Up navigation behaves like the back key, including its reverse animation.
			super.onBackPressed();
			this.overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
			Helper_Methods.appendLog("Pressed BACK from Customize String");
			return true;
		}

		switch(id){
		case R.id.doneBTN:
			Helper_Methods.appendLog("Pressed connectedWithRoadieAndReadFirmwareVersion from Customize String");
			// Every handled purpose finishes the activity after posting; an unhandled purpose
			// leaves it open.
			switch(this.CALL_PURPOSE_fromIntent){
			case 2:
				if(mode_fromIntent.equals("EDIT_MODE")){
					modifyExistingString();
					// modifyExistingString changes the list element in place, so the posted list
					// already holds the edit.
					EventBus_Singleton.getInstance().post(new EventBus_Poster("changed_string", musicStrings, this.CALL_PURPOSE_fromIntent));
					finish();
					
				} else { 
					// The new string's number is the list size before adding, which is the index
					// it occupies once appended.
					musicStrings.add(prepareNewString());
					EventBus_Singleton.getInstance().post(new EventBus_Poster("created_string", musicStrings, this.CALL_PURPOSE_fromIntent));
					finish();
				}
				break;
			case 3:
					modifyExistingString();
					EventBus_Singleton.getInstance().post(new EventBus_Poster("changed_string", musicStrings, this.CALL_PURPOSE_fromIntent));
					finish();

				
				break;
			case 1:
				if(mode_fromIntent.equals("EDIT_MODE")){
					// For purpose 1 the edited object is also written to the database, and only
					// the instrument id is posted, so listeners reload from storage.
					dbHandler.updateString(modifyExistingString());
					EventBus_Singleton.getInstance().post(new EventBus_Poster("changed_string", instrumentId_fromIntent, this.CALL_PURPOSE_fromIntent));
					finish();
				} else {
					dbHandler.createNewString(prepareNewString());
					EventBus_Singleton.getInstance().post(new EventBus_Poster("created_string", instrumentId_fromIntent, this.CALL_PURPOSE_fromIntent));
					finish();
				}
				break;
			case 4:
				musicStrings.add(prepareNewString());
				EventBus_Singleton.getInstance().post(new EventBus_Poster("created_string", musicStrings, this.CALL_PURPOSE_fromIntent));
				finish();
				break;
			case 6:
				modifyExistingString();
				EventBus_Singleton.getInstance().post(new EventBus_Poster("changed_string", musicStrings, this.CALL_PURPOSE_fromIntent));
				finish();
				break;
			}
		}
		// Reached after handling too, so the superclass always sees the item.
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the reverse slide animation replaces the default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			this.overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Builds a fresh string from the current picker and seek bar state; the frequency display
	 * calls it on each change, so it runs far more often than strings are saved.
	 */
	public MusicString prepareNewString(){

		int octaveValue;
		String nameValue;
		String alterationValue;
		MusicString newString = new MusicString();

		// The key index round-trips through a string and is parsed back for the switch, so only
		// the values 0 to 6 set a name.
		nameValue = keyPicker.getValue() + "";
		octaveValue = this.numberPicker.getValue();
		alterationValue = this.alterationsPicker.getValue() + "";


		switch(Integer.parseInt(nameValue)){

		case 0: // C
			newString.setName("C");
			break;
		case 1: // D
			newString.setName("D");
			break;

		case 2: // E
			newString.setName("E");
			break;

		case 3: // F
			newString.setName("F");
			break;

		case 4: // G
			newString.setName("G");
			break;

		case 5: // A
			newString.setName("A");
			break;
		case 6: // B
			newString.setName("B");
			break;
		}

		// Natural is stored as an empty string, matching what getPreviousStringProperties and
		// setPickersValuesFromString expect.
		if(Integer.parseInt(alterationValue) == 0) { 		// 0 = Flat || 1 = Natural || 2 = Sharp
			alterationValue = "♭" + "";
		} else if(Integer.parseInt(alterationValue) == 1) {
			alterationValue = "" + "";

		} else if(Integer.parseInt(alterationValue) == 2) {
			alterationValue = "♯" + "";
		}

		// the name is already set.
		
		newString.setName(newString.getName());
		newString.setOctave(Integer.valueOf(octaveValue));
		newString.setAlteration(alterationValue);
		// e.g. progress 47 gives a cents offset of -3.
		newString.setCents(this.toneBar.getProgress() - 50); // subtract 50 to center at 0 cents offset
		newString.setInstrument_id(instrumentId_fromIntent);
		// Requires musicStrings to be non-null; with five strings in the list the new one gets
		// number 5.
		newString.setNumber(musicStrings.size());
		
		// save the selected values to a SharedPreferences. then pre-populate these values the next time a string is created.
		savePreviousStringProperties(newString.getOctave(), this.alterationsPicker.getValue(), newString.getName());

		return newString;


	}


	/**
	 * Unlike prepareNewString, this writes straight into the list element at position_fromIntent
	 * and returns that same object, and it does not touch the saved preferences.
	 */
	public MusicString modifyExistingString(){

		int octaveValue;
		String nameValue, alterationValue;

		nameValue = keyPicker.getValue() + "";
		octaveValue = this.numberPicker.getValue();
		alterationValue = this.alterationsPicker.getValue() + "";


		switch(Integer.parseInt(nameValue)){

		case 0: // C
			musicStrings.get(position_fromIntent).setName("C");
			break;
		case 1: // D
			musicStrings.get(position_fromIntent).setName("D");
			break;

		case 2: // E
			musicStrings.get(position_fromIntent).setName("E");
			break;

		case 3: // F
			musicStrings.get(position_fromIntent).setName("F");
			break;

		case 4: // G
			musicStrings.get(position_fromIntent).setName("G");
			break;

		case 5: // A
			musicStrings.get(position_fromIntent).setName("A");
			break;
		case 6: // B
			musicStrings.get(position_fromIntent).setName("B");
			break;
		}

		if(Integer.parseInt(alterationValue) == 0) { 		// 0 = Flat || 1 = Natural || 2 = Sharp
			alterationValue = "♭" + "";
		} else if(Integer.parseInt(alterationValue) == 1) {
			alterationValue = "" + "";

		} else if(Integer.parseInt(alterationValue) == 2) {
			alterationValue = "♯" + "";
		}

		// the name is already set.
		musicStrings.get(position_fromIntent).setOctave(octaveValue);
		musicStrings.get(position_fromIntent).setCents((this.toneBar.getProgress() - 50)); // subtract 50 to center at 0 cents offset 
		musicStrings.get(position_fromIntent).setAlteration(alterationValue);
		// The edited entry's number is reset to its list index.
		musicStrings.get(position_fromIntent).setNumber(position_fromIntent);
		musicStrings.get(position_fromIntent).setName(musicStrings.get(position_fromIntent).getName());
		return musicStrings.get(position_fromIntent);
	}

	/**
	 * Reads the picker's private field "mSelectorWheelPaint" by reflection, and the field is
	 * looked up on the runtime class, so it is found only where that class itself declares it.
	 */
	public boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
	{
		final int count = numberPicker.getChildCount();
		for(int i = 0; i < count; i++){
			View child = numberPicker.getChildAt(i);
			// Styling stops at the first EditText child for which the reflection succeeds;
			// exceptions are only logged, and false means no child could be styled.
			if(child instanceof EditText){
				try{
					Field selectorWheelPaintField = numberPicker.getClass()
							.getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
					((Paint)selectorWheelPaintField.get(numberPicker)).setTypeface(NexaLight_Singleton.getInstance(this).getTypeface());
					((EditText)child).setTextColor(color);
					((EditText)child).setTypeface(NexaLight_Singleton.getInstance(this).getTypeface());
					// Forces a redraw so the wheel repaints with the new paint color and typeface.
					numberPicker.invalidate();
					return true;
				}
				catch(NoSuchFieldException e){
					Log.w("setNumberPickerTextClr", e);
				}catch(IllegalAccessException e){
					Log.w("setNumberPickerTextClr", e);
				}catch(IllegalArgumentException e){
					Log.w("setNumberPickerTextClr", e);
				}
			}
		}
		return false;                                
	}

	/**
	 * Only purposes 1 and 2 delete anything; for any other purpose this method returns without
	 * changes and the activity stays open.
	 */
	public void handleDeletePressed(View view){
		Helper_Methods.appendLog("Pressed DELETE from Customize String");

		switch(CALL_PURPOSE_fromIntent){

		case 1:

			// Purpose 1 deletes the database row before changing the list.
			dbHandler.deleteMusicString(musicStrings.get(position_fromIntent));
			// An int argument selects List.remove by index, not by object.
			musicStrings.remove(position_fromIntent);
			// re-number the strings
			for(int i=0; i < musicStrings.size(); i++) {
				MusicString musicString = musicStrings.get(i);
				musicString.setNumber(i);
				dbHandler.updateString(musicString);
			}
			EventBus_Singleton.getInstance().post(new EventBus_Poster("deleted_string", instrumentId_fromIntent, this.CALL_PURPOSE_fromIntent));
			finish();  
			break;
		case 2:
			// For purpose 2 nothing is deleted from the database, but the renumbered survivors are
			// still written back with updateString.
			musicStrings.remove(position_fromIntent);
			// re-number the strings
			for (int i = 0; i < musicStrings.size(); i++) {
				MusicString musicString = musicStrings.get(i);
				musicString.setNumber(i);
				dbHandler.updateString(musicString);
			}
			for(int i=0; i < musicStrings.size(); i++) {
				MusicString musicString = musicStrings.get(i);
				musicString.setNumber(i);
				dbHandler.updateString(musicString);
			}
			EventBus_Singleton.getInstance().post(new EventBus_Poster("deleted_string", musicStrings, this.CALL_PURPOSE_fromIntent));
			finish();
			break;
		}

	}


	/**
	 * Using shared preferences to save the last string that was created so that it can be suggested
	 * the next time a music string is created.
	 * @param octave
	 * @param alteration
	 * @param name
	 */
	public void savePreviousStringProperties(int octave, int alteration, String name){
		// commit writes synchronously, so the values are on disk before this method returns.
		final SharedPreferences.Editor editor = this.prefs.edit();

		/* SAVE THE PREVIOUS SELECTED VALUES TO PREFERENCES */
		editor.putInt("previousOctave", octave);
		editor.putInt("previousAlteration", alteration);
		editor.putString("previousName", name);

		editor.commit();
	}



	/**
	 * Missing keys yield octave -1, natural alteration and a null name, and onCreate treats octave
	 * -1 as having no history.
	 */
	public MusicString getPreviousStringProperties(){

		MusicString previousStringProperties = new MusicString();
		/* LOAD THE PREVIOUS SELECTED VALUES FROM PREFERENCES */
		previousStringProperties.setOctave(this.prefs.getInt("previousOctave", -1));

		int alterationPreviousValue = this.prefs.getInt("previousAlteration", -1);
		// The saved picker index is turned back into a symbol here, and setPickersValuesFromString
		// later turns it into an index again.
		switch(alterationPreviousValue){
		case 0: // flat
			previousStringProperties.setAlteration("♭");
			break;
		case 1: // natural
			previousStringProperties.setAlteration("");
			break;
		case 2: // sharp
			previousStringProperties.setAlteration("♯");
			break;
		default: // natural is default
			previousStringProperties.setAlteration("");
			break;			
		}

		previousStringProperties.setName(this.prefs.getString("previousName", null));

		return previousStringProperties;
	}



	/**
	 * Returns the last index whose name matches, or 0 when none matches.
	 */
	public int getIndexMatchingName(String arr[], String name){
		// Because 0 is also the fallback, an unknown name selects index 0, the C label.
		int index = 0;
		for (int i = 0; i < arr.length; i++)
			if (arr[i].equals(name))
				index = i;

		return index;
	}

	/**
	 * Returns the last index whose parsed label equals the given number, or 0 when none does.
	 */
	public int getIndexMatchingInteger(String arr[], int character){
		int index = 0;
		for (int i = 0; i < arr.length; i++)
			if (Integer.valueOf(arr[i]) == character)
				index = i;

		return index;
	}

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
		// Drops any event-bus registration of this activity so the bus holds no reference after it
		// is destroyed.
		EventBus_Singleton.getInstance().unregister(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
	}



}
