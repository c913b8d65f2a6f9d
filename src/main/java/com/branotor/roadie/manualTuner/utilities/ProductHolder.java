/*
 * Binds one shop product into a list row: title, short description, prices, and a buy or an
 * explore button depending on ownership. A product whose Google SKU is in
 * ProductsAdapter.ownedSkus shows only explore, others only buy. Buy with purchase type "1" opens
 * a link looked up by the product's BI SKU in DatabaseHelper.productLinks, or shows the
 * r2_make_sure_connected alert when none is stored. Explore and purchase type "0" cast the context
 * to ManualTunerShopActivity, so the row must live in that activity.
 */
package com.branotor.roadie.manualTuner.utilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.ManualTunerShopActivity;
import com.branotor.roadie.manualTuner.activities.MyTuningsActivity;
import com.branotor.roadie.manualTuner.adapters.ProductsAdapter;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.managers.PopupManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleTxt;
    private TextView descriptionTxt;
    private TextView priceTxt;
    private TextView discountTxt;
    private TextView buyBtn;
    private TextView exploreBtn;
    private Context context;

    public ProductHolder(Context mContext, View itemView) {
        super(itemView);

        context = mContext;

        titleTxt = itemView.findViewById(R.id.title_txt);
        descriptionTxt = itemView.findViewById(R.id.description_txt);
        priceTxt = itemView.findViewById(R.id.price_txt);
        discountTxt = itemView.findViewById(R.id.discount_txt);
        buyBtn = itemView.findViewById(R.id.buy_btn);
        exploreBtn = itemView.findViewById(R.id.explore_btn);
    }

    public void setProduct(final ShopProduct shopProduct) {

        titleTxt.setText(shopProduct.getTitle());
        descriptionTxt.setText(shopProduct.getShortDescription());

        showPrices(shopProduct, priceTxt, discountTxt);

        // Both buttons are shown first and one is then hidden, because a recycled row may still
        // have either one hidden from an earlier product.
        buyBtn.setVisibility(View.VISIBLE);
        exploreBtn.setVisibility(View.VISIBLE);

        if (ProductsAdapter.ownedSkus != null && ProductsAdapter.ownedSkus.size() > 0 && ProductsAdapter.ownedSkus.contains(shopProduct.getGoogleSku())) {
            buyBtn.setVisibility(View.GONE);
        } else {
            exploreBtn.setVisibility(View.GONE);
        }

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purchaseType must be in the parameters as a String, or the cast or equals call
                // fails.
                if (((String) shopProduct.getShopProductParameters().get("purchaseType")).equals("1")) {
                    String url = null;
                    url = DatabaseHelper.getInstance().productLinks.get(shopProduct.getBiSku());
                    // A missing or empty link counts as unavailable and leads to the alert.
                    if (url != null && !url.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } else {
                        PopupManager.showAlertMessage(App.applicationContext.getResources().getString(R.string.r2_make_sure_connected));
                    }
                } else if (((String) shopProduct.getShopProductParameters().get("purchaseType")).equals("0")) {
                    JSONObject params = new JSONObject();

                    try {
                        params.put("productID", shopProduct.getGoogleSku());
                        params.put("productTitle", shopProduct.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ManualTunerShopActivity activity = (ManualTunerShopActivity) context;
                }
            }
        });

        exploreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tunings screen is started before finishAffinity, which finishes this
                // activity and those below it in the task that share its affinity.
                ManualTunerShopActivity mContext = (ManualTunerShopActivity) context;
                mContext.startActivity(new Intent(mContext, MyTuningsActivity.class));
                mContext.finishAffinity();
                mContext.finish();
            }
        });
    }

    /**
     * Static so other screens can reuse the same rules. No original price hides both labels. An
     * original with a discount shows both and strikes through the original, e.g. "9.99" and "4.99"
     * show a struck "$9.99" and "$4.99". An original alone shows it without strike and hides the
     * discount.
     */
    public static void showPrices(ShopProduct shopProduct, TextView priceTxt, TextView discountTxt) {
        if (shopProduct.getShopPricing().getOriginalPrice() == null || shopProduct.getShopPricing().getOriginalPrice().equals("")) {
            priceTxt.setVisibility(View.GONE);
            discountTxt.setVisibility(View.GONE);
        } else {
            priceTxt.setVisibility(View.VISIBLE);
            if (shopProduct.getShopPricing().getDiscountedPrice() != null && !shopProduct.getShopPricing().getDiscountedPrice().equals("")) {
                discountTxt.setVisibility(View.VISIBLE);
                discountTxt.setText("$" + shopProduct.getShopPricing().getDiscountedPrice());
                priceTxt.setPaintFlags(priceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTxt.setText("$" + shopProduct.getShopPricing().getOriginalPrice());
            } else {
                // The strike flag is cleared explicitly because a recycled TextView keeps paint
                // flags set for an earlier discounted product.
                priceTxt.setPaintFlags(priceTxt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                priceTxt.setText("$" + shopProduct.getShopPricing().getOriginalPrice());
                discountTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
