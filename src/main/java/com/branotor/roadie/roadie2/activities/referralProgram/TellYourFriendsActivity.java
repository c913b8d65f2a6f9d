/*
 * Shows the user's referral credit and link and lets them copy the link, share it through the
 * system chooser, read how referrals work, open the terms, or go to the shop to redeem credit.
 * initScreen reads ReferralInfo once into a field that the copy and share handlers use. Both
 * handlers first check that the current referral count is still below the allowed maximum. The
 * receiver refreshes only the credit text when new referral info arrives. Back navigation leads to
 * HomePageActivity when this screen is the task root.
 */
package com.branotor.roadie.roadie2.activities.referralProgram;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.ActivityWithDeepLink;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class TellYourFriendsActivity extends ActivityWithDeepLink {

    private View headerLayout;
    private ImageView backBtn;
    private TextView txt1;
    private TextView txt2;
    private TextView howItWorksTxt;
    private TextView redeemBtn;
    private TextView creditValue;
    private TextView currencyIcon;
    private TextView copyReferralLinkBtn;
    private TextView referFriendsBtn;
    private TextView termAndConditionsTxt;
    /**
     * Loaded once in initScreen; the receiver updates only the credit text, so this field keeps
     * the values read at creation.
     */
    private ReferralInfo referralInfo;
    private LinearLayout linkCopiedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_your_friends);

        // activity settings
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        copyReferralLinkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_COPY_REFERRAL_PRESSED, null);
                // The link is blocked once the count reaches the limit: with a maximum of 5, a
                // count of 5 shows the alert and 4 copies the link.
                if (referralInfo != null
                        && referralInfo.getCurrentReferralCount() >= referralInfo.getMaximumAllowedReferrals()) {
                    PopupManager.showReferralMaxUsageAlertMessage(
                            getResources().getString(R.string.referral_program_maximum_referral_reached),
                            referralInfo.getMaximumAllowedReferrals()
                    );
                } else {
                    copyToClipBoard(referralInfo.getUrl());
                    linkCopiedLayout.setVisibility(View.VISIBLE);
                    // The confirmation stays visible for 2000 ms; the hide is posted to the view's
                    // own message queue, so it runs on the UI thread.
                    linkCopiedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linkCopiedLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        });

        referFriendsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_FRIENDS_PRESSED, null);

                // Uses the same limit check as the copy button.
                if (referralInfo != null
                        && referralInfo.getCurrentReferralCount() >= referralInfo.getMaximumAllowedReferrals()) {
                    PopupManager.showReferralMaxUsageAlertMessage(
                            getResources().getString(R.string.referral_program_maximum_referral_reached),
                            referralInfo.getMaximumAllowedReferrals()
                    );
                } else {
                    // The shared message is a string template whose tokens are replaced with the
                    // discount value and the referral URL.
                    String message = getResources().getString(R.string.referee_message)
                            .replace("#discountValue", referralInfo.getDiscountValue() + "")
                            .replace("#URL", referralInfo.getUrl());

                    // A plain-text ACTION_SEND inside a chooser lets the user pick any app that
                    // can share text, with the gift string as the subject.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, App.applicationContext.getResources().getString(R.string.you_got_gift));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(shareIntent, App.applicationContext.getResources().getString(R.string.r2_tell_your_friends)));
                }
            }
        });

        termAndConditionsTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_TERMS_AND_CONDITIONS_PRESSED, null);
                //Define a url intent
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tuner-company.example/terms-of-service"));
                startActivity(intent);
            }
        });

        howItWorksTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_HOW_IT_WORKS_PRESSED, null);
                Intent intent = new Intent(TellYourFriendsActivity.this, HowReferralsWorkActivity.class);
                startActivity(intent);
            }
        });

        redeemBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JSONObject jsonData = new JSONObject();
                try {
                    // This local variable hides the field and reads the credit fresh from the
                    // database, so the event reports the current value; the event is skipped when
                    // the info is null, but the shop still opens.
                    ReferralInfo referralInfo = DatabaseHelper.getInstance().getReferralInfo();
                    if (referralInfo != null) {
                        jsonData.put("credits", referralInfo.getUserCredit());
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_REDEEM_PRESSED, jsonData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(TellYourFriendsActivity.this, ShopActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initScreen() {
        // header layout
        headerLayout = findViewById(R.id.header_layout);
        // As in the shop screen, both lookups hit the same back_button view, so the button ends up
        // visible.
        View tempBtn = headerLayout.findViewById(R.id.back_button);
        tempBtn.setVisibility(View.GONE);
        TextView titleTxt = headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.r2_tell_your_friends));

        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        howItWorksTxt = findViewById(R.id.how_it_works_txt);
        redeemBtn = findViewById(R.id.redeem_btn);
        creditValue = findViewById(R.id.credit_value);
        copyReferralLinkBtn = findViewById(R.id.copy_referral_link_btn);
        referFriendsBtn = findViewById(R.id.refer_friends_btn);
        termAndConditionsTxt = findViewById(R.id.term_and_conditions_txt);
        linkCopiedLayout = findViewById(R.id.link_copied_layout);
        currencyIcon = findViewById(R.id.currency_icon);

        referralInfo = DatabaseHelper.getInstance().getReferralInfo();
        // The credit is shown as a plain number string; later updates come from the receiver.
        creditValue.setText(referralInfo.getUserCredit() + "");

        // The description in the layout has tokens that are swapped for the discount and referral
        // credit values, the same way as on the explanation screen.
        String tempTxt = txt2.getText().toString();
        txt2.setText(tempTxt
                .replace("#discountValue", referralInfo.getDiscountValue() + "")
                .replace("#referralCreditValue", referralInfo.getReferralCreditValue() + "")
        );

        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        // Sends the credit loaded at creation as a user property; credit updates from the receiver
        // do not send it again.
        HelperMethods.setUserPropertiesCreditsValue(referralInfo.getUserCredit());
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        App.mainActivity = this;
    }

    private void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "url" is only the clip's label; the copied text is the referral link passed in.
        ClipData clip = ClipData.newPlainText("url", text);
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Only referral info updates are listened for, because this screen shows no product data.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationsManager.GET_REFERRAL_INFO_DONE);
        return intentFilter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(NotificationsManager.GET_REFERRAL_INFO_DONE)) {
                // Reads the credit again from the database, since the broadcast itself carries no
                // value.
                creditValue.setText(DatabaseHelper.getInstance().getReferralInfo().getUserCredit() + "");
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With no earlier activity in the task, back opens the home page and closes this screen
        // instead of leaving the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static dialog reference when the screen is destroyed.
        PopupManager.progressDialog = null;

        try {
            // The IllegalArgumentException thrown when the receiver is not registered with this
            // context is caught, so onDestroy still completes.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
