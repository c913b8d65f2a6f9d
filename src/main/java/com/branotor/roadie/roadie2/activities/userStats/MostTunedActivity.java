/*
 * Displays the user's most-tuned-instrument statistics. onCreate wires the buttons and registers
 * mReceiver for sync and stats broadcasts. It then hides every content layout behind a progress
 * dialog and asks UserStatsManager to load the data. Results arrive only through broadcasts: the
 * statsMostTunedGetResponse action closes the dialog and calls updateUserStatsUI. That method
 * reads UserStatsManager's static fields to choose between the empty, custom-instrument and full
 * layouts, fill the instrument, tuning, custom tuning and song views, and, unless it returns early
 * or the stats report an error, log a feed-view analytics event; onDestroy dismisses the dialog
 * and unregisters the receiver.
 */
package com.branotor.roadie.roadie2.activities.userStats;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.activities.MyTuningsActivity;
import com.branotor.roadie.roadie2.adapters.DownloadCustomTuningAdapter;
import com.branotor.roadie.roadie2.adapters.PopularSongsAdapter;
import com.branotor.roadie.roadie2.classes.userStats.PopularSong;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.userStats.UserStatsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.RoundedImageView;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MostTunedActivity extends GeneralActivity {

    /**
     * initScreen first points this at header_layout, the title bar, and then reassigns it to
     * header_layout1, so every later visibility change here acts on header_layout1, not on the
     * title bar.
     */
    private LinearLayout headerLayout;
    private ImageView backBtn;

    private NestedScrollView mainLayout;
    private LinearLayout nothingToSeeLayout, youGotUsLayout;


    private TextView instrumentName, instrumentFamily, instrumentStrings;
    private RoundedImageView instrumentImage;
    private ImageView guitarImg;
    private View popularTuning;
    private TextView popularTuningTitleTxt, popularTuningNotesTxt, popularTuningBtnTxt, popularTuningTxt;
    private RelativeLayout popularTuningBtnLayout;

    private LinearLayout popularSongsLayout;
    private RecyclerView popularSongsListView;
    private PopularSongsAdapter popularSongsAdapter;
    /**
     * Lists shown on screen come from UserStatsManager and are handed straight to new adapters in
     * updateUserStatsUI.
     */
    private ArrayList<PopularSong> popularSongsList;
    private RecyclerView.LayoutManager popularSongsLayoutManager;

    private TextView noCustomTunings;
    private RecyclerView customTuningsListView;
    private DownloadCustomTuningAdapter customTuningArrayAdapter;
    private ArrayList<UserStatsCustomTuning> customTuningsList;


    private RelativeLayout blueBtnLayout;
    private RelativeLayout redBtnLayout;

    private boolean getDataIsDone = false;
    /**
     * Created in onCreate and then dismissed by whichever broadcast arrives first in mReceiver;
     * onDestroy checks it for null before touching it.
     */
    private ProgressDialog progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_tuned);

        // initScreen must run before the listeners below, because it is what assigns backBtn,
        // noCustomTunings and the two button layouts.
        initScreen();
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onBackPressed(); }
        });
        // Opens MyTuningsActivity and calls finish, so going back from that screen does not return
        // to this one.
        noCustomTunings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MostTunedActivity.this, MyTuningsActivity.class);
                MostTunedActivity.this.startActivity(intent);
                finish();
            }
        });
        // The blue and red buttons behave exactly like backBtn and simply leave the screen.
        blueBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onBackPressed(); }
        });
        redBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { onBackPressed(); }
        });




        // ----------------- Load data from server -----------------

        IntentFilter filter = makeIntentFilter();
        // The receiver is registered before the load is started, so a response broadcast sent at
        // any point after the call can still reach mReceiver.
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        // Touches outside the dialog do not close it; it is closed by the receiver or onDestroy.
        progress.setCanceledOnTouchOutside(false);

        // initScreen left mainLayout and headerLayout visible, so all four layouts are hidden here
        // and only the dialog shows until updateUserStatsUI picks the layout to display.
        nothingToSeeLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        youGotUsLayout.setVisibility(View.GONE);

        if(!progress.isShowing()) progress.show();
        // No result is returned; the outcome comes back as one of the broadcasts handled by
        // mReceiver.
        UserStatsManager.loadUserStatsData();

    }


    private void initScreen() {
        // Stores this activity in App.mainActivity, a static field shared with other code in the
        // app.
        App.mainActivity = this;
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        // The back button is hidden and then made visible again at the end of this block, so it
        // ends up shown.
        headerLayout.findViewById(R.id.back_button).setVisibility(View.GONE);
        TextView titleTxt = (TextView) headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.user_stats_most_tuned));
        backBtn = (ImageView) headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        mainLayout = (NestedScrollView) findViewById(R.id.main_layout);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout1);
        nothingToSeeLayout = (LinearLayout) findViewById(R.id.nothing_to_see_layout);
        youGotUsLayout = (LinearLayout) findViewById(R.id.you_got_us_layout);

        mainLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        nothingToSeeLayout.setVisibility(View.GONE);
        youGotUsLayout.setVisibility(View.GONE);

        blueBtnLayout = (RelativeLayout) findViewById(R.id.blue_btn_layout);
        redBtnLayout = (RelativeLayout) findViewById(R.id.red_btn_layout);

        instrumentName = (TextView) findViewById(R.id.instrument_name);
        instrumentFamily = (TextView) findViewById(R.id.instrument_family);
        instrumentStrings = (TextView) findViewById(R.id.instrument_strings);
        instrumentImage = (RoundedImageView) findViewById(R.id.instrument_image);
        guitarImg = (ImageView) findViewById(R.id.guitar_icon);

        // popular_tuning is an included layout, so its title, notes and button views are looked up
        // inside it rather than in the whole screen.
        popularTuning = (View) findViewById(R.id.popular_tuning);
        popularTuningTitleTxt = (TextView) popularTuning.findViewById(R.id.tuning_title_txt);
        popularTuningNotesTxt = (TextView) popularTuning.findViewById(R.id.tuning_notes_txt);
        popularTuningBtnLayout = (RelativeLayout) popularTuning.findViewById(R.id.btn_layout);
        popularTuningBtnTxt = (TextView) popularTuning.findViewById(R.id.btn_txt);
        popularTuningTxt = (TextView) findViewById(R.id.popular_tuning_txt);

        popularSongsLayout = (LinearLayout) findViewById(R.id.popular_songs_layout);
        popularSongsListView = (RecyclerView) findViewById(R.id.popular_songs_list_view);
        popularSongsListView.setHasFixedSize(true);
        // Popular songs scroll horizontally, while the custom tunings list below scrolls
        // vertically.
        popularSongsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        popularSongsLayoutManager.setAutoMeasureEnabled(true);
        popularSongsListView.setLayoutManager(popularSongsLayoutManager);

        noCustomTunings = (TextView) findViewById(R.id.no_custom_tunings);
        customTuningsListView = (RecyclerView) findViewById(R.id.custom_tunings_listview);
        customTuningsListView.setHasFixedSize(true);
        customTuningsListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }






    /**
     * Created with the activity but reads progress, which only exists after onCreate; every branch
     * that closes the dialog checks isShowing first, so a second broadcast does not dismiss it
     * again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                // Dismiss loading dialog
                if (progress.isShowing()) progress.dismiss();

            }
            else if (action.equalsIgnoreCase(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET)) {
                // Dismiss loading dialog
                if (progress.isShowing()) progress.dismiss();

                // With no connection the dialog is closed and the stats load is started again.
                UserStatsManager.loadUserStatsData();
            }
            else if (action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")) {
                // Nothing to do for this action
            }
            else if (action.equals("statsMostTunedGetResponse")) {
                // Dismiss loading dialog
                if (progress.isShowing()) progress.dismiss();

                // This is the only path that updates the screen, and it runs only after the stats
                // response broadcast.
                updateUserStatsUI();
            }
        }
    };


    /**
     * Works solely from static fields of UserStatsManager; when error is set it changes nothing,
     * so the layouts stay hidden as onCreate left them and no event is logged.
     */
    private void updateUserStatsUI() {
        if (!UserStatsManager.error) {
            // A missing instrument shows only the nothing-to-see layout.
            if (UserStatsManager.mostTunedInstrument == null) {
                nothingToSeeLayout.setVisibility(View.VISIBLE);
                youGotUsLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
            } else {
                nothingToSeeLayout.setVisibility(View.GONE);
                youGotUsLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);

                // -------- Popular Tuning --------
                if (UserStatsManager.popularTuning == null) {
                    popularTuningTxt.setVisibility(View.GONE);
                    popularTuning.setVisibility(View.GONE);
                }

                // -------- Instrument --------
                if (UserStatsManager.mostTunedInstrument == null ||
                        UserStatsManager.mostTunedInstrument.getInstrumentID() == null ||
                        UserStatsManager.mostTunedInstrument.getInstrumentID().equalsIgnoreCase("")) {
                    nothingToSeeLayout.setVisibility(View.VISIBLE);
                    youGotUsLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                    return;
                }
                else {
                    if (UserStatsManager.mostTunedInstrument.getMedia() != null &&
                            UserStatsManager.mostTunedInstrument.getMedia().getMediaData() != null &&
                            UserStatsManager.mostTunedInstrument.getMedia().getMediaData().length != 0) {
                        // decodeByteArray returns null for bytes it cannot decode; in that case
                        // the image is left unset, but the placeholder background is still cleared
                        // and the guitar icon still hidden.
                        Bitmap bm = BitmapFactory.decodeByteArray(UserStatsManager.mostTunedInstrument.getMedia().getMediaData(), 0, UserStatsManager.mostTunedInstrument.getMedia().getMediaData().length);
                        if (bm != null) instrumentImage.setImageBitmap(bm);
                        instrumentImage.setBackgroundResource(0);
                        guitarImg.setVisibility(View.GONE);
                    }
                    instrumentName.setText(UserStatsManager.mostTunedInstrument.getName());
                    // Joins the instrument type name and the model's brand name with a dash, as
                    // "<type> - <brand>".
                    instrumentFamily.setText(UserStatsManager.mostTunedInstrument.getInstrumentType().getName() + " - " + UserStatsManager.mostTunedInstrument.getModel().getBrand().getName());
                    // For example, 6 strings tuned gives "6 " followed by the strings_tuned text.
                    instrumentStrings.setText(UserStatsManager.numberOfStringsTuned + " " + getResources().getString(R.string.strings_tuned));

                    // -------- Popular tuning --------
                    if (UserStatsManager.popularTuning != null &&
                            UserStatsManager.popularTuning.getTuningID() != null &&
                            !UserStatsManager.popularTuning.getTuningID().equalsIgnoreCase("")) {
                        popularTuningTitleTxt.setText(UserStatsManager.popularTuning.getName());
                        popularTuningNotesTxt.setText(UserStatsManager.popularTuningNotesTxt);
                    }

                    // ----- Is Custom -----
                    if (UserStatsManager.isMostTunedInstrumentCustom) {
                        nothingToSeeLayout.setVisibility(View.GONE);
                        youGotUsLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        // -------- Custom Tunings --------
                        if (UserStatsManager.customTuningsList != null &&
                                UserStatsManager.customTuningsList.size() > 0) {
                            // A new adapter is built over the manager's list each time the
                            // response is handled.
                            customTuningArrayAdapter = new DownloadCustomTuningAdapter(this, UserStatsManager.customTuningsList);
                            customTuningsListView.setAdapter(customTuningArrayAdapter);
                        }
                        else {
                            noCustomTunings.setVisibility(View.VISIBLE);
                            // Any " here" is stripped before one white " here" is appended, so
                            // handling the response twice still yields a single " here"; for
                            // example "Add tunings here" becomes "Add tunings" and then "Add
                            // tunings" plus a white " here".
                            String txt = noCustomTunings.getText().toString().replace(" here", "");
                            noCustomTunings.setText(Html.fromHtml(txt + "<font color='#FFFFFF'> here</font>"));
                        }

                        // -------- Popular Songs --------
                        if (UserStatsManager.popularSongsList != null &&
                                UserStatsManager.popularSongsList.size() > 0) {
                            popularSongsAdapter = new PopularSongsAdapter(this, UserStatsManager.popularSongsList);
                            popularSongsListView.setAdapter(popularSongsAdapter);
                        }
                        else {
                            // With no songs the whole popular songs section is removed from the
                            // layout.
                            popularSongsLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Save the event on AMPLITUDE and FACEBOOK---------
            JSONObject eventProperties = new JSONObject();
            if (UserStatsManager.mostTunedInstrument != null) {
                try {
                    // NotesCount goes into the JSON properties as a number, while the Facebook
                    // bundle below takes it as a string.
                    eventProperties.put("InstrType", UserStatsManager.mostTunedInstrument.getInstrumentType().getName());
                    eventProperties.put("NotesCount", UserStatsManager.mostTunedInstrument.getTuning().getNotesCount());
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_MOST_TUNED_FEED, eventProperties);

                    // Facebook
                    Bundle params = new Bundle();
                    params.putString("InstrType", UserStatsManager.mostTunedInstrument.getInstrumentType().getName());
                    params.putString("NotesCount", "" + UserStatsManager.mostTunedInstrument.getTuning().getNotesCount());
                    // The logger is built from the application context rather than this activity.
                    AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
                    logger.logEvent("Stats-MostTuned-Feed", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without an instrument the event is sent once, with no properties.
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_MOST_TUNED_FEED, null);
            }
        }
    }




    // --------------------- FILTER --------------------------------------------
    private IntentFilter makeIntentFilter() {
        // Lists the four actions that mReceiver checks; the notification action is registered but
        // handled as a no-op.
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET);

        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("statsMostTunedGetResponse");
        return intentFilter;
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps its window from outliving the activity.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        try {
            // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; that case is caught and logged so destruction carries
            // on.
            unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
