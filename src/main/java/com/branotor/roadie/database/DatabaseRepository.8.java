package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.branotor.roadie.App;

/**
 * Schema migrations that rebuild the instrument, tuning, instrument type and family tables,
 * replace their IDs with UUIDs and then add primary keys. Each rebuild uses create, copy, drop and
 * rename, because SQLite's ALTER TABLE cannot add a primary key to an existing table.
 */
public class DatabaseRepository {

    /**
     * Moves Instruments and InstrumentIDConversion to the new layout and gives every instrument a
     * random UUID, carried into Strings, the conversion table and the activity log. It then
     * rebuilds Instruments keyed on instrumentID.
     */
    public void createNewInstrumentTable () {

        // IF NOT EXISTS skips creation if Instruments_TEMP is left over from an earlier run. The
        // copy would then go into whatever layout that table has, so the name must not already
        // exist.
        String createNew =
            "CREATE TABLE IF NOT EXISTS Instruments_TEMP ( " +
            "instrumentID VARCHAR(100) , " +
            "name VARCHAR(100) , " +
            "capo INT , " +
            "mediaID VARCHAR(100) , " +
            "orderVal INT , " +
            "sensitivity INT , " +
            "modelID VARCHAR(100) , " +
            "tuningID VARCHAR(100) , " +
            "typeID VARCHAR(100) , " +
            "aHZ REAL ,  " +
            "userID VARCHAR(100) , " +
            "isActive BOOLEAN default (1) , " +
            "changedDate DATETIME , " +
            "FOREIGN KEY(modelID) REFERENCES Models (modelID) ,  " +
            "FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) ,  " +
            "FOREIGN KEY(typeID) REFERENCES InstrumentType (typeID),  " +
            "FOREIGN KEY(userID) REFERENCES Users (userID)  ); ";

        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO Instruments_TEMP (instrumentID,name,capo,mediaID,orderVal,sensitivity,modelID,tuningID,typeID,aHZ,userID,isActive,changedDate)"
            + "SELECT instrumentID,name,capo,mediaID,orderVal,sensitivity,modelID,tuningID,typeID,aHZ,userID,isActive,changedDate FROM Instruments;";

        // Columns are named on both sides, so the copy does not depend on the old table's column
        // order. It fails if the old table lacks any of them.
        DatabaseDriver.getInstance().execSQL(copyTable);

        // The old table is dropped before the rename to free the name. Foreign keys in other
        // tables name Instruments and so point at the rebuilt table afterwards.
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Instruments;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Instruments_TEMP RENAME TO Instruments;");

        // fix instrumentIDConversion table
        String createConversion = " CREATE TABLE IF NOT EXISTS InstrumentIDConversion_TEMP ( "
            +"instrumentID VARCHAR(100) , "
            +"flashInstrumentID VARCHAR(100) , "
            +"roadieID VARCHAR(100) , "
            +"isActive BOOLEAN default (1) , "
            +"changedDate DATETIME , "
            +"PRIMARY KEY (roadieID,instrumentID,flashInstrumentID) , "
            +"FOREIGN KEY(instrumentID) REFERENCES Instruments (instrumentID) , "
            +"FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) );";

        DatabaseDriver.getInstance().execSQL(createConversion);

        // copy data to new table
        String copyConversion = "INSERT INTO InstrumentIDConversion_TEMP (instrumentID,flashInstrumentID,roadieID,isActive,changedDate)"
            + "SELECT instrumentID,flashInstrumentID,roadieID,isActive,changedDate FROM InstrumentIDConversion;";

        // The composite primary key makes this copy fail if the old table repeats a roadieID,
        // instrumentID and flashInstrumentID combination.
        DatabaseDriver.getInstance().execSQL(copyConversion);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentIDConversion;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentIDConversion_TEMP RENAME TO InstrumentIDConversion;");


        String selectInstruments = "SELECT instrumentID FROM Instruments";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectInstruments);

        if (cursor.moveToFirst ()) {

            do {
                //assign a new uuid
                String newUUID = java.util.UUID.randomUUID().toString();
                ContentValues values = new ContentValues();
                values.put("instrumentID", newUUID);

                String oldUUID = cursor.getString (0);

                // Each old ID is rewritten in every table that refers to it during the same
                // iteration. A referring table left out here would keep an ID that no longer
                // exists in Instruments.
                DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update("InstrumentIDConversion", values, "instrumentID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update("Strings", values, "instrumentID = \"" + oldUUID + "\" ");

                //update activity log
                ContentValues newActivityValues = new ContentValues();
                newActivityValues.put("param1", newUUID);

                // Only log entries whose sourceID equals App.uuid and whose task keeps an
                // instrument ID in param1 are rewritten. Entries from other sources keep the old
                // ID.
                String where =
                    "taskID in (1, 3, 5, 11, 12, 9) " +
                    "AND sourceID = \"" + App.uuid + "\" " +
                    "AND param1 = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update("ActivityLog", newActivityValues, where);

            } while (cursor.moveToNext ());
        }

