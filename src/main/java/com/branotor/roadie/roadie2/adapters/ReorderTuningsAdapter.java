/*
 * Shows Tuning items in a RecyclerView through data-bound rows and implements the drag-and-drop
 * callbacks that reorder or remove them. Each move swaps two entries in the list, animates the
 * move and saves the new order to the database. Dismissing a row removes it from the list and
 * animates the removal.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.databinding.R2ItemTuningReorderBinding;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.holders.TuningHolder;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ReorderTuningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Shared list that both the drag callbacks and the bind read; it is modified in place.
     */
    private ArrayList<Tuning> data;
    private Context context;


    /**
     * Swaps the two entries, e.g. moving 2 to 3 turns [A,B,C,D] into [A,B,D,C], then animates and
     * saves the whole list's order on every move; returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        Collections.swap(data, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        DatabaseHelper.getInstance().reOrderTunings(data);

        return true;
    }

    /**
     * Removes the entry from the in-memory list and animates its removal.
     */
    @Override
    public void onItemDismiss(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public ReorderTuningsAdapter(Context context, ArrayList<Tuning> data){

        this.context = context;
        this.data = data;
    }

    /**
     * Inflates the row through data binding and wraps the binding in a TuningHolder, the only
     * holder type this adapter creates.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutResource = R.layout.r2_item_tuning_reorder;

        R2ItemTuningReorderBinding tuningBinding = DataBindingUtil.inflate(LayoutInflater.from
                (parent.getContext()), layoutResource, parent, false);

        return new TuningHolder(context, tuningBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Tuning tuning = data.get(position);

        // The cast holds because onCreateViewHolder only returns TuningHolder instances.
        TuningHolder tuningHolder = (TuningHolder) holder;

        // Setting the Tuning on the binding lets the layout's bound expressions fill the row.
        tuningHolder.getTuningBinding().setTuning(tuning);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh it.
     */
    public void setData(ArrayList<Tuning> data){
        this.data = data;
    }


}
