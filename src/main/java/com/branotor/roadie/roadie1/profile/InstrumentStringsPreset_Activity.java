/*
 * Shows a list of string-count choices supplied by the caller and, when one is tapped, opens the
 * next screen with the chosen count. The calling intent supplies INSTRUMENT_TYPE and a
 * STRING_COUNTS array, and onCreate reads both before initializeStringsListView fills the list.
 * Tapping the custom entry opens EditInstrument_Activity with a per-type code as NUMBER_OF_STRINGS
 * and CALL_PURPOSE 2. Any other entry has its leading number parsed and sent to
 * NamingCreation_Activitiy with CALL_PURPOSE 5. Going back through the home button or the hardware
 * back key closes the screen with the reverse slide animation.
 */
package com.branotor.roadie.roadie1.profile;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;
import com.branotor.roadie.roadie1.tuner.NamingCreation_Activitiy;
import com.facebook.appevents.AppEventsLogger;

@SuppressLint("NewApi")
public class InstrumentStringsPreset_Activity extends Activity {

    /**
     * instrumentType_fromIntent is passed unchanged to either next screen; strippedInstrumentType
     * holds only the single word used to pick the custom code.
     */
    private String instrumentType_fromIntent, strippedInstrumentType;
    private ListView listView;
    /**
     * Set on each tap before being sent. In the custom branch it keeps its previous value (0
     * before any tap) when the type matches none of the four resource strings.
     */
    private int numberOfStrings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Helper_Methods.appendLog("Entered Instrument Strings Preset Activity");

        // Entry slide; both back paths apply the matching reverse animation pair.
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intentCreator = getIntent();
        instrumentType_fromIntent = intentCreator.getStringExtra("INSTRUMENT_TYPE");
        // Shown in the list as given. Each entry must begin with a number or with the custom
        // label, followed by a space or nothing.
        String[] stringCountsFromIntent = intentCreator.getStringArrayExtra("STRING_COUNTS");

        actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.new_instrument_title));
        setContentView(R.layout.act_strings_preset);

        listView = (ListView) findViewById(R.id.listViewNumberOfStrings);
        initializeStringsListView(stringCountsFromIntent);
    }

    private void initializeStringsListView(String[] stringCounts) {
        // Each row inflates newprofile_list_item and shows its string in instrumentNameTV.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.newprofile_list_item, R.id.instrumentNameTV, stringCounts);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String listItem = (String) listView.getItemAtPosition(position);
                // Only the first space-separated word decides the branch, e.g. "6 strings" yields
                // "6".
                String[] listItem_StringParts = listItem.split(" ");

                if (listItem_StringParts[0].compareTo(getString(R.string.custom_number_of_strings)) == 0) {
                    Helper_Methods.appendLog("Custom was selected");

                    // A type with two or more words, such as "A B", yields its second word "B"; a
                    // single-word type is used as is.
                    String strigInstrumentType[] = instrumentType_fromIntent.split(" ");
                    if (strigInstrumentType.length > 1)
                        strippedInstrumentType = strigInstrumentType[1];
                    else
                        strippedInstrumentType = strigInstrumentType[0];

                    // Value passed as NUMBER_OF_STRINGS depends on the instrument type
                    if (strippedInstrumentType.compareTo(getString(R.string.guitar_bare)) == 0)
                        numberOfStrings = 1;

                    if (strippedInstrumentType.compareTo(getString(R.string.ukulele)) == 0)
                        numberOfStrings = 2;

                    if (strippedInstrumentType.compareTo(getString(R.string.mandolin)) == 0)
                        numberOfStrings = 3;

                    if (strippedInstrumentType.compareTo(getString(R.string.banjo)) == 0)
                        numberOfStrings = 4;

                    // The custom path goes to the editor rather than the naming screen, and the
                    // full original type string is forwarded.
                    Intent intentOne = new Intent(InstrumentStringsPreset_Activity.this, EditInstrument_Activity.class);
                    intentOne.putExtra("NUMBER_OF_STRINGS", numberOfStrings);
                    intentOne.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
                    intentOne.putExtra("CALL_PURPOSE", 2);
                    startActivity(intentOne);
                } else {
                    Helper_Methods.appendLog("Standard number of strings was selected");

                    String stringCountNumber = listItem_StringParts[0];
                    // parseInt throws NumberFormatException if the first word is not numeric; "6
                    // strings" parses to 6.
                    numberOfStrings = Integer.parseInt(stringCountNumber);

                    Intent intentTwo = new Intent(InstrumentStringsPreset_Activity.this, NamingCreation_Activitiy.class);
                    intentTwo.putExtra("NUMBER_OF_STRINGS", numberOfStrings);
                    intentTwo.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
                    intentTwo.putExtra("CALL_PURPOSE", 5);
                    startActivity(intentTwo);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem givenItem) {
        switch (givenItem.getItemId()) {
            case android.R.id.home:
                // super.onBackPressed finishes the activity, and the following override swaps in
                // the reverse slide animation.
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                return true;
            default:
                return super.onOptionsItemSelected(givenItem);
        }
    }

    /**
     * Consumes the back key so the reverse animation runs; every other key falls through to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    protected void onResume() {
        super.onResume();
        // Reports an app activation to the Facebook analytics SDK on each resume.
        AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
    }

}
