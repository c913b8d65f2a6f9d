/*
 * Holds the pricing for one product: its product id, its currency, a discounted and an original
 * price, an active flag and a change date. Prices and the date are plain strings, with no parsing
 * or format check.
 */
package com.branotor.roadie.manualTuner.classes;

public class ShopPricing {
    private String productId;
    private String currency;
    private String discountedPrice;
    private String originalPrice;

    /**
     * The four-argument constructor does not set this, so it stays false until setActive is
     * called.
     */
    private boolean isActive;

    private String changedDate;

    /**
     * Leaves every field null or false, for callers that fill the object through setters.
     */
    public ShopPricing() {
    }

    public ShopPricing(String productId, String currency, String discountedPrice, String originalPrice) {
        this.productId = productId;
        this.currency = currency;
        this.discountedPrice = discountedPrice;
        this.originalPrice = originalPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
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

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
