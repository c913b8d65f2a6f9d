package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.utilities;
import java.util.ArrayList;

public class DatabaseRepository {

    /**
     * Escapes the text form of any value and wraps it in single quotes, so O'Brien becomes
     * 'O''Brien'. Because String.valueOf turns null into the text null, a null ID is compared with
     * the literal string 'null', never with SQL NULL.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The row is scoped to the current user. With no user, or an empty user ID, only instruments
     * with a null or empty userID can match.
     */
    public void updateInstrumentTuningID(Instrument instrument, String newTuningID) {
        ContentValues values = new ContentValues();
        values.put("tuningID", newTuningID);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        if (App.user != null && !App.user.getUserID().equals("")) {
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrument.getInstrumentID()) + " AND userID = " + quote(App.user.getUserID()) + " ");
        } else {
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrument.getInstrumentID()) + " AND (userID is null OR userID = '')");
        }

        // An instrument whose order is -1 changes tuning without an activity log entry, and no
        // entry is written without a user either.
        if (instrument.getOrder() != -1) {
            if (App.user != null) {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 9, instrument.getInstrumentID(), newTuningID, App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);
            }
        }
    }

    /**
     * A log entry is written only for changes that come from the mobile source and for any
     * parameter other than 4. The roadie ID is attached only while a roadie is set.
     */
    public void updateRoadieParameters(int paramID, String value, String roadieID, String sourceID) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Parameters", values, "paramID = " + paramID + " AND roadieID = " + quote(roadieID) + " ");

        if (sourceID.equals(DatabaseHelper.MOBILE_SOURCE_ID)) {
            if (paramID != 4) {
                if (App.roadie != null) {
                    ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 13, "" + paramID, "", App.user, DateManager.getGMTStringCurrentDateTime(), App.roadie.getRoadieID());
                    createActivityLog(log);
                } else {
                    ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 13, "" + paramID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                    createActivityLog(log);
                }
            }
        }
    }

    public void updateRoadieName(String name, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Roadies", values, "roadieID =  " + quote(roadieID) + " AND roadieID = " + quote(roadieID) + " ");
    }

    public void updateTuningName(String tuningID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + quote(tuningID) + " ");
    }

    public void updateTuningUserID(String tuningID, String userID) {
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + quote(tuningID) + " ");
    }

    public void updateTuningNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("alteration", note.getAlteration());
        values.put("cents", note.getCents());
        values.put("indexVal", note.getIndex());
        values.put("number", note.getNumber());
        values.put("octave", note.getOctave());
        values.put("tuningID", note.getTuning().getTuningID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // A note is identified by its tuning plus its number, so number must not differ from the
        // stored row's.
        DatabaseDriver.getInstance().update("Notes", values, "tuningID = " + quote(note.getTuning().getTuningID()) + " AND number = " + note.getNumber() + " ");
    }

    public void updateRoadieFirmware(String firmwareVersion) {
        ContentValues values = new ContentValues();
        values.put("firmwareVersion", firmwareVersion);
        if (App.roadie != null) {
            // The % sits inside the quoted pattern, so any roadieID that starts with the current
            // one matches. When no roadie is set, nothing is written.
            DatabaseDriver.getInstance().update("Roadies", values, "roadieID like " + quote(App.roadie.getRoadieID() + "%"));
        }
    }

    public void refundProduct(String productID) {
        ContentValues values = new ContentValues();
        values.put("isActive", 0);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("unlockedProduct", values, "productID = " + quote(productID));
    }

    public void insertOrUpdateUnlockedProduct(UnlockedProduct product) {
        // Existence is decided by productID, while the update below matches rows by biOrderID.
        if (DatabaseDriver.getInstance().getRowsCount("unlockedProduct", " WHERE productID = " + quote(product.getProductId())) > 0) {
            String query = "SELECT productID FROM unlockedProduct WHERE productID = " + quote(product.getProductId());
            Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                // We don't change userID
                values.put("biOrderID", product.getBiOrderId());
                values.put("isActive", 1);
                values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                DatabaseDriver.getInstance().update("unlockedProduct", values, "biOrderID = " + quote(product.getBiOrderId()));

            }
            cursor.close();
        } else {
            ContentValues values = new ContentValues();
            values.put("productID", product.getProductId());
            values.put("biOrderID", product.getBiOrderId());
            values.put("googleOrderID", product.getGoogleOrderId());
            values.put("appleOrderID", product.getAppleOrderId());
            values.put("userID", product.getUserId());
            values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
            DatabaseDriver.getInstance().insert("unlockedProduct", values);
        }
    }

    public void updateUnlockedProductUserId(String userID) {
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Gives every product without an owner to this user. Products that already have a userID
        // keep it.
        DatabaseDriver.getInstance().update("unlockedProduct", values, "userID is null OR userID = '' ");
    }

    /**
     * expression is placed into the where clause as written, so the caller must quote any values
     * in it. This returns the driver's update result.
     */
    public int updateIsActive(int isActive, String table, String expression) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        return DatabaseDriver.getInstance().update(table, values, expression);
    }

    /**
     * When inverted is set, no activity log is written. Otherwise a deactivation logs task 5 and
     * anything else logs task 1.
     */
    public int updateInstrumentIsActive(int isActive, String instrumentID, boolean inverted) {
        ContentValues flag;
        flag = new ContentValues();
        flag.put("isActive", isActive);
        flag.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        if (!inverted) {
            if (isActive == 0) {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 5, instrumentID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);


            } else {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 1, instrumentID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);
            }
        }
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // The instrument's strings get the same flag first. The value returned comes from the
        // Instruments update alone.
        DatabaseDriver.getInstance().update("Strings", values, "instrumentID = " + quote(instrumentID) + " ");

        return DatabaseDriver.getInstance().update("Instruments", flag, "instrumentID = " + quote(instrumentID) + " ");
    }

    public void updateUser(User user) {
        if (user == null) return;
        ContentValues values = new ContentValues();
        if (user.getEmail() != null)
            values.put("email", user.getEmail());
        if (user.getFacebookId() != null)
            values.put("facebookId", user.getFacebookId());

        if (user.getFirstName() != null)
            values.put("firstName", user.getFirstName());
        if (user.getLastName() != null)
            values.put("lastName", user.getLastName());
        // isLoggedIn is always written. Every other field is written only when non-null, so null
        // keeps the stored value.
        values.put("isLoggedIn", user.isLoggedIn());
        DatabaseDriver.getInstance().update("Users", values, "userID = " + quote(user.getUserID()) + " ");
    }

    public int updateRoadieConnectionFlag(boolean isConnected, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("isConnected", isConnected);
        // Only a connect with a known roadie ID is limited to matching roadieIDs. A disconnect, or
        // a null ID, passes an empty where clause.
        if (roadieID != null && isConnected) {
            return DatabaseDriver.getInstance().update("Roadies", values, "roadieID like " + quote(roadieID + "%") + " ");
        } else {
            return DatabaseDriver.getInstance().update("Roadies", values, "");
        }
    }

    public void logoutForAllUsers() {
        ContentValues values = new ContentValues();
        values.put("isLoggedIn", false);
        DatabaseDriver.getInstance().update("Users", values, "");
    }

    public void executeQuery(String query) {
        DatabaseDriver.getInstance().execSQL(query);
    }

    public void updateInstrumentOrder(String instrumentID, int order) {
        ContentValues values = new ContentValues();
        values.put("orderVal", order);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrumentID) + " ");
    }

    /**
     * Moves every instrument on this tuning to the standard tuning with the same family and note
     * count. The 50 ms pause per instrument blocks the calling thread, so 10 instruments take at
     * least half a second. An interrupt is printed and the loop continues.
     */
    public void updateInstrumentsTuningToStandard(String tuningID) {
        ArrayList<Instrument> list = getInstrumentsListForTuning(tuningID);
        Tuning tuning = getTuning(tuningID);
        Tuning standardTuning = getStandardTuning(tuning.getFamily().getFamilyID(), tuning.getNotesCount());
        for (int i = 0; i < list.size(); i++) {
            updateInstrumentTuningID(list.get(i), standardTuning.getTuningID());
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A log entry is written only on deactivation. The tuning's notes get the same flag before the
     * tuning itself, and the count returned is from Tunings only.
     */
    public int updateTuningIsActive(int isActive, String tuningID) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        if (isActive == 0) {
            ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 6, tuningID, "", App.user, DateManager.getGMTStringCurrentDateTime());
            createActivityLog(log);
        }

        ContentValues notes = new ContentValues();
        notes.put("isActive", isActive);
        notes.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Notes", notes, "tuningID = " + quote(tuningID) + " ");
        return DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + quote(tuningID) + " ");
    }

    public void updateBassIsActive() {
        ContentValues values = new ContentValues();
        values.put("isActive", true);
        // Only rows that are currently inactive are switched on, so running this again changes
        // nothing.
        DatabaseDriver.getInstance().update("Tunings", values, "familyID = '8' AND isActive = 0 ");
        DatabaseDriver.getInstance().update("InstrumentType", values, "typeID = '1' AND isActive = 0 ");
        DatabaseDriver.getInstance().update("InstrTypeFamily", values, "familyID = '8' AND isActive = 0 ");
    }

    public ArrayList<ActivityLog> updateSourceIdAndParams(String oldSourceID, boolean checkTask) {
        ArrayList<ActivityLog> logList = new ArrayList<>();
        // Rebind the remaining activity-log history when one local identifier is replaced by another.
        String query = "SELECT * FROM ActivityLog WHERE sourceID = " + quote(oldSourceID) + "  ";
        // Unless checkTask is set, tasks 10, 15 and 16 keep their old sourceID.
        if (!checkTask)
            query += " AND taskID != 10 AND taskID != 15 AND taskID != 16 ";
        Cursor c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            do {
                ActivityLog log = new ActivityLog();
                log.setSourceID(c.getString(0));
                log.setDestination(c.getString(1));
                log.setTaskID(c.getInt(2));
                log.setParam1(c.getString(3));
                log.setParam2(c.getString(4));
                String userID = c.getString(5);
                // The log's user is resolved from the stored userID, and it is null when no Users
                // row matches.
                log.setUser(getUser(" WHERE userID = " + quote(userID) + " "));
                log.setLogDate(c.getString(6));
                ContentValues updateValues = new ContentValues();
                updateValues.put("sourceID", App.uuid);
                updateValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

                // param1 holds an integer flash instrument ID that is mapped to a local ID. If it
                // does not parse or has no mapping, the row is skipped and keeps the old sourceID.
                // In a do-while, continue still runs moveToNext, so the cursor advances.
                if (log.getTaskID() == 1 || log.getTaskID() == 5 || log.getTaskID() == 11 || log.getTaskID() == 12) {
                    String instrumentID = "";
                    try {
                        instrumentID = getInstrumentIDConversionInstrumentID(Integer.parseInt(log.getParam1()), oldSourceID);
                    } catch (Exception e) {
                        continue;
                    }
                    if (log.getTaskID() == 12) {
                        Log.d("$$$$ updateSourceId", " CHANGE_A4_TASK_ID");
                        // param2 is stored as an offset from 400, so a stored 40 is written back
                        // as 440.
                        Log.d("$$$$ CHANGE_A4_TASK_ID", "" + (400 + Integer.parseInt(log.getParam2())));
                        updateValues.put("param2", 400 + Integer.parseInt(log.getParam2()));
                    }

                    if (instrumentID.equals("")) continue;
                    updateValues.put("param1", instrumentID);

                } else if (log.getTaskID() == 9) {
                    if (!utilities.isInteger(log.getParam1())) continue;
                    String instrumentID = getInstrumentIDConversionInstrumentID(Integer.parseInt(log.getParam1()), oldSourceID);
                    String tuningID = getTuningIDConversionTuningID(Integer.parseInt(log.getParam2()), oldSourceID);
                    if (instrumentID.equals("") || tuningID.equals("")) continue;
                    updateValues.put("param1", instrumentID);
                    updateValues.put("param2", tuningID);


                } else if (log.getTaskID() == 13) {
                    // A non-empty destination is copied into destinationID together with the new
                    // sourceID.
                    if (log.getDestination() != null && !log.getDestination().equals(""))
                        updateValues.put("destinationID", log.getDestination());
                }
                ContentValues removeFromSync = new ContentValues();
                removeFromSync.put("sourceID", App.uuid);
                removeFromSync.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                try {
                    // A log row is identified by sourceID, taskID, activityDate and userID. The
                    // matching Synced row is moved to the new source with the same key, so both
                    // tables stay keyed alike. A failure, such as a log whose user was not found,
                    // is logged and the loop carries on.
                    DatabaseDriver.getInstance().update("ActivityLog", updateValues, "sourceID = " + quote(log.getSourceID()) + " AND taskID = " + log.getTaskID() + " AND activityDate = " + quote(log.getLogDate()) + " AND userID = " + quote(log.getUser().getUserID()) + " ");
                    DatabaseDriver.getInstance().update("Synced", removeFromSync, "sourceID = " + quote(log.getSourceID()) + " AND taskID = " + log.getTaskID() + " AND activityDate = " + quote(log.getLogDate()) + " AND userID = " + quote(log.getUser().getUserID()) + " ");
                } catch (Exception e) {
                    Log.d("UpdateSourceIdAndParam ", "" + e.toString());
                }

            } while (c.moveToNext());

        }
        c.close();

        return logList;
    }

    /**
     * Returns true only when the driver reports more than zero deleted rows.
     */
    public boolean deleteFromTable(String table, String expression) {
        return DatabaseDriver.getInstance().delete(table, expression) > 0;
    }

    /**
     * Expects list text such as "[3, 7]". Stripping the brackets leaves "3, 7", which goes
     * unquoted into IN (...).
     */
    public void deleteCard(String cardIDs) {
        cardIDs = cardIDs.replace("[", "");
        cardIDs = cardIDs.replace("]", "");
        DatabaseDriver.getInstance().delete("Cards", "cardID in ( " + cardIDs + ")");
    }

    public void deleteRoadieShopRecords() {
        DatabaseDriver.getInstance().delete("unlockedProduct", "");
    }

    public void deleteFromInstrumentIdConversion(int flashInstrumentId, String roadieId) {
        DatabaseDriver.getInstance().delete("InstrumentIDConversion", "flashInstrumentID = " + flashInstrumentId + " AND roadieID = " + quote(roadieId) + " ");
    }

    /**
     * For every badge group except 3, only the highest badgeID per group is returned, while group
     * 3 returns each unnotified badge. Badge 1 is never returned.
     */
    public ArrayList<Badge> getNotNotifiedBadges(String userId) {
        ArrayList<Badge> list = new ArrayList<>();
        String query = "SELECT MAX(t2.badgeID) badgeID,t2.groupVal FROM UserAccomplishementTable t1 INNER JOIN Badges t2 ON t1.badgeID = t2.badgeID WHERE t1.userID = " + quote(userId) + " AND t1.userNotified = 0 GROUP BY t2.groupVal HAVING t2.groupVal != 3  UNION ALL  SELECT t2.badgeID,t2.groupVal FROM UserAccomplishementTable t1 INNER JOIN Badges t2 ON t1.badgeID = t2.badgeID WHERE t1.userID = " + quote(userId) + " AND t2.groupVal = 3 AND t1.userNotified = 0 ";
        Cursor c = DatabaseDriver.getInstance().rawQuery(query);
        if (c != null && c.moveToFirst()) {
            try {
                do {
                    Badge badge = new Badge();
                    badge.setBadgeId(c.getInt(0));
                    badge.setGroupVal(c.getInt(1));
                    if (badge.getBadgeId() != 1) list.add(badge);

                } while (c.moveToNext());
            } finally {
                c.close();
            }
        }

        // Runs after the read, even when nothing was found. It marks every unnotified row of the
        // user, including ones left out of the result, so each badge is reported at most once.
        ContentValues values = new ContentValues();
        values.put("userNotified", true);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("UserAccomplishementTable", values, "userID = " + quote(userId) + " AND userNotified = 0 ");
        return list;
    }

    public void updateUserNotifiedFlag(int badgeId, String userId) {
        ContentValues values = new ContentValues();
        values.put("userNotified", true);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // A badgeId of -1 marks all of the user's badges, whatever their current flag.
        if (badgeId == -1) {
            DatabaseDriver.getInstance().update("UserAccomplishementTable", values, "userID = " + quote(userId) + " ");
        } else {
            DatabaseDriver.getInstance().update("UserAccomplishementTable", values, "userID = " + quote(userId) + " AND badgeID = " + badgeId);
        }

    }

    /**
     * Picks the first roadie that has a conversion row with a flashTuningID of three characters or
     * fewer. It then pairs that roadie's conversion rows whose tuningID is three characters or
     * fewer with the owning user's non-builtin tunings. Both lists are in changedDate order and
     * are paired one to one. With 5 such rows and 3 tunings, only the first 3 rows are replaced.
     */
    public void fixTuningIdConversionTable() {
        String roadieId = "";
        String query = "SELECT roadieID FROM TuningIDConversion WHERE LENGTH(flashTuningID) <= 3;";
        Cursor c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            roadieId = c.getString(0);
        }
        c.close();
        if (roadieId.equals("")) return;
        String userId = "";
        query = "SELECT userID FROM RoadieUser WHERE roadieID = " + quote(roadieId) + " ";
        c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            userId = c.getString(0);
        }
        c.close();
        if (userId.equals("")) return;
        //Get all tuningIDs from user
        query = "SELECT tuningID FROM Tunings WHERE userID = " + quote(userId) + " AND builtin  = 0 order by changedDate";
        c = DatabaseDriver.getInstance().rawQuery(query);
        ArrayList<String> tuningIDs = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                tuningIDs.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        if (tuningIDs.size() == 0) return;

        query = "SELECT flashTuningID, tuningID, isActive FROM TuningIDConversion WHERE roadieID = " + quote(roadieId) + " AND LENGTH(tuningID) <= 3 order by changedDate";
        boolean isActive;
        c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            int index = 0;
            do {
                String flashTuningId = c.getString(0);
                String oldTuningId = c.getString(1);
                isActive = c.getInt(2) > 0;
                // A row with an empty flash or tuning ID is left as it is and does not use up a
                // tuning from the list.
                if (!flashTuningId.equals("") && !oldTuningId.equals("")) {
                    //Mark it as inactive
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isActive", 0);
                    contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                    DatabaseDriver.getInstance().update("TuningIDConversion", contentValues, "flashTuningID = " + quote(flashTuningId) + " AND tuningID = " + quote(oldTuningId) + " AND roadieID = " + quote(roadieId) + " ");
                    //Add new Conversion
                    contentValues = new ContentValues();
                    contentValues.put("tuningID", tuningIDs.get(index));
                    contentValues.put("flashTuningID", flashTuningId);
                    contentValues.put("roadieID", roadieId);
                    // The replacement row keeps the active flag of the row it supersedes, while
                    // the superseded row is always set to inactive.
                    contentValues.put("isActive", isActive);
                    contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                    DatabaseDriver.getInstance().insert("TuningIDConversion", contentValues);
                    index++;
                }
            } while (c.moveToNext() && index < tuningIDs.size());
        }
        c.close();

    }

}
