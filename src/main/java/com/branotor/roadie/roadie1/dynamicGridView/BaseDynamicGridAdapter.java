package com.branotor.roadie.roadie1.dynamicGridView;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, which DynamicGridView
 * reorders while a cell is dragged. Subclasses only build the cell views.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    // Items removed since the last adapter was created. The caller's item list keeps its size, so
    // subtracting this count gives the adapter's count.
    private static int deletedItems = 0;

    private final Context mContext;
    private final List<Item> mItems = new ArrayList<>();
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<Item> items, int columnCount) {
        mContext = context;
        mColumnCount = columnCount;
        mItems.addAll(items);
        deletedItems = 0;
    }

    public static int returnDeletedItems() {
        return deletedItems;
    }

    public Context getContext() {
        return mContext;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    public void remove(Item item) {
        if (mItems.remove(item)) {
            deletedItems++;
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the item at originalPosition to newPosition; the items between shift by one.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }
}
