/*
 * Asks for a name, then creates one of three things depending on the integer purpose passed in the
 * launching intent: a custom instrument with the supplied strings (2), a new alternate tuning for
 * an existing instrument (3), or a preset instrument chosen by string count (5). onCreate reads
 * every extra once into fields and labels the title, prompt and button for that purpose.
 * handleCreatePressed later uses those fields to write through the DatabaseHelper singleton, queue
 * a Parse record for purposes 3 and 5, and restart the main screen as a new task with the tuner
 * opened on top. The back arrow and the back key both close the screen with a reverse slide.
 */
package com.branotor.roadie.roadie1.tuner;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.Instrument;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.main.Main_Activity;
import com.facebook.appevents.AppEventsLogger;
import com.parse.ParseObject;

import java.util.List;

public class NamingCreation_Activitiy extends Activity {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Holds -1 when the extra is absent. Only 2, 3 and 5 are acted on; with any other value,
     * pressing Create with a name disables the button and does nothing more.
     */
    private int CALL_PURPOSE_fromIntent;
    private String instrumentType_fromIntent, instrumentName_fromIntent;
    /**
     * These arrays, together with octaves and cents, are parallel: index i across all four
     * describes one string.
     */
    private String[] stringNamesFromIntent, alterations_fromIntent;
    private int[] octaves_fromIntent, cents_fromIntent;
    /**
     * instrumentId_fromIntent is read only for purpose 3, and numberOfStrings only for purpose 5.
     */
    private int instrumentId_fromIntent, numberOfStrings;
    private TextView nameTV;
    private EditText nameET;
    private Button createBTN;
    /**
     * Holds the name as typed at the moment Create is pressed.
     */
    private String tempName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int enterAnimation=R.anim.right_slide_in;
        int exitAnimation=R.anim.right_slide_out;
        // Applies the slide-in transition when this screen opens.
        overridePendingTransition(enterAnimation,exitAnimation);

        Helper_Methods.appendLog("Entered Naming-Creation Activity");

        ActionBar ab= getActionBar();
        // Enables the up arrow, whose taps arrive as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);


