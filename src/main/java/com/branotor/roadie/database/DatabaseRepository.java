/*
 * Stores and reads the app's local SQLite data through one shared instance that passes each query
 * to DatabaseDriver. The create and update methods build ContentValues rows and usually stamp
 * changedDate with the current GMT time. User-made changes also go through createActivityLog, so
 * ActivityLog collects edits that getActivityLogsByTaskIDs and createSynced later match against
 * each roadie. Read methods build SQL text with values escaped by sqlLiteral, quote, sqlString,
 * escapeDouble or escapeSingle, then read cursor columns by position, so they depend on each
 * table's column order. The later methods rebuild tables by creating, copying, dropping and
 * renaming, and getTableData with getSelectQuery exports rows as JSON.
 */
package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.ShopPricing;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.classes.ShopProductParameter;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.AppLog;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamilyIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentTypeIDConversion;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.Parameter;
import com.branotor.roadie.roadie2.classes.Roadie;
import com.branotor.roadie.roadie2.classes.RoadieUser;
import com.branotor.roadie.roadie2.classes.StringIDConversion;
import com.branotor.roadie.roadie2.classes.Strings;
import com.branotor.roadie.roadie2.classes.Synced;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.TuningIDConversion;
import com.branotor.roadie.roadie2.classes.TuningLog;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieAnomalyLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieCalibrationLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieStartupLog;
import com.branotor.roadie.roadie2.classes.roadieLogs.RoadieTuningLog;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.classes.userStats.UserAccomplishement;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.utilities;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseRepository {
    /**
     * Holds the repository that getInstance returns. It is created on the first call and the same
     * object is returned on every later call.
     */
    private static DatabaseRepository sharedInstance = null;
    /**
     * Semicolon-joined DELETE statements that clear one user's rows, table by table. Each
     * dependent table is cleared before the table its EXISTS subquery reads: InstrumentType before
     * InstrTypeFamily, Models before Brands, Notes before Tunings, Strings and Media before
     * Instruments, and the conversion, Synced, Roadies and Parameters rows before RoadieUser.
     * Reversing any pair would leave the subquery nothing to match, and those child rows would
     * survive.
     */
    public static String factorResetCommand =
            "DELETE FROM UserCustomTuning WHERE userID = '?';" +
            "DELETE FROM UserAccomplishementTable WHERE userID = '?';" +
            "DELETE FROM FamilyStringCount WHERE userID = '?';" +
            "DELETE FROM InstrumentType WHERE exists (select 1 from InstrTypeFamily t2 where t2.userID = '?' AND t2.familyID = InstrumentType.familyID);" +
            "DELETE FROM InstrTypeFamily WHERE userID = '?';" +
            "DELETE FROM Models WHERE exists (SELECT 1 FROM Brands t2 WHERE t2.userID='?' AND Models.brandID = t2.brandID);" +
            "DELETE FROM Brands WHERE userID = '?' ;" +
            "DELETE FROM Notes WHERE exists (SELECT 1 FROM Tunings t2 WHERE t2.userID='?' AND t2.tuningID=Notes.tuningID);" +
            "DELETE FROM Tunings WHERE userID = '?';" +
            "DELETE FROM StringIDConversion WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID = '?' AND t2.roadieID = StringIDConversion.roadieID);" +
            "DELETE FROM TuningIDConversion WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID = '?' AND t2.roadieID = TuningIDConversion.roadieID);" +
            "DELETE FROM Synced WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID='?' AND t2.roadieID = Synced.roadieID);" +
            "DELETE FROM InstrumentTypeIDConversion WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID = '?' AND t2.roadieID = InstrumentTypeidconversion.roadieID);" +
            "DELETE FROM InstrumentTypeFamilyIDConversion WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID = '?' AND t2.roadieID = InstrumentTypefamilyidconversion.roadieID);" +
            "DELETE FROM InstrumentIDConversion WHERE EXISTS (SELECT 1 FROM RoadieUser t2 WHERE t2.userID = '?' AND t2.roadieID=InstrumentIDConversion.roadieID);" +
            "DELETE FROM Strings WHERE EXISTS (SELECT 1 FROM Instruments t2 WHERE t2.userID = '?' AND t2.instrumentID = Strings.instrumentID);" +
            "DELETE FROM Media WHERE EXISTS (SELECT 1 FROM Instruments t2 WHERE t2.userID = '?' AND t2.MediaID = Media.MediaID);" +
            "DELETE FROM Instruments WHERE userID = '?';" +
            "DELETE FROM ActivityLog WHERE userID = '?';" +
            "DELETE FROM Roadies WHERE exists (SELECT 1 FROM RoadieUser t2 WHERE t2.userID='?' AND Roadies.roadieID = t2.roadieID);" +
            "DELETE FROM Parameters WHERE exists (SELECT 1 FROM RoadieUser t2 WHERE t2.userID='?' AND Parameters.roadieID = t2.roadieID);" +
            "DELETE FROM RoadieUser WHERE userID = '?';" ;

    /**
     * get a shared instance of a DatabaseRepository object
     *
     * @return the shared instance of DatabaseRepository
     */
    public static DatabaseRepository getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new DatabaseRepository();
        }
        return sharedInstance;
    }

    /**
     * Inserts a new Instruments row under a fresh random UUID, writes that ID back onto the passed
     * instrument and returns the same object. remoteAdd suppresses both the creation activity log
     * and the default string rows. The instrument must carry a name, type, model and tuning,
     * because their getters are dereferenced without checks.
     */
    public Instrument createInstrument(Instrument instrument, boolean remoteAdd) {
        ContentValues instrumentContentValues = new ContentValues();
        // Any instrumentID the caller already set is ignored; each call generates a new UUID.
        String genericId = UUID.randomUUID().toString();
        instrumentContentValues.put("instrumentID", genericId);
        // The name is trimmed before storage, but the App.MANUAL_TUNER_INSTRUMENT_NAME comparison
        // further down uses the untrimmed name.
        instrumentContentValues.put("name", instrument.getName().trim());
        instrumentContentValues.put("typeID", instrument.getInstrumentType().getTypeID());
        instrumentContentValues.put("sensitivity", instrument.getSensitivity());
        instrumentContentValues.put("orderVal", instrument.getOrder());
        instrumentContentValues.put("capo", instrument.getCapo());

        // The media row is inserted first so that its generated mediaID can be stored in this row.
        // With no media, the column is left out of the insert.
        if (instrument.getMedia() != null) {
            instrumentContentValues.put("mediaID", createMedia(instrument.getMedia()));
        }
        instrumentContentValues.put("modelID", instrument.getModel().getModelID());
        // An instrument without a user is stored with an empty userID rather than NULL. This is
        // the value matched by the "userID is null OR userID = ''" branches in
        // updateInstrumentTuningID and getManualTunerInstrument.
        if (instrument.getUser() != null) {
            instrumentContentValues.put("userID", instrument.getUser().getUserID());
        }
        else{
            instrumentContentValues.put("userID", "");
        }
        instrumentContentValues.put("tuningID", instrument.getTuning().getTuningID());
        instrumentContentValues.put("aHZ", instrument.getA4());
        instrumentContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Instruments", instrumentContentValues);

        // The ID is set before the log and string steps because both read it back from the
        // instrument.
        instrument.setInstrumentID(genericId);

        // A creation log is written only when all of these hold: a user is attached, its ID is
        // non-null and not the literal "0000", the name differs from
        // App.MANUAL_TUNER_INSTRUMENT_NAME, and remoteAdd is false.
        if (instrument.getUser() != null) {
            if (instrument.getUser().getUserID() != null && !instrument.getUser().getUserID().equals("0000")) {
                if(!instrument.getName().equals(App.MANUAL_TUNER_INSTRUMENT_NAME) && !remoteAdd) {
                    createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CREATE_NEW_INSTRUMENT_TASK_ID, instrument.getInstrumentID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
                }
            }
        }
        // One Strings row is created per note of the tuning, numbered from 1. A tuning with
        // notesCount 6 yields strings 1 to 6, each active with deadZone and gauge 0. A note count
        // of zero creates none.
        if (!remoteAdd) {
            for (int count = 0; count < instrument.getTuning().getNotesCount(); count++) {
                Strings string = new Strings();
                string.setActive(true);
                string.setNumber(count + 1);
                string.setDeadZone(0);
                string.setGauge(0);
                string.setInstrument(instrument);
                createString(string);
            }
        }
        return instrument;
    }


    /**
     * Inserts one Strings row under a new UUID and returns that ID without setting it on the
     * string object. isActive is always written as 1, whatever string.isActive() says. brandID is
     * omitted when no brand is set, so the column keeps its default.
     */
    public String createString(Strings string) {
        ContentValues stringContentValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        stringContentValues.put("stringID", genericId);
        stringContentValues.put("instrumentID", string.getInstrument().getInstrumentID());

        if (string.getBrand() != null) {
            stringContentValues.put("brandID", string.getBrand().getBrandID());
        }

        stringContentValues.put("deadZone", string.getDeadZone());
        stringContentValues.put("gauge", string.getGauge());
        stringContentValues.put("number", string.getNumber());
        stringContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        stringContentValues.put("isActive", 1);
        DatabaseDriver.getInstance().insert("Strings", stringContentValues);

        return genericId;

    }

    /**
     * Inserts a Media row under a new UUID and returns the ID without setting it on the media
     * object, so callers such as updateInstrumentPicture set it themselves. A null media argument
     * throws on getMediaData.
     */
    public String createMedia(Media media) {
        ContentValues mediaContentValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();
        mediaContentValues.put("mediaID", genericId);
        mediaContentValues.put("mediaData", media.getMediaData());
        mediaContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().insert("Media", mediaContentValues);
        return genericId;
    }

    /**
     * Records one activity as either an insert or an update, keyed on sourceID, taskID,
     * activityDate and userID. These are the same four columns that form the ActivityLog primary
     * key in the rebuilt schema. The stored userID always comes from App.user, not from the log's
     * own user, so App.user must be set. Two calls with the same source, task, date and user leave
     * a single row.
     */
    public void createActivityLog(ActivityLog activityLog) {
        ContentValues activityLogContentValues = new ContentValues();

        activityLogContentValues.put("sourceID", activityLog.getSourceID());
        activityLogContentValues.put("taskID", activityLog.getTaskID());
        activityLogContentValues.put("activityDate", activityLog.getLogDate());
        activityLogContentValues.put("param1", activityLog.getParam1());
        activityLogContentValues.put("param2", activityLog.getParam2());
        activityLogContentValues.put("userID", App.user.getUserID());
        activityLogContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // destinationID is stored only when it is non-empty. Otherwise the column is left out and
        // keeps the table default.
        if (activityLog.getDestination() != null && !activityLog.getDestination().equals("")) {
            activityLogContentValues.put("destinationID", activityLog.getDestination());
        }

        // A row with the same four-part key is refreshed and reactivated instead of inserted, so
        // the insert never meets an existing key.
        if (DatabaseDriver.getInstance().getRowsCount("ActivityLog", " WHERE sourceID = " + sqlLiteral(activityLog.getSourceID()) + " AND taskID = " + sqlLiteral(activityLog.getTaskID()) + "   AND activityDate = " + sqlLiteral(activityLog.getLogDate()) + " AND userID = " + sqlLiteral(App.user.getUserID()) + " ") > 0) {
            activityLogContentValues.put("isActive", 1);
            activityLogContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
            DatabaseDriver.getInstance().update("ActivityLog", activityLogContentValues, "sourceID = " + sqlLiteral(activityLog.getSourceID()) + " AND taskID = " + sqlLiteral(activityLog.getTaskID()) + "   AND activityDate = " + sqlLiteral(activityLog.getLogDate()) + " AND userID = " + sqlLiteral(App.user.getUserID()) + " ");
        } else {
            // Insert failures are printed and swallowed, so the caller gets no signal that the log
            // was not written.
            try {
                DatabaseDriver.getInstance().insert("ActivityLog", activityLogContentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts a shopProductList row, then one shopProductParameters row per map entry. The
     * parameter map is drained while it is read: iterator.remove() deletes each entry, so the
     * product's map is empty after the call. Each key and value must be non-null, since toString()
     * is called on both.
     */
    public void createShopProduct(ShopProduct shopProduct) {
        Iterator iterator;
        ContentValues productContentValues = new ContentValues();
        productContentValues.put("productID", shopProduct.getId());
        productContentValues.put("biSKU", shopProduct.getBiSku());
        productContentValues.put("googleSKU", shopProduct.getGoogleSku());
        productContentValues.put("appleSKU", shopProduct.getAppleSku());
        productContentValues.put("title", shopProduct.getTitle());
        productContentValues.put("shortDescription", shopProduct.getShortDescription());
        productContentValues.put("detailedDescription", shopProduct.getDetailedDescription());
        productContentValues.put("imageURL", shopProduct.getImageURL());
        productContentValues.put("CTAlabel", shopProduct.getCTALabel());
        productContentValues.put("orderVal", shopProduct.getOrder());
        productContentValues.put("biProductID", shopProduct.getBiProductId());
        productContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("shopProductList", productContentValues);

        if (shopProduct.getShopProductParameters() != null) {
            iterator = shopProduct.getShopProductParameters().entrySet().iterator();


            while (iterator.hasNext()) {
                Map.Entry mapElement = (Map.Entry) iterator.next();

                // Each parameter goes to the debug log, with its key as the tag and its value as
                // the message.
                Log.d(""+mapElement.getKey(), ""+mapElement.getValue());

                createShopProductParameter(new ShopProductParameter(shopProduct.getId(), mapElement.getKey().toString(), mapElement.getValue().toString()));

                // Removing through the iterator shrinks the map during iteration without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }

    }


    /**
     * Plain insert with no duplicate check, so repeated calls add more shopPricing rows for the
     * same product. getProductPrice reads only the first active one the query returns.
     */
    public void createShopPricing(ShopPricing shopPricing) {
        ContentValues pricingContentValues = new ContentValues();
        pricingContentValues.put("productID", shopPricing.getProductId());
        pricingContentValues.put("currency", shopPricing.getCurrency());
        pricingContentValues.put("discountedPrice", shopPricing.getDiscountedPrice());
        pricingContentValues.put("originalPrice", shopPricing.getOriginalPrice());
        pricingContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("shopPricing", pricingContentValues);

    }

    /**
     * Inserts only when no row exists yet for this productID and paramKey. A later call with the
     * same key and a different value is ignored, so the first stored value stays.
     */
    public void createShopProductParameter(ShopProductParameter shopProductParameter) {
        ContentValues productParameterContentValues = new ContentValues();
        productParameterContentValues.put("productID", shopProductParameter.getProductId());
        productParameterContentValues.put("paramKey", shopProductParameter.getParamKey());
        productParameterContentValues.put("paramValue", shopProductParameter.getParamValue());
        productParameterContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        if (DatabaseDriver.getInstance().getRowsCount("shopProductParameters", " WHERE productID = " + sqlLiteral(shopProductParameter.getProductId()) + " AND paramKey = " + sqlLiteral(shopProductParameter.getParamKey())) == 0) {
            DatabaseDriver.getInstance().insert("shopProductParameters", productParameterContentValues);
        }

    }


    /**
     * An existing userID goes to updateUserIsLogged, which also marks the user as logged in. Only
     * a new userID gets an insert, together with a new Media row built from user.getMedia(), which
     * must not be null on that path.
     */
    public void createOrUpdateUser(User user) {
        if (DatabaseDriver.getInstance().getRowsCount("Users", " WHERE userID = " + sqlLiteral(user.getUserID()) + " ") > 0) {
            updateUserIsLogged(user, true);
        } else {
            ContentValues user_values = new ContentValues();
            user_values.put("userID", user.getUserID());
            user_values.put("email", user.getEmail());
            user_values.put("facebookId", user.getFacebookId());
            user_values.put("firstName", user.getFirstName());
            user_values.put("lastName", user.getLastName());
            user_values.put("isLoggedIn", user.isLoggedIn());
            user_values.put("photoUrl", user.getPhotoUrl());
            user_values.put("mediaID", createMedia(user.getMedia()));

            DatabaseDriver.getInstance().insert("Users", user_values);
        }
    }

    /**
     * Returns false without writing when any Users row already has this facebookId. Otherwise it
     * delegates to createOrUpdateUser and returns true. A null facebookId is matched as the text
     * 'null', because sqlLiteral applies String.valueOf.
     */
    public boolean createFacebookUser(User facebookUser){
        if (DatabaseDriver.getInstance().getRowsCount("Users", " WHERE facebookId = " + sqlLiteral(facebookUser.getFacebookId()) + " ") > 0) {
            return false;
        }
        else{
            createOrUpdateUser(facebookUser);
        }
        return true;
    }

    /**
     * An empty familyID gets a new UUID, which is written back onto the object; any other ID is
     * kept. A null familyID throws on equals. Only non-built-in families produce an activity log.
     */
    public InstrumentTypeFamily createInstrumentTypeFamily(InstrumentTypeFamily instrumentTypeFamily) {
        ContentValues instrumentTypeFamilyContentValues = new ContentValues();
        String genericID = UUID.randomUUID().toString();
        if (instrumentTypeFamily.getFamilyID().equals("")) {
            instrumentTypeFamilyContentValues.put("familyID", genericID);
            instrumentTypeFamily.setFamilyID(genericID);
        } else {
            instrumentTypeFamilyContentValues.put("familyID", instrumentTypeFamily.getFamilyID());
        }

        instrumentTypeFamilyContentValues.put("name", instrumentTypeFamily.getName());
        // The family must have a user attached, because that user's ID becomes the row owner.
        instrumentTypeFamilyContentValues.put("userID", instrumentTypeFamily.getUser().getUserID());
        instrumentTypeFamilyContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        instrumentTypeFamilyContentValues.put("builtin", instrumentTypeFamily.isBuiltIn());
        instrumentTypeFamilyContentValues.put("isActive",instrumentTypeFamily.isActive());
        instrumentTypeFamilyContentValues.put("extendedData", instrumentTypeFamily.getExtendedData());
        // The catch covers both the insert and the activity log. A failure in either returns the
        // family as it stands, with no log written.
        try {
            DatabaseDriver.getInstance().insert("InstrTypeFamily", instrumentTypeFamilyContentValues);
            if (!instrumentTypeFamily.isBuiltIn()) {

                createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CREATE_INSTRUMENT_TYPE_FAMILY_TASK_ID, instrumentTypeFamily.getFamilyID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
            }
        } catch (Exception e) {
            return instrumentTypeFamily;
        }

        return instrumentTypeFamily;


    }

    /**
     * Uses the same ID rule as createInstrumentTypeFamily: an empty typeID gets a new UUID that is
     * set back on the object. Insert failures are not caught here. The type's family must be set,
     * because its familyID is stored.
     */
    public InstrumentType createInstrumentType(InstrumentType instrumentType) {
        ContentValues instrumentTypeContentValues = new ContentValues();
        String genericID = UUID.randomUUID().toString();
        if (instrumentType.getTypeID().equals("")) {
            instrumentTypeContentValues.put("typeID", genericID);
            instrumentType.setTypeID(genericID);
        } else {
            instrumentTypeContentValues.put("typeID", instrumentType.getTypeID());

        }


        instrumentTypeContentValues.put("familyID", instrumentType.getInstrumentTypeFamily().getFamilyID());
        instrumentTypeContentValues.put("name", instrumentType.getName());
        instrumentTypeContentValues.put("builtin", instrumentType.isBuiltIn());
        instrumentTypeContentValues.put("isActive",instrumentType.isActive());
        instrumentTypeContentValues.put("extendedData",instrumentType.getExtendedData());
        instrumentTypeContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().insert("InstrumentType", instrumentTypeContentValues);

        if (!instrumentType.isBuiltIn()) {

            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CREATE_INSTRUMENT_TYPE_TASK_ID, instrumentType.getTypeID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
        }
        return instrumentType;
    }

    /**
     * Stores one pair of family and string count for a user. A non-built-in pair is logged with
     * the familyID as param1 and the count as text in param2, for example "6" for six strings.
     */
    public void createFamilyStringCount(FamilyStringCount fsc) {
        ContentValues fscValues = new ContentValues();
        fscValues.put("familyID", fsc.getInstrumentTypeFamily().getFamilyID());
        fscValues.put("stringCount", fsc.getStringCount());
        fscValues.put("userID", fsc.getUser().getUserID());
        fscValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        fscValues.put("extendedData",fsc.getExtendedData());
        DatabaseDriver.getInstance().insert("FamilyStringCount", fscValues);

        if (!fsc.isBuiltIn()) {
            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CREATE_FAMILY_STRINGS_COUNT_TASK_ID, fsc.getInstrumentTypeFamily().getFamilyID(), "" + fsc.getStringCount(), App.user,DateManager.getGMTStringCurrentDateTime()));
        }
    }

    public Tuning createTuning (Tuning tuning, ArrayList<Note> notes){

        // The tuning is created first so that each note can point at the stored tuning, which by
        // then carries its final tuningID. A null or empty note list creates the tuning alone.
        Tuning result = createTuning(tuning);

        if (notes!=null && notes.size() > 0) {
            for (int i = 0; i < notes.size(); i++) {
                // setTuning must come before createNote, because createNote reads the tuningID
                // through note.getTuning().
                notes.get(i).setTuning(result);
                createNote(notes.get(i));
            }
        }

        return result;
    }

    /**
     * Keeps a caller-supplied tuningID when it is non-null and non-empty; otherwise it generates a
     * UUID and sets it on the tuning. The tuning must have a family. Activity logs are written
     * only for non-built-in tunings whose user has a non-empty ID.
     */
    public Tuning createTuning(Tuning tuning) {

        ContentValues instrumentTuningValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        if (tuning.getTuningID() != null && !tuning.getTuningID().equals("")) {
            instrumentTuningValues.put("tuningID", tuning.getTuningID());
        } else {
            instrumentTuningValues.put("tuningID", genericId);
            tuning.setTuningID(genericId);
        }

        instrumentTuningValues.put("name", tuning.getName());
        instrumentTuningValues.put("notesCount", tuning.getNotesCount());
        instrumentTuningValues.put("orderVal", tuning.getOrder());
        instrumentTuningValues.put("familyID", tuning.getFamily().getFamilyID());

        // A missing user and a user with an empty ID both store an empty userID. A user whose ID
        // is null throws on equals here.
        if(tuning.getUser() != null && !tuning.getUser().getUserID().equals("")){
            instrumentTuningValues.put("userID", tuning.getUser().getUserID());
        }
        else{
            instrumentTuningValues.put("userID", "");
        }

        instrumentTuningValues.put("builtin", tuning.isBuiltIn());
        instrumentTuningValues.put("isActive", tuning.isActive());
        instrumentTuningValues.put("extendedData", tuning.getExtendedData());
        instrumentTuningValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Tunings", instrumentTuningValues);


        if (!tuning.isBuiltIn() && tuning.getUser() != null && !tuning.getUser().getUserID().equals("")) {

            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CREATE_TUNING_TASK_ID, tuning.getTuningID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
            // A second log with task 8 carries the familyID and the note count, for example param2
            // "7" for a seven-note tuning.
            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 8, tuning.getFamily().getFamilyID(), "" + tuning.getNotesCount(), App.user,DateManager.getGMTStringCurrentDateTime()));
        }
        return tuning;
    }

    /**
     * Inserts one Notes row for note.getTuning(). No check is made for an existing note with the
     * same tuningID and number, the two columns that form the primary key in the layout from
     * updateNotesTable.
     */
    public void createNote(Note note) {

        ContentValues noteValues = new ContentValues();
        noteValues.put("tuningID", note.getTuning().getTuningID());
        noteValues.put("number", note.getNumber());
        noteValues.put("indexVal", note.getIndex());
        noteValues.put("alteration", note.getAlteration());
        noteValues.put("octave", note.getOctave());
        noteValues.put("cents", note.getCents());
        noteValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Notes", noteValues);
    }


    /**
     * Keeps a non-empty brandID, or assigns a new UUID and sets it on the brand. The brand must
     * have a user. isActive is not written, so the table default applies, and no activity log is
     * created.
     */
    public Brand createBrand(Brand brand) {
        ContentValues brandValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        if (brand.getBrandID() != null && !brand.getBrandID().equals("")) {
            brandValues.put("brandID", brand.getBrandID());
        } else {
            brandValues.put("brandID", genericId);
            brand.setBrandID(genericId);
        }


        brandValues.put("name", brand.getName());
        brandValues.put("logo", brand.getLogo());
        brandValues.put("instruments", brand.isInstruments());
        brandValues.put("strings", brand.isStrings());
        brandValues.put("userID", brand.getUser().getUserID());
        brandValues.put("builtin", brand.isBuiltIn());

        brandValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Brands", brandValues);
        return brand;
    }

    /**
     * Keeps a non-empty modelID, or assigns a new UUID and sets it on the model. The model's brand
     * must already carry its brandID, so for a new brand createBrand has to run first.
     */
    public Model createModel(Model model) {
        ContentValues modelValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();
        if (model.getModelID() != null && !model.getModelID().equals("")) {
            modelValues.put("modelID", model.getModelID());

        } else {
            modelValues.put("modelID", genericId);
            model.setModelID(genericId);
        }

        modelValues.put("name", model.getName());
        modelValues.put("make", model.getMake());
        modelValues.put("brandID", model.getBrand().getBrandID());
        modelValues.put("builtin", model.isBuiltIn());
        modelValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Models", modelValues);
        return model;
    }

    /**
     * Maps a roadie's flash instrument ID to a local instrumentID. Rows are only ever added here.
     * Lookups such as getInstrumentIDConversionInstrumentID choose the row with the latest
     * changedDate, so a newer mapping for the same flash ID wins.
     */
    public void createInstrumentIDConversion(InstrumentIDConversion instrumentIDConversion) {
        ContentValues instrumentIDConversionContentValues = new ContentValues();

        instrumentIDConversionContentValues.put("flashInstrumentID", instrumentIDConversion.getFlashInstrumentID());
        instrumentIDConversionContentValues.put("instrumentID", instrumentIDConversion.getInstrumentID());
        instrumentIDConversionContentValues.put("roadieID", instrumentIDConversion.getRoadieID());
        instrumentIDConversionContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        instrumentIDConversionContentValues.put("isActive", 1);

        DatabaseDriver.getInstance().insert("InstrumentIDConversion", instrumentIDConversionContentValues);
    }

    /**
     * Maps a roadie's flash string ID to a local stringID. As with the other conversion tables,
     * rows are only added, and getStringIDConversionStringID reads the newest one.
     */
    public void createStringIDConversion(StringIDConversion stringIDConverson) {
        ContentValues stringIDConversionContentValues = new ContentValues();

        stringIDConversionContentValues.put("flashStringID", stringIDConverson.getFlashStringID());
        stringIDConversionContentValues.put("stringID", stringIDConverson.getStringID());
        stringIDConversionContentValues.put("roadieID", stringIDConverson.getRoadieID());
        stringIDConversionContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        stringIDConversionContentValues.put("isActive", 1);
        DatabaseDriver.getInstance().insert("StringIDConversion", stringIDConversionContentValues);
    }

    /**
     * Turns any value into a single-quoted SQL literal, with inner single quotes doubled by
     * DatabaseUtils.sqlEscapeString: it's becomes 'it''s' and the int 5 becomes '5'.
     * String.valueOf maps null to the text 'null', not SQL NULL. String arguments bind to the
     * sqlLiteral(String) overload instead, which gives the same result.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    // method to create TuningIDConversion
    public void createTuningIDConversion(TuningIDConversion tuningIDConversion) {
        // Insert Row
        ContentValues values = new ContentValues();
        // Rows are added, never updated. getTuningIDConversionTuningID and
        // getTuningIDConversionFlashID pick the newest changedDate for a roadie, so later inserts
        // take precedence.
        values.put("flashTuningID", tuningIDConversion.getFlashTuningID());
        values.put("tuningID", tuningIDConversion.getTuningID());
        values.put("roadieID", tuningIDConversion.getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("isActive", 1);
        DatabaseDriver.getInstance().insert("TuningIDConversion", values);
    }

    // method to create InstrTypeIDConversion
    public void createInstrumentTypeIDConversion(InstrumentTypeIDConversion instrTypeIDConversion) {
        // Insert Row
        ContentValues values = new ContentValues();
        // Adds a roadie's flash type ID to local typeID mapping.
        // getInstrumentTypeIDConversionFlashID and getInstrumentTypeIDConversionTypeID read the
        // newest row.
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
        // Adds a roadie's flash family ID to local familyID mapping.
        // getInstrumentTypeFamilyIDConversionFlashID reads the newest row.
        values.put("flashFamilyID", instrTypeFamilyIDConversion.getFlashFamilyID());
        values.put("instrumentTypeFamilyID", instrTypeFamilyIDConversion.getInstrumentTypeFamilyID());
        values.put("roadieID", instrTypeFamilyIDConversion.getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("isActive", 1);
        DatabaseDriver.getInstance().insert("InstrumentTypeFamilyIDConversion", values);
    }

    // methods for TuningLog
    public void createTuningLog(TuningLog log) {
        // The value of log.getString() is stored as the stringID, and the log's roadie must be
        // set. No changedDate is written; the TuningLog layout in updateTuningLogTable has no such
        // column.
        ContentValues values = new ContentValues();
        values.put("logDate", log.getLogDate());
        values.put("stringID", log.getString());
        values.put("paramID", log.getParamID());
        values.put("value", log.getValue());
        values.put("roadieID", log.getRoadie().getRoadieID());

        DatabaseDriver.getInstance().insert("TuningLog", values);
    }

    // methods for Synced
    public void createSynced(Synced sync) {
        // Marks one activity as synced for a roadie, either inserting a Synced row or refreshing
        // the existing row with the same user, task, activity date and roadie.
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
        values.put("synced", true);
        values.put("isActive", true);

        // A missing roadie is matched with roadieID IS NULL, because an equality test against NULL
        // never matches in SQL and every such call would insert a new row. sourceID is not part of
        // the match, so two sources with the same task and date share one row.
        String updateQuery =  "userID" + " = " + sqlLiteral(sync.getUser().getUserID())
                + " AND "
                + "taskID" + " = " + sqlLiteral(sync.getTaskID())
                + " "
                + " AND "
                + "activityDate" + " = " + sqlLiteral(sync.getActivityDate())
                + " AND "
                + (sync.getRoadie() != null ? "roadieID" + " = " + sqlLiteral(sync.getRoadie().getRoadieID()) : "roadieID IS NULL")
                + " ";

        String selectCount = " WHERE " + updateQuery;

        // The lowercase table name still finds Synced, because SQLite table names are
        // case-insensitive.
        int count = getRowsCount("synced", selectCount);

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

        // paramID and the roadie together identify a parameter for updateRoadieParameters and
        // getRoadieParameters. The parameter's roadie must be set.
        values.put("paramID", param.getParamID());
        values.put("description", param.getDescription());
        values.put("type", param.getType());
        values.put("roadieID", param.getRoadie().getRoadieID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        values.put("value", param.getValue());
        try {
            DatabaseDriver.getInstance().insert("Parameters", values);
        } catch (Exception e) {
            // insert failures are ignored
        }
    }

    // method to create roadie
    public boolean createRoadie(Roadie roadie, User user) {
        // Returns true when a new RoadieUser link is created, either for a new roadie or for an
        // existing roadie this user was not yet linked to. Returns false when the link already
        // existed and was only reactivated.
        Roadie existingRoadie = getRoadieWithoutIsActive(roadie.getRoadieID());
        int roadieCount = 0;
        int roadieUserCount = 0;
        // getRoadieWithoutIsActive leaves the ID null when no row exists, so a non-null ID means
        // the roadie is already stored, whether active or not.
        if (existingRoadie.getRoadieID() != null) {
            // A deactivated roadie is switched back on before the user link is checked.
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
                // Both the Roadies row and the RoadieUser row are set active. The RoadieUser
                // update is filtered by App.user's ID, not by the user argument.
                updateRoadieAndRoadieUserIsActive(1, existingRoadie.getRoadieID());
            }
        } else {
            // Insert Row
            ContentValues values = new ContentValues();
            values.put("roadieID", roadie.getRoadieID());
            // The name is trimmed on insert, and getRoadies trims again on read.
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
        DatabaseDriver.getInstance().delete("ReferralInfo", deleteQuery);

        ContentValues values = new ContentValues();
        values.put("url", referralInfo.getUrl());
        values.put("referralCreditValue", referralInfo.getReferralCreditValue());
        values.put("discountValue", referralInfo.getDiscountValue());
        values.put("maximumAllowedReferrals", referralInfo.getMaximumAllowedReferrals());
        values.put("userCredit", referralInfo.getUserCredit());
        values.put("currentReferralCount", referralInfo.getCurrentReferralCount());

        // The COUNT query returns one row, so the number of stored rows is read from its value.
        Cursor countCursor = DatabaseDriver.getInstance().rawQuery("SELECT COUNT(*) FROM ReferralInfo");
        int count = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
        countCursor.close();
        // The update branch runs only when rows remain after the delete call. Its empty where
        // clause is passed to DatabaseDriver.update unchanged.
        if (count == 0) {
            DatabaseDriver.getInstance().insert("ReferralInfo", values);
        } else {
            String updateQuery = "";
            DatabaseDriver.getInstance().update("ReferralInfo", values, updateQuery);
        }
    }

    // get method for Roadie without isActive check
    public Roadie getRoadieWithoutIsActive(String roadieID) {
        // Reads by exact roadieID with no isActive filter, unlike getRoadie, which matches a
        // prefix and only active rows. Column 3 is firmwareVersion and column 4 is firstUse, the
        // same order getSelectQuery exports for Roadies. An empty Roadie with a null ID comes back
        // when nothing matches.
        Roadie roadie = new Roadie();

        // Select Query
        String selectQuery = "SELECT * FROM " + "Roadies" + " WHERE " + "roadieID" + " = " + sqlLiteral(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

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
        // Returns the number of rows reported by DatabaseDriver.update.
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        return DatabaseDriver.getInstance().update("Roadies", values, "roadieID" + " = " + sqlLiteral(roadieID) + " ");
    }
    // update Roadie and RoadieUser isActive
    public int updateRoadieAndRoadieUserIsActive(int isActive, String roadieID) {
        // Applies the same isActive value to the Roadies row and to this roadie's RoadieUser link
        // for App.user. The return value counts only the RoadieUser rows updated.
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
        // No isActive value is written, so the column default applies. Both the roadie and the
        // user must be set.
        values.put("roadieID", roadieUser.getRoadie().getRoadieID());
        values.put("userID", roadieUser.getUser().getUserID());
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().insert("RoadieUser", values);
    }

    /**
     * Runs a statement whose first bound parameter is a blob, so the statement text must contain a
     * ? at index 1. A null data array is bound as an empty blob, not NULL. The statement is closed
     * in finally even if execute throws, and that exception still reaches the caller.
     */
    public void compileStatementAndExecute(byte[] data, String statement) {
        SQLiteDatabase sqLiteDatabase = DatabaseDriver.getInstance().getWritableDatabase();
        SQLiteStatement sqLiteStatement;
        sqLiteStatement = sqLiteDatabase.compileStatement(statement);

        try {
            if (data == null)
                sqLiteStatement.bindBlob(1, new byte[0]);
            else
                sqLiteStatement.bindBlob(1, data);
            sqLiteStatement.execute();
        } finally {
            sqLiteStatement.close();
        }
    }

    // this method inserts a taskID with its processing order.
    public void createTaskProcessingOrder(int taskID, int order) {
        // Insert Row
        ContentValues values = new ContentValues();
        // orderVal sets where this task sorts in getActivityLogsByTaskIDs, which orders by it
        // ascending, so lower values are processed first.
        values.put("taskID", taskID);
        values.put("orderVal", order);
        DatabaseDriver.getInstance().insert("taskProcessingOrder", values);
    }

    public void createRoadieAnomalyLog(RoadieAnomalyLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        // Plain insert with no duplicate check. getRoadieAnomalyLogs reads these five columns back
        // by position, in this order.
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
        // Plain insert; getRoadieCalibrationLogs reads the columns back by position in this order.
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
        // Plain insert; getRoadieStartupLogs reads roadieID, date, voltage and memory back as
        // columns 0 to 3.
        values.put("roadieID", log.getRoadieID());
        values.put("date", log.getDate());
        values.put("voltage", log.getVoltage());
        values.put("memory", log.getMemory());

        DatabaseDriver.getInstance().insert("RoadieStartupLog", values);
    }

    public void createRoadieTuningLog(RoadieTuningLog log) {
        // Insert Row
        ContentValues values = new ContentValues();
        // Plain insert; getRoadieTuningLogs reads these eight columns back by position, from
        // roadieID at 0 to maxCurrent at 7.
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
        // Returns every anomaly row for the roadieID, mapping columns 0 to 4 in insert order. An
        // unknown ID gives an empty list.
        ArrayList<RoadieAnomalyLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieAnomalyLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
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
        cursor.close();

        return list;
    }

    public ArrayList<RoadieCalibrationLog> getRoadieCalibrationLogs(String roadieID) {
        // Returns every calibration row for the roadieID. Column 4 is calibrationMU, read as an
        // int.
        ArrayList<RoadieCalibrationLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieCalibrationLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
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
        cursor.close();

        return list;
    }

    public ArrayList<RoadieStartupLog> getRoadieStartupLogs(String roadieID) {
        // Returns every startup row for the roadieID. Voltage and memory are read from columns 2
        // and 3 as ints.
        ArrayList<RoadieStartupLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieStartupLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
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
        cursor.close();

        return list;
    }

    public ArrayList<RoadieTuningLog> getRoadieTuningLogs(String roadieID) {
        // Returns every tuning row for the roadieID. Columns 4 to 7 hold tuningTime, tuningMu,
        // pluckCount and maxCurrent.
        ArrayList<RoadieTuningLog> list = new ArrayList<>();

        // Select All Query
        String selectQuery = "select * from " + "RoadieTuningLog" + " WHERE " + "roadieID" + " =  " + sqlLiteral(roadieID);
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
        cursor.close();

        return list;
    }

    public void clearAllRoadieTuningLogs() {

        // Passes an empty where clause for each of the four roadie log tables. There is no roadie
        // filter, so the call is not limited to one device.
        DatabaseDriver.getInstance().delete("RoadieStartupLog", "");
        DatabaseDriver.getInstance().delete("RoadieTuningLog", "");
        DatabaseDriver.getInstance().delete("RoadieCalibrationLog", "");
        DatabaseDriver.getInstance().delete("RoadieAnomalyLog", "");
    }

    /**
     * Builds the update from what the user carries. Email is set only when non-null, and the
     * profile fields only when facebookId is also non-empty. isLoggedIn is always set. A null user
     * sends the update with an empty where clause instead of targeting one row.
     */
    public void updateUserIsLogged(User user, boolean isLoggedIn) {
        // Values to update Row
        ContentValues values = new ContentValues();
        if (user != null && user.getEmail() != null) {
            values.put("email", user.getEmail());

            if (user.getFacebookId() != null && ! user.getFacebookId().isEmpty()) {
                values.put("facebookId", user.getFacebookId());
                values.put("facebookName", user.getFacebookName());
                values.put("firstName", user.getFirstName());
                values.put("lastName", user.getLastName());
                values.put("photoUrl", user.getPhotoUrl());
                // On this path user.getMedia() must be non-null. Its mediaID is stored as it is,
                // including null.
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

    /**
     * Matches the row by facebookId and also rewrites userID, so the stored row takes the user's
     * current ID. user.getMedia() must be non-null.
     */
    public void updateFacebookUserIsLogged(User user, boolean isLoggedIn) {
        // Values to update Row
        ContentValues values = new ContentValues();
        values.put("email", user.getEmail());
        values.put("facebookId", user.getFacebookId());
        values.put("facebookName", user.getFacebookName());
        values.put("firstName", user.getFirstName());
        values.put("lastName", user.getLastName());
        values.put("photoUrl", user.getPhotoUrl());
        values.put("mediaID", user.getMedia().getMediaID());
        values.put("userID", user.getUserID());
        values.put("isLoggedIn", isLoggedIn);

        // Which row to update based on the ID
        DatabaseDriver.getInstance().update("Users", values, "facebookId" + " = " + sqlLiteral(user.getFacebookId()) + " ");
    }

    /**
     * Renames by instrumentID with no user filter, then logs an edit with the instrumentID as
     * param1.
     */
    public void updateInstrumentName(String instrumentID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.EDIT_INSTRUMENT_TASK_ID, instrumentID, "", App.user,
                DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    /**
     * Changes only the name. No changedDate is stamped and no log is written, whereas
     * updateInstrumentTypeFamilyName does stamp changedDate.
     */
    public void updateInstrumentTypeName(String typeID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        DatabaseDriver.getInstance().update("InstrumentType", values, "typeID" + " = " + sqlLiteral(typeID) + " ");
    }

    /**
     * Points an instrument at another type without stamping changedDate or writing a log.
     */
    public void updateInstrumentTypeId(Instrument instrument, String typeID) {
        ContentValues values = new ContentValues();
        values.put("typeID", typeID);
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrument.getInstrumentID()) + " ");
    }

    /**
     * Renames a family and stamps changedDate, with no activity log.
     */
    public void updateInstrumentTypeFamilyName(String familyID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("InstrTypeFamily", values, "familyID" + " = " + sqlLiteral(familyID) + " ");
    }

    /**
     * isSkipLog true makes this a silent change. Otherwise the capo value is logged as text in
     * param2, for example "3".
     */
    public void updateInstrumentCapo(String instrumentID, int capo, boolean isSkipLog) {
        ContentValues values = new ContentValues();
        values.put("capo", capo);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        if (! isSkipLog) {
            ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CHANGE_CAPO_TASK_ID, instrumentID, String.valueOf(capo), App.user,
                    DateManager.getGMTStringCurrentDateTime());
            createActivityLog(activityLog);
        }
    }

    /**
     * String.valueOf on a double keeps the decimal part, so an A4 of 440 is logged as "440.0".
     */
    public void updateInstrumentA4(String instrumentID, double a4, boolean isSkipLog) {
        ContentValues values = new ContentValues();
        values.put("aHZ", a4);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID" + " = " + sqlLiteral(instrumentID) + " ");

        if (! isSkipLog) {
            ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CHANGE_A4_TASK_ID, instrumentID, String.valueOf(a4), App.user,
                    DateManager.getGMTStringCurrentDateTime());
            createActivityLog(activityLog);
        }
    }

    /**
     * inst.getMedia() must be non-null. A Media with a null ID, which getMedia returns when no row
     * matches, leads to a new empty Media row that is linked to the instrument. The picture bytes
     * are then written in a separate update, so the same path serves both new and existing media.
     */
    public Instrument updateInstrumentPicture(Instrument inst, byte[] picture) {
        ContentValues values = new ContentValues();
        String mediaID = inst.getMedia().getMediaID();

        values.put("mediaData", picture);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        if (mediaID == null) {
            Media media = new Media();
            mediaID = createMedia(media);
            media.setMediaID(mediaID);
            inst.setMedia(media);

            ContentValues values1 = new ContentValues();
            values1.put("mediaID", mediaID);
            // The instrument row is pointed at the new media before the data update runs.
            DatabaseDriver.getInstance().update("Instruments", values1, "instrumentID" + " = " + sqlLiteral(inst.getInstrumentID()) + " ");
        }

        // The in-memory media gets the same bytes as the stored row, and the same instrument
        // object is returned.
        inst.getMedia().setMediaData(picture);

        DatabaseDriver.getInstance().update("Media", values, "mediaID" + " = " + sqlLiteral(mediaID) + " ");
        return inst;
    }

    /**
     * Same escaping as sqlLiteral and sqlString: the value is single-quoted, inner quotes are
     * doubled, and null becomes 'null'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void updateInstrumentTuningID(Instrument instrument, String newTuningID) {
        ContentValues values = new ContentValues();
        values.put("tuningID", newTuningID);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // With a signed-in user, the update is limited to that user's row. Otherwise only unowned
        // rows, with a NULL or empty userID, are touched. App.user's ID must be non-null here,
        // because equals is called on it.
        if (App.user != null && !App.user.getUserID().equals("")) {
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrument.getInstrumentID()) + " AND userID = " + quote(App.user.getUserID()) + " ");
        } else {
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrument.getInstrumentID()) + " AND (userID is null OR userID = '')");
        }

        // Instruments with orderVal -1, the rows getMyInstruments leaves out, change tuning
        // without a log. Other instruments log the new tuningID in param2 when App.user is set.
        if (instrument.getOrder() != -1) {
            if (App.user != null) {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CHANGE_INSTRUMENT_TUNING_TASK_ID, instrument.getInstrumentID(), newTuningID, App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);
            }
        }
    }

    public void updateRoadieParameters(int paramID, String value, String roadieID, String sourceID) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // paramID is an int and is concatenated unquoted; only roadieID needs escaping.
        DatabaseDriver.getInstance().update("Parameters", values, "paramID = " + paramID + " AND roadieID = " + quote(roadieID) + " ");

        // sourceID must be non-null, because equals is called on it. Only mobile-sourced changes
        // are logged, and paramID 4 never is. When App.roadie is set, its ID is passed to the log
        // as an extra argument.
        if (sourceID.equals(DatabaseHelper.MOBILE_SOURCE_ID)) {
            if (paramID != 4) {
                if (App.roadie != null) {
                    ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CHANGE_PARAMETER_TASK_ID, "" + paramID, "", App.user, DateManager.getGMTStringCurrentDateTime(), App.roadie.getRoadieID());
                    createActivityLog(log);
                } else {
                    ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.CHANGE_PARAMETER_TASK_ID, "" + paramID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                    createActivityLog(log);
                }
            }
        }
    }

    public void updateRoadieName(String name, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Renames the roadie with this exact ID and stamps changedDate. Unlike
        // updateRoadieFirmware, there is no prefix match.
        DatabaseDriver.getInstance().update("Roadies", values, "roadieID =  " + quote(roadieID) + " AND roadieID = " + quote(roadieID) + " ");
    }

    public void updateTuningName(String tuningID, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Renames a tuning by exact ID, with no activity log.
        DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + quote(tuningID) + " ");
    }

    public void updateTuningUserID(String tuningID, String userID) {
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Moves a tuning to another owner without writing an activity log.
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
        // The note is matched by tuningID and number, so the number cannot change through this
        // call: the value written equals the one matched.
        DatabaseDriver.getInstance().update("Notes", values, "tuningID = " + quote(note.getTuning().getTuningID()) + " AND number = " + note.getNumber() + " ");
    }

    public void updateRoadieFirmware(String firmwareVersion) {
        ContentValues values = new ContentValues();
        values.put("firmwareVersion", firmwareVersion);
        // Updates every roadieID that starts with App.roadie's ID, because LIKE gets the ID
        // followed by %. For ID AB12, rows AB12 and AB12-x both change. Nothing happens when
        // App.roadie is null, and changedDate is not stamped.
        if (App.roadie != null) {
            DatabaseDriver.getInstance().update("Roadies", values, "roadieID like " + quote(App.roadie.getRoadieID() + "%"));
        }
    }

    public void refundProduct(String productID) {
        ContentValues values = new ContentValues();
        values.put("isActive", 0);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Deactivates the unlock rows for the productID instead of deleting them.
        // isAllTuningsOwner, which requires isActive = 1, stops counting them.
        DatabaseDriver.getInstance().update("unlockedProduct", values, "productID = " + quote(productID));
    }

    public void insertOrUpdateUnlockedProduct(UnlockedProduct product) {
        // A productID already present leads to reactivating rows and storing the new order ID.
        // Otherwise a full row is inserted, with isActive left to the column default.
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
        // Assigns every unowned unlock row, meaning those with a NULL or empty userID, to the
        // given userID.
        DatabaseDriver.getInstance().update("unlockedProduct", values, "userID is null OR userID = '' ");
    }

    /**
     * Sets isActive on any table. The expression is passed to DatabaseDriver.update unchanged as
     * the where clause, so the caller must escape any values in it. Returns the number of updated
     * rows.
     */
    public int updateIsActive(int isActive, String table, String expression) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        return DatabaseDriver.getInstance().update(table, values, expression);
    }

    /**
     * When isSkipLog is set, no activity log is written. Otherwise a deactivation logs task 5 and
     * anything else logs task 1.
     */
    public int updateInstrumentIsActive(int isActive, String instrumentID, boolean isSkipLog) {
        ContentValues flag;
        flag = new ContentValues();
        flag.put("isActive", isActive);
        flag.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        if (!isSkipLog) {
            if (isActive == 0) {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.DELETE_INSTRUMENT_TASK_ID, instrumentID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);


            } else {
                ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 1, instrumentID, "", App.user, DateManager.getGMTStringCurrentDateTime());
                createActivityLog(log);
            }
        }
        // The instrument's strings are switched first so they follow the instrument's state. The
        // return value counts only the Instruments rows updated.
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Strings", values, "instrumentID = " + quote(instrumentID) + " ");

        return DatabaseDriver.getInstance().update("Instruments", flag, "instrumentID = " + quote(instrumentID) + " ");
    }

    /**
     * A null user returns without doing anything. Null fields are left out, so they keep their
     * stored values, while isLoggedIn is always written.
     */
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
        values.put("isLoggedIn", user.isLoggedIn());
        DatabaseDriver.getInstance().update("Users", values, "userID = " + quote(user.getUserID()) + " ");
    }

    public int updateRoadieConnectionFlag(boolean isConnected, String roadieID) {
        ContentValues values = new ContentValues();
        values.put("isConnected", isConnected);
        // Connecting with an ID changes only rows whose roadieID starts with that ID.
        // Disconnecting, or a null ID, sends the update with an empty where clause, so the flag is
        // not limited to one roadie.
        if (roadieID != null && isConnected) {
            return DatabaseDriver.getInstance().update("Roadies", values, "roadieID like " + quote(roadieID + "%") + " ");
        } else {
            return DatabaseDriver.getInstance().update("Roadies", values, "");
        }
    }

    public void logoutForAllUsers() {
        ContentValues values = new ContentValues();
        // Sets isLoggedIn to false through an update with an empty where clause, with no user
        // filter.
        values.put("isLoggedIn", false);
        DatabaseDriver.getInstance().update("Users", values, "");
    }

    public void executeQuery(String query) {
        // Runs any SQL text through DatabaseDriver.execSQL, with no escaping and no result. The
        // caller supplies the complete statement.
        DatabaseDriver.getInstance().execSQL(query);
    }

    public void updateInstrumentOrder(String instrumentID, int order) {
        // Sets one instrument's orderVal without logging. reOrderInstruments does the same for a
        // whole list and logs once.
        ContentValues values = new ContentValues();
        values.put("orderVal", order);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + quote(instrumentID) + " ");
    }

    public void updateInstrumentsTuningToStandard(String tuningID) {
        // Moves every active instrument that uses tuningID to the standard tuning of the same
        // family and note count, found by getStandardTuning. When none exists, that tuning's ID is
        // null and is written as it is.
        ArrayList<Instrument> list = getInstrumentsListForTuning(tuningID);
        Tuning tuning = getTuning(tuningID);
        Tuning standardTuning = getStandardTuning(tuning.getFamily().getFamilyID(), tuning.getNotesCount());
        for (int i = 0; i < list.size(); i++) {
            updateInstrumentTuningID(list.get(i), standardTuning.getTuningID());
            try {
                // The 50 ms pause spaces out the current-time stamps carried by each change log.
                // createActivityLog merges logs that match on source, task, date and user into one
                // row.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int updateTuningIsActive(int isActive, String tuningID) {
        ContentValues values = new ContentValues();
        values.put("isActive", isActive);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Only deactivation (0) writes a delete log; reactivation is silent. Notes are switched
        // before the tuning, and the return value counts only the Tunings rows updated.
        if (isActive == 0) {
            ActivityLog log = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.DELETE_TUNING_TASK_ID, tuningID, "", App.user, DateManager.getGMTStringCurrentDateTime());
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
        // Reactivates fixed built-in IDs: tunings and the family with familyID '8', and the
        // instrument type with typeID '1'. Only currently inactive rows are touched, and no
        // changedDate is stamped.
        DatabaseDriver.getInstance().update("Tunings", values, "familyID = '8' AND isActive = 0 ");
        DatabaseDriver.getInstance().update("InstrumentType", values, "typeID = '1' AND isActive = 0 ");
        DatabaseDriver.getInstance().update("InstrTypeFamily", values, "familyID = '8' AND isActive = 0 ");
    }

    public ArrayList<ActivityLog> updateSourceIdAndParams(String oldSourceID, boolean checkTask) {
        ArrayList<ActivityLog> logList = new ArrayList<>();
        // Rebind the remaining activity-log history when one local identifier is replaced by another.
        String query = "SELECT * FROM ActivityLog WHERE sourceID = " + quote(oldSourceID) + "  ";
        // Unless checkTask is set, logs with taskID 10, 15 or 16 are left out and keep the old
        // sourceID.
        if (!checkTask)
            query += " AND taskID != 10 AND taskID != 15 AND taskID != 16 ";
        Cursor c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            do {
                // Columns are read by position: sourceID, destinationID, taskID, param1, param2,
                // userID, activityDate, the order of the rebuilt ActivityLog table.
                ActivityLog log = new ActivityLog();
                log.setSourceID(c.getString(0));
                log.setDestination(c.getString(1));
                log.setTaskID(c.getInt(2));
                log.setParam1(c.getString(3));
                log.setParam2(c.getString(4));
                String userID = c.getString(5);
                log.setUser(getUser(" WHERE userID = " + quote(userID) + " "));
                log.setLogDate(c.getString(6));
                ContentValues updateValues = new ContentValues();
                // Every processed log is moved to App.uuid as its source. The parameter rewrites
                // below depend on the task.
                updateValues.put("sourceID", App.uuid);
                updateValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

                // For tasks 1, 5, 11 and 12, param1 holds a flash instrument ID tied to
                // oldSourceID and is replaced with the local instrumentID. A non-numeric param1 or
                // a missing conversion skips the log, which then keeps its old source.
                if (log.getTaskID() == 1 || log.getTaskID() == 5 || log.getTaskID() == 11 || log.getTaskID() == 12) {
                    String instrumentID = "";
                    try {
                        instrumentID = getInstrumentIDConversionInstrumentID(Integer.parseInt(log.getParam1()), oldSourceID);
                    } catch (Exception e) {
                        // continue inside a do-while jumps to the moveToNext condition, so the
                        // loop carries on with the next row.
                        continue;
                    }
                    if (log.getTaskID() == 12) {
                        Log.d("$$$$ updateSourceId", " CHANGE_A4_TASK_ID");
                        Log.d("$$$$ CHANGE_A4_TASK_ID", "" + (400 + Integer.parseInt(log.getParam2())));
                        // For task 12, param2 becomes 400 plus the stored number, so a param2 of
                        // 40 becomes 440. A non-numeric param2 throws here, since these lines sit
                        // outside the try.
                        updateValues.put("param2", 400 + Integer.parseInt(log.getParam2()));
                    }

                    if (instrumentID.equals("")) continue;
                    updateValues.put("param1", instrumentID);

                } else if (log.getTaskID() == 9) {
                    // Task 9 needs both params to be numeric: param1 is mapped to an instrumentID
                    // and param2 to a tuningID. getTuningIDConversionTuningID falls back to the
                    // flash number as text, so in practice only a missing instrument conversion
                    // skips the log.
                    if (!utilities.isInteger(log.getParam1()) || !utilities.isInteger(log.getParam2())) continue;
                    String instrumentID = getInstrumentIDConversionInstrumentID(Integer.parseInt(log.getParam1()), oldSourceID);
                    String tuningID = getTuningIDConversionTuningID(Integer.parseInt(log.getParam2()), oldSourceID);
                    if (instrumentID.equals("") || tuningID.equals("")) continue;
                    updateValues.put("param1", instrumentID);
                    updateValues.put("param2", tuningID);


                } else if (log.getTaskID() == 13) {
                    // For task 13 a non-empty destination is copied again into destinationID.
                    if (log.getDestination() != null && !log.getDestination().equals(""))
                        updateValues.put("destinationID", log.getDestination());
                }
                ContentValues removeFromSync = new ContentValues();
                removeFromSync.put("sourceID", App.uuid);
                removeFromSync.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                try {
                    // Both updates match the row by its old four-part key, so the ActivityLog row
                    // and its Synced entries move to App.uuid together. Failures are only written
                    // to the debug log.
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
     * Passes the expression as the raw where clause and returns true when at least one row was
     * removed.
     */
    public boolean deleteFromTable(String table, String expression) {
        return DatabaseDriver.getInstance().delete(table, expression) > 0;
    }

    public void deleteCard(String cardIDs) {
        // Accepts a list rendered by toString: the brackets are stripped, so "[3, 7]" becomes
        // cardID in ( 3, 7). The IDs are pasted unquoted, so they must be plain integers.
        cardIDs = cardIDs.replace("[", "");
        cardIDs = cardIDs.replace("]", "");
        DatabaseDriver.getInstance().delete("Cards", "cardID in ( " + cardIDs + ")");
    }

    public void deleteRoadieShopRecords() {
        // Passes an empty where clause for unlockedProduct, with no user filter.
        DatabaseDriver.getInstance().delete("unlockedProduct", "");
    }

    public void deleteFromInstrumentIdConversion(int flashInstrumentId, String roadieId) {
        // flashInstrumentId is an int and goes in unquoted; roadieId is escaped.
        DatabaseDriver.getInstance().delete("InstrumentIDConversion", "flashInstrumentID = " + flashInstrumentId + " AND roadieID = " + quote(roadieId) + " ");
    }

    public ArrayList<Badge> getNotNotifiedBadges(String userId) {
        ArrayList<Badge> list = new ArrayList<>();
        // The first half of the UNION takes, for each group other than 3, only the highest
        // unnotified badgeID. The second half lists every unnotified badge in group 3. For
        // example, unnotified badges 4 and 6 in group 1 yield just 6. Badge 1 is dropped from the
        // result.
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
        } else if (c != null) {
            c.close();
        }

        // The notified flag is then set on all of the user's unnotified rows, including badges
        // filtered out above, such as badge 1. An immediate second call therefore returns an empty
        // list.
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
        // A badgeId of -1 marks every badge of the user as notified; any other value marks only
        // that badge.
        if (badgeId == -1) {
            DatabaseDriver.getInstance().update("UserAccomplishementTable", values, "userID = " + quote(userId) + " ");
        } else {
            DatabaseDriver.getInstance().update("UserAccomplishementTable", values, "userID = " + quote(userId) + " AND badgeID = " + badgeId);
        }

    }

    public void fixTuningIdConversionTable() {
        // Repairs TuningIDConversion rows that still hold short tuningIDs by pairing them, in
        // changedDate order, with the owning user's custom tunings, also in changedDate order. It
        // works on the roadie of the first row whose flashTuningID has at most three characters.
        // It stops early when no such roadie, user or custom tuning is found.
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

        // Only conversion rows whose tuningID has at most three characters are remapped.
        query = "SELECT flashTuningID, tuningID, isActive FROM TuningIDConversion WHERE roadieID = " + quote(roadieId) + " AND LENGTH(tuningID) <= 3 order by changedDate";
        boolean isActive;
        c = DatabaseDriver.getInstance().rawQuery(query);
        if (c.moveToFirst()) {
            int index = 0;
            do {
                String flashTuningId = c.getString(0);
                String oldTuningId = c.getString(1);
                isActive = c.getInt(2) > 0;
                // The i-th short row gets the i-th custom tuning. With three tunings and five
                // short rows, only the first three rows are remapped, because the loop also ends
                // once index reaches tuningIDs.size(). Rows with an empty flash or tuning ID are
                // skipped without using up a tuning.
                if (!flashTuningId.equals("") && !oldTuningId.equals("")) {
                    //Mark it as inactive
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isActive", 0);
                    contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                    // The old row is deactivated rather than deleted, and the new row copies its
                    // isActive flag.
                    DatabaseDriver.getInstance().update("TuningIDConversion", contentValues, "flashTuningID = " + quote(flashTuningId) + " AND tuningID = " + quote(oldTuningId) + " AND roadieID = " + quote(roadieId) + " ");
                    //Add new Conversion
                    contentValues = new ContentValues();
                    contentValues.put("tuningID", tuningIDs.get(index));
                    contentValues.put("flashTuningID", flashTuningId);
                    contentValues.put("roadieID", roadieId);
                    contentValues.put("isActive", isActive);
                    contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                    DatabaseDriver.getInstance().insert("TuningIDConversion", contentValues);
                    index++;
                }
            } while (c.moveToNext() && index < tuningIDs.size());
        }
        c.close();

    }

    /** A Brands row's logo (column 2) as text, or null where the column is NULL. */
    private static String brandLogo(Cursor cursor) {
        // new String decodes the blob with the platform default charset.
        byte[] logo = cursor.getBlob(2);
        return logo != null ? new String(logo) : null;
    }

    /**
     * Same escaping as sqlLiteral and quote: single quotes around the value, inner single quotes
     * doubled, null as 'null'.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    void deleteSyncDataForRoadieId(String id) {
        // Deletes Synced rows for every roadieID that starts with id, because LIKE is given id
        // followed by %. Any _ or % inside id also acts as a wildcard.
        DatabaseDriver.getInstance().delete("Synced", "roadieID like " + sqlString(id + "%") + " ");
    }

    void deleteConversionDataForRoadieId(String id) {
        // Clears all five conversion tables for roadie IDs beginning with id, using the same
        // prefix match as deleteSyncDataForRoadieId.
        DatabaseDriver.getInstance().delete("InstrumentIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("StringIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("TuningIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("InstrumentTypeIDConversion", "roadieID like " + sqlString(id + "%") + " ");
        DatabaseDriver.getInstance().delete("InstrumentTypeFamilyIDConversion", "roadieID like " + sqlString(id + "%") + " ");
    }

    /* *************** GET DATA ***************** */

    public User getLoggedUser(){
        // Returns the first Users row with isLoggedIn = 1, or null when there is none, whereas
        // getUser returns an empty User. Columns follow the Users layout from updateUserTable: 0
        // userID, 1 firstName, 2 lastName, 3 email, 4 facebookId, 5 facebookName, 7 photoUrl, 8
        // mediaID.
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
            user.setLoggedIn(true);
            user.setLastName(cursor.getString(2));
            user.setPhotoUrl(cursor.getString(7));
            // getMedia returns an empty Media when mediaID has no row, so a found user always has
            // a Media object.
            user.setMedia( getMedia(cursor.getString(8) ) );
        }

        cursor.close();

        return user;
    }

    public ArrayList<Instrument> getMyInstruments(String userID) {

        ArrayList<Instrument> instruments = new ArrayList<Instrument>();


        Instrument instrument;
        // Lists active instruments owned by userID or by DataInitializeManager.defaultUser,
        // highest orderVal first, leaving out orderVal -1. Each row triggers further lookups for
        // media, model, type, tuning and user, so one call runs several queries per instrument.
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
                // Every instrument, including default-user ones, gets the user looked up from the
                // userID argument, not the row's own userID.
                instrument.setUser( getUser(" WHERE userID = " + sqlString(userID) + " ") );
                instrument.setTuning( getTuning(cursor.getString(7)) );
                instrument.setFlashInstrumentID(cursor.getInt(9));
                // Column 9 is aHZ in the column order createNewInstrumentTable defines.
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
        // Unlike getMyInstruments, there is no user or orderVal filter here, and the instrument's
        // user is not set.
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

    public Media getMedia(String mediaID){

        // Returns an empty Media with a null ID when no row matches; updateInstrumentPicture
        // relies on that null ID to create a new row. There is no isActive filter; the flag is
        // read into the object instead.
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

        // Active models only. The do-while keeps overwriting one object, so with several matching
        // rows the last one wins. With none, an empty Model is returned.
        String selectQuery = "SELECT * FROM Models WHERE modelID = " + sqlString(modelID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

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

        // Active brands only. The user is always App.user, not the row's owner, and builtin is not
        // read here, unlike in getInstrumentBrands.
        String selectQuery = "SELECT * FROM Brands WHERE brandID = " + sqlString(brandID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                brand.setBrandID(cursor.getString(0));
                brand.setName( cursor.getString(1) );
                brand.setLogo(brandLogo(cursor));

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
        // Picks the brand whose changedDate equals the earliest among active brands. When several
        // rows share that date, the last one read wins.
        String selectQuery = "SELECT * FROM Brands WHERE changedDate = (SELECT Min(changedDate) FROM Brands WHERE isActive = 1 )";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                brand.setBrandID(cursor.getString(0));
                brand.setName( cursor.getString(1) );
                brand.setLogo(brandLogo(cursor));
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

        // Active families only. Column 6 is read as extendedData and column 2 as the owner's
        // userID, which getUser resolves with one more query.
        String selectQuery =  "SELECT * FROM InstrTypeFamily WHERE familyID = " + sqlString(familyID) + " AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        if (cursor.moveToFirst()) {
            do {
                f.setFamilyID( cursor.getString(0) );
                f.setName( cursor.getString(1) );
                f.setExtendedData(cursor.getInt(6));
                f.setUser( getUser(" WHERE userID = " + sqlString(cursor.getString(2)) + " ") );
            } while (cursor.moveToNext());
        }
        cursor.close();

        return f;
    }

    public InstrumentType getInstrumentType(String typeID){
        InstrumentType type = new InstrumentType();

        // Active types only. The family is resolved through getInstrumentTypeFamily, so an
        // inactive family gives a type with an empty family object.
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

    public User getUser(String criteria){

        User user = new User();
        // criteria is appended verbatim after FROM Users, so it must be empty or a full WHERE
        // clause with escaped values. Returns an empty User, not null, when nothing matches; with
        // several matches the last row wins.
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

    public Tuning getTuning(String id){
        Tuning t = new Tuning();

        // Reads regardless of isActive, which is the difference from getActiveTuning. The user is
        // set to App.user whatever userID the row stores. Column 6 is builtin and column 9 is
        // extendedData.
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

    public Tuning getActiveTuning(String id){
        Tuning t = new Tuning();

        // Same mapping as getTuning but limited to active rows, so a deactivated tuning comes back
        // as an empty Tuning.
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

        // Exports every row of the query chosen by getSelectQuery as one JSONObject per row, in
        // cursor order.
        String selectQuery = getSelectQuery(tableName);

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(selectQuery);

        JSONArray array = new JSONArray();
        // moveToFirst on an empty cursor leaves isAfterLast true, so the loop body never runs and
        // an empty array is returned.
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false){
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();

            for( int i = 0 ; i < totalColumn ; i++ ){

                if( cursor.getColumnName(i) != null ){
                    String key = cursor.getColumnName(i);

                    if( App.oldSync ){
                        // In oldSync mode the keys are column positions as text, so column 0
                        // becomes "0", and the receiver must know each table's column order.
                        key = i + "";
                    }

                    try{

                        // Binary columns are sent as Base64; mediaData is always sent empty
                        if( cursor.getColumnName(i).equalsIgnoreCase("logo") ||  cursor.getColumnName(i).equalsIgnoreCase("image") || cursor.getColumnName(i).equalsIgnoreCase("mediaData")  ){
                            if( cursor.getColumnName(i).equalsIgnoreCase("mediaData") )
                                cursor.getBlob(i);

                            if( cursor.getBlob(i) != null && !cursor.getColumnName(i).equalsIgnoreCase("mediaData") ){
                                // Base64.DEFAULT wraps long output with newlines, which are
                                // removed so each value is one line.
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
                                // changedDate or activityDate is reformatted. If parsing throws,
                                // the stored text is sent unchanged.
                                if( cursor.getColumnName(i).contains("changedDate") || cursor.getColumnName(i).contains("activityDate")) {
                                    SimpleDateFormat format = null;
                                    String convertedDate = cursor.getString(i);
                                    try {
                                        // Input and output formats both use the default time zone,
                                        // so the fields are rearranged without any shift:
                                        // yyyy-MM-ddTHH:mm:ssZ text becomes yyyy-MM-dd HH:mm:ss.
                                        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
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
                                // SQL NULL values are exported as empty strings, so the receiver
                                // cannot tell NULL from empty text.
                                rowObject.put(""+key, "");
                            }
                        }
                    }
                    catch(Exception e){}
                }
            }
            // Any exception while reading a column is swallowed, so that key is missing from the
            // row object while the rest of the row is still added.
            array.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();

        return array;
    }

    public boolean isTableExists(String tableName) {

        // A null name returns false before any query. Otherwise sqlite_master entries of type
        // table with exactly this name are counted.
        if(tableName == null) {
            return false;
        }

        Cursor cursor = DatabaseDriver.getInstance().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = " + sqlString(tableName));

        if(!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Chooses the export query for a table. Tables scoped to App.user get a join or filter, a few
     * shared tables are read whole, and any other name falls through to SELECT * with WHERE 1 = 1.
     */
    private String getSelectQuery(String tableName){

        // WHERE 1 = 1 lets an AND clause be appended without checking whether a WHERE already
        // exists. tableName goes in unescaped, so it must be a real table name.
        String selectQuery = "SELECT * from " + tableName + " WHERE 1 = 1 ";

        if( App.user == null ){
            // App.user is loaded from the logged-in row when unset. If no user is logged in it
            // stays null, and the scoped queries below throw.
            App.user = getLoggedUser();
        }

        // All three names are replaced again by their case in the switch below. This filter
        // therefore only applies to differently cased names, since equalsIgnoreCase matches them
        // while switch compares case-sensitively.
        if( tableName.equalsIgnoreCase("InstrTypeFamily") || tableName.equalsIgnoreCase("Brands") || tableName.equalsIgnoreCase("Tunings") ){
            selectQuery += " AND userID = " + sqlString(App.user.getUserID()) + " ";
        }

        switch( tableName ){
            case "Roadies" :
                // Roadies is exported with seven named columns in the order roadieID, name,
                // modelNumber, firmwareVersion, firstUse, isActive, changedDate. Only roadies
                // linked to the user through RoadieUser are included.
                selectQuery = "SELECT Roadies.roadieID," +
                        "Roadies.name," +
                        "Roadies.modelNumber," +
                        "Roadies.firmwareVersion," +
                        "Roadies.firstUse," +
                        "Roadies.isActive," +
                        "Roadies.changedDate from Roadies INNER JOIN RoadieUser on Roadies.roadieID = RoadieUser.roadieID WHERE userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Strings":
                // Only strings of instruments owned by the user are exported.
                selectQuery = "SELECT strings.* FROM Strings INNER JOIN Instruments on instruments.instrumentID = strings.instrumentID and instruments.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentType":
                // Only user-created types are exported: the join keeps types of the user's
                // families, and builtin = 0 drops built-ins.
                selectQuery = "SELECT InstrumentType.* FROM InstrumentType INNER JOIN instrtypefamily on instrtypefamily.familyID = instrumenttype.familyID and instrtypefamily.userID = " + sqlString(App.user.getUserID()) + " AND instrumenttype.builtin = 0 ";
                break;
            case "Models":
                // Only active, non-built-in models of the user's brands are exported.
                selectQuery = "SELECT Models.* FROM Models INNER JOIN brands on brands.brandID = models.brandID and brands.userID = " + sqlString(App.user.getUserID()) + " AND models.builtin = 0 AND models.isActive = 1 ";
                break;
            case "Media":
                // Only media referenced by the user's instruments are exported.
                selectQuery = "SELECT Media.* FROM Media INNER JOIN Instruments on Instruments.mediaID = Media.mediaID AND Instruments.userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "Notes":
                // Only notes of the user's non-built-in tunings are exported.
                selectQuery = "SELECT notes.* FROM Notes INNER JOIN Tunings  on tunings.tuningID = notes.tuningID and tunings.userID = " + sqlString(App.user.getUserID()) + " AND tunings.builtin = 0 ";
                break;
            case "RoadieUser" :
                selectQuery = "SELECT * FROM RoadieUser where userID = " + sqlString(App.user.getUserID()) + " ";
                break;
            case "InstrumentTypeFamilyIDConversion" :
                // The five conversion tables are exported only for roadies linked to the user in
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
                // Only active, non-built-in families of the user are exported.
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
                // Instruments with orderVal -1 are excluded here. The manualTunerInstruments key
                // below selects instruments by name instead.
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
                // The instrument name is embedded in double quotes without escaping, so
                // App.MANUAL_TUNER_INSTRUMENT_NAME must not contain a double quote.
                selectQuery = "select * from Instruments WHERE name = \"" + App.MANUAL_TUNER_INSTRUMENT_NAME + "\" ";
                break;
            case "ReferralInfo":
                selectQuery = "select * from ReferralInfo";
                break;
            case "Cards":
                // Cards are exported with only their ID and changedDate.
                selectQuery = "select cardID, changedDate from Cards";
                break;
        }

        return selectQuery;
    }
    /* ************* END OF SYNC ******************** */

    /* ************** Shop Specific Data ************** */
    public ArrayList<ShopProduct> getAllProducts(){
        ArrayList<ShopProduct> products = new ArrayList<>();

        // Lists every product regardless of isActive, together with its price. Shop parameters and
        // biProductID are not loaded, unlike in getShopProductByID.
        String selectQuery = "SELECT * FROM shopProductList";

        Cursor c = DatabaseDriver.getInstance().rawQuery(selectQuery);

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

    public ArrayList<ShopProduct> getAllProducts(int productDisplayLocation) {
        ArrayList<ShopProduct> shopList = new ArrayList<>();

        // getProductsByDisplayLocation supplies a quoted, comma-separated productID list of
        // products whose displayLocation is 0 or the requested value. For location 2, products
        // with 0 or 2 are included. Results sort by orderVal ascending.
        String qry = "SELECT * FROM shopProductList WHERE productID in (" + getProductsByDisplayLocation(productDisplayLocation) + ") AND isActive = 1 order by orderVal";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);

        if (cursor.moveToFirst()) {

            do {
                ShopProduct shopProduct = new ShopProduct();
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
                shopProduct.setShopProductParameters(getShopProductParameters(cursor.getString(0)));
                shopList.add(shopProduct);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shopList;
    }

    public ShopPricing getProductPrice(String productID) {
        ShopPricing shopPricing = new ShopPricing();

        // Returns the first active price row for the product, or an empty ShopPricing when there
        // is none. The ID goes inside double quotes after escapeDouble doubles any double quote in
        // it.
        String qry = "SELECT * FROM shopPricing WHERE productID = \"" + escapeDouble(productID) + "\" AND isActive = 1";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);

        if (cursor.moveToFirst()) {
            shopPricing.setProductId(cursor.getString(0));
            shopPricing.setCurrency(cursor.getString(1));
            shopPricing.setDiscountedPrice(cursor.getString(2));
            shopPricing.setOriginalPrice(cursor.getString(3));
        }
        cursor.close();

        return shopPricing;
    }

    public HashMap<String, String> getShopProductParameters(String productID) {
        HashMap<String, String> shopProductParameters = new HashMap<>();

        // Builds a key-to-value map of the product's parameters. A repeated key keeps the last
        // value read.
        String qry = "SELECT paramKey, paramValue FROM shopProductParameters WHERE productID = \"" + escapeDouble(productID) + "\" ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);
        if (cursor.moveToFirst()) {

            do {
                shopProductParameters.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return shopProductParameters;
    }

    private String getProductsByDisplayLocation(int productDisplayLocation) {
        String products = "";

        // Returns productIDs as a single-quoted comma list, for example 'a','b' with the trailing
        // comma trimmed, or an empty string when nothing matches. productDisplayLocation is an
        // int, so it goes in unquoted.
        String qry = "SELECT productID FROM shopProductParameters WHERE paramKey = 'displayLocation' AND paramValue in (0," + productDisplayLocation + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);

        if (cursor.moveToFirst()) {

            do {
                products += "'" + escapeSingle(cursor.getString(0)) + "'";
                products += ",";
            } while (cursor.moveToNext());

            if (products.length() > 0) {
                products = products.substring(0, products.length() - 1);
            }
        }
        cursor.close();

        return products;
    }

    public ArrayList<InstrumentTypeFamily> getBuiltInInstrumentFamily() {
        ArrayList<InstrumentTypeFamily> instrumentTypeFamilies = new ArrayList<InstrumentTypeFamily>();

        // Lists the default user's active built-in families ordered by familyID. Only the ID and
        // name are filled, and the user is set to App.user.
        String query = "SELECT * FROM InstrTypeFamily WHERE userID in (" + "\"" +
                escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND isActive = 1 AND builtin = 1 ";

        query += " ORDER BY familyID";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {

            do {

                InstrumentTypeFamily instrumentTypeFamily = new InstrumentTypeFamily();

                instrumentTypeFamily.setFamilyID(cursor.getString(0));
                instrumentTypeFamily.setName(cursor.getString(1));
                instrumentTypeFamily.setUser(App.user);

                instrumentTypeFamilies.add(instrumentTypeFamily);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return instrumentTypeFamilies;
    }

    public ArrayList<FamilyStringCount> getBuiltInFamilyStringCounts(String familyID) {
        ArrayList<FamilyStringCount> familyStringCounts = new ArrayList<FamilyStringCount>();

        String query = "";

        // filter by family
        if (familyID.equals("all")) {
            query = "SELECT familyID, stringCount FROM FamilyStringCount WHERE isActive = 1 " + "AND userID = " + "\"" +
                    escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\" group by stringCount  order by stringCount";

        } else {
            query = "SELECT * FROM FamilyStringCount WHERE familyID = \"" + escapeDouble(familyID) + "\" AND isActive = 1 AND userID = \"" +
                    escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\"  order by stringCount";
        }

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                FamilyStringCount familyStringCount = new FamilyStringCount();
                // Column 1 is stringCount and column 0 is familyID in both query shapes, because
                // the grouped query names them in that order.
                familyStringCount.setStringCount(cursor.getInt(1));
                familyStringCount.setInstrumentTypeFamily(getInstrumentTypeFamily(cursor.getString(0)));

                familyStringCounts.add(familyStringCount);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return familyStringCounts;
    }

    public ReferralInfo getReferralInfo() {
        ReferralInfo referralInfo = new ReferralInfo();
        // Reads ReferralInfo by position. With several rows the last one wins; with none, an empty
        // ReferralInfo is returned.
        String query = "SELECT * FROM ReferralInfo";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {

            do {
                referralInfo.setUrl(cursor.getString(0));
                referralInfo.setReferralCreditValue(cursor.getInt(1));
                referralInfo.setDiscountValue(cursor.getInt(2));
                referralInfo.setMaximumAllowedReferrals(cursor.getInt(3));
                referralInfo.setUserCredit(cursor.getInt(4));
                referralInfo.setCurrentReferralCount(cursor.getInt(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return referralInfo;
    }

    public ShopProduct getShopProduct(String sku) {

        ShopProduct shopProduct = new ShopProduct();
        // Looks up an active product by its googleSKU. An unknown SKU gives an empty ShopProduct.
        // Column 10 holds biProductID.
        String qry = "SELECT * FROM shopProductList WHERE googleSKU = \"" + escapeDouble(sku) + "\" AND isActive = 1";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);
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

    public ArrayList<UserAccomplishement> getUserAccomplishements() {
        ArrayList<UserAccomplishement> userAccomplishements = new ArrayList<>();

        // Columns are userID, badgeID and userNotified. App.user must be set.
        String query = "SELECT * FROM UserAccomplishementTable WHERE userID = '" + escapeSingle(App.user.getUserID()) + "'";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                UserAccomplishement userAccomplishement = new UserAccomplishement();
                userAccomplishement.setUserId(cursor.getString(0));
                userAccomplishement.setBadgeId(cursor.getInt(1));
                userAccomplishement.setUserNotified(cursor.getInt(2) > 0 ? true : false);
                userAccomplishements.add(userAccomplishement);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return userAccomplishements;
    }

    public int getMaxBadgeId() {
        // Returns the highest badgeID in group 0 that the user holds. It defaults to 1 when the
        // read value is not positive.
        String query = "SELECT MAX(badgeID) FROM Badges WHERE groupVal = 0 AND badgeID in (SELECT badgeID FROM UserAccomplishementTable WHERE userID = '" + escapeSingle(App.user.getUserID()) + "')";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        int badgeID = 1;
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) > 0) {
                badgeID = cursor.getInt(0);
            }
        }
        cursor.close();

        return badgeID;
    }

    public Badge getBadge(int fullBadgeId) {
        Badge badge = new Badge();
        // An unknown badgeID gives an empty Badge. Columns 0 to 11 map to the fields in table
        // order.
        String query = "SELECT * FROM Badges WHERE badgeID = " + fullBadgeId;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            badge.setBadgeId(cursor.getInt(0));
            badge.setBadgeType(cursor.getInt(1));
            badge.setGroupVal(cursor.getInt(2));
            badge.setLevel(cursor.getInt(3));
            badge.setParam(cursor.getInt(4));
            badge.setMinLevel(cursor.getInt(5));
            badge.setBadgeTitle(cursor.getString(6));
            badge.setImage(cursor.getString(7));
            badge.setBadgeHelpBox(cursor.getString(8));
            badge.setLockedbadgeHelpBox(cursor.getString(9));
            badge.setNotificationDescription(cursor.getString(10));
            badge.setNotificationTitle(cursor.getString(11));
        }
        cursor.close();

        return badge;
    }

    public ArrayList<Badge> getBadges() {
        ArrayList<Badge> badges = new ArrayList<>();

        // Only groups 1 to 3 are listed, ordered by group. Group 0 badges, which getMaxBadgeId
        // reads, are left out.
        String query = "SELECT * FROM Badges WHERE groupVal in ('1','2','3') order by groupVal";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Badge badge = new Badge();
                badge.setBadgeId(cursor.getInt(0));
                badge.setBadgeType(cursor.getInt(1));
                badge.setGroupVal(cursor.getInt(2));
                badge.setLevel(cursor.getInt(3));
                badge.setParam(cursor.getInt(4));
                badge.setMinLevel(cursor.getInt(5));
                badge.setBadgeTitle(cursor.getString(6));
                badge.setImage(cursor.getString(7));
                badge.setBadgeHelpBox(cursor.getString(8));
                badge.setLockedbadgeHelpBox(cursor.getString(9));
                badge.setNotificationDescription(cursor.getString(10));
                badge.setNotificationTitle(cursor.getString(11));
                badges.add(badge);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return badges;
    }

    public ArrayList<Brand> getInstrumentBrands(String userID) {
        ArrayList<Brand> brands = new ArrayList<Brand>();

        // Lists active instrument brands of userID and of the default user. Each brand's user is
        // looked up from the argument, not from the row's owner, costing one extra query per
        // brand.
        String query = "SELECT * FROM Brands WHERE userID in (\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND instruments = 1 AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {

                Brand brand = new Brand();
                brand.setBrandID(cursor.getString(0));
                brand.setName(cursor.getString(1));
                brand.setLogo(brandLogo(cursor));
                brand.setInstruments(cursor.getInt(3) > 0);
                brand.setStrings(cursor.getInt(4) > 0);
                brand.setUser(getUser(" WHERE userID = \"" + escapeDouble(userID) + "\" "));
                // set if built in or not
                brand.setBuiltIn(cursor.getInt(6) > 0);
                brands.add(brand);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return brands;
    }

    //region Instruments

    public ArrayList<InstrumentType> getInstrumentTypes(String userID, boolean filterExtended) {
        ArrayList<InstrumentType> instrumentTypes = new ArrayList<InstrumentType>();

        // SELECT * over the join returns InstrumentType's columns first, so positions 0, 1, 2 and
        // 6 are the type's typeID, name, familyID and extendedData. Both the type and its family
        // must be active, and the family must belong to userID or the default user.
        String query = "SELECT * FROM InstrumentType INNER JOIN InstrTypeFamily ON InstrTypeFamily.familyID = InstrumentType.familyID" +
                " WHERE userID in (" + "\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND InstrumentType.isActive = 1 AND InstrTypeFamily.isActive = 1 ";

        // With filterExtended, types with extendedData set are hidden unless isRoadie3Owner finds
        // a roadie with model 'RD300'.
        if (filterExtended && !getInstance().isRoadie3Owner())
            query += " AND InstrumentType.extendedData = 0";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);


        if (cursor.moveToFirst()) {
            do {
                InstrumentType instrumentType;
                instrumentType = new InstrumentType();
                instrumentType.setTypeID(cursor.getString(0));
                instrumentType.setName(cursor.getString(1));
                instrumentType.setExtendedData(cursor.getInt(6));

                InstrumentTypeFamily instrumentTypeFamily = getInstrumentTypeFamily(cursor.getString(2));

                instrumentType.setInstrumentTypeFamily(instrumentTypeFamily);

                instrumentTypes.add(instrumentType);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return instrumentTypes;
    }

    public ArrayList<FamilyStringCount> getFamilyStringCounts(String familyID, boolean filterExtended) {
        ArrayList<FamilyStringCount> familyStringCounts = new ArrayList<FamilyStringCount>();

        // Lists the string counts of one family owned by App.user or the default user, ascending.
        // The same extendedData rule as in getInstrumentTypes applies when filterExtended is set.
        String query = "SELECT * FROM FamilyStringCount WHERE familyID = \"" + escapeDouble(familyID) + "\" AND isActive = 1 AND (userID = \"" +
                escapeDouble(App.user.getUserID()) + "\" OR userID = \"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") ";

        if (filterExtended && !getInstance().isRoadie3Owner()) {
            query += " AND FamilyStringCount.extendedData = 0 ";
        }

        query += "order by stringCount ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {
                FamilyStringCount familyStringCount = new FamilyStringCount();
                familyStringCount.setStringCount(cursor.getInt(1));
                familyStringCount.setInstrumentTypeFamily(getInstrumentTypeFamily(cursor.getString(0)));

                familyStringCounts.add(familyStringCount);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return familyStringCounts;
    }

    public boolean checkCustomInstrumentBrand(String brandName) {
        // double quotes are doubled so the name stays inside the quoted literal
        String escapedName = brandName == null ? null : brandName.replace("\"", "\"\"");
        // Returns true when the name is free, meaning none of App.user's active brands has it. The
        // comparison ignores case, so abc and ABC clash.
        String whereClause = " where lower(name) = lower(\"" + escapedName + "\") and isActive = 1 and userID = \"" + escapeDouble(App.user.getUserID()) + "\"";
        int exist = DatabaseDriver.getInstance().getRowsCount("Brands", whereClause);
        if (exist > 0) {
            return false;
        }
        return true;
    }

    public Tuning getStandardTuning(String familyID, int stringCount) {
        Tuning tuning = new Tuning();

        // Takes the first active tuning for the family and note count, with no user or builtin
        // filter and no ORDER BY. Family '8' also requires extendedData = 0. An empty Tuning with
        // a null ID is returned when nothing matches.
        String query = "SELECT  * FROM Tunings where familyID = \"" + escapeDouble(familyID) + "\" and notesCount = " + stringCount +
                " AND isActive = 1  ";

        if (familyID.equals("8"))
            query += " AND extendedData = 0";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);


        if (cursor.moveToFirst()) {

            tuning.setTuningID(cursor.getString(0));
            tuning.setName(cursor.getString(1));
            // notesCount is set from the argument, which the WHERE clause has already matched
            // against the row.
            tuning.setNotesCount(stringCount);
            tuning.setOrder(cursor.getInt(3));
            tuning.setFamily(getInstrumentTypeFamily(cursor.getString(4)));
            tuning.setUser(getUser(" WHERE userID = \"" + escapeDouble(cursor.getString(5)) + "\" "));

        }
        cursor.close();

        return tuning;
    }

    public boolean checkCustomInstrumentType(String typeName) {
        // double quotes are doubled so the name stays inside the quoted literal
        String escapedName = typeName == null ? null : typeName.replace("\"", "\"\"");
        // Returns false when any active instrument of any user has this name, or when one of
        // App.user's families already has a type with it. Both checks ignore case.
        String whereClause = " where lower(name) = lower(\"" + escapedName + "\") AND isActive = 1";
        int exist = DatabaseDriver.getInstance().getRowsCount("Instruments", whereClause);
        if (exist > 0) {
            return false;
        }
        whereClause = " where t1.familyID = t2.familyID AND t2.userID = \"" + escapeDouble(App.user.getUserID()) + "\" AND lower(t1.name) = lower(\"" + escapedName + "\")";
        exist = DatabaseDriver.getInstance().getRowsCount("InstrumentType t1,InstrTypeFamily t2", whereClause);
        if (exist > 0) {
            return false;
        }
        return true;
    }

    public void updateManualTunerUserId(String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        // Gives every tuning with an empty userID to userId. length(userID) = 0 does not match
        // NULL userIDs, because length(NULL) is NULL in SQLite.
        DatabaseDriver.getInstance().update("Tunings", contentValues, "length(userID) = 0");
        int count = DatabaseDriver.getInstance().getRowsCount("Instruments", " WHERE orderVal = -1 AND userID = " +
                "\"" + escapeDouble(userId) + "\"");
        // The unowned orderVal -1 instrument is reassigned only when the user has none yet, so
        // one user does not end up with two.
        if (count == 0) {
            DatabaseDriver.getInstance().update("Instruments", contentValues, "orderVal = -1 AND (userID is null OR userID = '') ");
        }
    }

    public ArrayList<Card> getCards(int displayCategory) {
        ArrayList<Card> cards = new ArrayList<>();

        // displayCategory 0 appears for every displayCategory value. Highest orderVal comes first.
        String query = "SELECT * FROM Cards WHERE displayCategory in (" + displayCategory + ",0)  AND isActive = 1 order by orderVal DESC ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Card card = new Card();
                card.setCardID(cursor.getInt(0));
                card.setTitle(cursor.getString(1));
                card.setSubTitle(cursor.getString(2));
                card.setCaption(cursor.getString(3));
                card.setType(cursor.getString(4));
                card.setActionData(cursor.getString(5));
                card.setActionType(cursor.getInt(6));
                card.setImageData(cursor.getBlob(7));
                card.setOrder(cursor.getInt(8));
                // Column 9 (displayCategory) is skipped and column 10 is read as imageUrl,
                // matching the Cards layout from createNewCardsTable.
                card.setImageURL(cursor.getString(10));
                cards.add(card);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cards;
    }

    public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID) {
        // we should check this later. Should we include built-in and user-created tuning for this request?
        ArrayList<Tuning> tunings = new ArrayList<>();
        Cursor cursor = null;
        // Lists active tunings of one family and note count, owned by userID or the default user,
        // in orderVal order.
        String query = "SELECT * FROM Tunings" +
                " WHERE userID in (" + "\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND familyID = \"" + escapeDouble(familyID) + "\" AND notesCount = " + stringCount +
                "  AND isActive = 1 order by orderVal";
        cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Tuning tuning = new Tuning();
                tuning.setTuningID(cursor.getString(0));
                tuning.setName(cursor.getString(1));
                tuning.setNotesCount(cursor.getInt(2));
                tuning.setOrder(cursor.getInt(3));
                tuning.setBuiltIn(cursor.getInt(6) > 0);
                tuning.setFamily(getInstrumentTypeFamily(cursor.getString(4)));
                // Default-user rows reuse the DataInitializeManager.defaultUser object instead of
                // querying; other rows get a getUser lookup. A NULL userID column throws on
                // equals.
                if (cursor.getString(5).equals(DataInitializeManager.defaultUser.getUserID()))
                    tuning.setUser(DataInitializeManager.defaultUser);
                else
                    tuning.setUser(getUser(" WHERE userID = \"" + escapeDouble(cursor.getString(5)) + "\" "));

                tunings.add(tuning);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return tunings;
    }

    public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID, boolean includeExtendedData) {
        // we should check this later. Should we include built-in and user-created tuning for this request?
        ArrayList<Tuning> tunings = new ArrayList<>();
        Cursor cursor = null;


        String query = "SELECT * FROM Tunings" +
                " WHERE userID in (" + "\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND familyID = \"" + escapeDouble(familyID) + "\" AND notesCount = " + stringCount +
                "  AND isActive = 1 ";

        // Same as the three-argument form, except rows with extendedData set are dropped unless
        // includeExtendedData is true.
        if (!includeExtendedData)
            query += " AND extendedData = 0";

        query += " order by orderVal";

        cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Tuning tuning = new Tuning();
                tuning.setTuningID(cursor.getString(0));
                tuning.setName(cursor.getString(1));
                tuning.setNotesCount(cursor.getInt(2));
                tuning.setOrder(cursor.getInt(3));
                tuning.setBuiltIn(cursor.getInt(6) > 0);
                tuning.setFamily(getInstrumentTypeFamily(cursor.getString(4)));
                if (cursor.getString(5).equals(DataInitializeManager.defaultUser.getUserID()))
                    tuning.setUser(DataInitializeManager.defaultUser);
                else
                    tuning.setUser(getUser(" WHERE userID = \"" + escapeDouble(cursor.getString(5)) + "\" "));

                tunings.add(tuning);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return tunings;
    }

    //endregion Instruments

    // double quotes are doubled so the value stays inside a double-quoted literal
    private static String escapeDouble(String value) {
        // For values placed inside double quotes: a"b becomes a""b. null passes through and then
        // appears as null in the concatenated SQL.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    // single quotes are doubled so the value stays inside a single-quoted literal
    private static String escapeSingle(String value) {
        // For values placed inside single quotes: it's becomes it''s. null passes through
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }


      public ArrayList<Note> getNotes(String tuningID) {
        ArrayList<Note> notes = new ArrayList<>();
        // Returns the tuning's notes by number, ascending. Columns are tuningID, number,
        // alteration, cents, indexVal, isSelected and octave, per updateNotesTable.
        String query = "SELECT * FROM Notes WHERE tuningID" + " = " + sqlString(tuningID) + " ORDER BY number";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                // Each note calls getTuning, so a six-note tuning costs six tuning lookups, each
                // with its own family lookup.
                note.setTuning(getTuning(cursor.getString(0)));
                note.setNumber(cursor.getInt(1));
                note.setAlteration(cursor.getInt(2));
                note.setCents(cursor.getInt(3));
                note.setIndex(cursor.getInt(4));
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
        // where is the instrumentID, matched exactly together with the given isActive value. An
        // empty Instrument is returned when nothing matches.
        String query = "SELECT * FROM Instruments WHERE instrumentID = " + sqlString(where) + " AND isActive = " + isActive;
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
            instrument.setUser(App.user);
            instrument.setTuning(getTuning(cursor.getString(7)));
            instrument.setA4(cursor.getDouble(9));
            // The App.user set just above is replaced by the row's owner, read from column 10.
            instrument.setUser(getUser(" WHERE userID = " + sqlString(cursor.getString(10)) + " "));
        }
        cursor.close();
        return instrument;
    }

    public int getInstrumentStringsCount(String instrumentID) {
        int rowsCount = 0;
         // Counts active strings by fetching the rows and reading the cursor count.
         String query = "SELECT * FROM Strings WHERE instrumentID = " + sqlString(instrumentID) + " AND isActive = 1 ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        rowsCount = cursor != null ? cursor.getCount() : 0;
        cursor.close();
        return rowsCount;
    }
    
    public ArrayList<Integer> getTunings(String where, String familyID, boolean isExtendedData) {
        ArrayList<Integer> tunings = new ArrayList<>();
        // Returns the distinct note counts available in a family to userID (passed as where) and
        // to the default user. Only extended or only non-extended tunings are counted, depending
        // on isExtendedData. Tunings with 4, 5 and 4 notes yield 4 and 5.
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

public ArrayList<InstrumentTypeFamily> getInstrumentFamily(String userID,boolean tabSupported, boolean isExtendedData) {
        ArrayList<InstrumentTypeFamily> instrumentTypeFamilies = new ArrayList<>();
        // Lists families of userID and the default user, active, and with extendedData matching
        // isExtendedData exactly. tabSupported excludes familyID "8". Each family gets a user
        // lookup for userID.
        String query = "SELECT * FROM InstrTypeFamily WHERE userID" + " in (" + sqlString(userID) + "," + sqlString(DataInitializeManager.defaultUser.getUserID()) + ") AND isActive = 1 ";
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
                instrumentTypeFamily.setUser(getUser(" WHERE userID = " + sqlString(userID) + " "));
                instrumentTypeFamilies.add(instrumentTypeFamily);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return instrumentTypeFamilies;
    }

    public Roadie getRoadie(String where) {
        Roadie roadies = new Roadie();
        // Matches roadieIDs starting with where and picks the active row with the latest
        // changedDate. An empty Roadie is returned when none is active.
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
        // Reads a parameter value stored as a bracketed list and parses it into integers. "[3, 10,
        // 7]" loses its first and last characters and is split on comma-space, giving 3, 10 and 7.
        String query = "SELECT value FROM Parameters WHERE paramID = " +
                paramID + " AND roadieID = " + sqlString(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        String value = "";
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
            if (value == null || value.equals("")) {
                value = DataInitializeManager.initRoadieParameters();
                updateRoadieParameters(6, value, roadieID, DatabaseHelper.MOBILE_SOURCE_ID);
            }
        }
        cursor.close();
        // A missing row also falls back to DataInitializeManager.initRoadieParameters. The parse
        // below throws NumberFormatException if any element is not an integer.
        if (value.equals("")) value = DataInitializeManager.initRoadieParameters();
        value.replaceAll(" ", "");
        String[] data = value.substring(1, value.length() - 1).split(", ");
        for (int i = 0; i < data.length; i++)
            roadieParamsList.add(Integer.parseInt(data[i]));
        return roadieParamsList;
    }

    public String getHardwareVersion(String roadieID) {
        String hardwareVersion = "";
        // Returns the stored value of paramID 8 for the roadie, or "" when no row exists.
        String query = "SELECT value FROM Parameters WHERE paramID = 8 AND roadieID = " + sqlString(roadieID) + " ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            hardwareVersion = cursor.getString(0);
        }
        cursor.close();
        return hardwareVersion;
    }

    public int getLastOrder(String tableName, String where) {
        int val = 0;
        // tableName is a table name pasted into the SQL. The where argument must be empty or
        // begin with WHERE.
        String query = "SELECT  Max(orderVal) FROM " + tableName + " " + where;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            val = cursor.getInt(0);
        }
        cursor.close();
        return val;
    }

    public Model getFirstModel(String brandID) {
        Model model = new Model();
        // Returns the brand's model with the earliest changedDate among its active models, or an
        // empty Model when there is none.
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
        // Lists the user's active roadies except model 'RD100'. The IDs come double-quoted from
        // getRoadieIdFromRoadieUser, and sqlInList re-escapes them.
        ArrayList<String> roadiesIDList = getRoadieIdFromRoadieUser(userID);
        ArrayList<Roadie> roadies = new ArrayList();
        if (roadiesIDList.size() > 0) {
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
        // Same lookup as getRoadiesAndRoadieBassForUser, but keeps only model 'RD300'.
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
        // Scans getRoadies for model 'RD300', so App.user must be set. getInstrumentTypes and
        // getFamilyStringCounts call this on each filtered request, rerunning the roadie queries
        // every time.
        ArrayList<Roadie> roadies = getRoadies(App.user.getUserID());
        if (roadies != null && roadies.size() > 0) {
            for (int i = 0; i < roadies.size(); i++) {
                if (roadies.get(i).getModel().equals("RD300"))
                    return true;
            }
        }
        return false;
    }

    public boolean isRoadieOwner() {
        // True when Roadies has any row at all, with no user or isActive filter.
        if (DatabaseDriver.getInstance().getRowsCount("Roadies", "") > 0)
            return true;
        else
            return false;
    }

    public boolean isAllTuningsOwner() {
        // True when an active unlock exists for the product whose googleSKU is 'alltunings'.
        String query = "Select p1.productID FROM unlockedProduct p1 INNER JOIN shopProductList p2 ON p1.productID = p2.productID AND p2.googleSKU = 'alltunings' AND p1.isActive = 1 ";
        return DatabaseDriver.getInstance().getRowsCount(query) > 0;
    }

    public boolean isCustomTuningOwner(String productID) {
        // True when an active UserCustomTuning row names productID as its suggested custom tuning.
        // No user filter applies.
        String query = "Select tuningID FROM UserCustomTuning WHERE suggestedCustomTuningID = " + sqlString(productID) + " AND isActive = 1";
        return DatabaseDriver.getInstance().getRowsCount(query) > 0;
    }

    public ArrayList<String> getRoadieIdFromRoadieUser(String userID) {
        ArrayList<String> roadiesID = new ArrayList();
        String query = "SELECT roadieID FROM RoadieUser WHERE userID = " + sqlString(userID) + " AND isActive = 1 ";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                // Each active roadieID is wrapped in double quotes, the form that getRoadies and
                // sqlInList expect.
                roadiesID.add("\"" + cursor.getString(0) + "\"");
            } while (cursor.moveToNext());
        }
        cursor.close();
        return roadiesID;
    }

    public String getRoadieModel(String roadieID) {
        String model = "";
        // Prefix match on roadieID. With several matches the first row's model is returned, and ""
        // when there is none.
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
        // Thin wrapper over getUser, so an unknown facebookId gives an empty User, not null.
        user = getUser(where);
        return user;
    }

    public void reOrderTunings(ArrayList<Tuning> tunings) {
        // Renumbers orderVal to 1..n following list position and writes only tunings whose order
        // changed. For current orders 1, 3, 2, only the second and third are updated. The list
        // must be non-empty, because the log reads the first tuning's family and note count.
        for (int i = 0; i < tunings.size(); i++) {
            ContentValues values = new ContentValues();
            if (tunings.get(i).getOrder() != i + 1) {
                values.put("orderVal", i + 1);
                values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
                DatabaseDriver.getInstance().update("Tunings", values, "tuningID = " + sqlString(tunings.get(i).getTuningID()) + " AND userID = " + sqlString(tunings.get(i).getUser().getUserID()) + " ");
                tunings.get(i).setOrder(i + 1);
            }
        }
        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.REORDER_TUNING_TASK_ID, "" + tunings.get(0).getFamily().getFamilyID(),
                "" + tunings.get(0).getNotesCount(), App.user, DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    public void reOrderInstruments(ArrayList<Instrument> instruments) {
        // Assigns descending orderVal, so the first instrument gets n and the last gets 1. Three
        // instruments get 3, 2, 1, which getMyInstruments' ORDER BY orderVal DESC shows in list
        // order. Every instrument is written, and one log covers the whole reorder.
        int insNumber = instruments.size();
        for (int i = 0; i < instruments.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("orderVal", insNumber);
            insNumber--;
            values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
            DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = " + sqlString(instruments.get(i).getInstrumentID()) + " AND userID = " + sqlString(instruments.get(i).getUser().getUserID()) + " ");
        }
        ActivityLog activityLog = new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, DatabaseHelper.REORDER_INSTRUMENT_TASK_ID, "", "", App.user, DateManager.getGMTStringCurrentDateTime());
        createActivityLog(activityLog);
    }

    public String getRoadieName(String roadieID) {
        String name = "";
        // Exact match on roadieID; returns "" when nothing matches.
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
        // Prefix match that picks the row with the newest changedDate. The default literal is
        // returned when nothing matches, and a NULL column yields null.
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
        // Uses App.roadie, which must be set, and returns -1 when no conversion exists. When
        // several rows map the same instrument, the newest changedDate decides.
        String where = "instrumentID = " + sqlString(instrumentID) + " AND roadieID = " + sqlString(App.roadie.getRoadieID()) + " ";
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
        // Returns false when, for some roadie, more than one conversion row uses the same flash ID
        // as this instrument's active mapping. Otherwise, including when no mapping exists, it
        // returns true. The early return still closes the cursor through finally.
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
            } else {
                cursor.close();
            }
        }
        return true;
    }

     public String getTuningIDConversionTuningID(int flashTuningID, String roadieID) {
        String tuningID = "";
        // Maps a flash tuning ID on the given roadie to the newest tuningID. Without a conversion,
        // the flash number itself comes back as text, so 7 becomes "7" and callers never see an
        // empty string.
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
        if (tuningID.equals(""))
            tuningID = flashTuningID + "";
        return tuningID;
    }

    public int getTuningIDConversionFlashID(String tuningID) {
        int flashTuningID = -1;
        // Uses App.roadie. Without a conversion, a numeric tuningID such as "12" is returned as
        // 12, while a UUID stays at -1 because parseInt fails.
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
        // Uses App.roadie. Without a conversion, a numeric typeID is returned parsed, and any
        // other stays at -1.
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
        // Without a conversion, the flash number is returned as text. A NULL instrumentTypeID
        // column makes equals throw inside the try, so null is returned in that case.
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
        try {
            if (instrumentTypeID.equals(""))
                instrumentTypeID = flashTypeID + "";
        } catch (Exception e) {
        }
        return instrumentTypeID;
    }

    public int getInstrumentTypeFamilyIDConversionFlashID(String instrumentTypeFamilyID) {
        int flashFamilyID = -1;
        // Uses App.roadie. Without a conversion, a numeric familyID is returned parsed, and any
        // other stays at -1.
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
        if (flashFamilyID == -1) {
            try {
                flashFamilyID = Integer.parseInt(instrumentTypeFamilyID);
            } catch (Exception e) {
            }
        }
        return flashFamilyID;
    }

    private static String sqlInList(ArrayList<String> quotedIDs) {
        // Expects each ID wrapped in one pair of double quotes, as getRoadieIdFromRoadieUser
        // produces. The quotes are stripped and the ID re-escaped with sqlString, so "ab" and
        // "c'd" become 'ab', 'c''d'. An empty list returns an empty string.
        StringBuilder list = new StringBuilder();
        for (String quotedID : quotedIDs) {
            if (list.length() > 0)
                list.append(", ");
            list.append(sqlString(quotedID.substring(1, quotedID.length() - 1)));
        }
        return list.toString();
    }


    private static String sqlLiteral(String value) {
        // Chosen over sqlLiteral(Object) for String arguments; the output is the same.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public String getLastSyncedDate(String sourceID){
        // Returns the latest activityDate of task 10 logs for App.user from sourceID, or the fixed
        // fallback literal when there are none. T and Z are stripped, so yyyy-MM-ddTHH:mm:ssZ text
        // comes back as yyyy-MM-dd HH:mm:ss.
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
        return activityDate.replace("T", " ").replace("Z", "");
    }

    public String getInstrumentIDConversionInstrumentID(int flashInstrumentID){

        String instrumentID = "";
        // Uses App.roadie. Returns "" when no conversion exists, unlike the tuning lookups, which
        // fall back to the flash number.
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

    public String getInstrumentIDConversionInstrumentID(int flashInstrumentID, String roadieID){

        String instrumentID = "";
        // Same lookup for an explicit roadieID; updateSourceIdAndParams calls it with the old
        // source ID.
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
    public ArrayList<String> getInstrumentIDConversionInstrumentIDList(int flashInstrumentID){

        ArrayList<String> instrumentIDlist = new ArrayList<>();
        // Returns every instrumentID mapped to the flash ID at the newest changedDate, so rows
        // tied on that timestamp give more than one entry.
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

    public String getTuningIDConversionTuningID(int flashTuningID){

        String tuningID = "";
        // App.roadie version of the two-argument lookup, with the same fallback to the flash
        // number as text.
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

    public ArrayList<String> getStrings(String instrumentID){

        ArrayList<String> stringList = new ArrayList<>();
        
        // Returns stringIDs by string number, ascending, including inactive strings.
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
    
    
    public String getStringIDConversionStringID(int flashStringID){

        String stringID = "";
        // Uses App.roadie and returns "" when no conversion exists.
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

    
    public Strings getString(String stringID){
        
        Strings strings = new Strings();
        
        // Active strings only. Columns 0 to 7 are stringID, gauge, number, deadZone, brandID,
        // instrumentID, isActive and changedDate. The brand and instrument are resolved with
        // further queries, and an inactive instrument gives an empty Instrument.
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

    public ArrayList<ActivityLog> getActivityLogsByTaskID(int taskID){
        
        ArrayList<ActivityLog> activityLogList = new ArrayList<ActivityLog>();
        // Returns App.user's active logs of one task. Each log gets App.user as its user, and
        // destinationID is not read.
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
    

    public ArrayList<Instrument> getInstrumentsListForTuning(String tuningID){

        ArrayList<Instrument> instrumentList = new ArrayList<Instrument>();
        // Lists active instruments of any user that use tuningID, each given App.user as its user.
        // updateInstrumentsTuningToStandard walks this list.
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
    
    
    public ArrayList<Roadie> getRoadies(String userID){

        ArrayList<String> roadieUserIDs = getRoadieIdFromRoadieUser(userID);
        ArrayList<Roadie> roadieList = new ArrayList<Roadie>();
        // With no linked roadies, no query runs and an empty list is returned. Otherwise the
        // double-quoted IDs are pasted directly into the IN list.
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


    
    public int getRowsCount(String query){
        // Counts the rows of a full query by fetching them and reading the cursor size.
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        int cnt = 0;
        cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public int getRowsCount(String table, String whereClause){
        int count = 0;
        // whereClause is appended after the table name, so it must be empty or start with WHERE.
        // table may be a join list, such as "InstrumentType t1,InstrTypeFamily t2".
        String query = "SELECT  * FROM "+table + " "+whereClause;
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        count = cursor.getCount();
        cursor.close();
        return count;
    }


    public boolean isCustomFamilyStringCount(String familyID, int stringCount){
        boolean isCustom = true;
        // True when none of the user's or default user's tunings for this family and count is
        // built in. It returns as soon as one built-in tuning is seen.
        ArrayList<Tuning> tunings = getTunings(familyID, stringCount,App.user.getUserID());

        for(int i=0; i< tunings.size(); i++){
            if(tunings.get(i).isBuiltIn()){
                isCustom = false;
                return isCustom;
            }
        }
        return isCustom;
    }


    public ArrayList<Tuning> getAllTuningsForNullUser(){
        ArrayList<Tuning> tuningList = new ArrayList<Tuning>();
        // Lists tunings whose userID is exactly empty; NULL userIDs are not included. The user
        // field is left unset.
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


    public ShopProduct getShopProductByID(String  productID){
        ShopProduct shopProduct = new ShopProduct();
        // Returns the active product with this ID, including price, parameters and biProductID, or
        // an empty ShopProduct when not found.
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

        // Requires App.user and App.roadie. The join leaves out logs whose task has no
        // taskProcessingOrder row, and each result gets App.user as its user.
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
    

    
    public ActivityLog getLastActivityLog(String userId){

        ActivityLog activityLog = new ActivityLog();
        // Returns the user's newest log by activityDate, whatever its isActive value, or an empty
        // ActivityLog when the user has none.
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

    
    public Instrument getManualTunerInstrument(){
        Instrument instrument = new Instrument();
        
        // Finds the manual tuner instrument of App.user, or the unowned one when no user is signed
        // in. An empty Instrument is returned when none exists.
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


    
    public boolean isCustomInstrumentType(String familyID, int stringCount){
        boolean isCustom;
        
        // True when no built-in tuning of any user exists for this family and note count.
        // isCustomFamilyStringCount makes a similar check through getTunings, limited to the
        // user's and default user's tunings.
        String query = "Select tuningID FROM Tunings" 
                        + " WHERE familyID = " + sqlLiteral(familyID)
                        + " AND notesCount = " + stringCount
                        + " AND builtin = 1 ";
        
        isCustom = getRowsCount(query) == 0;
        
        return isCustom;
    }
    
    
    public String getInstrumentsForTuning(String tuningID){
        
        String strInstrumentName = "";
        // Returns the name of one active instrument that uses the tuning, or "" when none does.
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
        // Drops Cards with all its rows and recreates it empty in the current layout; nothing is
        // copied.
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
        // The table is rebuilt through Synced_TEMP: create, copy the old columns, drop, rename.
        // The copied rows start with a NULL userID.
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

        DatabaseDriver.getInstance().execSQL("INSERT INTO Synced_TEMP ( "+ 
                "roadieID, sourceID, taskID, synced, activityDate, isActive, changedDate ) "+ 
                "SELECT roadieID, sourceID, taskID, synced, activityDate, isActive, changedDate FROM Synced;");

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Synced;");

        DatabaseDriver.getInstance().execSQL("ALTER TABLE Synced_TEMP "+
                "RENAME TO Synced;");
        
        String strSQL = "SELECT sourceID, taskID, activityDate, userID"+ 
                " FROM ActivityLog;";
        Cursor oldCursor = DatabaseDriver.getInstance().rawQuery(strSQL);
        
        // Each ActivityLog row fills userID on the Synced rows that share its sourceID, taskID and
        // activityDate. Synced rows with no matching log keep a NULL userID.
        if(oldCursor.moveToFirst()){
            do{
                ContentValues cv = new ContentValues();
                String sourceID = oldCursor.getString(0);
                int taskID = oldCursor.getInt(1);
                String activityDate = oldCursor.getString(2);

                cv.put("userID", oldCursor.getString(3));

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
        DatabaseDriver.getInstance().rawQuery(sql).close();
        
        // The old table must have a userUUID column, which is read into the new userID column.
        DatabaseDriver.getInstance().execSQL("INSERT INTO unlockedProduct_TEMP ( "+ 
                "productID, biOrderID, googleOrderID, appleOrderID, userID, isActive, changedDate ) "+ 
                "SELECT '1', biOrderID, googleOrderID, appleOrderID, userUUID , isActive, changedDate FROM unlockedProduct;");

        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS unlockedProduct;");

        DatabaseDriver.getInstance().execSQL("ALTER TABLE unlockedProduct_TEMP "+
                "RENAME TO unlockedProduct;");
        
    }


    public void createNewInstrumentTable () {

        // Migrates Instruments and InstrumentIDConversion to UUID keys in three stages. Both
        // tables are first rebuilt without a primary key on instrumentID. Each instrument then
        // gets a fresh UUID, and every reference is rewritten. Finally Instruments is rebuilt once
        // more with instrumentID as primary key.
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

        DatabaseDriver.getInstance().execSQL(copyTable);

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

        // The rebuilt conversion table gets a composite key of roadieID, instrumentID and
        // flashInstrumentID.
        DatabaseDriver.getInstance().execSQL(createConversion);

        // copy data to new table
        String copyConversion = "INSERT INTO InstrumentIDConversion_TEMP (instrumentID,flashInstrumentID,roadieID,isActive,changedDate)"
            + "SELECT instrumentID,flashInstrumentID,roadieID,isActive,changedDate FROM InstrumentIDConversion;";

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

                DatabaseDriver.getInstance().update("Instruments", values, "instrumentID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update("InstrumentIDConversion", values, "instrumentID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update("Strings", values, "instrumentID = \"" + oldUUID + "\" ");

                //update activity log
                ContentValues newActivityValues = new ContentValues();
                newActivityValues.put("param1", newUUID);

                // Activity logs of the listed tasks from this device (App.uuid) whose param1 holds
                // the old ID are pointed at the new one. Logs from other sources keep their IDs.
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

        // The _TEMP name is free again because the first _TEMP table was renamed to Instruments.
        // The later INSERT ... SELECT * relies on both layouts listing the same 13 columns in the
        // same order.
        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        DatabaseDriver.getInstance().execSQL("INSERT INTO Instruments_TEMP SELECT * FROM Instruments;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Instruments;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Instruments_TEMP RENAME TO Instruments;");
    }

    public void createNewTuningTable () {

        // Migrates Tunings and TuningIDConversion to UUID keys and sets builtin. A numeric ID
        // below 100 keeps its value and is flagged built-in; any other ID gets a new UUID and
        // builtin 0. So "41" stays "41" with builtin 1, while "150" becomes a UUID. Every tuningID
        // must parse as an integer, or parseInt throws mid-migration.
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
                int strUUID = Integer.parseInt(oldUUID);

                if (strUUID >= 100) {
                    builtIn.put("builtin", 0);
                    builtIn.put("tuningID", newUUID);

                } else {
                    builtIn.put("builtin", 1);
                    builtIn.put("tuningID", oldUUID);
                    newUUID = oldUUID;
                }

                values.put("tuningID", newUUID);

                // The new ID goes into Tunings, Notes, Instruments and TuningIDConversion so that
                // every reference follows it. For built-ins these updates rewrite the same value.
                DatabaseDriver.getInstance().update ("Tunings", builtIn, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Notes", values, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("Instruments", values, "tuningID = \"" + oldUUID + "\" ");
                DatabaseDriver.getInstance().update ("TuningIDConversion", values, "tuningID = \"" + oldUUID + "\" ");

                //update activity log
                ContentValues newActivityValues = new ContentValues ();
                newActivityValues.put ("param1", newUUID);

                // Logs of tasks 2, 4, 6 and 19 from this device carry the tuningID in param1.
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

        // The second Tunings_TEMP adds the primary key, and INSERT ... SELECT * needs the column
        // order of both layouts to match.
        DatabaseDriver.getInstance().execSQL(finallyRenameTable);
        DatabaseDriver.getInstance().execSQL("INSERT INTO Tunings_TEMP SELECT * FROM Tunings;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS Tunings;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE Tunings_TEMP RENAME TO Tunings;");
    }

    public void createNewInstrumentTypeTable () {

        // Applies the createNewTuningTable rebuild to InstrumentType and
        // InstrumentTypeIDConversion: IDs below 100 stay and become built-in, and others get
        // UUIDs. The typeID is then rewritten in Instruments, in the conversion table and in task
        // 17 logs. Every typeID must parse as an integer.
        String createNew = " CREATE TABLE IF NOT EXISTS InstrumentType_TEMP ( typeID VARCHAR(100) , name VARCHAR(100) , familyID VARCHAR(100) , builtin BOOLEAN default (0) , isActive BOOLEAN default (1) , changedDate DATETIME , FOREIGN KEY(familyID) REFERENCES InstrTypeFamily (familyID)   ); ";
        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO InstrumentType_TEMP (typeID ,name ,familyID ,isActive ,changedDate) "
            + " SELECT typeID ,name ,familyID ,isActive ,changedDate FROM InstrumentType;";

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
        DatabaseDriver.getInstance().execSQL("INSERT INTO InstrumentType_TEMP SELECT * FROM InstrumentType;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrumentType;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrumentType_TEMP RENAME TO InstrumentType;");
    }

    public void createNewInstrumentTypeFamilyTable () {
        // Applies the same migration to InstrTypeFamily. The new familyID is propagated to
        // InstrumentType, FamilyStringCount, Tunings, the conversion table, and logs of tasks 18,
        // 20 and 8. Every familyID must parse as an integer.
        String createNew = " CREATE TABLE IF NOT EXISTS InstrTypeFamily_TEMP ( familyID VARCHAR(100) , name VARCHAR(100) , userID VARCHAR(100) , builtin BOOLEAN default (0) , isActive BOOLEAN default (1) , changedDate DATETIME , FOREIGN KEY(userID) REFERENCES Users (userID) );";
        DatabaseDriver.getInstance().execSQL(createNew);

        // copy data to new table
        String copyTable = "INSERT INTO InstrTypeFamily_TEMP (familyID ,name ,userID ,isActive ,changedDate) "
            + " SELECT familyID ,name ,userID ,isActive ,changedDate FROM InstrTypeFamily;";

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
        DatabaseDriver.getInstance().execSQL("INSERT INTO InstrTypeFamily_TEMP SELECT * FROM InstrTypeFamily;");
        DatabaseDriver.getInstance().execSQL("DROP TABLE IF EXISTS InstrTypeFamily;");
        DatabaseDriver.getInstance().execSQL("ALTER TABLE InstrTypeFamily_TEMP RENAME TO InstrTypeFamily;");
    }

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
                if (Integer.parseInt(oldId) >= 100) {
                    cvModels.put("builtin",0);
                    cvModels.put("modelID", newId);
                } else {
                    cvModels.put("builtin",1);
                    cvModels.put("modelID", oldId);
                    newId = oldId;
                }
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

    public void createNewCardsTableV3() {
        // Rebuilds Cards with imageUrl, isActive and changedDate columns. Copied rows get one
        // fixed old changedDate literal, a NULL imageUrl, and isActive 1 from the column default.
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

    public void createNewCardsTableAndCopyData() {
        // Rebuilds Cards with the ten columns up to displayCategory. displayCategory is not
        // copied, so every row takes the default 0.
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

    public void createNewActivityLogTableAndCopyData() {
        // Rebuilds ActivityLog with a deviceUuid column and a primary key over sourceID, taskID,
        // activityDate and userID. deviceUuid is left NULL.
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
        // changedDate is stamped through an update with an empty where clause, with the same time
        // for every row.
        DatabaseDriver.getInstance().update("ActivityLog", values, "");
    }

    public void updateParamsTypeActivityLog(){
        // Rebuilds ActivityLog with param1 and param2 as VARCHAR instead of INT. The deviceUuid
        // column is not part of the new layout, so its values are not carried over.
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
                // Rows with an empty flash string ID or roadie ID are skipped. A NULL column would
                // throw on equalsIgnoreCase.
                if (flashStringId.equalsIgnoreCase("") || roadieId.equalsIgnoreCase("")) {
                    continue;
                }
                values = new ContentValues();
                query = "SELECT stringID " +
                        "FROM StringIDConversion s1 " +
                        " WHERE s1.flashStringID = '" + flashStringId + "' AND " +
                        "s1.roadieID = '" + roadieId + "' " +
                        " AND s1.changedDate = (SELECT MAX(changedDate) FROM StringIDConversion s2 " +
                        "WHERE s2.roadieID = s1.roadieID " +
                        "AND s1.flashStringID = s2.flashStringID)";
                cursorStringIDConversion = DatabaseDriver.getInstance().rawQuery(query);
                if (cursorStringIDConversion.moveToFirst()) {
                    values.put("stringID", cursorStringIDConversion.getString(0));
                    // All TuningLog rows with this roadie and flash ID are rewritten at once, so
                    // later cursor rows with the same pair find nothing left to change.
                    DatabaseDriver.getInstance().update("TuningLog", values, "roadieID = '" + roadieId + "' and stringID = '" + flashStringId + "' ");
                }
                cursorStringIDConversion.close();
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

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

    public void updateBassTuningsAndNotes() {
        //===== Deleting the family with its tunings and notes
        DatabaseDriver.getInstance().delete("InstrTypeFamily","familyID = \"8\"");
        DatabaseDriver.getInstance().delete("Tunings","tuningID in ('41','42','43','44','45','46','47','48','49')");
        DatabaseDriver.getInstance().delete("Notes","tuningID in ('41','42','43','44','45','46','47','48','49')");
    }

    public void cardsImageMigration() {
        // Stamps every card with one fixed changedDate literal through an update with an empty
        // where clause.
        ContentValues values = new ContentValues();
        values.put("changedDate", "2000-01-01 00:00:01");
        DatabaseDriver.getInstance().update("Cards", values, "");
    }

    public ArrayList<String> getOwnedProductSKUs() {
        ArrayList<String> result = new ArrayList<>();
        // Returns the googleSKU of every unlocked product, active or refunded, because
        // unlockedProduct.isActive is not filtered.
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
        // Appends one app log row. getLogs reads createdDate, tag and message back as columns 0 to
        // 2.
        ContentValues values = new ContentValues();
        values.put("createdDate", log.getDate());
        values.put("tag", log.getTag());
        values.put("message", log.getMessage());
        DatabaseDriver.getInstance().insert("Logs", values);
    }

    public void cleanLogs(int count) {
        // count goes in unquoted as the LIMIT. Rows whose createdDate equals any of the first
        // count dates returned are deleted, so rows sharing such a date go as well.
        String sQuery = "DELETE FROM Logs WHERE createdDate  " +
                "IN ( SELECT createdDate FROM Logs LIMIT " + count + ")";
        DatabaseDriver.getInstance().execSQL(sQuery);

    }

    public int getLogsCount() {
        // Counts Logs rows by fetching every createdDate.
        return getRowsCount("Select createdDate FROM Logs");
    }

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

    public Cursor selectAll(String table, String extra) {
        // Returns an open cursor that the caller must close. table and extra are inserted by
        // String.format without escaping. extra continues the WHERE clause after isActive = 1, for
        // example "AND userID = 'x'" or an ORDER BY.
        String infoQuery = String.format("SELECT * FROM %s WHERE isActive = 1 %s ;", table, extra);
        return DatabaseDriver.getInstance().rawQuery(infoQuery);
    }

    public void updateIntValue(String table, String stringID, int value, String extra) {
        ContentValues values = new ContentValues();
        // stringID names the column to set, not a string row, and extra is the full where clause
        // passed to DatabaseDriver.update.
        values.put(stringID, value);
        values.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        DatabaseDriver.getInstance().update(table, values, extra);
    }
}
