/*
 * Shows a grid of badges together with the user's accomplishments, both read from DatabaseHelper,
 * and rebuilds the grid when a server sync finishes. initScreen, run from onCreate, sets up the
 * header and shifts the grid down. It then builds the adapter, registers the broadcast receiver
 * and sends the achievements-feed event. The receiver stays registered until onDestroy, so a sync
 * that ends while this screen is in the background still refreshes it.
 */
package com.branotor.roadie.roadie2.activities.userStats;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.userStats.badgesAdapter;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.classes.userStats.UserAccomplishement;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class AchievementsActivity extends GeneralActivity {
    private ImageView backBtn;
    private View headerLayout;
    private ArrayList<UserAccomplishement> userAccomplishements;
    private ArrayList<Badge> badges;
    private badgesAdapter badgesAdapter;
    private GridView badgesGridView;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achivements);
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initScreen(){
        App.mainActivity = this;
        headerLayout = findViewById(R.id.header_layout);
        headerLayout.findViewById(R.id.back_button).setVisibility(View.GONE);
        TextView tittleTxt = (TextView) headerLayout.findViewById(R.id.title_txt);
        tittleTxt.setText(getResources().getString(R.string.user_stats_achievements));

        // This is the same button hidden just above; it ends up visible, and onCreate gives it its
        // click handler.
        backBtn = (ImageView) headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        badgesGridView = findViewById(R.id.badges_gridView);
        // The cast needs the grid's parent to give margin layout params; other params would throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) badgesGridView.getLayoutParams();
        int leftMargin = marginParams.leftMargin;
        // Adds 40 pixels to the layout's top margin, so a top margin of 16 becomes 56; the other
        // margins are kept.
        int topMargin = marginParams.topMargin + 40;
        int rightMargin = marginParams.rightMargin;
        int bottomMargin = marginParams.bottomMargin;
        marginParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // Setting the params again makes the grid lay out with the new margin.
        badgesGridView.setLayoutParams(marginParams);

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        // Not cancelable, so only dismiss closes it; the receiver dismisses it when a sync ends.
        progress.setCancelable(false);
        IntentFilter filter = makeIntentFilter();
        // Registered during onCreate rather than onStart, to pair with the unregister in
        // onDestroy.
        Broadcast.INSTANCE.registerReceiver(AchievementsActivity.this, mReceiver, filter);

        userAccomplishements = new ArrayList<>();
        userAccomplishements = DatabaseHelper.getInstance().getUserAccomplishements();
        badges = new ArrayList<>();
        badges = DatabaseHelper.getInstance().getBadges();
        // The adapter is built from the two lists read just above.
        badgesAdapter = new badgesAdapter(this, R.layout.user_stats_item_badge, badges, userAccomplishements);
        badgesGridView.setAdapter(badgesAdapter);

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_ACHIEVEMENTS_FEED, null);
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // On sync end, both lists are read again and a fresh adapter is set, so the grid
            // reflects the database after the sync.
            if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                if(progress.isShowing()) {
                    progress.dismiss();
                }
                userAccomplishements = new ArrayList<>();
                userAccomplishements = DatabaseHelper.getInstance().getUserAccomplishements();
                badges = new ArrayList<>();
                badges = DatabaseHelper.getInstance().getBadges();
                badgesAdapter = new badgesAdapter(AchievementsActivity.this, R.layout.user_stats_item_badge, badges, userAccomplishements);
                badgesGridView.setAdapter(badgesAdapter);
            } else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Throws IllegalArgumentException if the receiver is not registered; it is caught and only
        // printed.
        try {
            unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
