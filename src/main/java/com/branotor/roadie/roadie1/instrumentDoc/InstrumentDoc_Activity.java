/*
 * Shows the strings of one instrument in a list and lets the user record that a string was
 * replaced. onCreate reads the instrument's name and id from the launching intent and loads that
 * instrument's strings through the shared database helper. It hands the same list object to an
 * InstrumentDoc_Adapter. Tapping a row opens a confirm dialog; confirming stamps that string with
 * the date captured at creation, writes it to the database and tells the adapter to redraw. The Up
 * button and the hardware Back key both leave with the same reverse slide animation.
 */
package com.branotor.roadie.roadie1.instrumentDoc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class InstrumentDoc_Activity extends Activity {

    private DatabaseHelper dbHelper;
    /**
     * Taken once in onCreate, so a restring confirmed after midnight still records the day the
     * screen was opened.
     */
    private LocalDate dateToday;
    /**
     * Shared by reference with the adapter, so changing an element here changes what the list
     * shows once notifyDataSetChanged is called.
     */
    private List<MusicString> musicStrings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        Helper_Methods.appendLog("Entered Instrument Doctor");

        dateToday = new DateTime().toLocalDate();

        dbHelper = DatabaseHelper.getInstance(this);

        //Gets cell name from intent
        Intent intent = this.getIntent();
        String cellNameStr = intent.getStringExtra("INSTRUMENT_NAME");
        // Falls back to -1 when the extra is absent, and that value is passed to
        // getAllMusicStrings unchanged.
        int cellID = intent.getIntExtra("INSTRUMENT_ID",-1);
        musicStrings = dbHelper.getAllMusicStrings(cellID);

        ActionBar actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        CharSequence title = ActionBarCustomizer.makeStringIntoTitle(this, cellNameStr);
        actionBar.setTitle(title);
        this.setContentView(R.layout.act_instrument_doc);

        ListView instrumentListView = (ListView)findViewById(R.id.instrumentDocListView);
        // The 0 is the adapter's miniHeight, which it forwards to both line views of every row.
        instrumentListView.setAdapter(new InstrumentDoc_Adapter(this, musicStrings, 0));

        instrumentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // pos can index musicStrings directly because the adapter draws row n from element
                // n of the same list.
                AlertDialog alert = new AlertDialog.Builder(InstrumentDoc_Activity.this)
                        .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle
                                (InstrumentDoc_Activity.this, getResources().getString(R.string.restring_action_nodash) + " " +
                                        Helper_Methods.stringName_Notation(dbHelper.getNotation(), musicStrings.get(pos).getName())))
                        .setMessage(ActionBarCustomizer.makeStringIntoTitle(
                                InstrumentDoc_Activity.this, R.string.restring_alert))
                        .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(
                                InstrumentDoc_Activity.this, R.string.restring_action), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // LocalDate.toString gives the ISO yyyy-MM-dd form, which
                                        // the adapter parses back with new LocalDate(String) to
                                        // count days since the restring.
                                        musicStrings.get(pos).setRestringDate(dateToday.toString());
                                        // The element is changed first so the database update
                                        // receives the new date.
                                        dbHelper.updateRestringDate(musicStrings.get(pos));
                                        ((BaseAdapter) av.getAdapter()).notifyDataSetChanged();
                                        Helper_Methods.appendLog("Pressed Restring on " + musicStrings.get(pos).getName());
                                        }
                        }).setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(
                                InstrumentDoc_Activity.this, R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                        })
                        .show();
            }
        });
    }

    /**
     * The Up arrow behaves like Back and plays the reverse slide; the method returns false for
     * every item, including home.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_slide_in_back, R.anim.right_slide_out_back);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the reverse slide replaces the default exit transition; any other key
        // goes to the framework.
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
        // Reports an app activation to the Facebook SDK each time this screen resumes.
        AppEventsLogger.activateApp(this.getApplication(), "YOUR_FACEBOOK_APP_ID");
    }
}
