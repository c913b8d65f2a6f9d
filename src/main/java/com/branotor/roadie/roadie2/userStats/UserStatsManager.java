package com.branotor.roadie.roadie2.userStats;

import android.content.Intent;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.userStats.InstrumentUsage;
import com.branotor.roadie.roadie2.classes.userStats.PopularSong;
import com.branotor.roadie.roadie2.classes.userStats.TuningActivity;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The user's stats from the server's statsMostTuned reply, filled by
 * ParsingResponseManager.parsingStatsMostTunedResponse. loadUserStatsData asks for them and sends
 * the "statsMostTunedGetResponse" broadcast when the reply is in (error is set when it failed).
 */
public class UserStatsManager {

    private static final String STATS_MOST_TUNED_GET_RESPONSE = "statsMostTunedGetResponse";

    /**
     * Day keys of daysStringCount and the TuningActivity logDate, as the stats screens read them.
     */
    private static final String DAY_FORMAT = "dd-MM-yyyy";

    public static boolean waitingResponse = false;
    public static boolean error = false;

    public static String mostTunedInstrumentID;
    public static String numberOfStringsTuned;
    public static String familyID;
    public static String typeID;
    public static String tuningID;

    public static Instrument mostTunedInstrument;
    public static boolean isMostTunedInstrumentCustom = false;
    public static Tuning popularTuning;
    public static String popularTuningNotesTxt = "";

    public static ArrayList<UserStatsCustomTuning> customTuningsList = new ArrayList<>();
    public static ArrayList<PopularSong> popularSongsList = new ArrayList<>();
    public static ArrayList<InstrumentUsage> instrumentUsages = new ArrayList<>();
    public static int totalStringsCount = 0;
    public static ArrayList<TuningActivity> tuningActivities = new ArrayList<>();

    /**
     * Strings tuned per day ("dd-MM-yyyy"); every day of the charts' range is there, 0 when
     * nothing was tuned.
     */
    public static HashMap<String, Integer> daysStringCount = new HashMap<>();

    /**
     * Names of this month and the three before it, the latest first.
     */
    public static ArrayList<String> months = new ArrayList<>();

    /**
     * Asks the server for the stats. A request already on its way is not sent again.
     */
    public static void loadUserStatsData() {

        if (waitingResponse) {
            return;
        }
        waitingResponse = true;

        RetrofitAPICallsManager.getInstance().statsMostTuned(new GetResponseCompletion() {
            @Override
            public void onFinish(int errorMessage, String response) {
                if (errorMessage != RetrofitAPICallsManager.SUCCESS) {
                    error = true;
                }
                App.applicationContext.sendBroadcast(new Intent(STATS_MOST_TUNED_GET_RESPONSE));
            }
        });
    }

    /**
     * Sets every day from the first day of the month three months back to a week ahead (the
     * weekly chart ends on the coming Sunday) to 0, and fills months.
     */
    public static void initDaysStringCountHashMap() {

        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");

        daysStringCount = new HashMap<>();
        months = new ArrayList<>();

        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 4; i++) {
            months.add(monthFormat.format(month.getTime()));
            month.add(Calendar.MONTH, -1);
        }

        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -3);
        day.set(Calendar.DAY_OF_MONTH, 1);

        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 7);

        while (!day.after(end)) {
            daysStringCount.put(dayFormat.format(day.getTime()), 0);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Returns the month name of a "dd-MM-yyyy" day, or "" when the day can't be read.
     */
    public static String getMonth(String day) {
        try {
            Date date = new SimpleDateFormat(DAY_FORMAT).parse(day);
            return new SimpleDateFormat("MMMM").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
