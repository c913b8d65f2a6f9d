/*
 * Binds one tuning row in a list and lets the user download that tuning. setTuning stores the
 * tuning and asks the database whether the user already owns it. It then shows either the done
 * icon or the download control, and installs a click listener on the download icon. A tap checks a
 * tunings limit, shows the progress bar and calls the download API. The completion hides progress,
 * then either marks the row done and sends an analytics event, or shows a connection alert.
 * currentTuning is shared between the bind and the completion, so late results leave a rebound row
 * alone.
 */
package com.branotor.roadie.roadie2.holders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.databinding.R2ItemMostTunedBinding;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.activities.downloadTunings.DownloadTuningActivity;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTuningHolder extends RecyclerView.ViewHolder {

    /**
     * The host that was passed in; the click handler casts it to Activity, so it must be one.
     */
    private Context context;
    private R2ItemMostTunedBinding tuningBinding;

    private FrameLayout downloadLayout;
    private ImageView downloadIcon;
    private ImageView doneIcon;
    private ProgressBar progressBar;
    /**
     * Last tuning bound by setTuning; the completion compares against it by reference to tell
     * whether the row was rebound while the request ran.
     */
    private UserStatsCustomTuning currentTuning;

    public DownloadTuningHolder(Context context, R2ItemMostTunedBinding view) {
        super(view.getRoot());
        this.context = context;
        this.tuningBinding = view;

        downloadLayout = view.getRoot().findViewById(R.id.download_layout);
        downloadIcon = view.getRoot().findViewById(R.id.download_icon);
        doneIcon = view.getRoot().findViewById(R.id.done_icon);
        progressBar = view.getRoot().findViewById(R.id.progress_bar);

        // Starting state: download control shown, done icon and progress hidden until setTuning
        // decides.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        doneIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public R2ItemMostTunedBinding getTuningBinding() {
        return tuningBinding;
    }

    public void setTuning(UserStatsCustomTuning tuning) {
        currentTuning = tuning;

        // Ownership is looked up by the suggested custom tuning id, the same id later sent to the
        // download call and to analytics.
        if (DatabaseHelper.getInstance().isCustomTuningOwner(tuning.getSuggestedCustomTuningId())) {
            doneIcon.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
        } else {
            // A recycled row may hold another tuning's state
            doneIcon.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so the lambda captures this bind's tuning and a
        // recycled row never downloads an earlier one.
        downloadIcon.setOnClickListener(view -> {


            // When the count check fails, only the alert is shown: no progress, no request, no
            // event.
            if (!HelperMethods.checkTuningsCount(tuning.getFamilyId(),tuning.getNotesCount())){
                PopupManager.showAlertMessage(App.applicationContext.getResources().getString(R.string.r2_max_tunings));
                return;
            }




            Activity activity = (Activity) context;
            // Exact class match, so only the download screen itself records the last downloaded
            // name.
            if (activity.getClass().equals(DownloadTuningActivity.class)){
                DownloadTuningActivity downloadActivity = (DownloadTuningActivity) activity;
                downloadActivity.setLastDownloadedTuningName(tuning.getTuningName());
            }

                // Progress appears before the request starts; onFinish is the only place that
                // hides it again.
                progressBar.setVisibility(View.VISIBLE);
                GetResponseCompletion completion = new GetResponseCompletion() {
                    @Override
                    public void onFinish(int status, String message) {
                        // Updating UI only while this row still shows the same tuning
                            boolean stillBound = currentTuning == tuning;
                            if (stillBound) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Status 0 is treated as success; any other value shows the connection
                            // alert.
                            if (status==0){
                                if (stillBound) {
                                    doneIcon.setVisibility(View.VISIBLE);
                                    downloadLayout.setVisibility(View.GONE);
                                }

                                try{
                                    JSONObject amplitudeEventData= new JSONObject();
                                    amplitudeEventData.put("CustomTuningID",tuning.getSuggestedCustomTuningId());
                                    // The event is chosen by the host's class name: the download
                                    // screen gets its own event, and every other host gets the
                                    // most-tuned stats event.
                                    if (context.getClass().getName().equals(DownloadTuningActivity.class.getName())){
                                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_DOWNLOAD_TUNINGS_DOWNLOAD_PRESSED,amplitudeEventData);
                                    } else {
                                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_MOST_TUNED_CUSTOM_TUNING,amplitudeEventData);
                                    }
                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                            } else {
                                PopupManager.showAlertMessage(App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                            }
                        }
                };
                RetrofitAPICallsManager.getInstance().downloadTuning(tuning.getSuggestedCustomTuningId(), completion);
        });
    }


}
