package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the Play Billing stand-in (see BillingClient): receives the answer to a product query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
