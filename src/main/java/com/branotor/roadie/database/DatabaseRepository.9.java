package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.branotor.roadie.roadie2.classes.AppLog;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;
import java.util.UUID;

public class DatabaseRepository {
    
    /**
     * Rebuilds Models twice. The first copy has no primary key and leaves builtin at its default.
     * IDs are then rewritten in Models and Instruments, and the second copy restores modelID as
     * the PRIMARY KEY.
     */
    public void createNewModelTable() {
        //===== criating Model_TEMP table
        String sql = " CREATE TABLE IF NOT EXISTS Models_TEMP ( " +
                "modelID VARCHAR(100) , " +
                "name VARCHAR(100) , " +
                "make VARCHAR(100) , " +
                "brandID VARCHAR(100) , " +
                "builtin BOOLEAN default (0) , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "FOREIGN KEY(brandID) REFERENCES Brands (brandID) );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the Models_TEMP
        String dataCopy = "INSERT INTO Models_TEMP (" +
                "modelID ," +
                "name ," +
                "make ," +
                "brandID ," +
                "isActive ," +
                "changedDate) " +
                " SELECT modelID ,name ,make ,brandID ,isActive ,changedDate FROM Models;";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS Models;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE Models_TEMP RENAME TO Models;";
        DatabaseDriver.getInstance().execSQL(rename);
        //===== Updating User Build In data with new ID's & flag builtin = 1
        Cursor cursor = DatabaseDriver.getInstance().rawQuery("SELECT modelID FROM Models ");
        String oldId;
        String newId;
        ContentValues cvModels;
        ContentValues cvInstruments;
        if(cursor.moveToFirst()) {
            do {
                newId = UUID.randomUUID().toString();
                cvInstruments = new ContentValues();
                oldId = cursor.getString(0);
                cvModels = new ContentValues();
                // modelID must parse as an integer here; a non-numeric value makes parseInt throw
                // and stops the migration after Models has already been rebuilt. IDs below 100
                // keep their value and get builtin = 1. Example: "7" stays "7", while "250"
                // becomes a random UUID with builtin = 0.
                if (Integer.parseInt(oldId) >= 100) {
                    cvModels.put("builtin",0);
                    cvModels.put("modelID", newId);
                } else {
                    cvModels.put("builtin",1);
                    cvModels.put("modelID", oldId);
                    newId = oldId;
                }
                // Instruments receives the same newId written to Models, so both updates must
                // share this value. For a kept ID it equals oldId and the Instruments update
                // changes nothing.
                cvInstruments.put("modelID", newId);
                DatabaseDriver.getInstance().update("Models", cvModels, "modelID = \"" + oldId + "\" ");
                DatabaseDriver.getInstance().update("Instruments", cvInstruments, "modelID = \"" + oldId + "\" ");
            } while (cursor.moveToNext());
        }
        cursor.close();
        //===== criating Models_TEMP table
        String sql1 = " CREATE TABLE IF NOT EXISTS Models_TEMP ( " +
                "modelID VARCHAR(100) PRIMARY KEY, " +
                "name VARCHAR(100) , " +
                "make VARCHAR(100) , " +
                "brandID VARCHAR(100) , " +
                "builtin BOOLEAN default (0) , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "FOREIGN KEY(brandID) REFERENCES Brands (brandID) );";
        DatabaseDriver.getInstance().execSQL(sql1);

        //===== Copying data to the Models_TEMP
        String dataCopy2 = "INSERT INTO Models_TEMP SELECT * FROM Models;";
        DatabaseDriver.getInstance().execSQL(dataCopy2);

        //====== Dropping the original table
        String redeclareTable2 = "DROP TABLE IF EXISTS Models;";
        DatabaseDriver.getInstance().execSQL(redeclareTable2);

        //===== renaming the temporal table
        String rename2 = "ALTER TABLE Models_TEMP RENAME TO Models;";
        DatabaseDriver.getInstance().execSQL(rename2);
    }

    /**
     * Same two-pass rebuild as Models, applied to Brands. The second pass restores brandID as the
     * PRIMARY KEY after the IDs are rewritten.
     */
    public void createNewBrandTable() {
        //===== criating Brands_TEMP table
        String sql = " CREATE TABLE IF NOT EXISTS Brands_TEMP ( " +
                "brandID VARCHAR(100) , " +
                "name VARCHAR(100) , " +
                "logo BLOB , " +
                "instruments BOOLEAN , " +
                "strings BOOLEAN , " +
                "userID VARCHAR(100) , " +
                "builtin BOOLEAN default (0) , " +
                "isActive NUMERIC default (1) , " +
                "changedDate DATETIME , " +
                "FOREIGN KEY(userID) REFERENCES Users (userID)  );";
        DatabaseDriver.getInstance().execSQL(sql);

        //===== Copying data to the Brands_TEMP
        String dataCopy = "INSERT INTO Brands_TEMP (" +
                "brandID ," +
                "name ," +
                "logo ," +
                "instruments ," +
                "strings ," +
                "userID ," +
                "isActive ," +
                "changedDate) " +
                " SELECT brandID ,name ,logo ,instruments ,strings ,userID ,isActive ,changedDate FROM Brands;";
        DatabaseDriver.getInstance().execSQL(dataCopy);

        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS Brands;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);

        //===== renaming the temporal table
        String rename = "ALTER TABLE Brands_TEMP RENAME TO Brands;";
        DatabaseDriver.getInstance().execSQL(rename);

        //===== Updating User Build In brands with new ID's & flag builtin = 1
        Cursor cursor = DatabaseDriver.getInstance().rawQuery("SELECT brandID FROM Brands ");
        String oldId;
        String newId;
        ContentValues cvBrands;
        ContentValues cvModels;
        if(cursor.moveToFirst()) {
            do {
                newId = UUID.randomUUID().toString();
                cvModels = new ContentValues();
                oldId = cursor.getString(0);
                cvBrands = new ContentValues();
                // brandID must parse as an integer. Example: "12" stays "12" with builtin = 1,
                // while "130" becomes a UUID with builtin = 0. Models.brandID is rewritten to the
                // same value so models keep pointing at their brand.
                if (Integer.parseInt(oldId) >= 100) {
                    cvBrands.put("builtin",0);
                    cvBrands.put("brandID", newId);
                } else {
                    cvBrands.put("builtin",1);
                    cvBrands.put("brandID", oldId);
                    newId = oldId;
                }
                cvModels.put("brandID", newId);
                DatabaseDriver.getInstance().update("Brands", cvBrands, "brandID = \"" + oldId + "\" ");
                // This writes into Models, so the Models table must already exist with a brandID
                // column when this runs.
                DatabaseDriver.getInstance().update("Models", cvModels, "brandID = \"" + oldId + "\" ");
            } while (cursor.moveToNext());
        }
        cursor.close();
        //===== Solo para volver pk el brand ID

        String sql1 = " CREATE TABLE IF NOT EXISTS Brands_TEMP ( " +
                "brandID VARCHAR(100) PRIMARY KEY, " +
                "name VARCHAR(100) , " +
                "logo BLOB , " +
                "instruments BOOLEAN , " +
                "strings BOOLEAN , " +
                "userID VARCHAR(100) , " +
                "builtin BOOLEAN default (0) , " +
                "isActive NUMERIC default (1) , " +
                "changedDate DATETIME , " +
                "FOREIGN KEY(userID) REFERENCES Users (userID)  );";
        DatabaseDriver.getInstance().execSQL(sql1);

        //===== Copying data to the Brands_TEMP
        String dataCopy2 = "INSERT INTO Brands_TEMP SELECT * FROM Brands;";
        DatabaseDriver.getInstance().execSQL(dataCopy2);

        //====== Dropping the original table
        String redeclareTable2 = "DROP TABLE IF EXISTS Brands;";
        DatabaseDriver.getInstance().execSQL(redeclareTable2);

        //===== renaming the temporal table
        String rename2 = "ALTER TABLE Brands_TEMP RENAME TO Brands;";
        DatabaseDriver.getInstance().execSQL(rename2);
    }

    /**
     * Adds imageUrl, isActive and changedDate to Cards and carries the existing cards over into
     * the new table.
     */
    public void createNewCardsTableV3() {
        String sql = " CREATE TABLE IF NOT EXISTS Cards_TEMP ( " +
                "cardID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "title VARCHAR(100) , " +
                "subTitle VARCHAR(100) , " +
                "caption VARCHAR(100) , " +
                "cardType VARCHAR(100) , " +
                "cardActionData VARCHAR(100) , " +
                "cardActionType INT default (0) , " +
                "imageData BLOB , " +
                "orderVal INT default (1), " +
                " displayCategory INT default (0) , " +
                "imageUrl TEXT , " +
                " isActive BOOLEAN default (1) , " +
                " changedDate DATETIME DEFAULT (datetime('now')));";
        DatabaseDriver.getInstance().execSQL(sql);

        //===== Copying data to the Cards_TEMP
        String dataCopy = "INSERT INTO Cards_TEMP (" +
                "cardID ," +
                "title ," +
                "subTitle ," +
                "caption ," +
                "cardType ," +
                "cardActionData ," +
                "cardActionType ," +
                "imageData ," +
                "orderVal ," +
                "displayCategory ," +
                "changedDate ) " +
                " SELECT cardID ,title ,subTitle ,caption ,cardType ," +
                "cardActionData ,cardActionType ,imageData ,orderVal ,displayCategory , '1999-01-01 00:00:00' FROM Cards; ";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS Cards;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE Cards_TEMP RENAME TO Cards;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    /**
     * Rebuilds Cards with displayCategory. Copied rows get displayCategory 0 from its default.
     */
    public void createNewCardsTableAndCopyData() {
        String sql = " CREATE TABLE IF NOT EXISTS Cards_TEMP ( " +
                "cardID INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "title VARCHAR(100) , " +
                "subTitle VARCHAR(100) , " +
                "caption VARCHAR(100) , " +
                "cardType VARCHAR(100) , " +
                "cardActionData VARCHAR(100) , " +
                "cardActionType INT default (0) , " +
                "imageData BLOB , " +
                "orderVal INT default (1), " +
                " displayCategory INT default (0) );";
        DatabaseDriver.getInstance().execSQL(sql);

        //===== Copying data to the Cards_TEMP
        String dataCopy = "INSERT INTO Cards_TEMP (" +
                "cardID ," +
                "title ," +
                "subTitle ," +
                "caption ," +
                "cardType ," +
                "cardActionData ," +
                "cardActionType ," +
                "imageData ," +
                "orderVal) " +
                " SELECT cardID ,title ,subTitle ,caption ,cardType ," +
                "cardActionData ,cardActionType ,imageData ,orderVal FROM Cards;";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS Cards;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE Cards_TEMP RENAME TO Cards;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    /**
     * Rebuilds ActivityLog with a deviceUuid column and a composite primary key. deviceUuid is not
     * copied, so it is NULL on every existing row.
     */
    public void createNewActivityLogTableAndCopyData() {
        String sql = " CREATE TABLE IF NOT EXISTS ActivityLog_TEMP ( " +
                "deviceUuid VARCHAR(100) , " +
                "sourceID VARCHAR(100) , " +
                "destinationID VARCHAR(100) default '0' , " +
                "taskID INT , " +
                "param1 INT , " +
                "param2 INT , " +
                "userID VARCHAR(100) , " +
                "activityDate DATETIME , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "PRIMARY KEY (sourceID,taskID,activityDate,userID) , " +
                "FOREIGN KEY(userID) REFERENCES Users (userID) );";
        DatabaseDriver.getInstance().execSQL(sql);

        //===== Copying data to the ActivityLog_TEMP
        String dataCopy = "INSERT INTO ActivityLog_TEMP (" +
                "sourceID, " +
                "destinationID," +
                "taskID," +
                "param1," +
                "param2," +
                "userID," +
                "activityDate," +
                "isActive," +
                "changedDate) " +
                " SELECT sourceID, destinationID,taskID,param1,param2,userID,activityDate,isActive,changedDate " +
                "FROM ActivityLog;";
        DatabaseDriver.getInstance().execSQL(dataCopy);

        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS ActivityLog;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);

        //===== renaming the temporal table
        String rename = "ALTER TABLE ActivityLog_TEMP RENAME TO ActivityLog;";
        DatabaseDriver.getInstance().execSQL(rename);

        //===== Setting up changeDate column for new table
        ContentValues values = new ContentValues();
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("ActivityLog", values, "");
    }

    /**
     * Changes param1 and param2 to VARCHAR. The new table has no deviceUuid column, so any
     * deviceUuid values are not carried over.
     */
    public void updateParamsTypeActivityLog(){
        String sql = " CREATE TABLE IF NOT EXISTS ActivityLog_TEMP ( " +
                "sourceID VARCHAR(100) , " +
                "destinationID VARCHAR(100) default '0' , " +
                "taskID INT , " +
                "param1 VARCHAR(100) , " +
                "param2 VARCHAR(100) , " +
                "userID VARCHAR(100) , " +
                "activityDate DATETIME , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "PRIMARY KEY (sourceID,taskID,activityDate,userID) , " +
                "FOREIGN KEY(userID) REFERENCES Users (userID) );";
        DatabaseDriver.getInstance().execSQL(sql);

        //===== Copying data to the ActivityLog_TEMP
        String dataCopy = "INSERT INTO ActivityLog_TEMP (" +
                "sourceID, " +
                "destinationID," +
                "taskID," +
                "param1," +
                "param2," +
                "userID," +
                "activityDate," +
                "isActive," +
                "changedDate) " +
                " SELECT sourceID, destinationID,taskID,param1,param2,userID,activityDate,isActive,changedDate " +
                "FROM ActivityLog;";
        DatabaseDriver.getInstance().execSQL(dataCopy);

        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS ActivityLog;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);

        //===== renaming the temporal table
        String rename = "ALTER TABLE ActivityLog_TEMP RENAME TO ActivityLog;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    /**
     * SELECT * copies by position, so the old Users table must have exactly these nine columns in
     * this order.
     */
    public void updateUserTable(){
        //===== criating Users_TEMP table
        String sql = " CREATE TABLE IF NOT EXISTS Users_TEMP ( " +
                "userID VARCHAR(100) PRIMARY KEY , " +
                "firstName VARCHAR(100) , " +
                "lastName VARCHAR(100) , " +
                "email VARCHAR(100) , " +
                "facebookId VARCHAR(100) , " +
                "facebookName VARCHAR(100) , " +
                "isLoggedIn BOOLEAN , " +
                "photoUrl VARCHAR(100) , " +
                "mediaID VARCHAR(100)  );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the Users_TEMP
        String dataCopy = "INSERT INTO Users_TEMP SELECT * FROM Users; ";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS Users;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE Users_TEMP RENAME TO Users;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    /**
     * Old rows that repeat a (number, tuningID) pair fail this insert against the composite key.
     */
    public void updateNotesTable(){
        //===== criating Notes_TEMP table
        String sql = " CREATE TABLE IF NOT EXISTS Notes_TEMP ( " +
                "tuningID VARCHAR(100) , " +
                "number INT , " +
                "alteration INT , " +
                "cents INT , " +
                "indexVal INT , " +
                "isSelected BOOLEAN default (1), " +
                "octave INT , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "PRIMARY KEY (number, tuningID) , " +
                "FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the Notes_TEMP
        String dataCopy = " INSERT INTO Notes_TEMP (" +
                "tuningID ," +
                "number ," +
                "alteration ," +
                "cents ," +
                "indexVal ," +
                "isSelected ," +
                "octave ," +
                "isActive ," +
                "changedDate)  SELECT " +
                "tuningID ,number ,alteration ,cents ,indexVal " +
                ",isSelected ,octave ,isActive ,changedDate FROM Notes;";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original tables
        String redeclareTable = "DROP TABLE IF EXISTS Notes;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal tables
        String rename = "ALTER TABLE Notes_TEMP RENAME TO Notes;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    /**
     * Old rows that repeat a (stringCount, familyID) pair fail this insert against the composite
     * key.
     */
    public void updateFamilyStringCountTable() {
        //===== criating FamilyStringCount_TEMP table
        String sql = "CREATE TABLE IF NOT EXISTS FamilyStringCount_TEMP ( " +
                "familyID  VARCHAR(100) , " +
                "stringCount INT , " +
                "userID VARCHAR(100) , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "PRIMARY KEY(stringCount,familyID) , " +
                "FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID) );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the FamilyStringCount_TEMP
        String dataCopy = " INSERT INTO FamilyStringCount_TEMP (" +
                "familyID ," +
                "stringCount ," +
                "userID ," +
                "isActive ," +
                "changedDate) " +
                " SELECT " +
                "familyID ," +
                "stringCount ," +
                "userID ," +
                "isActive ," +
                "changedDate FROM FamilyStringCount;";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS FamilyStringCount;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE FamilyStringCount_TEMP RENAME TO FamilyStringCount;";
        DatabaseDriver.getInstance().execSQL(rename);
    }

    public void updateTuningLogTable() {
        //===== criating TuningLog_TEMP table
        String sql = " CREATE TABLE IF NOT EXISTS TuningLog_TEMP ( " +
                "logDate DATETIME , " +
                "stringID VARCHAR(100) , " +
                "paramID INT , " +
                "value INT , " +
                "roadieID VARCHAR(100) , " +
                "FOREIGN KEY(stringID) REFERENCES Strings (stringID), " +
                "FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the TuningLog_TEMP
        String dataCopy = " INSERT INTO TuningLog_TEMP " +
                "SELECT *  " +
                "FROM TuningLog;";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original table
        String redeclareTable = "DROP TABLE IF EXISTS TuningLog;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal table
        String rename = "ALTER TABLE TuningLog_TEMP RENAME TO TuningLog;";
        DatabaseDriver.getInstance().execSQL(rename);
        //===== Updating Strings
        Cursor cursor = DatabaseDriver.getInstance().rawQuery("SELECT stringID, roadieID FROM TuningLog WHERE LENGTH(stringID) < 4 ");
        String flashStringId;
        String roadieId;
        ContentValues values;
        String query;
        Cursor cursorStringIDConversion;
        if (cursor.moveToFirst()) {
            do {
                flashStringId = cursor.getString(0);
                roadieId = cursor.getString(1);
                // Rows with an empty stringID or roadieID have nothing to match and are left as
                // they are.
                if (flashStringId.equalsIgnoreCase("") || roadieId.equalsIgnoreCase("")) {
                    continue;
                }
                values = new ContentValues();
                // When several conversions exist for one flashStringID and roadieID pair, only the
                // one with the latest changedDate is used.
                query = "SELECT stringID " +
                        "FROM StringIDConversion s1 " +
                        " WHERE s1.flashStringID = '" + flashStringId + "' AND " +
                        "s1.roadieID = '" + roadieId + "' " +
                        " AND s1.changedDate = (SELECT MAX(changedDate) FROM StringIDConversion s2 " +
                        "WHERE s2.roadieID = s1.roadieID " +
                        "AND s1.flashStringID = s2.flashStringID)";
                cursorStringIDConversion = DatabaseDriver.getInstance().rawQuery(query);
                // With no conversion row found, the TuningLog row keeps its short stringID.
                if (cursorStringIDConversion.moveToFirst()) {
                    values.put("stringID", cursorStringIDConversion.getString(0));
                    // Updates every row of this roadie that carries the old short ID, not only the
                    // current cursor row. Later duplicates of the same pair then find that row
                    // already changed.
                    DatabaseDriver.getInstance().update("TuningLog", values, "roadieID = '" + roadieId + "' and stringID = '" + flashStringId + "' ");
                }
                cursorStringIDConversion.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Rebuilds Media with a VARCHAR mediaID, gives each media ID a new UUID, then rebuilds once
     * more with mediaID as the PRIMARY KEY.
     */
    public void updateMediaIdType() {
        //===== criating TempMedia table
        String sql = " CREATE TABLE IF NOT EXISTS Media_TEMP ( " +
                "mediaID VARCHAR(100) , " +
                "mediaData BLOB , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME );";
        DatabaseDriver.getInstance().execSQL(sql);
        //===== Copying data to the TEMP Media
        String dataCopy = "INSERT INTO Media_TEMP (" +
                "mediaID ," +
                "mediaData ," +
                "isActive ," +
                "changedDate) " +
                " SELECT " +
                "mediaID ," +
                "mediaData ," +
                "isActive ," +
                "changedDate FROM Media; ";
        DatabaseDriver.getInstance().execSQL(dataCopy);
        //====== Dropping the original tables
        String redeclareTable = "DROP TABLE IF EXISTS Media;";
        DatabaseDriver.getInstance().execSQL(redeclareTable);
        //===== renaming the temporal tables
        String rename = "ALTER TABLE Media_TEMP RENAME TO Media;";
        DatabaseDriver.getInstance().execSQL(rename);
        //===== Updating Media in Instruments and Users tables
        Cursor cursorMedia = DatabaseDriver.getInstance().rawQuery("SELECT mediaID FROM Media;");
        if(cursorMedia.moveToFirst()) {
            do {
                ContentValues cvMedia = new ContentValues();
                // Each old mediaID gets its own new UUID, written to both the Instruments and
                // Users rows that point at oldId.
                String newId = UUID.randomUUID().toString();
                String oldId = cursorMedia.getString(0);
                cvMedia.put("mediaID", newId);
                DatabaseDriver.getInstance().update("Instruments", cvMedia, "mediaID = \"" + oldId + "\" ");
                DatabaseDriver.getInstance().update("Users", cvMedia, "mediaID = \"" + oldId + "\" ");
            } while (cursorMedia.moveToNext());
        }
        cursorMedia.close();
        //===== criating Temporal Media table
        String sql2 = " CREATE TABLE IF NOT EXISTS Media_TEMP ( " +
                "mediaID VARCHAR(100) PRIMARY KEY , " +
                "mediaData BLOB , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME );";
        DatabaseDriver.getInstance().execSQL(sql2);
        //===== Copying data to the Media
        String dataCopy2 = "INSERT INTO Media_TEMP SELECT * FROM Media;";
        DatabaseDriver.getInstance().execSQL(dataCopy2);
        //====== Dropping the original table
        String redeclareTable2 = "DROP TABLE IF EXISTS Media;";
        DatabaseDriver.getInstance().execSQL(redeclareTable2);
        //===== renaming the temporal table
        String rename2 = "ALTER TABLE Media_TEMP RENAME TO Media;";
        DatabaseDriver.getInstance().execSQL(rename2);
    }

    /**
     * Removes one instrument family, then the tunings and notes listed below.
     */
    public void updateBassTuningsAndNotes() {
        //===== Deleting the family with its tunings and notes
        DatabaseDriver.getInstance().delete("InstrTypeFamily","familyID = \"8\"");
        DatabaseDriver.getInstance().delete("Tunings","tuningID in (\"41','42','43','44','45','46','47','48','49\")");
        DatabaseDriver.getInstance().delete("Notes","tuningID in (\"41','42','43','44','45','46','47','48','49\")");
    }

    /**
     * Sets a fixed changedDate on Cards rows, with the empty condition passed as the update's row
     * filter.
     */
    public void cardsImageMigration() {
        ContentValues values = new ContentValues();
        values.put("changedDate", "2000-01-01 00:00:01");
        DatabaseDriver.getInstance().update("Cards", values, "");
    }

    /**
     * The inner join returns only products that have an unlockedProduct row. A product unlocked
     * twice appears twice, and the list is empty when nothing is unlocked.
     */
    public ArrayList<String> getOwnedProductSKUs() {
        ArrayList<String> result = new ArrayList<>();
        Cursor cursorIAPProducts = DatabaseDriver.getInstance().rawQuery("SELECT googleSKU FROM shopProductList p1 INNER JOIN unlockedProduct p2  ON p1.productID = p2.productID");
        if (cursorIAPProducts.moveToFirst()) {
            do {
                result.add(cursorIAPProducts.getString(0));
            } while (cursorIAPProducts.moveToNext());
        }
        cursorIAPProducts.close();
        return result;
    }

    public void createLog(AppLog log) {
        ContentValues values = new ContentValues();
        values.put("createdDate", log.getDate());
        values.put("tag", log.getTag());
        values.put("message", log.getMessage());
        DatabaseDriver.getInstance().insert("Logs", values);
    }

    /**
     * Deletes every log whose createdDate equals one of the count dates picked by the subquery.
     * Rows that share a date go together, so more than count rows can be removed. A count of 0
     * removes nothing, and in SQLite a negative LIMIT means no limit, so every log goes.
     */
    public void cleanLogs(int count) {
        String sQuery = "DELETE FROM Logs WHERE createdDate  " +
                "IN ( SELECT createdDate FROM Logs LIMIT " + count + ")";
        DatabaseDriver.getInstance().execSQL(sQuery);

    }

    public int getLogsCount() {
        return getRowsCount("Select createdDate FROM Logs");
    }

    /**
     * Columns are read by position, so Logs must have createdDate, tag and message as its first
     * three columns. Returns an empty list when there are no logs.
     */
    public ArrayList<AppLog> getLogs() {
        ArrayList<AppLog> result = new ArrayList<>();
        Cursor cursor;
        String query = "SELECT * FROM Logs";
        cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                AppLog appLog = new AppLog();
                appLog.setDate(cursor.getString(0));
                appLog.setTag(cursor.getString(1));
                appLog.setMessage(cursor.getString(2));
                result.add(appLog);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * The extra text is appended after the isActive filter, so it must be empty or start with a
     * clause such as "AND userID = 'x'" or "ORDER BY name". The caller owns the returned cursor
     * and must close it.
     */
    public Cursor selectAll(String table, String extra) {
        String infoQuery = String.format("SELECT * FROM %s WHERE isActive = 1 %s ;", table, extra);
        return DatabaseDriver.getInstance().rawQuery(infoQuery);
    }

    /**
     * stringID is the name of the column to set, and extra is the row condition. changedDate is
     * always stamped with the current GMT time along with the value.
     */
    public void updateIntValue(String table, String stringID, int value, String extra) {
        ContentValues values = new ContentValues();
        values.put(stringID, value);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update(table, values, extra);
    }
}
