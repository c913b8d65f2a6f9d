/*
 * Runs the home screen: a horizontal list of cards and a horizontal, drag-enabled list of the
 * user's instruments, both read from the local database, plus a profile header with name, email
 * and referral credit. onCreate builds everything through initScreen and wires the navigation
 * buttons, each of which ignores taps while the instrument list is in edit mode. onResume reloads
 * both lists from the database, then asks the server for cards, showing a progress dialog while no
 * cards are cached. A broadcast receiver refreshes the credit text or the instrument list when its
 * actions arrive. Edit mode is switched through enableEditMode, and a touch released outside the
 * instrument list ends it after a short delay.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.jwt.JWT;
import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.IntegrationTestManager;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.ShopActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.TellYourFriendsActivity;
import com.branotor.roadie.roadie2.adapters.HomePageAdapter;
import com.branotor.roadie.roadie2.adapters.HomePageInstrumentAdapter;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.interfaces.EnableInstrumentsEditModeCallback;
import com.branotor.roadie.roadie2.interfaces.GetCardsCompletion;
import com.branotor.roadie.roadie2.interfaces.OnTouchOutsideViewListener;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.SimpleItemTouchHelperCallback;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PermissionsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.oneSignal.OneSignalSharedPreferences;
import com.branotor.roadie.roadie2.ota.CheckFirmwareTask;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.sync.SyncWithRoadieManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to HomePageInstrumentAdapter and SimpleItemTouchHelperCallback as the
 * edit-mode callback, and registers itself as its own touch-outside listener in initScreen.
 */
public class HomePageActivity extends ActivityWithRoadieHardwareModule implements EnableInstrumentsEditModeCallback, OnTouchOutsideViewListener {

    private final String TAG = "HomePageActivity";
    private ScrollView scrollView;
    private RecyclerView homePageListView;
    private HomePageAdapter cardsAdapter;
    private ArrayList<Card> cards;
    private ProgressDialog progress;
    private RelativeLayout manualTunerBtnLayout;
    private boolean requestPermission = false;
    private RelativeLayout accountSettingsBtnLayout;
    private RelativeLayout shopBtnLayout;
    private LinearLayout userCreditLayout;
    private TextView userNameTxt;
    private TextView userCreditsTxt;
    private TextView userEmailTxt;
    private Button signInBtn;
    private RelativeLayout guestUserLayout;
    private RelativeLayout userDetailsLayout;
    private Dialog firmwareUpdateDeepLinkDialog;
    private RecyclerView instrumentsListView;
    private ArrayList<Instrument> instruments;
    private HomePageInstrumentAdapter instrumentsAdapter;
    private RelativeLayout instrumentsEditModeLayout;
    private Button cancelEditModeBtn;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The view whose bounds dispatchTouchEvent tests; it is set together with the listener below
     * in setOnTouchOutsideViewListener, and both must be non-null for the outside-touch check to
     * run.
     */
    private View mTouchOutsideView;
    private OnTouchOutsideViewListener mOnTouchOutsideViewListener;

    private FrameLayout creditBtn, shopBtn;