        Intent i= getIntent();
        // Every extra is read before setContentView; missing integer extras default to -1 and
        // missing arrays or strings to null.
        CALL_PURPOSE_fromIntent = i.getIntExtra("CALL_PURPOSE", -1);
        stringNamesFromIntent=i.getStringArrayExtra("namesArray");
        alterations_fromIntent=i.getStringArrayExtra("alterationsArray");
        octaves_fromIntent=i.getIntArrayExtra("octavesArray");
        cents_fromIntent=i.getIntArrayExtra("centsArray");
        instrumentId_fromIntent= i.getIntExtra("INSTRUMENT_ID",-1);
        instrumentType_fromIntent=i.getStringExtra("INSTRUMENT_TYPE");
        instrumentName_fromIntent=i.getStringExtra("INSTRUMENT_NAME");
        numberOfStrings = i.getIntExtra("NUMBER_OF_STRINGS",-1);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.act_naming_creation);

        dbHelper=DatabaseHelper.getInstance(this);

        nameTV=(TextView) findViewById(R.id.nameTV);
        nameET=(EditText) findViewById(R.id.nameET);
        createBTN=(Button) findViewById(R.id.createBTN);



        // Purposes 2 and 5 share the instrument wording and 3 uses the tuning wording; any other
        // value leaves the layout's default texts.
        switch (CALL_PURPOSE_fromIntent){
            // instrument built string by string
            case 2:
                ab.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,getString(R.string.instrument_name)));
                nameTV.setText(getString(R.string.give_instrument_name));
                createBTN.setText(getString(R.string.create_instrument));
                break;
            // new alternate tuning
            case 3:
                ab.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,getString(R.string.tuning_name)));
                nameTV.setText(getString(R.string.give_tuning_name));
                createBTN.setText(getString(R.string.create_tuning));
                break;
            // preset instrument chosen by number of strings
            case 5:
                ab.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,getString(R.string.instrument_name)));
                nameTV.setText(getString(R.string.give_instrument_name));
                createBTN.setText(getString(R.string.create_instrument));
                break;
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // The transition is overridden right after finishing so the reverse slide replaces
                // the default one.
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);

                // Hides the soft keyboard, which could otherwise stay up over the next screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // Goes straight to the base back handling, then plays the reverse slide; returning
            // true consumes the key.
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    public void handleClearText(View view){
        // Empties the name field.
        nameET.setText("");
    }

    /**
     * This is the place where all instruments are consolidated and handled once created. The
     * below instruments are created as soon as the 'CREATE' button is hit.
     * Also, after each invoke of a 'create instrument' method, the strings of that corresponding
     * instrument are also created.
     */
    public void handleCreatePressed(View view) {
        /*This will ensure that the button cannot be pressed for the second time. This way,
        * by having the 'Create' button pressed by mistake twice, no mistakes will be made.*/
        createBTN.setEnabled(false);

        tempName=nameET.getText().toString();
        // Only an exactly empty name is rejected, so a name made of spaces is accepted.
        if (tempName.compareTo("")!=0){
            // NEW_TASK with CLEAR_TASK discards the existing back stack, so the main screen
            // becomes the root and the tuner started after it sits on top.
            Intent mainIntent= new Intent(getApplicationContext(), Main_Activity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Intent tuner_i= new Intent(this,Tuner_Activity.class);
            // Assigned only in purpose 2; the other branches use their own ids.
            int instrumentId=0;
            switch (CALL_PURPOSE_fromIntent){
                // instrument built string by string
                case 2:
                    Instrument instrument= new Instrument();
                    instrument.setName(tempName);
                    instrument.setType(instrumentType_fromIntent);
                    Helper_Methods.appendLog("Created a new "+ instrumentType_fromIntent +
                            " from scratch called \""+ tempName +"\"");
                    // The new instrument row's id links the strings built from the four parallel
                    // arrays.
                    instrumentId = dbHelper.createNewInstrument(instrument);
                    dbHelper.createStringsForInstrument(instrumentId,stringNamesFromIntent,
                            alterations_fromIntent,octaves_fromIntent,cents_fromIntent);

                    // The main screen starts first so the tuner lands above it and back from the
                    // tuner returns to main.
                    startActivity(mainIntent);
                    tuner_i.putExtra("INSTRUMENT_ID", instrumentId);
                    tuner_i.putExtra("INSTRUMENT_NAME", tempName);
                    tuner_i.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
                    startActivity(tuner_i);
                    break;
                // new alternate tuning
                case 3:
                    // One writable database handle is shared by both inserts that follow.
                    db=dbHelper.getWritableDatabase();
                    // Existing tunings are filtered by instrument type and by the string count of
                    // the current instrument; their count before the insert is passed on, so three
                    // existing tunings pass 3.
                    List<AlternateTuning> alternateTuningList = dbHelper.getAllAlternateTunings(instrumentType_fromIntent,
                            dbHelper.getAllMusicStrings(instrumentId_fromIntent).size());
                    int alternateTuningId = dbHelper.createAlternateTuning(
                            db,
                            tempName,
                            alternateTuningList.size(),
                            0,
                            instrumentType_fromIntent);
                    dbHelper.createStringsForAlternateTuning(
                            db,
                            alternateTuningId,
                            stringNamesFromIntent,
                            alterations_fromIntent,
                            octaves_fromIntent,
                            cents_fromIntent);
                    // The list is reloaded after the insert, and the id of its final entry is
                    // stored as this instrument's last tuning.
                    alternateTuningList = dbHelper.getAllAlternateTunings(instrumentType_fromIntent,
                            dbHelper.getAllMusicStrings(instrumentId_fromIntent).size());
                    dbHelper.updateLastTuning(
                            alternateTuningList.get(alternateTuningList.size() - 1).getId(),
                            instrumentId_fromIntent);

                    ParseObject at = new ParseObject("Custom_Tunings");
                    at.put("a0_name", tempName);
                    // Each key repeats the index twice and each value is name, then octave, then
                    // alteration: index 1 with "F", 3 and "#" stores "F3#" under "a1_string_1".
                    // The octaves and alterations arrays must be at least as long as the names
                    // array.
                    for (int i = 0; i < stringNamesFromIntent.length; i++) {
                        at.put("a" + i + "_string_" + i, stringNamesFromIntent[i] + octaves_fromIntent[i] + alterations_fromIntent[i]);
                    }
                    // saveEventually queues the record, so it is saved later if the device is
                    // offline.
                    at.saveEventually();

                    startActivity(mainIntent);

                    tuner_i.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
                    tuner_i.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
                    tuner_i.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
                    // Only the tuning branch passes the purpose on to the tuner.
                    tuner_i.putExtra("CALL_PURPOSE", CALL_PURPOSE_fromIntent);

                    startActivity(tuner_i);
                    break;
//===========================================Instrument Creation every time/ specific number==================================================
                case 5:
                    Instrument presetInstrument = new Instrument();
                    presetInstrument.setName(tempName);
                    presetInstrument.setType(instrumentType_fromIntent);
                    // The preset instrument row is created first so its id can receive the preset
                    // strings.
                    int ID = dbHelper.createNewInstrument(presetInstrument);
                    ParseObject instrumentParse = new ParseObject("Instruments");
                    // The string count picks both the preset builder and the Parse fields: 5
                    // creates a banjo and records "Banjo" with 5 strings.
                    switch (numberOfStrings) {
                        case 4:
                            dbHelper.create_4_String_Ukulele(ID);
                            instrumentParse.put("b1_instrument_type", "Ukulele");
                            instrumentParse.put("b2_number_of_strings", 4);
                            Helper_Methods.appendLog("Created a new 4-string Ukulele called " + tempName);
                            break;
                        case 5:
                            dbHelper.create_5_String_Banjo(ID);
                            instrumentParse.put("b1_instrument_type", "Banjo");
                            instrumentParse.put("b2_number_of_strings", 5);
                            Helper_Methods.appendLog("Created a new 5-string Banjo " + tempName);
                            break;
                        case 6:
                            dbHelper.create_6_String_Guitar(ID);
                            instrumentParse.put("b1_instrument_type", "Guitar");
                            instrumentParse.put("b2_number_of_strings", 6);
                            Helper_Methods.appendLog("Created a new 6-string Guitar " + tempName);
                            break;
                        case 7:
                            dbHelper.create_7_String_Guitar(ID);
                            instrumentParse.put("b1_instrument_type", "Guitar");
                            instrumentParse.put("b2_number_of_strings", 7);
                            Helper_Methods.appendLog("Created a new 7-string Guitar " + tempName);
                            break;
                        case 8:
                            dbHelper.create_8_String_Mandolin(ID);
                            instrumentParse.put("b1_instrument_type", "Mandolin");
                            instrumentParse.put("b2_number_of_strings", 8);
                            Helper_Methods.appendLog("Created a new 8-string Mandolin " + tempName);
                            break;
                        case 12:
                            dbHelper.create_12_String_Guitar(ID);
                            instrumentParse.put("b1_instrument_type", "Guitar");
                            instrumentParse.put("b2_number_of_strings", 12);
                            Helper_Methods.appendLog("Created a new 12-string Guitar " + tempName);
                            break;
                        default:
                            break;
                    }
                    startActivity(mainIntent);
                    tuner_i.putExtra("INSTRUMENT_ID", ID);
                    tuner_i.putExtra("INSTRUMENT_NAME", tempName);
                    tuner_i.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
                    startActivity(tuner_i);
                    // The Parse record is queued only after both screens have been started.
                    instrumentParse.saveEventually();
                    break;
            }
        }else{
            // On an empty name the user is prompted and the button is enabled again so they can
            // retry.
            Toast.makeText(view.getContext(), getString(R.string.give_name_before_proceed), Toast.LENGTH_SHORT).show();
            createBTN.setEnabled(true);
        }
    }


    //===========================================================ACTIVITY LIFECYCLE METHODS==========================================================
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports app activation to the Facebook SDK each time this screen resumes.
        AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
    }
}
