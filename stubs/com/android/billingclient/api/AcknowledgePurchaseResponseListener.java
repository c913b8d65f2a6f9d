package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in (see BillingClient): receives the outcome of an acknowledgement.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
