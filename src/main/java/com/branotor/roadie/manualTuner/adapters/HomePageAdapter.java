/*
 * Feeds a RecyclerView with Card items. Each holder inflates the same card layout, and binding
 * hands the Card at a position to HomePageCardHolder, which does the rendering.
 */
package com.branotor.roadie.manualTuner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.utilities.HomePageCardHolder;
import com.branotor.roadie.roadie2.classes.Card;

import java.util.ArrayList;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageCardHolder> {

    private Context context;
    private ArrayList<Card> data;

    public HomePageAdapter(Context context,ArrayList<Card> data) {
        this.data       = data;
        this.context    = context;
    }

    @Override
    public HomePageCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //its just create layout view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r2_item_home_page_card_new, parent, false);
        // The holder receives the adapter's context rather than the parent view's context.
        return new HomePageCardHolder(context, view);
    }

    @Override
    public void onBindViewHolder(HomePageCardHolder holder, int position) {
        final Card card = data.get(position);
        holder.setCard(card);
    }

    @Override
    public int getItemCount() { return data.size(); }

    /**
     * Only swaps the list reference. The caller must still notify the adapter for the RecyclerView
     * to redraw.
     */
    public void setCards(ArrayList<Card> cards) {
        this.data = cards;
    }
}
