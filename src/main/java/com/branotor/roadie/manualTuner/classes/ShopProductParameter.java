/*
 * Holds one parameter of a shop product as three plain strings set by the constructor, each with a
 * getter and a setter; nothing is checked, so any of them may be null or empty.
 */
package com.branotor.roadie.manualTuner.classes;

/**
 * One key and value pair of a shop product, as stored in shopProductParameters.
 */
public class ShopProductParameter {
    /**
     * Ties the pair to its product by id; no product is looked up here.
     */
    private String productId;
    private String paramKey;
    private String paramValue;

    public ShopProductParameter(String productId, String paramKey, String paramValue) {
        this.productId = productId;
        this.paramKey = paramKey;
        this.paramValue = paramValue;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
