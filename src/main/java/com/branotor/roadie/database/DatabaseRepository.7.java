package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.Strings;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;

/**
 * Many queries read App.user and App.roadie directly, so both must be set before those methods are
 * called.
 */
public class DatabaseRepository {

    /**
     * String.valueOf turns a null value into the text null, so a null ID becomes the quoted
     * literal 'null' rather than SQL NULL. sqlEscapeString wraps the value in single quotes and
     * doubles embedded quotes, so O'Neil becomes 'O''Neil'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * MAX over no matching rows still yields one row holding NULL, so the null check keeps the
     * default of 2000-01-01 00:00:00.
     */
    public String getLastSyncedDate(String sourceID){
        String query = "SELECT MAX(activityDate) " + 
                " FROM ActivityLog" +
                " WHERE taskID = 10 AND userID = " + sqlLiteral(App.user.getUserID()) + " "+
                " AND sourceID = " + sqlLiteral(sourceID) +
                " AND isActive = 1 ";

        String activityDate = "2000-01-01 00:00:00";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    if (cursor.getString(0) != null) {
                        activityDate = cursor.getString(0);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Turns ISO form yyyy-MM-ddTHH:mm:ssZ into yyyy-MM-dd HH:mm:ss. Every T and Z in the value
        // is replaced, not just the separator and suffix.
        return activityDate.replace("T", " ").replace("Z", "");
    }

    /**
     * Returns the instrumentID of the newest conversion for this flash ID on the current roadie,
     * or "" if none exists. If several rows tie on the newest changedDate, only the first row the
     * cursor returns is used.
     */
    public String getInstrumentIDConversionInstrumentID(int flashInstrumentID){

        String instrumentID = "";
        // The same clause scopes both the outer filter and the inner MAX. Without it in the
        // subquery, the latest changedDate would come from other roadies or flash IDs and match
        // nothing.
        String strClause = "flashInstrumentID = "+ flashInstrumentID  + " AND roadieID = " + sqlLiteral(App.roadie.getRoadieID()) + " ";

        String query = "SELECT instrumentID" +
                " FROM InstrumentIDConversion" +
                " WHERE "+ strClause +
                " AND changedDate = ( "+
                "SELECT Max(changedDate)" +
                " FROM InstrumentIDConversion" +
                " WHERE " + strClause +")";


        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    instrumentID = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return instrumentID;
    }

    /**
     * Same lookup as above, but for an explicit roadieID instead of App.roadie.
     */
    public String getInstrumentIDConversionInstrumentID(int flashInstrumentID, String roadieID){

        String instrumentID = "";
        String strClause = "flashInstrumentID = "+ flashInstrumentID  + " AND roadieID = " + sqlLiteral(roadieID) + " ";

        String query = "SELECT instrumentID" +
                " FROM InstrumentIDConversion" +
                " WHERE "+ strClause +
                " AND changedDate = ( "+
                "SELECT Max(changedDate)" +
                " FROM InstrumentIDConversion" +
                " WHERE " + strClause +")";


        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    instrumentID = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return instrumentID;
    }
    /**
     * Returns every instrumentID tied at the newest changedDate, or an empty list if none.
     */
    public ArrayList<String> getInstrumentIDConversionInstrumentIDList(int flashInstrumentID){

        ArrayList<String> instrumentIDlist = new ArrayList<>();
        String strClause = "flashInstrumentID = "+ flashInstrumentID  + " AND roadieID = " + sqlLiteral(App.roadie.getRoadieID()) + " ";

        String query = "SELECT instrumentID" +
                " FROM InstrumentIDConversion" +
                " WHERE "+ strClause +
                " AND changedDate = ( "+
                "SELECT Max(changedDate)" +
                " FROM InstrumentIDConversion" +
                " WHERE " + strClause +")";


        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do{
                    instrumentIDlist.add(cursor.getString(0));
                    } while(cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return instrumentIDlist;
    }

    /**
     * Returns the newest converted tuningID. If none is found, it returns the flash ID itself as
     * decimal text, so 7 becomes "7".
     */
    public String getTuningIDConversionTuningID(int flashTuningID){

        String tuningID = "";
        String strClause = "flashTuningID = "+ flashTuningID  + " AND roadieID = " + sqlLiteral(App.roadie.getRoadieID()) + " ";

        String query = "SELECT tuningID" +
                " FROM TuningIDConversion" +
                " WHERE "+ strClause +
                " AND changedDate = (SELECT MAX(changedDate)"+
                " FROM TuningIDConversion" +
                " WHERE " + strClause +")";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    tuningID = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Fall back to the flash tuning ID when no conversion is stored
        if (tuningID.equals("")){
            tuningID = flashTuningID + "";
        }

        return tuningID;
    }

    /**
     * Returns string IDs in string-number order. There is no isActive filter, so inactive strings
     * are included.
     */
    public ArrayList<String> getStrings(String instrumentID){

        ArrayList<String> stringList = new ArrayList<>();
        
        String whereClause = "WHERE instrumentID = "+ sqlLiteral(instrumentID) + " order by number ";
        
        String query = "SELECT stringID FROM Strings " + whereClause;
        
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        
        if (cursor.moveToFirst()) {
            do {
                stringList.add(cursor.getString(0));

            } while(cursor.moveToNext());
        }

        cursor.close();

        return stringList;        
    }
    
    
    /**
     * Unlike the tuning lookup, there is no fallback here: "" is returned when no conversion
     * exists.
     */
    public String getStringIDConversionStringID(int flashStringID){

        String stringID = "";
        String strClause = "flashStringID = "+ flashStringID  + " AND roadieID = " + sqlLiteral(App.roadie.getRoadieID()) + " ";

        String query = "SELECT stringID" +
                " FROM StringIDConversion" +
                " WHERE "+ strClause +
                " AND changedDate = (SELECT MAX(changedDate)"+
                " FROM StringIDConversion" +
                " WHERE " + strClause +")";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    stringID = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return stringID;
    }

    
    /**
     * Columns are read by position from SELECT *, so changing the Strings column order breaks this
     * mapping. If several rows match, the last one wins. With no match, an empty Strings object is
     * returned.
     */
    public Strings getString(String stringID){
        
        Strings strings = new Strings();
        
        String whereClause = "WHERE stringID = "+ sqlLiteral(stringID) + " AND isActive = 1 ";
        
        String query = "SELECT * FROM Strings " + whereClause;
        
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        
        if (cursor.moveToFirst()) {
            do {
                strings.setStringID(cursor.getString(0));
                strings.setGauge(cursor.getInt(1));
                strings.setNumber(cursor.getInt(2));
                strings.setDeadZone(cursor.getInt(3));
                strings.setBrand(getBrand(cursor.getString(4)));
                strings.setInstrument(getInstrument(cursor.getString(5),1));

                int intActive = cursor.getInt(6);
                boolean bActive  = false;
                // Any positive stored value counts as active.
                if(intActive > 0){
                    bActive = true;
                }
                strings.setActive(bActive);
                strings.setChangedDate(cursor.getString(7));

            } while(cursor.moveToNext());
        }

        cursor.close();

        return strings;
    }

    /**
     * The row's userID is selected but never read; every log gets App.user.
     */
    public ArrayList<ActivityLog> getActivityLogsByTaskID(int taskID){
        
        ArrayList<ActivityLog> activityLogList = new ArrayList<ActivityLog>();
        String query = "SELECT sourceID, taskID, activityDate, param1, param2, userID " +
                " FROM ActivityLog " +
                " WHERE taskID = '"+ taskID +"' " +
                " AND isActive = 1 " +
                " AND userID = " + sqlLiteral(App.user.getUserID()) + " ";
        

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                ActivityLog al = new ActivityLog();
                al.setSourceID(cursor.getString(0));
                al.setTaskID(cursor.getInt(1));
                al.setLogDate(cursor.getString(2));
                al.setParam1(cursor.getString(3));
                al.setParam2(cursor.getString(4));

                al.setUser(App.user);

                activityLogList.add(al);
            } while(cursor.moveToNext());
        }

        cursor.close();
        
        return activityLogList;
        
    }    
    

