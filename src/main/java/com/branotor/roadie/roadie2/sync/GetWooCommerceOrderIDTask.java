/*
 * Creates a shop order for an unlocked product and records the returned order number on that
 * product. onPreExecute builds a JSON order from App.user's billing details and the product's shop
 * ID with quantity one. doInBackground posts this order to the shop's orders endpoint.
 * onPostExecute reads the order number from the reply, sets it on the UnlockedProduct and saves
 * the product to the database.
 */
package com.branotor.roadie.roadie2.sync;

import android.os.AsyncTask;

import com.branotor.roadie.App;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.classes.UnlockedProduct;
import com.branotor.roadie.roadie2.managers.WebServicesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWooCommerceOrderIDTask extends  AsyncTask<String, Void, String>{
    private String body;
    private UnlockedProduct unlockedProduct;
    public GetWooCommerceOrderIDTask(UnlockedProduct unlockedProduct) {
        this.unlockedProduct = unlockedProduct;
    }

    @Override
    protected void onPreExecute() {
        // body starts empty because it is assigned again only after the whole JSON is built, so if
        // building throws, an empty string is posted rather than a partial order.
        body = "";

        JSONObject bodyJson =  new JSONObject();
        try {
            // Billing is left out when no user is loaded; the order is still built with status
            // processing.
            if (App.user != null) {
                JSONObject billing =  new JSONObject();

                billing.put("first_name", App.user.getFirstName());
                billing.put("last_name", App.user.getLastName());
                billing.put("email", App.user.getEmail());
                bodyJson.put("billing",billing);
            }

            JSONObject product =  new JSONObject();
            product.put("product_id",DatabaseHelper.getInstance().getShopProductByID(unlockedProduct.getProductId()).getBiProductId());
            // The quantity is sent as the string "1", not as a JSON number.
            product.put("quantity", "1");

            JSONArray line_items =  new JSONArray();
            line_items.put(product);

            bodyJson.put("status","processing");
            bodyJson.put("line_items", line_items);

            body = bodyJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected String doInBackground(String... arg0) {

        String response;

        response = WebServicesManager.sendPostRequestToWooCommerce("https://www.shop.example/wp-json/wc/v2/orders/?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET", body);

        return response;
    }
    @Override
    protected void onPostExecute(String response) {


        if(response != null && !response.equals("")){
            try {
                JSONObject data = new JSONObject(response);

                // A reply without a number field throws JSONException, so the product is neither
                // updated nor saved.
                String orderNumber = data.getString("number");
                unlockedProduct.setBiOrderId(orderNumber);
                DatabaseHelper.getInstance().insertOrUpdateUnlockedProduct(unlockedProduct);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
