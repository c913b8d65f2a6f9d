/*
 * Stores small app settings, flags and counters in Android SharedPreferences, each value under a
 * fixed key in a named preferences file opened with mode 0 (MODE_PRIVATE). Values are paired as a
 * save method and a load method that must use the same file name and key. Loads return a fixed
 * default when the key is absent, usually "", 0 or false, and true for the tuner beep and
 * auto-switch. Some file names are built at call time from the logged-in user, a model number or a
 * tuning name, so the same arguments must be passed on save and load. Most writes use commit,
 * which writes synchronously; saveAuthProvider uses apply instead.
 */
package com.branotor.roadie.roadie2.managers;

import android.content.SharedPreferences;

import com.branotor.roadie.App;
import com.onesignal.OneSignal;

public class SharedPreferencesManager {

    /**
     * Shares the "userLoginToken" file with the login token under its own key. apply() updates
     * memory at once and writes to disk in the background, unlike the commit used by the other
     * setters.
     */
    public static void saveAuthProvider(String provider) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("userLoginToken", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("authProvider", provider);
        editor.apply();
    }

    /**
     * Returns "" when no provider has been saved.
     */
    public static String getAuthProvider() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("userLoginToken", 0);
        return settings.getString("authProvider", "");
    }

    public static void saveUserLoginToken(String token) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("userLoginToken", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("token", token);
        // commit blocks until the write finishes; its boolean success result is ignored.
        editor.commit();
    }

    /**
     * The contains check and the getString default both give "", so a missing token and a stored
     * empty token look the same to callers.
     */
    public static String loadUserLoginToken() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("userLoginToken", 0);
        String token;
        if (settings.contains("token")) {
            token = settings.getString("token", "");
        } else {
            token = "";
        }
        return token;
    }

    /**
     * The url with its scheme, host and port replaced by the backend address kept in the "backend"
     * file (e.g. "http://127.0.0.1:8080/"). With none saved, the url is left as the code names it.
     */
    public static String backendUrl(String url) {
        String address = App.applicationContext.getSharedPreferences("backend", 0).getString("address", "");
        return address.isEmpty() ? url : address + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
    }

    public static void saveCameraImageURL(String cameraImageURL) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("cameraImage", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("url", cameraImageURL);
        editor.commit();
    }

    public static String loadCameraImageURL() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("cameraImage", 0);
        String url;
        if (settings.contains("url")) {
            url = settings.getString("url", "");
        } else {
            url = "";
        }
        return url;
    }

    /**
     * The file name is per user: "bassAlertFlag_<userID>" when a user with an ID is logged in,
     * plain "bassAlertFlag" otherwise. loadBassAlertFlag builds the name the same way, so the flag
     * read depends on who is logged in at that moment.
     */
    public static void saveBassAlertFlag(boolean done) {
        String userID = "";
        if (App.user != null && App.user.getUserID() != null) {
            userID = "_" + App.user.getUserID();
        }

        SharedPreferences settings = App.applicationContext.getSharedPreferences("bassAlertFlag" + userID, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("done", done);
        editor.commit();
    }

    /**
     * Returns false when nothing has been saved for the current user's file.
     */
    public static boolean loadBassAlertFlag() {
        String userID = "";
        if (App.user != null && App.user.getUserID() != null) {
            userID = "_" + App.user.getUserID();
        }
        SharedPreferences settings = App.applicationContext.getSharedPreferences("bassAlertFlag" + userID, 0);
        boolean displayTheAlert = false;
        if (settings.contains("done")) {
            displayTheAlert = settings.getBoolean("done", false);
        }
        return displayTheAlert;
    }


    /* --- FIRMWARE --- */

    public static void saveFirmwareDetails(String version, String description, int id, String modelNumber) {
        // One file per model number, such as "firmware_" plus the model. All three fields are
        // written in a single commit, so they are saved together.
        SharedPreferences settings = App.applicationContext.getSharedPreferences("firmware_" + modelNumber, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("firmware_version", version);
        editor.putString("description", description);
        editor.putInt("id", id);
        editor.commit();
    }

    /**
     * Returns the stored firmware description for the model, or "" when none has been saved.
     */
    public static String loadFirmwareDetails(String modelNumber) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("firmware_" + modelNumber, 0);
        String description;
        if (settings.contains("description")) {
            description = settings.getString("description", "");
        } else {
            description = "";
        }
        return description;
    }

    /**
     * Returns "" when no firmware version is stored for that model.
     */
    public static String loadFirmwareVersion(String modelNumber) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("firmware_" + modelNumber, 0);
        String version;
        if (settings.contains("firmware_version")) {
            version = settings.getString("firmware_version", "");
        } else {
            version = "";
        }
        return version;
    }

    /**
     * Returns 0 when no firmware ID is stored for that model.
     */
    public static int loadFirmwareId(String modelNumber) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("firmware_" + modelNumber, 0);
        int id;
        if (settings.contains("id")) {
            id = settings.getInt("id", 0);
        } else {
            id = 0;
        }
        return id;
    }

    public static void saveUpgradeActivityLogFlag(boolean activityLogFlag) {

        SharedPreferences settings = App.applicationContext.getSharedPreferences("UpgradeActivityLog", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("activityLogFlag", activityLogFlag);
        editor.commit();
    }

    public static boolean loadUpgradeActivityLogFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("UpgradeActivityLog", 0);
        boolean activityLogFlag;
        if (settings.contains("activityLogFlag")) {
            activityLogFlag = settings.getBoolean("activityLogFlag", false);
        } else {
            activityLogFlag = false;
        }
        return activityLogFlag;
    }

    /**
     * Only reads the flag from the "fabric" file; it is false when the key is absent.
     */
    public static boolean loadFabricReportParameters() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("fabric", 0);
        boolean fabricReportParametersSaved;
        if (settings.contains("fabricReportParametersSaved")) {
            fabricReportParametersSaved = settings.getBoolean("fabricReportParametersSaved", false);
        } else {
            fabricReportParametersSaved = false;
        }
        return fabricReportParametersSaved;
    }

    /**
     * Read-modify-write counter: a stored 4 becomes 5. The new count is also sent to OneSignal as
     * the "manualTuner.count" tag in string form, before the local commit.
     */
    public static void updateManualTunerCount() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerCount", 0);
        SharedPreferences.Editor editor = settings.edit();
        int oldValue;
        oldValue = settings.getInt("count", 0);
        oldValue++;
        editor.putInt("count", oldValue);

        OneSignal.getUser().addTag("manualTuner.count", oldValue + "");

        editor.commit();
    }

    public static int loadManualTunerCount() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerCount", 0);
        int count;
        if (settings.contains("count")) {
            count = settings.getInt("count", 0);
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * Uses the same "manualTunerCount" file as the manual tuner counter but a separate key.
     * Returns the value after incrementing, so the first call returns 1.
     */
    public static int updateManualTunerStringTunedCount() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerCount", 0);
        SharedPreferences.Editor editor = settings.edit();
        int oldValue;
        oldValue = settings.getInt("stringTunedCount", 0);
        oldValue++;
        editor.putInt("stringTunedCount", oldValue);
        editor.commit();
        return oldValue;
    }

    public static int loadManualTunerStringTunedCount() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerCount", 0);
        int stringTunedCount;
        if (settings.contains("stringTunedCount")) {
            stringTunedCount = settings.getInt("stringTunedCount", 0);
        } else {
            stringTunedCount = 0;
        }
        return stringTunedCount;
    }


    /**
     * Writes the key that loadManualTunerFeedbackPopupFlag reads from the "manualTunerPopup" file.
     */
    public static void saveFeedbackPopupFlag(boolean flag) {
        System.out.println("==> saveFeedbackPopupFlag ");
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerPopup", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("flag", flag);
        editor.commit();
    }

    public static boolean loadManualTunerFeedbackPopupFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerPopup", 0);
        boolean popupFlag;
        if (settings.contains("flag")) {
            popupFlag = settings.getBoolean("flag", false);
        } else {
            popupFlag = false;
        }
        return popupFlag;
    }

    public static void saveManualTunerBeep(boolean beep) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerBeep", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("beep", beep);
        editor.commit();
    }

    /**
     * Beep is on by default: true is returned until false has been saved.
     */
    public static boolean loadManualTunerBeep() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerBeep", 0);
        boolean beep;
        if (settings.contains("beep")) {
            beep = settings.getBoolean("beep", true);
        } else {
            beep = true;
        }
        return beep;
    }

    public static void saveManualTunerAutoSwitch(boolean autoSwitch) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerAutoSwitch", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("auto", autoSwitch);
        editor.commit();
    }

    /**
     * Auto-switch also defaults to true when it has never been saved.
     */
    public static boolean loadManualTunerAutoSwitch() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerAutoSwitch", 0);
        boolean autoSwitch;
        if (settings.contains("auto")) {
            autoSwitch = settings.getBoolean("auto", true);
        } else {
            autoSwitch = true;
        }
        return autoSwitch;
    }


    /**
     * Set to true by the scan manager when it connects a device named "Roadie". It is a separate
     * file and key from saveRoadie1Flag, so the two flags are independent.
     */
    public static void saveHaveRoadie1Flag(boolean haveRoadie1) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("haveRoadie1", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("roadie1", haveRoadie1);
        editor.commit();
    }

    public static boolean loadHaveRoadie1Flag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("haveRoadie1", 0);
        boolean haveRoadie1;
        if (settings.contains("roadie1")) {
            haveRoadie1 = settings.getBoolean("roadie1", false);
        } else {
            haveRoadie1 = false;
        }
        return haveRoadie1;
    }

    public static void saveRoadieButtonAnimationFlag(boolean roadieButtonAnimation) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("roadieButtonAnimation", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("roadieButtonAnimation", roadieButtonAnimation);
        editor.commit();
    }

    public static boolean loadRoadieButtonAnimationFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("roadieButtonAnimation", 0);
        boolean flag;
        if (settings.contains("roadieButtonAnimation")) {
            flag = settings.getBoolean("roadieButtonAnimation", false);
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Independent of saveHaveRoadie1Flag: it is kept in the "roadie1Flag" file rather than
     * "haveRoadie1".
     */
    public static void saveRoadie1Flag(boolean roadie1Flag) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("roadie1Flag", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("roadie1Flag", roadie1Flag);
        editor.commit();
    }

    public static boolean loadRoadie1Flag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("roadie1Flag", 0);
        boolean roadie1Flag;
        if (settings.contains("roadie1Flag")) {
            roadie1Flag = settings.getBoolean("roadie1Flag", false);
        } else {
            roadie1Flag = false;
        }
        return roadie1Flag;
    }

    /**
     * Stored under the key "done" in its own file. Reusing that key is harmless because each flag
     * lives in a differently named file.
     */
    public static void saveManualTunerTuningsMigrationFlag(boolean done) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerTuningsMigration", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("done", done);
        editor.commit();
    }

    /**
     * Each distinct tuning name gets its own preferences file, "negativeCapo_" plus the name,
     * holding one boolean.
     */
    public static void saveNegativeCapoFlag(boolean negativeCapo, String tuningName) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("negativeCapo_" + tuningName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("negativeCapo", negativeCapo);
        editor.commit();
    }


    /**
     * Returns false until the migration has been marked done.
     */
    public static boolean loadManualTunerTuningsMigrationFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("manualTunerTuningsMigration", 0);
        boolean conversionTuningsCompleted;
        if (settings.contains("done")) {
            conversionTuningsCompleted = settings.getBoolean("done", false);
        } else {
            conversionTuningsCompleted = false;
        }
        return conversionTuningsCompleted;
    }

    public static void saveCardsVerticalImageMigrationFlag(boolean done) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("cardsVerticalImageFlag", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("done", done);
        editor.commit();
    }

    /**
     * Returns false until saveCardsVerticalImageMigrationFlag(true) has been called.
     */
    public static boolean loadCardsVerticalImageMigrationFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("cardsVerticalImageFlag", 0);
        boolean done;
        if (settings.contains("done")) {
            done = settings.getBoolean("done", false);
        } else {
            done = false;
        }
        return done;
    }

    /**
     * Must be given the same tuningName used when saving; an unsaved name returns false.
     */
    public static boolean loadNegativeCapoFlag(String tuningName) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("negativeCapo_" + tuningName, 0);

        boolean conversionTuningsCompleted;
        if (settings.contains("negativeCapo")) {
            conversionTuningsCompleted = settings.getBoolean("negativeCapo", false);
        } else {
            conversionTuningsCompleted = false;
        }
        return conversionTuningsCompleted;
    }

    public static void saveLastConnectedRoadieID(String roadieID) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("lastConnectedRoadie", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("roadieID", roadieID);
        editor.commit();
    }

    /**
     * Returns "" when no Roadie ID has been saved.
     */
    public static String loadLastConnectedRoadieID() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("lastConnectedRoadie", 0);

        String lastConnectedRoadieID;
        if (settings.contains("roadieID")) {
            lastConnectedRoadieID = settings.getString("roadieID", "");
        } else {
            lastConnectedRoadieID = "";
        }
        return lastConnectedRoadieID;
    }

    public static void saveDontShowRoadieDisconnectedAlertFlag(boolean dontShow) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("doNotShowRoadieDisconnectedAlert", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("value", dontShow);
        editor.commit();
    }

    /**
     * Returns false until the user has chosen not to see the alert.
     */
    public static boolean loadDontShowRoadieDisconnectedAlertFlag() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("doNotShowRoadieDisconnectedAlert", 0);

        boolean doNotShowRoadieDisconnectedAlert;
        if (settings.contains("value")) {
            doNotShowRoadieDisconnectedAlert = settings.getBoolean("value", false);
        } else {
            doNotShowRoadieDisconnectedAlert = false;
        }
        return doNotShowRoadieDisconnectedAlert;
    }

    /**
     * Each call adds one to the stored count, starting from 0 when the key is absent.
     */
    public static void updateAppOpenCounter() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("appOpenCounter", 0);
        SharedPreferences.Editor editor = settings.edit();
        int oldValue;
        oldValue = settings.getInt("value", 0);
        oldValue++;
        editor.putInt("value", oldValue);
        editor.commit();
    }

    /**
     * Returns 0 before the first call to updateAppOpenCounter.
     */
    public static int loadAppOpenCounter() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("appOpenCounter", 0);

        int value;
        if (settings.contains("value")) {
            value = settings.getInt("value", 0);
        } else {
            value = 0;
        }
        return value;
    }

}
