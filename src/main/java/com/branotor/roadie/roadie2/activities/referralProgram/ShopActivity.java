/*
 * Lists shop products from the local database in a RecyclerView, shows the user's referral credit,
 * and starts a server sync whose broadcasts refresh both. initScreen registers the receiver before
 * starting the sync, so the finish broadcast reaches it, and the receiver reloads products only
 * when the sync status is done. onActivityResult reads a billing result, stores an
 * UnlockedProduct, sends analytics events and broadcasts PURCHASED_SUCCEEDED. Back navigation
 * leads to TellYourFriendsActivity when this screen is the task root.
 */
package com.branotor.roadie.roadie2.activities.referralProgram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GoogleBillingActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.adapters.referralProgram.ShopAdapter;
import com.branotor.roadie.roadie2.classes.referralProgram.ReferralInfo;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.NotificationsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.sync.GetProductLinksTask;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends GoogleBillingActivity {

    /**
     * Only results that come back with this request code are handled in onActivityResult; all
     * others are dropped without any action.
     */
    private final int REQUEST_CODE = 1;
    private View headerLayout;
    private ImageView backBtn;
    private TextView creditValue;
    private TextView currencyIcon;
    private TextView creditTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // activity settings
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the credit amount acts like the back button, returning to the referral screen or
        // to the previous activity.
        creditValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initScreen() {
        // header layout
        headerLayout = findViewById(R.id.header_layout);
        // Both lookups use the same back_button id, so the later setVisibility(VISIBLE) cancels
        // this GONE and the header button ends up visible.
        View tempBtn = headerLayout.findViewById(R.id.back_button);
        tempBtn.setVisibility(View.GONE);
        TextView titleTxt = headerLayout.findViewById(R.id.title_txt);
        titleTxt.setText(getResources().getString(R.string.shop));

        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        creditValue = findViewById(R.id.credit_value);
        currencyIcon = findViewById(R.id.currency_icon);
        creditTxt = findViewById(R.id.credit_txt);

        // get products
        data = DatabaseHelper.getInstance().getAllProducts(1);
        Log.d("$$$$$ ", "ProductList.Size = " + this.data.size());
        // Writes the raw shopProductParameters table to standard output.
        System.out.println(DatabaseHelper.getInstance().getTableData("shopProductParameters"));

        shopAdapter = new ShopAdapter(this, R.layout.r2_item_shop, data);
        RecyclerView listView = findViewById(R.id.products_list);
        listView.setAdapter(shopAdapter);

        ReferralInfo referralInfo = DatabaseHelper.getInstance().getReferralInfo();
        // INVISIBLE keeps the space the credit views take in the layout; the
        // GET_REFERRAL_INFO_DONE broadcast shows them again.
        if (referralInfo.getUserCredit() == 0) {
            creditValue.setVisibility(View.INVISIBLE);
            currencyIcon.setVisibility(View.INVISIBLE);
            creditTxt.setVisibility(View.INVISIBLE);
        } else
            creditValue.setText(referralInfo.getUserCredit() + "");

        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(this, mReceiver, filter);

        // start sync
        SyncWithServerManager.startSync("10");
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
        App.mainActivity = this;

        // Product links are fetched only while the in-memory list is empty; the thread pool
        // executor lets this task run in parallel with other AsyncTasks instead of waiting for
        // them in order.
        if (DatabaseHelper.getInstance().productLinks.size() == 0) {
            new GetProductLinksTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET);
        intentFilter.addAction(NotificationsManager.GET_REFERRAL_INFO_DONE);
        return intentFilter;
    }

    /**
     * NO_INTERNET is in the filter but matches neither branch, so it leaves the screen unchanged.
     * Referral info makes the credit views visible even when the credit is zero.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(NotificationsManager.GET_REFERRAL_INFO_DONE)) {
                creditValue.setVisibility(View.VISIBLE);
                currencyIcon.setVisibility(View.VISIBLE);
                creditTxt.setVisibility(View.VISIBLE);
                creditValue.setText(DatabaseHelper.getInstance().getReferralInfo().getUserCredit() + "");
            } else if (action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)) {
                // A finished sync that did not reach SYNC_WITH_SERVER_DONE keeps the current list
                // on screen.
                if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_DONE) {
                    data = DatabaseHelper.getInstance().getAllProducts(1);
                    shopAdapter.setData(data);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Any result other than RESULT_OK, such as a cancelled purchase, stores nothing and
            // sends no events.
            if (resultCode == RESULT_OK) {
                try {
                    // The purchase JSON must have all four keys; a missing key throws before
                    // anything is stored and only a log line is written.
                    JSONObject jo = new JSONObject(purchaseData);
                    String orderId = jo.getString("orderId");
                    String packageName = jo.getString("productId");
                    String purchaseTime = jo.getString("purchaseTime");
                    String purchaseToken = jo.getString("purchaseToken");

                    UnlockedProduct unlockedProduct = new UnlockedProduct();
                    // The store's productId, held in packageName, is matched to a local shop
                    // product to get the local id saved with the unlock.
                    unlockedProduct.setProductId(DatabaseHelper.getInstance().getShopProduct(packageName).getId());
                    // The same Google order id fills both order id fields, and the Apple id is
                    // left empty because this purchase path is Google only.
                    unlockedProduct.setBiOrderId(orderId);
                    unlockedProduct.setGoogleOrderId(orderId);
                    unlockedProduct.setAppleOrderId("");

                    // The user id is attached only for a signed-in user whose id is not empty;
                    // otherwise the product is saved without one.
                    if (App.user != null && App.user.getUserID().equals("") == false)
                        unlockedProduct.setUserId(App.user.getUserID());

                    DatabaseHelper.getInstance().insertOrUpdateUnlockedProduct(unlockedProduct);

                    //AMPLITUDE event
                    JSONObject jsonAProperties = new JSONObject();
                    // This inner try starts after the unlock is saved, so a JSON failure here
                    // skips the analytics and the broadcast but keeps the purchase stored.
                    try {
                        //User property for OneSignal
                        OneSignal.getUser().addTag("tunings.purchase", "true");

                        String productName = DatabaseHelper.getInstance().getShopProduct(packageName).getTitle();
                        jsonAProperties.put("productID", packageName);
                        jsonAProperties.put("productTitle", productName);
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SHOP_PURCHASED, jsonAProperties);

                        //FACEBOOK event
                        Bundle parameters = new Bundle();
                        parameters.putString("productID", packageName);
                        parameters.putString("productTitle", productName);
                        AppEventsLogger.newLogger(App.applicationContext).logEvent("Tuner-Shop-Purchased", parameters);

                        // Lets listeners such as the shop list react to the finished purchase.
                        Intent in = new Intent(ShopAdapter.PURCHASED_SUCCEEDED);
                        sendBroadcast(in);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    Log.d("Error", "Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opened as the only activity in its task, back opens the referral screen and closes this
        // one instead of leaving the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, TellYourFriendsActivity.class);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static dialog reference so it no longer points into this closing screen.
        PopupManager.progressDialog = null;

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; the exception is caught and printed so onDestroy still
            // finishes.
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
