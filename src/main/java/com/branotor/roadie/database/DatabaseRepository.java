package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.ShopPricing;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.classes.ShopProductParameter;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentIDConversion;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.classes.StringIDConversion;
import com.branotor.roadie.roadie2.classes.Strings;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.User;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class DatabaseRepository {
    private static DatabaseRepository sharedInstance = null;
    /**
     * The statements run in this order on purpose. Each child table is cleared through an EXISTS
     * lookup on its parent's userID, so it must run while the parent rows still exist.
     * InstrumentType goes before InstrTypeFamily, Models before Brands, Notes before Tunings,
     * Strings and Media before Instruments, and every roadieID-keyed table before RoadieUser.
     * Moving a parent delete earlier leaves its children behind.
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
        // Created on first use and then reused for every later call.
        if (sharedInstance == null) {
            sharedInstance = new DatabaseRepository();
        }
        return sharedInstance;
    }

    /**
     * Inserts the instrument under a new ID, logs the add when it is a user's local add, and
     * creates its default strings. Returns the same object with its ID set.
     */
    public Instrument createInstrument(Instrument instrument, boolean remoteAdd) {
        ContentValues instrumentContentValues = new ContentValues();
        // A fresh UUID is always used, even if the instrument already carries an ID.
        String genericId = UUID.randomUUID().toString();
        instrumentContentValues.put("instrumentID", genericId);
        instrumentContentValues.put("name", instrument.getName().trim());
        instrumentContentValues.put("typeID", instrument.getInstrumentType().getTypeID());
        instrumentContentValues.put("sensitivity", instrument.getSensitivity());
        instrumentContentValues.put("orderVal", instrument.getOrder());
        instrumentContentValues.put("name", instrument.getName());
        instrumentContentValues.put("capo", instrument.getCapo());

        // The media row is inserted first so that its generated ID can be stored on the
        // instrument. With no media, mediaID is left out of the row.
        if (instrument.getMedia() != null) {
            instrumentContentValues.put("mediaID", createMedia(instrument.getMedia()));
        }
        instrumentContentValues.put("modelID", instrument.getModel().getModelID());
        if (instrument.getUser() != null) {
            instrumentContentValues.put("userID", instrument.getUser().getUserID());
        }
        else{
            // With no user the row is stored with an empty userID, not NULL.
            instrumentContentValues.put("userID", "");
        }
        instrumentContentValues.put("tuningID", instrument.getTuning().getTuningID());
        instrumentContentValues.put("aHZ", instrument.getA4());
        instrumentContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Instruments", instrumentContentValues);

        // The ID is set before the activity log and the default strings, because both read it from
        // the instrument.
        instrument.setInstrumentID(genericId);

        // Logging needs all of these: a user with a non-null ID other than "0000", a name other
        // than the manual tuner instrument, and a local add.
        if (instrument.getUser() != null) {
            if (instrument.getUser().getUserID() != null && !instrument.getUser().getUserID().equals("0000")) {
                if(!instrument.getName().equals(App.MANUAL_TUNER_INSTRUMENT_NAME) && !remoteAdd) {
                    createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 1, instrument.getInstrumentID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
                }
            }
        }
        // Only local adds get default strings, one per note in the tuning and numbered from 1. A
        // 6-note tuning yields strings 1 to 6, active, with gauge and dead zone 0.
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


    public String createString(Strings string) {
        ContentValues stringContentValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        stringContentValues.put("stringID", genericId);
        stringContentValues.put("instrumentID", string.getInstrument().getInstrumentID());

        // With no brand, brandID is left out of the row.
        if (string.getBrand() != null) {
            stringContentValues.put("brandID", string.getBrand().getBrandID());
        }

        stringContentValues.put("deadZone", string.getDeadZone());
        stringContentValues.put("gauge", string.getGauge());
        stringContentValues.put("number", string.getNumber());
        stringContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Stored as active regardless of the flag on the passed string.
        stringContentValues.put("isActive", 1);
        DatabaseDriver.getInstance().insert("Strings", stringContentValues);

        return genericId;

    }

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
     * Writes or reactivates one activity row for the logged-in user. destinationID is stored only
     * when non-empty.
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
        if (activityLog.getDestination() != null && !activityLog.getDestination().equals("")) {
            activityLogContentValues.put("destinationID", activityLog.getDestination());
        }

        // Upsert keyed on sourceID, taskID, activityDate and the logged-in App.user, not the log's
        // own user. A matching row is overwritten and forced back to isActive = 1; otherwise a new
        // row is inserted.
        if (DatabaseDriver.getInstance().getRowsCount("ActivityLog", " WHERE sourceID = " + sqlLiteral(activityLog.getSourceID()) + " AND taskID = " + sqlLiteral(activityLog.getTaskID()) + "   AND activityDate = " + sqlLiteral(activityLog.getLogDate()) + " AND userID = " + sqlLiteral(App.user.getUserID()) + " ") > 0) {
            activityLogContentValues.put("isActive", 1);
            activityLogContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
            DatabaseDriver.getInstance().update("ActivityLog", activityLogContentValues, "sourceID = " + sqlLiteral(activityLog.getSourceID()) + " AND taskID = " + sqlLiteral(activityLog.getTaskID()) + "   AND activityDate = " + sqlLiteral(activityLog.getLogDate()) + " AND userID = " + sqlLiteral(App.user.getUserID()) + " ");
        } else {
            // Insert failures are only printed, so a log that cannot be written never stops the
            // operation that triggered it.
            try {
                DatabaseDriver.getInstance().insert("ActivityLog", activityLogContentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the product row, then each of its parameters through createShopProductParameter.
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

                Log.d(""+mapElement.getKey(), ""+mapElement.getValue());

                createShopProductParameter(new ShopProductParameter(shopProduct.getId(), mapElement.getKey().toString(), mapElement.getValue().toString()));

                // Removing through the iterator empties the product's own parameter map as it is
                // stored. After this call the ShopProduct holds no parameters, so a second call
                // with the same object stores none.
                iterator.remove();
            }
        }

    }


    public void createShopPricing(ShopPricing shopPricing) {
        ContentValues pricingContentValues = new ContentValues();
        pricingContentValues.put("productID", shopPricing.getProductId());
        pricingContentValues.put("currency", shopPricing.getCurrency());
        pricingContentValues.put("discountedPrice", shopPricing.getDiscountedPrice());
        pricingContentValues.put("originalPrice", shopPricing.getOriginalPrice());
        pricingContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("shopPricing", pricingContentValues);

    }

    public void createShopProductParameter(ShopProductParameter shopProductParameter) {
        ContentValues productParameterContentValues = new ContentValues();
        productParameterContentValues.put("productID", shopProductParameter.getProductId());
        productParameterContentValues.put("paramKey", shopProductParameter.getParamKey());
        productParameterContentValues.put("paramValue", shopProductParameter.getParamValue());
        productParameterContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        // Only the first value for a productID and paramKey pair is kept. Later duplicates are
        // skipped, not updated.
        if (DatabaseDriver.getInstance().getRowsCount("shopProductParameters", " WHERE productID = " + sqlLiteral(shopProductParameter.getProductId()) + " AND paramKey = " + sqlLiteral(shopProductParameter.getParamKey())) == 0) {
            DatabaseDriver.getInstance().insert("shopProductParameters", productParameterContentValues);
        }

    }


    public void createOrUpdateUser(User user) {
        // An existing user is only marked logged in. Email, names, photo and media are not
        // refreshed here.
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
            // A new media row is created for every new user.
            user_values.put("mediaID", createMedia(user.getMedia()));

            DatabaseDriver.getInstance().insert("Users", user_values);
        }
    }

    public boolean createFacebookUser(User facebookUser){
        // Returns false and stores nothing when the Facebook ID is already on file. Otherwise it
        // stores or updates the user and returns true.
        if (DatabaseDriver.getInstance().getRowsCount("Users", " WHERE facebookId = " + sqlLiteral(facebookUser.getFacebookId()) + " ") > 0) {
            return false;
        }
        else{
            createOrUpdateUser(facebookUser);
        }
        return true;
    }

    public InstrumentTypeFamily createInstrumentTypeFamily(InstrumentTypeFamily instrumentTypeFamily) {
        ContentValues instrumentTypeFamilyContentValues = new ContentValues();
        String genericID = UUID.randomUUID().toString();
        // An empty familyID gets a fresh UUID, which is written back to the object. Any other ID
        // is kept as given.
        if (instrumentTypeFamily.getFamilyID().equals("")) {
            instrumentTypeFamilyContentValues.put("familyID", genericID);
            instrumentTypeFamily.setFamilyID(genericID);
        } else {
            instrumentTypeFamilyContentValues.put("familyID", instrumentTypeFamily.getFamilyID());
        }

        instrumentTypeFamilyContentValues.put("name", instrumentTypeFamily.getName());
        instrumentTypeFamilyContentValues.put("userID", instrumentTypeFamily.getUser().getUserID());
        instrumentTypeFamilyContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        instrumentTypeFamilyContentValues.put("builtin", instrumentTypeFamily.isBuiltIn());
        instrumentTypeFamilyContentValues.put("isActive",instrumentTypeFamily.isActive());
        instrumentTypeFamilyContentValues.put("extendedData", instrumentTypeFamily.getExtendedData());
        // If the insert throws, the family is returned without an activity log, with the same ID
        // as on success. Only user-made families, not built-in ones, are logged.
        try {
            DatabaseDriver.getInstance().insert("InstrTypeFamily", instrumentTypeFamilyContentValues);
            if (!instrumentTypeFamily.isBuiltIn()) {

                createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 18, instrumentTypeFamily.getFamilyID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
            }
        } catch (Exception e) {
            return instrumentTypeFamily;
        }

        return instrumentTypeFamily;


    }

    public InstrumentType createInstrumentType(InstrumentType instrumentType) {
        ContentValues instrumentTypeContentValues = new ContentValues();
        String genericID = UUID.randomUUID().toString();
        // Same ID rule as families: an empty typeID gets a fresh UUID, written back to the object.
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

        // Only types that are not built in are logged. Unlike families, an insert failure here is
        // not caught.
        if (!instrumentType.isBuiltIn()) {

            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 17, instrumentType.getTypeID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
        }
        return instrumentType;
    }

    public void createFamilyStringCount(FamilyStringCount fsc) {
        ContentValues fscValues = new ContentValues();
        fscValues.put("familyID", fsc.getInstrumentTypeFamily().getFamilyID());
        fscValues.put("stringCount", fsc.getStringCount());
        fscValues.put("userID", fsc.getUser().getUserID());
        fscValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        fscValues.put("extendedData",fsc.getExtendedData());
        DatabaseDriver.getInstance().insert("FamilyStringCount", fscValues);

        if (!fsc.isBuiltIn()) {
            // The string count travels as text in param2, so 6 becomes "6".
            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 20, fsc.getInstrumentTypeFamily().getFamilyID(), "" + fsc.getStringCount(), App.user,DateManager.getGMTStringCurrentDateTime()));
        }
    }

    public Tuning createTuning (Tuning tuning, ArrayList<Note> notes){

        // The notes are linked to the returned tuning, so they carry the final tuningID even when
        // it was just generated. A null or empty list stores only the tuning.
        Tuning result = createTuning(tuning);

        if (notes!=null && notes.size() > 0) {
            for (int i = 0; i < notes.size(); i++) {
                notes.get(i).setTuning(result);
                createNote(notes.get(i));
            }
        }

        return result;
    }

    public Tuning createTuning(Tuning tuning) {

        ContentValues instrumentTuningValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        // Null or empty tuningID gets a fresh UUID, which is written back to the tuning.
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

        // No user, or a user with an empty ID, stores an empty userID.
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


        // Two logs are written for user-made tunings that have a non-empty user: one for the
        // tuning ID, and one for its family with the note count as text, e.g. "6".
        if (!tuning.isBuiltIn() && tuning.getUser() != null && !tuning.getUser().getUserID().equals("")) {

            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 19, tuning.getTuningID(), "", App.user,DateManager.getGMTStringCurrentDateTime()));
            createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 8, tuning.getFamily().getFamilyID(), "" + tuning.getNotesCount(), App.user,DateManager.getGMTStringCurrentDateTime()));
        }
        return tuning;
    }

    public void createNote(Note note) {

        ContentValues noteValues = new ContentValues();
        // The tuning must already have its ID, as createTuning sets it.
        noteValues.put("tuningID", note.getTuning().getTuningID());
        noteValues.put("number", note.getNumber());
        noteValues.put("indexVal", note.getIndex());
        noteValues.put("alteration", note.getAlteration());
        noteValues.put("octave", note.getOctave());
        noteValues.put("cents", note.getCents());
        noteValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        DatabaseDriver.getInstance().insert("Notes", noteValues);
    }


    public Brand createBrand(Brand brand) {
        ContentValues brandValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();

        // Null or empty brandID gets a fresh UUID, which is written back to the brand. No activity
        // log is written for brands.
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

    public Model createModel(Model model) {
        ContentValues modelValues = new ContentValues();
        String genericId = UUID.randomUUID().toString();
        // Same ID rule as brands. The brand must already have its ID, because it is stored as the
        // link.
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

    public void createInstrumentIDConversion(InstrumentIDConversion instrumentIDConversion) {
        ContentValues instrumentIDConversionContentValues = new ContentValues();

        instrumentIDConversionContentValues.put("flashInstrumentID", instrumentIDConversion.getFlashInstrumentID());
        instrumentIDConversionContentValues.put("instrumentID", instrumentIDConversion.getInstrumentID());
        instrumentIDConversionContentValues.put("roadieID", instrumentIDConversion.getRoadieID());
        instrumentIDConversionContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Conversion rows are always stored as active.
        instrumentIDConversionContentValues.put("isActive", 1);

        DatabaseDriver.getInstance().insert("InstrumentIDConversion", instrumentIDConversionContentValues);
    }

    public void createStringIDConversion(StringIDConversion stringIDConverson) {
        ContentValues stringIDConversionContentValues = new ContentValues();

        stringIDConversionContentValues.put("flashStringID", stringIDConverson.getFlashStringID());
        stringIDConversionContentValues.put("stringID", stringIDConverson.getStringID());
        stringIDConversionContentValues.put("roadieID", stringIDConverson.getRoadieID());
        stringIDConversionContentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());
        // Conversion rows are always stored as active.
        stringIDConversionContentValues.put("isActive", 1);
        DatabaseDriver.getInstance().insert("StringIDConversion", stringIDConversionContentValues);
    }

    /**
     * String.valueOf turns null into the text "null", so a null value matches the literal string
     * 'null', not SQL NULL. sqlEscapeString wraps the value in quotes and doubles inner quotes, so
     * O'Brien becomes 'O''Brien'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
