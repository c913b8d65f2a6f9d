/*
 * Binds a list of custom tuning stats to RecyclerView rows. onCreateViewHolder inflates the
 * r2_item_most_tuned layout through data binding and wraps it in a DownloadTuningHolder.
 * onBindViewHolder passes the tuning at each position both to the binding and to the holder.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.databinding.R2ItemMostTunedBinding;
import com.branotor.roadie.manualTuner.classes.UserStatsCustomTuning;
import com.branotor.roadie.roadie2.holders.DownloadTuningHolder;

import java.util.ArrayList;

public class DownloadCustomTuningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<UserStatsCustomTuning> data;

    public DownloadCustomTuningAdapter(Context context, ArrayList<UserStatsCustomTuning> data){
        this.context = context;
        this.data = data;
    }

    /**
     * Only swaps the list reference; the RecyclerView shows the new size and rows once it is told
     * the data changed.
     */
    public void setData(ArrayList<UserStatsCustomTuning> data){
        this.data = data;
    }

    public ArrayList<UserStatsCustomTuning> getData(){
        return this.data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
        R2ItemMostTunedBinding itemMostTunedBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.r2_item_most_tuned, parent, false);
        return new DownloadTuningHolder(this.context, itemMostTunedBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder returns only DownloadTuningHolder instances.
        UserStatsCustomTuning tuning = this.data.get(position);
        ((DownloadTuningHolder) holder).getTuningBinding().setCustomTuning(tuning);
        ((DownloadTuningHolder) holder).setTuning(tuning);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }
}
