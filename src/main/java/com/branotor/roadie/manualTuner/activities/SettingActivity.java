/*
 * Settings screen for the manual tuner, with links to tunings, downloads and the shop. It has two
 * switches whose state is kept in SharedPreferencesManager, a bug-report action gated by storage
 * permission, and a horizontal strip of cards. Cards are shown from the local database at once. A
 * remote fetch through RetrofitAPICallsManager then re-reads them from the database when it
 * succeeds. A progress dialog covers the wait only when the local list starts empty. Each switch
 * change sends an event with "on" or "off" and saves the new state.
 */
package com.branotor.roadie.manualTuner.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.downloadTunings.DownloadTuningActivity;
import com.branotor.roadie.roadie2.adapters.HomePageAdapter;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.interfaces.GetCardsCompletion;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends GeneralActivity {

    private ImageView backBtn;
    /**
     * A single dialog serves both card loading and reportBug; onDestroy dismisses it if it is
     * still showing.
     */
    private ProgressDialog progress;

    private RelativeLayout createNewTuningLayout, downloadTuningLayout
            , beepSoundLayout, autoModeLayout, versionLayout, reportBugLayout,
            shopLayout;
    private TextView versionTxt;

    private Switch beepSwitch, autoModeSwitch;
    private RecyclerView cardsList;


    private ArrayList<Card> cards;
    private HomePageAdapter cardsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chromatic_activity_setting_v2);

        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                if (isTaskRoot()) {
                    Intent intent = new Intent(SettingActivity.this, HomePageActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // The create-new-tuning row opens MyTuningsActivity, where tunings are listed by family.
        createNewTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MyTuningsActivity.class);
                startActivity(intent);
            }
        });

        downloadTuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, DownloadTuningActivity.class);
                startActivity(intent);
            }
        });

        reportBugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SETTINGS_REPORT_BUG_PRESSED, null);
                // With permission granted, the report runs at once. Otherwise permission is
                // requested and the outcome arrives in onRequestPermissionsResult, which handles
                // request code 3.
                if (PermissionsManager.checkStoragePermission()) {
                    reportBug();
                } else {
                    PermissionsManager.requestStoragePermission();
                }
            }
        });

        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SETTINGS_SHOP_PRESSED, null);
                Intent intent = new Intent(SettingActivity.this, ManualTunerShopActivity.class);
                startActivity(intent);

            }
        });

        beepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The status is taken from the switch after the change, so turning it on sends
                // {"status":"on"}. A JSONException from put is only logged.
                try {
                    String status;
                    if (beepSwitch.isChecked())
                        status = "on";
                    else
                        status = "off";
                    JSONObject propertiesJsonObject = new JSONObject();
                    propertiesJsonObject.put("status", status);
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SETTINGS_BEEP_SOUND_PRESSED, propertiesJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Saving sits outside the try, so a failure while building the event JSON never
                // skips saving the setting.
                SharedPreferencesManager.saveManualTunerBeep(beepSwitch.isChecked());
            }
        });
        autoModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    String status;
                    if (autoModeSwitch.isChecked())
                        status = "on";
                    else
                        status = "off";
                    JSONObject propertiesJsonObject = new JSONObject();
                    propertiesJsonObject.put("status", status);
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SETTINGS_AUTO_SELECT_PRESSED, propertiesJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Persists the switch's state after the change, the same way the beep switch does.
                SharedPreferencesManager.saveManualTunerAutoSwitch(autoModeSwitch.isChecked());

            }
        });


        // Sent once per creation, unlike MyTuningsActivity, which sends its feed event on every
        // resume.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SETTINGS_FEED, null);
    }


    private void initScreen() {
        App.mainActivity = this;
        backBtn = (ImageView) findViewById(R.id.back_button);
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        progress.setCanceledOnTouchOutside(false);
        createNewTuningLayout = findViewById(R.id.create_new_tuning_layout);
        downloadTuningLayout = findViewById(R.id.download_tuning_layout);
        beepSoundLayout = findViewById(R.id.beep_sound_layout);
        autoModeLayout = findViewById(R.id.auto_mode_layout);
        versionLayout = findViewById(R.id.version_layout);
        reportBugLayout = findViewById(R.id.report_bug_layout);
        shopLayout = findViewById(R.id.shop_layout);
        versionTxt = findViewById(R.id.version_txt);
        versionTxt.setText(HelperMethods.getAppVersion());
        beepSwitch = findViewById(R.id.beep_sound_switch);
        autoModeSwitch = findViewById(R.id.auto_mode_switch);
        // initScreen runs before onCreate attaches the checked-change listeners, so restoring the
        // saved states here sends no events and saves nothing.
        beepSwitch.setChecked(SharedPreferencesManager.loadManualTunerBeep());
        autoModeSwitch.setChecked(SharedPreferencesManager.loadManualTunerAutoSwitch());

        cardsList = findViewById(R.id.cards_list_view);
        cardsList.setHasFixedSize(true);
        // With HORIZONTAL and reverseLayout false, cards run left to right.
        cardsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cards = getCards();
        cardsAdapter = new HomePageAdapter(this);
        cardsAdapter.setCards(cards);
        cardsList.setAdapter(cardsAdapter);

        // The dialog appears only when the database holds no cards yet; cached cards are shown at
        // once and the fetch runs without blocking.
        if (cards.size() == 0 && !progress.isShowing())
            progress.show();

        // The callback carries only a failed flag, so on success the cards are re-read from the
        // database and the adapter is refreshed. On failure the current list stays. The dialog is
        // dismissed in both cases.
        RetrofitAPICallsManager.getInstance().getCards(new GetCardsCompletion() {
            @Override
            public void getCardsDone(boolean failed) {
                if (!failed) {
                    cards = getCards();
                    cardsAdapter.setCards(cards);
                    cardsAdapter.notifyDataSetChanged();
                }
                if (progress.isShowing())
                    progress.dismiss();
            }
        });

        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

    }

    /**
     * Reads cards from DatabaseHelper with the argument 2; used for the first display and again
     * after each successful fetch.
     */
    private ArrayList<Card> getCards() {
        return DatabaseHelper.getInstance().
                getCards(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off the transition animation and points App.mainActivity back at this screen on
        // each return.
        overridePendingTransition(0, 0);
        App.mainActivity = this;
    }

    @Override
    public void onPause() {
        super.onPause();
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

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is shown and dismissed around HelperMethods.reportBug on the same thread, so how
     * long it stays visible depends on how long that call blocks.
     */
    private void reportBug() {
        if (!progress.isShowing())
            progress.show();
        HelperMethods.reportBug(this);
        if (progress.isShowing())
            progress.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 3 is handled. An empty grantResults does nothing; reportBug runs when
        // the first result is either granted or denied.
        switch (requestCode) {
            case 3: {
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    reportBug();
                }

            }
        }
    }

}
