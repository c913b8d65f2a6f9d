/*
 * Supplies the tiles of a draggable grid, where each item's id picks the tile's icon. An id of -1
 * is the add tile, -2 the fork tile, -3 the tuner tile, and any other id an instrument. Views are
 * recycled through a holder stored in the tag, and every tile shows its item's name in upper case.
 * The items and the column count are passed to the BaseDynamicGridAdapter superclass.
 */
package com.branotor.roadie.roadie1.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.dynamicGridView.BaseDynamicGridAdapter;
import com.branotor.roadie.roadie1.dynamicGridView.Item;

import java.util.List;

public class Cells_Adapter extends BaseDynamicGridAdapter {

    private Context context;

    public Cells_Adapter(Context context, List<Item> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstrumentsViewHolder holder;
        // With no recycled tile, one is inflated and its views cached in the tag; a recycled tile
        // reuses them.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.cells_shape, parent, false);

            holder = new InstrumentsViewHolder();
            holder.cellFrame = (ImageView)convertView.findViewById(R.id.cellFrame);
            holder.cellFrameInside = (ImageView)convertView.findViewById(R.id.cellFrameInside);
            holder.cellFrameSubtitle = (TypefacedTextView)convertView.findViewById(R.id.cellSubtitle);

            convertView.setTag(holder);
        } else {
            holder = (InstrumentsViewHolder) convertView.getTag();
        }

        // Every id not matched by a case falls to default, so 0 and negative ids other than -1 to
        // -3 also get the instrument look. Example: an item with id 7 gets the red frame and the
        // big guitar icon.
        switch (getItem(position).getId()) {
            //Add button
            case -1:
                // The add tile shares the red frame with instrument tiles, while the fork and
                // tuner tiles use the white frame.
                holder.cellFrame.setBackgroundResource(R.drawable.icon_frame_red);
                holder.cellFrameInside.setBackgroundResource(R.drawable.add_set_icn);
                holder.cellFrameSubtitle.setText(getItem(position).getName().toUpperCase());
                break;
            //Fork button
            case -2:
                holder.cellFrame.setBackgroundResource(R.drawable.icon_frame_white);
                holder.cellFrameInside.setBackgroundResource(R.drawable.fork_icn);
                holder.cellFrameSubtitle.setText(getItem(position).getName().toUpperCase());
                break;
            //Tuner button
            case -3:
                holder.cellFrame.setBackgroundResource(R.drawable.icon_frame_white);
                holder.cellFrameInside.setBackgroundResource(R.drawable.machine_head_icn);
                holder.cellFrameSubtitle.setText(getItem(position).getName().toUpperCase());
                break;
            //All other buttons correspond to a Instrument.java object
            default:
                holder.cellFrame.setBackgroundResource(R.drawable.icon_frame_red);
                holder.cellFrameInside.setBackgroundResource(R.drawable.guitar_icn_big);
                holder.cellFrameSubtitle.setText(getItem(position).getName().toUpperCase());
                break;
        }

        return convertView;
    }

    /**
     * Holds the frame, inner icon and subtitle views of one tile for reuse.
     */
    static class InstrumentsViewHolder {
        private ImageView cellFrame;
        private ImageView cellFrameInside;
        private TypefacedTextView cellFrameSubtitle;
    }

}
