/*
 * Records a product unlocked by a user: order ids from three sources, the product id, the user id,
 * an active flag and a change date. The no-argument constructor leaves every field null or false
 * for setter-based filling.
 */
package com.branotor.roadie.manualTuner.classes;

public class UnlockedProduct {

    private String biOrderId;
    private String productId;
    private boolean isActive;
    private String changedDate;
    private String userId;
    private String googleOrderId;
    private String appleOrderId;

    public UnlockedProduct(){}

    /**
     * Argument order differs from field order: biOrderId, productId, googleOrderId, appleOrderId
     * and then userId. isActive stays false and changedDate stays null until set.
     */
    public UnlockedProduct(String biOrderId, String productId, String googleOrderId, String appleOrderId, String userId) {
        this.biOrderId = biOrderId;
        this.productId = productId;
        this.googleOrderId = googleOrderId;
        this.appleOrderId = appleOrderId;
        this.userId=userId;
    }



    public String getBiOrderId() {
        return biOrderId;
    }

    public void setBiOrderId(String biOrderId) {
        this.biOrderId = biOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public String getAppleOrderId() {
        return appleOrderId;
    }

    public void setAppleOrderId(String appleOrderId) {
        this.appleOrderId = appleOrderId;
    }
}
