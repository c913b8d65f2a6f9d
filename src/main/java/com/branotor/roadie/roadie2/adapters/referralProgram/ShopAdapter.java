/*
 * Binds a list of shop products to a RecyclerView, one ShopHolder per row. Each holder is built
 * with the billing activity and this adapter, so it can reach the owned SKU list and the activity
 * through the getters. onBindViewHolder passes the product at each position to the holder's
 * setCard.
 */
package com.branotor.roadie.roadie2.adapters.referralProgram;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.GoogleBillingActivity;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.roadie2.utilities.referralProgram.ShopHolder;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {

    public static String PURCHASED_SUCCEEDED = "PURCHASED_SUCCEEDED";

    private final int resource;
    private ArrayList<ShopProduct> data;
    private GoogleBillingActivity activity;
    private ArrayList<String> ownedSkus;

    /**
     * With this constructor ownedSkus stays null until setOwnedSkus is called.
     */
    public ShopAdapter(GoogleBillingActivity activity, int resource, ArrayList<ShopProduct> data) {
        this.activity = activity;
        this.resource = resource;
        this.data = data;
    }
    public ShopAdapter(GoogleBillingActivity activity, int resource, ArrayList<ShopProduct> data, ArrayList<String> ownedSkus) {
        this.activity = activity;
        this.resource = resource;
        this.data = data;
        this.ownedSkus = ownedSkus;
    }

    public void setData(ArrayList<ShopProduct> data) {
        // Swaps the list without notifying the RecyclerView, so the caller must notify for the
        // rows to change.
        this.data = data;
    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view  = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        return new ShopHolder(activity, view, this);
    }

    @Override
    public void onBindViewHolder(final ShopHolder holder, final int position) {
        ShopProduct product = data.get(position);
        // The row's contents come entirely from the holder's setCard; this adapter keeps no
        // per-row state.
        holder.setCard(product);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public ArrayList<String> getOwnedSkus() {
        return ownedSkus;
    }

    public void setOwnedSkus(ArrayList<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public GoogleBillingActivity getActivity() {
        return activity;
    }

    public void setActivity(GoogleBillingActivity activity) {
        this.activity = activity;
    }
}
