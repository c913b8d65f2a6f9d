/*
 * Describes one shop item: per-store SKUs, texts, an attached pricing object, ids, an image, a
 * call-to-action label, a sort order, an active flag and a parameter map. The constructors differ
 * only in which ids and texts they fill; every other field starts null, 0 or false until its
 * setter runs. Pricing is attached with setPrice and read back through getShopPricing.
 */
package com.branotor.roadie.manualTuner.classes;

import java.util.HashMap;

public class ShopProduct {
    private String googleSku;
    private String appleSku;
    private String title;
    private String shortDescription;
    private String detailedDescription;
    /**
     * Null until setPrice is called; no constructor sets it.
     */
    private ShopPricing shopPricing;
    private String id;
    private String biSku;
    private String biProductID;
    private String imageURL;
    private String CTALabel;
    /**
     * Defaults to 0 when never set.
     */
    private int order;
    private boolean isActive;
    private String changedDate;
    /**
     * Stored as the reference passed in, so later changes to that map are visible through this
     * product.
     */
    private HashMap<String,String> shopProductParameters;

    public ShopProduct() {
    }

    /**
     * Unlike every other constructor and setDetailedDescription, this one prefixes a newline:
     * "Extra" becomes "\nExtra", and a null argument becomes "\nnull" through string
     * concatenation. The id stays null.
     */
    public ShopProduct(String googleSku, String appleSku, String title, String shortDescription, String detailedDescription) {

        this.googleSku = googleSku;

        this.appleSku = appleSku;

        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedDescription = "\n" + detailedDescription;
    }

    /**
     * Stores the detailed description exactly as given, with no newline prefix.
     */
    public ShopProduct(String id, String googleSku, String appleSku, String title, String shortDescription, String detailedDescription) {
        this.id = id;
        this.googleSku = googleSku;
        this.appleSku = appleSku;
        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedDescription = detailedDescription;
    }

    public ShopProduct(String id, String googleSku, String appleSku, String title, String shortDescription, String detailedDescription, HashMap<String, String> shopProductParameters) {
        this.id = id;
        this.googleSku = googleSku;
        this.appleSku = appleSku;
        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedDescription = detailedDescription;
        this.shopProductParameters = shopProductParameters;
    }

    /**
     * Argument order is id, then biProductId, then biSku, and only then the store SKUs; this is
     * the only constructor that sets biProductID.
     */
    public ShopProduct(String id, String biProductId, String biSku, String googleSku, String appleSku, String title, String shortDescription, String detailedDescription, HashMap<String, String> shopProductParameters) {
        this.id = id;
        this.biProductID = biProductId;
        this.biSku = biSku;
        this.googleSku = googleSku;
        this.appleSku = appleSku;
        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedDescription = detailedDescription;
        this.shopProductParameters = shopProductParameters;
    }

    /**
     * Same as the nine-argument form but without biProductId, which stays null; Java tells the two
     * apart by argument count.
     */
    public ShopProduct(String id, String biSku, String googleSku, String appleSku, String title, String shortDescription, String detailedDescription, HashMap<String, String> shopProductParameters) {
        this.id = id;
        this.biSku = biSku;
        this.googleSku = googleSku;
        this.appleSku = appleSku;
        this.title = title;
        this.shortDescription = shortDescription;
        this.detailedDescription = detailedDescription;
        this.shopProductParameters = shopProductParameters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }


    public ShopPricing getShopPricing() {
        return shopPricing;
    }

    /**
     * The setter name differs from the getter getShopPricing, but both use the same field.
     */
    public void setPrice(ShopPricing shopPricing) {
        this.shopPricing = shopPricing;
    }

    public String getId() {
        return id;
    }

    public void setBiProductId(String biProductID) {
        this.biProductID = biProductID;
    }

    public String getBiProductId() {
        return biProductID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoogleSku() {
        return googleSku;
    }

    public void setGoogleSku(String googleSku) {
        this.googleSku = googleSku;
    }

    public String getAppleSku() {
        return appleSku;
    }

    public void setAppleSku(String appleSku) {
        this.appleSku = appleSku;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getChangedDate() {
        return changedDate;
    }

    public void setChangedDate(String changedDate) {
        this.changedDate = changedDate;
    }

    public String getBiSku() {
        return biSku;
    }

    public void setBiSku(String biSku) {
        this.biSku = biSku;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    /**
     * Stores the text as given, without the newline the five-argument constructor adds.
     */
    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    public HashMap<String, String> getShopProductParameters() {
        return shopProductParameters;
    }

    public void setShopProductParameters(HashMap<String, String> shopProductParameters) {
        this.shopProductParameters = shopProductParameters;
    }

    public String getCTALabel() {
        return CTALabel;
    }

    public void setCTALabel(String CTALabel) {
        this.CTALabel = CTALabel;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
