/*
 * Shows a list of downloadable custom tunings, filtered by instrument family and string count. If
 * the launching intent carries a family ID and a string count, both filters are fixed and the
 * spinners are disabled. Otherwise the spinners are filled from the built-in families in the
 * database. On start it shows a progress dialog and calls
 * DownloadAllCustomTuningsManager.loadData(); mReceiver dismisses the dialog and fills the list
 * when the response broadcast arrives. Spinner changes re-filter the loaded tunings and sort them
 * by name, and back press returns the last downloaded tuning name to the caller.
 */
package com.branotor.roadie.roadie2.activities.downloadTunings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.adapters.DownloadCustomTuningAdapter;
import com.branotor.roadie.roadie2.adapters.downloadNewTunings.DownloadTuningsSpinnerAdapter;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.userStats.DownloadAllCustomTuningsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTuningActivity extends GeneralActivity {

    private View headerLayout;
    private ImageView backBtn;
    private ProgressDialog progress;
    private RelativeLayout suggestNewTuningLayout;
    private Spinner familySpinner, stringsSpinner;
    private LinearLayout spinnersLayout;
    private ImageView familySpinnerArrow, stringsCountSpinnerArrow;

    /**
     * families and familiesString are parallel: position i in the family spinner shows
     * families.get(i), whose family ID the family listener and refreshTuningsList read by that
     * index.
     */
    private ArrayList<InstrumentTypeFamily> families;
    private ArrayList<String> familiesString;
    /**
     * Labels for the string-count spinner, each being the count, a space and the strings_txt
     * resource text; stringsAdapter's selection index points into this list.
     */
    private ArrayList<String> familyStringCounts;

    private DownloadTuningsSpinnerAdapter familyAdapter;
    private DownloadTuningsSpinnerAdapter stringsAdapter;

    private DownloadCustomTuningAdapter adapter;
    private RecyclerView tuningsList;

    /**
     * Set from the "familyID" and "stringsCount" extras. A null or empty ID, or a count of -1 (the
     * default when the extra is absent), means free-filter mode; otherwise both filters are fixed.
     */
    private String instrumentFamilyID;
    private int instrumentStringsCount;

    //  name of the last downloaded tuning, returned to the caller as "newTuningName" on back press
    private String lastDownloadedTuningName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_tuning_new);

        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTuningActivity.this.onBackPressed();
            }
        });

        familySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Selections change nothing until the tunings list has loaded with at least one
                // entry, so the event, the adapter selection and the lists stay unchanged before
                // then.
                if (DownloadAllCustomTuningsManager.getAllCustomTuningsList() != null &&
                        DownloadAllCustomTuningsManager.getAllCustomTuningsList().size()!= 0) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("familyName", families.get(pos).getName());
                        // Strips a space plus strings_txt to send just the number; if strings_txt
                        // were "strings", the label "6 strings" would become "6".
                        data.put("stringsCount", stringsSpinner.getSelectedItem().toString().replace(" " + getResources().getString(R.string.strings_txt), ""));
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_FAMILY_PRESSED, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // refreshTuningsList reads the adapter's own selection index, not the
                    // spinner's, so the index is stored here before the refresh.
                    familyAdapter.setSelection(pos);
                    // Rebuilds the count list for the chosen family and resets its selection to 0,
                    // so the refresh that follows uses that family's first count.
                    refreshFamilyStringCountSpinner(families.get(pos).getFamilyID());
                    refreshTuningsList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        stringsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (DownloadAllCustomTuningsManager.getAllCustomTuningsList() != null &&
                        DownloadAllCustomTuningsManager.getAllCustomTuningsList().size()!= 0) {
                    try {
                        //  send event
                        JSONObject data = new JSONObject();
                        // Unlike the family listener, this takes the family name from the
                        // spinner's selected label rather than from the families list.
                        data.put("familyName", familySpinner.getSelectedItem().toString());
                        data.put("stringsCount", stringsSpinner.getSelectedItem().toString().replace(" " + getResources().getString(R.string.strings_txt), ""));
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_STRINGS_PRESSED, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the list is refreshed; the family and its count labels are unchanged.
                    stringsAdapter.setSelection(pos);
                    refreshTuningsList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        suggestNewTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_SUGGEST_TUNING_PRESSED, null);
                HelperMethods.sendEmailToBranoTor(getResources().getString(R.string.download_new_tunings_suggest_new_tuning));
            }
        });
    }

    private void initScreen() {
        Intent intent = getIntent();

        instrumentFamilyID = intent.getStringExtra("familyID");
        instrumentStringsCount = intent.getIntExtra("stringsCount", -1);

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));

        headerLayout = (View) findViewById(R.id.header_layout);
        TextView titleTxt = (TextView) headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.download_new_tunings_title));
        backBtn = (ImageView) headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        suggestNewTuningLayout = (RelativeLayout) findViewById(R.id.suggest_new_tuning_layout);
        spinnersLayout = (LinearLayout) findViewById(R.id.spinners_layout);
        familySpinner = (Spinner) findViewById(R.id.family_spinner);
        stringsSpinner = (Spinner) findViewById(R.id.strings_spinner);
        familySpinnerArrow = (ImageView) findViewById(R.id.family_spinner_arrow);
        stringsCountSpinnerArrow = (ImageView) findViewById(R.id.strings_count_spinner_arrow);

        // The spinners and the tunings adapter must exist before the receiver is registered and
        // loading starts, because the receiver's handler calls adapter.setData.
        initSpinnersAndTunings(instrumentFamilyID, instrumentStringsCount);

        // init broadcaster
        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        // The dialog stays up until one of mReceiver's sync or response broadcasts dismisses it.
        if (!progress.isShowing()) {
            progress.show();
        }
        // mReceiver treats the "downloadCustomTuningsGetResponse" broadcast as the result of this
        // load and reads the manager's error flag and filtered list when it arrives.
        DownloadAllCustomTuningsManager.loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver not registered
            // with this context; the exception is caught and logged so destroy completes.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET);
        // This action is in the filter, but mReceiver takes no action for it.
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("downloadCustomTuningsGetResponse");
        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Both the sync-finished and no-internet actions only dismiss the dialog and leave the
            // list as it is.
            if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } else if (action.equalsIgnoreCase(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET)) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            } else if (!action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")
                    && action.equals("downloadCustomTuningsGetResponse")) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // On error the list keeps its previous contents, though the dialog has already
                // been dismissed.
                if (!DownloadAllCustomTuningsManager.error) {
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_DISPLAYED, null);
                    // Passes the intent values as they stand, so in free mode a count of -1
                    // becomes "-1". The refreshTuningsList call right after replaces this data
                    // using the filters of the current mode.
                    adapter.setData(DownloadAllCustomTuningsManager.getCustomTuningsByFilter(instrumentFamilyID, instrumentStringsCount + ""));
                    refreshTuningsList();
                }
            }
        }
    };

    private ArrayList<InstrumentTypeFamily> getFamilies() {
        ArrayList<InstrumentTypeFamily> familiesList = new ArrayList<InstrumentTypeFamily>();
        // Copies the database's built-in families into a new list owned by this activity.
        familiesList.addAll(DatabaseHelper.getInstance().getBuiltInInstrumentFamily());
        return familiesList;
    }

    private ArrayList<String> getFamiliesString(ArrayList<InstrumentTypeFamily> familiesList) {
        ArrayList<String> familiesStringList = new ArrayList<String>();
        for (int i = 0; i < familiesList.size(); i++) {
            familiesStringList.add(familiesList.get(i).getName());
        }
        return familiesStringList;
    }

    /**
     * Despite sharing a name with the overload above, this builds count labels for one family in
     * database order; counts 4 and 6 give "4 " and "6 ", each followed by strings_txt.
     */
    private ArrayList<String> getFamiliesString(String familyId) {
        ArrayList<String> _familyStringCounts = new ArrayList<String>();

        ArrayList<FamilyStringCount> results = DatabaseHelper.getInstance().getBuiltInFamilyStringCounts(familyId);

        for (int i = 0; i < results.size(); i++) {
            _familyStringCounts.add(results.get(i).getStringCount() + " " + getResources().getString(R.string.strings_txt));
        }
        return _familyStringCounts;
    }

    private void refreshFamilyStringCountSpinner(String familyId) {
        familyStringCounts = getFamiliesString(familyId);
        stringsAdapter.setData(familyStringCounts);
        // Resets both the adapter's stored index and the spinner's shown item to the first count,
        // so the two stay in step.
        stringsAdapter.setSelection(0);
        stringsAdapter.notifyDataSetChanged();
        stringsSpinner.setSelection(0);
    }

    private void refreshTuningsList() {
        ArrayList<UserStatsCustomTuning> customTunings;
        // Uses the same mode test as initSpinnersAndTunings. Free mode passes the selected count
        // label, suffix included. Fixed mode passes the bare number, so 6 becomes "6".
        if (instrumentFamilyID == null || instrumentFamilyID.isEmpty() || instrumentStringsCount == -1) {
            customTunings = DownloadAllCustomTuningsManager.getCustomTuningsByFilter(
                    families.get(familyAdapter.getSelectionIndex()).getFamilyID(),
                    familyStringCounts.get(stringsAdapter.getSelectionIndex()));
        } else {
            customTunings = DownloadAllCustomTuningsManager.getCustomTuningsByFilter(instrumentFamilyID, instrumentStringsCount + "");
        }
        // Sorts in place with String.compareTo, which is case-sensitive, so "Zed" sorts before
        // "alpha".
        Collections.sort(customTunings, new Comparator<UserStatsCustomTuning>() {
            @Override
            public int compare(UserStatsCustomTuning lhs, UserStatsCustomTuning rhs) {
                return lhs.getTuningName().compareTo(rhs.getTuningName());
            }
        });
        adapter.setData(customTunings);
        adapter.notifyDataSetChanged();
    }

    private void initSpinnersAndTunings(String instrumentFamilyID, int instrumentStringsCount) {
        // Both lists are recreated on each call, so nothing from an earlier call carries over.
        families = new ArrayList<>();
        familyStringCounts = new ArrayList<>();
        if (instrumentFamilyID == null || instrumentFamilyID.isEmpty() || instrumentStringsCount == -1) {

            families = getFamilies();
            // Needs at least one built-in family, since the first family's counts seed the strings
            // spinner.
            familyStringCounts = getFamiliesString(families.get(0).getFamilyID());

            familySpinnerArrow.setVisibility(View.VISIBLE);
            stringsCountSpinnerArrow.setVisibility(View.VISIBLE);
            familySpinner.setEnabled(true);
            stringsSpinner.setEnabled(true);
            spinnersLayout.setAlpha(1);
        } else {
            // Fixed mode: a single family and a single count label; the spinners are disabled,
            // their arrows hidden and the row dimmed to 0.4 alpha.
            families.add(DatabaseHelper.getInstance().getInstrumentTypeFamily(instrumentFamilyID));
            familyStringCounts.add(instrumentStringsCount + " " + getResources().getString(R.string.strings_txt));

            familySpinnerArrow.setVisibility(View.INVISIBLE);
            stringsCountSpinnerArrow.setVisibility(View.INVISIBLE);
            familySpinner.setEnabled(false);
            stringsSpinner.setEnabled(false);
            spinnersLayout.setAlpha((float) 0.4);
        }

        familiesString = getFamiliesString(families);

        familyAdapter = new DownloadTuningsSpinnerAdapter(this, R.layout.download_tuning_spinner_item, familiesString);
        familySpinner.setAdapter(familyAdapter);

        stringsAdapter = new DownloadTuningsSpinnerAdapter(this, R.layout.download_tuning_spinner_item, familyStringCounts);
        stringsSpinner.setAdapter(stringsAdapter);

        tuningsList = (RecyclerView) findViewById(R.id.tunings_list);
        tuningsList.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tuningsList.setLayoutManager(linearLayoutManager);
        // Starts empty; mReceiver and refreshTuningsList fill it once data has loaded.
        adapter = new DownloadCustomTuningAdapter(this, new ArrayList<UserStatsCustomTuning>());
        tuningsList.setAdapter(adapter);
    }

    /**
     * Each call overwrites the stored name, so only the latest downloaded tuning name is sent back
     * on back press.
     */
    public void setLastDownloadedTuningName(String lastDownloadedTuningName) {
        this.lastDownloadedTuningName = lastDownloadedTuningName;
    }

    @Override
    public void onBackPressed() {
        // A result is sent even if nothing was downloaded; in that case "newTuningName" holds the
        // initial empty string.
        Intent intent = new Intent();
        intent.putExtra("newTuningName", lastDownloadedTuningName);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it with this result code.
        setResult(Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE, intent);
        super.onBackPressed();
    }
}
