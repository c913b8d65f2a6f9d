package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in (see BillingClient): receives the outcome of a consumption.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
