package com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.roadie2.adapters.HomePageInstrumentAdapter;
import com.branotor.roadie.roadie2.interfaces.EnableInstrumentsEditModeCallback;

/**
 * Lets the rows of a list be reordered by a long press and drag. Mode 0 drags left and right (a
 * horizontal list), mode 1 up and down. Only rows whose holder is an ItemTouchHelperViewHolder
 * move; others (such as a footer) neither move nor take a dragged row's place. A drag turns the
 * screen's edit mode on when it is off.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private static final int HORIZONTAL = 0;

    private final ItemTouchHelperAdapter mAdapter;
    private final EnableInstrumentsEditModeCallback editModeCallback;
    private final int mode;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, EnableInstrumentsEditModeCallback editModeCallback, int mode) {
        mAdapter = adapter;
        this.editModeCallback = editModeCallback;
        this.mode = mode;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ItemTouchHelperViewHolder)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = mode == HORIZONTAL ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (!(target instanceof ItemTouchHelperViewHolder)) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemTouchHelperViewHolder) {
            // The home page toggles its edit mode, so it is asked only while the mode is off.
            if (editModeCallback != null && !(mAdapter instanceof HomePageInstrumentAdapter
                    && ((HomePageInstrumentAdapter) mAdapter).isEditMode())) {
                editModeCallback.enableEditMode(true);
            }
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
