/*
 * Builds the JSON text sent as request bodies for the app's server calls, one static method per
 * call. Each method makes a fresh JSONObject, fills it from its arguments, the stored login token
 * from SharedPreferencesManager, FeedbackSystemParams, build and version data, or the local
 * database, then returns its toString(). No state is shared between methods and no call order is
 * needed; each one reads its sources at call time. A JSONException is printed and the method
 * returns an empty string instead of a body. syncRoadieLog is the only method that nests data,
 * gathering four log tables for each of the user's devices.
 */
package com.branotor.roadie.roadie2.retrofit.managers;

import android.os.Build;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieAnomalyLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieCalibrationLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieStartupLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieTuningLog;
import com.branotor.roadie.roadie2.feedbackSystem.FeedbackSystemParams;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders, so callers use it without an instance and nothing is cached between
 * calls.
 */
public class RequestsBodyManager
{

    /**
     * Body holds the current login token and the given roadieID, for example
     * {"token":"…","roadieID":"R1"} when called with "R1".
     */
    public static String getFactoryResetBody(String roadieID)
    {
        JSONObject parent = new JSONObject();

        // Stays empty unless serialization completes, so callers receive "" when a JSONException
        // is thrown.
        String output = "";

        try
        {
            // The token is read from preferences on every call, so a login or logout between calls
            // is reflected in the next body.
            parent.put("token",SharedPreferencesManager.loadUserLoginToken());
            parent.put("roadieID", roadieID);

            output = parent.toString();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Unlike most builders here, this sends no token: it wraps whatever DatabaseHelper returns for
     * the "Cards" table under "cards", with a fixed "orientation" of "vertical".
     */
    public static String getCardsBody()
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("cards", DatabaseHelper.getInstance().getTableData("Cards"));
            root.put("orientation", "vertical");

            output = root.toString();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Sends only the login token, so the server must identify the user's data from the token
     * alone.
     */
    public static String deleteUserDataRequestBody()
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            output = root.toString();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Sends a fixed appID, an optional email and provider-specific fields chosen by signInMethod;
     * signInMethod and email must be non-null, because equals and isEmpty are called on them
     * outside the JSONException handler.
     */
    public static String signUpRequestBody(String signInMethod, String token, String tokenID, String guestId, String email, String password)
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("appID", "com.roadietuner.roadie");

            // An empty email adds no "email" key at all rather than an empty value.
            if(!email.isEmpty()){
                root.put("email", email);
            }

            // Chooses fields by provider. "guest" sends authProvider and userID=guestId;
            // "facebook" sends authProvider, authAccessToken=token and authID=tokenID; "google"
            // sends authProvider and authAccessToken only. Any other non-empty value adds neither
            // provider fields nor a password.
            if(signInMethod.equals("guest")){
                root.put("authProvider", signInMethod);
                root.put("userID", guestId);
            }
            else if(signInMethod.equals("facebook")){
                root.put("authProvider", signInMethod);
                root.put("authAccessToken", token);
                root.put("authID", tokenID);
            }
            else if(signInMethod.equals("google")){
                root.put("authProvider", signInMethod);
                root.put("authAccessToken", token);
            }
            else if(signInMethod.equals("")){
                root.put("password", password);
            }

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Email and password are sent as given, beside the same fixed appID used in sign-up and
     * account deletion.
     */
    public static String logInRequestBody(String email, String password)
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("appID", "com.roadietuner.roadie");
            root.put("email", email);
            root.put("password", password);

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Contains only the fixed appID and no token, so any user identification for this call has to
     * travel outside this body.
     */
    public static String deleteAccountRequestBody()
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("appID", "com.roadietuner.roadie");

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Same shape as the factory-reset body: token plus the roadieID passed in.
     */
    public static String getLastRoadieIDRequestBody(String lastRoadieID)
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("roadieID", lastRoadieID);

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }


    /**
     * Token-only body; the referral, badges and most-tuned builders below produce identical JSON.
     */
    public static String displayFeedbackRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Combines the token with the feedback state held in FeedbackSystemParams and device details;
     * those parameters must be set before this is called, since they are read at build time.
     */
    public static String sendFeedbackRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();

            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("displayFeedbackType", FeedbackSystemParams.displayFeedbackType);
            root.put("platform", "android");
            // replace removes every "v" in the version text, so "v2.1.0" becomes "2.1.0".
            root.put("appVersion", HelperMethods.getAppVersionNumber().replace("v", ""));
            // Concatenation turns the SDK integer into text, so API level 30 is sent as "30".
            root.put("osVersion", Build.VERSION.SDK_INT + "");
            // A true flag is written as the JSON number 1, but a false flag as the string "0":
            // getMsg1() true gives "message1":1, false gives "message1":"0". The same applies to
            // message2 and message3.
            root.put("message1", (FeedbackSystemParams.getMsg1() ? 1 : "0"));
            root.put("message2", (FeedbackSystemParams.getMsg2() ? 1 : "0"));
            root.put("message3", (FeedbackSystemParams.getMsg3() ? 1 : "0"));
            root.put("feedback", FeedbackSystemParams.getFeedback());
            root.put("email", FeedbackSystemParams.getEmail());

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    public static String getReferralInfoRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * The email is sent as given, and the int value is written as a JSON number, e.g. 25 gives
     * "value":25.
     */
    public static String shopCreateGiftCardRequestBody(String email, int value)
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("email", email);
            root.put("value", value);

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    public static String statusBadgesRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    public static String statusMostTunedRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Besides the token, sends the app version with every "v" removed and the platform "android".
     */
    public static String suggestedCustomTuningRequestBody()
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            // familyID and notesCount are always sent as empty strings, so both keys are present
            // but carry no value.
            root.put("familyID", "");
            root.put("notesCount", "");
            root.put("appVersion", HelperMethods.getAppVersionNumber().replace("v", ""));
            root.put("platform", "android");

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Token plus the tuningID passed in.
     */
    public static String downloadTuningsRequestBody(String tuningID)
    {
        String output = "";
        try{
            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("tuningID", tuningID);

            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Always includes the token. The "roadielog" array is added only when the database returns at
     * least one device for the current user; otherwise the body holds the token alone.
     */
    public static String syncRoadieLog()
    {
        String output = "";

        try{
            JSONObject root = new JSONObject();

            root.put("token", SharedPreferencesManager.loadUserLoginToken());

            // Needs App.user to be set, since getUserID is called on it directly; this call is
            // outside the null check below.
            ArrayList<Roadie> roadie3ForUser = DatabaseHelper.getInstance().getRoadie3ForUser(App.user.getUserID());

            // The null and size checks mean a missing or empty list skips the whole "roadielog"
            // key rather than sending an empty array.
            if(roadie3ForUser != null && roadie3ForUser.size() > 0)
            {
                JSONArray roadieArray = new JSONArray();

                // Each device becomes {"roadieID":…, "log":{"startuplog":[…], "tuninglog":[…],
                // "calibrationlog":[…], "anomalylog":[…]}}, kept in database order.
                for(int i=0; i<roadie3ForUser.size();i++)
                {
                    JSONObject roadieObject = new JSONObject();

                    roadieObject.put("roadieID", roadie3ForUser.get(i).getRoadieID());

                    JSONObject logObject = new JSONObject();

                    // add the roadie startup log

                    ArrayList<RoadieStartupLog> roadieStartupLogs = DatabaseHelper.getInstance().getRoadieStartupLogs(roadie3ForUser.get(i).getRoadieID());

                    JSONArray roadieStartupLogArray = new JSONArray();

                    // Each of the four log lists is read by calling size() directly, so the
                    // database must return a list, even an empty one, for every device.
                    for(int j=0; j<roadieStartupLogs.size(); j++)
                    {
                        JSONObject startupLogObject = new JSONObject();

                        String date = roadieStartupLogs.get(j).getDate();
                        // Appending "" turns numeric readings into JSON strings, so a voltage of
                        // 3.7 is sent as "3.7" rather than as a number.
                        String voltage = roadieStartupLogs.get(j).getVoltage() + "";
                        String memory = roadieStartupLogs.get(j).getMemory() + "";

                        startupLogObject.put("date", date);
                        startupLogObject.put("voltage", voltage);
                        startupLogObject.put("memory", memory);

                        roadieStartupLogArray.put(startupLogObject);
                    }

                    logObject.put("startuplog", roadieStartupLogArray);

                    // add the tuning log

                    ArrayList<RoadieTuningLog> roadieTuningLogs = DatabaseHelper.getInstance().getRoadieTuningLogs(roadie3ForUser.get(i).getRoadieID());

                    JSONArray roadieTuningLogArray = new JSONArray();

                    // Each tuning entry carries seven fields, and every one except date and
                    // instrumentID is converted to text.
                    for(int j=0; j<roadieTuningLogs.size(); j++)
                    {
                        JSONObject tuningLogObject = new JSONObject();

                        String date = roadieTuningLogs.get(j).getDate();
                        String instrumentID = roadieTuningLogs.get(j).getInstrumentID();
                        String stringNumber = roadieTuningLogs.get(j).getStringNumber() + "";
                        String tuningTime = roadieTuningLogs.get(j).getTuningTime() + "";
                        String tuningMU = roadieTuningLogs.get(j).getTuningMu() + "";
                        String pluckCount = roadieTuningLogs.get(j).getPluckCount() + "";
                        String maxCurrent = roadieTuningLogs.get(j).getMaxCurrent() + "";

                        tuningLogObject.put("date", date);
                        tuningLogObject.put("instrumentID", instrumentID);
                        tuningLogObject.put("stringNumber", stringNumber);
                        tuningLogObject.put("tuningTime", tuningTime);
                        tuningLogObject.put("tuningMu", tuningMU);
                        tuningLogObject.put("pluckCount", pluckCount);
                        tuningLogObject.put("maxCurrent", maxCurrent);

                        roadieTuningLogArray.put(tuningLogObject);
                    }

                    logObject.put("tuninglog", roadieTuningLogArray);

                    // add the calibration log

                    ArrayList<RoadieCalibrationLog> roadieCalibrationLogs = DatabaseHelper.getInstance().getRoadieCalibrationLogs(roadie3ForUser.get(i).getRoadieID());

                    JSONArray roadieCalibrationLogArray = new JSONArray();

                    // Calibration entries carry date, instrumentID and stringNumber plus
                    // calibrationMU, with the last two sent as text.
                    for(int j=0; j<roadieCalibrationLogs.size();j++)
                    {
                        JSONObject calibrationLogObject = new JSONObject();

                        String date = roadieCalibrationLogs.get(j).getDate();
                        String instrumentID = roadieCalibrationLogs.get(j).getInstrumentID();
                        String stringNumber = roadieCalibrationLogs.get(j).getStringNumber() + "";
                        String calibrationMU = roadieCalibrationLogs.get(j).getCalibrationMU() + "";

                        calibrationLogObject.put("date", date);
                        calibrationLogObject.put("instrumentID", instrumentID);
                        calibrationLogObject.put("stringNumber", stringNumber);
                        calibrationLogObject.put("calibrationMU", calibrationMU);

                        roadieCalibrationLogArray.put(calibrationLogObject);
                    }

                    logObject.put("calibrationlog", roadieCalibrationLogArray);

                    // add the anomaly log

                    ArrayList<RoadieAnomalyLog> roadieAnomalyLogs = DatabaseHelper.getInstance().getRoadieAnomalyLogs(roadie3ForUser.get(i).getRoadieID());

                    JSONArray roadieAnomalyLogArray = new JSONArray();

                    // Anomaly entries match the calibration shape, with anomalyType in place of
                    // calibrationMU, also sent as text.
                    for(int j=0; j<roadieAnomalyLogs.size();j++)
                    {
                        JSONObject anomalyLogObject = new JSONObject();

                        String date = roadieAnomalyLogs.get(j).getDate();
                        String instrumentID = roadieAnomalyLogs.get(j).getInstrumentID();
                        String stringNumber = roadieAnomalyLogs.get(j).getStringNumber() + "";
                        String anomalyType = roadieAnomalyLogs.get(j).getAnomalyType() + "";

                        anomalyLogObject.put("date", date);
                        anomalyLogObject.put("instrumentID", instrumentID);
                        anomalyLogObject.put("stringNumber", stringNumber);
                        anomalyLogObject.put("anomalyType", anomalyType);

                        roadieAnomalyLogArray.put(anomalyLogObject);
                    }

                    logObject.put("anomalylog", roadieAnomalyLogArray);

                    // A device with no rows in any table still gets a "log" object holding four
                    // empty arrays.
                    roadieObject.put("log", logObject);

                    roadieArray.put(roadieObject);
                }

                // Added only after every device is processed, so a JSONException on any entry
                // skips the rest and the method returns "".
                root.put("roadielog", roadieArray);
            }

            // Serializes the whole tree at once; on success the result always contains at least
            // the token.
            output = root.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return output;
    }
}
