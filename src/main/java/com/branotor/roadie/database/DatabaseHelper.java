/*
 * Gives the app one object for local database work: a lazily created shared instance that
 * implements DatabaseRepositoryInterface by passing almost every call straight to
 * DatabaseRepository.getInstance(). It also holds the table names, column names, source IDs and
 * activity task IDs that callers use to build SQL text. A few methods build WHERE fragments from
 * those names and hand them to the repository's generic update, delete and select calls. Four
 * readers walk a Cursor themselves and turn rows into Tuning, InstrumentType, InstrumentTypeFamily
 * and FamilyStringCount objects, looking up each row's family or user through this same class. Two
 * of those readers need DataInitializeManager.defaultUser to be set, and the static fields read
 * DatabaseRepository and App.uuid when the class is first initialized.
 */
package com.branotor.roadie.database;

import android.database.Cursor;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Holds no database handle of its own, and every query goes through the DatabaseRepository
 * singleton. The default constructor is not hidden, so code can still create extra instances with
 * new; such instances reach the same repository and differ only in their productLinks map.
 */
public class DatabaseHelper implements DatabaseRepositoryInterface {

	/**
	 * Instance field, so each DatabaseHelper object has its own map. It starts empty and is
	 * public, so other code fills and reads it directly.
	 */
	public HashMap<String, String> productLinks = new HashMap<String, String>();
	/**
	 * Static, so one flag is shared by every instance and by static code. It starts false, and no
	 * method in this class changes it.
	 */
	public static boolean setBadgesAfterUpdate = false;
	
	private static DatabaseHelper sharedInstance = null;

