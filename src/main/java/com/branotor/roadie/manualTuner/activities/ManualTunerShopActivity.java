/*
 * Lists purchasable products from the local database, refreshes them after a server sync, and
 * records in-app purchase results that return here. initScreen loads products and owned SKUs into
 * the inherited data, ownedSkus and shopAdapter fields, hides the all-tunings product when it is
 * not needed, registers for sync broadcasts and starts a sync. When the sync reports success, the
 * receiver reloads and filters the list again. A successful purchase result stores an unlocked
 * product, marks its SKU owned in the adapter, sends analytics and a purchase broadcast, and
 * starts a background task with the new record.
 */
package com.branotor.roadie.manualTuner.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.adapters.referralProgram.ShopAdapter;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.sync.GetWooCommerceOrderIDTask;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;
import com.onesignal.OneSignal;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualTunerShopActivity extends GoogleBillingActivity
{
	final private int REQUEST_CODE = 1;
	final private int MANUAL_TUNER_DISPLAY_LOCATION = 2;

	private ProgressDialog progress;
	private TextView privacyPolicy;
	private ImageView backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_tuner_shop);

		AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
		logger.logEvent("Tuner-Shop-Feed");

		initScreen();

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When this is the only activity in its task, finishing alone would leave the app,
				// so the tunings screen is opened first.
				if(isTaskRoot()){
					Intent intent = new Intent(ManualTunerShopActivity.this, MyTuningsActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}
		});

		privacyPolicy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.ONBOARDING_PRIVACY_POLICY_PRESSED,null);

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tunerapp.example/privacy-policy"));
				startActivity(intent);
			}
		});

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SHOP_FEED,null);
	}


	private void initScreen()
	{
		// Stores this screen as the app's current main activity in a shared static.
		App.mainActivity = this;

		backBtn = findViewById(R.id.back_button);
		privacyPolicy = findViewById(R.id.privacy_policy_btn);
		RecyclerView shopProductListView = findViewById(R.id.products_list);

		progress = new ProgressDialog(this);
		progress.setMessage(getResources().getString(R.string.r2_please_wait));
		// Lets a tap outside close the wait dialog, so the user can dismiss it before the sync
		// finishes.
		progress.setCanceledOnTouchOutside(true);

		data = DatabaseHelper.getInstance().getAllProducts(2);
		ownedSkus = DatabaseHelper.getInstance().getOwnedProductSKUs();

		// The wait dialog shows only when nothing is stored locally; the receiver dismisses it
		// once the sync finishes.
		if (data.size() == 0)
		{
			if (!progress.isShowing())
			{
				progress.show();
			}
		}

		// Filtering runs before the adapter is built so the hidden product never appears, and it
		// runs again after each successful sync.
		disableProducts();

		shopAdapter = new ShopAdapter(this, R.layout.r2_item_shop, data, ownedSkus);
		shopProductListView.setAdapter(shopAdapter);

		IntentFilter filter = makeIntentFilter();
		// The receiver is registered before the sync starts so the finish broadcast can reach this
		// screen.
		Broadcast.INSTANCE.registerReceiver(this,mReceiver,filter);

		SyncWithServerManager.startSync("10");
	}

	private void disableProducts()
	{
		Iterator<ShopProduct> iter = data.iterator();
		// Removing through the iterator avoids a ConcurrentModificationException while walking the
		// list.
		while (iter.hasNext())
		{
			ShopProduct product = iter.next();

			// Hide the all-tunings product once it is owned or the user has a Roadie
			if ((ownedSkus.contains(product.getGoogleSku()) || DatabaseHelper.getInstance().isRoadieOwner() || SharedPreferencesManager.loadHaveRoadie1Flag()) && product.getGoogleSku().equals("alltunings"))
			{
				iter.remove();
			}
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context,final Intent intent)
		{
			if (intent.getAction().equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED))
			{
				if (progress.isShowing())
				{
					progress.dismiss();
				}

                // A finished sync always dismisses the dialog, but the list is reloaded only when
                // the status says the sync is done.
                if (SyncWithServerManager.syncWithServerStatus == SyncWithServerManager.SYNC_WITH_SERVER_DONE)
				{
					data = DatabaseHelper.getInstance().getAllProducts(2);
                    disableProducts();

					shopAdapter.setData(data);
					shopAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		PopupManager.progressDialog = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 are handled; any other code is ignored here.
		if (requestCode == REQUEST_CODE) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK) {

				try {
					// Any missing key in the purchase JSON jumps to the outer catch, so nothing is
					// stored and the SKU is not marked owned.
					JSONObject jo = new JSONObject(purchaseData);
					String googleOrderId = jo.getString("orderId");
					String productId = jo.getString("productId");
					String purchaseTime = jo.getString("purchaseTime");
					String purchaseToken = jo.getString("purchaseToken");

					UnlockedProduct unlockedProduct = new UnlockedProduct();
					// The store SKU is mapped back to the local product id through the database.
					unlockedProduct.setProductId(DatabaseHelper.getInstance().getShopProduct(productId).getId());
					unlockedProduct.setBiOrderId("");
					unlockedProduct.setGoogleOrderId(googleOrderId);
					unlockedProduct.setAppleOrderId("");

					// The user id is set only for a logged-in user whose id is not empty.
					if(App.user != null && !App.user.getUserID().equals(""))
						unlockedProduct.setUserId(App.user.getUserID());

					DatabaseHelper.getInstance().insertOrUpdateUnlockedProduct(unlockedProduct);

					// Adding the SKU to the owned set and refreshing makes the adapter show the
					// product as owned without waiting for a sync.
					ownedSkus.add(productId);
					shopAdapter.setOwnedSkus(ownedSkus);
					shopAdapter.notifyDataSetChanged();

                    JSONObject params = new JSONObject();

					// The analytics sit in their own try, so a JSON error there still lets the
					// order-id task below run.
					try
					{
						OneSignal.getUser().addTag("tunings.purchase","true");

						String productName = DatabaseHelper.getInstance().getShopProduct(productId).getTitle();
                        params.put("productID",productId);
                        params.put("productTitle",productName);

                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_SHOP_PURCHASED,params);

                        Bundle parameters = new Bundle();
                        parameters.putString("productID", productId);
                        parameters.putString("productTitle", productName);

                        AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
                        logger.logEvent("Tuner-Shop-Purchased",parameters);

                        Intent intent = new Intent(ShopAdapter.PURCHASED_SUCCEEDED);
						sendBroadcast(intent);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

					GetWooCommerceOrderIDTask setOrderIDTask = new GetWooCommerceOrderIDTask(unlockedProduct);
					// The thread-pool executor lets this task run alongside other AsyncTasks
					// instead of queueing on the serial default.
					setOrderIDTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} catch (JSONException e) {
					Log.d("Error", "Failed to parse purchase data.");
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When this is the last activity in its task, the home screen starts first, so back lands
		// there instead of closing the app.
		if(isTaskRoot()){
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private static IntentFilter makeIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
		intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET);
		return intentFilter;
	}

}
