package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing, which no registry serves. There is no store here, so the client
 * answers unpaid: the connection succeeds, product queries find no products, the purchase list is
 * empty, and a purchase flow ends without a purchase (ITEM_UNAVAILABLE for an unknown product,
 * USER_CANCELED otherwise). Listeners are called on the main thread.
 *
 * Tests only: a test may act as the store by filling {@link #testStoreProducts} (the products the
 * store sells) and {@link #testStorePurchases} (the purchases the store holds for the account; a
 * purchase flow for a sold product hands back the stored purchases of that SKU). The app never
 * sets them.
 */
public class BillingClient {

    /** Tests only: the products the store sells. Empty: no product details. */
    public static final List<SkuDetails> testStoreProducts = new ArrayList<>();
    /** Tests only: the purchases the store holds. Empty: nothing is paid. */
    public static final List<Purchase> testStorePurchases = new ArrayList<>();

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (testStoreProducts) {
            for (SkuDetails details : testStoreProducts) {
                if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        final List<Purchase> owned;
        synchronized (testStorePurchases) {
            owned = new ArrayList<>(testStorePurchases);
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
    }

    /**
     * Returns OK when the flow starts. The outcome goes to the PurchasesUpdatedListener: with no
     * store the product is unavailable; a product the store sells ends cancelled unless the store
     * holds a purchase of it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.getSkuDetails().getSku();
        boolean sold = false;
        synchronized (testStoreProducts) {
            for (SkuDetails details : testStoreProducts) {
                sold |= details.getSku().equals(sku);
            }
        }
        final List<Purchase> bought = new ArrayList<>();
        synchronized (testStorePurchases) {
            for (Purchase purchase : testStorePurchases) {
                if (sold && purchase.getSkus().contains(sku)) {
                    bought.add(purchase);
                }
            }
        }
        final int code = !sold ? BillingResponseCode.ITEM_UNAVAILABLE
                : bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(code), bought.isEmpty() ? null : bought));
        }
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findStorePurchase(params.getPurchaseToken());
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Purchase purchase = findStorePurchase(params.getPurchaseToken());
        synchronized (testStorePurchases) {
            testStorePurchases.remove(purchase);
        }
        final int code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(result(code), params.getPurchaseToken()));
    }

    private Purchase findStorePurchase(String purchaseToken) {
        synchronized (testStorePurchases) {
            for (Purchase purchase : testStorePurchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }
}