    /**
     * Columns are read by position from SELECT *. The tuning is in column 7 and the instrument
     * type in column 8.
     */
    public ArrayList<Instrument> getInstrumentsListForTuning(String tuningID){

        ArrayList<Instrument> instrumentList = new ArrayList<Instrument>();
        String query = "SELECT * FROM Instruments WHERE tuningID = " + sqlLiteral(tuningID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                Instrument instrument = new Instrument();
                instrument.setInstrumentID(cursor.getString(0));
                instrument.setName(cursor.getString(1));
                instrument.setCapo(cursor.getInt(2));
                instrument.setMedia(getMedia(cursor.getString(3)));
                instrument.setOrder(cursor.getInt(4));
                instrument.setSensitivity(cursor.getInt(5));
                instrument.setModel(getModel(cursor.getString(6)));
                instrument.setInstrumentType(getInstrumentType(cursor.getString(8)));
                instrument.setUser(App.user);
                instrument.setTuning(getTuning(cursor.getString(7)));
                instrument.setFlashInstrumentID(cursor.getInt(9));
                instrument.setA4(cursor.getDouble(9));

                instrumentList.add(instrument);
            } while(cursor.moveToNext());
        }

        cursor.close();

        return instrumentList;
    }
    
    
    /**
     * With no linked roadie IDs, no query runs and the list comes back empty.
     */
    public ArrayList<Roadie> getRoadies(String userID){

        ArrayList<String> roadieUserIDs = getRoadieIdFromRoadieUser(userID);
        ArrayList<Roadie> roadieList = new ArrayList<Roadie>();
        if(roadieUserIDs.size() > 0){
            // List.toString() gives "[a, b]"; strip the brackets for the IN clause
            String strRoadieUserIDs = roadieUserIDs.toString();
            String query = "SELECT * FROM Roadies"
                    + " WHERE roadieID in (" + strRoadieUserIDs.substring(1,strRoadieUserIDs.length()-1) +")"
                    + "  AND isActive = 1 ";
            
            Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
            
            if (cursor.moveToFirst()) {
                do {
                    Roadie roadie= new Roadie();
                    roadie.setRoadieID(cursor.getString(0));
                    roadie.setName(cursor.getString(1).trim());
                    roadie.setModel(cursor.getString(2));
                    roadie.setFirstUse(cursor.getString(4));
                    roadie.setFirmwareVersion(cursor.getString(3));
                    
                    int intConnected = cursor.getInt(5);
                    boolean bConnected  = false;
                    // Any positive value means connected.
                    if(intConnected > 0){
                        bConnected = true;
                    }
                    roadie.setConnected(bConnected);

                    roadieList.add(roadie);
                } while(cursor.moveToNext());
            }            
            cursor.close();
        }

        return roadieList;
    }


    
    /**
     * The count comes from the cursor's row count, so every matching row is materialised.
     */
    public int getRowsCount(String query){
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        int cnt = 0;
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * whereClause is appended as written and must include the WHERE keyword itself. An empty
     * string counts every row.
     */
    public int getRowsCount(String table, String whereClause){
        int count = 0;
        String query = "SELECT  * FROM "+table + " "+whereClause;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * A family and string count is custom unless at least one of the user's tunings for it is
     * built in. An empty tuning list counts as custom.
     */
    public boolean isCustomFamilyStringCount(String familyID, int stringCount){
        boolean isCustom = true;
        ArrayList<Tuning> tunings = getTunings(familyID, stringCount,App.user.getUserID());

        for(int i=0; i< tunings.size(); i++){
            if(tunings.get(i).isBuiltIn()){
                isCustom = false;
                return isCustom;
            }
        }
        return isCustom;
    }


    /**
     * Only rows whose userID is exactly '' match. Rows with a NULL userID are excluded, because =
     * never matches NULL.
     */
    public ArrayList<Tuning> getAllTuningsForNullUser(){
        ArrayList<Tuning> tuningList = new ArrayList<Tuning>();
        String query = "SELECT * FROM Tunings WHERE userID = '' ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                Tuning tuning = new Tuning();
                tuning.setTuningID(cursor.getString(0));
                tuning.setName(cursor.getString(1));
                tuning.setNotesCount(cursor.getInt(2));
                tuning.setOrder(cursor.getInt(3));
                int intBuiltIn = cursor.getInt(6);
                boolean bBuiltIn = false;
                if(intBuiltIn > 0){
                    bBuiltIn = true;
                }
                tuning.setBuiltIn(bBuiltIn);
                tuning.setFamily(getInstrumentTypeFamily(cursor.getString(4)));
                tuningList.add(tuning);
            } while(cursor.moveToNext());
        }
        cursor.close();

        return tuningList;
    }


    /**
     * Only the first active row is used, and an empty ShopProduct is returned when none matches.
     * Price and parameters are looked up by the product ID in column 0.
     */
    public ShopProduct getShopProductByID(String  productID){
        ShopProduct shopProduct = new ShopProduct();
        String query = "SELECT * FROM shopProductList WHERE productID = " + sqlLiteral(productID) +" AND isActive = 1";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            shopProduct.setId(cursor.getString(0));
            shopProduct.setGoogleSku(cursor.getString(1));
            shopProduct.setAppleSku(cursor.getString(2));
            shopProduct.setBiSku(cursor.getString(3));
            shopProduct.setTitle(cursor.getString(4));
            shopProduct.setShortDescription(cursor.getString(5));
            shopProduct.setDetailedDescription(cursor.getString(6));
            shopProduct.setImageURL(cursor.getString(7));
            
            shopProduct.setPrice(getProductPrice(cursor.getString(0)));
            shopProduct.setCTALabel(cursor.getString(8));

            shopProduct.setOrder(cursor.getInt(9));
            shopProduct.setBiProductId(cursor.getString(10));

            shopProduct.setShopProductParameters(getShopProductParameters(cursor.getString(0)));
        }

        cursor.close();



        return shopProduct;
    }
    
    public ArrayList<ActivityLog> getActivityLogsByTaskIDs(){

        ArrayList<ActivityLog> activityLogList = new ArrayList<ActivityLog>();
        // Unsynced logs of the current user for this roadie (or with a UUID-length source), in task processing order
        String query = "SELECT a.sourceID, a.taskID, a.activityDate, a.param1, a.param2, a.userID " +
                " FROM taskProcessingOrder t, ActivityLog a " +
                " WHERE a.taskID = t.taskID"+
                " AND isActive = 1 " +
                " AND a.userID = " + sqlLiteral(App.user.getUserID()) + " " +
                " AND (a.sourceID = " + sqlLiteral(App.roadie.getRoadieID()) + " OR "+
                "  LENGTH(a.sourceID) >= 36)" +
                " AND NOT EXISTS ( SELECT 1 FROM Synced s " +
                " WHERE s.sourceID = a.sourceID" +
                " AND s.taskID = a.taskID" +
                " AND isActive = 1 " +
                " AND s.activityDate = a.activityDate" +
                " AND a.userID = s.userID"+
                " AND s.roadieID = " + sqlLiteral(App.roadie.getRoadieID()) + ") "+
                " ORDER BY t.orderVal ASC, a.activityDate DESC ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                ActivityLog al = new ActivityLog();
                al.setSourceID(cursor.getString(0));
                al.setTaskID(cursor.getInt(1));
                al.setLogDate(cursor.getString(2));
                al.setParam1(cursor.getString(3));
                al.setParam2(cursor.getString(4));
                
                al.setUser(App.user);

                activityLogList.add(al);
            } while(cursor.moveToNext());
        }

        cursor.close();

        return activityLogList;

    }    
    

    
    /**
     * Picks the newest log of any source and task, inactive ones included. The user set is always
     * App.user, whatever userId was passed.
     */
    public ActivityLog getLastActivityLog(String userId){

        ActivityLog activityLog = new ActivityLog();
        String query = "SELECT sourceID, taskID, activityDate, param1,param2 FROM activitylog where userID = "+ sqlLiteral(userId)+" order by activityDate desc limit 1";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
                activityLog.setSourceID(cursor.getString(0));
                activityLog.setTaskID(cursor.getInt(1));
                activityLog.setLogDate(cursor.getString(2));
                activityLog.setParam1(cursor.getString(3));
                activityLog.setParam2(cursor.getString(4));

                activityLog.setUser(App.user);
        }

        cursor.close();

        return activityLog;
    }

    
    /**
     * Without a signed-in user (null or empty ID), it matches rows whose userID is NULL or '' and
     * leaves the instrument's user null. Only the first match is used, and isActive is not
     * checked.
     */
    public Instrument getManualTunerInstrument(){
        Instrument instrument = new Instrument();
        
        String query = "SELECT * "
                + " FROM Instruments"
                + " WHERE name = \"" + App.MANUAL_TUNER_INSTRUMENT_NAME +"\"";
            
        if(App.user != null && !App.user.getUserID().equals("")){
            query += " AND userID = " + sqlLiteral(App.user.getUserID()) +" ";    
        }else{
            query += " AND (userID is null OR userID = '' )"; 
        }
        
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {

            instrument.setInstrumentID(cursor.getString(0));
            instrument.setName(cursor.getString(1));
            instrument.setCapo(cursor.getInt(2));
            instrument.setMedia(getMedia(cursor.getString(3)));
            instrument.setOrder(cursor.getInt(4));
            instrument.setSensitivity(cursor.getInt(5));
            instrument.setModel(getModel(cursor.getString(6)));
            instrument.setInstrumentType(getInstrumentType(cursor.getString(8)));
            
            if(App.user != null && !App.user.getUserID().equals("")){
                instrument.setUser(App.user);
            }else{
                instrument.setUser(null);
            }
            
            instrument.setTuning(getTuning(cursor.getString(7)));
            instrument.setA4(cursor.getDouble(9));


        }

        cursor.close();

        return instrument;
    }


    
    /**
     * Unlike isCustomFamilyStringCount, this check is not limited to one user. It counts built-in
     * tunings of any user.
     */
    public boolean isCustomInstrumentType(String familyID, int stringCount){
        boolean isCustom = true;
        
        String query = "Select tuningID FROM Tunings" 
                        + " WHERE familyID = " + sqlLiteral(familyID)
                        + " AND notesCount = " + stringCount
                        + " AND builtin = 1 ";
        
        isCustom = getRowsCount(query) == 0;
        
        return isCustom;
    }
    
    
    /**
     * Returns only the first active instrument's name, or "" if none uses this tuning.
     */
    public String getInstrumentsForTuning(String tuningID){
        
        String strInstrumentName = "";
        String query = "SELECT name"+
                " FROM Instruments" +
                " WHERE tuningID = " + sqlLiteral(tuningID) +
                " AND isActive = 1 ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        
        if(cursor.moveToFirst()){
            strInstrumentName = cursor.getString(0);            
        }
        
        cursor.close();
        return strInstrumentName;
        
    }


    public void createNewCardsTable(){
        // Dropping first discards every existing card, so all cards are gone after this call.
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS  Cards ");
        DatabaseDriver.getInstance()
                .execSQL(" CREATE TABLE IF NOT EXISTS Cards ( "
                        + "cardID INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + "title VARCHAR(100) , "
                        + "subTitle VARCHAR(100) , "
                        + "caption VARCHAR(100) , "
                        + "cardType VARCHAR(100) , "
                        + "cardActionData VARCHAR(100) , "
                        + "cardActionType INT default (0) , "
                        + "imageData BLOB , "
                        + "orderVal INT default (1),  "
                        + "displayCategory INT default (0) , "
                        + "imageUrl TEXT ,  "
                        + "isActive BOOLEAN default (1) ,  "
                        + "changedDate DATETIME DEFAULT (datetime('now')));"
                );
    }

    // Rebuilds Synced with a userID column and fills userID from the matching ActivityLog rows
    public void createNewSyncedTable(){
        DatabaseDriver.getInstance()
                .execSQL(" CREATE TABLE IF NOT EXISTS Synced_TEMP ( "
                        + "roadieID VARCHAR(100) , "
                        + "sourceID VARCHAR(100) , "
                        + "taskID INT , "
                        + "synced BOOLEAN , "
                        + "userID VARCHAR(100) , "
                        + "activityDate DATETIME , "
                        + "isActive BOOLEAN default (1) , "
                        + "changedDate DATETIME , "
                        + "FOREIGN KEY(roadieID) REFERENCES Roadies (roadieID) , "
                        + "FOREIGN KEY(activityDate,sourceID,taskID,userID) REFERENCES ActivityLog (changedDate,sourceID,taskID,userID) "
                        + ");"
                );

        // The copy runs before the old table is dropped, otherwise every Synced row would be lost.
        // Copied rows get a NULL userID until the loop below fills it in.
        DatabaseDriver.getInstance().execSQL("INSERT INTO Synced_TEMP ( "+ 
                "roadieID, sourceID, taskID, synced, activityDate, isActive, changedDate ) "+ 
                "SELECT roadieID, sourceID, taskID, synced, activityDate, isActive, changedDate FROM Synced;");

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Synced;");

        // The rename can only happen after the drop, because the name Synced must be free first.
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Synced_TEMP "+
                "RENAME TO Synced;");
        
        // Each activity log stamps the Synced rows that match its source, task and date with its
        // userID. If two logs share those three values with different users, the last one read
        // wins. Synced rows with no matching log keep a NULL userID.
        String strSQL = "SELECT sourceID, taskID, activityDate, userID"+ 
                " FROM ActivityLog;";
        Cursor oldCursor = DatabaseDriver.getInstance().rawQuery(strSQL);
        
        if(oldCursor.moveToFirst()){
            do{
                ContentValues cv = new ContentValues();
                String sourceID = oldCursor.getString(0);
                int taskID = oldCursor.getInt(1);
                String activityDate = oldCursor.getString(2);

                cv.put("userID", oldCursor.getString(3));

                // Every Synced row touched here gets a new changedDate, even if its userID did not
                // change.
                cv.put("changedDate", DateManager.getGMTStringCurrentDateTime());

                DatabaseDriver.getInstance().update("Synced", cv
                        , "sourceID = " + sqlLiteral(sourceID) + " AND taskID = "+ taskID +" AND activityDate = " + sqlLiteral(activityDate) + " "
                );
            }while(oldCursor.moveToNext());
        }
        oldCursor.close();
    }

    // Rebuilds unlockedProduct with productID and userID columns, copying the old rows as product '1'
    public void createNewUnlockedProductTable(){
        // Same steps as the Synced rebuild: create the temp table, copy the rows, drop the old
        // table, then rename. The order keeps the data from being lost.
        DatabaseDriver.getInstance()
                .execSQL(" CREATE TABLE IF NOT EXISTS unlockedProduct_TEMP ( "
                        + "productID TEXT , "
                        + "biOrderID TEXT , "
                        + "googleOrderID TEXT , "
                        + "appleOrderID TEXT, "
                        + "userID TEXT, "
                        + "isActive BOOLEAN default (1) , "
                        + "changedDate DATETIME , "
                        + "PRIMARY KEY (productID,biOrderID)  "
                        + ");"
                );

        String sql = "SELECT * FROM unlockedProduct";
        DatabaseDriver.getInstance().rawQuery(sql);
        
        // Every copied row gets productID '1', so old rows that share a biOrderID break the
        // (productID, biOrderID) primary key and fail the insert. The old userUUID column lands in
        // userID.
        DatabaseDriver.getInstance().execSQL("INSERT INTO unlockedProduct_TEMP ( "+ 
                "productID, biOrderID, googleOrderID, appleOrderID, userID, isActive, changedDate ) "+ 
                "SELECT '1', biOrderID, googleOrderID, appleOrderID, userUUID , isActive, changedDate FROM unlockedProduct;");

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS unlockedProduct;");

        DatabaseDriver.getInstance().execSQL("ALTER TABLE unlockedProduct_TEMP "+
                "RENAME TO unlockedProduct;");
        
    }



}
