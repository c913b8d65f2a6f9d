/*
 * Shows the signed-in user's tunings grouped by instrument family in an expandable list that keeps
 * at most one group open at a time. initScreen reads the families and their tunings from
 * DatabaseHelper, using the user ID or "" when there is no user. It also reads the manual tuner
 * instrument's current tuning ID and passes both to a static ExpandListParentAdapter. The
 * group-click listener later reads that same adapter. Back navigation, by button or system back,
 * first opens HomePageActivity when this activity is the task root, then finishes. A broadcast
 * receiver is registered in initScreen and unregistered in onDestroy.
 */
package com.branotor.roadie.manualTuner.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.adapters.ExpandListParentAdapter;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentFamilyTuning;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.NonScrollDragSortListView;

import java.util.ArrayList;

public class MyTuningsActivity extends GeneralActivity {
    /**
     * Public and static, and reassigned whenever the list is rebuilt in initScreen or onResume, so
     * the group-click listener always reads the newest instance.
     */
    public static ExpandListParentAdapter adapter;
    private ExpandableListView familiesList;
    private ArrayList<InstrumentFamilyTuning> data;
    private ImageView backBtn;
    private FrameLayout shopBtn;

    /**
     * Stays "" when the manual tuner instrument, its tuning or the tuning ID is null; every
     * adapter built here receives this value.
     */
    private String selectedTuningId = "";
    private boolean roadieOwner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chromatic_activity_my_tuning);

        initScreen();


        // Keeps one group open: expanding group 2 after group 0 collapses group 0. previousGroup
        // starts at -1, so the first expansion has no real group to collapse.
        familiesList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    familiesList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        familiesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The adapter's temp view is reset before default handling: its tunings list,
                // create-new row and separator are hidden and its arrow goes back to pointing
                // down. Returning false lets ExpandableListView still expand or collapse the
                // group.
                View tempView = adapter.getTempView();
                if (tempView != null) {
                    NonScrollDragSortListView tuningsList = tempView.findViewById(R.id.tunings_list);
                    View sepView = tempView.findViewById(R.id.sep_view1);
                    ImageView typeImage = tempView.findViewById(R.id.type_image);
                    RelativeLayout layout = tempView.findViewById(R.id.create_new_layout);
                    tuningsList.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    sepView.setVisibility(View.GONE);
                    typeImage.setImageResource(R.drawable.new_design_arrow_down);
                }
                return false;
            }
        });


        familiesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the click unconsumed, so default child handling still
                // runs after the group is selected.
                familiesList.setSelectedGroup(groupPosition);
                return false;
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                // isTaskRoot is true when no activity sits below this one, so home is started
                // before finish to keep the task from closing.
                if (isTaskRoot()) {
                    Intent intent = new Intent(MyTuningsActivity.this, HomePageActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTuningsActivity.this, ManualTunerShopActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initScreen() {
        // Set here and again in onResume, so it points at this screen whenever the screen is
        // shown.
        App.mainActivity = this;
        familiesList = (ExpandableListView) findViewById(R.id.families_list);
        data = getList();
        Instrument manualTunerInstrument = DatabaseHelper.getInstance().getManualTunerInstrument();
        if (manualTunerInstrument != null && manualTunerInstrument.getTuning() != null && manualTunerInstrument.getTuning().getTuningID() != null) {
            selectedTuningId = manualTunerInstrument.getTuning().getTuningID();
        }

        adapter = new ExpandListParentAdapter(this, data, selectedTuningId);
        familiesList.setAdapter(adapter);

        backBtn = (ImageView) findViewById(R.id.back_button);
        // The button is hidden, although onCreate still attaches its click listener.
        backBtn.setVisibility(View.GONE);

        shopBtn = (FrameLayout) findViewById(R.id.shop_btn);

        IntentFilter filter = makeIntentFilter();
        // Registered through Broadcast.INSTANCE; onDestroy undoes this with the activity's own
        // unregisterReceiver.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);
    }

    /**
     * An empty string stands in for the user ID when there is no user or the ID is "", so both
     * branches call getInstrumentFamily with the same two flags.
     */
    private ArrayList<InstrumentTypeFamily> getData() {
        if (App.user == null || App.user.getUserID().equals(""))
            return DatabaseHelper.getInstance().
                    getInstrumentFamily("", true, false);
        else
            return DatabaseHelper.getInstance().
                    getInstrumentFamily(App.user.getUserID(), true, false);
    }

    /**
     * For each family, builds an InstrumentFamilyTuning from its tuning IDs plus one false flag
     * per tuning, keeping both lists the same size; a family with 3 tunings gets [false, false,
     * false].
     */
    private ArrayList<InstrumentFamilyTuning> getList() {
        ArrayList<InstrumentTypeFamily> data = getData();
        ArrayList<InstrumentFamilyTuning> list = new ArrayList<>();
        for (int x = 0; x < data.size(); x++) {
            ArrayList<Integer> tunings;
            if (App.user == null || App.user.getUserID().equals(""))
                tunings = DatabaseHelper.getInstance().
                        getTunings("", data.get(x).getFamilyID(), false);
            else
                tunings = DatabaseHelper.getInstance().
                        getTunings(App.user.getUserID(), data.get(x).getFamilyID(), false);

            ArrayList<Boolean> childStates = new ArrayList<>();
            for (int y = 0; y < tunings.size(); y++) {
                childStates.add(false);
            }
            list.add(new InstrumentFamilyTuning(data.get(x), tunings, childStates));
        }
        return list;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing 0 and 0 turns off the activity transition animation.
        overridePendingTransition(0, 0);
        App.mainActivity = this;
        // The list and adapter are rebuilt only when the tuning editor's pageNumber is 2;
        // otherwise the list built in onCreate stays.
        if (com.branotor.roadie.roadie2.activities.CustomTuningActivity.pageNumber == 2) {
            data = getList();
            adapter = new ExpandListParentAdapter(MyTuningsActivity.this, data, selectedTuningId);
            familiesList.setAdapter(adapter);
        }

        // Sent on every resume, not only on creation.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNINGS_FEED, null);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is a static shared through PopupManager; it is hidden here and the reference
        // is cleared in onDestroy.
        if (PopupManager.progressDialog != null && PopupManager.progressDialog.isShowing())
            PopupManager.progressDialog.hide();
    }


    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        }
    };

    /**
     * The filter has a single action, the same string the receiver compares against.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PopupManager.progressDialog = null;
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold; catching and logging it lets onDestroy finish.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


}
