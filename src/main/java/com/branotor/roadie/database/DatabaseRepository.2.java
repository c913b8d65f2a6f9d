package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamilyIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentTypeIDConversion;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.Synced;
import com.branotor.roadie.roadie2.classes.TuningIDConversion;
import com.branotor.roadie.roadie2.classes.TuningLog;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieAnomalyLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieCalibrationLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieStartupLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieTuningLog;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;

/**
 * Insert, update and read helpers over the DatabaseDriver singleton. Each hand-built WHERE clause
 * quotes its values through sqlLiteral.
 */
public class DatabaseRepository {

    /**
     * Every value placed into a hand-built WHERE clause goes through here. It is turned into text
     * and wrapped as an SQL string literal with inner quotes doubled, so O'Brien becomes
     * 'O''Brien'. A null argument becomes the text 'null', not SQL NULL, so it only matches a
     * stored string "null".
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // method to create TuningIDConversion
    public void createTuningIDConversion(TuningIDConversion tuningIDConversion) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("flashTuningID", tuningIDConversion.getFlashTuningID());
        values.put("tuningID", tuningIDConversion.getTuningID());
        values.put("roadieID", tuningIDConversion.getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Each conversion row is inserted as active and stamped with the current GMT time.
        values.put("isActive", 1);
        DatabaseDriver.getInstance().insert("TuningIDConversion", values);
    }

    // method to create InstrTypeIDConversion
    public void createInstrumentTypeIDConversion(InstrumentTypeIDConversion instrTypeIDConversion) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("flashTypeID", instrTypeIDConversion.getFlashTypeID());
        values.put("instrumentTypeID", instrTypeIDConversion.getInstrumentTypeID());
        values.put("roadieID", instrTypeIDConversion.getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("isActive", 1);
        DatabaseDriver.getInstance().insert("InstrumentTypeIDConversion", values);
    }

    // method to create InstrTypeFamilyIDConversion
    public void createInstrumentTypeFamilyIDConversion(InstrumentTypeFamilyIDConversion instrTypeFamilyIDConversion) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("flashFamilyID", instrTypeFamilyIDConversion.getFlashFamilyID());
        values.put("instrumentTypeFamilyID", instrTypeFamilyIDConversion.getInstrumentTypeFamilyID());
        values.put("roadieID", instrTypeFamilyIDConversion.getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("isActive", 1);
        DatabaseDriver.getInstance().insert("InstrumentTypeFamilyIDConversion", values);
    }

    // methods for TuningLog
    public void createTuningLog(TuningLog log) {
        ContentValues values = new ContentValues();
        values.put("logDate", log.getLogDate());
        values.put("stringID", log.getString());
        values.put("paramID", log.getParamID());
        values.put("value", log.getValue());
        // getRoadie() must not be null, since the log row is keyed to a device.
        values.put("roadieID", log.getRoadie().getRoadieID());

        DatabaseDriver.getInstance().insert("TuningLog", values);
    }

    // methods for Synced
    public void createSynced(Synced sync) {
        ContentValues values = new ContentValues();

        // Insert Row
        values.put("activityDate", sync.getActivityDate());
        values.put("sourceID", sync.getSourceID());
        values.put("taskID", sync.getTaskID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("userID", sync.getUser().getUserID());
        if (sync.getRoadie() != null) {
            values.put("roadieID", sync.getRoadie().getRoadieID());
        }
        // Every row written here, inserted or updated, is marked synced and active.
        values.put("synced", true);
        values.put("isActive", true);

        String updateQuery =  "userID" + " = " + sqlLiteral(sync.getUser().getUserID())
                + " AND "
                + "taskID" + " = " + sqlLiteral(sync.getTaskID())
                + " "
                + " AND "
                + "activityDate" + " = " + sqlLiteral(sync.getActivityDate())
                + " AND "
                + "roadieID" + " = " + sqlLiteral(sync.getRoadie().getRoadieID())
                + " ";

        String selectCount = " WHERE " + updateQuery;

        // The count takes the clause with its WHERE keyword and the update takes it without, so
        // the same conditions are built once and prefixed here.
        int count = getRowsCount("synced", selectCount);

        // This acts as an upsert keyed on user, task, activity date and device. A repeat call
        // rewrites the matched rows instead of adding duplicates.
        if (count == 0) {
            // Insert Row
            DatabaseDriver.getInstance().insert("Synced", values);
        } else {
            DatabaseDriver.getInstance().update("Synced", values, updateQuery);
        }
    }

    // methods for Paramater
    public void createParam(Parameter param) {
        ContentValues values = new ContentValues();

        values.put("paramID", param.getParamID());
        values.put("description", param.getDescription());
        values.put("type", param.getType());
        values.put("roadieID", param.getRoadie().getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("value", param.getValue());
        // Any failure from the insert is swallowed, so the caller is never told whether the
        // parameter row was stored.
        try {
            DatabaseDriver.getInstance().insert("Parameters", values);
        } catch (Exception e) {
            // insert failures are ignored
        }
    }

    // method to create roadie
    public boolean createRoadie(Roadie roadie, User user) {
        // The lookup returns an empty Roadie with a null ID when no row exists, so the null test
        // below decides between linking a known device and inserting a new one.
        Roadie existingRoadie = getRoadieWithoutIsActive(roadie.getRoadieID());
        int roadieCount = 0;
        int roadieUserCount = 0;
        if (existingRoadie.getRoadieID() != null) {
            // Reactivates the device row only when it is currently inactive. Rows that are already
            // active are left untouched, with changedDate unchanged.
            roadieCount = getRowsCount("Roadies", " WHERE " + "roadieID" + " = " + sqlLiteral(roadie.getRoadieID()) + " AND " + "isActive" + " = 0");
            if (roadieCount > 0) {
                updateRoadieIsActive(1, existingRoadie.getRoadieID());
            }
            roadieUserCount = getRowsCount("RoadieUser", " WHERE " + "roadieID" + " = " + sqlLiteral(roadie.getRoadieID()) + " AND "
                                                                + "userID" + " = " + sqlLiteral(user.getUserID()) );
            if (roadieUserCount <= 0) {
                RoadieUser roadieUser = new RoadieUser(user, existingRoadie);
                createRoadieUser(roadieUser);
                return true;
            } else {
                // This updates the RoadieUser row of App.user, not of the user passed in.
                updateRoadieAndRoadieUserIsActive(1, existingRoadie.getRoadieID());
            }
        } else {
            // Insert Row
            ContentValues values = new ContentValues();
            values.put("roadieID", roadie.getRoadieID());
            // The name is stored trimmed, so getName() must not be null here.
            values.put("name", roadie.getName().trim());
            values.put("modelNumber", roadie.getModel());
            values.put("firstUse", roadie.getFirstUse());
            values.put("isConnected", roadie.isConnected());
            values.put("firmwareVersion", roadie.getFirmwareVersion());
            values.put("changedDate", DateManager.getGMTStringCurrentDateTime());

            DatabaseDriver.getInstance().insert("Roadies", values);

            RoadieUser roadieUser = new RoadieUser(user, roadie);
            createRoadieUser(roadieUser);
            return true;
        }

        return false;
    }

    // method to create referral program info
    public void createReferralInfo(ReferralInfo referralInfo) {
        //no need to keep multiple records of same data
        String deleteQuery = "";
        // The table is emptied first so it keeps a single referral record. After that the count is
        // normally 0 and the insert branch runs.
        DatabaseDriver.getInstance().delete("ReferralInfo", deleteQuery);

        ContentValues values = new ContentValues();
        values.put("url", referralInfo.getUrl());
        values.put("referralCreditValue", referralInfo.getReferralCreditValue());
        values.put("discountValue", referralInfo.getDiscountValue());
        values.put("maximumAllowedReferrals", referralInfo.getMaximumAllowedReferrals());
        values.put("userCredit", referralInfo.getUserCredit());
        values.put("currentReferralCount", referralInfo.getCurrentReferralCount());

        // This overload takes a complete COUNT query rather than a table and clause.
        int count = getRowsCount("SELECT COUNT(*) FROM ReferralInfo");
        if (count == 0) {
            DatabaseDriver.getInstance().insert("ReferralInfo", values);
        } else {
            String updateQuery = "";
            DatabaseDriver.getInstance().update("ReferralInfo", values, updateQuery);
        }
    }

    // get method for Roadie without isActive check
    public Roadie getRoadieWithoutIsActive(String roadieID) {
        Roadie roadie = new Roadie();

        // Select Query
        String selectQuery = "SELECT * FROM " + "Roadies" + " WHERE " + "roadieID" + " = " + sqlLiteral(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        // Columns are read by position and only the first match is used. Firmware is at index 3
        // and firstUse at 4, which differs from the insert order above, so a schema change shifts
        // these indexes.
        if (cursor.moveToFirst()) {
            roadie.setRoadieID(cursor.getString(0));
            roadie.setName(cursor.getString(1));
            roadie.setModel(cursor.getString(2));
            roadie.setFirstUse(cursor.getString(4));
            roadie.setFirmwareVersion(cursor.getString(3));
        }
        cursor.close();
        return roadie;
    }

    // update Roadies isActive
    public int updateRoadieIsActive(int isActive, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        return DatabaseDriver.getInstance().update("Roadies", values, "roadieID" + " = " + sqlLiteral(roadieID) + " ");
    }
    // update Roadie and RoadieUser isActive
    public int updateRoadieAndRoadieUserIsActive(int isActive, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Roadies", values, "roadieID" + " = " + sqlLiteral(roadieID) + " ");
        return DatabaseDriver.getInstance().update("RoadieUser", values, "roadieID" + " = " + sqlLiteral(roadieID) + " AND "
                + "userID" + " = " + sqlLiteral(App.user.getUserID()) + " ");
    }

    // method to create roadieUser
    public void createRoadieUser(RoadieUser roadieUser) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("roadieID", roadieUser.getRoadie().getRoadieID());
        values.put("userID", roadieUser.getUser().getUserID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().insert("RoadieUser", values);
    }

    /**
     * The statement must hold exactly one ? placeholder, which is bound as a blob at index 1. A
     * null array is bound as a zero-length blob, so the column gets an empty blob rather than
     * NULL.
     */
    public void compileStatementAndExecute(byte[] data, String tableColum) {
        SQLiteDatabase sqLiteDatabase = DatabaseDriver.getInstance().getWritableDatabase();
        SQLiteStatement sqLiteStatement;
        sqLiteStatement = sqLiteDatabase.compileStatement(tableColum);

        if (data == null)
            sqLiteStatement.bindBlob(1, new byte[0]);
        else
            sqLiteStatement.bindBlob(1, data);
        sqLiteStatement.execute();
    }

