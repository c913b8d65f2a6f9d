/*
 * The acknowledged flag is read from the JSON once and then kept apart, so the stub client's
 * acknowledgement changes isAcknowledged but not getOriginalJson.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Part of the Play Billing stand-in (see BillingClient): a purchase read from its JSON, with the
 * keys orderId, productId (or the array productIds), purchaseToken, acknowledged and
 * purchaseState (a PurchaseState value; PURCHASED when absent).
 */
public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    private boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
        this.acknowledged = json.optBoolean("acknowledged", false);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
