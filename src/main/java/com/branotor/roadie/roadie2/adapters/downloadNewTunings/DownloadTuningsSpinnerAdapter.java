/*
 * Shows a list of strings in a spinner and colors the dropdown row at the selected index
 * differently from the other rows. The adapter keeps its own list: getCount and getItem read it,
 * and both the closed view and each dropdown row are inflated fresh from the same layout on every
 * call. setSelection moves the highlight and triggers a redraw.
 */
package com.branotor.roadie.roadie2.adapters.downloadNewTunings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.branotor.roadie.R;

import java.util.ArrayList;

public class DownloadTuningsSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Backing list for getCount and getItem; the superclass's own item list stays empty because
     * the constructor passes it no items.
     */
    private ArrayList<String> data;
    private int resource;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelection is called.
     */
    private int mSelectedIndex = 0;

    public DownloadTuningsSpinnerAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource);
        this.data = items;
        this.resource = resource;
        this.context = context;
    }

    public void setSelection(int position){
        // notifyDataSetChanged makes open dropdown rows redraw with the new highlight color.
        mSelectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectionIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(resource, null, true);
        TextView textView = v.findViewById(R.id.tuning_txt);
        textView.setText(item);
        return v;

    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resource, null, true);
        // The inflated text view is passed as convertView, so the superclass reuses it and fills
        // it with getItem(position) rather than building its own row.
        TextView tv = (TextView) super.getDropDownView(position, view.findViewById(R.id.tuning_txt), parent);
        // Example: with mSelectedIndex 2, row 2 gets r2_custom_blue1 and every other row gets
        // r2_white.
        if (position == mSelectedIndex) {
            tv.setTextColor(context.getResources().getColor(R.color.r2_custom_blue1));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.r2_white));
        }
        return view;
    }

    public void setData(ArrayList<String> data) {
        // Replaces the list without notifying, so the rows change only after a later notify or
        // redraw.
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }

}
