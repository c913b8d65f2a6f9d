/*
 * Lists the user's instruments on the home page, followed by one extra footer row for adding an
 * instrument. In edit mode the rows can be dragged to reorder them. Each move swaps two neighbours
 * and saves the whole order through DatabaseHelper. Edit mode is a flag passed to every instrument
 * holder on bind, and changing it rebinds all rows.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.databinding.R2ItemHomePageInstrumentBinding;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.holders.HomePageAddInstrumentHolder;
import com.branotor.roadie.roadie2.holders.HomePageInstrumentHolder;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.ItemTouchHelperAdapter;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.OnStartDragListener;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;
import java.util.Collections;

public class HomePageInstrumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * View type of the footer row; instrument rows use the default type 0 returned by the
     * superclass.
     */
    private static final int ADD_INSTRUMENT_FOOTER_VIEW = 1;
    private ArrayList<Instrument> instruments;
    private Context context;
    private boolean isEditMode = false;
    /**
     * Null when the one-argument constructor is used.
     */
    private final OnStartDragListener mDragStartListener;


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping suits step-by-step drags, where each call moves the item one place. E.g.
        // dragging row 0 to row 2 arrives as 0↔1, then 1↔2.
        Collections.swap(instruments, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

            //send data to amplitude event
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_EDIT_MODE_REORDER, null);

        // The full order is written on every step of a drag, not only when the drag ends.
        DatabaseHelper.getInstance().reOrderInstruments(instruments);
        return true;

    }

    @Override
    public void onItemDismiss(int position) {
        // Only the in-memory list changes here; nothing is written to the database.
        instruments.remove(position);
        notifyItemRemoved(position);
    }

    public HomePageInstrumentAdapter(Context context) {
        this.context = context;
        mDragStartListener = null;
    }

    public HomePageInstrumentAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        mDragStartListener = dragListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == ADD_INSTRUMENT_FOOTER_VIEW) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r2_item_home_page_add_instrument, parent, false);
            viewHolder = new HomePageAddInstrumentHolder(context, view);

        } else {

            R2ItemHomePageInstrumentBinding instrumentBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.r2_item_home_page_instrument, parent, false);

            // The holder receives this adapter along with its binding.
            viewHolder = new HomePageInstrumentHolder(context, this, instrumentBinding);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is caught and logged, so that row keeps its previous
        // content.
        try {

            // The footer holder is skipped, as it has nothing to bind.
            if (holder instanceof HomePageInstrumentHolder) {
                Instrument instrument = instruments.get(position);
                ((HomePageInstrumentHolder) holder).getInstrumentBinding().setInstrument(instrument);
                ((HomePageInstrumentHolder) holder).setInstrumentView(instrument, isEditMode);
            }

        }catch (Exception e){
            Log.e("HomePageInstrumentAdapter", "Failed to bind row at position " + position, e);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last instrument is the footer. E.g. with 3 instruments, rows
        // 0 to 2 are instruments and row 3 is the footer; with no instruments, row 0 is the
        // footer.
        if(position == instruments.size()) {

            return ADD_INSTRUMENT_FOOTER_VIEW;
        } else {

            return super.getItemViewType(position);
        }
    }


    @Override
    public int getItemCount() {

        // Extra View as Footer to add instruments
        return instruments.size() + 1;
    }

    /**
     * Returns the live list, so changes made by callers affect the adapter directly.
     */
    public ArrayList<Instrument> getInstruments() {
        return instruments;
    }

    /**
     * Does not notify, so the caller must refresh the view.
     */
    public void setInstruments(ArrayList<Instrument> instruments) {
        this.instruments = instruments;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Rebinds every row so each holder receives the new edit flag.
        notifyDataSetChanged();
    }

    public void turnOnOffEditMode() {

            setEditMode(!isEditMode);
            notifyDataSetChanged();

    }

    public void deleteInstrument(Instrument instrument) {
        // An instrument not in the list is ignored. When the last one is removed, edit mode is
        // toggled and the rows are rebound, leaving only the footer.
        if(instruments.contains(instrument)) {
            instruments.remove(instrument);
            if(instruments.size()==0){turnOnOffEditMode();}
            notifyDataSetChanged();
        }
     }
}