        cursor.close ();

        // finally add the primary key
        String finallyRenameTable = "CREATE TABLE IF NOT EXISTS Instruments_TEMP ( "
            + "instrumentID VARCHAR(100) PRIMARY KEY, "
            + "name VARCHAR(100) , "
            + "capo INT , "
            + "mediaID VARCHAR(100) , "
            + "orderVal INT , "
            + "sensitivity INT , "
            + "modelID VARCHAR(100) , "
            + "tuningID VARCHAR(100) , "
            + "typeID VARCHAR(100) , "
            + "aHZ REAL ,  "
            + "userID VARCHAR(100) , "
            + "isActive BOOLEAN default (1) , "
            + "changedDate DATETIME , "
            + "FOREIGN KEY(modelID) REFERENCES Models (modelID) ,  "
            + "FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) ,  "
            + "FOREIGN KEY(typeID) REFERENCES InstrumentType (typeID),  "
            + "FOREIGN KEY(userID) REFERENCES Users (userID)  ); ";

        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        // SELECT * copies by column position, so both Instruments_TEMP definitions must list their
        // columns in the same order. If two rows shared an old ID, one update gave them the same
        // UUID, and this insert then hits a primary-key conflict.
        DatabaseDriver.getInstance().execSQL("INSERT INTO Instruments_TEMP SELECT * FROM Instruments;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Instruments;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Instruments_TEMP RENAME TO Instruments;");
    }

    /**
     * Moves Tunings and TuningIDConversion to the new layout and adds the builtin flag. User
     * tunings get new UUIDs, carried into Notes, Instruments, the conversion table and the
     * activity log, and Tunings is then keyed on tuningID.
     */
    public void createNewTuningTable () {

        String createNew =
            " CREATE TABLE IF NOT EXISTS Tunings_TEMP ( tuningID VARCHAR(100) , " +
                "name VARCHAR(100) , " +
                "notesCount INT , " +
                "orderVal INT , " +
                "familyID VARCHAR(100) ,\t " +
                "userID VARCHAR(100) , " +
                "builtin BOOLEAN default (0) , " +
                "isActive BOOLEAN default (1) , " +
                "changedDate DATETIME , " +
                "FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID) , " +
                "FOREIGN KEY(userID) REFERENCES Users (userID));";

        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO Tunings_TEMP (tuningID ,name ,notesCount ,orderVal ,familyID ,userID ,isActive ,changedDate) "
            + " SELECT tuningID ,name ,notesCount ,orderVal ,familyID ,userID ,isActive ,changedDate FROM Tunings;";

        // builtin is not copied, so every row starts at the default 0 until the loop below sets it
        // from the ID.
        DatabaseDriver.getInstance().execSQL(copyTable);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Tunings;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Tunings_TEMP RENAME TO Tunings;");


        // fix tuningIDConversion table
        String createConversion = " CREATE TABLE IF NOT EXISTS TuningIDConversion_TEMP ( "
            +"tuningID VARCHAR(100) , "
            +"flashTuningID INT , "
            +"roadieID VARCHAR(100) , "
            +"isActive BOOLEAN default (1) , "
            +"changedDate DATETIME , "
            +"PRIMARY KEY (roadieID,tuningID,flashTuningID) , "
            +"FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) , "
            +"FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) );";

        DatabaseDriver.getInstance().execSQL(createConversion);

        // copy data to new table
        String copyConversion = "INSERT INTO TuningIDConversion_TEMP (tuningID,flashTuningID,roadieID,isActive,changedDate)"
            + "SELECT tuningID,flashTuningID,roadieID,isActive,changedDate FROM TuningIDConversion;";

        // The composite primary key makes this copy fail if the old table repeats a roadieID,
        // tuningID and flashTuningID combination.
        DatabaseDriver.getInstance().execSQL(copyConversion);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS TuningIDConversion;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE TuningIDConversion_TEMP RENAME TO TuningIDConversion;");

        String selectTunings = "SELECT tuningID FROM Tunings ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectTunings);

        if (cursor.moveToFirst ()) {

            do {
                //assign a new uuid
                String newUUID = java.util.UUID.randomUUID().toString();
                ContentValues values = new ContentValues ();


                String oldUUID = cursor.getString (0);

                //for builtins
                ContentValues builtIn = new ContentValues ();
                // Tuning IDs must be numeric strings here. A null or non-numeric ID throws
                // NumberFormatException after Tunings and TuningIDConversion have already been
                // replaced by their rebuilt copies.
                int strUUID = Integer.parseInt(oldUUID);

                // IDs below 100 are builtins: they keep their ID and get builtin 1, so "42" stays
                // "42". IDs of 100 and above get builtin 0 and a fresh UUID, so "150" becomes a
                // random UUID.
                if (strUUID >= 100) {
                    builtIn.put("builtin", 0);
                    builtIn.put("tuningID", newUUID);

                } else {
                    builtIn.put("builtin", 1);
                    builtIn.put("tuningID", oldUUID);
                    // With the old ID reused, the updates below write back the same value, so
                    // references to builtins stay as they were.
                    newUUID = oldUUID;
                }

                values.put("tuningID", newUUID);

                DatabaseDriver.getInstance().update ("Tunings", builtIn, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Notes", values, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Instruments", values, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("TuningIDConversion", values, "tuningID = \"" + oldUUID + "\" ");

                //update activity log
                ContentValues newActivityValues = new ContentValues ();
                newActivityValues.put ("param1", newUUID);

                // Task 9 is not in this list because it keeps the tuning in param2, which is
                // handled below. Its param1 is rewritten by the instrument migration.
                String where =
                    "taskID in (2, 4, 6, 19) " +
                        "AND sourceID = \"" + App.uuid + "\" " +
                        "AND param1 = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update ("ActivityLog", newActivityValues, where);

                //taskID 9 holds the tuning ID in param2
                ContentValues newActivityValues2 = new ContentValues ();
                newActivityValues2.put ("param2", newUUID);

                String where2 =
                    "taskID = 9 " +
                        "AND sourceID = \"" + App.uuid + "\" " +
                        "AND param2 = \"" + oldUUID + "\" ";

                // Task 9 entries are matched on param2 alone, so their param1 instrument ID is
                // untouched here.
                DatabaseDriver.getInstance().update ("ActivityLog", newActivityValues2, where2);

            } while (cursor.moveToNext ());
        }
        cursor.close ();

        // finally add the primary key
        String finallyRenameTable = " CREATE TABLE IF NOT EXISTS Tunings_TEMP ( tuningID VARCHAR(100) PRIMARY KEY , "
            + "name VARCHAR(100) , "
            + "notesCount INT , "
            + "orderVal INT , "
            + "familyID VARCHAR(100) ,\t "
            + "userID VARCHAR(100) , "
            + "builtin BOOLEAN default (0) , "
            + "isActive BOOLEAN default (1) , "
            + "changedDate DATETIME , "
            + "FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID) , "
            + "FOREIGN KEY(userID) REFERENCES Users (userID));";

        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        // Copies by position, so this column order must match the first Tunings_TEMP definition
        // exactly.
        DatabaseDriver.getInstance().execSQL("INSERT INTO Tunings_TEMP SELECT * FROM Tunings;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Tunings;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Tunings_TEMP RENAME TO Tunings;");
    }

    /**
     * Same scheme for InstrumentType: builtins below 100 keep their ID, and other types get UUIDs
     * carried into Instruments, InstrumentTypeIDConversion and the activity log.
     */
    public void createNewInstrumentTypeTable () {

        String createNew = " CREATE TABLE IF NOT EXISTS InstrumentType_TEMP ( typeID VARCHAR(100) , name VARCHAR(100) , familyID VARCHAR(100) , builtin BOOLEAN default (0) , isActive BOOLEAN default (1) , changedDate DATETIME , FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID)   ); ";
        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO InstrumentType_TEMP (typeID ,name ,familyID ,isActive ,changedDate) "
            + " SELECT typeID ,name ,familyID ,isActive ,changedDate FROM InstrumentType;";

        // builtin is not copied, so it starts at 0 for every row until the loop below sets it.
        DatabaseDriver.getInstance().execSQL(copyTable);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentType;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentType_TEMP RENAME TO InstrumentType;");

        // fix instrumentTypeIDConversion table
        String createConversion = " CREATE TABLE IF NOT EXISTS InstrumentTypeIDConversion_TEMP ( "
            +"instrumentTypeID VARCHAR(100) , "
            +"flashTypeID INT default (0) , "
            +"roadieID VARCHAR(100) , "
            +"isActive BOOLEAN default (1) , "
            +"changedDate DATETIME , "
            +"PRIMARY KEY (roadieID,instrumentTypeID,flashTypeID) , "
            +"FOREIGN KEY(instrumentTypeID) REFERENCES InstrumentType (typeID) , "
            +"FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) );";

        DatabaseDriver.getInstance().execSQL(createConversion);

        // copy data to new table
        String copyConversion = "INSERT INTO InstrumentTypeIDConversion_TEMP (instrumentTypeID,flashTypeID,roadieID,isActive,changedDate)"
            + "SELECT instrumentTypeID,flashTypeID,roadieID,isActive,changedDate FROM InstrumentTypeIDConversion;";

        DatabaseDriver.getInstance().execSQL(copyConversion);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentTypeIDConversion;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentTypeIDConversion_TEMP RENAME TO InstrumentTypeIDConversion;");

        String selectTypes = "SELECT typeID FROM InstrumentType ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectTypes);

        if (cursor.moveToFirst ()) {

            do {
                //assign a new uuid
                String newUUID = java.util.UUID.randomUUID().toString();
                ContentValues values = new ContentValues ();

                String oldUUID = cursor.getString (0);

                //for builtins
                ContentValues builtIn = new ContentValues ();
                // Same rule as for tunings: a non-numeric typeID throws here, after InstrumentType
                // and its conversion table have already been swapped.
                int strUUID = Integer.parseInt(oldUUID);


                if (strUUID >= 100){
                    builtIn.put("builtin", 0);
                    builtIn.put("typeID", newUUID);
                }
                else{
                    builtIn.put("builtin", 1);
                    builtIn.put("typeID", oldUUID);
                    newUUID = oldUUID;                      //reset this so Builtins use the REAL ID
                }

                values.put ("typeID", newUUID);

                // The builtin flag and the ID are written in one update, so the row is matched on
                // its old ID only once.
                DatabaseDriver.getInstance().update ("InstrumentType", builtIn, "typeID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Instruments", values, "typeID = \"" + oldUUID + "\" ");

                //update conversions
                ContentValues newConversionValues = new ContentValues ();
                newConversionValues.put ("instrumentTypeID", newUUID);

                String ConversionWhere =
                    "instrumentTypeID = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update ("InstrumentTypeIDConversion", newConversionValues, ConversionWhere);


                //update activity log
                ContentValues newActivityValues = new ContentValues ();
                newActivityValues.put ("param1", newUUID);

                // Only task 17 entries from this install carry a type ID in param1.
                String where =
                    "taskID = 17 " +
                        "AND sourceID = \"" + App.uuid + "\" " +
                        "AND param1 = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update ("ActivityLog", newActivityValues, where);

            } while (cursor.moveToNext ());
        }
        cursor.close ();


        // finally add the primary key
        String finallyRenameTable = " CREATE TABLE IF NOT EXISTS InstrumentType_TEMP ( typeID VARCHAR(100) PRIMARY KEY, "
            + "name VARCHAR(100) , "
            + "familyID VARCHAR(100) , "
            + "builtin BOOLEAN default (0) , "
            + "isActive BOOLEAN default (1) , "
            + "changedDate DATETIME , "
            + "FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID)   ); ";

        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        // Copies by position, so the column order must match the first InstrumentType_TEMP
        // definition.
        DatabaseDriver.getInstance().execSQL("INSERT INTO InstrumentType_TEMP SELECT * FROM InstrumentType;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentType;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentType_TEMP RENAME TO InstrumentType;");
    }

    /**
     * Same scheme for InstrTypeFamily. New family IDs are carried into InstrumentType,
     * FamilyStringCount, Tunings, the conversion table and the activity log, so those tables must
     * already have a familyID column.
     */
    public void createNewInstrumentTypeFamilyTable () {
        String createNew = " CREATE TABLE IF NOT EXISTS InstrTypeFamily_TEMP ( familyID VARCHAR(100) , name VARCHAR(100) , userID VARCHAR(100) , builtin BOOLEAN default (0) , isActive BOOLEAN default (1) , changedDate DATETIME , FOREIGN KEY(userID) REFERENCES Users (userID) );";
        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO InstrTypeFamily_TEMP (familyID ,name ,userID ,isActive ,changedDate) "
            + " SELECT familyID ,name ,userID ,isActive ,changedDate FROM InstrTypeFamily;";

        // builtin is not copied, so it starts at 0 for every row until the loop below sets it.
        DatabaseDriver.getInstance().execSQL(copyTable);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrTypeFamily;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrTypeFamily_TEMP RENAME TO InstrTypeFamily;");

        // fix conversion tables
        String createConversion = " CREATE TABLE IF NOT EXISTS InstrumentTypeFamilyIDConversion_TEMP ( "
            +"instrumentTypeFamilyID VARCHAR(100) , "
            +"flashFamilyID INT , "
            +"roadieID VARCHAR(100) , "
            +"isActive BOOLEAN default (1) , "
            +"changedDate DATETIME , "
            +"PRIMARY KEY (roadieID,instrumentTypeFamilyID,flashFamilyID) , "
            +"FOREIGN KEY(instrumentTypeFamilyID) REFERENCES InstrTypeFamily (typeID) , "
            +"FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) );";

        DatabaseDriver.getInstance().execSQL(createConversion);

        // copy data to new table
        String copyConversion = "INSERT INTO InstrumentTypeFamilyIDConversion_TEMP (instrumentTypeFamilyID,flashFamilyID,roadieID,isActive,changedDate)"
            + "SELECT instrumentTypeFamilyID,flashFamilyID,roadieID,isActive,changedDate FROM InstrumentTypeFamilyIDConversion;";

        DatabaseDriver.getInstance().execSQL(copyConversion);

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentTypeFamilyIDConversion;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentTypeFamilyIDConversion_TEMP RENAME TO InstrumentTypeFamilyIDConversion;");


        String selectFamily = "SELECT familyID FROM InstrTypeFamily ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectFamily);

        if (cursor.moveToFirst ()) {
            do {
                //assign a new uuid
                String newUUID = java.util.UUID.randomUUID().toString();
                ContentValues values = new ContentValues ();

                String oldUUID = cursor.getString (0);

                //for builtins
                ContentValues builtIn = new ContentValues ();
                // A non-numeric familyID throws here, after InstrTypeFamily and its conversion
                // table have already been swapped.
                int strUUID = Integer.parseInt(oldUUID);

                if (strUUID >= 100){
                    builtIn.put("builtin", 0);
                    builtIn.put("familyID", newUUID);

                }
                else{
                    builtIn.put("builtin", 1);
                    builtIn.put("familyID", oldUUID);
                    newUUID = oldUUID;
                }

                values.put ("familyID", newUUID);

                DatabaseDriver.getInstance().update ("InstrTypeFamily", builtIn, "familyID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("InstrumentType", values, "familyID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("FamilyStringCount", values, "familyID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Tunings", values, "familyID = \"" + oldUUID + "\" ");

                //update conversions
                ContentValues newConversionValues = new ContentValues ();
                newConversionValues.put ("instrumentTypeFamilyID", newUUID);

                String ConversionWhere =
                    "instrumentTypeFamilyID = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update ("InstrumentTypeFamilyIDConversion", newConversionValues, ConversionWhere);


                //update activity log
                ContentValues newActivityValues = new ContentValues ();
                newActivityValues.put ("param1", newUUID);

                // Tasks 18, 20 and 8 from this install carry a family ID in param1.
                String where =
                    "taskID in (18,20, 8) " +
                        "AND sourceID = \"" + App.uuid + "\" " +
                        "AND param1 = \"" + oldUUID + "\" ";

                DatabaseDriver.getInstance().update ("ActivityLog", newActivityValues, where);

            } while (cursor.moveToNext ());
        }
        cursor.close ();

        // finally add the primary key
        String finallyRenameTable = " CREATE TABLE IF NOT EXISTS InstrTypeFamily_TEMP ( familyID VARCHAR(100) PRIMARY KEY, "
            + "name VARCHAR(100) , "
            + "userID VARCHAR(100) , "
            + "builtin BOOLEAN default (0) , "
            + "isActive BOOLEAN default (1) , "
            + "changedDate DATETIME , "
            + "FOREIGN KEY(userID) REFERENCES Users (userID) );";

        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        // Copies by position, so the column order must match the first InstrTypeFamily_TEMP
        // definition.
        DatabaseDriver.getInstance().execSQL("INSERT INTO InstrTypeFamily_TEMP SELECT * FROM InstrTypeFamily;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrTypeFamily;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrTypeFamily_TEMP RENAME TO InstrTypeFamily;");
    }

}
