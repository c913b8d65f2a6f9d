package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;

/**
 * Builds raw SQL against the DatabaseDriver singleton, escaping each string argument through
 * sqlString. Single-row lookups mostly return an empty object, an empty string or a fixed default
 * when nothing matches.
 */
public class DatabaseRepository {

      public ArrayList<Note> getNotes(String tuningID) {
        ArrayList<Note> notes = new ArrayList<>();
        String query = "SELECT * FROM Notes WHERE tuningID" + " = " + sqlString(tuningID) + " ORDER BY number";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                // Column 0 is the tuningID. Resolving it costs one extra query per note.
                note.setTuning(getTuning(cursor.getString(0)));
                note.setNumber(cursor.getInt(1));
                note.setAlteration(cursor.getInt(2));
                note.setCents(cursor.getInt(3));
                note.setIndex(cursor.getInt(4));
                // Stored as an integer; any positive value counts as selected.
                note.setSelected(cursor.getInt(5) > 0 ? true : false);
                note.setOctave(cursor.getInt(6));
                notes.add(note);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notes;
    }

    public Instrument getInstrument(String where, int isActive) {
        Instrument instrument = new Instrument();
        String query = "SELECT * FROM Instruments WHERE instrumentID = " + sqlString(where) + " AND isActive = " + isActive;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        // With no active match, an Instrument with no fields set is returned, never null.
        if (cursor.moveToFirst()) {
            instrument.setInstrumentID(cursor.getString(0));
            instrument.setName(cursor.getString(1));
            instrument.setCapo(cursor.getInt(2));
            instrument.setMedia(getMedia(cursor.getString(3)));
            instrument.setOrder(cursor.getInt(4));
            instrument.setSensitivity(cursor.getInt(5));
            instrument.setModel(getModel(cursor.getString(6)));
            // Columns are read out of order: 8 is the instrument type and 7 the tuning.
            instrument.setInstrumentType(getInstrumentType(cursor.getString(8)));
            instrument.setUser(App.user);
            instrument.setTuning(getTuning(cursor.getString(7)));
            instrument.setA4(cursor.getDouble(9));
            instrument.setUser(getUser(" WHERE userID = " + sqlString(cursor.getString(10)) + " "));
        }
        cursor.close();
        return instrument;
    }

    /**
     * Counts only the instrument's active strings.
     */
    public int getInstrumentStringsCount(String instrumentID) {
        int rowsCount = 0;
         String query = "SELECT * FROM Strings WHERE instrumentID = " + sqlString(instrumentID) + " AND isActive = 1 ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        rowsCount = cursor != null ? cursor.getCount() : 0;
        cursor.close();
        return rowsCount;
    }
    
    public ArrayList<Integer> getTunings(String where, String familyID, boolean isExtendedData) {
        ArrayList<Integer> tunings = new ArrayList<>();
        // Rows of both the given user and the default user are included. The result holds distinct
        // note counts, not tunings.
        String query = "SELECT DISTINCT notesCount FROM Tunings WHERE userID" + " in (" + sqlString(where) + "," + sqlString(DataInitializeManager.defaultUser.getUserID()) + ") AND familyID = " + sqlString(familyID) + " AND isActive = 1 ";
        query += isExtendedData ? " AND extendedData = 1" : " AND extendedData = 0";
        query += " ORDER BY orderVal";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                tunings.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tunings;
    }

public ArrayList<InstrumentTypeFamily> getInstrumentFamily(String where,boolean tabSupported, boolean isExtendedData) {
        ArrayList<InstrumentTypeFamily> instrumentTypeFamilies = new ArrayList<>();
        String query = "SELECT * FROM InstrTypeFamily WHERE userID" + " in (" + sqlString(where) + "," + sqlString(DataInitializeManager.defaultUser.getUserID()) + ") AND isActive = 1 ";
        // familyID is compared as text, so the literal is quoted.
        if (tabSupported)
            query += " AND familyID != \"8\" ";
        query += isExtendedData ? " AND extendedData = 1" : " AND extendedData = 0";
        query += " ORDER BY familyID";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                InstrumentTypeFamily instrumentTypeFamily = new InstrumentTypeFamily();
                instrumentTypeFamily.setFamilyID(cursor.getString(0));
                instrumentTypeFamily.setName(cursor.getString(1));
                // Each family gets the requested user, not the row's own userID. This costs one
                // user query per row.
                instrumentTypeFamily.setUser(getUser(" WHERE userID = " + sqlString(where) + " "));
                instrumentTypeFamilies.add(instrumentTypeFamily);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return instrumentTypeFamilies;
    }

