/*
 * Shows a chain of rating and feedback popups when one of two local broadcasts arrives and its
 * conditions hold. The constructor registers a receiver whose checks lead to showFeedBackAlerts.
 * That method runs an asynchronous connectivity check and, from its callback, shows a first
 * question. A yes leads to a store-rating question and then the in-app review flow or the store
 * listing; a no leads to a send-feedback question. Answers and the dismissal flag live in static
 * FeedbackSystemParams state, and sendAmplitudeEvent reads that state, so each answer is stored
 * before its pressed event is logged.
 */
package com.branotor.roadie.roadie2.feedbackSystem;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.interfaces.CheckInternetCallbackInterface;
import com.branotor.roadie.roadie2.interfaces.FeedbackCallbackInterface;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.util.CheckInternetConnection;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSystemManager {

    /**
     * Handles the two actions added in the constructor; any other action matches no case and is
     * ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive( Context context, Intent intent ) {
            switch ( intent.getAction() ) {
                case FeedbackSystemParams.FEEDBACK_SYSTEM_START_NOTIFICATION:
                    // The general trigger needs display type "1" and at least one activity log
                    // entry for task 19.
                    if ( FeedbackSystemParams.displayFeedbackType.equals( "1" ) && DatabaseHelper.getInstance().getActivityLogsByTaskID( 19 ).size() > 0 )
                        showFeedBackAlerts();
                    break;
                case FeedbackSystemParams.FEEDBACK_SYSTEM_MANUAL_TUNER_START_NOTIFICATION:
                    System.out.println( "==> FEEDBACK_SYSTEM_MANUAL_TUNER_START_NOTIFICATION " );
                    // The tuner trigger needs four things: the tuner popup flag not yet set, a
                    // display type other than "0", a stored tuner count of at least 2 and at least
                    // 2 notes tuned in TunerActivity.
                    if ( ( !SharedPreferencesManager.loadManualTunerFeedbackPopupFlag() ) && ( !FeedbackSystemParams.displayFeedbackType.equals( "0" ) ) && ( SharedPreferencesManager.loadManualTunerCount() >= 2 ) && ( TunerActivity.notesTunedCount >= 2 ) )
                        showFeedBackAlerts();
                    break;
            }
        }
    };
    /**
     * Kept for creating the ReviewManager once a user agrees to rate.
     */
    private Context context;

    public FeedbackSystemManager( Context context ) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( FeedbackSystemParams.FEEDBACK_SYSTEM_START_NOTIFICATION );
        intentFilter.addAction( FeedbackSystemParams.FEEDBACK_SYSTEM_MANUAL_TUNER_START_NOTIFICATION );
        // The registered receiver keeps this manager reachable, so its broadcasts keep calling
        // showFeedBackAlerts after construction.
        Broadcast.INSTANCE.registerReceiver( context, mReceiver, intentFilter );
    }

    public void showFeedBackAlerts() {

        // initParams clears this flag when a chain starts, and the send-feedback answer sets it
        // again, so a trigger that arrives during that chain returns here.
        if (!FeedbackSystemParams.isDialogDismissed)
            return;

        new CheckInternetConnection( new CheckInternetCallbackInterface() {
            @Override
            public void onFinished( boolean is_connected ) {
                if ( !is_connected ) {

                    // The popup flag is saved before any popup appears, so it is set even if the
                    // user never answers.
                    SharedPreferencesManager.saveFeedbackPopupFlag( true );

                    // Clears the three stored answers and marks a chain as running before the
                    // first popup is shown.
                    FeedbackSystemParams.initParams();

                    // Each step logs a "displayed" event before its popup and a "pressed" event
                    // after the answer.
                    sendAmplitudeEvent( FeedbackSystemParams.ENJOYING_ROADIE, true );

                    PopupManager.showRateUsNotification(FeedbackSystemParams.ENJOYING_ROADIE, new FeedbackCallbackInterface() {
                        @Override
                        public void onSelected(boolean msg) {

                           // Must come before the pressed event, because sendAmplitudeEvent reads
                           // getMsg1 for the answer field.
                           FeedbackSystemParams.setMsg1( msg );

                            sendAmplitudeEvent( FeedbackSystemParams.ENJOYING_ROADIE, false );

                            if ( msg ) {


                                sendAmplitudeEvent( FeedbackSystemParams.RATING_ON_THE_STORE, true );

                                PopupManager.showRateUsNotification( FeedbackSystemParams.RATING_ON_THE_STORE, new FeedbackCallbackInterface() {
                                    @Override
                                    public void onSelected( boolean msg) {
                                        // Stored before logging, for the same reason as setMsg1.
                                        FeedbackSystemParams.setMsg2(msg);

                                        sendAmplitudeEvent( FeedbackSystemParams.RATING_ON_THE_STORE, false );

                                        if (msg) {

                                            // Feedback is sent whether the rating question gets a
                                            // yes or a no; the response code and body are ignored.
                                            RetrofitAPICallsManager.getInstance().sendFeedback(new GetResponseCompletion() {
                                                @Override
                                                public void onFinish(int responseCode, String response) {
                                                }
                                            });

                                            final String appPackageName = App.applicationContext.getPackageName();


                                            // Uses the Play in-app review API: first request a
                                            // ReviewInfo, then launch the flow with it.
                                            ReviewManager manager = ReviewManagerFactory.create( context );
                                            Task<ReviewInfo> request = manager.requestReviewFlow();
                                            // Runs when the request completes; success and failure
                                            // take separate paths below.
                                            request.addOnCompleteListener(task -> {
                                                if (task.isSuccessful()) {
                                                    // We got the ReviewInfo object
                                                    ReviewInfo reviewInfo = task.getResult();
                                                    // The flow is launched on App.mainActivity rather
                                                    // than on the stored context.
                                                    Task<Void> flow = manager.launchReviewFlow(App.mainActivity, reviewInfo);
                                                    flow.addOnCompleteListener(task2 -> {
                                                        // Nothing to do once the review flow has finished
                                                    });
                                                } else {
                                                    // The review flow could not be requested; open the store listing instead.
                                                    try {
                                                        // Opens the store app's listing through the market
                                                        // scheme; NEW_TASK lets the intent start outside the
                                                        // current task.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        App.mainActivity.startActivity(intent);
                                                    } catch (ActivityNotFoundException anfe) {
                                                        // If no activity handles the market URI, the same
                                                        // listing opens as a web page.
                                                        App.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            });


                                        }
                                        else
                                        {
                                            // A declined rating still sends feedback, with the
                                            // response likewise ignored.
                                            RetrofitAPICallsManager.getInstance().sendFeedback(new GetResponseCompletion() {
                                                @Override
                                                public void onFinish(int responseCode, String response) {
                                                }
                                            });
                                        }



                                    }
                                } );
                            } else {


                                sendAmplitudeEvent( FeedbackSystemParams.SEND_FEEDBACK, true );

                                PopupManager.showRateUsNotification( FeedbackSystemParams.SEND_FEEDBACK, new FeedbackCallbackInterface() {
                                    @Override
                                    public void onSelected( boolean msg ) {
                                        // This answer is what both the WOULD_YOU_LIKE_TO_FEEDBACK
                                        // and SEND_FEEDBACK pressed events report.
                                        FeedbackSystemParams.setMsg3( msg );

                                        // Marks the chain finished, so the next broadcast can
                                        // start a new one.
                                        FeedbackSystemParams.isDialogDismissed = true;

                                        sendAmplitudeEvent( FeedbackSystemParams.SEND_FEEDBACK, false );

                                        RetrofitAPICallsManager.getInstance().sendFeedback(new GetResponseCompletion() {
                                            @Override
                                            public void onFinish(int responseCode, String response) {
                                            }
                                        });


                                    }
                                } );
                            }

                        }
                    });
                }
            }
        } ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }


    /**
     * Maps a step id and a displayed/pressed flag to an event name. Displayed events carry
     * displayFeedbackType, and pressed events carry that step's stored answer as "yes" or "no".
     * For example, (RATING_ON_THE_STORE, false) with msg2 true sends
     * FEEDBACK_RATING_ON_THE_STORE_PRESSED with answer "yes".
     */
    public void sendAmplitudeEvent(int msg, boolean isDisplayed)
    {
        String event = "";

        JSONObject data = new JSONObject();
        try {
            if (isDisplayed)
                data.put( "displayFeedbackType", FeedbackSystemParams.displayFeedbackType );
            if (msg == FeedbackSystemParams.ENJOYING_ROADIE)
            {
                if (isDisplayed)
                    event = AmplitudeEventsManager.FEEDBACK_ENJOYING_ROADIE_DISPLAYED;
                else
                {
                    event = AmplitudeEventsManager.FEEDBACK_ENJOYING_ROADIE_PRESSED;
                    data.put( "answer", FeedbackSystemParams.getMsg1() ? "yes" : "no");
                }
            }else if (msg == FeedbackSystemParams.RATING_ON_THE_STORE)
            {
                if (isDisplayed)
                    event = AmplitudeEventsManager.FEEDBACK_RATING_ON_THE_STORE_DISPLAYED;
                else
                {
                    event = AmplitudeEventsManager.FEEDBACK_RATING_ON_THE_STORE_PRESSED;
                    data.put( "answer", FeedbackSystemParams.getMsg2() ? "yes" : "no");
                }
            }else if (msg == FeedbackSystemParams.WOULD_YOU_LIKE_TO_FEEDBACK)
            {
                // This step and SEND_FEEDBACK both read msg3 for their answer.
                if (isDisplayed)
                    event = AmplitudeEventsManager.FEEDBACK_WOULD_YOU_LIKE_TO_FEEDBACK_DISPLAYED;
                else
                {
                    event = AmplitudeEventsManager.FEEDBACK_WOULD_YOU_LIKE_TO_FEEDBACK_PRESSED;
                    data.put( "answer", FeedbackSystemParams.getMsg3() ? "yes" : "no");
                }
            }else if (msg == FeedbackSystemParams.SEND_FEEDBACK)
            {
                if (isDisplayed)
                    event = AmplitudeEventsManager.FEEDBACK_SEND_FEEDBACK_DISPLAYED;
                else
                {
                    event = AmplitudeEventsManager.FEEDBACK_SEND_FEEDBACK_PRESSED;
                    data.put( "answer", FeedbackSystemParams.getMsg3() ? "yes" : "no");
                }
            }else if (msg == FeedbackSystemParams.THANKS_FOR_FEEDBACK)
                event = AmplitudeEventsManager.FEEDBACK_THANKS_FOR_FEEDBACK;

            HelperMethods.sendAmplitudeEvent( event, data );
        } catch ( JSONException e ) {
            // If a put throws, the event is not sent.
            e.printStackTrace();
        }
    }
}
