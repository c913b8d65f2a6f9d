/*
 * Creates, upgrades and queries the app's SQLite database of instruments, their strings, preset
 * and custom alternate tunings, per-string mu values and numbered setting rows. onCreate builds
 * five tables, seeds eight six-string guitar tunings and inserts one Param row per setting number.
 * onUpgrade picks a branch from the new schema version, inserts the flag rows again, and adds the
 * forceStopCount and usage_counter columns when a probe query shows they are missing. Callers
 * share one helper through getInstance; methods without a SQLiteDatabase parameter open one
 * through getWritableDatabase or getReadableDatabase, while those with one work on the database
 * handed in so they can run inside onCreate and onUpgrade. Settings are kept as text in
 * Param.stringValue under Param.number, and each Param getter parses that text and falls back to a
 * fixed default when the row is missing or NULL.
 */
package com.branotor.roadie.roadie1.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.Constants;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.Instrument;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is a helper class for managing SQLite database. The primary goal of this very long class is to execute SQL
 * queries. It handles all database creation and version management.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version handed to SQLiteOpenHelper. When an installed database has a lower version,
     * onUpgrade runs with newVersion equal to this value, and its switch has cases only for 13, 14
     * and 15, so a higher value without a matching case upgrades nothing.
     */
    private static final int DATABASE_SCHEMA = 15;

    // All Static variables.
    private static final String DATABASE_NAME = "RoadieDB.db";

    // Single shared instance, see getInstance().
    private static DatabaseHelper sInstance;


    /**
     * Names of the AlternateTuning table and its columns. The instrument_type column has no
     * constant and is written as a literal wherever it is used. usage_counter is part of a fresh
     * table, but on upgraded databases addUsageCounterFieldToDatabase appends it after
     * instrument_type.
     */
    public static final String ALTERNATE_TUNING_TABLE = "AlternateTuning";
    public static final String ALTERNATE_TUNING_ID = "id";
    public static final String ALTERNATE_TUNING_NAME = "name";
    public static final String ALTERNATE_TUNING_NUMBER = "number";
    public static final String ALTERNATE_TUNING_STANDARD = "standard";
    public static final String ALTERNATE_TUNING_USAGE_COUNTER = "usage_counter";


    /**
     * Instrument table and columns, with the order column stored as orderVal. A fresh table has
     * the columns in the order id, name, type, number, orderVal, last_tuning, and
     * getAllInstruments relies on that order when it reads SELECT * results by index.
     */
    public static final String INSTRUMENT_TABLE = "Instrument";
    public static final String INSTRUMENT_ID = "id";
    public static final String INSTRUMENT_NAME = "name";
    public static final String INSTRUMENT_NUMBER = "number";
    public static final String INSTRUMENT_TYPE = "type";
    public static final String INSTRUMENT_ORDER = "orderVal";
    public static final String INSTRUMENT_LAST_TUNING = "last_tuning";


    /**
     * Projection used by getInstrument, which reads its results by position: 0 is id, 1 is name
     * and 3 is type, so reordering this array changes what those indexes return.
     */
    private static final String[] INSTRUMENT_COLUMNS = {INSTRUMENT_ID, INSTRUMENT_NAME, INSTRUMENT_NUMBER, INSTRUMENT_TYPE};

    /**
     * String table columns; instrument_id and alternate_tuning_id have no constants. A row belongs
     * to an instrument through instrument_id or to a tuning through alternate_tuning_id, and each
     * insert method in this class sets exactly one of the two.
     */
    public static final String STRING_TABLE = "String";
    public static final String STRING_ID = "id";
    public static final String STRING_NUMBER = "number";
    public static final String STRING_NAME = "name";
    public static final String STRING_DEADZONE = "deadZone";
    public static final String STRING_ALTERATION = "alteration";
    public static final String STRING_OCTAVE = "octave";
    public static final String STRING_CENTS = "cents";
    public static final  String STRING_MUINDEX = "muIndex";
    public static final String STRING_RESTRING_DATE = "restringDate";
    public static final String STRING_CALIBRATION_COUNT = "calibrationCount";
    public static final String STRING_TUNING_COUNT = "tuningCount";
    public static final String STRING_FORCE_STOP_COUNT = "forceStopCount";


    /**
     * Param rows are keyed by number, with the value kept as text in stringValue. Numbers used
     * here: 0 serial number or authenticity, 2 notation, 6 signal power, 7 reference pitch, 8
     * power threshold, 9 accuracy, 10 and 20 upload flags, 11 and 12 sequential dialogs, and 13 to
     * 19 and 21 seen-coachmark flags.
     */
    public static final String PARAM_NUMBER = "number";
    public static final String PARAM_STRINGVALUE = "stringValue";
    public static final String PARAM_TABLE = "Param";


    /**
     * Mu rows hold one value per string. updateMU fills the id column with the string's id and
     * writes number as 0 and error as 1.
     */
    public static final String MU_TABLE = "Mu";
    public static final String MU_NUMBER = "number";
    public static final String MU_VALUE = "value";
    public static final String MU_ERROR = "error";


    /**
     * Only records the file name and version. The database file is created or upgraded on the
     * first getWritableDatabase or getReadableDatabase call, which is when onCreate or onUpgrade
     * runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_SCHEMA);
    }


    // Called when the database is created for the first time. This is where the creation of tables and the initial population of the tables should happen.
    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("onCreate ............... ");

        // The column order here decides the positions read by SELECT * queries: type is at index 2
        // and orderVal at index 4.
        String CREATE_INSTRUMENT_TABLE = "CREATE TABLE " + INSTRUMENT_TABLE + " (" +
                INSTRUMENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                INSTRUMENT_NAME + " TEXT, " + INSTRUMENT_TYPE + " TEXT, " + INSTRUMENT_NUMBER +
                " INTEGER, " + INSTRUMENT_ORDER + " INTEGER, " + INSTRUMENT_LAST_TUNING + " INTEGER)";

        // forceStopCount is the last column here, which is also where ALTER TABLE puts it on
        // upgraded databases, so its position matches in both cases. restringDate holds text
        // produced by Joda's LocalDate.
        String CREATE_STRING_TABLE = "CREATE TABLE " + STRING_TABLE +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, instrument_id INTEGER, alternate_tuning_id INTEGER, "
                +
                "name TEXT, number INTEGER, deadZone REAL, octave INTEGER, "
                + "alteration STRING, cents INTEGER, muIndex INTEGER, restringDate DATE, "
                + "calibrationCount INTEGER, tuningCount INTEGER, forceStopCount INTEGER, FOREIGN KEY(instrument_id) REFERENCES " + INSTRUMENT_TABLE + " (" + INSTRUMENT_ID + "))";

        // Mu.id is declared autoincrement, but updateMU always supplies the string's id for it, so
        // the Mu row for a string has that string's id.
        String CREATE_MUINDEX_TABLE = "CREATE TABLE " + MU_TABLE +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, string_id INTEGER, " + MU_NUMBER + " INTEGER, " +
                MU_ERROR + " REAL, " + MU_VALUE + " REAL, " + "FOREIGN KEY (string_id) REFERENCES " + STRING_TABLE + " (" + STRING_ID + "))";

        // In a fresh table usage_counter comes before instrument_type, so instrument_type is at
        // index 5. After an upgrade adds usage_counter at the end it is at index 4, which is why
        // getAllAlternateTunings looks it up by name.
        String CREATE_ALTERNATE_TUNING_TABLE = "CREATE TABLE " +
                ALTERNATE_TUNING_TABLE +
                "(" + ALTERNATE_TUNING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ALTERNATE_TUNING_NAME + " TEXT, " + ALTERNATE_TUNING_NUMBER + " INTEGER, " +
                ALTERNATE_TUNING_STANDARD + " INTEGER, " + ALTERNATE_TUNING_USAGE_COUNTER + " INTEGER DEFAULT 0, " +
                "instrument_type TEXT)";

        // The number column is not unique, so a setting initialized twice ends up with two rows.
        String CREATE_PARAM_TABLE =
                "CREATE TABLE " + PARAM_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + PARAM_NUMBER + " INTEGER, " + PARAM_STRINGVALUE + " TEXT)";

        // Instrument is created before String, and String before Mu, which matches the order of
        // their foreign-key references.
        db.execSQL(CREATE_INSTRUMENT_TABLE);
        db.execSQL(CREATE_STRING_TABLE);
        db.execSQL(CREATE_MUINDEX_TABLE);
        db.execSQL(CREATE_ALTERNATE_TUNING_TABLE);
        db.execSQL(CREATE_PARAM_TABLE);


        // Open G Guitar.
        String[] stringNames = new String[]{"D", "G", "D", "G", "B", "D"};
        // Octave array shared by the first five tunings, with one entry per string starting at
        // index 0. Open C replaces it, and All Fourths keeps that replacement.
        int[] octaveArray = new int[]{2, 2, 3, 3, 3, 4};
        // Every seeded tuning gets standard = 1, which keeps it out of
        // getAllCustomAlternateTunings. Their number values run 0 to 6, then 8 for E♭.
        int alternateTuningId = createAlternateTuning(db, "Open G", 0, 1, "Guitar");
        // The returned row id becomes the alternate_tuning_id of the six String rows inserted for
        // this tuning.
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // Open D Guitar.
        stringNames = new String[]{"D", "A", "D", "F", "A", "D"};
        alternateTuningId = createAlternateTuning(db,"Open D", 1, 1, "Guitar");
        // Only the fourth string carries an alteration, the sharp sign U+266F, so the stored notes
        // read D A D F♯ A D.
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "\u266f", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // D Modal Guitar.
        stringNames = new String[]{"D", "A", "D", "G", "A", "D"};
        alternateTuningId = createAlternateTuning(db, "D Modal", 2, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // Drop D Guitar.
        stringNames = new String[]{"D", "A", "D", "G", "B", "E"};
        alternateTuningId = createAlternateTuning(db,"Drop D", 3, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // Low C Guitar.
        stringNames = new String[]{"C", "G", "D", "G", "A", "D"};
        alternateTuningId = createAlternateTuning(db,"Low C", 4, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // Open C Guitar.
        stringNames = new String[]{"C", "G", "C", "G", "C", "E"};
        // Open C raises the fifth string to octave 4, giving 2, 2, 3, 3, 4, 4. The next tuning,
        // All Fourths, keeps this array.
        octaveArray = new int[]{2, 2, 3, 3, 4, 4};
        alternateTuningId = createAlternateTuning(db,"Open C", 5, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // All Fourths Guitar.
        stringNames = new String[]{"E", "A", "D", "G", "C", "F"};
        alternateTuningId = createAlternateTuning(db,"All Fourths", 6, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"", "", "", "", "", ""}, octaveArray, new int[]{0, 0, 0, 0, 0, 0});

        // Eb Guitar.
        stringNames = new String[]{"E", "A", "D", "G", "B", "E"};
        // Goes back to the standard octaves, so E♭ uses the E A D G B E layout with a flat sign on
        // every string.
        octaveArray = new int[]{2, 2, 3, 3, 3, 4};
        alternateTuningId = createAlternateTuning(db, "E♭", 8, 1, "Guitar");
        createStringsForAlternateTuning(db,alternateTuningId, stringNames,
                new String[]{"♭", "♭", "♭", "♭", "♭", "♭"},octaveArray, new int[]{0, 0, 0, 0, 0, 0});


        // Each call inserts one Param row holding its default value. The getters below read these
        // rows back, and a setting that has no row falls back to the getter's own default.
        initializeSignalPowerParam(db);
        initializeReferencePitchParam(db);
        initializeSerialNumberParam(db);
        initializePowerThreshold(db);
        initializeAccuracyParam(db);
        initializeNotation(db);
        initializeSeenOldSequentialDialog(db);
        initializeSeenNewSequentialDialog(db);
        initializeStringParseData_UploadFlag(db);
        initializeInstrumentsAndTuningsParseData_UploadFlag(db);
        initializeSeenMixerCoachmrk(db);
        initializeSeenCalibrationCoachmrk(db);
        initializeSeenReorderCoachmrk(db);
        initializeSeenCalibrationStartCoachmrk(db);
        initializeSeenSequentialCoachmrk(db);
        initializeAddStringCoachmark(db);
        initializeSeenAlternateTuningCoachmark(db);
        initializeSeenTuningStartCoachmark(db);

    }



    // We change the schema of the database in onUpgrade and then add the values in Param.

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("R1 onUpgrade  Old Version : " + oldVersion + " - New Version :" + newVersion + " ............ ");

        /*In order to make changes to a live app in production, Android has a very simple mechanism. Once the database version is changed,
         onUpgrade() will be called and you'll be able to propagate these changes to your previously-released databases.*/

        switch (newVersion) {

            // The branch is chosen by newVersion, not oldVersion. An upgrade to version 15
            // therefore runs only the case 15 body, whatever the old version was, and all three
            // cases run the same steps.
            case 13:

                // The purpose of initializeSeenCalibrationCoachmark() is to make sure the initialization happens.

                initializeSeenCalibrationCoachmrk(db);
                initializeSeenReorderCoachmrk(db);
                initializeAddStringCoachmark(db);
                initializeSeenCalibrationStartCoachmrk(db);
                initializeSeenSequentialCoachmrk(db);
                initializeSeenAlternateTuningCoachmark(db);
                initializeSeenMixerCoachmrk(db);
                initializeStringParseData_UploadFlag(db);
                initializeInstrumentsAndTuningsParseData_UploadFlag(db);
                // These two reads go through the Param rows 11 and 12, and they insert a row only
                // if rawQuery returns a null cursor. Passing db lets them use the database that is
                // already being upgraded instead of opening the helper again.
                getSeenNewSequentialDialog(db);
                getSeenOldSequentialDialog(db);
                initializeSeenTuningStartCoachmark(db);

                // If the forceStopCount column does not exist we create a column.
                try {
                    // Probe query. Selecting a column that does not exist makes rawQuery throw an
                    // SQLiteException, which is a RuntimeException, and that is the only path into
                    // the catch block. When the column exists, the cursor is simply closed.
                    db.rawQuery("SELECT forceStopCount FROM " + STRING_TABLE, null).close();
                } catch (RuntimeException e) {
                    // Adds the column with DEFAULT 0, then reads every String id and writes
                    // forceStopCount = 0 to each row one at a time.
                    addForceStopFieldToDatabase(db);
                    List<MusicString> allMusicStrings = getAllStringsForUpdatingForceStop(db);
                    updateExistingStringsForceStopCount(allMusicStrings, db);
                }


                try {
                    // Same probe, this time for usage_counter on AlternateTuning.
                    db.rawQuery("SELECT usage_counter FROM " + ALTERNATE_TUNING_TABLE, null).close();
                } catch (RuntimeException e) {
                    // Adds usage_counter with DEFAULT 0, then sets it to 0 on every existing
                    // tuning row.
                    addUsageCounterFieldToDatabase(db);
                    List<AlternateTuning> alternateTunings = getAllAlternateTuningsForUpdatingUsageCounter(db);
                    updateExistingAlternateTuningsUsageCount(alternateTunings, db);
                }
                break;


            // Same steps as case 13. Each run inserts another set of flag rows with stringValue
            // False.
            case 14:

                initializeSeenCalibrationCoachmrk(db);
                initializeSeenReorderCoachmrk(db);
                initializeAddStringCoachmark(db);
                initializeSeenCalibrationStartCoachmrk(db);
                initializeSeenSequentialCoachmrk(db);
                initializeSeenAlternateTuningCoachmark(db);
                initializeSeenMixerCoachmrk(db);
                initializeStringParseData_UploadFlag(db);
                initializeInstrumentsAndTuningsParseData_UploadFlag(db);
                getSeenNewSequentialDialog(db);
                getSeenOldSequentialDialog(db);
                initializeSeenTuningStartCoachmark(db);


                // If the forceStopCount column does not exist we create a column.
                try {
                    db.rawQuery("SELECT forceStopCount FROM " + STRING_TABLE, null).close();
                } catch (RuntimeException e) {
                    addForceStopFieldToDatabase(db);
                    List<MusicString> allMusicStrings = getAllStringsForUpdatingForceStop(db);
                    updateExistingStringsForceStopCount(allMusicStrings, db);
                }


                try {
                    db.rawQuery("SELECT usage_counter FROM " + ALTERNATE_TUNING_TABLE, null).close();
                } catch (RuntimeException e) {
                    addUsageCounterFieldToDatabase(db);
                    List<AlternateTuning> alternateTunings = getAllAlternateTuningsForUpdatingUsageCounter(db);
                    updateExistingAlternateTuningsUsageCount(alternateTunings, db);
                }
                break;


            // Branch for the current DATABASE_SCHEMA; its body matches cases 13 and 14.
            case 15:


                // Each initialize call inserts a new row without looking for an existing one with
                // the same number. A flag already stored as True keeps its row and gains a False
                // row beside it, and the getters return whichever of those rows the cursor yields
                // first.
                initializeSeenCalibrationCoachmrk(db);
                initializeSeenReorderCoachmrk(db);
                initializeAddStringCoachmark(db);
                initializeSeenCalibrationStartCoachmrk(db);
                initializeSeenSequentialCoachmrk(db);
                initializeSeenAlternateTuningCoachmark(db);
                initializeSeenMixerCoachmrk(db);
                initializeStringParseData_UploadFlag(db);
                initializeInstrumentsAndTuningsParseData_UploadFlag(db);
                getSeenNewSequentialDialog(db);
                getSeenOldSequentialDialog(db);
                initializeSeenTuningStartCoachmark(db);


                // If the forceStopCount column does not exist we create a column.
                try {
                    db.rawQuery("SELECT forceStopCount FROM " + STRING_TABLE, null).close();
                } catch (RuntimeException e) {
                    addForceStopFieldToDatabase(db);
                    List<MusicString> allMusicStrings = getAllStringsForUpdatingForceStop(db);
                    updateExistingStringsForceStopCount(allMusicStrings, db);
                }


                try {
                    db.rawQuery("SELECT usage_counter FROM " + ALTERNATE_TUNING_TABLE, null).close();
                } catch (RuntimeException e) {
                    addUsageCounterFieldToDatabase(db);
                    List<AlternateTuning> alternateTunings = getAllAlternateTuningsForUpdatingUsageCounter(db);
                    updateExistingAlternateTuningsUsageCount(alternateTunings, db);
                }
                break;


            // Any other newVersion leaves the schema and the Param rows unchanged.
            default:
                break;
        }
    }


    /**
     * This is a singleton pattern.
     *
     * Singleton is used as it prevents the situation where there could be multiple instances of DatabaseHelper
     * open at the exact same time.
     */
    public static DatabaseHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            // Later calls return this same helper and ignore whatever context they pass in.
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }


    // ALTERNATE TUNING ............................

    /**
     * Adds a new alternate tuning.
     *
     * @return id of the new alternate tuning.
     */
    public int createAlternateTuning(SQLiteDatabase db, String name, int number, int standard, String instrument_type) {
        // id is set to NULL so SQLite assigns the next autoincrement id. insert returns it as a
        // long, which is narrowed to int here; insert reports failure as -1.
        ContentValues values = new ContentValues();
        values.putNull(ALTERNATE_TUNING_ID);
        values.put(ALTERNATE_TUNING_NAME, name);
        values.put(ALTERNATE_TUNING_NUMBER, number);
        values.put(ALTERNATE_TUNING_STANDARD, standard);
        // instrument_type has no constant; getAllAlternateTunings filters on this same literal
        // name.
        values.put("instrument_type", instrument_type);
        // Inserting Row
        return (int) db.insert(ALTERNATE_TUNING_TABLE, null, values);
    }

    /**
     * Stores the tuning value in last_tuning for the instrument with this id. If the id is
     * unknown, no row changes.
     */
    public void updateLastTuning(int lastTuning, int instrumentId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(INSTRUMENT_LAST_TUNING, lastTuning);

        db.update(INSTRUMENT_TABLE, contentValues, INSTRUMENT_ID + " = ?", new String[]{String.valueOf(instrumentId)});
    }

    /**
     * Reads last_tuning for one instrument, using the text form so that NULL can be told apart
     * from a number.
     */
    public int getLastTuning(int instrumentId) {

        int lastTuning = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // No row gives 0, NULL gives -1, and a stored 3 gives 3. A new instrument from
        // createNewInstrument has NULL here, so it reads -1 until updateLastTuning is called.
        String selectQuery = "SELECT last_tuning FROM Instrument WHERE id = " + instrumentId;
        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c.moveToFirst()) {
                // lastTuning exists.
                lastTuning = c.getString(0) == null ? -1 : Integer.parseInt(c.getString(0));
            }

        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return lastTuning;
    }


    /**
     * Inserts one String row per name for the tuning with the given id. alterationArray,
     * octaveArray and centValues are indexed in step with stringNames, so each must be at least as
     * long. deadZone, muIndex and the three counters are left NULL on these rows.
     */
    public void createStringsForAlternateTuning(SQLiteDatabase db, int alternateTuningId, String[] stringNames,
                                                String[] alterationArray, int[] octaveArray, int[] centValues) {

        // The string number is the array index, so the first entry becomes number 0.
        // getStringsForAlternateTuning returns the rows sorted on this number.
        for (int i = 0; i < stringNames.length; i++) {
            ContentValues values = new ContentValues();

            values.putNull(STRING_ID);
            values.put("alternate_tuning_id", alternateTuningId);
            values.put(STRING_NAME, stringNames[i]);
            values.put(STRING_ALTERATION, alterationArray[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_OCTAVE, octaveArray[i]);
            // The restring date starts as today's local date in ISO yyyy-MM-dd form.
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CENTS, centValues[i]);
            db.insert(STRING_TABLE, null, values);
        }
    }

    //This is for any instrument with a different number of string.
    public void createStringsForInstrument(int instrumentId, String[] stringnames, String[] alterationArray, int[] octavenumberArray,
                                           int[] centsArray) {

        // Same layout as the preset builders below, but with notes supplied by the caller. Here
        // muIndex starts at 0, whereas the presets and createNewString store 1.
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < stringnames.length; i++) {
            ContentValues values = new ContentValues();

            values.putNull(STRING_ID);
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, stringnames[i]);
            values.put(STRING_NUMBER, i);
            // A float 0.0 in a REAL column; getAllMusicStrings and getDeadZone read it back as 0.
            values.put(STRING_DEADZONE, 0.0f);
            values.put(STRING_ALTERATION, alterationArray[i]);
            values.put(STRING_OCTAVE, octavenumberArray[i]);
            values.put(STRING_CENTS, centsArray[i]);
            values.put(STRING_MUINDEX, 0);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);
            db.insert(STRING_TABLE, null, values);
        }
    }

    /**
     * Writes the six-string set E A D G B E as numbers 0 to 5, with octaves 2 to 4. The loop bound
     * 6 must match the length of both arrays.
     */
    public void create_6_String_Guitar(int instrumentId) {

        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"E", "A", "D", "G", "B", "E"};
        int[] octavenumberArrayGuitar = {2, 2, 3, 3, 3, 4};

        for (int i = 0; i < 6; i++) {
            ContentValues values = new ContentValues();
            values.putNull(STRING_ID);
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);
            db.insert(STRING_TABLE, null, values);

        }
    }

    /**
     * Five rows, G D G B D. String 0 is G4, higher than strings 1 to 3, as the octave array gives
     * it.
     */
    public void create_5_String_Banjo(int instrumentId) {

        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"G", "D", "G", "B", "D"};
        int[] octavenumberArrayGuitar = {4, 3, 3, 3, 4};

        for (int i = 0; i < 5; i++) {
            ContentValues values = new ContentValues();
            values.putNull(STRING_ID);
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);
            db.insert(STRING_TABLE, null, values);
        }
    }

    /**
     * Seven rows starting with B1. The id column is not put here, so SQLite assigns it just as it
     * does for the putNull in the six-string method.
     */
    public void create_7_String_Guitar(int instrumentId) {

        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"B", "E", "A", "D", "G", "B", "E"};
        int[] octavenumberArrayGuitar = {1, 2, 2, 3, 3, 3, 4};

        for (int i = 0; i < 7; i++) {
            ContentValues values = new ContentValues();
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);

            db.insert(STRING_TABLE, null, values);
        }
    }

    /**
     * Twelve rows in pairs. In the first four pairs the lower-numbered string is an octave above
     * its partner, for example string 0 is E3 and string 1 is E2, while the B and E pairs share an
     * octave.
     */
    public void create_12_String_Guitar(int instrumentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"E", "E", "A", "A", "D", "D", "G", "G", "B", "B", "E", "E"};
        int[] octavenumberArrayGuitar = {3, 2, 3, 2, 4, 3, 4, 3, 3, 3, 4, 4};

        for (int i = 0; i < 12; i++) {
            ContentValues values = new ContentValues();
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);

            db.insert(STRING_TABLE, null, values);
        }
    }

    /**
     * Four rows, G C E A, all in octave 4.
     */
    public void create_4_String_Ukulele(int instrumentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"G", "C", "E", "A"};
        int[] octavenumberArrayGuitar = {4, 4, 4, 4};

        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);
            db.insert(STRING_TABLE, null, values);

        }
    }

    /**
     * Eight rows in unison pairs: G3 G3, D4 D4, A4 A4, E5 E5.
     */
    public void create_8_String_Mandolin(int instrumentId) {
        SQLiteDatabase db = this.getWritableDatabase();

        String[] guitarStringNames = {"G", "G", "D", "D", "A", "A", "E", "E"};
        int[] octavenumberArrayGuitar = {3, 3, 4, 4, 4, 4, 5, 5};

        for (int i = 0; i < 8; i++) {
            ContentValues values = new ContentValues();
            values.put("instrument_id", instrumentId);
            values.put(STRING_NAME, guitarStringNames[i]);
            values.put(STRING_NUMBER, i);
            values.put(STRING_DEADZONE, 0.0);
            values.put(STRING_ALTERATION, "");
            values.put(STRING_OCTAVE, octavenumberArrayGuitar[i]);
            values.put(STRING_CENTS, 0);
            values.put(STRING_MUINDEX, 1);
            values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
            values.put(STRING_CALIBRATION_COUNT, 0);
            values.put(STRING_TUNING_COUNT, 0);
            values.put(STRING_FORCE_STOP_COUNT, 0);

            db.insert(STRING_TABLE, null, values);
        }
    }

    /**
     * Inserts the instrument and returns the new row id narrowed to int, or -1 on failure. The id
     * held by the passed object is neither used nor set.
     */
    public int createNewInstrument(Instrument instrument) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(INSTRUMENT_NAME, instrument.getName()); // instrument Name
        // number and last_tuning start as NULL, so getLastTuning returns -1 for this instrument
        // until a tuning is stored.
        values.putNull(INSTRUMENT_NUMBER);
        values.put(INSTRUMENT_TYPE, instrument.getType()); // type
        values.put(INSTRUMENT_ORDER, instrument.getOrder());
        values.putNull(INSTRUMENT_LAST_TUNING);

        // Inserting row and returning instrument id.
        int instrumentId = (int) db.insert(INSTRUMENT_TABLE, null, values);
        return instrumentId;

    }


    /* ...Param... */

    public void initializeSerialNumberParam(SQLiteDatabase db) {

        // Row 0 starts as NULL, so getAuthenticity returns null until updateParam stores a value
        // under number 0.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 0);
        values.putNull(PARAM_STRINGVALUE);
        // Inserting Row
        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Seeds row 2 with LETTER, which is also the value getNotation falls back to.
     */
    public void initializeNotation(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 2);
        values.put(PARAM_STRINGVALUE, "LETTER");

        // Inserting Row
        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Seeds row 6, which resetSignalPowerParam later restores to the same value.
     */
    public void initializeSignalPowerParam(SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 6);
        // The int 1 goes into a TEXT column and is stored as the text 1, which getSignalPower
        // parses back to 1.0.
        values.put(PARAM_STRINGVALUE, 1);

        // Inserting Row
        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Returns 1.0 when the row is missing, holds NULL or does not parse as a number.
     */
    public double getSignalPower() {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 6";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        double power = 1.0;

        try {

            if (c != null) {

                // The NULL check comes before parsing, so a NULL value keeps the default without
                // relying on the catch.
                if (c.moveToFirst() && c.getString(0) != null) {
                    power = Double.parseDouble(c.getString(0));
                }
            }
        } catch (Exception e) {
            // return default value power = 1.0;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return power;
    }

    /**
     * Seeds row 7 with the number 440, which is stored as the text 440.
     */
    public void initializeReferencePitchParam(SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 7);
        values.put(PARAM_STRINGVALUE, 440);

        // Inserting Row.
        db.insert(PARAM_TABLE, null, values);
    }



    /**
     * Parses row 7, so the stored text 440 comes back as 440.0.
     */
    public double getReferencePitchParam() {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 7";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        double referencePitch = 440.0;

        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    // There is no NULL check here. A NULL value makes parseDouble throw, and the
                    // catch leaves 440.0, the same result as a missing row.
                    referencePitch = Double.parseDouble(c.getString(0));
                }
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            // 440.0 is already the default value ( referencePitch ).
            if (c != null) {
                c.close();
            }

        }

        return referencePitch;
    }


    /**
     * Seeds row 8 with a threshold chosen from the device model name.
     */
    public void initializePowerThreshold(SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 8);

        // Chooses the value by the first two characters of Build.MODEL. Models starting with XT,
        // MI or Mi get 5.6, and all others get Constants.POWER_THRESHOLD; for example, a model
        // beginning MiX matches and one beginning Mx does not.
        if ((Build.MODEL.charAt(0) == 'X' && Build.MODEL.charAt(1) == 'T') || (Build.MODEL.charAt(0) == 'M' && (Build.MODEL.charAt(1) == 'I' || Build.MODEL.charAt(1) == 'i'))) {
            values.put(PARAM_STRINGVALUE, 5.6);
        } else {

            values.put(PARAM_STRINGVALUE, Constants.POWER_THRESHOLD);
        }


        // Inserting Row
        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Falls back to Constants.POWER_THRESHOLD, not the 5.6 that some models are seeded with.
     */
    public double getPowerThreshold() {

        double powerThreshold = Constants.POWER_THRESHOLD;
        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 8";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        try {

            if (c != null) {
                if (c.moveToFirst()) {
                    // A NULL value keeps Constants.POWER_THRESHOLD, and so does a parse failure,
                    // through the catch.
                    powerThreshold = c.getString(0) == null ? powerThreshold : Double.parseDouble(c.getString(0));
                }
            }

        } catch (Exception e) {
            // Do nothing, keep the default value.
        } finally {
            if (c != null) {
                c.close();
            }

        }

        return powerThreshold;
    }


    /**
     * Row 9 starts as NULL, so getAccuracyParam returns 1 until updateParam writes number 9.
     */
    public void initializeAccuracyParam(SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 9);
        values.putNull(PARAM_STRINGVALUE);

        // Inserting Row.
        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * @return the stored accuracy mode, 1 if none is stored.
     */
    public int getAccuracyParam() {

        // Only integer text is accepted. A value such as 2.5 fails parseInt, and the method
        // returns 1.
        int accuracy_mode = 1;
        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 9";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                // Checks for NULL first, so a NULL value keeps 1 without relying on the catch.
                if (c.moveToFirst() && c.getString(0) != null) {
                    accuracy_mode = Integer.parseInt(c.getString(0));
                }
            }
        } catch (Exception e) {
            // Do nothing
        } finally {

            // accuracy_mode = 1 is already the default value.
            if (c != null) {
                c.close();
            }

        }
        return accuracy_mode;
    }


    // .. SeenOldSequentialDialog ..

    public void initializeSeenOldSequentialDialog(SQLiteDatabase db) {
        // Seeds row 11 with the text False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 11);
        // Flags are stored as the text False or True. The getters treat only an exact True as set,
        // so any other text, including true in lower case, reads as false.
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);

    }

    /**
     * db may be null, in which case the readable database is opened here; onCreate and onUpgrade
     * pass their own db instead. Returns false when no row exists or stringValue is NULL.
     */
    public boolean getSeenOldSequentialDialog(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 11";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                // Compares against True with equals, so the stored text must match case exactly.
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenOldSequentialDialog(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;
    }


    // .. SeenNewSequentialDialog

    public void initializeSeenNewSequentialDialog(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER , 12);
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Same read as getSeenOldSequentialDialog, but for row 12; it gives false when there is no row
     * or the value is NULL.
     */
    public boolean getSeenNewSequentialDialog(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 12";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenNewSequentialDialog(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }



    // .. SeenMixerCoachmark


    public void initializeSeenMixerCoachmrk(SQLiteDatabase db) {
        // Seeds row 13 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 13);
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Reads row 13 the same way; false when there is no row or the value is NULL.
     */
    public boolean getSeenMixerCoachmrk(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 13";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenMixerCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }



    // .. SeenCalibrationCoachmark ..

    public void initializeSeenCalibrationCoachmrk(SQLiteDatabase db) {
        // Seeds row 14 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 14);
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Reads row 14; false when there is no row or the value is NULL.
     */
    public boolean getSeenCalibrationCoachmrk(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 14";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenCalibrationCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }


    //.. SeenCalibrationStartCoachmark


    public void initializeSeenCalibrationStartCoachmrk(SQLiteDatabase db) {
        // Seeds row 16 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 16 );
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Reads row 16; false when there is no row or the value is NULL.
     */
    public boolean getSeenCalibrationStartCoachmrk(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 16";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenCalibrationStartCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }


    // .. SeenSequentialCoachmark

    public void initializeSeenSequentialCoachmrk(SQLiteDatabase db) {

        // Seeds row 17 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 17);
        values.put(PARAM_STRINGVALUE, "False");


        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Reads row 17; false when there is no row or the value is NULL.
     */
    public boolean getSeenSequentialCoachmrk(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 17";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenSequentialCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }


    // .. SeenTuningStartCoachmark

    public void initializeSeenTuningStartCoachmark(SQLiteDatabase db) {

        // Seeds row 21 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 21);
        values.put(PARAM_STRINGVALUE, "False");


        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Reads row 21; false when there is no row or the value is NULL.
     */
    public boolean getSeenTuningStartCoachmark(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 21";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenSequentialCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }


    // .. SeenReorderCoachmark ..


    public void initializeSeenReorderCoachmrk(SQLiteDatabase db) {
        // Seeds row 15 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER , 15);
        values.put(PARAM_STRINGVALUE, "False");

        db.insert(PARAM_TABLE, null, values);
    }


    /**
     * Reads row 15; false when there is no row or the value is NULL.
     */
    public boolean getSeenReorderCoachmrk(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 15";
        boolean seen = false;
        if (db == null) {
            db = this.getReadableDatabase();
        }

        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                initializeSeenReorderCoachmrk(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;

    }


    // .. AddStringCoachmark


    public void initializeAddStringCoachmark(SQLiteDatabase db) {

        // Seeds row 18 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 18);
        values.put(PARAM_STRINGVALUE, "False");
        db.insert(PARAM_TABLE, null, values);

    }

    /**
     * Reads row 18; false when there is no row or the value is NULL.
     */
    public boolean getSeenAddStringCoachmark(SQLiteDatabase db) {

        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 18";
        boolean seenAddStringCoachmark = false;

        if (db == null) {
            db = this.getReadableDatabase();
        }


        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seenAddStringCoachmark = c.getString(0).equals("True");
                }

            } else {
                // Initialize addStringCoachmark value.
                initializeAddStringCoachmark(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seenAddStringCoachmark;
    }


    // SeenAlternateTuningCoachmark

    public void initializeSeenAlternateTuningCoachmark(SQLiteDatabase db) {

        // Seeds row 19 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 19);
        values.put(PARAM_STRINGVALUE, "False");


        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Reads row 19; false when there is no row or the value is NULL.
     */
    public boolean getSeenAlternateTuningCoachmark(SQLiteDatabase db) {


        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 19";
        boolean seenAlternateTuningCoachmark = false;

        if (db == null) {
            db = this.getReadableDatabase();
        }


        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seenAlternateTuningCoachmark = c.getString(0).equals("True");
                }

            } else {
                // Initialize addStringCoachmark value.
                initializeAddStringCoachmark(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seenAlternateTuningCoachmark;
    }


    // StringParseData_UploadFlag


    public void initializeStringParseData_UploadFlag(SQLiteDatabase db) {

        // Seeds row 10 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 10);
        values.put(PARAM_STRINGVALUE, "False");


        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Reads row 10 and returns true only when it holds the exact text True.
     */
    public boolean getStringParseData_UploadFlag(SQLiteDatabase db) {


        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 10";
        boolean seen = false;

        if (db == null) {
            db = this.getReadableDatabase();
        }


        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                // Initialize the upload flag value.
                initializeStringParseData_UploadFlag(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;
    }


    // InstrumentsAndTuningsParseData_UploadFlag

    public void initializeInstrumentsAndTuningsParseData_UploadFlag(SQLiteDatabase db) {

        // Seeds row 20 with False.
        ContentValues values = new ContentValues();
        values.putNull("id");
        values.put(PARAM_NUMBER, 20);
        values.put(PARAM_STRINGVALUE, "False");


        db.insert(PARAM_TABLE, null, values);
    }

    /**
     * Reads row 20 and returns true only when it holds the exact text True.
     */
    public boolean getInstrumentsAndTuningsParseData_UploadFlag(SQLiteDatabase db) {


        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 20";
        boolean seen = false;

        if (db == null) {
            db = this.getReadableDatabase();
        }


        Cursor c = db.rawQuery(selectQuery, null);

        try {
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    seen = c.getString(0).equals("True");
                }

            } else {
                // Initialize the upload flag value.
                initializeInstrumentsAndTuningsParseData_UploadFlag(db);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return seen;
    }


    // Param ..........

    public void resetSignalPowerParam() {

        // Writes 1 back to every row numbered 6, the same value initializeSignalPowerParam seeds.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(PARAM_STRINGVALUE, 1);
        String strFilter = PARAM_NUMBER + " = ?";

        db.update(PARAM_TABLE, values, strFilter, new String[]{String.valueOf(6)});

    }

    /**
     * Updates every Param row whose number equals param.getNumber(), so duplicate rows left by
     * repeated initialization all get the new value. If no such row exists, nothing is written and
     * the matching getter keeps returning its default.
     */
    public void updateParam(Param param) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // columnName , value.
        values.put(PARAM_STRINGVALUE, param.getValue());


        String strFilter = PARAM_NUMBER + " = ?";

        // The number is bound as text, and SQLite compares it against the INTEGER column through
        // type affinity, so 7 matches row 7.
        db.update(PARAM_TABLE, values, strFilter, new String[]{String.valueOf(param.getNumber())});

    }

    /* getNotation */

    public String getNotation() {

        // Returns the stored text as it is, or LETTER when the row is missing or NULL.
        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 2";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        String notation = "LETTER";

        try {

            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    notation = c.getString(0);
                }
            }
        } catch (Exception e) {
            // return default value notation = "LETTER";
        } finally {
            c.close();

        }

        return notation;
    }

    /* getAuthenticity */

    public String getAuthenticity() {

        // Reads Param row 0, the row initializeSerialNumberParam creates. null means no value has
        // been stored there yet.
        String selectQuery = "SELECT stringValue FROM " + PARAM_TABLE + " WHERE number = 0";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        String authenticity = null;

        try {

            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    authenticity = c.getString(0);
                }
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }

        return authenticity;
    }


    // Instrument

    public void updateInstrumentName(String name, int instrumentId) {
        // Renames one instrument by id; its other columns are left as they are.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // columnName value.
        values.put(INSTRUMENT_NAME, name);

        String strFilter = INSTRUMENT_ID + "= ?";
        db.update(INSTRUMENT_TABLE, values, strFilter, new String[]{String.valueOf(instrumentId)});
    }

    /**
     * Writes orderVal, the column getAllInstruments sorts by.
     */
    public void updateInstrumentOrder(int order, int instrumentId) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // columnName order.
        values.put(INSTRUMENT_ORDER, order);

        String strFilter = INSTRUMENT_ID + "= ?";
        db.update(INSTRUMENT_TABLE, values, strFilter, new String[]{String.valueOf(instrumentId)});
    }


    /**
     * Inserts a new string for the instrument of the given musicString.
     */
    public void createNewString(MusicString musicString) {

        // Uses the caller's instrument id, number, note, alteration, octave and cents. deadZone,
        // the counters and muIndex get the same starting values as the preset builders: 0.0, 0 and
        // 1. The restring date is set to today.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("instrument_id", musicString.getInstrument_id());
        values.put(STRING_NAME, musicString.getName());
        values.put(STRING_NUMBER, musicString.getNumber());
        values.put(STRING_DEADZONE, 0.0);
        values.put(STRING_ALTERATION, musicString.getAlteration());
        values.put(STRING_OCTAVE, musicString.getOctave());
        values.put(STRING_CENTS, musicString.getCents());
        values.put(STRING_MUINDEX, 1);
        values.put(STRING_RESTRING_DATE, new DateTime().toLocalDate().toString());
        values.put(STRING_CALIBRATION_COUNT, 0);
        values.put(STRING_TUNING_COUNT, 0);
        values.put(STRING_FORCE_STOP_COUNT, 0);

        db.insert(STRING_TABLE, null, values);
    }

    // Selects a single instrument by id.
    public Instrument getInstrument(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Uses INSTRUMENT_COLUMNS, so type is read from index 3. Only id, name and type are
        // filled; the order keeps whatever the Instrument constructor sets.
        Cursor cursor = db.query(INSTRUMENT_TABLE, INSTRUMENT_COLUMNS, " id = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        Instrument instrument = new Instrument();
        if (cursor != null) {
            cursor.moveToFirst();
            instrument = new Instrument();
            instrument.setId(Integer.parseInt(cursor.getString(0)));
            instrument.setName(cursor.getString(1));
            instrument.setType(cursor.getString(3));
            cursor.close();
        }
        return instrument;
    }


    /**
     * This function returns a list of all Instruments.
     */
    public List<Instrument> getAllInstruments() {

        // Returns instruments sorted on orderVal, each with id, name, type and order filled from
        // SELECT * by position.
        SQLiteDatabase db = this.getReadableDatabase();
        List<Instrument> instrumentList = new ArrayList<>();
        Cursor c;

        try {
            // If ordering by orderVal fails, the instruments are ordered by i_order.
            String selectQuery = "SELECT * FROM " + INSTRUMENT_TABLE + " ORDER BY " + INSTRUMENT_ORDER;
            c = db.rawQuery(selectQuery, null);
        } catch (Exception e) {
            // Runs only if the first query throws, for a table that has an i_order column rather
            // than orderVal.
            String selectQuery = "SELECT * FROM " + INSTRUMENT_TABLE + " ORDER BY " + "i_order";
            c = db.rawQuery(selectQuery, null);
        }

        // Index 2 is type and index 4 is orderVal in the column layout onCreate defines.
        if (c.moveToFirst()) {
            do {
                Instrument instrument = new Instrument();
                instrument.setId(Integer.parseInt(c.getString(0)));
                instrument.setName(c.getString(1));
                instrument.setType(c.getString(2));
                instrument.setOrder(Integer.parseInt(c.getString(4)));
                instrumentList.add(instrument);
            } while (c.moveToNext());
        }
        c.close();

        return instrumentList;
    }

    // Returns all the strings of the instrument, from lowest to highest number.

    public List<MusicString> getAllMusicStrings(int instrument_id) {


        // Reads every String row linked to the instrument through instrument_id, so rows that
        // belong only to a tuning are not included.
        SQLiteDatabase db = this.getReadableDatabase();
        List<MusicString> musicStringList = new ArrayList<>();

        // 1. build the query
        String selectQuery = "SELECT " + STRING_ID + ", " + "instrument_id" + ", " + STRING_NAME + ", " + STRING_NUMBER + ", " + STRING_DEADZONE + ", " + STRING_OCTAVE + ", " + STRING_ALTERATION + ", " + STRING_CENTS + ", " + STRING_MUINDEX + ", " + STRING_RESTRING_DATE + ", " + STRING_CALIBRATION_COUNT + ", " + STRING_TUNING_COUNT + ", " + STRING_FORCE_STOP_COUNT + " FROM " + STRING_TABLE + " WHERE " + "instrument_id" + " = " + instrument_id + " ORDER BY " + STRING_NUMBER;
        // The explicit column list fixes the indexes read below, from 0 for id to 12 for
        // forceStopCount. A new column has to be added both to this list and to the reads.
        Cursor c = db.rawQuery(selectQuery, null);

        // 2. go over each row, build string and add it to list
        if (c.moveToFirst()) {
            do {

                MusicString musicString = new MusicString();
                musicString.setId(c.getInt(0));
                musicString.setInstrument_id(c.getInt(1));
                musicString.setName(c.getString(2));
                musicString.setNumber(c.getInt(3));
                // deadZone is read with getFloat because the column is REAL.
                musicString.setDeadZone(c.getFloat(4));
                musicString.setOctave(c.getInt(5));
                musicString.setAlteration(c.getString(6));
                musicString.setCents(c.getInt(7));
                musicString.setMuIndex(c.getInt(8));
                musicString.setRestringDate(c.getString(9));
                musicString.setCalibrationCount(c.getInt(10));
                musicString.setTuningCount(c.getInt(11));
                musicString.setForceStopCount(c.getInt(12));

                // Fields that are not table columns get fixed starting values on every load, so
                // state held by an earlier object for the same string is not carried over.
                musicString.setProgress(100);
                musicString.setSelected(false);
                musicString.setMiniHeight(1f);
                musicString.setTuned(false);
                musicString.setCalibrated(false);

                musicString.setCalibratePressed(false);
                musicString.setTuningPressed(false);
                musicString.setPluckPressed(false);

                // 2.1 add string to the list
                musicStringList.add(musicString);
            } while (c.moveToNext());
        }
        c.close();
        return musicStringList;
    }

    /**
     * This function gets the string of an instrument with the given number, or null if there is none.
     */
    public MusicString getPrimaryMusicString(int instrument_id, int number) {


        // Returns null when the instrument has no string with this number.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + STRING_ID + ", " + "instrument_id" + " , " + STRING_NAME + ", " + STRING_NUMBER + ", " + STRING_DEADZONE + ", " + STRING_OCTAVE + ", " + STRING_ALTERATION + ", " + STRING_CENTS + "," + STRING_MUINDEX + "," + STRING_RESTRING_DATE + "," + STRING_CALIBRATION_COUNT + "," + STRING_TUNING_COUNT + "," + STRING_FORCE_STOP_COUNT + " FROM " + STRING_TABLE + " WHERE " + "instrument_id" + " = " + instrument_id + " AND " + STRING_NUMBER + " = " + number;


        // Matches on both instrument id and string number. If several rows share both, the first
        // row the cursor returns is used.
        Cursor c = db.rawQuery(selectQuery, null);

        MusicString musicString = null;

        // build string object
        if (c.moveToFirst()) {


            musicString = new MusicString();
            // Values are read as text and parsed, so a NULL in any parsed column throws rather
            // than giving 0.
            musicString.setId(Integer.parseInt(c.getString(0)));
            musicString.setInstrument_id(Integer.parseInt(c.getString(1)));
            musicString.setName(c.getString(2));
            musicString.setNumber(Integer.parseInt(c.getString(3)));
            musicString.setDeadZone(Float.parseFloat(c.getString(4)));
            musicString.setOctave(Integer.parseInt(c.getString(5)));
            musicString.setAlteration(c.getString(6));
            musicString.setCents(Integer.parseInt(c.getString(7)));
            musicString.setMuIndex(Integer.parseInt(c.getString(8)));
            musicString.setRestringDate(c.getString(9));
            musicString.setCalibrationCount(Integer.parseInt(c.getString(10)));
            musicString.setTuningCount(Integer.parseInt(c.getString(11)));
            musicString.setForceStopCount(Integer.parseInt(c.getString(12)));
            musicString.setProgress(100);
            musicString.setSelected(false);
            musicString.setMiniHeight(1f);

            musicString.setTuned(false);

            musicString.setCalibrated(false);

            musicString.setCalibratePressed(false);
            musicString.setTuningPressed(false);
            musicString.setPluckPressed(false);
        }
        c.close();

        return musicString;
    }



    /* Alternate Tuning */



    /**
     * Returns the alternate tunings of an instrument type that have the given number of strings.
     */
    public List<AlternateTuning> getAllAlternateTunings(String instrumentType, int stringCount) {


        // The correlated subquery counts the String rows linked to each tuning and keeps only
        // tunings with exactly stringCount of them. The type is bound as a parameter, while
        // stringCount is an int joined into the SQL text. For Guitar and 6 it returns the eight
        // seeded tunings plus any six-string Guitar tunings added later.
        String selectQuery = "SELECT * FROM " + ALTERNATE_TUNING_TABLE + " AT WHERE AT.instrument_type = ?" +
                " AND (SELECT COUNT(" + STRING_ID + ") FROM " + STRING_TABLE + " S WHERE S.alternate_tuning_id = AT.id) = " + stringCount;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{instrumentType});

        List<AlternateTuning> list = new LinkedList<>();

        if (c.moveToFirst()) {
            do {
                AlternateTuning alternateTuning = new AlternateTuning();
                // id, name, number and standard are read from positions 0 to 3, which are the same
                // in fresh and upgraded tables.
                alternateTuning.setId(Integer.parseInt(c.getString(0)));
                alternateTuning.setName(c.getString(1));
                alternateTuning.setNumber(Integer.parseInt(c.getString(2)));
                alternateTuning.setStandard(Integer.parseInt(c.getString(3)));
                // Read by name because this column sits at a different index in fresh and upgraded
                // tables.
                alternateTuning.setInstrumentType(c.getString(c.getColumnIndexOrThrow("instrument_type")));
                alternateTuning.setSelected(false);

                list.add(alternateTuning);

            } while (c.moveToNext());
        }
        c.close();
        return list;

    }

    /**
     * Returns a list of custom tunings.
     */

    public List<AlternateTuning> getAllCustomAlternateTunings() {


        // onCreate seeds every preset with standard 1, so this returns only rows stored with
        // standard 0.
        String selectQuery = "SELECT * FROM " + ALTERNATE_TUNING_TABLE + " WHERE " + ALTERNATE_TUNING_STANDARD + " = " + 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);

        List<AlternateTuning> list = new LinkedList<>();
        AlternateTuning at; // custom alternate tuning

        if (c.moveToFirst()) {
            do {

                // Only id, name and number are filled; instrument type and the standard value are
                // not read.
                at = new AlternateTuning();
                at.setId(Integer.parseInt(c.getString(0)));
                at.setName(c.getString(1));
                at.setNumber(Integer.parseInt(c.getString(2)));


                list.add(at);


            } while (c.moveToNext());
        }
        c.close();
        return list;

    }

    /* This function returns a list of musicString objects from a specific alternate tuning.
    Example: Getting ALL the strings of the DropD alternate tuning.  */
    public List<MusicString> getStringsForAlternateTuning(int alternate_tuning_id) {

        //1 Build The query.

        SQLiteDatabase db = this.getReadableDatabase();
        List<MusicString> musicStringList = new ArrayList<>();
        // Six columns are selected, so indexes 0 to 5 are id, name, octave, alteration, number and
        // cents. Rows are sorted by number, and the other fields get fixed starting values.
        String selectQuery = "SELECT " + STRING_ID + ", " + STRING_NAME + ", " + STRING_OCTAVE + ", " + STRING_ALTERATION + ", " + STRING_NUMBER + ", " + STRING_CENTS + " FROM " + STRING_TABLE + " WHERE " + "alternate_tuning_id" + "  = " + alternate_tuning_id + " ORDER BY " + STRING_NUMBER;
        Cursor c = db.rawQuery(selectQuery, null);

        // 2. go over each row, build string and add it to list
        if (c.moveToFirst()) {
            do {

                MusicString musicString = new MusicString();

                musicString.setId(Integer.parseInt(c.getString(0)));
                musicString.setName(c.getString(1));
                musicString.setOctave(Integer.parseInt(c.getString(2)));
                musicString.setAlteration(c.getString(3));
                musicString.setNumber(Integer.parseInt(c.getString(4)));
                musicString.setCents(Integer.parseInt(c.getString(5)));

                musicString.setSelected(false);
                musicString.setMiniHeight(1f);
                musicString.setProgress(100);
                musicString.setTuned(false);
                musicString.setCalibrated(false);
                musicString.setCalibratePressed(false);
                musicString.setTuningPressed(false);
                musicString.setPluckPressed(false);


                // 2.1 add string to the list
                musicStringList.add(musicString);


            } while (c.moveToNext());
        }
        c.close();
        return musicStringList;
    }

    /**
     * Adds the forceStopCount column to the String table.
     * This keeps track of how many times a string has been forcefully stopped.
     */

    public void addForceStopFieldToDatabase(SQLiteDatabase db) {
        // DEFAULT 0 gives existing rows 0 right away; onUpgrade then also writes 0 to each row.
        String query = "ALTER TABLE " + STRING_TABLE + " ADD COLUMN " + STRING_FORCE_STOP_COUNT + " INTEGER DEFAULT 0";
        db.execSQL(query);

    }

    public void addUsageCounterFieldToDatabase(SQLiteDatabase db) {
        // Same as for forceStopCount: existing tuning rows read 0 as soon as the column exists.
        String query = "ALTER TABLE " + ALTERNATE_TUNING_TABLE + " ADD COLUMN " + ALTERNATE_TUNING_USAGE_COUNTER + " INTEGER DEFAULT 0";
        db.execSQL(query);
    }


    /**
     * Builds objects for every tuning that hold only the id and a usage counter of 0. onUpgrade
     * passes them to updateExistingAlternateTuningsUsageCount.
     */
    public List<AlternateTuning> getAllAlternateTuningsForUpdatingUsageCounter(SQLiteDatabase db) {


        String selectQuery = "SELECT * FROM " + ALTERNATE_TUNING_TABLE;

        List<AlternateTuning> list = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                AlternateTuning alternateTuning = new AlternateTuning();
                alternateTuning.setId(Integer.parseInt(c.getString(0)));
                alternateTuning.set_UsageCounter(0);
                list.add(alternateTuning);

            } while (c.moveToNext());
        }

        c.close();
        return list;

    }


    /**
     * Builds objects for every String row that hold only the id and a forceStopCount of 0, for
     * updateExistingStringsForceStopCount.
     */
    public List<MusicString> getAllStringsForUpdatingForceStop(SQLiteDatabase db) {

        String selectQuery = "SELECT * FROM " + STRING_TABLE;
        List<MusicString> musicStringList = new ArrayList<>();

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                MusicString musicString = new MusicString();
                musicString.setId(Integer.parseInt(c.getString(0)));
                musicString.setForceStopCount(0);

                musicStringList.add(musicString);
            } while (c.moveToNext());
        }
        c.close();
        return musicStringList;
    }


    /**
     * One ContentValues object is reused. Each pass overwrites its single forceStopCount entry
     * before updating the row with that string's id.
     */
    public void updateExistingStringsForceStopCount(List<MusicString> musicStringList, SQLiteDatabase db) {

        ContentValues contentValues = new ContentValues();

        for (MusicString musicString : musicStringList) {

            String strFilter = STRING_ID + "= ?";
            contentValues.put(STRING_FORCE_STOP_COUNT, musicString.getForceStopCount());
            db.update(STRING_TABLE, contentValues, strFilter, new String[]{String.valueOf(musicString.getId())});
        }


    }

    /**
     * Same reuse of one ContentValues object: each pass replaces usage_counter and updates the
     * tuning with that id.
     */
    public void updateExistingAlternateTuningsUsageCount(List<AlternateTuning> alternateTuningList, SQLiteDatabase db) {

        ContentValues contentValues = new ContentValues();
        for (AlternateTuning alternateTuning : alternateTuningList) {

            String strFilter = ALTERNATE_TUNING_ID + "= ?";
            contentValues.put(ALTERNATE_TUNING_USAGE_COUNTER, alternateTuning.get_UsageCounter());
            db.update(ALTERNATE_TUNING_TABLE, contentValues, strFilter, new String[]{String.valueOf(alternateTuning.getId())});
        }
    }


    /**
     * This function renames the alternate tuning and modifies all the strings in the musicStringList.
     */
    public void updateAlternateTuning(int alternate_tuning_id, String altTuningName, List<MusicString> musicStringList) {


        // Renames the tuning, then updates each listed string by its own id. Strings not in the
        // list, and the alternate_tuning_id links, stay as they are.
        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = ALTERNATE_TUNING_ID + "= ?";

        ContentValues contentValuesAlternateTuning = new ContentValues();


        contentValuesAlternateTuning.put(ALTERNATE_TUNING_NAME, altTuningName);
        db.update(ALTERNATE_TUNING_TABLE, contentValuesAlternateTuning, strFilter, new String[]{String.valueOf(alternate_tuning_id)});


        // Loop through the musicStrings and update each of them in the table
        // with its name, number, octave, cents and alteration.

        for (MusicString musicString : musicStringList) {


            // Each string is matched by its own id, not by the tuning id, so every entry in the
            // list must carry the id of an existing String row.
            strFilter = STRING_ID + "= ?";

            ContentValues contentValuesMusicString = new ContentValues();

            contentValuesMusicString.put(STRING_NAME, musicString.getName());
            contentValuesMusicString.put(STRING_NUMBER, musicString.getNumber());
            contentValuesMusicString.put(STRING_OCTAVE, musicString.getOctave());
            contentValuesMusicString.put(STRING_CENTS, musicString.getCents());
            contentValuesMusicString.put(STRING_ALTERATION, musicString.getAlteration());

            db.update(STRING_TABLE, contentValuesMusicString, strFilter, new String[]{String.valueOf(musicString.getId())});
        }

    }


    /**
     * Deletes only the AlternateTuning row with this id.
     */
    public void deleteAlternateTuning(int alternateTuning_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = ALTERNATE_TUNING_ID + "= ?";
        db.delete(ALTERNATE_TUNING_TABLE, strFilter, new String[]{String.valueOf(alternateTuning_id)});

    }


    /**
     * Writes the note fields of one string by id; deadZone, muIndex, the restring date and the
     * counters are left untouched.
     */
    public void updateString(MusicString musicString) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";

        values.put(STRING_NAME, musicString.getName());
        values.put(STRING_NUMBER, musicString.getNumber());
        values.put(STRING_OCTAVE, musicString.getOctave());
        values.put(STRING_ALTERATION, musicString.getAlteration());
        values.put(STRING_CENTS, musicString.getCents());


        // strFilter - the optional WHERE clause to apply when updating.
        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});

    }

    /**
     * This function updates the restring date for a string. The purpose of a restring date is to keep track
     * of the age of a string.
     *
     * @param musicString The string whose restring date to update.
     */
    public void updateRestringDate(MusicString musicString) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";

        // Stores the object's restring date text unchanged; the insert methods write it as
        // yyyy-MM-dd.
        values.put(STRING_RESTRING_DATE, musicString.getRestringDate());
        // strFilter - the optional WHERE clause to apply when updating.
        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});

    }

    /**
     * Returns 0 when no String row has this id.
     */
    public int getCalibrationCount(MusicString musicString) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + STRING_CALIBRATION_COUNT + " FROM " + STRING_TABLE + " WHERE " + STRING_ID + " = " + musicString.getId();
        Cursor c = db.rawQuery(selectQuery, null);
        int calibrationCount = 0;
        if (c.moveToFirst()) {
            calibrationCount = Integer.parseInt(c.getString(0));
        }
        c.close();
        return calibrationCount;
    }

    /**
     * Returns 0 when no String row has this id.
     */
    public int getTuningCount(MusicString musicString) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + STRING_TUNING_COUNT + " FROM " + STRING_TABLE + " WHERE " + STRING_ID + " = " + musicString.getId();
        Cursor c = db.rawQuery(selectQuery, null);
        int tuningCount = 0;
        if (c.moveToFirst()) {
            tuningCount = Integer.parseInt(c.getString(0));
        }
        c.close();
        return tuningCount;
    }

    /**
     * Returns 0 when no String row has this id. The column exists on fresh databases and is added
     * by onUpgrade on older ones.
     */
    public int getForceStopCount(MusicString musicString) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + STRING_FORCE_STOP_COUNT + " FROM " + STRING_TABLE + " WHERE " + STRING_ID + " = " + musicString.getId();
        Cursor c = db.rawQuery(selectQuery, null);
        int forceStopCount = 0;
        if (c.moveToFirst()) {
            forceStopCount = Integer.parseInt(c.getString(0));
        }
        c.close();
        return forceStopCount;
    }

    /**
     * Writes the count the object holds; no increment happens here.
     */
    public void updateForceStopCount(MusicString musicString) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";

        // strFilter - the optional WHERE clause to apply when updating. Passing null will update all rows.
        values.put(STRING_FORCE_STOP_COUNT, musicString.getForceStopCount());
        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});
    }


    /**
     * Writes the counter the object holds for the tuning with its id; no increment happens here.
     */
    public void updateAlternateTuningUsageCount(AlternateTuning alternateTuning) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = ALTERNATE_TUNING_ID + "= ?";


        values.put(ALTERNATE_TUNING_USAGE_COUNTER, alternateTuning.get_UsageCounter());


        // strFilter - the optional WHERE clause to apply when updating. Passing null will update all rows.
        db.update(ALTERNATE_TUNING_TABLE, values, strFilter, new String[]{String.valueOf(alternateTuning.getId())});
    }


    /** getAlternateTuningUsageCount */

    public int getAlternateTuningUsageCounter(AlternateTuning alternateTuning) {


        // Returns 0 when no tuning has this id.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + ALTERNATE_TUNING_USAGE_COUNTER + " FROM " + ALTERNATE_TUNING_TABLE +
                " WHERE " + ALTERNATE_TUNING_ID + " = " + alternateTuning.getId();

        Cursor c = db.rawQuery(selectQuery, null);
        int alternateTuningUsageCounter = 0;

        if (c.moveToFirst()) {
            // getInt reads the INTEGER column directly, unlike the string-count getters above,
            // which parse text.
            alternateTuningUsageCounter = c.getInt(0);
        }

        c.close();
        return alternateTuningUsageCounter;
    }


    /* updateCalibrationCount */

    public void updateCalibrationCount(MusicString musicString) {

        // Writes the calibration count the object holds to the row with its id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";


        values.put(STRING_CALIBRATION_COUNT, musicString.getCalibrationCount());


        // strFilter - the optional WHERE clause to apply when updating. Passing null will update all rows.
        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});
    }


    /**
     * This function updates the tuning count of the given musicString.
     *
     * @param musicString The string whose tuning count to update.
     */
    public void updateTuningCount(MusicString musicString) {

        // Writes the tuning count the object holds to the row with its id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";


        values.put(STRING_TUNING_COUNT, musicString.getTuningCount());


        // strFilter - the optional WHERE clause to apply when updating. Passing null will update all rows.
        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});
    }


    /**
     * Deleting a single instrument.
     */
    public void deleteInstrument(Instrument instrument) {

        // Deletes the Instrument row by id, then logs the object. The instrument's String rows are
        // not deleted by this method.
        SQLiteDatabase db = this.getWritableDatabase();

        String strFilter = INSTRUMENT_ID + " = ? ";
        db.delete(INSTRUMENT_TABLE, strFilter, new String[]{String.valueOf(instrument.getId())});
        Helper_Methods.Log("deleteInstrumentInRoadie", instrument.toString());
    }


    /**
     * Deleting a single music string.
     */
    public void deleteMusicString(MusicString musicString) {
        // Deletes one String row by id, then logs it. The Mu row stored under the same id is
        // handled by deleteAllMusForString.
        SQLiteDatabase db = this.getWritableDatabase();


        String strFilter = STRING_ID + " = ?";

        // strFilter - the optional WHERE clause to apply when deleting.
        // Passing null will delete all rows. the ? are in the strFilter.
        db.delete(STRING_TABLE, strFilter, new String[]{String.valueOf(musicString.getId())});
        Helper_Methods.Log("deleteMusicString", musicString.toString());
    }


    /**
     * Removes the Mu row stored under the id of the given string.
     */
    public void deleteAllMusForString(MusicString musicString) {
        SQLiteDatabase db = this.getWritableDatabase();

        // At most one row can match, because id is the Mu primary key and updateMU fills it with
        // the string's id.
        String deleteQuery = "DELETE FROM " + MU_TABLE + " WHERE id = " + musicString.getId();
        db.execSQL(deleteQuery);
    }

    /**
     * Updates the dead zone of a string.
     *
     * @param musicString The specific musicString that the deadzone will be updated for.
     * @param deadZone    The new dead zone value.
     */
    public void updateDeadZone(MusicString musicString, double deadZone) {
        // Stores the double in the REAL column, and getDeadZone reads it back as a float.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String strFilter = STRING_ID + "= ?";

        values.put(STRING_DEADZONE, deadZone);


        db.update(STRING_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});

    }

    /**
     * The defaults differ by case: no row gives 1, NULL gives 0, and a stored 0.25 gives 0.25.
     */
    public float getDeadZone(MusicString musicString) {
        String selectQuery = "SELECT " + STRING_DEADZONE + " FROM " + STRING_TABLE + " WHERE " + STRING_ID + " = " + musicString.getId();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, null);
        float deadZone = 1f;

        if (c.moveToFirst()) {
            // Reads the value as text and parses it as a float, so a REAL value round-trips
            // through its text form.
            deadZone = c.getString(0) == null ? 0f : Float.parseFloat(c.getString(0));
        }
        c.close();
        return deadZone;
    }

    /**
     * Stores the mu value of a string. The row is keyed by the id of the string;
     * it is inserted when no mu value is stored yet and updated otherwise.
     *
     * @param musicString The specific musicString object that the mu value will be updated for.
     * @param muValue     The mu value to be updated.
     */
    public void updateMU(MusicString musicString, double muValue) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();
        // The Mu id is the string's id, which is the key getMU and deleteAllMusForString look up.
        // number is written as a fixed 0 and error as a fixed 1.
        values.put("id", musicString.getId());
        values.put(MU_NUMBER, 0);
        values.put(MU_ERROR, 1);
        values.put(MU_VALUE, muValue);

        String strFilter = "id = ?";

        // A result of 0 from getMU means that no row exists yet or that the stored value is 0,
        // NULL or unparsable, so the insert replaces any row already stored under this id.
        if (getMU(musicString) == 0f) {
            db.insertWithOnConflict(MU_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.update(MU_TABLE, values, strFilter, new String[]{String.valueOf(musicString.getId())});
        }
    }

    /**
     * Returns 0 when there is no row, the value is NULL or the text cannot be parsed. updateMU
     * relies on that 0 to choose between insert and update.
     */
    public float getMU(MusicString musicString) {

        String selectQuery = "SELECT value FROM " + MU_TABLE + " WHERE id = " + musicString.getId();

        SQLiteDatabase db = this.getReadableDatabase();

        float m_temp = 0;
        Cursor c = db.rawQuery(selectQuery, null);
        try {
            if (c.moveToFirst()) {
                // The text is parsed as a float, so a stored value such as 1.5 comes back as 1.5f.
                m_temp = c.getString(0) != null ? Float.parseFloat(c.getString(0)) : 0f;
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            c.close();
        }


        return m_temp;
    }


    /*
    getResults
     This method returns all the rows of the given table.
     */

    public JSONArray getResults(String tableName) {
        // Returns one JSONObject per row whose keys are the column positions as text ("0", "1" and
        // so on), not the column names.
        SQLiteDatabase db = this.getReadableDatabase();

        // The table name is joined into the SQL text, so it has to be an existing table such as
        // INSTRUMENT_TABLE or PARAM_TABLE.
        String searchQuery = "SELECT * FROM " + tableName;
        Cursor cursor = db.rawQuery(searchQuery, null);
        JSONArray resultSet = new JSONArray();

        // On an empty result, moveToFirst leaves the cursor past the last row, so the loop never
        // runs and an empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {

                if (cursor.getColumnName(i) != null) {

                    try {

                        // NULL values become empty strings, so a NULL and an empty text look the
                        // same in the output.
                        if (cursor.getString(i) != null) {

                            // In a column named changedDate, each T is replaced by a space and a
                            // trailing .000Z is removed, turning an ISO-style timestamp into a
                            // date and a time separated by a space.
                            if (cursor.getColumnName(i).equals("changedDate")) {

                                String modifieddate = cursor.getString(i);
                                modifieddate = modifieddate.replace("T", " ").replace(".000Z", "");
                                rowObject.put("" + i, modifieddate);
                            } else {
                                rowObject.put("" + i, cursor.getString(i));
                            }
                        } else {
                            rowObject.put("" + i, "");
                        }
                    } catch (Exception e) {

                        // Do nothing just continue with the next column.
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();

        return resultSet;
    }

}
