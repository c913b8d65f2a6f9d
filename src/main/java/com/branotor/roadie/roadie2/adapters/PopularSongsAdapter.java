/*
 * Shows PopularSong items in a RecyclerView, one fixed layout per row, and leaves filling each
 * row's views to PopularSongHolder.setCard.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.userStats.PopularSong;
import com.branotor.roadie.roadie2.utilities.PopularSongHolder;

import java.util.ArrayList;

public class PopularSongsAdapter extends RecyclerView.Adapter<PopularSongHolder> {
    /**
     * Backing list, read by position; its size is the item count.
     */
    private ArrayList<PopularSong> data;
    private Context context;

    public PopularSongsAdapter(Context context, ArrayList<PopularSong> data){
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public PopularSongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutResource = R.layout.r2_item_popular_song;

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);

        // The holder gets the adapter's context as well as the inflated row.
        return new PopularSongHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopularSongHolder holder, int position) {
        PopularSong popularSong = data.get(position);
        // Filling the row is left to the holder, so display logic lives in setCard.
        holder.setCard(popularSong);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
