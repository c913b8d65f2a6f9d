package com.branotor.roadie.roadie2.userStats;

import android.content.Intent;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;

import java.util.ArrayList;

/**
 * The suggested custom tunings from the server's suggestedCustomTuning reply, filled by
 * ParsingResponseManager.parsingSuggestedCustomTuningsResponse. loadData asks for them and sends
 * the "downloadCustomTuningsGetResponse" broadcast when the reply is in (error is set when it
 * failed).
 */
public class DownloadAllCustomTuningsManager {

    private static final String DOWNLOAD_CUSTOM_TUNINGS_GET_RESPONSE = "downloadCustomTuningsGetResponse";

    public static boolean error = false;

    private static ArrayList<UserStatsCustomTuning> allCustomTuningsList = new ArrayList<>();

    public static void loadData() {

        RetrofitAPICallsManager.getInstance().downloadAllSuggestedCustomTunings(new GetResponseCompletion() {
            @Override
            public void onFinish(int errorMessage, String response) {
                if (errorMessage != RetrofitAPICallsManager.SUCCESS) {
                    error = true;
                }
                App.applicationContext.sendBroadcast(new Intent(DOWNLOAD_CUSTOM_TUNINGS_GET_RESPONSE));
            }
        });
    }

    public static ArrayList<UserStatsCustomTuning> getAllCustomTuningsList() {
        return allCustomTuningsList;
    }

    public static void setAllCustomTuningsList(ArrayList<UserStatsCustomTuning> customTuningsList) {
        allCustomTuningsList = customTuningsList;
    }

    /**
     * Returns a new list of the tunings of one family and string count. stringsCount is the count
     * alone ("6") or the spinner's label ("6 strings"); its first number is used.
     */
    public static ArrayList<UserStatsCustomTuning> getCustomTuningsByFilter(String familyID, String stringsCount) {

        ArrayList<UserStatsCustomTuning> result = new ArrayList<>();

        int notesCount;
        try {
            notesCount = Integer.parseInt(stringsCount.trim().split(" ")[0]);
        } catch (Exception e) {
            return result;
        }

        for (int i = 0; i < allCustomTuningsList.size(); i++) {
            UserStatsCustomTuning tuning = allCustomTuningsList.get(i);
            if (tuning.getNotesCount() == notesCount && tuning.getFamilyId() != null && tuning.getFamilyId().equals(familyID)) {
                result.add(tuning);
            }
        }

        return result;
    }
}