	/**
	 * The first call builds the instance and each later call returns that same object, because
	 * sharedInstance is never set back to null here. All the shared state that matters lives in
	 * DatabaseRepository, which every method below fetches again on each call.
	 */
	public static DatabaseHelper getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new DatabaseHelper();
		}
		return sharedInstance;
	}

	// Instruments Table
	public static final String INSTRUMENT_TABLE = "Instruments";

	/**
	 * Table name used by getAllInstrumentTypeFamily, updateInstrumentTypeFamilyExtendedData and
	 * deleteInstrumentTypeFamily. Each of them pairs it with INSTRUMENT_TYPE_FAMILY_ID to build
	 * its select, update or delete.
	 */
	public static final String INSTRUMENT_TYPE_FAMILY_TABLE = "InstrTypeFamily";

	public static final String INSTRUMENT_TYPE_TABLE = "InstrumentType";

	public static final String TUNINGS_TABLE = "Tunings";

	public static final String NOTES_TABLE = "Notes";

	/**
	 * Instruments columns. Several share their text with columns of other tables, such as
	 * "userID", "name" and "orderVal". Changing one of these constants changes only the SQL built
	 * from that constant, never the same-named column of another table.
	 */
	public static final String INSTRUMENT_ID = "instrumentID";

	public static final String INSTRUMENT_USER_ID = "userID";

	public static final String INSTRUMENT_MODEL_ID = "modelID";

	public static final String INSTRUMENT_NAME = "name";

	public static final String INSTRUMENT_IMAGE = "image";

	public static final String INSTRUMENT_CAPO = "capo";

	/**
	 * The column text "aHZ" does not follow the constant's name. Queries built from the constant
	 * keep working if the text is changed here in one place.
	 */
	public static final String INSTRUMENT_A4 = "aHZ";

	public static final String INSTRUMENT_ORDER = "orderVal";

	/**
	 * INSTRUMENT_TYPE_FAMILY_ID is also used by getAllInstrumentTypes to read the family link from
	 * InstrumentType rows. That table must therefore have a "familyID" column of its own.
	 */
	public static final String INSTRUMENT_TYPE_FAMILY_ID = "familyID";
	public static final String INSTRUMENT_TYPE_FAMILY_NAME = "name";
	public static final String INSTRUMENT_TYPE_FAMILY_USER_ID = "userID";
	public static final String INSTRUMENT_TUNING_ID = "tuningID";
	public static final String INSTRUMENT_SENSITIVITY = "sensitivity";

	/**
	 * These hold the same "familyID" and "tuningID" text as INSTRUMENT_TYPE_FAMILY_ID and
	 * INSTRUMENT_TUNING_ID, so either constant produces identical SQL.
	 */
	public static final String INSTRUMENT_TYPE_FAMILY_FAMILY_ID = "familyID";
	public static final String INSTRUMENT_TYPE_FAMILY_TUNING_ID = "tuningID";
	public static final String INSTRUMENT_TYPE_ID = "typeID";

	public static final String INSTRUMENT_TYPE_NAME = "name";

	/**
	 * getAllTunings reads these columns row by row. BUILTIN is shared by three readers here:
	 * getAllTunings, getAllInstrumentTypes and getAllInstrumentTypeFamily each filter on it with
	 * '1' when asked for built-in rows and '0' otherwise.
	 */
	public static final String TUNINGS_ID = "tuningID";
	public static final String TUNINGS_NAME = "name";
	public static final String TUNINGS_USER_ID = "userID";
	public static final String TUNINGS_FAMILY_ID = "familyID";
	public static final String TUNINGS_NOTES_COUNT = "notesCount";
	public static final String TUNINGS_ORDER = "orderVal";
	public static final String BUILTIN = "builtin";

	/**
	 * Notes columns. The tuning link uses the same "tuningID" text as TUNINGS_ID, and the note's
	 * position is stored under "indexVal".
	 */
	public static final String NOTES_TUNING_ID = "tuningID";
	public static final String NOTES_INDEX = "indexVal";

	public static final String NOTES_NUMBER = "number";

	public static final String NOTES_OCTAVE = "octave";

	public static final String NOTES_ALTERATION = "alteration";

	public static final String NOTES_CENTS = "cents";

	public static final String NOTES_IS_SELECTED = "isSelected";

	// Roadies Table
	public static final String ROADIES_TABLE = "Roadies";

	/**
	 * Roadies columns. ROADIES_ROADIE_ID has the same "roadieID" text used by the RoadieUser,
	 * Parameters, Synced, conversion and Roadie log tables further down.
	 */
	public static final String ROADIES_ROADIE_ID = "roadieID";

	public static final String ROADIES_USER_ID = "userID";

	public static final String ROADIES_NAME = "name";

	public static final String ROADIES_MODEL = "modelNumber";

	public static final String ROADIES_IS_CONNECTED = "isConnected";

	public static final String ROADIES_FIRMWARE_VERSION = "firmwareVersion";

	public static final String ROADIES_FIRST_USE = "firstUse";

	// Credentaials Table
	public static final String CREDENTIALS_TABLE = "Credent1ials";

	public static final String CREDENTIALS_USER_ID = "userID";

	public static final String CREDENTIALS_USER_NAME = "username";

	public static final String CREDENTIALS_PWD = "pwd";

	/**
	 * Brands columns. deleteBrand matches rows on BRANDS_ID and clears their active flag through
	 * updateIsActive instead of removing them.
	 */
	public static final String BRANDS_TABLE = "Brands";

	public static final String BRANDS_ID = "brandID";
	public static final String BRANDS_USER_ID = "userID";
	public static final String BRANDS_NAME = "name";
	public static final String BRANDS_LOGO = "logo";
	public static final String BRANDS_STRINGS = "strings";
	public static final String BRANDS_INSTRUMENTS = "instruments";

	public static final String MODELS_TABLE = "Models";

	public static final String MODELS_ID = "modelID";
	public static final String MODELS_BRAND_ID = "brandID";
	public static final String MODELS_MAKE = "make";
	public static final String MODELS_NAME = "name";

	/**
	 * Strings columns. STRINGS_INSTRUMENT_ID holds the same "instrumentID" text as INSTRUMENT_ID,
	 * and the string position is the "number" column.
	 */
	public static final String STRINGS_TABLE = "Strings";

	public static final String STRINGS_STRING_ID = "stringID";
	public static final String STRINGS_INSTRUMENT_ID = "instrumentID";
	public static final String STRINGS_BRAND_ID = "brandID";
	public static final String STRINGS_USER_ID = "userID";
	public static final String STRINGS_NUMBER = "number";
	public static final String STRINGS_GAUGE = "gauge";
	public static final String STRINGS_DEAD_ZONE = "deadZone";
	public static final String STRINGS_ACTIVE = "active";

	public static final String MEDIA_TABLE = "Media";

	public static final String MEDIA_ID = "mediaID";
	public static final String MEDIA_DATA = "mediaData";

	/**
	 * Activity log columns. The user, task, source and date columns have the same text as
	 * SYNCED_ACTIVITY_LOG_USER_ID, SYNCED_ACTIVITY_LOG_TASK_ID, SYNCED_ACTIVITY_LOG_SOURCE_ID and
	 * SYNCED_ACTIVITY_DATE, so a condition written for one table reads the same against the other.
	 */
	public static final String ACTIVITY_LOG_TABLE = "ActivityLog";
	public static final String ACTIVITY_LOG_USER_ID = "userID";
	public static final String ACTIVITY_LOG_TASK_ID = "taskID";
	public static final String ACTIVITY_LOG_SOURCE_ID = "sourceID";
	public static final String ACTIVITY_LOG_DATE = "activityDate";
	public static final String ACTIVITY_LOG_DESTINATION = "destinationID";
	public static final String ACTIVITY_LOG_PARAM1 = "param1";
	public static final String ACTIVITY_LOG_PARAM2 = "param2";

	/**
	 * Users columns. getAllTunings and getAllInstrumentTypeFamily write the literal userID in
	 * their getUser conditions instead of USERS_USER_ID. Both give the same text, so renaming this
	 * constant's value would not reach those two conditions.
	 */
	public static final String USERS_USER_ID = "userID";
	public static final String USERS_FIRST_NAME = "firstName";
	public static final String USERS_LAST_NAME = "lastName";
	public static final String USERS_EMAIL = "email";
	public static final String USERS_PICTURE = "picture";
	public static final String USERS_IS_LOGGED_IN = "isLoggedIn";
	public static final String USERS_TABLE = "Users";
	public static final String CHANGED_DATE = "changedDate";
	public static final String USERS_FACEBOOK_ID = "facebookId";
	public static final String USERS_FACEBOOK_NAME = "facebookName";
	public static final String USERS_PHOTO_URL = "photoUrl";

	public static final String MUS_STRING_ID = "stringID";
	public static final String MUS_MU_NUMBER = "muNumber";
	public static final String MUS_VALUE = "value";
	public static final String MUS_ERROR = "error";

	/**
	 * Cards columns. CARD_ORDER shares "orderVal" with the instrument, tuning, shop product list
	 * and task processing order tables.
	 */
	public static final String CARDS_TABLE = "Cards";
	public static final String ID = "id";
	public static final String CARD_ID = "cardID";
	public static final String CARD_IMAGE_DATA = "imageData";
	public static final String CARD_SUB_TITLE = "subTitle";
	public static final String CARD_TITLE = "title";
	public static final String CARD_CAPTION = "caption";
	public static final String CARD_ACTION_TYPE = "cardActionType";
	public static final String CARD_ACTION_DATA = "cardActionData";
	public static final String CARD_ORDER = "orderVal";
	public static final String CARD_TYPE = "cardType";
	public static final String CARDS_DISPLAY_CATEGORY = "displayCategory";
	public static final String CARD_IMAGE_URL = "imageUrl";

	/**
	 * Sequence column names with no table constant beside them in this class.
	 */
	public static final String SEQUENCE_ID_NAME = "sequenceName";
	public static final String SEQUENCE_ID_LAST_VALUE = "sequenceValue";

	/**
	 * Tuning log columns. Each entry carries a string, a parameter, a value, a date and the Roadie
	 * it came from.
	 */
	public static final String TUNING_LOG_TABLE = "TuningLog";
	public static final String TUNING_LOG_STRING_ID = "stringID";
	public static final String TUNING_LOG_PARAM_ID = "paramID";
	public static final String TUNING_LOG_DATE = "logDate";
	public static final String TUNING_LOG_VALUE = "value";
	public static final String TUNING_LOG_ROADIE_ID = "roadieID";

	public static final String ROADIE_USER_TABLE = "RoadieUser";
	public static final String ROADIE_USER_USER_ID = "userID";
	public static final String ROADIE_USER_ROADIE_ID = "roadieID";

	/**
	 * Parameters columns. updateRoadieParameters and getRoadieParameters receive an int paramID
	 * together with a roadieID, the same pair these columns name.
	 */
	public static final String PARAMETERS_TABLE = "Parameters";
	public static final String PARAMETERS_ROADIE_ID = "roadieID";
	public static final String PARAMETERS_USER_ID = "userID";
	public static final String PARAMETERS_PARAM_ID = "paramID";
	public static final String PARAMETERS_VALUE = "value";
	public static final String PARAMETERS_TYPE = "type";
	public static final String PARAMETERS_DESCRIPTION = "description";

	/**
	 * The table name text is "UserAccomplishementTable", with the spelling shown. Badge rows in
	 * BADGES_TABLE are linked to it through the shared "badgeID" column text.
	 */
	public static final String USER_ACCOMPLISHMENT_TABLE = "UserAccomplishementTable";
	public static final String USER_ACCOMPLISHMENT_USER_ID = "userID";
	public static final String USER_ACCOMPLISHMENT_BADGE_ID = "badgeID";
	public static final String USER_ACCOMPLISHMENT_USER_NOTIFIED = "userNotified";

	/**
	 * Badges columns. BADGES_GROUP uses "groupVal" and the description columns use "badgeHelpBox"
	 * and "lockedbadgeHelpBox", so column text differs from constant names here too.
	 */
	public static final String BADGES_TABLE = "Badges";
	public static final String BADGES_BADGE_ID = "badgeID";
	public static final String BADGES_TYPE = "badgeType";
	public static final String BADGES_LEVEL = "level";
	public static final String BADGES_PARAM = "param";
	public static final String BADGES_TITLE = "badgeTitle";
	public static final String BADGES_DESCRIPTION = "badgeHelpBox";
	public static final String BADGES_LOCKED_BADGE_DESCRIPTION = "lockedbadgeHelpBox";
	public static final String BADGES_IMAGE = "image";
	public static final String BADGES_NOTIFICATION_TITLE = "notificationTitle";
	public static final String BADGES_NOTIFICATION_DESCRIPTION = "notificationDescription";
	public static final String BADGES_MIN_LEVEL = "minLevel";
	public static final String BADGES_GROUP = "groupVal";

	public static final String USER_CREDIT_TABLE = "userCredit";
	public static final String USER_CREDIT_USER_ID = "userID";
	public static final String USER_CREDIT_CREDITS = "credits";

	/**
	 * EXTENDED_DATA is the column that all four update*ExtendedData methods write through
	 * updateIntValue. getAllTunings, getAllInstrumentTypes and getAllInstrumentTypeFamily read it
	 * back as an int.
	 */
	public static final String UUID = "deviceUuid";
	public static final String EXTENDED_DATA = "extendedData";

	/**
	 * updateFamilyStringCountExtendedData matches rows on both the family and count columns.
	 * getNotBuiltInFamilyStringCounts filters rows on the userID column.
	 */
	public static final String FAMILY_STRING_COUNT_TABLE = "FamilyStringCount";
	public static final String FAMILY_STRING_COUNT_FAMILY_USER_ID = "userID";
	public static final String FAMILY_STRING_COUNT_FAMILY_ID = "familyID";
	public static final String FAMILY_STRING_COUNT_COUNT = "stringCount";

	/**
	 * Active flag column text. updateIsActive receives the table and condition separately, and
	 * deleteBrand sets this kind of flag to 0.
	 */
	public static final String IS_ACTIVE = "isActive";

	/**
	 * Synced columns, paired per roadieID with a synced value and the same activity keys as
	 * ActivityLog.
	 */
	public static final String SYNCED_TABLE = "Synced";
	public static final String SYNCED_ACTIVITY_LOG_SOURCE_ID = "sourceID";
	public static final String SYNCED_ROADIE_ID = "roadieID";
	public static final String SYNCED_SYNCED = "synced";
	public static final String SYNCED_ACTIVITY_DATE = "activityDate";
	public static final String SYNCED_ACTIVITY_LOG_USER_ID = "userID";
	public static final String SYNCED_ACTIVITY_LOG_TASK_ID = "taskID";


	/**
	 * Five conversion tables follow: instrument, string, tuning, instrument type and family. Each
	 * has the same shape, a roadieID, an app-side ID column and a flash ID column. The
	 * get*ConversionFlashID and get*Conversion*ID methods below turn a String ID into an int flash
	 * ID or the reverse.
	 */
	public static final String INSTRUMENT_ID_CONVERSION_TABLE = "InstrumentIDConversion";
	public static final String INSTRUMENT_ID_CONVERSION_ROADIE_ID = "roadieID";
	public static final String INSTRUMENT_ID_CONVERSION_MOBILE_INSTRUMENT = "instrumentID";
	public static final String INSTRUMENT_ID_CONVERSION_FLASH_ID = "flashInstrumentID";

	public static final String STRING_ID_CONVERSION_TABLE = "StringIDConversion";
	public static final String STRING_ID_CONVERSION_ROADIE_ID = "roadieID";
	public static final String STRING_ID_CONVERSION_MOBILE_STRING = "stringID";
	public static final String STRING_ID_CONVERSION_FLASH_ID = "flashStringID";

	public static final String TUNING_ID_CONVERSION_TABLE = "TuningIDConversion";
	public static final String TUNING_ID_CONVERSION_ROADIE_ID = "roadieID";
	public static final String TUNING_ID_CONVERSION_MOBILE_TUNING = "tuningID";
	public static final String TUNING_ID_CONVERSION_FLASH_ID = "flashTuningID";

	public static final String INSTRUMENT_TYPE_ID_CONVERSION_TABLE = "InstrumentTypeIDConversion";
	public static final String INSTRUMENT_TYPE_ID_CONVERSION_ROADIE_ID = "roadieID";
	public static final String INSTRUMENT_TYPE_ID_CONVERSION_MOBILE_TYPE = "instrumentTypeID";
	public static final String INSTRUMENT_TYPE_ID_CONVERSION_FLASH_ID = "flashTypeID";

	public static final String INSTRUMENT_TYPE_FAMILY_ID_CONVERSION_TABLE = "InstrumentTypeFamilyIDConversion";
	public static final String INSTRUMENT_TYPE_FAMILY_ID_CONVERSION_ROADIE_ID = "roadieID";
	public static final String INSTRUMENT_TYPE_FAMILY_ID_CONVERSION_MOBILE_FAMILY = "instrumentTypeFamilyID";
	public static final String INSTRUMENT_TYPE_FAMILY_ID_CONVERSION_FLASH_ID = "flashFamilyID";

	/**
	 * Four Roadie log tables follow: tuning, startup, calibration and anomaly. Each has a roadieID
	 * column and a "date" column. They are written by the createRoadie*Log methods and read back
	 * per roadieID by the getRoadie*Logs methods.
	 */
	public static final String ROADIE_TUNING_LOG_TABLE = "RoadieTuningLog";
	public static final String ROADIE_TUNING_LOG_ROADIE_ID = "roadieID";
	public static final String ROADIE_TUNING_LOG_INSTRUMENT_ID = "instrumentID";
	public static final String ROADIE_TUNING_LOG_STRING_NUMBER = "stringNumber";
	public static final String ROADIE_TUNING_LOG_TUNING_TIME = "tuningTime";
	public static final String ROADIE_TUNING_LOG_PLUCK_COUNT = "pluckCount";
	public static final String ROADIE_TUNING_LOG_TUNING_MU = "tuningMu";
	public static final String ROADIE_TUNING_LOG_MAX_CURRENT = "maxCurrent";
	public static final String ROADIE_TUNING_LOG_DATE = "date";

	public static final String ROADIE_STARTUP_LOG_TABLE = "RoadieStartupLog";
	public static final String ROADIE_STARTUP_LOG_ROADIE_ID = "roadieID";
	public static final String ROADIE_STARTUP_LOG_MEMORY = "memory";
	public static final String ROADIE_STARTUP_LOG_VOLTAGE = "voltage";
	public static final String ROADIE_STARTUP_LOG_DATE = "date";

	public static final String ROADIE_CALIBRATION_LOG_TABLE = "RoadieCalibrationLog";
	public static final String ROADIE_CALIBRATION_LOG_ROADIE_ID = "roadieID";
	public static final String ROADIE_CALIBRATION_LOG_STRING_NUMBER = "stringNumber";
	public static final String ROADIE_CALIBRATION_LOG_MU = "calibrationMU";
	public static final String ROADIE_CALIBRATION_LOG_INSTRUMENT_ID = "instrumentID";
	public static final String ROADIE_CALIBRATION_LOG_DATE = "date";

	public static final String ROADIE_ANOMALY_LOG_TABLE = "RoadieAnomalyLog";
	public static final String ROADIE_ANOMALY_LOG_ROADIE_ID = "roadieID";
	public static final String ROADIE_ANOMALY_LOG_STRING_NUMBER = "stringNumber";
	public static final String ROADIE_ANOMALY_LOG_DATE = "date";
	public static final String ROADIE_ANOMALY_LOG_TYPE = "anomalyType";
	public static final String ROADIE_ANOMALY_LOG_INSTRUMENT_ID = "instrumentID";

	/**
	 * Logs columns for createLog, getLogs, getLogsCount and cleanLogs.
	 */
	public static final String LOGS_TABLE = "Logs";
	public static final String LOGS_TAG = "tag";
	public static final String LOGS_MESSAGE = "message";
	public static final String LOGS_CREATED_DATE = "createdDate";

	/**
	 * An unlocked product row can carry three separate order ID columns beside its productID and
	 * userID.
	 */
	public static final String UNLOCKED_PRODUCT_TABLE = "unlockedProduct";
	public static final String UNLOCKED_PRODUCT_PRODUCT_ID = "productID";
	public static final String UNLOCKED_PRODUCT_USER_ID = "userID";
	public static final String UNLOCKED_PRODUCT_BI_ORDER_ID = "biOrderID";
	public static final String UNLOCKED_PRODUCT_GOOGLE_ORDER_ID = "googleOrderID";
	public static final String UNLOCKED_PRODUCT_APPLE_ORDER_ID = "appleOrderID";


	public static final String REFERRAL_INFO_TABLE = "ReferralInfo";
	public static final String REFERRAL_INFO_CREDIT_VALUE = "referralCreditValue";
	public static final String REFERRAL_INFO_CURRENT_COUNT = "currentReferralCount";
	public static final String REFERRAL_INFO_DISCOUNT_VALUE = "discountValue";
	public static final String REFERRAL_INFO_MAXIMUM_ALLOWED_REFERRALS = "maximumAllowedReferrals";
	public static final String REFERRAL_INFO_USER_CREDIT = "userCredit";
	public static final String REFERRAL_INFO_URL = "url";

	/**
	 * Shop product list columns. The three store SKU columns sit beside a separate biProductID.
	 */
	public static final String SHOP_PRODUCT_LIST_TABLE = "shopProductList";
	public static final String SHOP_PRODUCT_LIST_ORDER = "orderVal";
	public static final String SHOP_PRODUCT_LIST_PRODUCT_ID = "productID";
	public static final String SHOP_PRODUCT_LIST_TITLE = "title";
	public static final String SHOP_PRODUCT_LIST_SHORT_DESCRIPTION = "shortDescription";
	public static final String SHOP_PRODUCT_LIST_DETAILED_DESCRIPTION = "detailedDescription";
	public static final String SHOP_PRODUCT_LIST_IMAGE = "imageURL";
	public static final String SHOP_PRODUCT_LIST_CTA_LABEL = "CTAlabel";
	public static final String SHOP_PRODUCT_LIST_GOOGLE_SKU = "googleSKU";
	public static final String SHOP_PRODUCT_LIST_APPLE_SKU = "appleSKU";
	public static final String SHOP_PRODUCT_LIST_BI_SKU = "biSKU";
	public static final String SHOP_PRODUCT_LIST_BI_ID = "biProductID";

	public static final String SHOP_PRICING_TABLE = "shopPricing";
	public static final String SHOP_PRICING_ORIGINAL_PRICE = "originalPrice";
	public static final String SHOP_PRICING_DISCOUNTED_PRICE = "discountedPrice";
	public static final String SHOP_PRICING_CURRENCY = "currency";
	public static final String SHOP_PRICING_PRODUCT_ID = "productID";

	/**
	 * These three strings carry no table prefix and are not listed under a table constant.
	 */
	public static final String SHOP_PARAMETER_PURCHASE_TYPE = "purchaseType";
	public static final String SHOP_PARAMETER_DISPLAY_LOCATION = "displayLocation";
	public static final String SHOP_PARAMETER_SHOP_URL = "shopUrl";


	/**
	 * Parameters are stored as key and value columns per productID, the same shape as the
	 * HashMap<String, String> that getShopProductParameters returns.
	 */
	public static final String SHOP_PRODUCT_PARAMETERS_TABLE = "shopProductParameters";
	public static final String SHOP_PRODUCT_PARAMETERS_PARAM_KEY = "paramKey";
	public static final String SHOP_PRODUCT_PARAMETERS_PARAM_VALUE = "paramValue";
	public static final String SHOP_PRODUCT_PARAMETERS_PRODUCT_ID = "productID";


	public static final String USER_CUSTOM_TUNING_TABLE = "UserCustomTuning";
	public static final String USER_CUSTOM_TUNING_TUNING_ID = "tuningID";
	public static final String USER_CUSTOM_TUNING_USER_ID = "userID";
	public static final String USER_CUSTOM_TUNING_ID = "suggestedCustomTuningID";

	public static final String PURCHASE_ORDER_PRODUCT_ID = "productID";
	public static final String PURCHASE_ORDER_TOKEN = "purchaseToken";

	/**
	 * Its order column has the same "orderVal" text as the other ordered tables.
	 * createTaskProcessingOrder takes a task ID and an order int.
	 */
	public static final String TASK_PROCESSING_ORDER_TABLE = "taskProcessingOrder";
	public static final String TASK_PROCESSING_ORDER_TABLE_ORDER = "orderVal";

	/**
	 * Static initializer: loading DatabaseHelper calls DatabaseRepository.getInstance() once and
	 * copies the field's current String reference. A later reassignment of the repository's field
	 * is not seen here, and this field is not final.
	 */
	public static String factorResetCommand = DatabaseRepository.getInstance().factorResetCommand;
	/**
	 * 0b01 is the int 1. The Roadie source ID is a fixed int, while the mobile source ID below is
	 * a String.
	 */
	public static final int ROADIE_SOURCE_ID = 0b01;
	/**
	 * Holds whatever App.uuid referred to when this class was initialized. If App.uuid is assigned
	 * later, this field keeps the earlier value unless code writes it directly, which it can
	 * because it is not final.
	 */
	public static String MOBILE_SOURCE_ID = App.uuid;

	/**
	 * Task IDs run from 0x1 to 0x15 with no gap and no repeat. 0x13 and 0x14 are declared out of
	 * order, so a new task ID would take 0x16.
	 */
	public static final int CREATE_NEW_INSTRUMENT_TASK_ID = 0x1;
	public static final int CREATE_NEW_TUNING_WITH_NOTES_TASK_ID = 0x2;
	public static final int EDIT_INSTRUMENT_TASK_ID = 0x3;
	public static final int EDIT_TUNING_TASK_ID = 0x4;
	public static final int DELETE_INSTRUMENT_TASK_ID = 0x5;
	public static final int DELETE_TUNING_TASK_ID = 0x6;
	public static final int REORDER_INSTRUMENT_TASK_ID = 0x7;
	public static final int REORDER_TUNING_TASK_ID = 0x8;
	public static final int CHANGE_INSTRUMENT_TUNING_TASK_ID = 0x9;
	public static final int SYNC_OCCURRED_TASK_ID = 0xA;
	public static final int CHANGE_CAPO_TASK_ID = 0xB;
	public static final int CHANGE_A4_TASK_ID = 0xC;
	public static final int CHANGE_PARAMETER_TASK_ID = 0xD;
	public static final int CREATE_CUSTOM_INSTRUMENT_TASK_ID = 0xE;
	public static final int ROADIE_SWITCHED_ON_TASK_ID = 0xF;
	public static final int CLEAN_UP_OCCURRED_TASK_ID = 0x10;
	public static final int CREATE_INSTRUMENT_TYPE_TASK_ID = 0x11;
	public static final int CREATE_INSTRUMENT_TYPE_FAMILY_TASK_ID = 0x12;
	public static final int CREATE_FAMILY_STRINGS_COUNT_TASK_ID = 0x14;
	public static final int CREATE_TUNING_TASK_ID = 0x13;
	public static final int Edit_TUNING_NOTES_TASK_ID = 0x15;

	/**
	 * remoteAdd and the instrument go to the repository unchanged. The returned Instrument is
	 * whatever the repository returns, and no check or copy happens here.
	 */
	@Override
	public Instrument createInstrument(Instrument instrument, boolean remoteAdd) {
		return DatabaseRepository.getInstance().createInstrument(instrument, remoteAdd);
	}

	@Override
	public String createString(Strings string) {
		return DatabaseRepository.getInstance().createString(string);
	}

	@Override
	public String createMedia(Media media) {
		return DatabaseRepository.getInstance().createMedia(media);
	}

	@Override
	public void createActivityLog(ActivityLog log) {
		DatabaseRepository.getInstance().createActivityLog(log);
	}

	@Override
	public void createShopProduct(ShopProduct product) {
		DatabaseRepository.getInstance().createShopProduct(product);
	}

	@Override
	public void createShopPricing(ShopPricing pricing) {
		DatabaseRepository.getInstance().createShopPricing(pricing);
	}

	@Override
	public void createShopProductParameter(ShopProductParameter parameter) {
		DatabaseRepository.getInstance().createShopProductParameter(parameter);
	}

	@Override
	public void createOrUpdateUser(User user) {
		DatabaseRepository.getInstance().createOrUpdateUser(user);
	}

	@Override
	public boolean createFacebookUser(User user) {
		return DatabaseRepository.getInstance().createFacebookUser(user);
	}

	@Override
	public InstrumentTypeFamily createInstrumentTypeFamily(
			InstrumentTypeFamily family) {
		return DatabaseRepository.getInstance().createInstrumentTypeFamily(family);
	}

	@Override
	public InstrumentType createInstrumentType(InstrumentType type) {
		return DatabaseRepository.getInstance().createInstrumentType(type);
	}

	@Override
	public void createFamilyStringCount(FamilyStringCount familyStringCount) {
		DatabaseRepository.getInstance().createFamilyStringCount(familyStringCount);
	}

	/**
	 * This overload stores a tuning together with its note list. The one below takes no notes, so
	 * notes can be added afterwards with createNote.
	 */
	@Override
	public Tuning createTuning(Tuning tuning, ArrayList<Note> notes) {
		return DatabaseRepository.getInstance().createTuning(tuning,notes);
	}
	
	@Override
	public Tuning createTuning(Tuning tuning) {
		return DatabaseRepository.getInstance().createTuning(tuning);
	}

	@Override
	public void createNote(Note note) {
		DatabaseRepository.getInstance().createNote(note);
	}

	@Override
	public Brand createBrand(Brand brand) {
		return DatabaseRepository.getInstance().createBrand(brand);
	}

	@Override
	public Model createModel(Model model) {
		return DatabaseRepository.getInstance().createModel(model);
	}

	@Override
	public void createInstrumentIDConversion(InstrumentIDConversion instrumentIDConversion) {
		DatabaseRepository.getInstance().createInstrumentIDConversion(instrumentIDConversion);
	}

	@Override
	public void createStringIDConversion(StringIDConversion stringIDConversion) {
		DatabaseRepository.getInstance().createStringIDConversion(stringIDConversion);
	}

	@Override
	public void createTuningIDConversion(TuningIDConversion tuningIDConversion) {
		DatabaseRepository.getInstance().createTuningIDConversion(tuningIDConversion);
	}

	@Override
	public void createInstrumentTypeIDConversion(InstrumentTypeIDConversion instrumentTypeIDConversion) {
		DatabaseRepository.getInstance().createInstrumentTypeIDConversion(instrumentTypeIDConversion);
	}

	@Override
	public void createInstrumentTypeFamilyIDConversion(InstrumentTypeFamilyIDConversion instrumentTypeFamilyIDConversion) {
		DatabaseRepository.getInstance().createInstrumentTypeFamilyIDConversion(instrumentTypeFamilyIDConversion);
	}

	@Override
	public void updateUserIsLogged(User user, boolean value) {
		DatabaseRepository.getInstance().updateUserIsLogged(user, value);
	}

	@Override
	public void updateFacebookUserIsLogged(User user, boolean value) {
		DatabaseRepository.getInstance().updateFacebookUserIsLogged(user, value);
	}

	@Override
	public void updateInstrumentName(String instrumentID, String instrumentName) {
		DatabaseRepository.getInstance().updateInstrumentName(instrumentID,instrumentName);
	}

	@Override
	public void updateInstrumentTypeName(String instrumentTypeId,
			String instrumentTypeName) {
		DatabaseRepository.getInstance().updateInstrumentTypeName(instrumentTypeId, instrumentTypeName);
	}

	@Override
	public void updateInstrumentTypeId(Instrument instrument,
			String instrumentTypeId) {
		DatabaseRepository.getInstance().updateInstrumentTypeId(instrument,instrumentTypeId);
	}

	@Override
	public void updateInstrumentTypeFamilyName(String familyID,
			String name) {
		DatabaseRepository.getInstance().updateInstrumentTypeFamilyName(familyID,name);
	}

	/**
	 * isSkipLog is passed on untouched. The capo, A4 and isActive updates all accept it, and the
	 * helper never sets it itself.
	 */
	@Override
	public void updateInstrumentCapo(String instrumentId, int capo,
			boolean isSkipLog) {
		DatabaseRepository.getInstance().updateInstrumentCapo(instrumentId, capo, isSkipLog);
	}

	@Override
	public void updateInstrumentA4(String instrumentId, double A4, boolean isSkipLog) {
		DatabaseRepository.getInstance().updateInstrumentA4(instrumentId,A4, isSkipLog);
	}

	@Override
	public Instrument updateInstrumentPicture(Instrument instrument,
			byte[]photo) {
		return DatabaseRepository.getInstance().updateInstrumentPicture(instrument,photo);
	}

	@Override
	public void updateInstrumentTuningID(Instrument instrument, String tuningId) {
		DatabaseRepository.getInstance().updateInstrumentTuningID(instrument, tuningId);
	}

	@Override
	public void updateRoadieParameters(int paramID, String value, String roadieID, String sourceID) {
		DatabaseRepository.getInstance().updateRoadieParameters(paramID, value, roadieID, sourceID);
	}

	@Override
	public void updateRoadieName(String name, String roadieID) {
		DatabaseRepository.getInstance().updateRoadieName(name, roadieID);
	}

	@Override
	public void updateTuningName(String tuningID, String tuningName) {
		DatabaseRepository.getInstance().updateTuningName(tuningID, tuningName);
	}

	/**
	 * Builds the condition with the ID in double quotes. For tuningID abc the text is tuningID =
	 * "abc" , written as an int into extendedData of Tunings.
	 */
	@Override
	public void updateTuningExtendedData(String tuningID, int extendedData) {
		DatabaseRepository.getInstance().updateIntValue(TUNINGS_TABLE, EXTENDED_DATA, extendedData, TUNINGS_ID + " = \"" + tuningID + "\" ");
	}

	/**
	 * Same pattern as the tuning version, keyed on the family's "familyID" column in
	 * InstrTypeFamily.
	 */
	@Override
	public void updateInstrumentTypeFamilyExtendedData(String instrumentTypeFamilyID, int extendedData) {
		DatabaseRepository.getInstance().updateIntValue(INSTRUMENT_TYPE_FAMILY_TABLE, EXTENDED_DATA, extendedData, INSTRUMENT_TYPE_FAMILY_ID + " = \"" + instrumentTypeFamilyID + "\" ");
	}

	@Override
	public void updateFamilyStringCountExtendedData(FamilyStringCount familyStringCount, int extendedData) {
		// Needs a FamilyStringCount whose InstrumentTypeFamily is set, because getFamilyID is
		// called on it. For family f1 with 6 strings the condition is familyID = "f1" AND
		// stringCount = "6", with the count quoted like the ID.
		DatabaseRepository.getInstance().updateIntValue(FAMILY_STRING_COUNT_TABLE, EXTENDED_DATA, extendedData, FAMILY_STRING_COUNT_FAMILY_ID + " = \"" + familyStringCount.getInstrumentTypeFamily().getFamilyID() + "\" AND " +
				FAMILY_STRING_COUNT_COUNT + " = \"" + familyStringCount.getStringCount() + "\"");
	}

	/**
	 * Same pattern again, keyed on "typeID" in the InstrumentType table.
	 */
	@Override
	public void updateInstrumentTypeExtendedData(String instrumentTypeID, int extendedData) {
		DatabaseRepository.getInstance().updateIntValue(INSTRUMENT_TYPE_TABLE, EXTENDED_DATA, extendedData, INSTRUMENT_TYPE_ID + " = \"" + instrumentTypeID + "\" ");
	}

	@Override
	public void updateTuningUserID(String tuningID, String userID) {
		DatabaseRepository.getInstance().updateTuningUserID(tuningID, userID);
	}

	@Override
	public void updateTuningNote(Note note) {
		DatabaseRepository.getInstance().updateTuningNote(note);
	}

	@Override
	public void updateRoadieFirmware(String firmware) {
		DatabaseRepository.getInstance().updateRoadieFirmware(firmware);
	}

	/**
	 * Returns the repository's int unchanged. Only deleteBrand in this class turns such an int
	 * into a boolean.
	 */
	@Override
	public int updateInstrumentIsActive(int isActive, String instrumentID, boolean isSkipLog) {
		return DatabaseRepository.getInstance().updateInstrumentIsActive(isActive, instrumentID, isSkipLog);
	}

	/**
	 * expression is raw SQL condition text and table is a table name. Callers compose it
	 * themselves, as deleteBrand does with BRANDS_ID.
	 */
	@Override
	public int updateIsActive(int isActive, String table, String expression) {
		return DatabaseRepository.getInstance().updateIsActive(isActive, table, expression);
	}

	@Override
	public void updateUser(User user) {
		DatabaseRepository.getInstance().updateUser(user);
	}

	@Override
	public int updateRoadieConnectionFlag(boolean isConnected, String roadieID) {
		return DatabaseRepository.getInstance().updateRoadieConnectionFlag(isConnected, roadieID);
	}

	@Override
	public void logoutForAllUsers() {
		DatabaseRepository.getInstance().logoutForAllUsers();
	}

	/**
	 * The query text reaches the repository exactly as given, with nothing added or checked here.
	 */
	@Override
	public void executeQuery(final String query) {
		DatabaseRepository.getInstance().executeQuery(query);
	}

	@Override
	public void updateInstrumentOrder(String instrumentId, int order) {
		DatabaseRepository.getInstance().updateInstrumentOrder(instrumentId, order);
	}

	@Override
	public void updateInstrumentsTuningToStandard(String tuningID) {
		DatabaseRepository.getInstance().updateInstrumentsTuningToStandard(tuningID);
	}

	@Override
	public int updateTuningIsActive(int isActive, String tuningID) {
		return DatabaseRepository.getInstance().updateTuningIsActive(isActive, tuningID);
	}

	@Override
	public void refundProduct(String productID) {
		DatabaseRepository.getInstance().refundProduct(productID);
	}

	@Override
	public void insertOrUpdateUnlockedProduct(UnlockedProduct product) {
		DatabaseRepository.getInstance().insertOrUpdateUnlockedProduct(product);
	}

	@Override
	public void updateUnlockedProductUserId(String userId) {
		DatabaseRepository.getInstance().updateUnlockedProductUserId(userId);
	}

	@Override
	public User getLoggedUser() {
		return DatabaseRepository.getInstance().getLoggedUser();
	}

	@Override
	public ArrayList<Instrument> getMyInstruments(String userID) {
		return DatabaseRepository.getInstance().getMyInstruments(userID);
	}

	@Override
	public ArrayList<Instrument> getAllInstruments() {
		return DatabaseRepository.getInstance().getAllInstruments();
	}

	/**
	 * Lists every tuning whose builtin column matches the flag. Each Tuning is rebuilt from its
	 * row, and its family and user are looked up per row.
	 */
	public ArrayList<Tuning> getAllTunings(boolean builtin) {
		ArrayList<Tuning> tunings = new ArrayList<>();
		// The filter starts with " AND ", so it is written to follow an existing condition, not to
		// stand alone. For builtin true the fragment is " AND builtin  = '1'", and for false the
		// quoted value is '0'.
		Cursor cursor = DatabaseRepository.getInstance().selectAll(TUNINGS_TABLE, String.format(" AND " + BUILTIN + "  = '%s'", (builtin ? 1:0)));
		// The try/finally closes the cursor even when a row's mapping or one of the nested lookups
		// throws.
		try {
		// moveToFirst returns false on an empty result, so an empty list comes back. Otherwise the
		// do-while maps one Tuning per row until moveToNext runs out.
		if (cursor.moveToFirst()) {
			do {
				Tuning tuning = new Tuning();
				tuning.setTuningID(cursor.getString(cursor.getColumnIndex(TUNINGS_ID)));
				tuning.setName(cursor.getString(cursor.getColumnIndex(TUNINGS_NAME)));
				tuning.setNotesCount(cursor.getInt(cursor.getColumnIndex(TUNINGS_NOTES_COUNT)));
				tuning.setOrder(cursor.getInt(cursor.getColumnIndex(TUNINGS_ORDER)));
				// Any positive stored value counts as built-in; 0 or a negative value gives false.
				tuning.setBuiltIn(cursor.getInt(cursor.getColumnIndex(BUILTIN)) > 0);
				// Each row costs one getInstrumentTypeFamily lookup by its familyID. The family
				// object comes from the repository, not from this cursor.
				tuning.setFamily(getInstrumentTypeFamily(cursor.getString(cursor.getColumnIndex(TUNINGS_FAMILY_ID))));
				tuning.setExtendedData(cursor.getInt(cursor.getColumnIndex(EXTENDED_DATA)));
				// Rows owned by the default user reuse the DataInitializeManager.defaultUser
				// object, so no getUser lookup is made for them. equals is called on the default
				// user's ID, so a row with a null userID goes to the getUser branch. defaultUser
				// must also be set before this runs.
				if (DataInitializeManager.defaultUser.getUserID().equals(cursor.getString(cursor.getColumnIndex(TUNINGS_USER_ID)))) {
					tuning.setUser(DataInitializeManager.defaultUser);
				}
				else{
					// getUser expects a whole condition that includes WHERE, unlike selectAll's
					// AND fragment. For userID abc the text is  WHERE userID = "abc" .
					tuning.setUser(getUser(" WHERE userID = \"" + cursor.getString(cursor.getColumnIndex(TUNINGS_USER_ID)) + "\" "));
				}
				tunings.add(tuning);
			} while (cursor.moveToNext());
		}
		} finally {
			cursor.close();
		}

		return tunings;
	}
	
	public ArrayList<InstrumentType> getAllInstrumentTypes(Boolean builtin) {
		// builtin is a boxed Boolean and is unboxed here, so passing null throws
		// NullPointerException before any query runs.
		int b = builtin ? 1 : 0;
		ArrayList<InstrumentType> types = new ArrayList<>();
		Cursor cursor = DatabaseRepository.getInstance().selectAll(INSTRUMENT_TYPE_TABLE, String.format(" AND " + BUILTIN + "  = '%s'",b));
		// An empty result skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				InstrumentType type = new InstrumentType();
				type.setTypeID(cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_ID)));
				type.setName(cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_NAME)));
				type.setExtendedData(cursor.getInt(cursor.getColumnIndex(EXTENDED_DATA)));
				// The family link is read from the type row with INSTRUMENT_TYPE_FAMILY_ID, and
				// each type row triggers one family lookup.
				type.setInstrumentTypeFamily(getInstrumentTypeFamily(cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_FAMILY_ID))));
				type.setBuiltIn(cursor.getInt(cursor.getColumnIndex(BUILTIN)) > 0);
				types.add(type);
			} while (cursor.moveToNext());
		}
		// The list holds only copied strings, ints and looked-up objects, so nothing returned
		// depends on the cursor after it is closed here.
		cursor.close();

		return types;
	}
	
	@Override
	public ArrayList<InstrumentTypeFamily> getAllInstrumentTypeFamily(Boolean builtin) {
		// Same unboxing rule as getAllInstrumentTypes: a null builtin throws before the select.
		int b = builtin ? 1 : 0;
		ArrayList<InstrumentTypeFamily> families = new ArrayList<>();
		Cursor cursor = DatabaseRepository.getInstance().selectAll(INSTRUMENT_TYPE_FAMILY_TABLE, String.format(" AND " + BUILTIN + "  = '%s'",b));
		if (cursor.moveToFirst()) {
			do {
				InstrumentTypeFamily family = new InstrumentTypeFamily();
				family.setFamilyID(cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_FAMILY_ID)));
				family.setName(cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_FAMILY_NAME)));
				family.setExtendedData(cursor.getInt(cursor.getColumnIndex(EXTENDED_DATA)));
				// There is no default-user shortcut here, unlike getAllTunings. Every family row,
				// the default user's included, triggers its own getUser query.
				family.setUser(getUser(" WHERE userID = \"" + cursor.getString(cursor.getColumnIndex(INSTRUMENT_TYPE_FAMILY_USER_ID)) + "\" "));
				families.add(family);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return families;
	}
	
	@Override
	public ArrayList<FamilyStringCount> getNotBuiltInFamilyStringCounts(){
		ArrayList<FamilyStringCount> familyStringCounts = new ArrayList<>();
		// Despite the method's name, the filter keeps rows whose userID equals
		// DataInitializeManager.defaultUser's ID, so defaultUser must be set first. For a default
		// user ID of abc the fragment is " AND userID  = 'abc'".
		Cursor c = DatabaseRepository.getInstance().selectAll(FAMILY_STRING_COUNT_TABLE, String.format(" AND " + FAMILY_STRING_COUNT_FAMILY_USER_ID
						+ "  = '%s'", DataInitializeManager.defaultUser.getUserID()));
		if (c.moveToFirst()) {
			do {
				// Only the string count and the family lookup are filled from each row. User and
				// extended data are not copied into the object.
				FamilyStringCount familyStringCount = new FamilyStringCount();
				familyStringCount.setStringCount(c.getInt(c
						.getColumnIndex(FAMILY_STRING_COUNT_COUNT)));
				familyStringCount.setInstrumentTypeFamily(getInstrumentTypeFamily(c
						.getString(c.getColumnIndex(FAMILY_STRING_COUNT_FAMILY_ID))));
				familyStringCounts.add(familyStringCount);
			} while (c.moveToNext());
		}
		c.close();
		return familyStringCounts;
	}

	@Override
	public Media getMedia(final String mediaID) {
		return DatabaseRepository.getInstance().getMedia(mediaID);
	}
	
	@Override
	public Model getModel(final String modelID) {
		return DatabaseRepository.getInstance().getModel(modelID);
	}

	@Override
	public Brand getBrand(final String brandID) {
		return DatabaseRepository.getInstance().getBrand(brandID);
	}

	@Override
	public Brand getFirstBrand() {
		return DatabaseRepository.getInstance().getFirstBrand();
	}
	
	@Override
	public InstrumentType getInstrumentType(final String typeID) {
		return DatabaseRepository.getInstance().getInstrumentType(typeID);
	}

	@Override
	public InstrumentTypeFamily getInstrumentTypeFamily(final String familyID) {
		return DatabaseRepository.getInstance().getInstrumentTypeFamily(familyID);
	}

	@Override
	public User getUser(String condition) {
		return DatabaseRepository.getInstance().getUser(condition);
	}

	@Override
	public Tuning getTuning(final String tuningID) {
		return DatabaseRepository.getInstance().getTuning(tuningID);
	}

	@Override
	public Tuning getActiveTuning(final String tuningID) {
		return DatabaseRepository.getInstance().getActiveTuning(tuningID);
	}
	
	@Override
	public JSONArray getTableData(String tableName){
		return DatabaseRepository.getInstance().getTableData(tableName);
	}

	@Override
	public ArrayList<InstrumentTypeFamily> getBuiltInInstrumentFamily() {
		return DatabaseRepository.getInstance().getBuiltInInstrumentFamily();
	}

	@Override
	public ArrayList<FamilyStringCount> getBuiltInFamilyStringCounts(String familyID) {
		return DatabaseRepository.getInstance().getBuiltInFamilyStringCounts(familyID);
	}

	@Override
	public ReferralInfo getReferralInfo() {
		return DatabaseRepository.getInstance().getReferralInfo();
	}

	@Override
	public ShopProduct getShopProduct(String productId) {
		return DatabaseRepository.getInstance().getShopProduct(productId);
	}

	@Override
	public ArrayList<UserAccomplishement> getUserAccomplishements() {
		return DatabaseRepository.getInstance().getUserAccomplishements();
	}

	@Override
	public int getMaxBadgeId() {
		return DatabaseRepository.getInstance().getMaxBadgeId();
	}

	@Override
	public Badge getBadge(int badgeID) {
		return DatabaseRepository.getInstance().getBadge(badgeID);
	}

	@Override
	public ArrayList<Badge> getBadges() {
		return DatabaseRepository.getInstance().getBadges();
	}

	@Override
	public ArrayList<Brand> getInstrumentBrands(String userId) {
		return DatabaseRepository.getInstance().getInstrumentBrands(userId);
	}

	@Override
	public ArrayList<InstrumentType> getInstrumentTypes(String userID, boolean filterExtended) {
		return DatabaseRepository.getInstance().getInstrumentTypes(userID, filterExtended);
	}

	@Override
	public ArrayList<FamilyStringCount> getFamilyStringCounts(String familyID, boolean filterExtended){
		return DatabaseRepository.getInstance().getFamilyStringCounts(familyID, filterExtended);
	}

	@Override
	public boolean checkCustomInstrumentBrand(String brandName) {
		return DatabaseRepository.getInstance().checkCustomInstrumentBrand(brandName);
	}

	@Override
	public Tuning getStandardTuning(String familyID, int stringCount) {
		return DatabaseRepository.getInstance().getStandardTuning(familyID,stringCount);
	}

	@Override
	public boolean checkCustomInstrumentType(String typeName) {
		return DatabaseRepository.getInstance().checkCustomInstrumentType(typeName);
	}

	@Override
	public void updateManualTunerUserId(String userID) {
		DatabaseRepository.getInstance().updateManualTunerUserId(userID);
	}

	@Override
	public ArrayList<Card> getCards(int displayCategory) {
		return DatabaseRepository.getInstance().getCards(displayCategory);
	}

	@Override
	public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID) {
		return DatabaseRepository.getInstance().getTunings(familyID, stringCount, userID);
	}

	@Override
	public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID, boolean includeExtendedData) {
		return DatabaseRepository.getInstance().getTunings(familyID, stringCount,userID, includeExtendedData);
	}

	@Override
	public ArrayList<Note> getNotes(String tuningId) {
		return DatabaseRepository.getInstance().getNotes(tuningId);
	}

	@Override
	public int getInstrumentStringsCount(String instrumentId) {
		return DatabaseRepository.getInstance().getInstrumentStringsCount(instrumentId);
	}

	@Override
	public Instrument getInstrument(String instrumentId) {
		// The one-argument overload always asks the repository for isActive 1. Use the
		// two-argument form to read an instrument with another flag value.
		return DatabaseRepository.getInstance().getInstrument(instrumentId, 1);
	}

    @Override
    public Instrument getInstrument(String instrumentID, int isActive) {
        return DatabaseRepository.getInstance().getInstrument(instrumentID, isActive);
    }

    /**
     * This getTunings overload is chosen by its String, String, boolean parameters. It returns a
     * list of Integers, not Tuning objects like the other two overloads.
     */
    @Override
	public ArrayList<Integer> getTunings(String instrumentId, String userId, boolean builtIn) {
		return DatabaseRepository.getInstance().getTunings(instrumentId, userId, builtIn);
	}

    @Override
    public ArrayList<InstrumentTypeFamily> getInstrumentFamily(String userID, boolean tabSupported, boolean isExtendedData) {
        return DatabaseRepository.getInstance().getInstrumentFamily(userID, tabSupported, isExtendedData);
    }
    
    @Override
	public ArrayList<Integer> getRoadieParameters(int paramID, String roadieID) {
		return DatabaseRepository.getInstance().getRoadieParameters(paramID, roadieID);
	}

	@Override
	public String getHardwareVersion(String roadieID) {
		return DatabaseRepository.getInstance().getHardwareVersion(roadieID);
	}

	@Override
	public Roadie getRoadie(String roadieID) {
		return DatabaseRepository.getInstance().getRoadie(roadieID);
	}

    /**
     * where is passed as raw condition text together with the table name. The int result comes
     * from the repository.
     */
    @Override
    public int getLastOrder(String tableName, String where) {
        return DatabaseRepository.getInstance().getLastOrder(tableName, where);
    }

    @Override
	public Model getFirstModel(String brandID) {
		return DatabaseRepository.getInstance().getFirstModel(brandID);
	}

	@Override
	public ArrayList<Roadie> getRoadiesAndRoadieBassForUser(String userId) {
		return DatabaseRepository.getInstance().getRoadiesAndRoadieBassForUser(userId);
	}

	@Override
	public ArrayList<Roadie> getRoadie3ForUser(String userId) {
		return DatabaseRepository.getInstance().getRoadie3ForUser(userId);
	}

	@Override
	public boolean isRoadieOwner() {
		return DatabaseRepository.getInstance().isRoadieOwner();
	}

	@Override
	public boolean isRoadie3Owner() {
		return DatabaseRepository.getInstance().isRoadie3Owner();
	}

	@Override
	public boolean isAllTuningsOwner() {
		return DatabaseRepository.getInstance().isAllTuningsOwner();
	}

	@Override
	public boolean isCustomTuningOwner(String tuningID) {
		return DatabaseRepository.getInstance().isCustomTuningOwner(tuningID);
	}

	@Override
	public ArrayList<String> getRoadieIdFromRoadieUser(String userID) {
		return DatabaseRepository.getInstance().getRoadieIdFromRoadieUser(userID);
	}

	@Override
	public String getRoadieModel(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieModel(roadieID);
	}

	@Override
	public User getFacebookUser(String facebookID) {
		return DatabaseRepository.getInstance().getFacebookUser(facebookID);
	}

	@Override
	public void reOrderTunings(ArrayList<Tuning> tunings) {
		DatabaseRepository.getInstance().reOrderTunings(tunings);
	}

	@Override
	public void reOrderInstruments(ArrayList<Instrument> instruments) {
		DatabaseRepository.getInstance().reOrderInstruments(instruments);
	}

	@Override
	public String getRoadieName(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieName(roadieID);
	}

	@Override
	public String getRoadieFirmware(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieFirmware(roadieID);
	}

	/**
	 * This overload narrows the lookup to one roadieID. The overload that takes only flashTuningID
	 * passes no Roadie at all.
	 */
	@Override
	public String getTuningIDConversionTuningID(int flashTuningID, String roadieID) {
		return DatabaseRepository.getInstance().getTuningIDConversionTuningID(flashTuningID, roadieID);
	}

	@Override
	public int getTuningIDConversionFlashID(String tuningID) {
		return DatabaseRepository.getInstance().getTuningIDConversionFlashID(tuningID);
	}

	@Override
	public int getInstrumentTypeIDConversionFlashID(String typeID) {
		return DatabaseRepository.getInstance().getInstrumentTypeIDConversionFlashID(typeID);
	}

	@Override
	public String getInstrumentTypeIDConversionTypeID(int flashTypeID) {
		return DatabaseRepository.getInstance().getInstrumentTypeIDConversionTypeID(flashTypeID);
	}

	@Override
	public int getInstrumentTypeFamilyIDConversionFlashID(String familyID) {
		return DatabaseRepository.getInstance().getInstrumentTypeFamilyIDConversionFlashID(familyID);
	}

	@Override
	public int getInstrumentIDConversionFlashID(String instrumentID) {
		return DatabaseRepository.getInstance().getInstrumentIDConversionFlashID(instrumentID);
	}

	@Override
	public boolean getInstrumentFlashIdCount(String instrumentID) {
		return DatabaseRepository.getInstance().getInstrumentFlashIdCount(instrumentID);
	}

	@Override
	public ArrayList<Roadie> getRoadies(String userID) {
		return DatabaseRepository.getInstance().getRoadies(userID);
	}

	@Override
	public String getLastSyncedDate(String sourceID) {
		return DatabaseRepository.getInstance().getLastSyncedDate(sourceID);
	}

	/**
	 * Returns one String, while the List variant below returns every instrument ID the repository
	 * finds for that flash ID.
	 */
	@Override
	public String getInstrumentIDConversionInstrumentID(int flashInstrumentID) {
		return DatabaseRepository.getInstance().getInstrumentIDConversionInstrumentID(flashInstrumentID);
	}

	@Override
	public ArrayList<String> getInstrumentIDConversionInstrumentIDList(int flashInstrumentID) {
		return DatabaseRepository.getInstance().getInstrumentIDConversionInstrumentIDList(flashInstrumentID);
	}

	@Override
	public String getTuningIDConversionTuningID(int flashTuningID) {
		return DatabaseRepository.getInstance().getTuningIDConversionTuningID(flashTuningID);
	}

	@Override
	public ArrayList<String> getStrings(String instrumentID) {
		return DatabaseRepository.getInstance().getStrings(instrumentID);
	}

	@Override
	public String getStringIDConversionStringID(int flashStringID) {
		return DatabaseRepository.getInstance().getStringIDConversionStringID(flashStringID);
	}

	@Override
	public Strings getString(String stringID) {
		return DatabaseRepository.getInstance().getString(stringID);
	}

	@Override
	public ArrayList<ActivityLog> getActivityLogsByTaskID(int taskID) {
		return DatabaseRepository.getInstance().getActivityLogsByTaskID(taskID);
	}

	/**
	 * The two getRowsCount overloads differ only by the optional condition text, which is passed
	 * unchanged.
	 */
	@Override
	public int getRowsCount(String table) {
		return DatabaseRepository.getInstance().getRowsCount(table);
	}

	@Override
	public int getRowsCount(String table, String condition){
		return DatabaseRepository.getInstance().getRowsCount(table, condition);
	}

	@Override
	public Roadie getRoadieWithoutIsActive(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieWithoutIsActive(roadieID);
	}

	@Override
	public boolean isCustomFamilyStringCount(String familyID, int stringCount) {
		return DatabaseRepository.getInstance().isCustomFamilyStringCount(familyID, stringCount);
	}

	@Override
	public ArrayList<Tuning> getAllTuningsForNullUser() {
		return DatabaseRepository.getInstance().getAllTuningsForNullUser();
	}

	@Override
	public ShopProduct getShopProductByID(String productID) {
		return DatabaseRepository.getInstance().getShopProductByID(productID);
	}

	@Override
	public ArrayList<ActivityLog> getActivityLogsByTaskIDs() {
		return DatabaseRepository.getInstance().getActivityLogsByTaskIDs();
	}

	@Override
	public ActivityLog getLastActivityLog(String userID) {
		return DatabaseRepository.getInstance().getLastActivityLog(userID);
	}
	
	@Override
	public void updateBassIsActive() {
		DatabaseRepository.getInstance().updateBassIsActive();
	}
	
	@Override
	public int updateRoadieAndRoadieUserIsActive(int isActive, String roadieID) {
		return DatabaseRepository.getInstance().updateRoadieAndRoadieUserIsActive(isActive, roadieID);
	}

	/**
	 * Both arguments pass through, and the changed logs come back as the repository's list.
	 */
	@Override
	public ArrayList<ActivityLog> updateSourceIdAndParams(String oldSourceID, boolean checkTask) {
		return DatabaseRepository.getInstance().updateSourceIdAndParams(oldSourceID, checkTask);
	}

	@Override
	public void createTuningLog(TuningLog tuningLog) {
		DatabaseRepository.getInstance().createTuningLog(tuningLog);
	}

	@Override
	public void createSynced(Synced synced) {
		DatabaseRepository.getInstance().createSynced(synced);
	}

	@Override
	public void createRoadieUser(RoadieUser roadieUser) {
		DatabaseRepository.getInstance().createRoadieUser(roadieUser);
	}

	@Override
	public boolean createRoadie(Roadie roadie, User user) {
		return DatabaseRepository.getInstance().createRoadie(roadie, user);
	}

	@Override
	public void createParam(Parameter param) {
		DatabaseRepository.getInstance().createParam(param);
	}

	@Override
	public void createReferralInfo(ReferralInfo referralInfo) {
		DatabaseRepository.getInstance().createReferralInfo(referralInfo);
	}

	@Override
	public void createTaskProcessingOrder(int taskId, int order) {
		DatabaseRepository.getInstance().createTaskProcessingOrder(taskId, order);
	}

	@Override
	public void createRoadieAnomalyLog(RoadieAnomalyLog roadieAnomalyLogObj) {
		DatabaseRepository.getInstance().createRoadieAnomalyLog(roadieAnomalyLogObj);
	}

	@Override
	public void createRoadieCalibrationLog(RoadieCalibrationLog roadieCalibrationLogObj) {
		DatabaseRepository.getInstance().createRoadieCalibrationLog(roadieCalibrationLogObj);
	}

	@Override
	public void createRoadieStartupLog(RoadieStartupLog roadieStartupLogObj) {
		DatabaseRepository.getInstance().createRoadieStartupLog(roadieStartupLogObj);
	}

	@Override
	public void createRoadieTuningLog(RoadieTuningLog roadieTuningLogObj) {
		DatabaseRepository.getInstance().createRoadieTuningLog(roadieTuningLogObj);
	}

	@Override
	public ArrayList<RoadieAnomalyLog> getRoadieAnomalyLogs(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieAnomalyLogs(roadieID);
	}

	@Override
	public ArrayList<RoadieCalibrationLog> getRoadieCalibrationLogs(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieCalibrationLogs(roadieID);
	}

	@Override
	public ArrayList<RoadieStartupLog> getRoadieStartupLogs(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieStartupLogs(roadieID);
	}

	@Override
	public ArrayList<RoadieTuningLog> getRoadieTuningLogs(String roadieID) {
		return DatabaseRepository.getInstance().getRoadieTuningLogs(roadieID);
	}

	@Override
	public void clearAllRoadieTuningLogs() {
		DatabaseRepository.getInstance().clearAllRoadieTuningLogs();
	}

	@Override
	public boolean isTableExists(String tableName) {
		return DatabaseRepository.getInstance().isTableExists(tableName);
	}

	@Override
	public ArrayList<ShopProduct> getAllProducts() {
		return DatabaseRepository.getInstance().getAllProducts();
	}

	@Override
	public ArrayList<ShopProduct> getAllProducts(int productDisplayLocation) {
		return DatabaseRepository.getInstance().getAllProducts(productDisplayLocation);
	}

	@Override
	public ShopPricing getProductPrice(String productID) {
		return DatabaseRepository.getInstance().getProductPrice(productID);
	}

	@Override
	public HashMap<String, String> getShopProductParameters(String productID) {
		return DatabaseRepository.getInstance().getShopProductParameters(productID);
	}

	@Override
	public void cardsImageMigration() {
		DatabaseRepository.getInstance().cardsImageMigration();
	}

	@Override
	public ArrayList<String> getOwnedProductSKUs() {
		return DatabaseRepository.getInstance().getOwnedProductSKUs();
	}

	@Override
	public Instrument getManualTunerInstrument() {
		return DatabaseRepository.getInstance().getManualTunerInstrument();
	}

	@Override
	public boolean isCustomInstrumentType(String familyID, int stringCount) {
		return DatabaseRepository.getInstance().isCustomInstrumentType(familyID, stringCount);
	}

	@Override
	public String getInstrumentsForTuning(String tuningID) {
		return DatabaseRepository.getInstance().getInstrumentsForTuning(tuningID);
	}

	/**
	 * The byte data and the statement text go to the repository together for it to compile and
	 * run.
	 */
	@Override
	public void compileStatementAndExecute(byte[] data, final String statement) {
		DatabaseRepository.getInstance().compileStatementAndExecute(data, statement);
	}

	/**
	 * The condition is raw text and the boolean result comes straight from the repository. The
	 * deleteInstrumentTypeFamily, deleteInstrumentTypes and deleteTunings wrappers below rely on
	 * it.
	 */
	@Override
	public boolean deleteFromTable(String tableName, String condition) {
		return DatabaseRepository.getInstance().deleteFromTable(tableName, condition);
	}

	@Override
	public void deleteCard(String cardID) {
		DatabaseRepository.getInstance().deleteCard(cardID);
	}

	@Override
	public void deleteRoadieShopRecords() {
		DatabaseRepository.getInstance().deleteRoadieShopRecords();
	}

	@Override
	public void deleteFromInstrumentIdConversion(int flashInstrumentID, String roadieID) {
		DatabaseRepository.getInstance().deleteFromInstrumentIdConversion(flashInstrumentID, roadieID);
	}

	@Override
	public ArrayList<Badge> getNotNotifiedBadges(String userID) {
		return DatabaseRepository.getInstance().getNotNotifiedBadges(userID);
	}

	@Override
	public void updateUserNotifiedFlag(int badgeId, String userID) {
		DatabaseRepository.getInstance().updateUserNotifiedFlag(badgeId, userID);
	}

	@Override
	public void fixTuningIdConversionTable() {
		DatabaseRepository.getInstance().fixTuningIdConversionTable();
	}

	@Override
	public void deleteSyncAndConversionDataForRoadieId(String roadieID) {
		// Sync data is deleted before conversion data for the same roadieID. If the first call
		// throws, the second never runs.
		DatabaseRepository.getInstance().deleteSyncDataForRoadieId(roadieID);
		DatabaseRepository.getInstance().deleteConversionDataForRoadieId(roadieID);
	}

	@Override
	public void createLog(AppLog log) {
		DatabaseRepository.getInstance().createLog(log);
	}

	@Override
	public void cleanLogs(int count) {
		// count is passed through unchanged. Its meaning is defined by
		// DatabaseRepository.cleanLogs.
		DatabaseRepository.getInstance().cleanLogs(count);
	}

	@Override
	public int getLogsCount() {
		return DatabaseRepository.getInstance().getLogsCount();
	}

	@Override
	public ArrayList<AppLog> getLogs() {
		return DatabaseRepository.getInstance().getLogs();
	}

	// Brands are soft-deleted by clearing their isActive flag.
	@Override
	public boolean deleteBrand(String brandID) {
		// For brandID abc the condition is brandID = 'abc' . A result of 0 makes this return
		// false, and any other int returns true.
		int updatedValue = DatabaseRepository.getInstance().updateIsActive(0, BRANDS_TABLE, BRANDS_ID + " = '" + brandID + "' ");
		return updatedValue != 0;
	}

	@Override
	public boolean deleteInstrumentTypeFamily(String instrumentTypeFamilyID) {
		// Unlike deleteBrand, this removes family rows outright through deleteFromTable, with the
		// ID single-quoted: familyID = 'abc' .
		return DatabaseRepository.getInstance().deleteFromTable(INSTRUMENT_TYPE_FAMILY_TABLE, INSTRUMENT_TYPE_FAMILY_ID + " = '" + instrumentTypeFamilyID + "' ");
	}

	@Override
	public boolean deleteInstrumentTypes(String instrumentTypeID) {
		// Removes InstrumentType rows matching typeID = 'id' and returns deleteFromTable's boolean
		// unchanged.
		return DatabaseRepository.getInstance().deleteFromTable(INSTRUMENT_TYPE_TABLE, INSTRUMENT_TYPE_ID + " = '" + instrumentTypeID + "' ");
	}

	@Override
	public boolean deleteTunings(String tuningID) {
		// Removes Tunings rows by tuningID in the same way. Notes or instruments tied to that
		// tuning are not touched here.
		return DatabaseRepository.getInstance().deleteFromTable(TUNINGS_TABLE, TUNINGS_ID + " = '" + tuningID + "' ");
	}

}
