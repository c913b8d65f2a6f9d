package com.branotor.roadie.roadie2.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseDriver;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.managers.LogsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.retrofit.RetrofitClientInstance;
import com.branotor.roadie.roadie2.retrofit.completions.GetDataFromTablesCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.GetResponseCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.InitSyncCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.SyncCompletion;
import com.branotor.roadie.roadie2.retrofit.completions.SyncMediaCompletion;
import com.branotor.roadie.roadie2.retrofit.managers.RetrofitAPICallsManager;
import com.branotor.roadie.roadie2.retrofit.services.SyncWithServerService;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the user's data with the server and stores the rows only the server writes. Every body is
 * plain JSON; a row is an object of column names to values, as DatabaseHelper.getTableData gives
 * it (BLOB columns as Base64 text).
 *
 * initiate-syncV1: {token, reason, deviceID, platform, appVersion, lastSyncDate, tables: [names
 * the app can send]} -> {error, tables: [names the server wants]}.
 * syncV1: {token, reason, deviceID, lastSyncDate, tables: {name: [rows]}} -> {error, syncDate,
 * tables: {name: [rows]}}, the server-written tables (SERVER_TABLES); lastSyncDate is the
 * syncDate of the user's last sync ("" for none), so the server may send only what changed since.
 * initiate-sync-mediaV1: {token, media: [{mediaID, isActive, changedDate}]} -> {error, upload:
 * [mediaIDs the server wants]}; each of them then goes alone to sync-mediaV1 as
 * {token, mediaID, mediaData, isActive, changedDate}.
 * Then displayFeedback reads whether the user's feedback prompts are still wanted.
 * cardsV3 -> {error, tables: {Cards: [rows]}, deletedCards: [cardIDs]}.
 * A received row replaces the stored row with the same key; isActive 0 hides it. "error" 0 is
 * success, INVALID_TOKEN_ERROR a token the server does not know, any other value a failure.
 *
 * The end of every sync is the SYNC_WITH_SERVER_FINISHED broadcast, with syncWithServerStatus
 * set; no internet also sends SYNC_WITH_SERVER_NO_INTERNET and an unknown token
 * SYNC_WITH_SERVER_INVALID_TOKEN, both before it.
 */
public class SyncWithServerManager {

    private static final String TAG = "SyncWithServerManager";

    // Broadcast Actions
    public static final String SYNC_WITH_SERVER_FINISHED = "SYNC_WITH_SERVER_FINISHED";
    public static final String SYNC_WITH_SERVER_NO_INTERNET = "SYNC_WITH_SERVER_NO_INTERNET";
    public static final String SYNC_WITH_SERVER_INVALID_TOKEN = "SYNC_WITH_SERVER_INVALID_TOKEN";

    // Status of the last sync
    public static final int SYNC_WITH_SERVER_DONE = 0;
    public static final int SYNC_WITH_SERVER_ERROR = 1;
    public static final int SYNC_WITH_NO_INTERNET_ERROR = 2;

    public static int syncWithServerStatus = SYNC_WITH_SERVER_DONE;

    // "error" values of the server's replies
    private static final int RESPONSE_ERROR = 1;
    private static final int INVALID_TOKEN_ERROR = 2;

    /**
     * The tables the app sends, each as getTableData reads it for the user.
     */
    private static final List<String> CLIENT_TABLES = Arrays.asList("Users", "Roadies", "RoadieUser", "Parameters",
            "InstrTypeFamily", "InstrumentType", "FamilyStringCount", "Brands", "Models", "Tunings", "Notes",
            "Instruments", "Strings", "Media", "ActivityLog", "Synced", "TuningLog",
            "InstrumentTypeFamilyIDConversion", "InstrumentTypeIDConversion", "InstrumentIDConversion",
            "StringIDConversion", "TuningIDConversion", "UserAccomplishementTable", "unlockedProduct", "ReferralInfo");

    /**
     * The tables the server writes. Tunings and Notes carry the downloaded custom tunings.
     * Purchases (unlockedProduct) are never taken from the server.
     */
    private static final List<String> SERVER_TABLES = Arrays.asList("Cards", "Badges", "UserAccomplishementTable",
            "UserCustomTuning", "Tunings", "Notes", "shopProductList", "shopPricing", "shopProductParameters",
            "userCredit");

    private static String syncReason = "";
    private static int lastResponseError = 0;

