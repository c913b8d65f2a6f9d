package com.branotor.roadie.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Base64;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseRepository {

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any embedded quote.
     * String.valueOf turns null into the text "null", so a null argument matches rows holding the
     * word null, not SQL NULL.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    void deleteSyncDataForRoadieId(String id) {
        // The % is added before escaping, so it works as a LIKE prefix wildcard and every row
        // whose roadieID starts with id is deleted. Escaping only handles quotes, so % or _ inside
        // id also act as wildcards.
        DatabaseDriver.getInstance().delete("Synced", "roadieID like " + sqlString(id + "%") + " ");
    }

    void deleteConversionDataForRoadieId(String id) {
        DatabaseDriver.getInstance().delete("InstrumentIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("StringIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("TuningIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("InstrumentTypeIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("InstrumentTypeFamilyIDConversion", "roadieID like " + sqlString(id + "%") + " ");
    }

    /* *************** GET DATA ***************** */

    public User getLoggedUser(){
        User user = null;

        String selectQuery = "select * from Users WHERE isLoggedIn = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            user = new User();
            user.setUserID(cursor.getString(0));
            user.setEmail(cursor.getString(3));
            user.setFacebookId(cursor.getString(4));
            user.setFacebookName(cursor.getString(5));
            user.setFirstName(cursor.getString(1));
            // Set to true directly because the WHERE clause only returns logged-in rows.
            user.setLoggedIn(true);
            user.setLastName(cursor.getString(2));
            user.setPhotoUrl(cursor.getString(7));
            user.setMedia( getMedia(cursor.getString(8) ) );
        }

        cursor.close();

        return user;
    }

    public ArrayList<Instrument> getMyInstruments(String userID) {

        ArrayList<Instrument> instruments = new ArrayList<Instrument>();


        Instrument instrument;
        // Includes the default user's instruments alongside the given user's. Rows with orderVal
        // -1 are excluded. Each row triggers further queries for media, model, type, user and
        // tuning.
        String selectQuery = "SELECT * FROM Instruments WHERE userID in (" + sqlString(userID) + "," + sqlString(DataInitializeManager.defaultUser.getUserID()) + ") AND orderVal != -1 AND isActive = 1 ORDER BY orderVal DESC ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                instrument = new Instrument();
                instrument.setInstrumentID(cursor.getString(0));
                instrument.setName(cursor.getString(1));
                instrument.setCapo(cursor.getInt(2));
                instrument.setMedia( getMedia( cursor.getString(3) ) );
                instrument.setOrder(cursor.getInt(4));
                instrument.setSensitivity(cursor.getInt(5));
                instrument.setModel( getModel(cursor.getString(6)) );
                instrument.setInstrumentType( getInstrumentType(cursor.getString(8)) );
                // The user comes from the userID argument, not from the row, so default-user
                // instruments also carry the caller's user.
                instrument.setUser( getUser(" WHERE userID = " + sqlString(userID) + " ") );
                instrument.setTuning( getTuning(cursor.getString(7)) );
                instrument.setFlashInstrumentID(cursor.getInt(9));
                instrument.setA4(cursor.getDouble(9));
                instruments.add(instrument);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return instruments;
    }

    public ArrayList<Instrument> getAllInstruments(){
        ArrayList<Instrument> instruments = new ArrayList<Instrument>();

        Instrument instrument;
        String selectQuery = "SELECT * FROM Instruments WHERE isActive = 1 ORDER BY orderVal DESC ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                instrument = new Instrument();
                instrument.setInstrumentID(cursor.getString(0));
                instrument.setName(cursor.getString(1));
                instrument.setCapo(cursor.getInt(2));
                instrument.setMedia( getMedia( cursor.getString(3) ) );
                instrument.setOrder(cursor.getInt(4));
                instrument.setSensitivity(cursor.getInt(5));
                instrument.setModel( getModel(cursor.getString(6)) );
                instrument.setInstrumentType( getInstrumentType(cursor.getString(8)) );
                instrument.setTuning( getTuning(cursor.getString(7)) );
                instrument.setFlashInstrumentID(cursor.getInt(9));
                instrument.setA4(cursor.getDouble(9));
                instruments.add(instrument);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return instruments;
    }

    /**
     * Never returns null. An unknown mediaID gives a Media with no fields set.
     */
    public Media getMedia(String mediaID){

        Media m = new Media();

        String selectQuery = "SELECT * FROM Media WHERE mediaID = " + sqlString(mediaID) + "  ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            m.setMediaID( cursor.getString(0) );
            m.setMediaData( cursor.getBlob(1) );
            m.setActive(cursor.getInt(2) > 0);
            m.setChangedDate(cursor.getString(3) );
        }

        cursor.close();
        return m;
    }

    public Model getModel(String modelID){

        Model model = new Model();

        String selectQuery = "SELECT * FROM Models WHERE modelID = " + sqlString(modelID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        // The loop writes every matching row into the same object, so the last row wins. No match,
        // or an inactive model, leaves an empty Model rather than null.
        if (cursor.moveToFirst()) {
            do {
                model.setModelID( cursor.getString(0) );
                model.setName(cursor.getString(1));
                model.setMake(cursor.getString(2));
                model.setBrand(getBrand(cursor.getString(3)));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return model;
    }

    public Brand getBrand(String brandID){

        Brand brand = new Brand();

        String selectQuery = "SELECT * FROM Brands WHERE brandID = " + sqlString(brandID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                brand.setBrandID(cursor.getString(0));
                brand.setName( cursor.getString(1) );
                brand.setLogo(cursor.getBlob(2).toString());

                brand.setInstruments(cursor.getInt(3)>0);
                brand.setStrings(cursor.getInt(4)>0);

                brand.setUser( App.user );
            } while (cursor.moveToNext());
        }

        cursor.close();
        return brand;
    }

    public Brand getFirstBrand(){
        Brand brand = new Brand();
        // Only the subquery filters on isActive. An inactive brand sharing the minimum changedDate
        // can also match, and the last such row wins. With no active brands, Min is NULL, nothing
        // matches, and an empty Brand is returned.
        String selectQuery = "SELECT * FROM Brands WHERE changedDate = (SELECT Min(changedDate) FROM Brands WHERE isActive = 1 )";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                brand.setBrandID(cursor.getString(0));
                brand.setName( cursor.getString(1) );
                brand.setLogo(cursor.getBlob(2).toString());
                brand.setInstruments(cursor.getInt(3)>0);
                brand.setStrings(cursor.getInt(4)>0);

                brand.setUser( App.user );
            } while (cursor.moveToNext());
        }

        cursor.close();
        return brand;

    }

    public InstrumentTypeFamily getInstrumentTypeFamily(String familyID){
        InstrumentTypeFamily f = new InstrumentTypeFamily();

        String selectQuery =  "SELECT * FROM InstrTypeFamily WHERE familyID = " + sqlString(familyID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                f.setFamilyID( cursor.getString(0) );
                f.setName( cursor.getString(1) );
                f.setExtendedData(cursor.getInt(6));
                // The owning user comes from the family row's own column 2 and is fetched with
                // another query.
                f.setUser( getUser(" WHERE userID = " + sqlString(cursor.getString(2)) + " ") );
            } while (cursor.moveToNext());
        }
        cursor.close();

        return f;
    }

    public InstrumentType getInstrumentType(String typeID){
        InstrumentType type = new InstrumentType();

        String selectQuery = "SELECT * FROM InstrumentType WHERE typeID = " + sqlString(typeID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                type.setTypeID( cursor.getString(0) );
                type.setName( cursor.getString(1) );
                type.setExtendedData(cursor.getInt(6));
                type.setInstrumentTypeFamily( getInstrumentTypeFamily( cursor.getString(2) ) );
                type.setBuiltIn( (cursor.getInt(3) > 0) );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return type;
    }

    /**
     * criteria is appended as raw SQL after the table name. It must be empty or start with WHERE,
     * and callers must escape any values themselves. Returns an empty User when nothing matches.
     */
    public User getUser(String criteria){

        User user = new User();
        String selectQuery = "SELECT * FROM Users " + criteria;

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {

                user.setUserID( cursor.getString(0) );
                user.setFirstName(cursor.getString(1));
                user.setLastName(cursor.getString(2));
                user.setEmail(cursor.getString(3));
                user.setFacebookId(cursor.getString(4));
                user.setFacebookName(cursor.getString(5));
                user.setLoggedIn(cursor.getInt(6)>0);
                user.setPhotoUrl(cursor.getString(7));
                user.setMedia(getMedia(cursor.getString(8)));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return user;
    }

    /**
     * Unlike getActiveTuning, this ignores isActive, so deactivated tunings still resolve. The
     * user is always App.user, not the row's owner.
     */
    public Tuning getTuning(String id){
        Tuning t = new Tuning();

        String selectQuery = "SELECT * FROM Tunings WHERE tuningID = " + sqlString(id) + " ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                t.setTuningID( cursor.getString(0) );
                t.setName(cursor.getString(1));
                t.setNotesCount(cursor.getInt(2));
                t.setOrder(cursor.getInt(3));
                t.setFamily( getInstrumentTypeFamily(cursor.getString(4)) );
                t.setUser( App.user ) ;
                t.setBuiltIn( (cursor.getInt(6) > 0) );
                t.setExtendedData( cursor.getInt(9) );
            } while (cursor.moveToNext());
        }

        cursor.close();
        return t;
    }

    /**
     * Same column mapping as getTuning, but only active rows match. An inactive ID yields an empty
     * Tuning.
     */
    public Tuning getActiveTuning(String id){
        Tuning t = new Tuning();

        String selectQuery = "SELECT * FROM Tunings WHERE tuningID = " + sqlString(id) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                t.setTuningID( cursor.getString(0) );
                t.setName(cursor.getString(1));
                t.setNotesCount(cursor.getInt(2));
                t.setOrder(cursor.getInt(3));
                t.setFamily( getInstrumentTypeFamily(cursor.getString(4)) );
                t.setUser( App.user ) ;
                t.setBuiltIn( (cursor.getInt(6) > 0) );
                t.setExtendedData( cursor.getInt(9) );
            } while (cursor.moveToNext());
        }

        cursor.close();
        return t;
    }

    /* *************** END GET DATA ************** */

    /* **************** SYNC ********************* */

    public JSONArray getTableData(String tableName){

        String selectQuery = getSelectQuery(tableName);

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        JSONArray array = new JSONArray();
        // Each row becomes one JSON object. Columns whose name is null are skipped.
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false){
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for( int i = 0 ; i < totalColumn ; i++ ){

                if( cursor.getColumnName(i) != null ){
                    String key = cursor.getColumnName(i);

                    // With oldSync the keys are column positions ("0", "1", ...), so receivers
                    // depend on the table's column order rather than its names.
                    if( App.oldSync ){
                        key = i + "";
                    }

                    try{

                        // Binary columns are sent as Base64; mediaData is always sent empty
                        if( cursor.getColumnName(i).equalsIgnoreCase("logo") ||  cursor.getColumnName(i).equalsIgnoreCase("image") || cursor.getColumnName(i).equalsIgnoreCase("mediaData")  ){
                            if( cursor.getColumnName(i).equalsIgnoreCase("mediaData") )
                                cursor.getBlob(i);

                            // mediaData is always sent as an empty string whatever it holds. logo
                            // and image are Base64-encoded with line breaks removed, since
                            // Base64.DEFAULT wraps output every 76 characters: a 100-byte logo
                            // gives 136 characters over two lines, sent as one 136-character
                            // string. A null blob becomes "".
                            if( cursor.getBlob(i) != null && !cursor.getColumnName(i).equalsIgnoreCase("mediaData") ){
                                String s = Base64.encodeToString(cursor.getBlob(i), Base64.DEFAULT).replaceAll("\\n","");

                                rowObject.put("" + key,s);

                            }
                            else{
                                rowObject.put("" + key, "");
                            }
                        }
                        else{

                            if(cursor.getString(i) != null) {

                                // Matching uses contains, so any column whose name includes
                                // changedDate or activityDate is reformatted. If building the
                                // format or parsing throws, the stored text is sent unchanged.
                                if( cursor.getColumnName(i).contains("changedDate") || cursor.getColumnName(i).contains("activityDate")) {
                                    SimpleDateFormat format = null;
                                    String convertedDate = cursor.getString(i);
                                    try {
                                        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z\"");
                                        Date parsedDate = format.parse(convertedDate);
                                        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        convertedDate = output.format(parsedDate);
                                    } catch (Exception ex) {
                                    }

                                    rowObject.put("" + key, convertedDate);
                                }
                                else
                                    rowObject.put("" + key, cursor.getString(i));

                            }else {
                                // Null values are sent as "", so a receiver cannot tell a null
                                // from an empty string.
                                rowObject.put(""+key, "");
                            }
                        }
                    }
                    catch(Exception e){}
                }
            }
            array.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();

        return array;
    }

    public boolean isTableExists(String tableName) {

        // A null name is reported as absent without querying.
        if(tableName == null) {
            return false;
        }

        // sqlite_master compares names with =, so the lookup is case-sensitive.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = " + sqlString(tableName));

        if(!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    private String getSelectQuery(String tableName){

        String selectQuery = "SELECT * from " + tableName + " WHERE 1 = 1 ";

        // The user is loaded lazily. If no row has isLoggedIn = 1, App.user stays null and the
        // first getUserID call below throws.
        if( App.user == null ){
            App.user = getLoggedUser();
        }

        // Every table named here also has a switch case, and each case replaces the whole query,
        // so anything appended before the switch is discarded for those tables.
        if( tableName.equalsIgnoreCase("InstrTypeFamily") || tableName.equalsIgnoreCase("Brands") || tableName.equalsIgnoreCase("Tunings") ){
            selectQuery += " AND userID = " + sqlString(App.user.getUserID()) + " ";
        }

        // The String switch is case-sensitive, unlike the equalsIgnoreCase checks above. A name
        // with no case keeps the generic SELECT *, with tableName inserted unescaped.
        switch( tableName ){
            case "Roadies" :
                // Only roadies linked to the user through RoadieUser are sent.
                selectQuery = "SELECT Roadies.roadieID," +
                        "Roadies.name," +
                        "Roadies.modelNumber," +
                        "Roadies.firmwareVersion," +
                        "Roadies.firstUse," +
                        "Roadies.isActive," +
                        "Roadies.changedDate from Roadies INNER JOIN RoadieUser on Roadies.roadieID = RoadieUser.roadieID WHERE userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Strings":
                selectQuery = "SELECT strings.* FROM Strings INNER JOIN Instruments on instruments.instrumentID = strings.instrumentID and instruments.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentType":
                // Built-in rows are excluded here and in the Models, Notes, InstrTypeFamily and
                // Tunings cases, so only user-created data is sent.
                selectQuery = "SELECT InstrumentType.* FROM InstrumentType INNER JOIN instrtypefamily on instrtypefamily.familyID = instrumenttype.familyID and instrtypefamily.userID = " + sqlString(App.user.getUserID()) + " AND instrumenttype.builtin = 0 ";
                break;
            case "Models":
                selectQuery = "SELECT Models.* FROM Models INNER JOIN brands on brands.brandID = models.brandID and brands.userID = " + sqlString(App.user.getUserID()) + " AND models.builtin = 0 AND models.isActive = 1 ";
                break;
            case "Media":
                selectQuery = "SELECT Media.* FROM Media INNER JOIN Instruments on Instruments.mediaID = Media.mediaID AND Instruments.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Notes":
                selectQuery = "SELECT notes.* FROM Notes INNER JOIN Tunings  on tunings.tuningID = notes.tuningID and tunings.userID = " + sqlString(App.user.getUserID()) + " AND tunings.builtin = 0 ";
                break;
            case "RoadieUser" :
                selectQuery = "SELECT * FROM RoadieUser where userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentTypeFamilyIDConversion" :
                // Conversion tables are limited to roadies the user is linked to through
                // RoadieUser.
                selectQuery = "SELECT i.* FROM InstrumentTypeFamilyIDConversion i INNER JOIN RoadieUser r on i.roadieID = r.roadieID AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentIDConversion" :
                selectQuery = "SELECT i.* FROM InstrumentIDConversion i INNER JOIN RoadieUser r on i.roadieID = r.roadieID AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentTypeIDConversion" :
                selectQuery = "SELECT i.* FROM InstrumentTypeIDConversion i INNER JOIN RoadieUser r on i.roadieID = r.roadieID AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "StringIDConversion" :
                selectQuery = "SELECT i.* FROM StringIDConversion i INNER JOIN RoadieUser r on i.roadieID = r.roadieID AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "TuningIDConversion" :
                selectQuery = "SELECT i.* FROM TuningIDConversion i INNER JOIN RoadieUser r on i.roadieID = r.roadieID AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Synced" :
                selectQuery = "SELECT s.* FROM Synced s INNER JOIN RoadieUser r on s.roadieID = r.roadieID AND r.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Parameters" :
                selectQuery = "SELECT Parameters.* FROM Parameters INNER JOIN RoadieUser on RoadieUser.roadieID = parameters.roadieID AND RoadieUser.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrTypeFamily" :
                selectQuery = "SELECT * FROM InstrTypeFamily WHERE userID = " + sqlString(App.user.getUserID()) + " AND isActive = 1 AND builtin = 0 ";
                break;
            case "Users" :
                selectQuery = "SELECT * FROM Users";
                break;
            case "Tunings" :
                selectQuery = "SELECT * FROM Tunings WHERE builtin = 0 AND userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "UserAccomplishementTable" :
                selectQuery = "select * from UserAccomplishementTable";
                break;
            case "shopProductParameters" :
                selectQuery = "select * from shopProductParameters";
                break;
            case "TuningLog" :
                selectQuery = "SELECT * FROM TuningLog";
                break;
            case "ActivityLog" :
                selectQuery = "SELECT * FROM ActivityLog WHERE userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Instruments" :
                selectQuery = "SELECT * FROM Instruments WHERE userID = " + sqlString(App.user.getUserID()) + " AND orderVal != -1";
                break;
            case "Badges" :
                selectQuery = "select * from Badges";
                break;
            case "FamilyStringCount" :
                selectQuery = "SELECT * FROM FamilyStringCount WHERE userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "unlockedProduct" :
                selectQuery = "select * from unlockedProduct";
                break;
            case "manualTunerInstruments":
                // The constant is inserted unescaped between double quotes, so it must not itself
                // contain a double quote.
                selectQuery = "select * from Instruments WHERE name = \"" + App.MANUAL_TUNER_INSTRUMENT_NAME + "\" ";
                break;
            case "ReferralInfo":
                selectQuery = "select * from ReferralInfo";
                break;
            case "Cards":
                // Only the ID and change date of each card are sent.
                selectQuery = "select cardID, changedDate from Cards";
                break;
        }

        return selectQuery;
    }
    /* ************* END OF SYNC ******************** */

    /* ************** Shop Specific Data ************** */
    public ArrayList<ShopProduct> getAllProducts(){
        ArrayList<ShopProduct> products = new ArrayList<>();

        String selectQuery = "SELECT * FROM shopProductList";

        Cursor c = DatabaseDriver.getInstance().rawQuery(selectQuery);

        // Columns are read by position 0 to 9. The price is looked up separately by the product ID
        // in column 0, so each product costs one more query.
        if (c.moveToFirst()) {
            do {
                ShopProduct shopProduct = new ShopProduct();

                shopProduct.setId(c.getString(0));
                shopProduct.setGoogleSku(c.getString(1));
                shopProduct.setAppleSku(c.getString(2));
                shopProduct.setBiSku(c.getString(3));
                shopProduct.setTitle(c.getString(4));
                shopProduct.setShortDescription(c.getString(5));
                shopProduct.setDetailedDescription(c.getString(6));
                shopProduct.setImageURL(c.getString(7));
                shopProduct.setCTALabel(c.getString(8));
                shopProduct.setOrder(c.getInt(9));

                shopProduct.setPrice(getProductPrice( c.getString(0) ));

                products.add( shopProduct );

            } while (c.moveToNext());
        }

        c.close();
        return products;
    }

}
