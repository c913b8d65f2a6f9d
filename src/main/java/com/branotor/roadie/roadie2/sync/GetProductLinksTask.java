/*
 * Background task that fetches product links from the backend and caches them in DatabaseHelper's
 * productLinks map, keyed by biSKU. onPreExecute builds the JSON body from the saved login token
 * on the UI thread, doInBackground posts it, and onPostExecute parses the reply back on the UI
 * thread.
 */
package com.branotor.roadie.roadie2.sync;

import android.os.AsyncTask;

import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.managers.WebServicesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductLinksTask extends AsyncTask<String, Void, String> {
    private String body;

    @Override
    protected void onPreExecute() {
        // When the saved login token is empty, the body uses a fixed token string instead.
        if (!SharedPreferencesManager.loadUserLoginToken().equals(""))
            body = "{\"token\":\"" + SharedPreferencesManager.loadUserLoginToken() + "\"}";
        else
            body = "{\"token\":\"YOUR_DEFAULT_TOKEN\"}";
    }

    @Override
    protected String doInBackground(String... args) {
        String response;

        response = WebServicesManager.sendPostRequest(SharedPreferencesManager.backendUrl("https://api.service.example:2989/api/getProductsLinks"), body);

        return response;
    }

    @Override
    protected void onPostExecute(String response) {

        if (response != null && !response.equals("")) {
            try {
                JSONObject data = new JSONObject(response);

                // Links are stored only when error is zero or negative; a positive error leaves
                // the map untouched. put overwrites any earlier link for the same biSKU, and an
                // item missing a key throws JSONException, which ends the loop with the earlier
                // items already stored.
                if (!(data.getInt("error") > 0)) {

                    JSONArray productLinks = data.getJSONArray("body");

                    for (int i = 0; i < productLinks.length(); i++) {
                        JSONObject item = productLinks.getJSONObject(i);

                        String biSKU = item.getString("biSKU");
                        String link = item.getString("link");

                        DatabaseHelper.getInstance().productLinks.put(biSKU, link);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
