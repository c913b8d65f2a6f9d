/*
 * Shop activity base that passes purchase requests to BillingService and gets the results back as
 * the PurchasesUpdatedListener. Each successful purchase is stored as an UnlockedProduct in the
 * local database, and its SKU is added to ownedSkus and pushed to shopAdapter. After that,
 * analytics events and a success broadcast go out and an order-ID task starts in the background.
 * shopAdapter and data are protected and never assigned here, so the list refreshes only when a
 * subclass has set shopAdapter.
 */
package com.branotor.roadie;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.adapters.referralProgram.ShopAdapter;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.sync.GetWooCommerceOrderIDTask;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingActivity extends GeneralActivity implements PurchasesUpdatedListener {
    protected ShopAdapter shopAdapter;
    protected ArrayList<ShopProduct> data = new ArrayList<>();
    protected ArrayList<String> ownedSkus = new ArrayList<>();
    /**
     * The BillingService singleton is fetched once, when the activity object is constructed.
     */
    private BillingService service = BillingService.getInstance();

    public void purchasingItem(String sku){
        service.purchasingItem(this, sku);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Any response code other than OK, such as a user cancellation, and a null list are both
        // ignored with no feedback.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }


    private void handlePurchase(Purchase purchase) {
        try {
            // The Google order ID is kept as purchaseToken and stored as the GoogleOrderId. Only
            // the first SKU of the purchase is read, so a purchase with several products records
            // only one.
            String purchaseToken = purchase.getOrderId();
            String purchaseData = purchase.getSkus().get(0);

            UnlockedProduct product = new UnlockedProduct();
            // Any exception from here on is logged by the catch below and ends handling for this
            // purchase, so the later steps, including the analytics events, are skipped.
            product.setProductId(DatabaseHelper.getInstance().getShopProduct(purchaseData).getId());
            product.setBiOrderId("");
            product.setGoogleOrderId(purchaseToken);
            product.setAppleOrderId("");
            // The user ID is set only when a user exists and its ID is non-empty.
            if (App.user != null) {
                if (!App.user.getUserID().equals("")) {
                    product.setUserId(App.user.getUserID());
                }
            }
            DatabaseHelper.getInstance().insertOrUpdateUnlockedProduct(product);
            // There is no duplicate check, so a SKU handled twice appears twice in ownedSkus.
            ownedSkus.add(purchaseData);
            if (shopAdapter != null){
                shopAdapter.setOwnedSkus(ownedSkus);
                shopAdapter.notifyDataSetChanged();
            }
            sendOneSignalAndFacebookEvents(purchaseData);
            // The task runs on the shared thread pool rather than the serial AsyncTask executor,
            // so it does not queue behind other AsyncTasks.
            new GetWooCommerceOrderIDTask(product).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            Log.d("Error", "Failed to parse purchase data.");
            e.printStackTrace();
        }
    }

    /**
     * producttitle holds the SKU passed from handlePurchase, and the display title is looked up
     * from the database.
     */
    private void sendOneSignalAndFacebookEvents(String producttitle) {

        JSONObject eventData = new JSONObject();
        try {
            // The OneSignal tag is set first, so a later JSONException still leaves it set but
            // skips the Facebook event and the broadcast.
            OneSignal.getUser().addTag("tunings.purchase", "true");

            String productTitle = DatabaseHelper.getInstance().getShopProduct(producttitle).getTitle();

            eventData.put("productID", producttitle);
            eventData.put("productTitle", productTitle);
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SHOP_PURCHASED,eventData);

            final Bundle params = new Bundle();
            params.putString("productID", producttitle);
            params.putString("productTitle", productTitle);

            Context applicationContext = App.applicationContext;
            AppEventsLogger logger = AppEventsLogger.newLogger(applicationContext);
            logger.logEvent("Tuner-Shop-Purchased", params);

            // The success broadcast is sent only after every analytics call above has finished
            // without a JSONException.
            Intent intent = new Intent(ShopAdapter.PURCHASED_SUCCEEDED);
            sendBroadcast(intent);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