    //***********************************************************************************************
    /**
     * Starts a sync. reason tells the server what asked for it (e.g. "10" shop, "13" sign-in).
     */
    public static void startSync(String reason) {

        LogsManager.print(TAG, "startSync : " + reason);
        syncReason = reason;

        // The tables are read for the logged user
        if (App.user == null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
        }
        if (App.user == null) {
            finishSync(SYNC_WITH_SERVER_ERROR);
            return;
        }

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("reason", reason);
            jsonData.put("tables", new JSONArray(CLIENT_TABLES));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAPICallsManager.getInstance().initSync(jsonData.toString(), new InitSyncCompletion() {
            @Override
            public void onFinish(int errorCode, ArrayList<String> tables) {
                if (errorCode != RetrofitAPICallsManager.SUCCESS) {
                    finishSync(getSyncStatus(errorCode));
                } else if (tables == null) {
                    finishWithResponseError();
                } else {
                    sync(tables);
                }
            }
        });
    }

    private static void sync(ArrayList<String> tables) {

        RetrofitAPICallsManager.getInstance().sync(tables, new SyncCompletion() {
            @Override
            public void onFinish(int errorEnum, String data) {
                if (errorEnum != RetrofitAPICallsManager.SUCCESS) {
                    finishSync(getSyncStatus(errorEnum));
                    return;
                }

                try {
                    JSONObject response = new JSONObject(data);
                    lastResponseError = response.getInt("error");
                    if (lastResponseError > 0) {
                        finishWithResponseError();
                        return;
                    }
                    parsingResponse(data);
                    saveLastSyncDate(response.optString("syncDate", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    lastResponseError = RESPONSE_ERROR;
                    finishWithResponseError();
                    return;
                }

                // The data sync is done; the media upload that follows does not change its result
                RetrofitAPICallsManager.getInstance().syncMedia(new SyncMediaCompletion() {
                    @Override
                    public void onFinish(int errorEnum) {
                        RetrofitAPICallsManager.getInstance().displayFeedback(new GetResponseCompletion() {
                            @Override
                            public void onFinish(int status, String response) {
                                finishSync(SYNC_WITH_SERVER_DONE);
                            }
                        });
                    }
                });
            }
        });
    }

    //***********************************************************************************************
    public static String getInitSyncBody(String jsonData) {

        JSONObject root;
        try {
            root = new JSONObject(jsonData);
        } catch (JSONException e) {
            root = new JSONObject();
        }

        try {
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("deviceID", App.uuid);
            root.put("platform", "android");
            root.put("appVersion", HelperMethods.getAppVersionNumber());
            root.put("lastSyncDate", loadLastSyncDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Returns the names of the tables the server wants, or null when the server answered with an
     * error or an unreadable body.
     */
    public static ArrayList<String> parsingInitSyncResponse(String response) {

        try {
            JSONObject root = new JSONObject(response);
            lastResponseError = root.getInt("error");
            if (lastResponseError > 0) {
                return null;
            }

            ArrayList<String> tables = new ArrayList<>();
            JSONArray tablesArray = root.getJSONArray("tables");
            for (int i = 0; i < tablesArray.length(); i++) {
                tables.add(tablesArray.getString(i));
            }
            return tables;

        } catch (Exception e) {
            e.printStackTrace();
            lastResponseError = RESPONSE_ERROR;
            return null;
        }
    }

    /**
     * Sends the rows of the asked tables that the app sends; other names are skipped.
     */
    public static void getSyncBody(ArrayList<String> tables, GetDataFromTablesCompletion completion) {

        String output = "";

        try {
            JSONObject tablesObject = new JSONObject();
            for (int i = 0; i < tables.size(); i++) {
                if (CLIENT_TABLES.contains(tables.get(i))) {
                    tablesObject.put(tables.get(i), DatabaseHelper.getInstance().getTableData(tables.get(i)));
                }
            }

            JSONObject root = new JSONObject();
            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("reason", syncReason);
            root.put("deviceID", App.uuid);
            root.put("lastSyncDate", loadLastSyncDate());
            root.put("tables", tablesObject);

            output = root.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // No request is sent for an empty body, so the sync ends here
            finishSync(SYNC_WITH_SERVER_ERROR);
        }

        completion.onFinish(output);
    }

    //***********************************************************************************************
    public static String getInitMediaSyncBody() {

        JSONObject root = new JSONObject();

        try {
            // mediaData is left out: only the media the server asks for are uploaded
            JSONArray mediaArray = new JSONArray();
            JSONArray mediaRows = DatabaseHelper.getInstance().getTableData("Media");
            for (int i = 0; i < mediaRows.length(); i++) {
                JSONObject row = mediaRows.getJSONObject(i);
                row.remove("mediaData");
                mediaArray.put(row);
            }

            root.put("token", SharedPreferencesManager.loadUserLoginToken());
            root.put("media", mediaArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    /**
     * Uploads, one request each, the media the server asked for. The uploads' replies are not
     * waited for.
     */
    public static void parsingInitMediaSyncResponseAndUploadMedia(String response) {

        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt("error") > 0) {
                return;
            }

            JSONArray upload = root.getJSONArray("upload");
            SyncWithServerService service = RetrofitClientInstance.getRetrofitInstance().create(SyncWithServerService.class);

            for (int i = 0; i < upload.length(); i++) {
                Media media = DatabaseHelper.getInstance().getMedia(upload.getString(i));
                if (media.getMediaID() == null) {
                    continue;
                }

                JSONObject body = media.toJSONObject();
                body.put("token", SharedPreferencesManager.loadUserLoginToken());

                service.syncMedia(body.toString()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogsManager.print(TAG, "sync-mediaV1 : " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogsManager.print(TAG, "sync-mediaV1 failed : " + t.toString());
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***********************************************************************************************
    /**
     * Stores the server-written tables of a syncV1 or cardsV3 reply in one transaction and deletes
     * the cards named in "deletedCards". Tables other than SERVER_TABLES and unknown columns are
     * skipped.
     */
    public static void parsingResponse(String response) throws JSONException {

        JSONObject root = new JSONObject(response);
        JSONObject tables = root.optJSONObject("tables");

        SQLiteDatabase db = DatabaseDriver.getInstance().getWritableDB();
        db.beginTransaction();
        try {
            if (tables != null) {
                for (int i = 0; i < SERVER_TABLES.size(); i++) {
                    JSONArray rows = tables.optJSONArray(SERVER_TABLES.get(i));
                    if (rows != null) {
                        storeRows(db, SERVER_TABLES.get(i), rows);
                    }
                }
            }

            JSONArray deletedCards = root.optJSONArray("deletedCards");
            if (deletedCards != null && deletedCards.length() > 0) {
                ArrayList<Integer> cardIDs = new ArrayList<>();
                for (int i = 0; i < deletedCards.length(); i++) {
                    cardIDs.add(deletedCards.getInt(i));
                }
                DatabaseHelper.getInstance().deleteCard(cardIDs.toString());
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void storeRows(SQLiteDatabase db, String table, JSONArray rows) throws JSONException {

        // column name -> declared type
        HashMap<String, String> columns = new HashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            columns.put(cursor.getString(1), cursor.getString(2));
        }
        cursor.close();

        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();

            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!columns.containsKey(key)) {
                    continue;
                }

                Object value = row.get(key);
                if (row.isNull(key)) {
                    values.putNull(key);
                } else if ("BLOB".equalsIgnoreCase(columns.get(key))) {
                    byte[] data = null;
                    try {
                        data = Base64.decode(value.toString(), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (data == null || data.length == 0) {
                        values.putNull(key);
                    } else {
                        values.put(key, data);
                    }
                } else if (value instanceof Boolean) {
                    values.put(key, ((Boolean) value) ? 1 : 0);
                } else {
                    values.put(key, value.toString());
                }
            }

            if (values.size() > 0) {
                db.replace(table, null, values);
            }
        }
    }

    //***********************************************************************************************
    private static int getSyncStatus(int requestStatus) {
        if (requestStatus == RetrofitAPICallsManager.NO_INTERNET) {
            return SYNC_WITH_NO_INTERNET_ERROR;
        }
        return SYNC_WITH_SERVER_ERROR;
    }

    private static void finishWithResponseError() {
        if (lastResponseError == INVALID_TOKEN_ERROR) {
            sendBroadcast(SYNC_WITH_SERVER_INVALID_TOKEN);
        }
        finishSync(SYNC_WITH_SERVER_ERROR);
    }

    private static void finishSync(int status) {

        LogsManager.print(TAG, "finishSync : " + status);
        syncWithServerStatus = status;

        if (status == SYNC_WITH_NO_INTERNET_ERROR) {
            sendBroadcast(SYNC_WITH_SERVER_NO_INTERNET);
        }
        sendBroadcast(SYNC_WITH_SERVER_FINISHED);
    }

    private static void sendBroadcast(String action) {
        App.applicationContext.sendBroadcast(new Intent(action));
    }

    // The server's syncDate of the user's last sync, kept per user
    private static String loadLastSyncDate() {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("syncWithServer", Context.MODE_PRIVATE);
        return settings.getString("lastSyncDate_" + App.user.getUserID(), "");
    }

    private static void saveLastSyncDate(String syncDate) {
        SharedPreferences settings = App.applicationContext.getSharedPreferences("syncWithServer", Context.MODE_PRIVATE);
        settings.edit().putString("lastSyncDate_" + App.user.getUserID(), syncDate).commit();
    }
}
