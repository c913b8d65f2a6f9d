/*
 * Declares the persistence contract that the rest of the program calls for shop ownership, logs,
 * users, roadies, instruments, tunings, notes, strings, brands, media, cards and sync records.
 * Most members take String IDs and return the imported model classes or ArrayLists of them. A
 * parallel set of Conversion methods pairs int flash IDs with String IDs; tunings, instruments and
 * instrument types have lookups in both directions, while families and strings have only one. A
 * few generic members take a table name and a condition as plain strings, so they work on any
 * table. Everything beyond the signatures is left to the implementing class.
 */
package com.branotor.roadie.database;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Several names are overloaded: getTunings has three forms, and getRowsCount, getInstrument,
 * getAllProducts, createTuning and getTuningIDConversionTuningID have two each. A call binds to
 * one form by its argument types at compile time, so a new form whose parameter list matches an
 * existing one will not compile.
 */
public interface DatabaseRepositoryInterface {
    // --- shop
    void insertOrUpdateUnlockedProduct(UnlockedProduct unlockedProduct);
    boolean isAllTuningsOwner();
    boolean isRoadie3Owner();
    boolean isCustomTuningOwner(String id);
    boolean isRoadieOwner();

    // --- log
    void createLog(AppLog log);
    /**
     * getLogsCount returns an int and cleanLogs takes one, so a caller can read the current total
     * before choosing what to pass.
     */
    int getLogsCount();
    void cleanLogs(int count);
    ArrayList<AppLog> getLogs();

    // --- user
    void createOrUpdateUser(User user);
    /**
     * Takes no argument, so which user comes back rests entirely on stored data rather than on
     * anything the caller supplies.
     */
    User getLoggedUser();
    void updateUser(User user);
    User getUser(String id);
    boolean checkCustomInstrumentType(String typeName);
    boolean checkCustomInstrumentBrand(String brandName);

    void createRoadieUser(RoadieUser roadieUser);
    /**
     * Maps one user ID to a list of String roadie IDs rather than Roadie objects. Callers that
     * need full records go through getRoadie per ID.
     */
    ArrayList<String> getRoadieIdFromRoadieUser(String userId);

    void updateUserIsLogged(User user, boolean isLogged);

    /**
     * Unlike createOrUpdateUser and createRoadieUser, which return void, this creation reports an
     * outcome to the caller as a boolean.
     */
    boolean createFacebookUser(User user);
    User getFacebookUser(String facebookId);
    void updateFacebookUserIsLogged(User user, boolean isLogged);

    void createReferralInfo(ReferralInfo referralInfo);
    ReferralInfo getReferralInfo();
    void createRoadieTuningLog(RoadieTuningLog roadieTuningLog);


    void createRoadieAnomalyLog(RoadieAnomalyLog roadieAnomalyLog);
    void createRoadieStartupLog(RoadieStartupLog roadieStartupLog);
    void createRoadieCalibrationLog(RoadieCalibrationLog roadieCalibrationLog);

    // --- manual
    ArrayList<Tuning> getAllTuningsForNullUser();

    /**
     * Returns the result for a tuning as a single String, not a list of Instrument objects, so
     * callers receive text.
     */
    String getInstrumentsForTuning(String tuningID);

    /**
     * Takes only the user ID and no row key, so which rows it touches is decided by the
     * implementation. updateUnlockedProductUserId follows the same shape.
     */
    void updateManualTunerUserId(String userId);

