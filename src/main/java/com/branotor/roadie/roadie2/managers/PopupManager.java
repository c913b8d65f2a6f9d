/*
 * Builds and shows the app's modal popups and one bottom banner toast, each hosted by the static
 * App.mainActivity and filled from layout and string resources. Each public method creates a fresh
 * Dialog and sets its content view. It then wires buttons that dismiss the dialog and then start
 * an activity, open a browser or settings screen, request a permission, send a broadcast, or
 * report a choice through a callback interface. Three methods move show() onto the UI thread
 * through runOnUiThread; the rest call it on the caller's thread, so their callers must already be
 * on the main thread. Several popups log analytics events, and the rate-us and location flows hand
 * state to other code through FeedbackSystemParams fields and a broadcast action.
 */
package com.branotor.roadie.roadie2.managers;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.referralProgram.ShopActivity;
import com.branotor.roadie.roadie2.activities.referralProgram.TellYourFriendsActivity;
import com.branotor.roadie.roadie2.activities.userStats.AchievementsActivity;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams;
import com.branotor.roadie.roadie2.interfaces.CheckNotificationCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.FeedbackCallbackInterface;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper apart from two public static fields; every dialog is built against
 * App.mainActivity, so that activity must be set and alive when any method runs.
 */
public class PopupManager {

    /**
     * Static, so a single progress dialog reference is shared by every caller of the class rather
     * than held per screen.
     */
    public static ProgressDialog progressDialog;
    /**
     * Static field shared across the app; nothing in this class reads or writes it.
     */
    public static String lastRoadieName;

