package com.branotor.roadie;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.managers.LogsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The one link to the store's billing. It buys a shop product for a GoogleBillingActivity and
 * hands the outcome (the purchases made, or why none was) to the screen that asked last, whose
 * onPurchasesUpdated records them.
 */
public class BillingService implements PurchasesUpdatedListener {

    private static final String TAG = "BillingService";

    private static BillingService sharedInstance;

    private final BillingClient billingClient;
    private final HashMap<String, SkuDetails> skuDetailsBySku = new HashMap<>();
    private PurchasesUpdatedListener purchasesListener;

    private BillingService() {
        billingClient = BillingClient.newBuilder(App.applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    public static synchronized BillingService getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new BillingService();
        }
        return sharedInstance;
    }

    /**
     * Starts the store's purchase flow for the product with this SKU. The outcome goes to the
     * activity, when it is a GoogleBillingActivity.
     */
    public void purchasingItem(final Activity activity, final String sku) {
        if (activity instanceof GoogleBillingActivity) {
            purchasesListener = (GoogleBillingActivity) activity;
        }
        whenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetails skuDetails = skuDetailsBySku.get(sku);
                if (skuDetails != null) {
                    launchBillingFlow(activity, skuDetails);
                    return;
                }
                querySkuDetails(Collections.singletonList(sku), new Runnable() {
                    @Override
                    public void run() {
                        SkuDetails details = skuDetailsBySku.get(sku);
                        if (details != null) {
                            launchBillingFlow(activity, details);
                        } else {
                            LogsManager.print(TAG, "the store does not sell " + sku);
                            onPurchasesUpdated(BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the store's details of every shop product, so that buying one starts at once.
     */
    public void queryingAllProducts() {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                List<String> skus = new ArrayList<>();
                for (ShopProduct product : DatabaseHelper.getInstance().getAllProducts()) {
                    if (product.getGoogleSku() != null && !product.getGoogleSku().isEmpty()) {
                        skus.add(product.getGoogleSku());
                    }
                }
                querySkuDetails(skus, null);
            }
        });
    }

    /**
     * The store's answer to a purchase flow. Bought products are acknowledged, as the store
     * requires, and the answer goes on to the screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogsManager.print(TAG, "purchases updated, response " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, result ->
                            LogsManager.print(TAG, "acknowledged, response " + result.getResponseCode()));
                }
            }
        }
        if (purchasesListener != null) {
            purchasesListener.onPurchasesUpdated(billingResult, purchases);
        }
    }

    private void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onPurchasesUpdated(result, null);
        }
    }

    /**
     * Stores the details the store gives for these SKUs, then runs next (when not null).
     */
    private void querySkuDetails(List<String> skus, final Runnable next) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (SkuDetails details : skuDetailsList) {
                    skuDetailsBySku.put(details.getSku(), details);
                }
            }
            if (next != null) {
                next.run();
            }
        });
    }

    /**
     * Runs the action once the client is connected, connecting first when it is not. A failed
     * connection ends the action with the store's answer handed to the screen.
     */
    private void whenConnected(final Runnable action) {
        if (billingClient.isReady()) {
            action.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run();
                } else {
                    onPurchasesUpdated(billingResult, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogsManager.print(TAG, "billing service disconnected");
            }
        });
    }
}
