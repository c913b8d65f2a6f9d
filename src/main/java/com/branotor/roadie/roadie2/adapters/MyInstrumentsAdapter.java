/*
 * Lists instrument names from a list supplied by the caller and tracks which row, if any, has been
 * swiped open. The list given to the ArrayAdapter superclass is empty. The row count and row
 * contents therefore come from data through the overridden getCount and getView.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branotor.roadie.R;

import java.util.ArrayList;

public class MyInstrumentsAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> data;
    private int resource;
    private final int INVALID = -1;
    /**
     * Position of the row that is swiped open, or INVALID (-1) when none is.
     */
    protected int DELETE_POS = INVALID;

    public MyInstrumentsAdapter(Context context, int resource, ArrayList<String> list) {
        super(context, resource);
        this.context = context;
        this.data = list;
        this.resource = resource;
    }

    /**
     * Opening a row records its position. Closing clears the record only if that same row was
     * recorded, so closing a different row leaves the open one in place.
     */
    public void onSwipeItem(boolean isOpen, int position) {
        if (isOpen) {
            DELETE_POS = position;
        } else {
            if (DELETE_POS == position) {
                DELETE_POS = INVALID;
            }
        }
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // data is the caller's own list, so the caller sees the removal too. The open-swipe
        // position is reset because the indices after the removed row shift.
        data.remove(position);
        DELETE_POS = INVALID;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated from the resource id given at construction.
            v = LayoutInflater.from(getContext()).inflate(resource, null);
        }
        String title = data.get(position);
        // A null entry skips setting the text, so a reused row keeps whatever name it showed
        // before.
        if (title != null) {

            TextView instrumentName = (TextView)v.findViewById(R.id.instrument_name);
            instrumentName.setText(title);
        }
        return v;
    }
}