    // this method inserts a taskID with its processing order.
    public void createTaskProcessingOrder(int taskID, int order) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("taskID", taskID);
        // The order is stored under orderVal.
        values.put("orderVal", order);
        DatabaseDriver.getInstance().insert("taskProcessingOrder", values);
    }

    public void createRoadieAnomalyLog(RoadieAnomalyLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("roadieID", log.getRoadieID());
        values.put("date", log.getDate());
        values.put("instrumentID", log.getInstrumentID());
        values.put("stringNumber", log.getStringNumber());
        values.put("anomalyType", log.getAnomalyType());

        DatabaseDriver.getInstance().insert("RoadieAnomalyLog", values);
    }

    public void createRoadieCalibrationLog(RoadieCalibrationLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("roadieID", log.getRoadieID());
        values.put("date", log.getDate());
        values.put("instrumentID", log.getInstrumentID());
        values.put("stringNumber", log.getStringNumber());
        values.put("calibrationMU", log.getCalibrationMU());

        DatabaseDriver.getInstance().insert("RoadieCalibrationLog", values);
    }

    public void createRoadieStartupLog(RoadieStartupLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("roadieID", log.getRoadieID());
        values.put("date", log.getDate());
        values.put("voltage", log.getVoltage());
        values.put("memory", log.getMemory());

        DatabaseDriver.getInstance().insert("RoadieStartupLog", values);
    }

    public void createRoadieTuningLog(RoadieTuningLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        values.put("roadieID", log.getRoadieID());
        values.put("date", log.getDate());
        values.put("instrumentID", log.getInstrumentID());
        values.put("stringNumber", log.getStringNumber());
        values.put("tuningTime", log.getTuningTime());
        values.put("tuningMu", log.getTuningMu());
        values.put("pluckCount", log.getPluckCount());
        values.put("maxCurrent", log.getMaxCurrent());

        DatabaseDriver.getInstance().insert("RoadieTuningLog", values);
    }

    public ArrayList<RoadieAnomalyLog> getRoadieAnomalyLogs(String roadieID) {
        ArrayList<RoadieAnomalyLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieAnomalyLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
        // Columns are read by position: roadieID, date, instrumentID, stringNumber, anomalyType.
        // No matching rows gives an empty list, never null.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RoadieAnomalyLog obj = new RoadieAnomalyLog();
                obj.setRoadieID(cursor.getString(0));
                obj.setDate(cursor.getString(1));
                obj.setInstrumentID(cursor.getString(2));
                obj.setStringNumber(cursor.getInt(3));
                obj.setAnomalyType(cursor.getInt(4));
                list.add(obj);
            } while (cursor.moveToNext());
        }

        return list;
    }

    public ArrayList<RoadieCalibrationLog> getRoadieCalibrationLogs(String roadieID) {
        ArrayList<RoadieCalibrationLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieCalibrationLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
        // Column order is roadieID, date, instrumentID, stringNumber, calibrationMU. No matching
        // rows gives an empty list.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RoadieCalibrationLog obj = new RoadieCalibrationLog();
                obj.setRoadieID(cursor.getString(0));
                obj.setDate(cursor.getString(1));
                obj.setInstrumentID(cursor.getString(2));
                obj.setStringNumber(cursor.getInt(3));
                obj.setCalibrationMU(cursor.getInt(4));
                list.add(obj);
            } while (cursor.moveToNext());
        }

        return list;
    }

    public ArrayList<RoadieStartupLog> getRoadieStartupLogs(String roadieID) {
        ArrayList<RoadieStartupLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieStartupLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
        // Column order is roadieID, date, voltage, memory. No matching rows gives an empty list.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RoadieStartupLog obj = new RoadieStartupLog();
                obj.setRoadieID(cursor.getString(0));
                obj.setDate(cursor.getString(1));
                obj.setVoltage(cursor.getInt(2));
                obj.setMemory(cursor.getInt(3));

                list.add(obj);
            } while (cursor.moveToNext());
        }

        return list;
    }

    public ArrayList<RoadieTuningLog> getRoadieTuningLogs(String roadieID) {
        ArrayList<RoadieTuningLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieTuningLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
        // Column order is roadieID, date, instrumentID, stringNumber, tuningTime, tuningMu,
        // pluckCount, maxCurrent. Reordering the table breaks this mapping.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RoadieTuningLog obj = new RoadieTuningLog();
                obj.setRoadieID(cursor.getString(0));
                obj.setDate(cursor.getString(1));
                obj.setInstrumentID(cursor.getString(2));
                obj.setStringNumber(cursor.getInt(3));
                obj.setTuningTime(cursor.getInt(4));
                obj.setTuningMu(cursor.getInt(5));
                obj.setPluckCount(cursor.getInt(6));
                obj.setMaxCurrent(cursor.getInt(7));

                list.add(obj);
            } while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * Empties all four device log tables, startup, tuning, calibration and anomaly, each with an
     * empty clause.
     */
    public void clearAllRoadieTuningLogs() {

        DatabaseDriver.getInstance().delete("RoadieStartupLog", "");
        DatabaseDriver.getInstance().delete("RoadieTuningLog", "");
        DatabaseDriver.getInstance().delete("RoadieCalibrationLog", "");
        DatabaseDriver.getInstance().delete("RoadieAnomalyLog", "");
    }

    public void updateUserIsLogged(User user, boolean isLoggedIn) {
        // Values to update Row
        ContentValues values = new ContentValues();
        // Email and Facebook fields are written only when a user with an email is given. Otherwise
        // only isLoggedIn changes.
        if (user != null && user.getEmail() != null) {
            values.put("email", user.getEmail());

            // Profile fields are copied only for a non-empty Facebook ID. In that case getMedia()
            // must not be null.
            if (user.getFacebookId() != null && ! user.getFacebookId().isEmpty()) {
                values.put("facebookId", user.getFacebookId());
                values.put("facebookName", user.getFacebookName());
                values.put("firstName", user.getFirstName());
                values.put("lastName", user.getLastName());
                values.put("photoUrl", user.getPhotoUrl());
                values.put("mediaID", user.getMedia().getMediaID());
            }
        }

        values.put("isLoggedIn", isLoggedIn);

        // Which row to update based on the ID

        if (user == null) {
            DatabaseDriver.getInstance().update("Users", values, "");
        } else {
            DatabaseDriver.getInstance().update("Users", values, "userID" + " = " + sqlLiteral(user.getUserID()) + " ");
        }

    }

    public void updateFacebookUserIsLogged(User user, boolean isLoggedIn) {
        // Values to update Row
        ContentValues values = new ContentValues();
        values.put("email", user.getEmail());
        values.put("facebookId", user.getFacebookId());
        values.put("facebookName", user.getFacebookName());
        values.put("firstName", user.getFirstName());
        values.put("lastName", user.getLastName());
        values.put("photoUrl", user.getPhotoUrl());
        // getMedia() must not be null here; every field is written unconditionally.
        values.put("mediaID", user.getMedia().getMediaID());
        values.put("userID", user.getUserID());
        values.put("isLoggedIn", isLoggedIn);

        // Which row to update based on the ID
        DatabaseDriver.getInstance().update("Users", values, "facebookId" + " = " + sqlLiteral(user.getFacebookId()) + " ");
    }

    public void updateInstrumentName(String instrumentID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        // Every rename is followed by an activity log entry for App.user, stamped with the same
        // GMT time source as changedDate.
        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 3, instrumentID, "", App.user,
                DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    public void updateInstrumentTypeName(String typeID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        DatabaseDriver.getInstance().update("InstrumentType", values, "typeID" + " = " + sqlLiteral(typeID) + " ");
    }

    public void updateInstrumentTypeId(Instrument instrument, String typeID) {
        ContentValues values = new ContentValues();
        values.put("typeID", typeID);
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrument.getInstrumentID()) + " ");
    }

    public void updateInstrumentTypeFamilyName(String familyID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("InstrTypeFamily", values, "familyID" + " = " + sqlLiteral(familyID) + " ");
    }

    public void updateInstrumentCapo(String instrumentID, int capo, boolean isSkipLog) {
        ContentValues values = new ContentValues();
        values.put("capo", capo);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        // The instrument row is updated either way; the flag only suppresses the activity log
        // entry.
        if (! isSkipLog) {
            // The capo is logged as text, so capo 2 is recorded as "2".
            ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 11, instrumentID, "" + String.valueOf(capo), App.user,
                    DateManager.getGMTStringCurrentDateTime());
            createActivityLog(activityLog);
        }
    }

    public void updateInstrumentA4(String instrumentID, double a4, boolean isSkipLog) {
        ContentValues values = new ContentValues();
        values.put("aHZ", a4);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        if (! isSkipLog) {
            // The pitch is logged as its double text form, so 440 is recorded as "440.0".
            ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 12, instrumentID, "" + String.valueOf(a4), App.user,
                    DateManager.getGMTStringCurrentDateTime());
            createActivityLog(activityLog);
        }
    }

    public Instrument updateInstrumentPicture(Instrument inst, byte[] picture) {
        ContentValues values = new ContentValues();
        String mediaID = inst.getMedia().getMediaID();

        values.put("mediaData", picture);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        // With no media yet, a Media row is created and the instrument row is pointed at it before
        // the picture is written. Without this the Media update below would match no row and the
        // picture would be lost.
        if (mediaID == null) {
            Media media = new Media();
            mediaID = createMedia(media);
            inst.setMedia(media);

            ContentValues values1 = new ContentValues();
            values1.put("mediaID", mediaID);
            DatabaseDriver.getInstance().update("Instruments", values1, "instrumentID" + " = " + sqlLiteral(inst.getInstrumentID()) + " ");
        }

        // Sets the picture on whichever Media object the instrument holds now, including the new
        // one, so the returned instrument matches the database.
        inst.getMedia().setMediaData(picture);

        // Runs on both paths. The mediaID is either the existing one or the one just created
        // above.
        DatabaseDriver.getInstance().update("Media", values, "mediaID" + " = " + sqlLiteral(mediaID) + " ");
        return inst;
    }

}
