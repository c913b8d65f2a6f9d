package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the Play Billing stand-in (see BillingClient): receives the outcome of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