    private TextView creditValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_new_home_page_new_design_v2);

        requestPermission = false;
        // Returning here skips initScreen, so every view, adapter and the receiver stay unset;
        // onResume, onBackPressed and dispatchTouchEvent guard on null adapters for this case.
        if (userLoggedIn == false)
            return;
        initScreen();

        LogsManager.cleanLogs();

        // initScreen must run first, because showFirmwareUpdateDialog builds its dialog on
        // App.mainActivity, which initScreen sets to this activity.
        if (App.FORCED_FIRMWARE_UPDATE)
            showFirmwareUpdateDialog();

        manualTunerBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every navigation button below starts with this check, so while the instrument
                // list is in edit mode taps on them do nothing.
                if(instrumentsAdapter.isEditMode())
                    return;

                //send amplitude
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_MANUAL_TUNER_PRESSED, null);

                Intent intent = new Intent(HomePageActivity.this, TunerActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        accountSettingsBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(instrumentsAdapter.isEditMode())
                    return;

                //send amplitude
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_SETTINGS_PRESSED, null);

                Intent intent = new Intent(HomePageActivity.this, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        shopBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(instrumentsAdapter.isEditMode())
                    return;

                //send amplitude
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_SHOP_PRESSED, null);

                Intent intent = new Intent(HomePageActivity.this, ShopActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        userCreditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(instrumentsAdapter.isEditMode())
                    return;

                //send amplitude
                JSONObject dataObject = new JSONObject();
                // The analytics event is sent only when referral info exists, and a JSONException
                // only skips the event; the referral screen is opened in every case.
                try {
                    ReferralInfo referralInfo = DatabaseHelper.getInstance().getReferralInfo();
                    if(referralInfo != null) {
                        dataObject.put("credits", referralInfo.getUserCredit());
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_REFFERAL_CREDITS_PRESSED, dataObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(HomePageActivity.this, TellYourFriendsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(instrumentsAdapter.isEditMode())
                    return;

                //send amplitude
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_SIGN_IN_PRESSED, null);

                Intent intent = new Intent(HomePageActivity.this, WelcomeScreenActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        // This button sits in the edit-mode layout, which is visible only while edit mode is on.
        cancelEditModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableEditMode(false);
            }
        });

        setOnTouchListenerForPullToRefresh(scrollView);

        if (Keys.CREATE_TEST_DATA) {
            //this will create test instruments and presets on server.
            IntegrationTestManager.getSharedInstance().createTestData(true, true, true);
        }

        // Referral info is requested from the server only when the launching intent carries the
        // boolean extra getReferral set to true.
        if(getIntent().getBooleanExtra("getReferral", false)) {
            RetrofitAPICallsManager.getInstance().getReferralInfo(null);
        }
    }

    private void initScreen(){
        String token = SharedPreferencesManager.loadUserLoginToken();

        if(!token.equals(""))
        {
            new JWT(token);
        }

        // App.mainActivity is read by showFirmwareUpdateDialog as the dialog context and reset in
        // onResume whenever this screen returns to the front.
        DatabaseHelper.MOBILE_SOURCE_ID = App.uuid;
        App.mainActivity = this;
        scrollView = findViewById(R.id.scroll_view);
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));
        progress.setCanceledOnTouchOutside(false);
        manualTunerBtnLayout = findViewById(R.id.manual_tuner_layout);
        accountSettingsBtnLayout = findViewById(R.id.account_settings_layout);
        shopBtnLayout = findViewById(R.id.shop_layout);
        userCreditLayout = findViewById(R.id.user_credit_layout);
        userNameTxt = findViewById(R.id.user_name_txt);
        userCreditsTxt = findViewById(R.id.user_credits_txt);
        userEmailTxt = findViewById(R.id.user_email_txt);
        signInBtn = findViewById(R.id.sign_in_btn);
        guestUserLayout = findViewById(R.id.guest_user_layout);
        userDetailsLayout = findViewById(R.id.user_details_layout);
        homePageListView = findViewById(R.id.home_page_list_view);
        homePageListView.setHasFixedSize(true);
        homePageListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        instrumentsEditModeLayout = findViewById(R.id.instruments_edit_mode_layout);
        // Edit mode starts off, so the edit-mode bar stays hidden until enableEditMode(true) shows
        // it.
        instrumentsEditModeLayout.setVisibility(View.GONE);
        cancelEditModeBtn = findViewById(R.id.cancel_edit_mode_btn);
        instrumentsListView = findViewById(R.id.instruments_list_view);
        instrumentsListView.setHasFixedSize(true);
        instrumentsListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Registers this activity for touches released outside the instrument list, which
        // dispatchTouchEvent reports only while edit mode is on.
        setOnTouchOutsideViewListener(instrumentsListView, this);
        //fill the top card
        cards = getCards();
        cardsAdapter = new HomePageAdapter(this);
        cardsAdapter.setCards(cards);
        homePageListView.setAdapter(cardsAdapter);

        // fill the instrumentsList
        instruments = getInstruments();
        // The instrument adapter must exist before the touch helper is built, since the callback
        // receives it together with this activity.
        instrumentsAdapter = new HomePageInstrumentAdapter(this, null);
        instrumentsAdapter.setInstruments(instruments);
        instrumentsListView.setAdapter(instrumentsAdapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(instrumentsAdapter, this, 0);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(instrumentsListView);

        //Register broadcast reseivers
        IntentFilter mIntentFilter = makeIntentFilter();
        // The receiver is registered only on this path; onDestroy tolerates an unregister failure
        // for the case where onCreate returned before reaching here.
        Broadcast.INSTANCE.registerReceiver(this,mReceiver, mIntentFilter);

        PermissionsManager.checkPermissionsToUpdateAmplitudeUserProperties();

        // The user's email is sent to OneSignal once: only when the user has a non-empty email and
        // none is saved in OneSignalSharedPreferences yet; saving it afterwards makes later
        // launches skip this block.
        if(App.user != null && App.user.getEmail() != null && !App.user.getEmail().equalsIgnoreCase("")) {
            if (OneSignalSharedPreferences.loadEmail() == null || OneSignalSharedPreferences.loadEmail().equals("")) {
                OneSignal.getUser().addEmail(App.user.getEmail());
                OneSignal.getUser().addTag("login", "unknown");
                OneSignalSharedPreferences.saveEmail(App.user.getEmail());
            }
        }

        // Records with the manual tuner are tied to the logged-in user's id whenever that id is
        // not empty.
        if(App.user != null && !App.user.getUserID().equals("")) {
            DatabaseHelper.getInstance().updateManualTunerUserId(App.user.getUserID());
        }
    }

    private ArrayList<Card> getCards(){
        // Cards are read from the local database only; refreshing them from the server happens in
        // onResume.
        ArrayList<Card> cards = DatabaseHelper.getInstance().getCards(1);

        return cards;
    }

    private ArrayList<Instrument> getInstruments(){
        ArrayList<Instrument> instruments = new ArrayList<>();
        // If no user is held in App.user yet, the logged user is loaded from the database first,
        // because the instrument query below is keyed by that user's id.
        if(App.user == null){
            App.user = DatabaseHelper.getInstance().getLoggedUser();
        }
        // The empty list created above is replaced by the database result.
        instruments = DatabaseHelper.getInstance().getMyInstruments(App.user.getUserID());
        return instruments;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only outside edit mode does it close the screen, and a null
        // adapter (onCreate returned early) falls through to the default.
        if(instrumentsAdapter != null && instrumentsAdapter.isEditMode())
            enableEditMode(false);
        else
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            // For request code 13, a first result other than denied records the location
            // permission as granted; an empty result array, as for a cancelled request, records it
            // as not granted.
            case 13: {
                if (grantResults.length > 0 &&
                        grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    HelperMethods.setUserPropertiesPermission("Location-permission", true);
                } else {
                    HelperMethods.setUserPropertiesPermission("Location-permission", false);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared progress dialog reference here, in onPause and in onStop keeps
        // PopupManager from holding a dialog tied to this screen.
        PopupManager.progressDialog = null;
        // If onCreate returned before registering the receiver, unregistering throws
        // IllegalArgumentException; catching it lets destruction finish.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passing 0 for both animations shows this screen again without a transition.
        overridePendingTransition(0, 0);
        App.mainActivity = this;
        HelperMethods.sendAmplitudeEvent("Home.Feed", null);

        if (HelperMethods.checkNotificationPermission())
            HelperMethods.setUserPropertiesPermission("Notification-permission", true);
        else
            HelperMethods.setUserPropertiesPermission("Notification-permission", false);

        // A null card adapter means initScreen never ran, so none of the list or profile refresh
        // below can run.
        if (cardsAdapter == null)
            return;

        // Cached cards and instruments are shown straight away, before the server call below
        // completes.
        cards = getCards();
        cardsAdapter.setCards(cards);
        cardsAdapter.notifyDataSetChanged();

        instruments = getInstruments();
        instrumentsAdapter.setInstruments(instruments);
        instrumentsAdapter.notifyDataSetChanged();

        initProfileView();

        // The progress dialog appears only when there is nothing cached to show; a dialog already
        // showing is not shown twice.
        if(cards.size() == 0 && !progress.isShowing())
            progress.show();

        // On failure the cards are reloaded from the database; on success this callback does not
        // touch the adapter. The progress dialog is dismissed in both cases.
        RetrofitAPICallsManager.getInstance().getCards(new GetCardsCompletion() {
            @Override
            public void getCardsDone(boolean success) {
                if(!success) {
                    cards = getCards();
                    cardsAdapter.setCards(cards);
                    cardsAdapter.notifyDataSetChanged();
                }

                if(progress.isShowing())
                    progress.dismiss();
            }
        });
    }

    /**
     * The receiver handles the referral-info and instrument-refresh actions; the third action has
     * no branch in onReceive.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationsManager.GET_REFERRAL_INFO_DONE);
        intentFilter.addAction(SyncWithRoadieManager.REFRESH_INSTRUMENTS_LIST);
        intentFilter.addAction(NotificationsManager.NOTIFICATION_ADD_NEW_ROADIE);
        return intentFilter;
    }

    @Override
    public void onPause() {
        super.onPause();
        PopupManager.progressDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        PopupManager.progressDialog = null;
    }

    private void initProfileView() {

        // A guest sees the sign-in layout; any other user gets the details layout with a name and
        // an optional email.
        if (App.user != null && App.user.isGuestUser()) {
            guestUserLayout.setVisibility(View.VISIBLE);
            userDetailsLayout.setVisibility(View.GONE);
        } else {
            guestUserLayout.setVisibility(View.GONE);
            userDetailsLayout.setVisibility(View.VISIBLE);

            // The name comes from the part of the email before @, with its first letter
            // upper-cased, so an email whose local part is "sam" shows "Sam"; without an email the
            // first name is used, and without either the generic roadie_user string.
            if (App.user.getEmail() != null && !App.user.getEmail().isEmpty()) {
                String[] email = App.user.getEmail().split("@");
                email[0] = email[0].substring(0, 1).toUpperCase() + email[0].substring(1);
                userNameTxt.setText(email[0]);
            } else if (!App.user.getFirstName().isEmpty())
                userNameTxt.setText(App.user.getFirstName());
            else
                userNameTxt.setText(R.string.roadie_user);

            // The email line is hidden when the user has no email.
            if (App.user.getEmail() != null && !App.user.getEmail().equals("")) {
                userEmailTxt.setVisibility(View.VISIBLE);
                userEmailTxt.setText(App.user.getEmail());
            } else
                userEmailTxt.setVisibility(View.GONE);

        }

        // The credit is always shown with a "$" prefix, for guests and signed-in users alike.
        userCreditsTxt.setText("$"+DatabaseHelper.getInstance().getReferralInfo().getUserCredit());
    }

    private void showFirmwareUpdateDialog() {
        // When App.roadie is null, a dialog with only an OK button is shown instead of checking
        // firmware online.
        if (App.roadie == null) {
            firmwareUpdateDeepLinkDialog = new Dialog(App.mainActivity);
            firmwareUpdateDeepLinkDialog.setContentView(R.layout.r2_update_firmware_layout);
            TextView okBtn = (TextView) firmwareUpdateDeepLinkDialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firmwareUpdateDeepLinkDialog.dismiss();
                }
            });
            TextView cancelBtn = (TextView) firmwareUpdateDeepLinkDialog.findViewById(R.id.cancel_btn);
            cancelBtn.setVisibility(View.GONE);
            // The dialog cannot be dismissed by back or outside touch, so OK is the only way to
            // close it.
            firmwareUpdateDeepLinkDialog.setCancelable(false);
            TextView mainTxt = (TextView) firmwareUpdateDeepLinkDialog.findViewById(R.id.main_txt);
            mainTxt.setText(getResources().getString(R.string.r2_new_firmware_version_deep_link));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firmwareUpdateDeepLinkDialog.dismiss();
                }
            });

            // Any exception from showing the dialog is ignored, so onCreate goes on.
            try {
                if (!firmwareUpdateDeepLinkDialog.isShowing())
                    firmwareUpdateDeepLinkDialog.show();
            } catch (Exception exception) {
            }
            // The forced-update flag is cleared only on this branch, so the dialog is shown once;
            // the online-check branch leaves it set.
            App.FORCED_FIRMWARE_UPDATE = false;
        } else {
            // The firmware check runs on the thread-pool executor using the device id and model
            // from App.roadie.
            CheckFirmwareTask onlineCheckFirstTask = new CheckFirmwareTask(App.roadie.getRoadieID(), App.roadie.getModel(), null);
            onlineCheckFirstTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs here; this screen does not use activity results.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Updates the credit text when referral info has been fetched and reloads the instrument list
     * from the database on a refresh request.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(NotificationsManager.GET_REFERRAL_INFO_DONE)) {
                 userCreditsTxt.setText("$"+DatabaseHelper.getInstance().getReferralInfo().getUserCredit());
            }else if (action.equals(SyncWithRoadieManager.REFRESH_INSTRUMENTS_LIST)) {
              instruments = getInstruments();
              instrumentsAdapter.setInstruments(instruments);
              instrumentsAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void enableEditMode(boolean enable) {
        // The analytics event and the edit-mode bar follow the enable argument, while the
        // adapter's own mode is changed by turnOnOffEditMode in both cases.
        if(enable) {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_EDIT_MODE_PRESSED, null);
            instrumentsEditModeLayout.setVisibility(View.VISIBLE);
        }else{
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_EDIT_MODE_EXIT, null);
            instrumentsEditModeLayout.setVisibility(View.GONE);
        }
        instrumentsAdapter.turnOnOffEditMode();
    }

    public void setOnTouchOutsideViewListener(View view,
                                              OnTouchOutsideViewListener listener) {
        mTouchOutsideView = view;
        mOnTouchOutsideViewListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the release of a touch is checked, and only while edit mode is on and the watched
        // view is visible.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (instrumentsAdapter != null && instrumentsAdapter.isEditMode() && mOnTouchOutsideViewListener != null &&
                    mTouchOutsideView != null && mTouchOutsideView.getVisibility() == View.VISIBLE) {
                Rect outRect = new Rect();
                // get mTouchOutsideView's global visible rect to outRect
                mTouchOutsideView.getGlobalVisibleRect(outRect);
                // Raw screen coordinates are compared with the view's on-screen visible rectangle;
                // if the list occupies 0,300 to 1080,600 and the finger lifts at 500,900, the
                // point is outside and the listener is called.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    mOnTouchOutsideViewListener.onTouchOutside(mTouchOutsideView, event);
                }
            }
        }
        // The event is always passed on, so a touch outside still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onTouchOutside(View touchOutsideView, MotionEvent event) {
        //turn off the edit mode after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 100 ms delay lets the same touch finish first; if it has already ended edit
                // mode, for example through the cancel button, this check keeps it from being
                // ended twice.
                if (instrumentsAdapter.isEditMode())
                    enableEditMode(false);
            }
        }, 100);

    }
}
