/*
 * Binds a ShopProduct to a recycled shop card and wires its two buttons. Each bind reads the owned
 * SKUs from the adapter to choose between buy and explore. It uses the billing activity to start
 * purchases and intents. For products sold on the web it looks up a link in DatabaseHelper's
 * productLinks. setCard must run on each bind because it resets visibility, the strike-through
 * flag and both listeners.
 */
package com.branotor.roadie.roadie2.utilities.referralProgram;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.GoogleBillingActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.MyTuningsActivity;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.utilities.ProductHolder;
import com.branotor.roadie.roadie2.adapters.referralProgram.ShopAdapter;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one shop product card (r2_item_shop): image, title, description, price, and either a buy
 * or an explore button depending on whether the SKU is owned.
 */
public class ShopHolder extends RecyclerView.ViewHolder {
    /**
     * Starts purchases through purchasingItem and is the context for every intent this card
     * starts.
     */
    private GoogleBillingActivity activity;
    /**
     * Its owned SKUs are read on each bind, so a card shows ownership as it stood at its last
     * bind.
     */
    private ShopAdapter adapter;

    private ImageView mainImg;
    private TextView titleTxt;
    private TextView descriptionTxt;
    private TextView priceTxt;
    private TextView discountTxt;
    private TextView buyBtn;
    private TextView exploreBtn;

    public ShopHolder(GoogleBillingActivity activity, View itemView, ShopAdapter adapter) {
        super(itemView);

        this.activity = activity;
        this.adapter = adapter;

        mainImg = itemView.findViewById(R.id.main_img);
        titleTxt = itemView.findViewById(R.id.title_txt);
        descriptionTxt = itemView.findViewById(R.id.description_txt);
        priceTxt = itemView.findViewById(R.id.price_txt);
        discountTxt = itemView.findViewById(R.id.discount_txt);
        buyBtn = itemView.findViewById(R.id.buy_btn);
        exploreBtn = itemView.findViewById(R.id.explore_btn);
    }

    public void setCard(final ShopProduct shopProduct) {

        titleTxt.setText(shopProduct.getTitle());
        descriptionTxt.setText(shopProduct.getShortDescription());

        if (URLUtil.isValidUrl(shopProduct.getImageURL())) {
            Picasso.get().load(shopProduct.getImageURL()).into(mainImg);
        } else {
            // Cancelling the pending load stops a recycled card from showing the previous
            // product's image.
            Picasso.get().cancelRequest(mainImg);
            mainImg.setImageDrawable(null);
        }

        // The holder is recycled, so every view state is set again on each bind.
        priceTxt.setVisibility(View.VISIBLE);
        discountTxt.setVisibility(View.VISIBLE);
        // Clears only the strike-through bit and keeps the other paint flags, before showPrices
        // fills both price views.
        priceTxt.setPaintFlags(priceTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        ProductHolder.showPrices(shopProduct, priceTxt, discountTxt);

        // A null or empty CTA label leaves the button's text as it is.
        if (shopProduct.getCTALabel() != null && !shopProduct.getCTALabel().equals("")) {
            buyBtn.setText(shopProduct.getCTALabel());
        }

        // Exactly one of the two buttons shows: explore for an owned SKU, buy otherwise.
        if (adapter.getOwnedSkus() != null && adapter.getOwnedSkus().contains(shopProduct.getGoogleSku())) {
            buyBtn.setVisibility(View.GONE);
            exploreBtn.setVisibility(View.VISIBLE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            exploreBtn.setVisibility(View.GONE);
        }

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purchaseType "1" is sold on the web: it opens the link stored under the BI SKU,
                // or shows an alert when no link is known. Other products go to billing.
                if ("1".equals(shopProduct.getShopProductParameters().get("purchaseType"))) {
                    // productLinks is keyed by the BI SKU, not by the Google SKU used for billing
                    // and ownership.
                    String url = DatabaseHelper.getInstance().productLinks.get(shopProduct.getBiSku());
                    // A missing entry and an empty link both count as no link.
                    if (url != null && !url.equals("")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        PopupManager.showAlertMessage(App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                    }
                } else {
                    // The event records the Google SKU and title before billing starts. A JSON
                    // failure is only logged, and the event is sent with whatever fields were
                    // added.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("productID", shopProduct.getGoogleSku());
                        params.put("productTitle", shopProduct.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.SHOP_BUY_PRESSED, params);

                    // Billing is keyed by the Google SKU, the same value checked against the owned
                    // SKUs above.
                    activity.purchasingItem(shopProduct.getGoogleSku());
                }
            }
        });

        exploreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explore button opens MyTuningsActivity. No product data is passed in the
                // intent.
                activity.startActivity(new Intent(activity, MyTuningsActivity.class));
            }
        });
    }
}
