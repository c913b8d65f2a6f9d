/*
 * Lists instruments, one row each, with the instrument's name and, when its media holds image
 * bytes, the decoded picture. The constructor and setData both map each instrument to its position
 * in the list, and getItemId reads ids from that map. Rows are given no view type, so the list
 * does not recycle them between positions. A Listener offers onGrab, which takes a position and a
 * row layout.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Instrument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CustomListAdapter extends ArrayAdapter<Instrument> {
    private ArrayList<Instrument> data;
    private int resource;
    private Context context;
    private LayoutInflater inflater;
    final Listener listener;
    /**
     * Keyed by the Instrument itself, so lookups go through its equals and hashCode. Two equal
     * instruments share one entry, which keeps the later index.
     */
    private Map<Instrument, Integer> mIdMap = new HashMap<>();
    final int INVALID_ID = -1;

    public interface Listener {
        public void onGrab(int position, RelativeLayout mainLayout);
    }

    public CustomListAdapter(Context context, int resource, ArrayList<Instrument> data, Listener listener) {
        super(context, resource, data);
        this.context = context;
        this.data = data;
        this.resource = resource;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        // Numbers instruments from 0 to size minus one in list order; for example, the third entry
        // maps to 2.
        for (int i = 0; i < data.size(); ++i) {
            mIdMap.put(data.get(i), i);
        }
    }

    /**
     * Replaces the list and rebuilds the id map from scratch, so ids again match positions in the
     * new list.
     */
    public void setData(ArrayList<Instrument> data) {
        this.data = data;
        mIdMap = new HashMap<>();
        for (int i = 0; i < data.size(); ++i) {
            mIdMap.put(data.get(i), i);
        }
    }

    /**
     * Removes by position from data, so every later entry moves down one place.
     */
    public void remove(int index) {
        this.data.remove(index);
    }

    @Override
    public int getCount() {
        return data.size(); // total number of elements in the list
    }

    /**
     * Rows are left out of recycling, so a view is never reused for another row. The list needs at
     * least one type, even when empty.
     */
    @Override
    public int getViewTypeCount() {
        if (getCount() < 1)
            return 1;

        // Five instruments give five types, and an empty list gives 1.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public Instrument getItem(int i) {
        return data.get(i);  // single item in the list
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Positions outside 0 to size minus one give INVALID_ID. Inside that range, the id is the
        // index the instrument had when the map was last built.
        if (position >= 0 && position < data.size()) {
            final Instrument item = getItem(position);
            return mIdMap.get(item);
        } else {
            return INVALID_ID;
        }
    }

    private static class ViewHolder {
        public TextView title;
        public ImageView image;
        public ImageView addImg;
        public RelativeLayout mainLayout;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated against parent without being attached, and its child views are
        // cached in a ViewHolder set as the view's tag. A view passed back in reuses that holder
        // instead of looking the views up again.
        if (view == null) {
            view = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.instrument_name);
            holder.image = (ImageView) view.findViewById(R.id.instrument_image);
            holder.addImg = view.findViewById(R.id.add_img);
            holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Instrument ins = data.get(position);
        if (ins != null) {

            holder.title.setText(ins.getName());
            // getMedia must not be null here. decodeByteArray returns null for bytes it cannot
            // decode, and in that case the image view keeps what it had. The add image is hidden
            // whenever bytes are present, whether or not they decode.
            if (ins.getMedia().getMediaData() != null && ins.getMedia().getMediaData().length > 0) {
                //check if is valid
                Bitmap bmp = BitmapFactory.decodeByteArray(ins.getMedia().getMediaData(), 0, ins.getMedia().getMediaData().length);
                if (bmp != null) {
                    try {
                        holder.image.setImageBitmap(bmp);
                    } catch (Exception ex) {
                    }
                }
                holder.addImg.setVisibility(View.GONE);
            } else if (ins.getMedia().getMediaData() == null || ins.getMedia().getMediaData().length == 0) {
                holder.image.setVisibility(View.GONE);
            }

        }

        return view;
    }

}
