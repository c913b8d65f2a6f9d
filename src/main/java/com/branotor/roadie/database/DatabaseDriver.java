/*
 * Owns the app's SQLite database file: it builds the whole schema on a fresh install, migrates
 * older schemas step by step on upgrade, and offers thin wrappers for inserts, updates, deletes,
 * row counts and raw SQL. One shared instance is created lazily through either getInstance
 * overload, and the no-argument overload falls back to App.applicationContext. SQLiteOpenHelper
 * calls onCreate when the file is new and onUpgrade when the stored version is below
 * DATABASE_VERSION. Both happen on the first getReadableDatabase or getWritableDatabase call,
 * which the wrappers make. Several upgrade steps delegate to DatabaseRepository, and two static
 * flags, setBadgesAfterUpdate here and App.RUN_FIX_TUNING_ID_CONVERSION_TABLE, record upgrade work
 * for other code to act on.
 */
package com.branotor.roadie.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branotor.roadie.App;

/**
 * Extends SQLiteOpenHelper so the framework opens, creates and versions the database; every
 * wrapper below goes through the helper's getReadableDatabase or getWritableDatabase, which hand
 * back the cached connection once it is open.
 */
public class DatabaseDriver extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 30;
    /**
     * File name under the app's database directory; a different name would open a separate, empty
     * database that goes through onCreate.
     */
    private static final String DATABASE_NAME = "RoadieDB2.db";
    /**
     * Cached singleton shared by both getInstance overloads; it stays null until one of them is
     * first called.
     */
    private static DatabaseDriver sharedInstance;
    /**
     * Set to true by the version-26 upgrade step; nothing in this class reads it, and it starts
     * false in each new process, so it only reports an upgrade done in the current process.
     */
    public static boolean setBadgesAfterUpdate = false;

    /**
     * Public, so callers may build instances outside the singleton; each one still opens the same
     * file by name.
     */
    public DatabaseDriver(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazily creates the shared instance. The context is used only on the first call; later calls
     * return the existing instance whatever context they pass.
     */
    public static DatabaseDriver getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new DatabaseDriver(context);
        }
        return sharedInstance;
    }

    /**
     * Same lazy singleton, but it takes App.applicationContext, so that static must already be set
     * when the first call arrives here.
     */
    public static DatabaseDriver getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DatabaseDriver(App.applicationContext);
        }
        return sharedInstance;
    }

    /**
     * Runs once, when the database file does not yet exist, and creates every table of the current
     * schema in one pass. An upgraded database reaches the same tables through onUpgrade instead,
     * so a change to any statement here needs a matching step there. All statements use IF NOT
     * EXISTS, so running them against existing tables leaves those tables and their rows as they
     * are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce the VARCHAR(100) lengths, and BOOLEAN columns such as isLoggedIn
        // are stored as integers, so the declared types here and below act only as type
        // affinities.
        String creatUsersTable = " CREATE TABLE IF NOT EXISTS Users ( userID VARCHAR(100) PRIMARY KEY "
                + " , firstName VARCHAR(100) "
                + " , lastName VARCHAR(100) "
                + " , email VARCHAR(100) "
                + " , facebookId VARCHAR(100) "
                + " , facebookName VARCHAR(100) "
                + " , isLoggedIn BOOLEAN "
                + " , photoUrl VARCHAR(100) "
                + " , mediaID VARCHAR(100)  "
                + " );";
        db.execSQL(creatUsersTable);

        // Holds one row per parameter per device: the composite key (roadieID, paramID) makes a
        // second write of the same pair conflict rather than add a row. It refers to Roadies
        // before that table is created, which SQLite accepts, and SQLite checks such references
        // only when foreign key support is switched on, which this class does not do.
        String creatParametersTable = " CREATE TABLE IF NOT EXISTS Parameters ( roadieID VARCHAR(100) "
                + " ,  paramID INT , description VARCHAR(100) , type VARCHAR(100) , value VARCHAR(100) , changedDate DATETIME , PRIMARY KEY  (roadieID,paramID) , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatParametersTable);

        // New devices are connected and active (1) unless the insert supplies those columns.
        String creatRoadiesTable = " CREATE TABLE IF NOT EXISTS Roadies ( roadieID VARCHAR(100) PRIMARY KEY , "
                + " name VARCHAR(100) "
                + " , modelNumber VARCHAR(100) "
                + " , firmwareVersion VARCHAR(100) "
                + " , firstUse VARCHAR(100) "
                + " , isConnected BOOLEAN default (1) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " );";
        db.execSQL(creatRoadiesTable);

        // Has no primary key, so repeated identical log entries are all kept.
        String creatTuningLogTable = " CREATE TABLE IF NOT EXISTS TuningLog ( logDate DATETIME , stringID VARCHAR(100) "
                + " , paramID INT "
                + " , value INT , roadieID VARCHAR(100) , FOREIGN KEY(stringID) REFERENCES Strings (stringID), FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatTuningLogTable);

        // AUTOINCREMENT hands out rising cardIDs that are not reused after a delete. changedDate
        // defaults to SQLite's datetime('now'), which is UTC text in 'YYYY-MM-DD HH:MM:SS' form.
        String creatCardsTable = " CREATE TABLE IF NOT EXISTS Cards ( cardID INTEGER PRIMARY KEY AUTOINCREMENT , title VARCHAR(100) , subTitle VARCHAR(100) , caption VARCHAR(100) , cardType VARCHAR(100) , cardActionData VARCHAR(100) , cardActionType INT default (0) , imageData BLOB , orderVal INT default (1),  displayCategory INT default (0) , imageUrl TEXT ,  isActive BOOLEAN default (1) ,  changedDate DATETIME DEFAULT (datetime('now')));";
        db.execSQL(creatCardsTable);

        // Each row points at an ActivityLog entry through the three columns activityDate, sourceID
        // and taskID, alongside the device and the user.
        String creatSyncedTable = " CREATE TABLE IF NOT EXISTS Synced ( roadieID VARCHAR(100) , sourceID VARCHAR(100) , taskID INT , synced BOOLEAN , userID VARCHAR(100) , activityDate DATETIME , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " , FOREIGN KEY(activityDate,sourceID,taskID) REFERENCES ActivityLog (changedDate,sourceID,taskID) "
                + " );";
        db.execSQL(creatSyncedTable);

        // Link table between users and devices; the composite key allows one row per user-device
        // pair.
        String creatRoadieUserTable = " CREATE TABLE IF NOT EXISTS RoadieUser ( userID VARCHAR(100) , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (userID,roadieID) "
                + " , FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatRoadieUserTable);

        // Has no key or defaults; the version-17 upgrade step empties it.
        String creatTaskProcessingOrderTable = " CREATE TABLE IF NOT EXISTS taskProcessingOrder ( taskID INT , "
                + " orderVal INT "
                + " );";
        db.execSQL(creatTaskProcessingOrderTable);

        // Keyed by userID, so each user holds at most one row here.
        String creatCredentialsTable = " CREATE TABLE IF NOT EXISTS Credent1ials ( userID TEXT PRIMARY KEY,"
                + " username TEXT,"
                + " pwd TEXT,"
                + " FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " );";
        db.execSQL(creatCredentialsTable);

        // Links an instrument to its model, tuning, type and owner through four foreign keys; aHZ
        // is declared REAL so it keeps fractional values.
        String creatInstrumentsTable = "CREATE TABLE IF NOT EXISTS Instruments( instrumentID VARCHAR(100) PRIMARY KEY , "
                + " name VARCHAR(100) "
                + " , capo INT "
                + " , mediaID VARCHAR(100) "
                + " , orderVal INT "
                + " , sensitivity INT "
                + " , modelID VARCHAR(100) "
                + " , tuningID VARCHAR(100) "
                + " , typeID VARCHAR(100) "
                + " , aHZ REAL "
                + " ,  userID VARCHAR(100) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , FOREIGN KEY(modelID) REFERENCES Models (modelID) "
                + " ,  FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) "
                + " ,  FOREIGN KEY(typeID) REFERENCES InstrumentType (typeID)"
                + " ,  FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " ); ";
        db.execSQL(creatInstrumentsTable);

        // builtin defaults to 0 for user-added brands; isActive is declared NUMERIC rather than
        // BOOLEAN, but both get numeric affinity, so they behave the same.
        String creatBrandsTable = " CREATE TABLE IF NOT EXISTS Brands ( brandID VARCHAR(100) PRIMARY KEY, "
                + " name VARCHAR(100) "
                + " , logo BLOB "
                + " , instruments BOOLEAN "
                + " , strings BOOLEAN "
                + " , userID VARCHAR(100) "
                + " , builtin BOOLEAN default (0) "
                + " , isActive NUMERIC default (1) , changedDate DATETIME "
                + " , FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " );";
        db.execSQL(creatBrandsTable);

        // The key (stringCount, familyID) allows one row per string count within a family.
        // extendedData here and in the next two tables and Tunings defaults to 0, matching the
        // column that the version-29 step adds to older files.
        String creatFamilyStringCountTable = "CREATE TABLE IF NOT EXISTS FamilyStringCount ( familyID  VARCHAR(100)"
                + " , stringCount INT "
                + " , userID VARCHAR(100) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME , extendedData INT default (0) , PRIMARY KEY(stringCount,familyID) , FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID) "
                + " );";
        db.execSQL(creatFamilyStringCountTable);

        // The builtin flag lets the version-21 upgrade step remove shipped families while keeping
        // user-made ones.
        String creatInstrTypeFamilyTable = " CREATE TABLE IF NOT EXISTS InstrTypeFamily ( familyID VARCHAR(100) PRIMARY KEY, "
                + " name VARCHAR(100) "
                + " , userID VARCHAR(100) "
                + " , builtin BOOLEAN default (0) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME , extendedData INT default (0) , FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " );";
        db.execSQL(creatInstrTypeFamilyTable);

        // Each type belongs to one family through familyID; builtin works as in InstrTypeFamily
        // for the version-21 cleanup.
        String creatInstrumentTypeTable = " CREATE TABLE IF NOT EXISTS InstrumentType ( typeID VARCHAR(100) PRIMARY KEY, "
                + " name VARCHAR(100) "
                + " , familyID VARCHAR(100) "
                + " , builtin BOOLEAN default (0) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME , extendedData INT default (0) , FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID)  "
                + " ); ";
        db.execSQL(creatInstrumentTypeTable);

        // Ties each model to a brand through brandID.
        String creatModelsTable = " CREATE TABLE IF NOT EXISTS Models ( modelID VARCHAR(100) PRIMARY KEY, "
                + " name VARCHAR(100) "
                + " , make VARCHAR(100) "
                + " , brandID VARCHAR(100) "
                + " , builtin BOOLEAN default (0) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , FOREIGN KEY(brandID) REFERENCES Brands (brandID) "
                + " );";
        db.execSQL(creatModelsTable);

        // The key (number, tuningID) lets a tuning hold each note number once, so inserting number
        // 3 twice for the same tuningID violates the key. isSelected defaults to 1.
        String creatNotesTable = " CREATE TABLE IF NOT EXISTS Notes ( tuningID VARCHAR(100) "
                + " , number INT "
                + " , alteration INT "
                + " , cents INT "
                + " , indexVal INT "
                + " , isSelected BOOLEAN default (1),"
                + " octave INT "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (number, tuningID) "
                + " , FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) "
                + " );";
        db.execSQL(creatNotesTable);

        // Each string row names its brand and the instrument it sits on.
        String creatStringsTable = " CREATE TABLE IF NOT EXISTS Strings ( stringID VARCHAR(100) PRIMARY KEY, "
                + " gauge INT "
                + " , number INT "
                + " , deadZone INT "
                + " , brandID VARCHAR(100) "
                + " , instrumentID VARCHAR(100) "
                + " ,  isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , FOREIGN KEY(brandID) REFERENCES Brands (brandID) "
                + " , FOREIGN KEY(instrumentID) REFERENCES Instruments (instrumentID) "
                + " );";
        db.execSQL(creatStringsTable);

        // Groups tunings by family and owner, with orderVal for display order and builtin
        // separating shipped rows from user rows.
        String creatTuningsTable = " CREATE TABLE IF NOT EXISTS Tunings ( tuningID VARCHAR(100) PRIMARY KEY "
                + " , name VARCHAR(100) "
                + " , notesCount INT "
                + " , orderVal INT "
                + " , familyID VARCHAR(100) "
                + " ,	userID VARCHAR(100) "
                + " , builtin BOOLEAN default (0) "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME  , extendedData INT default (0)"
                + " , FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID) "
                + " , FOREIGN KEY(userID) REFERENCES Users (userID)"
                + ");";
        db.execSQL(creatTuningsTable);

        // destinationID defaults to the text '0', not a number. The four-column key means the same
        // source, task and user can log again only at a different activityDate.
        String creatActivityLogTable = " CREATE TABLE IF NOT EXISTS ActivityLog ( sourceID VARCHAR(100) , destinationID VARCHAR(100) default '0' , taskID INT , param1 VARCHAR(100) , param2 VARCHAR(100) , userID VARCHAR(100) , "
                + " activityDate DATETIME , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (sourceID,taskID,activityDate,userID) "
                + " , FOREIGN KEY(userID) REFERENCES Users (userID) "
                + " );";
        db.execSQL(creatActivityLogTable);

        // Maps an app instrumentID to a flashInstrumentID for each device. roadieID is part of the
        // key, so the same instrument can carry a different mapping on each device; the three
        // tables that follow use the same per-device pattern.
        String creatFlashInstrumentIDConversionTable = " CREATE TABLE IF NOT EXISTS InstrumentIDConversion ( instrumentID VARCHAR(100) , flashInstrumentID VARCHAR(100) , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (roadieID,instrumentID,flashInstrumentID) "
                + " , FOREIGN KEY(instrumentID) REFERENCES Instruments (instrumentID) "
                + " , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatFlashInstrumentIDConversionTable);

        // Here flashStringID is declared INT, unlike the text flashInstrumentID above.
        String creatFlashStringIDConversionTable = " CREATE TABLE IF NOT EXISTS StringIDConversion ( stringID VARCHAR(100) , flashStringID INT , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (roadieID,stringID,flashStringID ) "
                + " , FOREIGN KEY(stringID) REFERENCES Strings (stringID) "
                + " , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatFlashStringIDConversionTable);

        // Per-device mapping from tuningID to an integer flashTuningID.
        String creatFlashTuningIDConversionTable = " CREATE TABLE IF NOT EXISTS TuningIDConversion ( tuningID VARCHAR(100) , flashTuningID INT , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (roadieID,tuningID,flashTuningID) "
                + " , FOREIGN KEY(tuningID) REFERENCES Tunings (tuningID) , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatFlashTuningIDConversionTable);

        // flashTypeID defaults to 0 when an insert leaves it out.
        String creatFlashInstrumentTypeIDConversionTable = " CREATE TABLE IF NOT EXISTS InstrumentTypeIDConversion ( instrumentTypeID VARCHAR(100) , flashTypeID INT default (0) , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (roadieID,instrumentTypeID,instrumentTypeID) "
                + " , FOREIGN KEY(instrumentTypeID) REFERENCES InstrumentType (typeID) , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatFlashInstrumentTypeIDConversionTable);

        // Per-device mapping from a family ID to an integer flashFamilyID.
        String creatFlashInstrumentTypeFamilyIDConversionTable = " CREATE TABLE IF NOT EXISTS InstrumentTypeFamilyIDConversion ( instrumentTypeFamilyID VARCHAR(100) , flashFamilyID INT , roadieID VARCHAR(100) , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (roadieID,instrumentTypeFamilyID,flashFamilyID) "
                + " , FOREIGN KEY(instrumentTypeFamilyID) REFERENCES InstrTypeFamily (typeID) , FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) "
                + " );";
        db.execSQL(creatFlashInstrumentTypeFamilyIDConversionTable);

        // Binary media keyed by mediaID, the column that Users and Instruments carry.
        String creatMediaTable = " CREATE TABLE IF NOT EXISTS Media ( mediaID VARCHAR(100) PRIMARY KEY , mediaData BLOB , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " );";
        db.execSQL(creatMediaTable);

        // The same statement is repeated in the version-24, 26 and 27 upgrade steps; any column
        // change must be copied to all of them, or fresh and upgraded databases end up with
        // different schemas.
        String creatShopProductListTable = " CREATE TABLE IF NOT EXISTS shopProductList ( productID TEXT PRIMARY KEY "
                + " , googleSKU TEXT "
                + " , appleSKU TEXT "
                + " , biSKU TEXT "
                + " , title TEXT "
                + " , shortDescription TEXT, detailedDescription TEXT, imageURL TEXT, CTAlabel TEXT, orderVal INT, biProductID TEXT, isActive BOOLEAN default (1) , changedDate DATETIME  "
                + " );";
        db.execSQL(creatShopProductListTable);

        // The key (productID, paramKey) allows one value per parameter name per product.
        String creatShopProductParametersTable = " CREATE TABLE IF NOT EXISTS shopProductParameters ( productID TEXT , "
                + " paramKey TEXT "
                + " , paramValue TEXT "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (productID,paramKey) "
                + " );";
        db.execSQL(creatShopProductParametersTable);

        // The key (productID, biOrderID) records each order for a product once.
        String creatUnlockedProductTable = " CREATE TABLE IF NOT EXISTS unlockedProduct ( productID TEXT , "
                + " biOrderID TEXT "
                + " , googleOrderID TEXT "
                + " , appleOrderID TEXT"
                + ", userID TEXT"
                + ", isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (productID,biOrderID) "
                + " );";
        db.execSQL(creatUnlockedProductTable);

        // The key (productID, currency) allows one price pair per product per currency.
        String creatShopPricing = " CREATE TABLE IF NOT EXISTS shopPricing ( productID TEXT , "
                + " currency TEXT "
                + " , discountedPrice REAL "
                + " , originalPrice REAL "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (productID,currency) "
                + " );";
        db.execSQL(creatShopPricing);

        // Each row pairs a user and a tuning with a suggested custom tuning; all three columns
        // form the key.
        String creatUserCustomTuningTable = " CREATE TABLE IF NOT EXISTS UserCustomTuning ( userID TEXT , "
                + " tuningID TEXT "
                + " , suggestedCustomTuningID TEXT "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                + " , PRIMARY KEY (userID,suggestedCustomTuningID, tuningID) "
                + " );";
        db.execSQL(creatUserCustomTuningTable);

        // badgeID is declared INT PRIMARY KEY, which in SQLite is an ordinary unique key and not a
        // rowid alias (only INTEGER PRIMARY KEY is), so IDs must be supplied by the inserter.
        String creatBadgesTable = " CREATE TABLE IF NOT EXISTS Badges ( badgeID INT PRIMARY KEY "
                + " , badgeType INT "
                + " , groupVal INT "
                + " , level INT "
                + " , param INT "
                + " , minLevel INT "
                + " , badgeTitle TEXT "
                + " , image TEXT "
                + " , badgeHelpBox TEXT "
                + " , lockedbadgeHelpBox TEXT "
                + " , notificationDescription TEXT "
                + " , notificationTitle TEXT "
                + " , isActive BOOLEAN default (1) , changedDate DATETIME  "
                + " );";
        db.execSQL(creatBadgesTable);

        // One row per user-badge pair; unlike most tables it has no isActive column, and
        // userNotified is a plain integer.
        String creatUserAccomplishementTable = " CREATE TABLE IF NOT EXISTS UserAccomplishementTable ( userID INT  "
                + " , badgeID INT "
                + " , userNotified INT "
                + " , changedDate DATETIME "
                + " , PRIMARY KEY (userID,badgeID) "
                + " );";
        db.execSQL(creatUserAccomplishementTable);

        // One credit balance per user, keyed by userID.
        String creatUserCreditTable = " CREATE TABLE IF NOT EXISTS userCredit ( userID TEXT PRIMARY KEY"
                + ", credits INT ,"
                + " changedDate DATETIME "
                + " );";
        db.execSQL(creatUserCreditTable);

        // Keyed by url, so each referral link has one row of counters and values.
        String createReferralInfoTable = " CREATE TABLE IF NOT EXISTS ReferralInfo ( url TEXT PRIMARY KEY"
                + ", referralCreditValue INT, "
                + " discountValue INT, "
                + " maximumAllowedReferrals INT, "
                + " userCredit INT, "
                + " currentReferralCount INT "
                + " );";
        db.execSQL(createReferralInfoTable);

        // Plain append-only log with no key; createdDate is TEXT, so ordering by it is a string
        // comparison.
        String createLogTable = " CREATE TABLE IF NOT EXISTS Logs ( createdDate TEXT"
                + ", tag TEXT, "
                + " message TEXT "
                + " );";
        db.execSQL(createLogTable);

        // Device logs keyed by (roadieID, date) allow one row per device per date value; a second
        // entry with the same timestamp conflicts. The three log tables after this one use the
        // same key.
        String roadieStartupLogTable = " CREATE TABLE IF NOT EXISTS RoadieStartupLog ( roadieID TEXT"
                + ", date DATETIME, "
                + " voltage INT, "
                + " memory INT, "
                + " PRIMARY KEY (roadieID,date) "
                + " );";
        db.execSQL(roadieStartupLogTable);

        String roadieTuningLogTable = " CREATE TABLE IF NOT EXISTS RoadieTuningLog ( roadieID TEXT"
                + ", date DATETIME, "
                + " instrumentID TEXT, "
                + " stringNumber INT, "
                + " tuningTime INT, "
                + " tuningMu INT, "
                + " pluckCount INT, "
                + " maxCurrent INT, "
                + " PRIMARY KEY (roadieID,date) "
                + " );";
        db.execSQL(roadieTuningLogTable);

        String roadieCalibrationLogTable = " CREATE TABLE IF NOT EXISTS RoadieCalibrationLog ( roadieID TEXT"
                + ", date DATETIME, "
                + " instrumentID TEXT, "
                + " stringNumber INT, "
                + " calibrationMU INT, "
                + " PRIMARY KEY (roadieID,date) "
                + " );";
        db.execSQL(roadieCalibrationLogTable);

        String roadieAnomalyLogTable = " CREATE TABLE IF NOT EXISTS RoadieAnomalyLog ( roadieID TEXT"
                + ", date DATETIME, "
                + " instrumentID TEXT, "
                + " stringNumber INT, "
                + " anomalyType INT, "
                + " PRIMARY KEY (roadieID,date) "
                + " );";
        db.execSQL(roadieAnomalyLogTable);
    }

    /**
     * Runs the steps in ascending version order. Each block tests oldVersion on its own, so an old
     * file passes through every later block: for example, oldVersion 26 skips the blocks below 27
     * and runs those for 27, 28 and 29, then the newVersion == 30 block. Order matters where steps
     * touch the same table, as the 26 and 27 steps both drop and rebuild shopProductList.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 17) {
            // Delegates the Cards rebuild to DatabaseRepository's singleton, then empties
            // taskProcessingOrder while keeping the table itself.
            DatabaseRepository.getInstance().createNewCardsTable();
            db.execSQL("DELETE FROM taskProcessingOrder ");
        }
        if (oldVersion < 19) {
            // Both steps are delegated to DatabaseRepository and run in this order.
            DatabaseRepository.getInstance().createNewActivityLogTableAndCopyData();
            DatabaseRepository.getInstance().createNewSyncedTable();
        }
        if (oldVersion < 20) {
            // Removes the listed tunings and their notes together, so no Notes rows are left
            // pointing at a deleted tuning; the repository rebuilds below run after these deletes.
            db.execSQL("DELETE FROM Tunings where tuningID in ('41','42','43','44','45','46','47','48','49') ");
            db.execSQL("DELETE FROM Notes where tuningID in ('41','42','43','44','45','46','47','48','49') ");
            DatabaseRepository.getInstance().updateParamsTypeActivityLog();
            DatabaseRepository.getInstance().updateMediaIdType();
            DatabaseRepository.getInstance().createNewInstrumentTable();
            DatabaseRepository.getInstance().createNewTuningTable();
            DatabaseRepository.getInstance().createNewInstrumentTypeFamilyTable();
            DatabaseRepository.getInstance().createNewInstrumentTypeTable();
            DatabaseRepository.getInstance().createNewBrandTable();
            DatabaseRepository.getInstance().createNewModelTable();
            DatabaseRepository.getInstance().updateUserTable();
            DatabaseRepository.getInstance().updateNotesTable();
            DatabaseRepository.getInstance().updateFamilyStringCountTable();
            DatabaseRepository.getInstance().updateTuningLogTable();
            DatabaseRepository.getInstance().updateBassTuningsAndNotes();
        }
        if (oldVersion < 21) {
            // Clears only built-in rows, leaving user-created types and families (builtin 0) in
            // place.
            db.execSQL("DELETE FROM InstrumentType where builtin = 1");
            db.execSQL("DELETE FROM InstrTypeFamily where builtin = 1");
        }
        if (oldVersion < 22) {
            // Only raises a flag on App; the work it names is left to the code that reads it.
            App.RUN_FIX_TUNING_ID_CONVERSION_TABLE = true;
        }
        if (oldVersion < 23) {
            // Renames the InstrumentType row with typeID '1'; if that row is absent, the update
            // changes 0 rows and the step still completes.
            ContentValues values = new ContentValues();
            values.put("name", "Bass guitar");
            db.update("InstrumentType", values, "typeID ='1' ", null);
        }
        if (oldVersion < 24) {
            // Rebuilds Cards through the repository, then creates the four shop tables with the
            // same statements as onCreate; IF NOT EXISTS leaves any existing shop table untouched.
            DatabaseRepository.getInstance().createNewCardsTableAndCopyData();
            String creatShopProductListTable = " CREATE TABLE IF NOT EXISTS shopProductList ( productID TEXT PRIMARY KEY "
                    + " , googleSKU TEXT "
                    + " , appleSKU TEXT "
                    + " , biSKU TEXT "
                    + " , title TEXT "
                    + " , shortDescription TEXT, detailedDescription TEXT, imageURL TEXT, CTAlabel TEXT, orderVal INT, biProductID TEXT, isActive BOOLEAN default (1) , changedDate DATETIME  "
                    + " );";
            db.execSQL(creatShopProductListTable);

            String creatShopProductParametersTable = " CREATE TABLE IF NOT EXISTS shopProductParameters ( productID TEXT , "
                    + " paramKey TEXT "
                    + " , paramValue TEXT "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (productID,paramKey) "
                    + " );";
            db.execSQL(creatShopProductParametersTable);

            String creatUnlockedProductTable = " CREATE TABLE IF NOT EXISTS unlockedProduct ( productID TEXT , "
                    + " biOrderID TEXT "
                    + " , googleOrderID TEXT "
                    + " , appleOrderID TEXT"
                    + ", userID TEXT"
                    + ", isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (productID,biOrderID) "
                    + " );";
            db.execSQL(creatUnlockedProductTable);

            String creatShopPricing = " CREATE TABLE IF NOT EXISTS shopPricing ( productID TEXT , "
                    + " currency TEXT "
                    + " , discountedPrice REAL "
                    + " , originalPrice REAL "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (productID,currency) "
                    + " );";
            db.execSQL(creatShopPricing);
        }
        if (oldVersion < 25) {
            // These three statements match their onCreate counterparts, so a file upgraded from
            // below 25 gets the same tables as a fresh install.
            String creatUserCustomTuningTable = " CREATE TABLE IF NOT EXISTS UserCustomTuning ( userID TEXT , "
                    + " tuningID TEXT "
                    + " , suggestedCustomTuningID TEXT "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (userID,suggestedCustomTuningID, tuningID) "
                    + " );";
            db.execSQL(creatUserCustomTuningTable);

            String creatBadgesTable = " CREATE TABLE IF NOT EXISTS Badges ( badgeID INT PRIMARY KEY "
                    + " , badgeType INT "
                    + " , groupVal INT "
                    + " , level INT "
                    + " , param INT "
                    + " , minLevel INT "
                    + " , badgeTitle TEXT "
                    + " , image TEXT "
                    + " , badgeHelpBox TEXT "
                    + " , lockedbadgeHelpBox TEXT "
                    + " , notificationDescription TEXT "
                    + " , notificationTitle TEXT "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME  "
                    + " );";
            db.execSQL(creatBadgesTable);

            String creatUserAccomplishementTable = " CREATE TABLE IF NOT EXISTS UserAccomplishementTable ( userID INT  "
                    + " , badgeID INT "
                    + " , userNotified INT "
                    + " , changedDate DATETIME "
                    + " , PRIMARY KEY (userID,badgeID) "
                    + " );";
            db.execSQL(creatUserAccomplishementTable);
        }
        if (oldVersion < 26) {
            // Dropping first discards any existing shopProductList rows and schema, so the
            // following CREATE always makes a fresh table.
            db.execSQL("DROP TABLE IF EXISTS shopProductList;");
            String creatShopProductListTable = " CREATE TABLE IF NOT EXISTS shopProductList ( productID TEXT PRIMARY KEY "
                    + " , googleSKU TEXT "
                    + " , appleSKU TEXT "
                    + " , biSKU TEXT "
                    + " , title TEXT "
                    + " , shortDescription TEXT, detailedDescription TEXT, imageURL TEXT, CTAlabel TEXT, orderVal INT, biProductID TEXT, isActive BOOLEAN default (1) , changedDate DATETIME  "
                    + " );";
            db.execSQL(creatShopProductListTable);

            String creatUserCreditTable = " CREATE TABLE IF NOT EXISTS userCredit ( userID TEXT PRIMARY KEY"
                    + ", credits INT ,"
                    + " changedDate DATETIME "
                    + " );";
            db.execSQL(creatUserCreditTable);

            // Asks other code to set up badges once the upgrade is done.
            setBadgesAfterUpdate = true;
        }
        if (oldVersion < 27) {
            // An upgrade from 25 or lower passes both this block and the version-26 one, so
            // shopProductList is dropped and rebuilt twice and ends up empty.
            db.execSQL("DROP TABLE IF EXISTS shopProductList;");
            String creatShopProductListTable = " CREATE TABLE IF NOT EXISTS shopProductList ( productID TEXT PRIMARY KEY "
                    + " , googleSKU TEXT "
                    + " , appleSKU TEXT "
                    + " , biSKU TEXT "
                    + " , title TEXT "
                    + " , shortDescription TEXT, detailedDescription TEXT, imageURL TEXT, CTAlabel TEXT, orderVal INT, biProductID TEXT, isActive BOOLEAN default (1) , changedDate DATETIME  "
                    + " );";
            db.execSQL(creatShopProductListTable);

            // Dropping shopProductParameters and shopPricing before recreating them discards their
            // rows as well.
            db.execSQL("DROP TABLE IF EXISTS shopProductParameters;");
            String creatShopProductParametersTable = " CREATE TABLE IF NOT EXISTS shopProductParameters ( productID TEXT , "
                    + " paramKey TEXT "
                    + " , paramValue TEXT "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (productID,paramKey) "
                    + " );";
            db.execSQL(creatShopProductParametersTable);

            db.execSQL("DROP TABLE IF EXISTS shopPricing;");
            String creatShopPricing = " CREATE TABLE IF NOT EXISTS shopPricing ( productID TEXT , "
                    + " currency TEXT "
                    + " , discountedPrice REAL "
                    + " , originalPrice REAL "
                    + " , isActive BOOLEAN default (1) , changedDate DATETIME "
                    + " , PRIMARY KEY (productID,currency) "
                    + " );";
            db.execSQL(creatShopPricing);

            // unlockedProduct is not dropped here; its rebuild goes through DatabaseRepository
            // instead.
            DatabaseRepository.getInstance().createNewUnlockedProductTable();

            // IF NOT EXISTS keeps a userCredit table made by the version-26 step, together with
            // its rows.
            String creatUserCreditTable = " CREATE TABLE IF NOT EXISTS userCredit ( userID TEXT PRIMARY KEY"
                    + ", credits INT ,"
                    + " changedDate DATETIME "
                    + " );";
            db.execSQL(creatUserCreditTable);

            String createReferralInfoTable = " CREATE TABLE IF NOT EXISTS ReferralInfo ( url TEXT PRIMARY KEY"
                    + ", referralCreditValue INT, "
                    + " discountValue INT, "
                    + " maximumAllowedReferrals INT, "
                    + " userCredit INT, "
                    + " currentReferralCount INT "
                    + " );";
            db.execSQL(createReferralInfoTable);
        }

        if (oldVersion < 28) {//create v3 Cards table
            // The Cards rebuild is again delegated to DatabaseRepository.
            DatabaseRepository.getInstance().createNewCardsTableV3();
        }

        if (oldVersion < 29) {//add extendedData columns
            // SQLite's ADD COLUMN fails if a column of that name already exists, so these four
            // statements expect the tables to lack extendedData when this step runs; DEFAULT 0
            // fills the new column on existing rows.
            db.execSQL("ALTER TABLE InstrTypeFamily ADD COLUMN extendedData INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE InstrumentType ADD COLUMN extendedData INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE FamilyStringCount ADD COLUMN extendedData INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE Tunings ADD COLUMN extendedData INTEGER DEFAULT 0");
        }
        // Tests newVersion rather than oldVersion, so it runs on every upgrade whose target is 30,
        // whatever the old version; IF NOT EXISTS leaves tables that already exist untouched.
        if (newVersion == 30) {
            String createLogTable = " CREATE TABLE IF NOT EXISTS Logs ( createdDate TEXT"
                    + ", tag TEXT, "
                    + " message TEXT "
                    + " );";
            db.execSQL(createLogTable);

            String roadieStartupLogTable = " CREATE TABLE IF NOT EXISTS RoadieStartupLog ( roadieID TEXT"
                    + ", date DATETIME, "
                    + " voltage INT, "
                    + " memory INT, "
                    + " PRIMARY KEY (roadieID,date) "
                    + " );";
            db.execSQL(roadieStartupLogTable);

            String roadieTuningLogTable = " CREATE TABLE IF NOT EXISTS RoadieTuningLog ( roadieID TEXT"
                    + ", date DATETIME, "
                    + " instrumentID TEXT, "
                    + " stringNumber INT, "
                    + " tuningTime INT, "
                    + " tuningMu INT, "
                    + " pluckCount INT, "
                    + " maxCurrent INT, "
                    + " PRIMARY KEY (roadieID,date) "
                    + " );";
            db.execSQL(roadieTuningLogTable);

            String roadieCalibrationLogTable = " CREATE TABLE IF NOT EXISTS RoadieCalibrationLog ( roadieID TEXT"
                    + ", date DATETIME, "
                    + " instrumentID TEXT, "
                    + " stringNumber INT, "
                    + " calibrationMU INT, "
                    + " PRIMARY KEY (roadieID,date) "
                    + " );";
            db.execSQL(roadieCalibrationLogTable);

            String roadieAnomalyLogTable = " CREATE TABLE IF NOT EXISTS RoadieAnomalyLog ( roadieID TEXT"
                    + ", date DATETIME, "
                    + " instrumentID TEXT, "
                    + " stringNumber INT, "
                    + " anomalyType INT, "
                    + " PRIMARY KEY (roadieID,date) "
                    + " );";
            db.execSQL(roadieAnomalyLogTable);
        }
    }

    /**
     * The row id returned by SQLiteDatabase.insert is discarded. That method returns -1 on failure
     * instead of throwing, so a key conflict such as a duplicate userID is silent here.
     */
    public void insert(String tablename, ContentValues values) {
        getWritableDatabase().insert(tablename, null, values);
    }

    /**
     * The where text is used as given, with no bound arguments, and a null where updates every
     * row; the result is the number of rows changed.
     */
    public int update(String tablename, ContentValues values, String where) {
        return getWritableDatabase().update(tablename, values, where, null);
    }

    /**
     * where must carry its own WHERE keyword or be empty: table Cards with "WHERE isActive = 1"
     * runs "SELECT  * FROM Cards WHERE isActive = 1", and an empty string counts all rows.
     * getCount walks the whole result, so the cost grows with the row count, and the cursor is
     * closed before returning.
     */
    public int getRowsCount(String tablename, String where) {
        String countQuery = "SELECT  * FROM " + tablename + " " + where;
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the rows the given statement returns, not a value inside them, so "SELECT COUNT(*)
     * FROM Cards" yields 1.
     */
    public int getRowsCount(String countQuery) {
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor rawQuery(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Meant for statements that return no rows; SQL errors surface as SQLException.
     */
    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Returns the number of rows removed; a null where deletes every row in the table.
     */
    public int delete(String table, String where) {
        return getWritableDatabase().delete(table, where, null);
    }

    /**
     * Exposes the helper's writable connection for callers that need the full SQLiteDatabase API,
     * such as their own transactions.
     */
    public SQLiteDatabase getWritableDB() {
        return getWritableDatabase();
    }
}
