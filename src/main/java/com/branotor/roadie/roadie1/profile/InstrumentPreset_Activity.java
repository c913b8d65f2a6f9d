/*
 * Shows a list of instrument types; tapping one either opens the string-count preset screen or,
 * for the custom entry, opens the instrument editor directly with no strings. For every type
 * except custom, the intent carries the localized instrument name and a list of localized
 * string-count labels, the last of which is always the custom-count option. The custom entry
 * instead sends the editor the English literal name, a string count of zero and an empty string
 * list.
 */
package com.branotor.roadie.roadie1.profile;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class InstrumentPreset_Activity extends Activity {

    private ListView listView;
    /**
     * List positions compared in the click switch. Positions 0, 1 and 2 all reach the shared
     * guitar branch, so the three guitar values only need to cover those positions together.
     */
    private final int ELECTRIC_GUITAR = 1;
    private final int ACOUSTIC_GUITAR = 2;
    private final int CLASSICAL_GUITAR = 0;
    private final int UKULELE = 3;
    private final int MANDOLIN = 4;
    private final int BANJO = 5;
    private final int CUSTOM_INSTRUMENT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);

        Helper_Methods.appendLog("Entered Instrument Preset Activity");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this, R.string.new_instrument_title));

        setContentView(R.layout.act_new_instrument_preset);

        listView = (ListView) findViewById(R.id.listView);

        // Runs after setContentView, because it needs listView to be found first.
        initializeInstrumentsListView();
    }

    private void initializeInstrumentsListView() {
        // The two arrays share index order with each other and with the position constants. Adding
        // or reordering an entry means changing all three together.
        final String[] instrumentsNames = new String[]{getString(R.string.electric_guitar), getString(R.string.acoustic_guitar), getString(R.string.classical_guitar), getString(R.string.ukulele), getString(R.string.mandolin), getString(R.string.banjo), getString(R.string.custom_instrument)};
        final String[] instrumentsNames_Literal = new String[]{"Electric Guitar", "Acoustic Guitar", "Classical Guitar", "Ukulele", "Mandolin", "Banjo", "Custom Instrument"};

        Instruments_Adapter instrumentsAdapter = new Instruments_Adapter(this, instrumentsNames);
        listView.setAdapter(instrumentsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Intent intent = new Intent(InstrumentPreset_Activity.this, InstrumentStringsPreset_Activity.class);
                // Set before the switch, so every branch carries the localized name. The custom
                // branch builds a separate intent and does not use this one.
                intent.putExtra("INSTRUMENT_TYPE", instrumentsNames[position]);

                switch (position) {
                    case ELECTRIC_GUITAR:
                    case ACOUSTIC_GUITAR:
                    case CLASSICAL_GUITAR:
                        Helper_Methods.appendLog("Type: GUITAR");
                        // All three guitar positions get the same options: six, seven or twelve
                        // strings, or a custom count.
                        intent.putExtra("STRING_COUNTS", new String[]{getString(R.string.six_strings), getString(R.string.seven_strings), getString(R.string.twelve_strings), getString(R.string.custom_number_of_strings)});
                        startActivity(intent);
                        break;

                    case UKULELE:
                        Helper_Methods.appendLog("Type: UKULELE");
                        intent.putExtra("STRING_COUNTS", new String[]{getString(R.string.four_strings), getString(R.string.custom_number_of_strings)});
                        startActivity(intent);
                        break;

                    case BANJO:
                        Helper_Methods.appendLog("Type: BANJO");
                        intent.putExtra("STRING_COUNTS", new String[]{getString(R.string.five_strings), getString(R.string.custom_number_of_strings)});
                        startActivity(intent);
                        break;

                    case MANDOLIN:
                        Helper_Methods.appendLog("Type: MANDOLIN");
                        intent.putExtra("STRING_COUNTS", new String[]{getString(R.string.eight_strings), getString(R.string.custom_number_of_strings)});
                        startActivity(intent);
                        break;

                    case CUSTOM_INSTRUMENT:
                        Helper_Methods.appendLog("Type: CUSTOM INSTRUMENT (no strings yet)");
                        // Raw, empty list passed as the copied strings. Together with
                        // NUMBER_OF_STRINGS 0 it opens the editor with no strings.
                        ArrayList musicStrings = new ArrayList<>();
                        final Intent editIntent = new Intent(InstrumentPreset_Activity.this, EditInstrument_Activity.class);
                        editIntent.putExtra("CALL_PURPOSE", 4);
                        editIntent.putExtra("NUMBER_OF_STRINGS", 0);
                        editIntent.putParcelableArrayListExtra("musicStringsCopied", musicStrings);
                        // Takes the English literal name rather than the localized one from
                        // instrumentsNames.
                        editIntent.putExtra("INSTRUMENT_TYPE", instrumentsNames_Literal[position]);
                        startActivity(editIntent);
                        break;

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
                // Consumes the home event after going back. Other items go to the default
                // handling.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Handle the short back button press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same reverse slide animation as the home button. Returning true consumes the key.
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
            return true;
        } else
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

        // Reports an app activation to the Facebook analytics SDK each time this screen resumes.
        AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
    }


}
