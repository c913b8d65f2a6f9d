/*
 * Binds a list of ShopProduct to rows inflated from the cart item layout, handing each
 * ProductHolder the product at its position. The list of owned SKUs is kept in a static field, so
 * it is shared by every instance and can be read without an adapter reference.
 */
package com.branotor.roadie.manualTuner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.classes.ShopProduct;
import com.branotor.roadie.manualTuner.utilities.ProductHolder;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductHolder> {


    private ArrayList<ShopProduct> data;
    /**
     * Static: setOwnedSkus on any instance replaces the value seen by all of them, and it stays
     * null until first set.
     */
    public static ArrayList<String> ownedSkus;
    private Context context;

    public ProductsAdapter(Context context, ArrayList<ShopProduct> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chromatic_item_cart,parent,false);
        // The holder gets the adapter's own context, not the parent view's.
        ProductHolder viewHolder = new ProductHolder(context, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, final int position) {
        holder.setProduct(data.get(position));
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOwnedSkus(ArrayList<String> ownedSkus) {
        ProductsAdapter.ownedSkus = ownedSkus;
    }

    /**
     * Swaps the list without notifying, so the caller must trigger a redraw.
     */
    public void setData(ArrayList<ShopProduct> data) {
        this.data = data;

    }


}
