/*
 * Shows home page cards in a RecyclerView, inflating each row with data binding into a
 * HomePageCardHolderV2. setCards must supply the list before the view asks for its size. On each
 * bind the holder receives both the Card for its binding and the same Card for setting its image.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.databinding.R2ItemHomePageCardNewV2Binding;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.holders.HomePageCardHolderV2;

import java.util.ArrayList;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setCards is called, yet getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<Card> cards;
    private Context context;

    public HomePageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        R2ItemHomePageCardNewV2Binding cardBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.r2_item_home_page_card_new_v2, parent, false);

        return new HomePageCardHolderV2(context, cardBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder can be cast to HomePageCardHolderV2, since onCreateViewHolder creates no
        // other type.
        Card card = cards.get(position);

        ((HomePageCardHolderV2) holder).getCardBinding().setCard(card);
        ((HomePageCardHolderV2) holder).setCardImage(card);
    }

    @Override
    public int getItemViewType(int position) {

        // Only the default view type is used.
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {

        return cards.size();
    }

    /**
     * Replaces the list without notifying, so callers must call a notify method for the change to
     * show.
     */
    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }
}
