/*
 * Turns server JSON bodies into return values, completion callbacks or shared static state, using
 * only static methods. Most methods treat a null or empty body as a failure and return "" or
 * false. A JSON parse error or a missing key is printed or ignored instead of being thrown.
 * Several methods write to outside state: App.roadie and App.parametersList, FeedbackSystemParams,
 * UserStatsManager, DownloadAllCustomTuningsManager, and records stored through DatabaseHelper.
 * The stats parser reads four lists from fixed positions in one "result" array, so the server's
 * ordering is part of the contract.
 */
package com.branotor.roadie.roadie2.retrofit.managers;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.classes.userStats.InstrumentUsage;
import com.branotor.roadie.roadie2.classes.userStats.PopularSong;
import com.branotor.roadie.roadie2.classes.userStats.TuningActivity;
import com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams;
import com.branotor.roadie.roadie2.interfaces.ParsingGetUserTokenCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.CreateGiftCardCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.ParsingGetReferralInfoCompletion;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.userStats.DownloadAllCustomTuningsManager;
import com.branotor.roadie.roadie2.userStats.UserStatsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsingResponseManager {

    /**
     * Returns true only when the body parses and its "Message" string is exactly "Done",
     * case-sensitive. A null, empty or unparsable body, or a missing key, falls through to false.
     */
    public static boolean parsingFactoryResetResponse(String s) {
        if (s != null && !s.equals("")) {
            JSONObject result = null;
            try {
                result = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Starting from an empty string keeps the final equals call working when parsing or
            // the key lookup fails.
            String response = "";
            if (result != null) {
                try {
                    response = result.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return response.equals("Done");
        }
        return false;
    }

    /**
     * Returns the "detail" text, or "" when the body is null, empty, not JSON or lacks that key.
     * The message line is printed for any non-empty body, even when parsing left it empty.
     */
    public static String parsingResetPasswordResponse(String response) {
        String msg = "";
        if (response != null && !response.equals("")) {
            // parse body json
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("detail");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }

            System.out.println("Message : " + msg);
        }
        return msg;
    }

    /**
     * Returns "valid" read through getString, so a JSON boolean true arrives as the text "true".
     * Any failure yields "", which callers must tell apart from a real value.
     */
    public static String parsingCheckEmailResponse(String response) {
        String msg = "";
        if (response != null && !response.equals("")) {

            // parse body json
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("valid");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return msg;
    }

    /**
     * Returns the "token" string from a sign-up body and "" on any failure, so an empty result is
     * the only failure signal callers get.
     */
    public static String parsingSignUpResponse(String response) {
        String msg = "";
        if (response != null && !response.equals("")) {
            // parse body json
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("token");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return msg;
    }

    /**
     * Returns the login error's "detail" text, or "" when the body is null, empty, not JSON or has
     * no such key.
     */
    public static String parsingLogInErrorResponse(String response) {
        String msg = "";
        if (response != null && !response.equals("")) {
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("detail");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return msg;
    }

    /**
     * Returns the "detail" text of a delete-account error body, falling back to "" on any parse
     * failure or missing key.
     */
    public static String parseDeleteAccountErrorResponse(String response) {
        String message = "";
        if (response != null && !response.equals("")) {
            try {
                JSONObject jArray = new JSONObject(response);
                message = jArray.getString("detail");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return message;
    }

    /**
     * The raw body is printed before the null check, so a null response prints as "null". Returns
     * "user_id" as text, so a numeric id becomes its digits, or "" on failure.
     */
    public static String parsingValidateTokenResponse(String response) {
        System.out.println("Response parsingValidateTokenResponse: " + response);
        String msg = "";
        if (response != null && !response.equals("")) {
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("user_id");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return msg;
    }

    /**
     * Returns the "token" string from a login body, or "" when the body is null, empty or lacks
     * the key.
     */
    public static String parsingLogInResponse(String response){
        String msg = "";
        if (response != null && !response.equals("")) {
            // parse body json
            try {
                JSONObject jArray = new JSONObject(response);
                msg = jArray.getString("token");
            } catch (Exception e) {
                System.out.println("Parse Json exception : " + e.toString());
            }
        }
        return msg;
    }

    /**
     * Hands the whole body to SyncWithServerManager. Any exception it throws, checked or
     * unchecked, is printed and swallowed, so callers get no failure signal.
     */
    public static void parsingCardsResponse(String response){
        try {
            SyncWithServerManager.parsingResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds App.roadie from "result" only when the server's roadieID differs from the given
     * one, ignoring case. In every case that parses, it then stamps the given ID on App.roadie,
     * points each entry of App.parametersList at it, and returns the top-level "msg".
     */
    public static String parsingGetRoadieIDResponse(String roadieID, String response){
        String msg = "";
        if (response != null && !response.equals("")) {
            // parse body json
            try {
                JSONObject result = new JSONObject(response);
                JSONObject resultJson = result.getJSONObject("result");
                // When the IDs match, the existing App.roadie object is kept and only its ID is
                // reassigned below.
                if (!resultJson.getString("roadieID").equalsIgnoreCase(roadieID)){
                    String name                 = resultJson.getString("name");
                    String modelNumber          = resultJson.getString("modelNumber");
                    String firmwareVersion      = resultJson.getString("firmwareVersion");
                    String firstUseDate         = resultJson.getString("firstUse");
                    String synchDate            = resultJson.getString("changedDate");
                    // Turns an ISO-style stamp with "T" between date and time, ".000" milliseconds
                    // and a trailing "Z" into a space-separated form without those parts. Any
                    // fraction other than ".000" stays in the string.
                    synchDate                   = synchDate.replace("T", " ").replace("Z", "").replace(".000", "");
                    Roadie roadieObj = new Roadie();
                    roadieObj.setRoadieID(roadieID);
                    roadieObj.setName(name);
                    roadieObj.setModel(modelNumber);
                    roadieObj.setFirmwareVersion(firmwareVersion);
                    roadieObj.setFirstUse(firstUseDate);
                    roadieObj.setChangeDate(synchDate);
                    roadieObj.setConnected(true);
                    App.roadie = roadieObj;
                }
                // Runs after the branch, so the parameter objects reference whichever roadie
                // object is current at this point.
                App.roadie.setRoadieID(roadieID);
                for(int i=0; i<App.parametersList.size(); i++){
                    App.parametersList.get(i).setRoadie(App.roadie);
                }


                // Re-parsing gives the same top-level object, and "msg" is read there, not inside
                // "result". If "msg" is missing, the JSONException is swallowed and "" is
                // returned, but the App.roadie changes above stay in place.
                result = new JSONObject(response);
                msg = result.getString("msg");
                // Both this return and the one after the block give back the same msg value.
                if (msg != null && !msg.equals("")){
                    return msg;
                }
            } catch (JSONException e) {}
        }
        return msg;
    }

    private static void createRoadieWithParams(){
        DatabaseHelper.getInstance().createRoadie(App.roadie, App.user);
        for(int i=0; i<App.parametersList.size(); i++){
            DatabaseHelper.getInstance().createParam(App.parametersList.get(i));
        }
    }

    /**
     * Returns true only when "error" parses as an integer above 0. A missing key, a non-numeric
     * value or a bad body leaves it false, the same as success.
     */
    public static boolean parsingDeleteUserDataResponse(String response) {
        boolean error = false;
        if (response != null && !response.equals("")) {
            // parse body json
            try {
                JSONObject jArray = new JSONObject(response);
                int errorInt = jArray.getInt("error");
                if (errorInt>0){
                    error=true;
                }
            } catch (Exception e) {
            }
        }
        return error;
    }

    /**
     * Each path calls the completion once, and its first argument is true for failure. A status
     * other than "success" (compared ignoring case) still passes the token read from the body. A
     * parse failure, a missing key, or a null or empty body passes "".
     */
    public static void parsingGetUserTokenResponse(String response, ParsingGetUserTokenCompletion completion) {
        if (response != null && !response.equals("")) {
            JSONObject result;
            try {
                result = new JSONObject(response);
                String statusStr = result.getString("status");
                // Both keys must exist. If "token" is missing, even a successful status is
                // reported as a failure through the catch.
                String tokenStr = result.getString("token");

                completion.onFinished(!statusStr.equalsIgnoreCase("success"), tokenStr);

            } catch (JSONException e) {
                e.printStackTrace();
                completion.onFinished(true, "");
            }
        }
        else {
            completion.onFinished(true, "");
        }
    }
    /**
     * When "error" is exactly 1, returns "". Any other integer stores "displayFeedbackType" in
     * FeedbackSystemParams and returns it, so later reads of that static field see the last
     * successful value.
     */
    public static String parsingDisplayFeedbackResponse(String response) {
        String displayFeedbackType = "";
        if (response != null && !response.equals("")) {
            JSONObject result;
            try {
                result = new JSONObject(response);
                boolean error = false;
                int errorInt = result.getInt("error");
                // Only the value 1 marks an error here; 0, 2 and negative numbers all take the
                // success branch.
                if (errorInt == 1){
                    error = true;
                }
                if (error == false){
                    FeedbackSystemParams.displayFeedbackType = result.getString("displayFeedbackType");
                    return FeedbackSystemParams.displayFeedbackType;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return displayFeedbackType;
    }

    /**
     * Returns true only when "error" is not 1 and FeedbackSystemParams.getMsg3() is true. Every
     * other case, including a parse failure, returns false.
     */
    public static boolean parsingSendFeedbackResponse(String response) {
        if (response != null && !response.equals("")) {
            JSONObject result;
            try {
                result = new JSONObject(response);
                boolean error = false;
                int errorInt = result.getInt("error");
                if (errorInt == 1){
                    error = true;
                }
                if (error == false){
                    boolean msg3 = FeedbackSystemParams.getMsg3();
                    if (msg3 == true){
                        return true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The body must have an "error" of 0 or less and an "options" object holding all six fields.
     * In that case the new ReferralInfo is stored through DatabaseHelper and the completion
     * reports whether the credit grew. Otherwise, including a null or empty body, the completion
     * is never called.
     */
    public static void parsingReferralInfoResponse(String response, ReferralInfo currentReferralInfo, ParsingGetReferralInfoCompletion completion) {
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                boolean error = false;
                int errorInt = jsonResponse.getInt("error");
                if (errorInt > 0) {
                    error = true;
                }
                if (error == false) {
                    JSONObject resultJson = jsonResponse.getJSONObject("options");
                    String url = resultJson.getString("url");
                    int referralCreditValue = resultJson.getInt("referralCreditValue");
                    int discountValue = resultJson.getInt("discountValue");
                    int maximumAllowedReferrals = resultJson.getInt("maximumAllowedReferrals");
                    int userCredit = resultJson.getInt("userCredit");
                    int currentReferralCount = resultJson.getInt("currentReferralCount");

                    ReferralInfo referralInfo = new ReferralInfo(url, referralCreditValue, discountValue, maximumAllowedReferrals, userCredit, currentReferralCount);

                    // Saved before the comparison, so the database already holds the new info when
                    // the completion runs. currentReferralInfo must not be null.
                    DatabaseHelper.getInstance().createReferralInfo(referralInfo);
                    // Example: a stored credit of 10 and a server credit of 15 give true with 10
                    // as the old value. 15 against 15, or a lower server value, gives false. The
                    // old credit is passed either way.
                    if (currentReferralInfo.getUserCredit() < referralInfo.getUserCredit()) {
                        completion.onFinish(true, currentReferralInfo.getUserCredit(), referralInfo);
                    } else {
                        completion.onFinish(false, currentReferralInfo.getUserCredit(), referralInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A positive "error" passes the server's "message" with a failure flag. Otherwise success is
     * reported with an empty message.
     */
    public static void parsingShopCreateGiftCardResponse(String response, CreateGiftCardCompletion completion) {
        if (response != null && !response.equals("")) {
            //create json object from response
            try {
                JSONObject jObjects = new JSONObject(response);
                int errorInt = jObjects.getInt("error");
                if (errorInt > 0) {
                    String message = jObjects.getString("message");
                    completion.onFinish(true, message);
                } else {
                    // the claim code must be present for the request to count as successful
                    jObjects.getString("gcClaimCode");
                    completion.onFinish(false, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for a positive "error". A parse failure returns false explicitly, the same
     * result as a body whose "error" is 0.
     */
    public static boolean parsingStatsBadgesResponse(String response) {
        boolean error = false;
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                int errorInt = jsonResponse.getInt("error");
                if (errorInt > 0) {
                    error = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return error;
    }

    /**
     * Fills UserStatsManager's static fields in steps: the error flag, the most-tuned IDs, the
     * instrument and tuning looked up in DatabaseHelper, and a notes label. For a non-custom
     * instrument it then reads four lists from fixed positions in the "result" array. Any
     * exception stops the work and is printed, and fields set before it keep their new values.
     */
    public static void parsingStatsMostTunedResponse(String response) {
        // Cleared first, so it is false even when the body is null, empty or unparsable.
        UserStatsManager.waitingResponse = false;
        if (response != null && !response.equals("")) {
            try {
                // Called before the body is parsed, so it runs even when the JSON turns out to be
                // malformed.
                UserStatsManager.initDaysStringCountHashMap();
                JSONObject jsonResponse = new JSONObject(response);
                boolean error = false;
                int errorInt = jsonResponse.getInt("error");
                if (errorInt > 0) {
                    error = true;
                }
                UserStatsManager.error = error;
                // Cleared before the error check, so an error response does not leave the previous
                // instrument in place.
                UserStatsManager.mostTunedInstrument = null;
                if (error == false) {
                    String mostTunedInstrumentID = jsonResponse.getString("MostTunedInstrument");
                    String numberOfStringsTuned = jsonResponse.getString("NumberOfStringsTuned");
                    String familyID = jsonResponse.getString("familyID");
                    String typeID = jsonResponse.getString("typeID");
                    String tuningID = jsonResponse.getString("tuningID");

                    UserStatsManager.mostTunedInstrumentID = mostTunedInstrumentID;
                    UserStatsManager.numberOfStringsTuned = numberOfStringsTuned;
                    UserStatsManager.familyID = familyID;
                    UserStatsManager.typeID = typeID;
                    UserStatsManager.tuningID = tuningID;

                    // An empty ID skips all lookups and list parsing. popularTuning, the notes
                    // text and the lists keep their earlier values.
                    if (!mostTunedInstrumentID.equalsIgnoreCase("")) {
                        //get instr
                        Instrument instr = DatabaseHelper.getInstance().getInstrument(mostTunedInstrumentID);
                        UserStatsManager.mostTunedInstrument = instr;
                        if (instr != null && instr.getInstrumentID() != null && !instr.getInstrumentID().equalsIgnoreCase("")) {
                            //get tuning
                            Tuning tuning = DatabaseHelper.getInstance().getTuning(tuningID);
                            UserStatsManager.popularTuning = tuning;
                            if (tuning != null && tuning.getTuningID() != null && !tuning.getTuningID().equalsIgnoreCase("")) {
                                //get notes
                                ArrayList<Note> notesList = DatabaseHelper.getInstance().getNotes(tuningID);
                                // Builds one label per note from the mapped name and the octave.
                                // Alteration -1 adds the flat resource string, 1 adds the sharp
                                // one, and 0 adds nothing. Three spaces separate notes. Example:
                                // two notes at octaves 2 and 3, the second with alteration 1, give
                                // name, "2", three spaces, name, "3" and the sharp text.
                                String noteStr = "";
                                for (int i = 0; i < notesList.size(); i++) {
                                    noteStr += App.notesMapping.get(notesList.get(i).getIndex());
                                    String alter = "";
                                    if (notesList.get(i).getAlteration() == -1) {
                                        // The flat and sharp symbols come from App.mainActivity's
                                        // resources, so that activity must be set when this runs.
                                        alter = App.mainActivity.getResources().getString(R.string.r2_b);
                                    } else if (notesList.get(i).getAlteration() == 1) {
                                        alter = App.mainActivity.getResources().getString(R.string.r2_sharp);
                                    }
                                    noteStr += notesList.get(i).getOctave() + alter;
                                    if (i < (notesList.size() - 1)) {
                                        noteStr += "   ";
                                    }
                                }

                                UserStatsManager.popularTuningNotesTxt = noteStr;
                            }
                        }

                        // False whenever the instrument or its ID is null. Otherwise the database
                        // decides whether the family ID and note count form a custom combination.
                        // Only a non-custom result loads the four lists below.
                        boolean isCustom = instr != null && instr.getInstrumentID() != null && DatabaseHelper.getInstance().isCustomFamilyStringCount(instr.getInstrumentType().getInstrumentTypeFamily().getFamilyID(), instr.getTuning().getNotesCount());
                        UserStatsManager.isMostTunedInstrumentCustom = isCustom;

                        if (isCustom == false) {
                            // The "result" array is read by position: 0 is instrument usage, 1
                            // popular songs, 2 custom tunings and 3 tuning activity. If the server
                            // reorders it, getJSONArray throws on the wrong key and parsing stops
                            // at that point.
                            JSONObject result = jsonResponse.getJSONArray("result").getJSONObject(2);
                            JSONArray customTuningsJsonList = result.getJSONArray("CustomTunings");
                            // Each list is replaced only when its JSON array is non-empty, so an
                            // empty array leaves the previous list in UserStatsManager. The new
                            // list is published before it is filled.
                            if (customTuningsJsonList.length() > 0) {
                                ArrayList<UserStatsCustomTuning> customTuningsList = new ArrayList<>();
                                UserStatsManager.customTuningsList = customTuningsList;
                                for (int i = 0; i < customTuningsJsonList.length(); i++) {
                                    JSONObject jsonItem = customTuningsJsonList.getJSONObject(i);
                                    String suggestedID = jsonItem.getString("suggestedCustomTuningID");
                                    String name = jsonItem.getString("name");
                                    String description = jsonItem.getString("description");
                                    int notesCount = jsonItem.getInt("notesCount");
                                    String familyIDStr = jsonItem.getString("familyID");

                                    customTuningsList.add(new UserStatsCustomTuning(suggestedID, name, description, notesCount, familyIDStr));
                                }
                            }

                            //set popular songs
                            JSONObject resultPopularSongs = jsonResponse.getJSONArray("result").getJSONObject(1);
                            JSONArray popularSongsJsonList = resultPopularSongs.getJSONArray("PopularSongs");
                            if (popularSongsJsonList.length() > 0) {
                                ArrayList<PopularSong> popularSongsList = new ArrayList<>();
                                UserStatsManager.popularSongsList = popularSongsList;
                                for (int i = 0; i < popularSongsJsonList.length(); i++) {
                                    JSONObject jsonItem = popularSongsJsonList.getJSONObject(i);
                                    String tuningIDPopSong = jsonItem.getString("tuningID");
                                    String tuningName = jsonItem.getString("tuningName");
                                    String description = jsonItem.getString("Description");
                                    String songTitle = jsonItem.getString("songTitle");
                                    String url = jsonItem.getString("url");
                                    String image = jsonItem.getString("image");

                                    popularSongsList.add(new PopularSong(tuningIDPopSong, tuningName, description, songTitle, url, image));
                                }
                            }

                            //set instrument usage
                            JSONObject resultInstrumentUsage = jsonResponse.getJSONArray("result").getJSONObject(0);
                            JSONArray instrumentUsageJsonList = resultInstrumentUsage.getJSONArray("InstrumentUsage");
                            if (instrumentUsageJsonList.length() > 0) {
                                ArrayList<InstrumentUsage> instrumentUsagesList = new ArrayList<>();
                                UserStatsManager.instrumentUsages = instrumentUsagesList;
                                // Reset only when a new usage list is built, then summed. Example:
                                // stringCount values 5, 12 and 8 give a total of 17.
                                UserStatsManager.totalStringsCount = 0;
                                for (int i = 0; i < instrumentUsageJsonList.length(); i++) {
                                    JSONObject jsonItem = instrumentUsageJsonList.getJSONObject(i);
                                    int stringCount = jsonItem.getInt("stringCount");
                                    int tuningCount = jsonItem.getInt("tuningCount");
                                    String instrIDLocal = jsonItem.getString("instrumentID");
                                    String nameLocal = jsonItem.getString("name");

                                    instrumentUsagesList.add(new InstrumentUsage(stringCount, tuningCount, instrIDLocal, nameLocal));

                                    UserStatsManager.totalStringsCount += stringCount;
                                }

                                //sort desc by stringCount
                                Collections.sort(instrumentUsagesList, new Comparator<InstrumentUsage>() {
                                    @Override
                                    public int compare(InstrumentUsage o1, InstrumentUsage o2) {
                                        int result = 0;
                                        if (o1.getStringCount() == o2.getStringCount()) {
                                            result = 0;
                                        } else if (o1.getStringCount() > o2.getStringCount()) {
                                            result = -1;
                                        } else {
                                            result = 1;
                                        }
                                        return result;
                                    }
                                });
                            }

                            //set tuning activity
                            JSONObject resultTuningActivity = jsonResponse.getJSONArray("result").getJSONObject(3);
                            JSONArray tuningActivityJsonList = resultTuningActivity.getJSONArray("TuningActivity");
                            if (tuningActivityJsonList.length() > 0) {
                                ArrayList<TuningActivity> tuningActivitiesList = new ArrayList<>();
                                UserStatsManager.tuningActivities = tuningActivitiesList;
                                for (int i = 0; i < tuningActivityJsonList.length(); i++) {
                                    JSONObject jsonItem = tuningActivityJsonList.getJSONObject(i);
                                    int stringCountTA = jsonItem.getInt("stringCount");
                                    String dateTA = jsonItem.getString("logDate");

                                    tuningActivitiesList.add(new TuningActivity(stringCountTA, dateTA));

                                    // The map is keyed by logDate, so a repeated date keeps only
                                    // the last stringCount, while the list keeps both entries.
                                    UserStatsManager.daysStringCount.put(dateTA, stringCountTA);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the error flag but reads "SuggestedCustomTunings" from position 0 of "result"
     * regardless of it. When that array is non-empty, the whole parsed list goes to
     * DownloadAllCustomTuningsManager. An empty array leaves the stored list untouched, and any
     * exception after the flag is set is only printed.
     */
    public static void parsingSuggestedCustomTuningsResponse(String response) {
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                boolean error = false;
                int errorInt = jsonResponse.getInt("error");
                if (errorInt > 0) {
                    error = true;
                }
                DownloadAllCustomTuningsManager.error = error;
                JSONObject result = jsonResponse.getJSONArray("result").getJSONObject(0);
                JSONArray suggestedCustomTuningsHttpList = result.getJSONArray("SuggestedCustomTunings");
                if (suggestedCustomTuningsHttpList.length() > 0) {
                    ArrayList<UserStatsCustomTuning> suggestedCustomTuningsList = new ArrayList<>();
                    for (int i = 0; i < suggestedCustomTuningsHttpList.length(); i++) {
                        JSONObject jsonItem = suggestedCustomTuningsHttpList.getJSONObject(i);
                        String suggestedID = jsonItem.getString("suggestedCustomTuningID");
                        String name = jsonItem.getString("name");
                        String description = jsonItem.getString("description");
                        int notesCount = jsonItem.getInt("notesCount");
                        String familyIDStr = jsonItem.getString("familyID");

                        suggestedCustomTuningsList.add(new UserStatsCustomTuning(suggestedID, name, description, notesCount, familyIDStr));
                    }

                    //set all custom tunings
                    DownloadAllCustomTuningsManager.setAllCustomTuningsList(suggestedCustomTuningsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for a positive "error". A null, empty or unparsable body, or a missing
     * key, returns false, the same as success.
     */
    public static boolean parsingDownloadTuningResponse(String response) {
        boolean error = false;
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                int errorInt = jsonResponse.getInt("error");
                if (errorInt > 0) {
                    error = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return error;
    }

    /**
     * Reports a positive "error" as true. Any parse failure, or a null or empty body, yields
     * false, so callers cannot tell it from a successful sync.
     */
    public static boolean parsingSyncRoadieLogsResponse(String response) {
        boolean error = false;
        if (response != null && !response.equals("")) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                int errorInt = jsonResponse.getInt("error");

                if (errorInt > 0) {
                    error = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return error;
    }
}