    /**
     * Shows the referral "no credit" popup. Cancel only closes it; learn more opens the
     * tell-your-friends screen and finishes the main activity. The alert text view is looked up
     * but left with the text from its layout.
     */
    public static void showReferralNoCreditAlertMessage() {

        final Dialog dialog = new Dialog(App.mainActivity);
        dialog.setContentView(R.layout.referral_no_credit_alert_layout);
        TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView learn_more_btn = (TextView) dialog.findViewById(R.id.learn_more_btn);
        TextView alert_txt = (TextView) dialog.findViewById(R.id.alert_txt);

        // Dialog.show must run on the UI thread, so it is posted there, which lets this method be
        // called from a background thread. The empty catch drops failures from show, such as a
        // window token that is no longer valid after the activity has gone.
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Guards against a second show on the same instance; since the dialog was just
                    // created it is normally not showing yet.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception exception) {

                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        learn_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new screen is started before the main activity is finished, so the app keeps
                // a visible activity while the host closes.
                Intent intent = new Intent(App.mainActivity, TellYourFriendsActivity.class);
                App.mainActivity.startActivity(intent);
                App.mainActivity.finish();
                // Dismiss comes after finish; the dialog still belongs to the finishing activity,
                // so it must be closed to avoid leaking its window.
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the referral maximum-usage popup with a caller-supplied message in which the token
     * #maxCount is replaced by the limit, plus a send button that opens an email composer.
     */
    public static void showReferralMaxUsageAlertMessage(String message, int maxCount) {

        final Dialog dialog = new Dialog(App.mainActivity);
        dialog.setContentView(R.layout.referral_max_count_alert_layout);
        TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
        TextView send_btn = (TextView) dialog.findViewById(R.id.send_btn);
        TextView alert_txt = (TextView) dialog.findViewById(R.id.alert_txt);

        // Every occurrence of the literal token is replaced. For example "You reached #maxCount
        // referrals" with maxCount 5 becomes "You reached 5 referrals". A message without the
        // token is shown unchanged, and a null message throws before the dialog appears.
        message = message.replace("#maxCount", String.valueOf(maxCount));
        alert_txt.setText(message);

        // Unlike the neighbouring methods, show is called directly here, so this method must be
        // called on the UI thread.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception exception) {

        }
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an ACTION_SEND intent whose recipient list holds one support address.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                // The second setType replaces the first, so the intent goes out as message/rfc822,
                // which mail apps are registered to handle.
                emailIntent.setType("message/rfc822");
                // The chooser lets the user pick a mail app. If no activity can handle the intent,
                // the exception is turned into a short toast instead of a crash. The dialog is
                // closed in both cases.
                try {
                    App.mainActivity.startActivity(Intent.createChooser(emailIntent, "Send email using:"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(App.mainActivity, "No email clients installed.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a single-button alert with the given text. It first marks the connection UI as
     * sync-complete on the calling thread, then builds and shows the whole dialog inside the
     * UI-thread runnable.
     */
    public static void showAlertMessage(final String message) {
        RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.SYNC_COMPLETE);

        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created inside the runnable, so each call produces an independent
                // popup even when calls overlap.
                final Dialog dialog = new Dialog(App.mainActivity);
                dialog.setContentView(R.layout.r2_alert_layout);
                TextView btn = dialog.findViewById(R.id.ok_btn);
                TextView alert_txt = (TextView) dialog.findViewById(R.id.alert_txt);
                alert_txt.setText(message);
                try {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception exception) {

                }
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
            }
        });
    }

    /**
     * Shows a non-cancelable alert that the device disconnected from the tuning screen. The only
     * way out is the OK button, which can also record the user's choice to stop seeing this alert.
     */
    public static void showRoadieDisconnectedAlertMessage( ) {
        RoadieConnectionUIManager.getInstance().updateStatus(RoadieConnectionUIManager.SYNC_COMPLETE);
         final Dialog dialog = new Dialog(App.mainActivity);
        // With both cancel paths off, back and outside touches are ignored, so the OK listener
        // below is the only dismiss path.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.r2_alert_with_checkbox_layout);
        TextView btn = dialog.findViewById(R.id.ok_btn);
        TextView alert_txt = dialog.findViewById(R.id.alert_txt);
        CheckBox dontShowCheckBox = dialog.findViewById(R.id.checkbox);
        // The text is set before the show runnable is posted, so the dialog never appears empty.
        alert_txt.setText(App.applicationContext.getResources().getString(R.string.roadie_disconnected_from_tuning_screen) );
        App.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {

                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a checked box writes the preference, and only as true. An unchecked box
                // leaves any earlier stored value as it was.
                if (dontShowCheckBox.isChecked()) {
                    SharedPreferencesManager.saveDontShowRoadieDisconnectedAlertFlag(true);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows a level-up popup for a badge read from the local database by id. Titles use a bold
     * asset font, and the close icon is the only button wired.
     */
    public static void showLevelUpNotification(int badgeId) {

        final Dialog dialog = new Dialog(App.mainActivity);
        Badge badge = DatabaseHelper.getInstance().getBadge(badgeId);
        // Clears the window's default background so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        // Back closes the popup but a tap outside does not, so an accidental tap cannot hide it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.user_stats_item_level_up_notification);
        // show comes before the lookups because the views already exist once setContentView has
        // run. Showing first only makes the window visible before its texts are set.
        dialog.show();
        TextView notification_title = dialog.findViewById(R.id.notification_title);
        TextView badge_title = dialog.findViewById(R.id.badge_title);
        TextView badge_description = dialog.findViewById(R.id.badge_description);
        ImageView notification_icon = dialog.findViewById(R.id.notification_icon);
        // The font file is loaded from assets on every call rather than cached.
        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        notification_title.setTypeface(type);
        badge_title.setTypeface(type);
        notification_title.setText(badge.getNotificationTitle());
        badge_description.setText(badge.getNotificationDescription());
        badge_title.setText(badge.getBadgeTitle());

        ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows an achievement popup for a badge read from the database. It has the same fonts and
     * texts as the level-up popup, plus the badge image and a button that opens the achievements
     * screen.
     */
    public static void showAchievementNotification(int badgeId) {
        final Dialog dialog = new Dialog(App.mainActivity);
        Badge badge = DatabaseHelper.getInstance().getBadge(badgeId);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.user_stats_item_achievement_notification);
        dialog.show();
        TextView notification_title = dialog.findViewById(R.id.notification_title);
        TextView badge_title = dialog.findViewById(R.id.badge_title);
        TextView badge_description = dialog.findViewById(R.id.badge_description);
        ImageView notification_icon = dialog.findViewById(R.id.notification_icon);

        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        notification_title.setTypeface(type);
        badge_title.setTypeface(type);
        notification_title.setText(badge.getNotificationTitle());
        badge_description.setText(badge.getNotificationDescription());
        badge_title.setText(badge.getBadgeTitle());

        // Picasso loads the badge image asynchronously and places it in the icon once ready, so
        // the popup may appear before its image does.
        Picasso.get().load(badge.getImage()).into(notification_icon);
        RelativeLayout viewBadges_btn = dialog.findViewById(R.id.view_badges_layout);
        viewBadges_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the achievements screen starts, so it is not left
                // behind on the main activity when the user returns.
                dialog.dismiss();
                Intent intent = new Intent(App.mainActivity, AchievementsActivity.class);
                App.mainActivity.startActivity(intent);
            }
        });

        ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Shows the referral reward popup. A ticker starts at the previous credit count and, one
     * second later, animates to the user's current credit. The description shows the referral
     * count and the credit value, and buttons lead to the shop, the terms page or close.
     */
    public static void showReferralProgramNotification(int prevCount, ReferralInfo referralInfo) {

        final Dialog dialog = new Dialog(App.mainActivity);
        // The ticker's starting value. For example prevCount 2 is shown as "2" first, so the later
        // change to the new credit reads as a count-up.
        String count = String.valueOf(prevCount);
        // Joins the current referral count and three localized phrases into one label. For example
        // a count of 3 gives "[3 " + friend + " ]" + the next two phrases.
        String creditLbl = "[" + referralInfo.getCurrentReferralCount() + " " +
				App.applicationContext.getResources().getString( R.string.friend ) + " ]" +
				App.applicationContext.getResources().getString( R.string.got_themselves_roadie_tuner ) + " " +
				App.applicationContext.getResources().getString(R.string.your_account_has_been_credited_with);
        String moneyCreditLbl = " " + App.applicationContext.getResources().getString(R.string.for_each_purchase_your_balance_is);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.referral_program_notification);
        dialog.show();
        // Logs that the reward popup appeared, with the purchase count and credit total. A
        // JSONException only skips the event, and the popup still shows.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("numberOfPurchases", referralInfo.getCurrentReferralCount());
            jsonObject.put("credits", referralInfo.getUserCredit());
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.REFERRAL_KACHING_APPEARED, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView notification_title = dialog.findViewById(R.id.notification_title);
        TextView credit_value = dialog.findViewById(R.id.credit_value);
        TextView notification_description = dialog.findViewById(R.id.notification_description);
        TickerView tickerView = (TickerView) dialog.findViewById(R.id.tickerView);
        // The credit value is wrapped in an HTML font tag so Html.fromHtml renders it in red
        // between the two plain labels, prefixed with a dollar sign.
        notification_description.setText(Html.fromHtml(creditLbl + "<font color='#FF0000'> $"
                + referralInfo.getReferralCreditValue() + " </font>" + moneyCreditLbl));
        // The ticker needs a character list to animate between; the number list lets it roll digit
        // by digit.
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        tickerView.setText(count);

        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        notification_title.setTypeface(type);

        RelativeLayout go_to_store_btn = dialog.findViewById(R.id.go_to_store_layout);
        go_to_store_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(App.mainActivity, ShopActivity.class);
                App.mainActivity.startActivity(intent);
            }
        });

        ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView terms_btn = (TextView) dialog.findViewById(R.id.terms_btn);
        terms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-of-service"));
                App.mainActivity.startActivity(browserIntent);
            }
        });


        // A Handler built with no arguments posts to the calling thread's looper, so this method
        // must be called on a thread with a looper, in practice the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After 1000 ms the ticker animates (the true flag) from the starting count to the
                // current credit. It runs even if the dialog was closed in the meantime.
                tickerView.setText(referralInfo.getUserCredit() + "", true);

            }
        }, 1000);

    }

    /**
     * Shows the gift-card purchase confirmation. The purchase event with SKU and value is logged
     * first, and only when the database holds referral info.
     */
    public static void showAmazonGiftCardNotification(int value, String sku) {

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here skips only the event; the popup is still built and shown below.
            if (DatabaseHelper.getInstance().getReferralInfo() != null) {

                jsonObject.put("biSKU", sku);
                jsonObject.put("valueOfPurchase", value);
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SHOP_BUY_SUCCESS, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(App.mainActivity);
        String notification_txt = App.applicationContext.getResources().getString(R.string.you_have_successfuly_purchased_amazon_git_card);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.referral_program_amazon_gift_notification);
        dialog.show();
        TextView notification_title = dialog.findViewById(R.id.notification_title);
        TextView notification_description = dialog.findViewById(R.id.notification_description);
        // The description comes from one fixed string resource; the value and sku arguments appear
        // only in the analytics payload.
        notification_description.setText(notification_txt);
        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        notification_title.setTypeface(type);

        // OK and the close icon do the same thing and only dismiss the popup.
        RelativeLayout okBtn = dialog.findViewById(R.id.ok_layout);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Shows one step of the rate-us and feedback flow chosen by msgType: 1 and 2 share a
     * two-button layout with different art and texts, 3 and 4 have their own layouts, and 5 is a
     * done screen with only a close button. Button choices go back through callback.onSelected,
     * and every close sets the shared dismissed flag.
     */
    public static void showRateUsNotification(final int msgType, final FeedbackCallbackInterface callback) {

        final Dialog dialog = new Dialog(App.mainActivity);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Only type 5 is shown here; types 1 to 4 are shown at the end, after their buttons are
        // wired.
        if (msgType == 1 || msgType == 2) {
            dialog.setContentView(R.layout.feedback_system_message1_2);
        } else if (msgType == 3) {
            dialog.setContentView(R.layout.feedback_system_message3);
        } else if (msgType == 4) {
            dialog.setContentView(R.layout.feedback_system_message4);

        } else if (msgType == 5) {
            dialog.setContentView(R.layout.feedback_system_message_done);
            dialog.show();
        }
        final ImageView close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set on every close, including closes started by the two action buttons through
                // performClick. Other code can therefore tell that the popup is gone, whichever
                // button was used.
                FeedbackSystemParams.isDialogDismissed = true;
            }
        });


        // The done screen needs only its close button, so the title, button and image lookups
        // below are skipped.
        if (msgType == 5) {
            return;
        }

        TextView alert_title = ((TextView) dialog.findViewById(R.id.alert_title));
        TextView btn1_txt = dialog.findViewById(R.id.btn1_txt);
        TextView btn2_txt = dialog.findViewById(R.id.btn2_txt);


        RelativeLayout btn1_layout = dialog.findViewById(R.id.btn1_layout);
        RelativeLayout btn2_layout = dialog.findViewById(R.id.btn2_layout);
        ImageView alert_img = dialog.findViewById(R.id.alert_img);

        // Type 4 fills in the email field when a user with a non-empty email is signed in. Its
        // send button starts unclickable until feedback text is typed.
        if (msgType == 4) {
            if (App.user != null && !App.user.getEmail().equals("")) {

                EditText editText = dialog.findViewById(R.id.email_editTxt);
                editText.setText(App.user.getEmail());
            }
            btn1_layout.setClickable(false);
        }


        if (msgType == 1) {
            alert_img.setImageResource(R.drawable.rate_us_smiley);
            alert_title.setText(App.mainActivity.getResources().getString(R.string.rate_us_message1_description));
            btn1_txt.setText(App.mainActivity.getResources().getString(R.string.rate_us_message1_btn1));
            btn2_txt.setText(App.mainActivity.getResources().getString(R.string.rate_us_message1_btn2));
        } else if (msgType == 2) {
            alert_img.setImageResource(R.drawable.rate_us_rock);
            alert_title.setText(App.mainActivity.getResources().getString(R.string.rate_us_message2_description));
            btn1_txt.setText(App.mainActivity.getResources().getString(R.string.rate_us_message2_btn1));
            btn2_txt.setText(App.mainActivity.getResources().getString(R.string.rate_us_message2_btn2));

        } else if (msgType == 4) {
            EditText editText = dialog.findViewById(R.id.feedback_editTxt);
            // Keeps the send button in step with the feedback field. For example typing "a" gives
            // length 1, so the button becomes clickable with the red background; deleting back to
            // empty turns it unclickable and gray again.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        btn1_layout.setClickable(true);
                        btn1_layout.setBackground(App.applicationContext.getResources().getDrawable(R.drawable.r2_rounded_btn_red_background));
                    } else {
                        btn1_layout.setClickable(false);
                        btn1_layout.setBackground(App.applicationContext.getResources().getDrawable(R.drawable.r2_rounded_btn_light_gray_background));

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The first button reports false for types 1 and 2. Type 4 first stores the typed feedback
        // and email in FeedbackSystemParams and then reports true, so those values are set before
        // the callback reads them. It then closes through the close button so the dismissed flag
        // is set too.
        btn1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgType == 1) {
                    callback.onSelected(false);
                } else if (msgType == 2) {
                    callback.onSelected(false);
                } else if (msgType == 4) {
                    EditText feedback_editTxt = dialog.findViewById(R.id.feedback_editTxt);
                    String feedback = feedback_editTxt.getText().toString();

                    EditText email_editTxt = (EditText) dialog.findViewById(R.id.email_editTxt);
                    String email = email_editTxt.getText().toString();

                    // With empty feedback the handler returns before storing or closing, so
                    // nothing is reported and the dialog stays open.
                    if (feedback.equals("")) {
                        return;
                    }
                    FeedbackSystemParams.setFeedback(feedback);
                    FeedbackSystemParams.setEmail(email);
                    callback.onSelected(true);
                }

                close_btn.performClick();
            }
        });


        // The second button closes first, which sets the dismissed flag, and then reports true for
        // types 1 and 2 and false for type 4. Type 3 only closes and reports nothing.
        btn2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_btn.performClick();
                if (msgType == 1) {
                    callback.onSelected(true);
                } else if (msgType == 2) {
                    callback.onSelected(true);
                } else if (msgType == 4) {
                    callback.onSelected(false);
                }
            }
        });

        // Shows types 1 to 4. Any exception from show is dropped, in which case the popup just
        // does not appear.
        try {
            dialog.show();
        } catch (Exception e) {

        }


    }

    /**
     * Action string of the broadcast sent when the user declines either location popup; receivers
     * must register for this exact value.
     */
    public static String DONT_ALLOW_ENABLE_LOCATION="don't_Allow_Enable_Location";


    /**
     * Shows a non-cancelable popup asking the user to turn location services on or off. The texts
     * depend on the flag, and both the display and the button choice are logged.
     */
    public static void showEnableDisableLocationNotification( boolean isEnableUpdates) {

        final Dialog dialog = new Dialog(App.mainActivity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.location_request_popup);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView desc = (TextView) dialog.findViewById(R.id.alert_desc);
        TextView letsDoThis = (TextView) dialog.findViewById(R.id.lets_do_this_btn);
        TextView dontAllow = (TextView) dialog.findViewById(R.id.dont_allow_btn);
        TextView privacyPolicy = (TextView) dialog.findViewById(R.id.privacy_policy_btn);
        // Adds the underline flag to the current paint flags, so the link is underlined without
        // losing flags already set.
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        title.setTypeface(type);

        String options;
        // The flag picks both the texts and the option value logged. For example true logs "on"
        // with the enable title and description.
        if (isEnableUpdates){
            options = "on";
            title.setText(App.mainActivity.getResources().getString(R.string.enable_location_services_title));
            desc.setText(App.mainActivity.getResources().getString(R.string.enable_location_services_desc));
        }else{
            options = "off";
            title.setText(App.mainActivity.getResources().getString(R.string.disable_location_services_title));
            desc.setText(App.mainActivity.getResources().getString(R.string.disable_location_services_desc));

        }

        AmplitudeEventsManager.fixLocationDisplayed(options);

        letsDoThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.fixLocationPressed( App.applicationContext.getString(R.string.r2_yes) );
                // Opens the system location settings screen; the popup is dismissed right after
                // starting it.
                App.mainActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), -100);
                dialog.dismiss();
            }
        });

        dontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.fixLocationPressed( App.applicationContext.getString(R.string.r2_no) );
                // Declining sends the broadcast so other components can react to the refusal, and
                // then the popup closes.
                broadcastUpdate(DONT_ALLOW_ENABLE_LOCATION);
                dialog.dismiss();
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
                App.mainActivity.startActivity(browserIntent);
            }
        });
    }

    /**
     * Shows a non-cancelable popup before the notification permission request. Agreeing hands the
     * callback to PermissionsManager, which owns the rest of the request. Declining calls
     * onFinished(true) directly.
     */
    public static void showNotificationPermissionPopup(CheckNotificationCallbackInterface callback) {
        final Dialog dialog = new Dialog(App.mainActivity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.notification_request_popup);
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView desc = (TextView) dialog.findViewById(R.id.alert_desc);
        TextView letsDoThis = (TextView) dialog.findViewById(R.id.lets_do_this_btn);
        TextView dontAllow = (TextView) dialog.findViewById(R.id.dont_allow_btn);

        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        title.setTypeface(type);

        letsDoThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsManager.requestNotificationPermission(callback);
                dialog.dismiss();
            }
        });

        dontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onFinished(true);
            }
        });
    }

    /**
     * Shows the location-permission popup and logs its display. For the Bluetooth-only case it
     * replaces the layout's title and description with Bluetooth texts, and otherwise keeps the
     * layout's own texts.
     */
    public static void showPermissionServicesNotification(Boolean isBluetoothOnly) {
        final Dialog dialog = new Dialog(App.mainActivity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.location_request_popup);
        // The display event is sent before show, so it is logged even if showing fails.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.PERMISSION_LOCATION_PERMISSION_DISPLAYED, null);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView desc = (TextView) dialog.findViewById(R.id.alert_desc);
        TextView letsDoThis = (TextView) dialog.findViewById(R.id.lets_do_this_btn);
        TextView dontAllow = (TextView) dialog.findViewById(R.id.dont_allow_btn);
        TextView privacyPolicy = (TextView) dialog.findViewById(R.id.privacy_policy_btn);


        if (isBluetoothOnly){
            title.setText(R.string.bluetooth_permission_title);
            desc.setText(R.string.bluetooth_permission_desc);
        }


        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        title.setTypeface(type);


        letsDoThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AmplitudeEventsManager.locationPermissionPressed("yes");
                // On Android 12 and later, a true rationale result for BLUETOOTH_SCAN (the user
                // denied it before) sends the user to this app's system details page to grant it
                // there. Otherwise, and on older versions, the location permission request goes
                // through PermissionsManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (App.mainActivity.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package-scheme Uri with this app's package name makes the settings
                        // screen open on this app's own details page.
                        Uri uri = Uri.fromParts("package", App.mainActivity.getPackageName(), null);
                        intent.setData(uri);
                        App.mainActivity.startActivity(intent);
                    }else {
                        PermissionsManager.requestLocationPermission();
                    }
                }else{
                    PermissionsManager.requestLocationPermission();
                }
                dialog.dismiss();
            }
        });

        dontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining logs "no" and sends the same broadcast as the location-services popup,
                // so one receiver covers both refusals.
                AmplitudeEventsManager.locationPermissionPressed("no");
                dialog.dismiss();
                broadcastUpdate(DONT_ALLOW_ENABLE_LOCATION);
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.PERMISSION_LOCATION_PERMISSION_PRIVACY_POLICY_PRESSED, null);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
                App.mainActivity.startActivity(browserIntent);
            }
        });
    }


    /**
     * Shows a non-cancelable storage-permission popup and logs its display. Agreeing requests the
     * permission through PermissionsManager; declining closes the main activity.
     */
    public static void showStoragePermissionNotification() {
        final Dialog dialog = new Dialog(App.mainActivity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.storage_request_popup);
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.PERMISSION_STORAGE_DISPLAYED, null);
        dialog.show();
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView desc = (TextView) dialog.findViewById(R.id.alert_desc);
        TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
        TextView dontAllow = (TextView) dialog.findViewById(R.id.dont_allow_btn);
        TextView privacyPolicy = (TextView) dialog.findViewById(R.id.privacy_policy_btn);
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        title.setTypeface(type);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.storagePermissionPressed( "yes");
                PermissionsManager.requestStoragePermission();
                dialog.dismiss();
            }
        });

        dontAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeEventsManager.storagePermissionPressed("no");
                dialog.dismiss();
                // Finishing the main activity after a refusal ends the screen.
                App.mainActivity.finish();
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.PERMISSION_STORAGE_PRIVACY_POLICY_PRESSED, null);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
                App.mainActivity.startActivity(browserIntent);
            }
        });
    }


    /**
     * Shows a custom bottom toast. With an empty msg it shows a connected or disconnected status
     * line with a matching icon and color, naming the device when a name is given. A non-empty msg
     * is shown as-is with the icon hidden.
     */
    public static void showRoadie1ConnectedBanner(boolean isConnected , String roadieName, String msg){

            LayoutInflater inflater = App.mainActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.roadie_connected_banner_layout,null);
            TextView mainTxt = layout.findViewById(R.id.main_txt);
            ImageView mainImg = layout.findViewById(R.id.main_icon);
			String message = "";

        // For example isConnected true with name "X" gives the connected-to text plus " X" in
        // white with the connected icon. False with an empty name gives the plain disconnected
        // text in red.
        if (msg.equals("")) {

            if (isConnected) {
				message = App.applicationContext.getResources().getString(R.string.connected);
                mainImg.setImageDrawable(App.applicationContext.getResources().getDrawable(R.drawable.connected_icon));
                mainTxt.setTextColor(App.mainActivity.getResources().getColor(R.color.white));

                if (roadieName != null && !roadieName.equals("")) {
					message = App.applicationContext.getResources().getString(R.string.connected_to) + " " + roadieName;
                }
			} else {

				message = App.applicationContext.getResources().getString(R.string.disconnected);
                mainImg.setImageDrawable(App.applicationContext.getResources().getDrawable(R.drawable.disconnected_icon));
                mainTxt.setTextColor(App.mainActivity.getResources().getColor(R.color.r2_custom_red));

                if (roadieName != null && !roadieName.equals("")) {
					message = App.applicationContext.getResources().getString(R.string.disconnected_from) + " " + roadieName;
                }
			}
                mainImg.setVisibility(View.VISIBLE);

            } else {
				message = msg;
                mainImg.setVisibility(View.GONE);
            }

            // makeText sets the duration, but the visible text is the one set on the inflated
            // view, because setView replaces the toast's default view.
            Toast toast = Toast.makeText(App.mainActivity, message, Toast.LENGTH_SHORT);
            mainTxt.setText(message);
            // Stretching across the width and anchoring at the bottom with zero offsets makes the
            // toast a full-width bottom strip.
            toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.BOTTOM, 0, 0);
            toast.setView(layout);
            toast.show();
    }

    /**
     * Sends an intent carrying only the action string and no extras, through the main activity's
     * context.
     */
    private static void broadcastUpdate(String action ) {
        Intent intent = new Intent(action);
        App.mainActivity.sendBroadcast(intent);
    }

    /**
     * Shows a non-cancelable notice about an older device model; its dismiss button is the only
     * way to close it.
     */
    public static void showRoadie1DeprecationNotification() {
        final Dialog dialog = new Dialog(App.mainActivity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.roadie1_deprecation_popup);
        dialog.show();
        TextView title = dialog.findViewById(R.id.alert_title);
        TextView desc = dialog.findViewById(R.id.alert_desc);
        TextView dismissBtn = dialog.findViewById(R.id.roadie1_deprecation_dismiss_btn);

        Typeface type = Typeface.createFromAsset(App.applicationContext.getAssets(), "fonts/Poppins-Bold.ttf");
        title.setTypeface(type);

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
