package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in (see BillingClient): hears when the connection is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
