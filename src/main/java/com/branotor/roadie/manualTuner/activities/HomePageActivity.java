/*
 * Shows a home feed of cards read from the database, with a footer that switches between the app's
 * main screens. onCreate builds the views in initScreen and wires the footer, shop and connect
 * buttons. onResume reloads the cards and installs a fresh adapter each time the screen returns.
 * Footer tabs start their target screen and finish this one, while the shop opens on top of it. A
 * receiver for one notification action is registered during setup, and onDestroy tries to
 * unregister it.
 */
package com.branotor.roadie.manualTuner.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.adapters.HomePageAdapter;
import com.branotor.roadie.manualTuner.managers.NavigationBarManager;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class HomePageActivity extends GeneralActivity {

    private LinearLayout roadieConnectLayout;

    private RelativeLayout mainLayout;
    private LinearLayout homeLayout;
    private LinearLayout tunerLayout;
    private LinearLayout tuningLayout;
    private LinearLayout settingsLayout;

    private RecyclerView homePageListView;
    private View footerLayout;
    private HomePageAdapter adapter;
    private ArrayList<Card> cards;

    private FrameLayout shopBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chromatic_activity_home_page);

        initScreen();

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tuningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each footer tab plays the fade on the tapped view, starts its screen and
                // finishes this one, so the tab screens replace one another instead of stacking.
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                Intent intent = new Intent(HomePageActivity.this, MyTuningsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                Intent intent = new Intent(HomePageActivity.this, SettingActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tunerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before launching so a second quick tap cannot start the tuner twice
                // while this screen finishes.
                tunerLayout.setEnabled(false);
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                Intent intent = new Intent(HomePageActivity.this, TunerActivity.class);
                startActivity(intent);
                finish();
            }
        });

       shopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the footer tabs, this screen is not finished, so backing out of the shop
                // returns here.
                Intent intent = new Intent(HomePageActivity.this, ManualTunerShopActivity.class);
                startActivity(intent);
            }
        });

        roadieConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NavigationBarManager.getInstance().connectBtnPressed(HomePageActivity.this);
            }
        });
    }

    private void initScreen(){

        mainLayout = findViewById(R.id.main_layout);

        footerLayout = findViewById(R.id.footer_layout);
        // The tab views are looked up inside the footer view, not across the whole layout.
        homeLayout = footerLayout.findViewById(R.id.home_layout);
        tunerLayout = footerLayout.findViewById(R.id.tuner_layout);
        tuningLayout = footerLayout.findViewById(R.id.tuning_layout);
        settingsLayout = footerLayout.findViewById(R.id.settings_layout);

        roadieConnectLayout = findViewById(R.id.connect_layout);
        shopBtn = findViewById(R.id.shop_btn);

        // Full opacity on the home icon and label marks Home as the current tab.
        footerLayout.findViewById(R.id.home_icon).setAlpha(1f);
        footerLayout.findViewById(R.id.home_txt).setAlpha(1f);

        homePageListView = findViewById(R.id.home_page_list_view);
        // Tells RecyclerView that item changes do not alter the list's own size, so it can skip
        // re-measuring it.
        homePageListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        homePageListView.setLayoutManager(llm);

        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this,mReceiver,filter);
    }

    private ArrayList<Card> getData(){

        ArrayList<Card> myTuningsList = new ArrayList<>();

        ArrayList<Card> cards = DatabaseHelper.getInstance().getCards(2);

        return cards;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero animations in both directions make the switch between footer screens appear
        // instant.
        overridePendingTransition(0, 0);
        // Cards are read again on every resume, so changes made on other screens show on return;
        // each time, a new adapter replaces the old one.
        cards = getData();
        adapter = new HomePageAdapter(this, cards);
        homePageListView.setAdapter(adapter);

        // The feed event is sent on every resume, not only on first creation.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_HOME_FEED,null);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context,final Intent intent)
        {
            if (intent.getAction().equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE"))
            {
            }
        }
    };

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        return intentFilter;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the shared static dialog reference when this screen is destroyed.
        PopupManager.progressDialog = null;
        try
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context. That exception is caught and logged so destruction
            // still completes.
            unregisterReceiver(mReceiver);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }
}
