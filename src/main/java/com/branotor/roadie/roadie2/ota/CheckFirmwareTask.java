package com.branotor.roadie.roadie2.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.UpdateFirmwareActivity;
import com.branotor.roadie.roadie2.interfaces.CheckRoadieFirmwareCompletion;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.managers.WebServicesManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the latest firmware of a Roadie model (api checkFirmwareV1:
 * {token, roadieID, modelNumber, firmwareVersion, platform, appVersion} -> {error, version,
 * description, id, url, isForced}; version "" when the model has none, url is the zip that
 * DownloadTask fetches). A version newer than the Roadie's sets Keys.new_firmware_update, saves
 * the firmware details and sends NEW_FIRMWARE_VERSION.
 *
 * From UpdateFirmwareActivity (updateFirmwareActivity set) a new version, or any version in DFU
 * mode, is handed to readyToOTA after START_DOWNLOADING_FILE; otherwise showWarningMessage tells
 * why there is nothing to install. The completion, when given, gets (false, "") after a check and
 * (false, message) when the server could not be asked.
 */
public class CheckFirmwareTask extends AsyncTask<String, Void, String> {

    private final String TAG = "CheckFirmwareTask";

    public UpdateFirmwareActivity updateFirmwareActivity;

    private Context context;
    private String roadieID;
    private String roadieModel;
    private boolean isDFUMode;
    private CheckRoadieFirmwareCompletion completion;

    private String firmwareVersion;
    private String url;
    private String body;

    public CheckFirmwareTask(String roadieID, String roadieModel, CheckRoadieFirmwareCompletion completion) {
        this.context = App.applicationContext;
        this.roadieID = roadieID;
        this.roadieModel = roadieModel;
        this.completion = completion;
    }

    public CheckFirmwareTask(Context context, String roadieID, String roadieModel, boolean isDFUMode) {
        this.context = context;
        this.roadieID = roadieID;
        this.roadieModel = roadieModel;
        this.isDFUMode = isDFUMode;
    }

    @Override
    protected void onPreExecute() {

        firmwareVersion = getRoadieFirmwareVersion();
        url = RetrofitClientInstance.getRetrofitInstance().baseUrl().resolve("checkFirmwareV1").toString();

        JSONObject root = new JSONObject();
        try {
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("roadieID", roadieID);
            root.put("modelNumber", roadieModel);
            root.put("firmwareVersion", firmwareVersion);
            root.put("platform", "android");
            root.put("appVersion", HelperMethods.getAppVersionNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body = root.toString();
    }

    @Override
    protected String doInBackground(String... params) {
        return WebServicesManager.sendPostRequest(url, body);
    }

    @Override
    protected void onPostExecute(String response) {

        String version;
        final String description;
        final int id;
        final String urlZip;
        final boolean isForced;

        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt("error") > 0) {
                checkFailed();
                return;
            }
            version = root.optString("version", "");
            description = root.optString("description", "");
            id = root.optInt("id", 0);
            urlZip = root.optString("url", "");
            isForced = root.optBoolean("isForced", false);
        } catch (Exception e) {
            LogsManager.print(TAG, "Check failed : " + e.toString());
            checkFailed();
            return;
        }

        boolean newVersion = !version.isEmpty() && !urlZip.isEmpty() && (isDFUMode || isNewerVersion(version, firmwareVersion));
        LogsManager.print(TAG, "Roadie firmware : " + firmwareVersion + ", latest : " + version + ", new : " + newVersion);

        if (newVersion) {
            Keys.new_firmware_update = true;
            Keys.new_firmware_version = version;
            SharedPreferencesManager.saveFirmwareDetails(version, description, id, roadieModel);
            App.applicationContext.sendBroadcast(new Intent(NotificationsManager.NEW_FIRMWARE_VERSION));
        } else {
            Keys.new_firmware_update = false;
            Keys.new_firmware_version = "";
        }

        if (updateFirmwareActivity != null) {
            if (newVersion) {
                updateFirmwareActivity.version = version;
                updateFirmwareActivity.description = description;
                updateFirmwareActivity.id = id;
                // The screen names its zip file after the id when this broadcast arrives, so it
                // goes ahead only after it
                App.applicationContext.sendOrderedBroadcast(new Intent(UpdateFirmwareActivity.START_DOWNLOADING_FILE), null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context receiverContext, Intent intent) {
                        updateFirmwareActivity.readyToOTA(urlZip, description, isForced);
                    }
                }, new Handler(Looper.getMainLooper()), 0, null, null);
            } else {
                updateFirmwareActivity.showWarningMessage(context.getResources().getString(R.string.r2_ota_last_version));
            }
        }

        if (completion != null) {
            completion.onFinish(false, "");
        }
    }

    private void checkFailed() {
        String message = context.getResources().getString(R.string.r2_make_sure_connected);
        if (updateFirmwareActivity != null) {
            updateFirmwareActivity.showWarningMessage(message);
        }
        if (completion != null) {
            completion.onFinish(false, message);
        }
    }

    /**
     * The firmware of the Roadie checked: App.roadie's when it is that Roadie, else the stored
     * one, "" when unknown.
     */
    private String getRoadieFirmwareVersion() {
        if (App.roadie != null && (roadieID == null || roadieID.equals(App.roadie.getRoadieID()))) {
            return App.roadie.getFirmwareVersion() == null ? "" : App.roadie.getFirmwareVersion();
        }
        if (roadieID != null) {
            return DatabaseHelper.getInstance().getRoadieFirmware(roadieID);
        }
        return "";
    }

    /**
     * Compares "d.d.d" versions part by part, so "1.10.0" is newer than "1.9.2". Any version is
     * newer than an unknown one.
     */
    private static boolean isNewerVersion(String version, String currentVersion) {
        if (currentVersion == null || currentVersion.trim().isEmpty()) {
            return true;
        }
        String[] newParts = version.trim().split("\\.");
        String[] currentParts = currentVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(newParts.length, currentParts.length); i++) {
            int newPart = i < newParts.length ? parseVersionPart(newParts[i]) : 0;
            int currentPart = i < currentParts.length ? parseVersionPart(currentParts[i]) : 0;
            if (newPart != currentPart) {
                return newPart > currentPart;
            }
        }
        return false;
    }

    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