    /**
     * Overload with a userID and an includeExtendedData flag; the next one takes the userID
     * and has no flag.
     */
    ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID, boolean includeExtendedData);
    /**
     * A call such as getTunings(familyID, 6, userID) binds here because its second argument is an
     * int. The String-typed second parameter of the third overload does not match.
     */
    ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID);

    // --- normal
    ArrayList<Badge> getBadges();
    Badge getBadge(int badgeId);

    Instrument getInstrument(String instrumentID);
    ArrayList<Instrument> getMyInstruments(String userID);
    /**
     * Returns an Instrument as well as storing the bytes, so a caller can take the updated object
     * from the result.
     */
    Instrument updateInstrumentPicture(Instrument instrument, byte[] picture);

    Tuning getTuning(String tuningID);
    /**
     * Has the same signature as getTuning, so the two differ only in the behaviour of the
     * implementation.
     */
    Tuning getActiveTuning(String tuningID);
    void updateTuningUserID(String tuningID, String userID);
    void updateInstrumentTuningID(Instrument instrument, String tuningID);
    Tuning getStandardTuning(String familyID, int stringCount);
    /**
     * Takes the whole list in one call, whereas updateInstrumentOrder sets one instrument's order
     * from an explicit int.
     */
    void reOrderTunings(ArrayList<Tuning> tunings);


    InstrumentType getInstrumentType(String instrumentTypeID);
    ArrayList<InstrumentTypeFamily> getInstrumentFamily(String userID, boolean tabSupported, boolean isExtendedData);
    ArrayList<InstrumentTypeFamily> getAllInstrumentTypeFamily(Boolean builtIn);
    ArrayList<InstrumentType> getInstrumentTypes(String userID, boolean filterExtended);
    /**
     * Overloaded by arity with getRowsCount(String). This two-argument form adds a condition
     * string that narrows the count.
     */
    int getRowsCount(String table, String whereClause);
    /**
     * Pairs raw bytes with a statement string, so binary data can be handed over without being
     * turned into text first.
     */
    void compileStatementAndExecute(byte[] data, String statement);


    String getRoadieName(String roadieId);

    ArrayList<Roadie> getRoadies(String userId);
    Roadie getRoadie(String roadieId);
    Strings getString(String stringID);
    ArrayList<String> getStrings(String instrumentID);
    ArrayList<Note> getNotes(String tuningID);


    void createTuningIDConversion(TuningIDConversion tuningIDConversion);

    ArrayList<InstrumentTypeFamily> getBuiltInInstrumentFamily();

    InstrumentTypeFamily getInstrumentTypeFamily(String instrumentTypeFamilyID);

    ArrayList<Instrument> getAllInstruments();

    ArrayList<FamilyStringCount> getNotBuiltInFamilyStringCounts();

    /**
     * Maps an int flash type ID to a String type ID. getInstrumentTypeIDConversionFlashID performs
     * the reverse lookup.
     */
    String getInstrumentTypeIDConversionTypeID(int flashTypeID);

    void updateInstrumentsTuningToStandard(String tuningID);

    void createInstrumentIDConversion(InstrumentIDConversion instrumentIDConversion);
    void updateRoadieName(String name, String roadieID);
    void updateTuningName(String tuningID, String newName);
    void createSynced(Synced synced);
    /**
     * Returns a single String for the flash ID. getInstrumentIDConversionInstrumentIDList returns
     * every match for the same kind of int.
     */
    String getInstrumentIDConversionInstrumentID(int instrumentFlashID);

    void updateInstrumentName(String instrumentID, String newName);

    void updateTuningNote(Note tuningNote);

    void createNote(Note tuningNote);

    /**
     * Returns a String, unlike createNote and createParam, which return void, so callers can keep
     * what the store produced for the new string.
     */
    String createString(Strings string);
    void createStringIDConversion(StringIDConversion stringIDConversion);

    void createParam(Parameter param);

    /**
     * The isSkipLog flag appears only on the capo, active and A4 instrument updates.
     * updateInstrumentName and updateInstrumentOrder have no such flag.
     */
    void updateInstrumentCapo(String instrumentID, int capo, boolean isSkipLog);
    /**
     * Returns an int, while most update methods here return void.
     * updateRoadieAndRoadieUserIsActive and updateTuningIsActive share this shape.
     */
    int updateInstrumentIsActive(int isActive, String instrumentID, boolean isSkipLog);
    int updateRoadieAndRoadieUserIsActive(int isActive, String roadieID);
    void updateBassIsActive();
    int getInstrumentStringsCount(String instrumentID);

    void updateInstrumentA4(String instrumentID, double a4, boolean isSkipLog);

    void updateInstrumentOrder(String instrumentID, int order);

    String getTuningIDConversionTuningID(int tuningFlashID);
    /**
     * Reverse of getTuningIDConversionTuningID(int): a String tuning ID goes in and an int flash
     * ID comes out.
     */
    int getTuningIDConversionFlashID(String tuningID);

    String getStringIDConversionStringID(int flashStringID);
    void fixTuningIdConversionTable();

    void logoutForAllUsers();
    Instrument getManualTunerInstrument();
    /**
     * Takes a String ID and an int flash ID together, unlike the one-argument getInstrument.
     */
    Instrument getInstrument(String instrumentID, int instrumentFlashID);

    ArrayList<UserAccomplishement> getUserAccomplishements();

    void updateInstrumentTypeName(String instrumentTypeID, String instrumentTypeName);

    int getMaxBadgeId();

    void updateUserNotifiedFlag(int badgeId, String userId);
    ArrayList<Badge> getNotNotifiedBadges(String userId);

    /**
     * Both checks take the same familyID and stringCount pair, so they can be asked side by side
     * for one family and string count.
     */
    boolean isCustomInstrumentType(String familyID, int stringCount);
    boolean isCustomFamilyStringCount(String familyID, int stringCount);
    void updateInstrumentTypeId(Instrument convertedInstrument, String typeID);
    ArrayList<ShopProduct> getAllProducts(int productDisplayLocation);
    ArrayList<ActivityLog> getActivityLogsByTaskID(int taskID);
    void createActivityLog(ActivityLog activityLog);
    void createTaskProcessingOrder(int taskID, int order);

    void updateFamilyStringCountExtendedData(FamilyStringCount familyStringCount, int familyExtendedData);
    ArrayList<Card> getCards(int displayCategory);

    boolean getInstrumentFlashIdCount(String instrumentID);
    void reOrderInstruments(ArrayList<Instrument> instruments);

    /**
     * A generic form of the typed isActive updates: the table and the expression are plain strings
     * that nothing in the signature constrains.
     */
    int updateIsActive(int isActive, String table, String expression);

    void updateInstrumentTypeExtendedData(String instrumentTypeID, int instrumentTypeExtendedData);

    void createFamilyStringCount(FamilyStringCount familyStringCount);

    void updateInstrumentTypeFamilyExtendedData(String instrumentTypeFamilyID, int instrumentTypeFamilyExtendedData);
    void updateInstrumentTypeFamilyName(String instrumentTypeFamilyID, String instrumentTypeFamilyName);

    /**
     * The third getTunings overload returns Integers rather than Tuning objects and takes a tuning
     * ID and an isActive flag instead of a string count.
     */
    ArrayList<Integer> getTunings(String instrumentTypeFamilyID, String tuningID, boolean isActive);


    void deleteSyncAndConversionDataForRoadieId(String roadieFlashID);

    ArrayList<ActivityLog> getActivityLogsByTaskIDs();


    void createTuningLog(TuningLog tuningLog);

    ArrayList<RoadieAnomalyLog> getRoadieAnomalyLogs(String roadieID);
    ArrayList<RoadieStartupLog> getRoadieStartupLogs(String roadieID);
    ArrayList<RoadieTuningLog> getRoadieTuningLogs(String roadieID);
    ArrayList<RoadieCalibrationLog> getRoadieCalibrationLogs(String roadieID);

    /**
     * Returns the rows of a named table as an org.json JSONArray, so the result carries no model
     * types.
     */
    JSONArray getTableData(String tableName);

    void executeQuery(String query);
    /**
     * Takes the User together with the Roadie and reports the outcome as a boolean.
     */
    boolean createRoadie(Roadie roadie, User user);

    void refundProduct(String sku);

    void createShopProduct(ShopProduct shopProduct);
    void createShopPricing(ShopPricing shopPricing);

    int getRowsCount(String tableName);
    void deleteRoadieShopRecords();

    /**
     * Values come back in a String-to-String map keyed per item code, so numeric parameters arrive
     * as text.
     */
    HashMap<String, String> getShopProductParameters(String itemCode);
    void createShopProductParameter(ShopProductParameter shopProductParameter);

    String getRoadieFirmware(String roadieID);

    boolean isTableExists(String tableName);
    ShopProduct getShopProduct(String sku);
    ShopProduct getShopProductByID(String productID);
    ShopPricing getProductPrice(String sku);

    ArrayList<String> getOwnedProductSKUs();
    /**
     * Returns a boolean, as do deleteBrand, deleteInstrumentTypes, deleteInstrumentTypeFamily and
     * deleteTunings. deleteCard and deleteFromInstrumentIdConversion return void.
     */
    boolean deleteFromTable(String table, String expression);

    void updateTuningExtendedData(String tuningID, int tuningExtendedData);

    /**
     * Unlike the single-argument form, this also takes the roadie ID, as a String.
     */
    String getTuningIDConversionTuningID(int flashTuningID, String roadieID);

    /**
     * Takes only the firmware string with no roadie ID, unlike getRoadieFirmware, which is keyed
     * by roadie ID.
     */
    void updateRoadieFirmware(String roadieFirmware);

    int updateTuningIsActive(int isActive, String tuningID);
    /**
     * Takes a boolean state and returns an int, and is keyed by roadieUid rather than a roadie ID.
     */
    int updateRoadieConnectionFlag(boolean isConnected, String roadieUid);
    void updateUnlockedProductUserId(String userID);
    ArrayList<ShopProduct> getAllProducts();
    boolean deleteBrand(String brandID);
    void deleteFromInstrumentIdConversion(int flashInstrumentId, String roadieId);
    boolean deleteInstrumentTypes(String instrumentTypeID);
    /**
     * createInstrumentType, createInstrumentTypeFamily, createModel and createBrand return the
     * created object. createMedia and createString return a String instead.
     */
    InstrumentType createInstrumentType(InstrumentType instrumentType);
    InstrumentTypeFamily createInstrumentTypeFamily(InstrumentTypeFamily instrumentTypeFamily);
    void createInstrumentTypeFamilyIDConversion(InstrumentTypeFamilyIDConversion instrumentTypeFamilyIDConversion);
    void createInstrumentTypeIDConversion(InstrumentTypeIDConversion instrumentTypeIDConversion);
    boolean deleteInstrumentTypeFamily(String instrumentTypeFamilyID);
    boolean deleteTunings(String tuningID);
    ArrayList<FamilyStringCount> getFamilyStringCounts(String familyID, boolean filterExtended);
    /**
     * The value is passed as a String, alongside both a paramID and a String roadieID.
     */
    void updateRoadieParameters(int paramID, String value, String roadieID, String sourceID);
    /**
     * Has the same signature as getRoadie, so the two differ only in the behaviour of the
     * implementation.
     */
    Roadie getRoadieWithoutIsActive(String roadieId);
    ArrayList<FamilyStringCount> getBuiltInFamilyStringCounts(String familyID);
    int getInstrumentTypeFamilyIDConversionFlashID(String instrumentTypeFamilyID);
    int getInstrumentTypeIDConversionFlashID(String instrumentTypeID);
    int getInstrumentIDConversionFlashID(String instrumentID);

    /**
     * Reads the parameter named by paramID for one roadie ID and returns the values as
     * Integers.
     */
    ArrayList<Integer> getRoadieParameters(int paramID, String roadieID);

    ArrayList<Roadie> getRoadie3ForUser(String userId);
    ArrayList<Roadie> getRoadiesAndRoadieBassForUser(String userId);

    /**
     * Takes a remoteAdd flag at creation, unlike createTuning, which has none.
     */
    Instrument createInstrument(Instrument instrument, boolean remoteAdd);
    Tuning createTuning(Tuning tuning);
    Tuning createTuning(Tuning tuning, ArrayList<Note> notes);

    void deleteCard(String cardId);

    Model createModel(Model model);
    Model getModel(String modelID);
    Model getFirstModel(String brandId);
    Media getMedia(String pictureId);
    String createMedia(Media media);

    /**
     * The source is named by the caller, and the result comes back as a String, not a date type.
     */
    String getLastSyncedDate(String sourceID);
    Brand createBrand(Brand brand);

    void cardsImageMigration();

    void clearAllRoadieTuningLogs();

    Brand getBrand(String brandID);
    Brand getFirstBrand();

    /**
     * Takes a table name and a condition as plain strings and returns an int, in the same generic
     * style as getRowsCount.
     */
    int getLastOrder(String tableName, String where);

    ArrayList<Brand> getInstrumentBrands(String userID);

    /**
     * Returns a list for one flash ID, so a single int may map to several String instrument IDs.
     */
    ArrayList<String> getInstrumentIDConversionInstrumentIDList(int flashID);

    String getRoadieModel(String roadieId);

    /**
     * Takes the old source ID and a checkTask flag and returns ActivityLog records rather than a
     * count.
     */
    ArrayList<ActivityLog> updateSourceIdAndParams(String oldSourceID, boolean checkTask);

    ActivityLog getLastActivityLog(String userID);

    /**
     * Joins getRoadieFirmware and getRoadieModel as a per-roadie String lookup keyed by roadie ID.
     */
    String getHardwareVersion(String roadieID);
}
