package com.branotor.roadie.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.branotor.roadie.App;
import com.branotor.roadie.manualTuner.classes.ShopPricing;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.classes.userStats.UserAccomplishement;
import com.branotor.roadie.roadie2.utilities.DateManager;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseRepository {

    /**
     * Builds the shop list for one display location, keeping only active products in orderVal
     * order. Column indices follow the column order of shopProductList, because the query uses
     * SELECT *.
     */
    public ArrayList<ShopProduct> getAllProducts(int productDisplayLocation) {
        ArrayList<ShopProduct> shopList = new ArrayList<>();

        // The IN list comes from getProductsByDisplayLocation as already-quoted IDs. When no
        // product has a matching displayLocation parameter it is empty and the query reads "in
        // ()".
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
                // Each product row runs two more queries, for price and parameters, while the
                // outer cursor is still open.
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

    /**
     * Only the first active pricing row is used. With no match the ShopPricing comes back with its
     * fields unset, never null.
     */
    public ShopPricing getProductPrice(String productID) {
        ShopPricing shopPricing = new ShopPricing();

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

    /**
     * A repeated paramKey for the same product keeps the value of the last row read, because
     * HashMap.put overwrites. No rows gives an empty map.
     */
    public HashMap<String, String> getShopProductParameters(String productID) {
        HashMap<String, String> shopProductParameters = new HashMap<>();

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

    /**
     * Returns the matching product IDs as a comma-separated list of single-quoted literals, or ""
     * when none match. A paramValue of 0 matches every location, so for location 2 products tagged
     * 0 or 2 both qualify. For example, IDs a and b give 'a','b'.
     */
    private String getProductsByDisplayLocation(int productDisplayLocation) {
        String products = "";

        String qry = "SELECT productID FROM shopProductParameters WHERE paramKey = 'displayLocation' AND paramValue in (0," + productDisplayLocation + ")";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(qry);

        if (cursor.moveToFirst()) {

            do {
                // Single quotes inside an ID are doubled because each ID becomes a single-quoted
                // literal in the caller's IN list.
                products += "'" + escapeSingle(cursor.getString(0)) + "'";
                products += ",";
            } while (cursor.moveToNext());

            if (products.length() > 0) {
                // Drops the trailing comma left by the loop, so 'a','b', becomes 'a','b'.
                products = products.substring(0, products.length() - 1);
            }
        }
        cursor.close();

        return products;
    }

    /**
     * Reads only active built-in families owned by the default user, ordered by familyID.
     */
    public ArrayList<InstrumentTypeFamily> getBuiltInInstrumentFamily() {
        ArrayList<InstrumentTypeFamily> instrumentTypeFamilies = new ArrayList<InstrumentTypeFamily>();

        String query = "SELECT * FROM InstrTypeFamily WHERE userID in (" + "\"" +
                escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND isActive = 1 AND builtin = 1 ";

        query += " ORDER BY familyID";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {

            do {

                InstrumentTypeFamily instrumentTypeFamily = new InstrumentTypeFamily();

                instrumentTypeFamily.setFamilyID(cursor.getString(0));
                instrumentTypeFamily.setName(cursor.getString(1));
                // Every family is given App.user here, whatever userID the row holds.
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
            // For "all", rows are grouped by stringCount, so each distinct count appears once and
            // familyID comes from one row of its group. Both branches must keep familyID at index
            // 0 and stringCount at index 1 for the reads below.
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
        String query = "SELECT * FROM ReferralInfo";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        // Every row overwrites the same object, so the last row read wins. An empty table leaves
        // the defaults.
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

    /**
     * Looks a product up by its Google SKU and fills it from the first active match. With no match
     * an empty ShopProduct is returned, never null.
     */
    public ShopProduct getShopProduct(String sku) {

        ShopProduct shopProduct = new ShopProduct();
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
            shopProduct.setCTALabel(cursor.getString(7));
            shopProduct.setOrder(cursor.getInt(8));
            shopProduct.setBiProductId(cursor.getString(9));
            shopProduct.setShopProductParameters(getShopProductParameters(cursor.getString(0)));
        }

        cursor.close();
        return shopProduct;
    }

    public ArrayList<UserAccomplishement> getUserAccomplishements() {
        ArrayList<UserAccomplishement> userAccomplishements = new ArrayList<>();

        String query = "SELECT * FROM UserAccomplishementTable WHERE userID = '" + escapeSingle(App.user.getUserID()) + "'";
        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);
        if (cursor.moveToFirst()) {
            do {
                UserAccomplishement userAccomplishement = new UserAccomplishement();
                userAccomplishement.setUserId(cursor.getString(0));
                userAccomplishement.setBadgeId(cursor.getInt(1));
                // Any positive stored value counts as notified.
                userAccomplishement.setUserNotified(cursor.getInt(2) > 0 ? true : false);
                userAccomplishements.add(userAccomplishement);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return userAccomplishements;
    }

    /**
     * Returns the highest groupVal 0 badge the current user has earned, or 1 when there is none.
     * MAX over no rows yields NULL, which fails the > 0 check.
     */
    public int getMaxBadgeId() {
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
        // fullBadgeId is an int, so it is appended unquoted.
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

        // Results are grouped by groupVal; order within a group is not specified.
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

    /**
     * Includes brands owned by the given user and by the default user.
     */
    public ArrayList<Brand> getInstrumentBrands(String userID) {
        ArrayList<Brand> brands = new ArrayList<Brand>();

        String query = "SELECT * FROM Brands WHERE userID in (\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND instruments = 1 AND isActive = 1 ";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);

        if (cursor.moveToFirst()) {
            do {

                Brand brand = new Brand();
                brand.setBrandID(cursor.getString(0));
                brand.setName(cursor.getString(1));
                // Column 5 is not read; built-in status comes from column 6.
                brand.setLogo(cursor.getBlob(2).toString());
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

        String query = "SELECT * FROM InstrumentType INNER JOIN InstrTypeFamily ON InstrTypeFamily.familyID = InstrumentType.familyID" +
                " WHERE userID in (" + "\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND InstrumentType.isActive = 1 AND InstrTypeFamily.isActive = 1 ";

        // Extended types are dropped only when filtering is asked for and isRoadie3Owner() is
        // false.
        if (filterExtended && !getInstance().isRoadie3Owner())
            query += " AND InstrumentType.extendedData = 0";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);


        if (cursor.moveToFirst()) {
            do {
                InstrumentType instrumentType;
                instrumentType = new InstrumentType();
                // Indices refer to the joined row, with InstrumentType columns first: typeID 0,
                // name 1, familyID 2, extendedData 6.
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

        // Counts belonging to the current user and to the default user are both returned.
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

    /**
     * Returns true when the name is free, meaning the current user has no active brand with that
     * name, compared case-insensitively. A null name is concatenated as the text null.
     */
    public boolean checkCustomInstrumentBrand(String brandName) {
        // double quotes are doubled so the name stays inside the quoted literal
        String escapedName = brandName == null ? null : brandName.replace("\"", "\"\"");
        String whereClause = " where lower(name) = lower(\"" + escapedName + "\") and isActive = 1 and userID = \"" + escapeDouble(App.user.getUserID()) + "\"";
        int exist = DatabaseDriver.getInstance().getRowsCount("Brands", whereClause);
        if (exist > 0) {
            return false;
        }
        return true;
    }

    /**
     * Takes the first active row for the family and string count. The query has no ORDER BY, so
     * with several matches the choice is not fixed.
     */
    public Tuning getStandardTuning(String familyID, int stringCount) {
        Tuning tuning = new Tuning();

        String query = "SELECT  * FROM Tunings where familyID = \"" + escapeDouble(familyID) + "\" and notesCount = " + stringCount +
                " AND isActive = 1  ";

        // Family "8" is limited to rows with extendedData = 0.
        if (familyID.equals("8"))
            query += " AND extendedData = 0";

        Cursor cursor = DatabaseDriver.getInstance().rawQuery(query);


        if (cursor.moveToFirst()) {

            tuning.setTuningID(cursor.getString(0));
            tuning.setName(cursor.getString(1));
            // Set from the argument; the WHERE clause already forces notesCount to equal it.
            tuning.setNotesCount(stringCount);
            tuning.setOrder(cursor.getInt(3));
            tuning.setFamily(getInstrumentTypeFamily(cursor.getString(4)));
            tuning.setUser(getUser(" WHERE userID = \"" + escapeDouble(cursor.getString(5)) + "\" "));

        }
        cursor.close();

        return tuning;
    }

    /**
     * Returns false if any active instrument of any user has the name, or if an instrument type in
     * one of the current user's families has it. Both checks ignore case.
     */
    public boolean checkCustomInstrumentType(String typeName) {
        // double quotes are doubled so the name stays inside the quoted literal
        String escapedName = typeName == null ? null : typeName.replace("\"", "\"\"");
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

    /**
     * Assigns unowned manual-tuner rows to userId, stamping both updates with the same
     * changedDate.
     */
    public void updateManualTunerUserId(String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("changedDate", DateManager.getGMTStringCurrentDateTime());

        // length(userID) = 0 matches empty strings only; NULL userIDs are not changed, because
        // length(NULL) is NULL.
        DatabaseDriver.getInstance().update("Tunings", contentValues, "length(userID) = 0");
        int count = DatabaseDriver.getInstance().getRowsCount("Instruments", " WHERE orderVal = -1 AND userID = " +
                "\"" + escapeDouble(userId) + "\"");
        // The null-owner orderVal -1 instrument is reassigned only when the user has none yet, so
        // one user does not end up with two.
        if (count == 0) {
            DatabaseDriver.getInstance().update("Instruments", contentValues, "orderVal = -1 AND userID is null ");
        }
    }

    public ArrayList<Card> getCards(int userOwner) {
        ArrayList<Card> cards = new ArrayList<>();

        // displayCategory 0 appears for every userOwner value. Highest orderVal comes first.
        String query = "SELECT * FROM Cards WHERE displayCategory in (" + userOwner + ",0)  AND isActive = 1 order by orderVal DESC ";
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
                // Column 9 is not read.
                card.setImageURL(cursor.getString(10));
                cards.add(card);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return cards;
    }

    /**
     * Returns active tunings of the given user and the default user for one family and string
     * count, in orderVal order.
     */
    public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID) {
        // we should check this later. Should we include built-in and user-created tuning for this request?
        ArrayList<Tuning> tunings = new ArrayList<>();
        Cursor cursor = null;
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
                // Default-user rows reuse the in-memory default user instead of running one more
                // query per row. A NULL userID in column 5 would throw here.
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

    /**
     * Same as the overload above, except that rows with extendedData set are excluded unless
     * includeExtendedData is true.
     */
    public ArrayList<Tuning> getTunings(String familyID, int stringCount, String userID, boolean includeExtendedData) {
        // we should check this later. Should we include built-in and user-created tuning for this request?
        ArrayList<Tuning> tunings = new ArrayList<>();
        Cursor cursor = null;


        String query = "SELECT * FROM Tunings" +
                " WHERE userID in (" + "\"" + escapeDouble(userID) + "\",\"" + escapeDouble(DataInitializeManager.defaultUser.getUserID()) + "\") AND familyID = \"" + escapeDouble(familyID) + "\" AND notesCount = " + stringCount +
                "  AND isActive = 1 ";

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
        // A null value stays null and is concatenated into the query as the text null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    // single quotes are doubled so the value stays inside a single-quoted literal
    private static String escapeSingle(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