    public Roadie getRoadie(String where) {
        Roadie roadies = new Roadie();
        // This is a prefix match: any roadieID starting with the argument qualifies, and LIKE
        // treats % and _ in it as wildcards. Of the active matches, the latest changedDate wins.
        // With no match, an empty Roadie is returned.
        String query = "SELECT * FROM Roadies WHERE roadieID like " + sqlString(where + "%") + " " + "AND isActive = 1 AND changedDate = (SELECT MAX(changedDate) FROM  Roadies WHERE roadieID like " + sqlString(where + "%") + " AND isActive = 1 ) ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
                roadies.setRoadieID(cursor.getString(0));
                roadies.setName(cursor.getString(1));
                roadies.setModel(cursor.getString(2));
                roadies.setFirstUse(cursor.getString(4));
                roadies.setFirmwareVersion(cursor.getString(3));
        }
        cursor.close();
        return roadies;
    }
 public ArrayList<Integer> getRoadieParameters(int paramID, String roadieID) {
        ArrayList<Integer> roadieParamsList = new ArrayList<>();
        String query = "SELECT value FROM Parameters WHERE paramID = " +
                paramID + " AND roadieID = " + sqlString(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        String value = "";
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
            // A NULL or empty stored value is replaced with freshly initialised parameters, which
            // are written back before parsing.
            if (value == null || value.equals("")) {
                value = DataInitializeManager.initRoadieParameters();
                updateRoadieParameters(6, value, roadieID, DatabaseHelper.MOBILE_SOURCE_ID);
            }
        }
        cursor.close();
        value.replaceAll(" ", "");
        // The stored value must be a bracketed list of integers separated by comma and space. For
        // example, "[3, 0, 12]" loses its brackets and parses to 3, 0 and 12. Every entry must
        // parse as an int.
        String[] data = value.substring(1, value.length() - 1).split(", ");
        for (int i = 0; i < data.length; i++)
            roadieParamsList.add(Integer.parseInt(data[i]));
        return roadieParamsList;
    }

    public String getHardwareVersion(String roadieID) {
        String hardwareVersion = "";
        // Returns an empty string when the roadie has no such parameter row.
        String query = "SELECT value FROM Parameters WHERE paramID = 8 AND roadieID = " + sqlString(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            hardwareVersion = cursor.getString(0);
        }
        cursor.close();
        return hardwareVersion;
    }

    public int getLastOrder(String dataBaseName, String where) {
        int val = 0;
        // dataBaseName is a table name pasted into the SQL. The where argument must be empty or
        // begin with WHERE.
        String query = "SELECT  Max(orderVal) FROM " + dataBaseName + " " + where;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            val = cursor.getInt(0);
        }
        cursor.close();
        return val;
    }

    public Model getFirstModel(String brandID) {
        Model model = new Model();
        // Picks the model whose changedDate is the earliest among the brand's active models.
        String query = "SELECT  * FROM Models where brandID = " + sqlString(brandID) + " AND changedDate = (SELECT MIN(changedDate) FROM Models WHERE brandID = " + sqlString(brandID) + " AND isActive = 1 ) ;";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            model.setModelID(cursor.getString(0));
            model.setName(cursor.getString(1));
            model.setMake(cursor.getString(2));
            model.setBrand(getBrand(cursor.getString(3)));
        }
        cursor.close();
        return model;
    }

    public ArrayList<Roadie> getRoadiesAndRoadieBassForUser(String userID) {
        ArrayList<String> roadiesIDList = getRoadieIdFromRoadieUser(userID);
        ArrayList<Roadie> roadies = new ArrayList();
        // Without linked roadies, no query runs and an empty list is returned.
        if (roadiesIDList.size() > 0) {
            // Excludes model RD100, whereas getRoadie3ForUser keeps only RD300.
            String query = "SELECT * FROM Roadies WHERE roadieID " + "in (" + sqlInList(roadiesIDList) + ") " + " AND isActive = 1 " + " AND modelNumber != 'RD100' ";
            Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
            if (cursor.moveToFirst()) {
                do {
                    Roadie roadie = new Roadie();
                    roadie.setRoadieID(cursor.getString(0));
                    roadie.setName(cursor.getString(1).trim());
                    roadie.setModel(cursor.getString(2));
                    roadie.setFirstUse(cursor.getString(4));
                    roadie.setFirmwareVersion(cursor.getString(3));
                    roadie.setConnected(cursor.getInt(5) > 0 ? true : false);
                    roadies.add(roadie);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return roadies;
    }

    public ArrayList<Roadie> getRoadie3ForUser(String userID) {
        ArrayList<String> roadiesIDList = getRoadieIdFromRoadieUser(userID);
        ArrayList<Roadie> roadies = new ArrayList();
        if (roadiesIDList.size() > 0) {
            String query = "SELECT * FROM Roadies WHERE roadieID " + "in (" + sqlInList(roadiesIDList) + ") " + " AND isActive = 1 " + " AND modelNumber = 'RD300' ";
            Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
            if (cursor.moveToFirst()) {
                do {
                    Roadie roadie = new Roadie();
                    roadie.setRoadieID(cursor.getString(0));
                    roadie.setName(cursor.getString(1).trim());
                    roadie.setModel(cursor.getString(2));
                    roadie.setFirstUse(cursor.getString(4));
                    roadie.setFirmwareVersion(cursor.getString(3));
                    roadie.setConnected(cursor.getInt(5) > 0 ? true : false);
                    roadies.add(roadie);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return roadies;
    }

     public boolean isRoadie3Owner() {
        ArrayList<Roadie> roadies = getRoadies(App.user.getUserID());
        if (roadies != null && roadies.size() > 0) {
            for (int i = 0; i < roadies.size(); i++) {
                // Any one roadie of model RD300 is enough.
                if (roadies.get(i).getModel().equals("RD300"))
                    return true;
            }
        }
        return false;
    }

    public boolean isRoadieOwner() {
        if (DatabaseDriver.getInstance().getRowsCount("Roadies", "") > 0)
            return true;
        else
            return false;
    }

    public boolean isAllTuningsOwner() {
        String query = "Select p1.productID FROM unlockedProduct p1 INNER JOIN shopProductList p2 ON p1.productID = p2.productID AND p2.googleSKU = 'alltunings' AND p1.isActive = 1 ";
        return DatabaseDriver.getInstance().getRowsCount(query) > 0;
    }

    public boolean isCustomTuningOwner(String productID) {
        String query = "Select tuningID FROM UserCustomTuning WHERE suggestedCustomTuningID = " + sqlString(productID) + " AND isActive = 1";
        return DatabaseDriver.getInstance().getRowsCount(query) > 0;
    }

    public ArrayList<String> getRoadieIdFromRoadieUser(String userID) {
        ArrayList<String> roadiesID = new ArrayList();
        String query = "SELECT roadieID FROM RoadieUser WHERE userID = " + sqlString(userID) + " AND isActive = 1 ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                // Each ID is wrapped in double quotes here. sqlInList strips the first and last
                // character before escaping, so both sides must keep this wrapping in step.
                roadiesID.add("\"" + cursor.getString(0) + "\"");
            } while (cursor.moveToNext());
        }
        cursor.close();
        return roadiesID;
    }

    public String getRoadieModel(String roadieID) {
        String model = "";
        // Prefix match with no ordering, so with several matches the first row SQLite returns is
        // used.
        String query = "SELECT modelNumber FROM Roadies WHERE roadieID like " + sqlString(roadieID + "%") + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            model = cursor.getString(0);
        }
        cursor.close();
        return model;
    }

    public User getFacebookUser(String facebookID) {
        User user = new User();
        String where = " WHERE facebookId = " + sqlString(facebookID);
        user = getUser(where);
        return user;
    }

    public void reOrderTunings(ArrayList<Tuning> tunings) {
        for (int i = 0; i < tunings.size(); i++) {
            ContentValues values = new ContentValues();
            // Orders are 1-based list positions. Only rows whose stored order differs are written,
            // so an unchanged list issues no updates. For example, stored orders 2 and 1 on a
            // two-item list become 1 and 2.
            if (tunings.get(i).getOrder() != i + 1) {
                values.put("orderVal", i + 1);
                values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + sqlString(tunings.get(i).getTuningID()) + " AND userID = " + sqlString(tunings.get(i).getUser().getUserID()) + " ");
            }
        }
        // Only the first tuning's family and notes count go into the activity log, so the list
        // must not be empty.
        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 8, "" + tunings.get(0).getFamily().getFamilyID(),
                "" + tunings.get(0).getNotesCount(), App.user, DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    public void reOrderInstruments(ArrayList<Instrument> instruments) {
        int insNumber = instruments.size();
        for (int i = 0; i < instruments.size(); i++) {
            ContentValues values = new ContentValues();
            // Orders are descending: the first of three instruments gets 3 and the last gets 1.
            // Every row is written, changed or not.
            values.put("orderVal", insNumber);
            insNumber--;
            values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + sqlString(instruments.get(i).getInstrumentID()) + " AND userID = " + sqlString(instruments.get(i).getUser().getUserID()) + " ");
        }
        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 7, "", "", App.user, DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    public String getRoadieName(String roadieID) {
        String name = "";
        String query = "SELECT name FROM Roadies WHERE roadieID = " + sqlString(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }

    public String getRoadieFirmware(String roadieID) {
        String firmware = "1.0.0";
        // Same prefix match as getRoadie, but inactive rows count too. "1.0.0" is returned when
        // nothing matches.
        String query = "SELECT firmwareVersion FROM Roadies WHERE roadieID like " + sqlString(roadieID + "%") + " AND changedDate = (SELECT Max(changedDate) " + " FROM Roadies WHERE roadieID like " + sqlString(roadieID + "%") + " )";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            firmware = cursor.getString(0);
        }
        cursor.close();
        return firmware;
    }

    public int getInstrumentIDConversionFlashID(String instrumentID) {
        int flashID = -1;
        String where = "instrumentID = " + sqlString(instrumentID) + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + " ";
        // One instrument and roadie can have several mappings; the latest changedDate wins.
        // App.roadie must be set. The result is -1 when no mapping exists.
        String query = "SELECT flashInstrumentID FROM InstrumentIDConversion WHERE " + where +
                " AND changedDate = (SELECT MAX(changedDate) FROM InstrumentIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    flashID = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        return flashID;
    }
public boolean getInstrumentFlashIdCount(String instrumentID) {
        // Counts, per roadie, the rows sharing this instrument's flash ID. Returns false as soon
        // as any roadie holds that flash ID more than once, and true otherwise, including when
        // nothing matches.
        String query = "SELECT Count(flashInstrumentID)  FROM InstrumentIDConversion WHERE flashInstrumentID = (" +
                " SELECT flashInstrumentID FROM InstrumentIDConversion WHERE instrumentID = " + sqlString(instrumentID) + " AND isActive = 1 ) GROUP by roadieID";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    do {
                        if (cursor.getInt(0) > 1)
                            return false;
                    } while (cursor.moveToNext());
                } finally {
                    cursor.close();
                }
            }
        }
        return true;
    }

     public String getTuningIDConversionTuningID(int flashTuningID, String roadieID) {
        String tuningID = "";
        String where = "flashTuningID = " + flashTuningID + " AND roadieID = " + sqlString(roadieID) + " ";
        String query = "SELECT tuningID FROM TuningIDConversion WHERE " + where + " AND changedDate = (SELECT MAX(changedDate) FROM TuningIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    tuningID = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        // Without a mapping, the flash ID is returned as text, so 14 gives "14".
        if (tuningID.equals(""))
            tuningID = flashTuningID + "";
        return tuningID;
    }

    public int getTuningIDConversionFlashID(String tuningID) {
        int flashTuningID = -1;
        String where = "tuningID = " + sqlString(tuningID) + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + " ";
        String query = "SELECT flashTuningID FROM TuningIDConversion WHERE " + where +
                " AND changedDate = (SELECT MAX(changedDate) FROM TuningIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    flashTuningID = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        // Without a mapping, a numeric tuningID serves as its own flash ID, so "14" gives 14. A
        // non-numeric one leaves -1.
        if (flashTuningID == -1) {
            try {
                flashTuningID = Integer.parseInt(tuningID);
            } catch (Exception e) {
            }
        }
        return flashTuningID;
    }

    public int getInstrumentTypeIDConversionFlashID(String instrumentTypeID) {
        int flashTypeID = -1;
        String where = "instrumentTypeID = " + sqlString(instrumentTypeID) + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + " ";
        String query = "SELECT flashTypeID FROM InstrumentTypeIDConversion WHERE " + where +
                " AND changedDate = (SELECT MAX(changedDate) FROM InstrumentTypeIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    flashTypeID = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        // Same numeric fallback as for tunings; the result stays -1 if the ID is not an integer.
        if (flashTypeID == -1) {
            try {
                flashTypeID = Integer.parseInt(instrumentTypeID);
            } catch (Exception e) {
            }
        }
        return flashTypeID;
    }

    public String getInstrumentTypeIDConversionTypeID(int flashTypeID) {
        String instrumentTypeID = "";
        String where = "flashTypeID = " + flashTypeID + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + " ";
        String query = "SELECT instrumentTypeID FROM InstrumentTypeIDConversion WHERE " + where + " AND changedDate = (SELECT MAX(changedDate) FROM InstrumentTypeIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    instrumentTypeID = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        // If the mapped column holds NULL, equals throws and the exception is swallowed, so the
        // method returns null.
        try {
            if (instrumentTypeID.equals(""))
                instrumentTypeID = flashTypeID + "";
        } catch (Exception e) {
        }
        return instrumentTypeID;
    }

    public int getInstrumentTypeFamilyIDConversionFlashID(String instrumentTypeFamilyID) {
        int flashFamilyID = -1;
        String where = "instrumentTypeFamilyID = " + sqlString(instrumentTypeFamilyID) + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + "  ";
        String query = "SELECT flashFamilyID FROM InstrumentTypeFamilyIDConversion WHERE " + where +
                " AND changedDate = (SELECT MAX(changedDate) FROM InstrumentTypeFamilyIDConversion WHERE " + where + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    flashFamilyID = cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
        // Same numeric fallback; the result stays -1 if the ID is not an integer.
        if (flashFamilyID == -1) {
            try {
                flashFamilyID = Integer.parseInt(instrumentTypeFamilyID);
            } catch (Exception e) {
            }
        }
        return flashFamilyID;
    }

    /**
     * DatabaseUtils wraps the value in single quotes and doubles any embedded quote. Because of
     * String.valueOf, a null argument becomes the text 'null', not SQL NULL, so it matches nothing
     * rather than failing.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Takes IDs in the double-quoted form from getRoadieIdFromRoadieUser and turns them into
     * single-quoted SQL literals. For example, "a1" and "b2", quotes included, become 'a1', 'b2'.
     * An empty list yields an empty string.
     */
    private static String sqlInList(ArrayList<String> quotedIDs) {
        StringBuilder list = new StringBuilder();
        for (String quotedID : quotedIDs) {
            if (list.length() > 0)
                list.append(", ");
            list.append(sqlString(quotedID.substring(1, quotedID.length() - 1)));
        }
        return list.toString();
    }
}
