/*
 * Shows the logged-in user's instrument families as an expandable list. Each group pairs a family
 * with its tuning IDs from the local database and a parallel list of unchecked flags. initScreen
 * sets up the header, finds the views, builds the adapter through initTuningsList and registers a
 * receiver. After a purchase the receiver only redraws the current adapter. After a finished
 * download it rebuilds the whole list. The adapter sits in a public static field and is replaced
 * on each rebuild; onResume also rebuilds when CustomTuningActivity.pageNumber is 2.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.downloadTunings.DownloadTuningActivity;
import com.branotor.roadie.roadie2.adapters.ExpandListParentAdapter;
import com.branotor.roadie.roadie2.adapters.referralProgram.ShopAdapter;
import com.branotor.roadie.roadie2.classes.InstrumentFamilyTuning;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.NonScrollExpandableListView;

import java.util.ArrayList;

public class MyTuningsActivity extends ActivityWithRoadieHardwareModule {

    private LinearLayout mainLayout;
    private View headerLayout;
    private ImageView backBtn, downloadTunings;
    private NonScrollExpandableListView familiesList;
    /**
     * Static, so it outlives this instance and is replaced by every initTuningsList call; the
     * purchase branch of mReceiver redraws whichever instance is current.
     */
    public static ExpandListParentAdapter adapter;
    private ArrayList<InstrumentFamilyTuning> data;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_my_tuning);

        // When userLoggedIn is false the method returns right after setting the layout, so
        // familiesList stays null and no receiver is registered; the null check in onResume
        // depends on this.
        if(!userLoggedIn)
            return;

        initScreen();

        // Keeps at most one group open by collapsing the group remembered from the previous
        // expansion. Example: expanding 0 and then 2 collapses 0 and stores 2. previousGroup is -1
        // until the first expansion.
        familiesList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if(groupPosition != previousGroup)
                    familiesList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
    }

    private void initScreen() {
        initHeader();

        familiesList = findViewById(R.id.families_list);
        mainLayout = findViewById(R.id.main_layout);
        scrollView = findViewById(R.id.scroll_view);

        // Must follow the lookup of familiesList, because initTuningsList sets the new adapter on
        // it.
        initTuningsList();

        IntentFilter filter = makeIntentFilter();
        // Registered after the list exists, since both receiver branches work on the adapter or
        // the list view.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        setOnTouchListenerForPullToRefresh(mainLayout);
        setOnTouchListenerForPullToRefresh(scrollView);
    }

    private ArrayList<InstrumentTypeFamily> getData() {
        // Loads the logged-in user when App.user is unset; getList reads App.user right after this
        // returns.
        if(App.user == null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
        }

        ArrayList<InstrumentTypeFamily> instrumentFamilyList = DatabaseHelper.getInstance()
                .getInstrumentFamily(App.user.getUserID(),
                    false, false);
        return instrumentFamilyList;
    }

    /**
     * For each family, fetches its tuning IDs and builds a flag list of the same size filled with
     * false. A family with 3 tunings gets [false, false, false]. Check state from an earlier build
     * is therefore not kept.
     */
    private ArrayList<InstrumentFamilyTuning> getList(){
        ArrayList<InstrumentTypeFamily> instruments = getData();

        ArrayList<InstrumentFamilyTuning> list = new ArrayList<>();
        for(int i=0; i<instruments.size(); i++) {
            ArrayList<Integer> tuning = DatabaseHelper.getInstance().getTunings(
                App.user.getUserID(),
                    instruments.get(i).getFamilyID(),
                    false);

            ArrayList<Boolean> checked = new ArrayList<>();
            for (int j=0; j<tuning.size(); j++){
                checked.add(false);
            }

            list.add(new InstrumentFamilyTuning(instruments.get(i), tuning, checked));
        }

        return list;
    }

    @Override
    public void onResume(){
        super.onResume();
        overridePendingTransition(0, 0);
        App.mainActivity = this;
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_FEED, null);

        if (CustomTuningActivity.pageNumber == 2 && familiesList != null){
            initTuningsList();
        }

    }

    @Override
    public void onBackPressed(){
        // The hardware back key follows the header button's logic whenever that button was set up.
        if (backBtn != null)
            backBtn.performClick();
        else
            super.onBackPressed();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Hides the shared progress dialog if it is showing when this screen leaves the
        // foreground.
        if(PopupManager.progressDialog != null && PopupManager.progressDialog.isShowing())
            PopupManager.progressDialog.hide();
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ShopAdapter.PURCHASED_SUCCEEDED);
        intentFilter.addAction("downloadCustomTuningsDownloadDone");
        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the two actions added in makeIntentFilter reach this method.
            if(action.equals(ShopAdapter.PURCHASED_SUCCEEDED))
            {
                adapter.notifyDataSetChanged();
            }
            else if (action.equals("downloadCustomTuningsDownloadDone")) {
                initTuningsList();
            }
        }
    };

    @Override
    public void onDestroy(){
        super.onDestroy();
        PopupManager.progressDialog = null;
        // If unregistering throws IllegalArgumentException, as when onCreate returned before
        // initScreen ran, the exception is caught and printed so destruction goes on.
        try{
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    private void initHeader(){
        headerLayout = findViewById(R.id.header_layout);
        headerLayout.findViewById(R.id.back_button).setVisibility(View.GONE);

        TextView titleTxt = headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.r2_nav_bar_tunings));

        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        downloadTunings = headerLayout.findViewById(R.id.download_tunings);
        downloadTunings.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this is the task's root, HomePageActivity is started before finishing, so
                // going back does not leave the task empty.
                if(isTaskRoot()) {
                    Intent i = new Intent(MyTuningsActivity.this, HomePageActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });
        downloadTunings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_PRESSED,null);
                Intent intent = new Intent(MyTuningsActivity.this, DownloadTuningActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }

    /**
     * Re-queries the database and swaps in a fresh adapter; the static adapter field then points
     * to the new one.
     */
    private void initTuningsList() {
        data = getList();
        adapter = new ExpandListParentAdapter(this, data);
        familiesList.setAdapter(adapter);
    }
}
