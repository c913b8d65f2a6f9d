/*
 * Renders an array of instrument names into newprofile_list_item rows, each with a name text and a
 * spacer below it. getView reuses recycled rows through a ViewHolder stored in the view's tag. It
 * enlarges the spacer at positions 2 and 5 and restores the originally inflated height everywhere
 * else, so recycled rows do not carry a stale gap.
 */
package com.branotor.roadie.roadie1.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotor.roadie.R;

public class Instruments_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Shared field reassigned on every getView call; it is valid only for the row currently being
     * bound.
     */
    private ViewHolder holder;
    private String[] instrumentsNames;
    private Context context;

    public Instruments_Adapter(Context contextGiven, String[] instrumentsNamesGiven) {
        this.context = contextGiven;
        this.instrumentsNames = instrumentsNamesGiven;
    }

    static class ViewHolder {
        TextView instrumentNameTV, spacerTV;
        /**
         * Spacer height read from the layout at inflation, used to undo the enlarged height when a
         * row is reused.
         */
        int defaultSpacerHeight;
    }

    @Override
    public int getCount() {
        return instrumentsNames.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null, so callers must read names from the array they passed in,
        // not through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.newprofile_list_item, parent, false);
            convertView.setTag(holder = new ViewHolder());
            // Read before any height change, so it holds the layout's own value.
            holder.defaultSpacerHeight = convertView.findViewById(R.id.spacerTV).getLayoutParams().height;
        } else
            holder = (ViewHolder) convertView.getTag();

        // find the view items
        holder.instrumentNameTV = (TextView) convertView.findViewById(R.id.instrumentNameTV);
        holder.spacerTV = (TextView) convertView.findViewById(R.id.spacerTV);

        // Set the values into the View items
        holder.instrumentNameTV.setText(instrumentsNames[position]);

        // Positions 2 and 5 get the larger dimen gap, splitting the list after the third and sixth
        // rows.
        if (position == 2 || position == 5) {
            int listSpacerHeight = context.getResources().getDimensionPixelSize(R.dimen.listview_spacer_height);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.spacerTV.getLayoutParams();
            params.height = listSpacerHeight;

            // Set the layouts parameters
            holder.spacerTV.setLayoutParams(params);
        } else {
            // The reset is needed because a recycled view may come from position 2 or 5 and still
            // have the taller spacer.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.spacerTV.getLayoutParams();
            params.height = holder.defaultSpacerHeight;
            holder.spacerTV.setLayoutParams(params);
        }

        return convertView;
    }


}
