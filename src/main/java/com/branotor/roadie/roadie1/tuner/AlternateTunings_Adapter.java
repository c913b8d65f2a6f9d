/*
 * Supplies the rows of the drawer's tuning list: each row shows a tuning name and its string
 * names, both converted to the notation stored in the database, plus a check mark when that
 * tuning's selected flag is set. The tuning list is kept by reference, so a caller that flips
 * selected flags or removes entries and then calls notifyDataSetChanged gets rows redrawn from the
 * same objects. Row 0 takes its strings from the list given to the constructor; every other row
 * loads them from the database by tuning id.
 */
package com.branotor.roadie.roadie1.tuner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import java.util.List;

public class AlternateTunings_Adapter extends BaseAdapter {
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * Strings shown for row 0 instead of the database lookup.
     */
    private List<MusicString> musicStrings;
    /**
     * Kept by reference, not copied; its size is the row count and each entry's selected flag
     * decides that row's check mark.
     */
    private List<AlternateTuning> alternateTunings;

    public AlternateTunings_Adapter(Context context, List<AlternateTuning> alternateTunings, List<MusicString> musicStrings) {
        this.context = context;
        this.alternateTunings = alternateTunings;
        this.musicStrings = musicStrings;
        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return alternateTunings.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflating and looking up child views happens only for a fresh row; a recycled row gets
        // its holder back from the view's tag.
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.drawer_alternate_tuning_list_item, viewGroup, false);

            // Instantiate the Holder
            holder = new ViewHolder();
            holder.alternateTuningNameTV = (TypefacedTextView) view.findViewById(R.id.alternateTuningName);
            holder.alternateTuningStringsTV = (TypefacedTextView) view.findViewById(R.id.alternateTuningStrings);
            holder.checkedIconIV = (ImageView) view.findViewById(R.id.checkedIcon);

            // store the holder with the view.
            view.setTag(holder);
        }
        // Recycled ViewHolder found.
        // view was not null,  Get the ViewHolder back to get fast access to the TextViews
        else {
            holder = (ViewHolder) view.getTag();
        }
        String tuningName;
        String strings = "";

        //fill views of row item
        tuningName = Helper_Methods.stringName_Notation(dbHelper.getNotation(), alternateTunings.get(i).getName()) + ": ";
        holder.alternateTuningNameTV.setText(Helper_Methods.returnFlatSharpenedString(tuningName, context));
        List<MusicString> alternateStrings = dbHelper.getStringsForAlternateTuning(alternateTunings.get(i).getId());
        // The database result is discarded for row 0 so that row always shows the constructor's
        // strings.
        if (i == 0) {
            alternateStrings = musicStrings;
        }

        // Each string adds its notation name, then its alteration, then a space, so two strings
        // give name1 alteration1 space name2 alteration2 space, ending with a trailing space.
        for (int j = 0; j < alternateStrings.size(); j++) {
            String stringName = Helper_Methods.stringName_Notation(dbHelper.getNotation(), alternateStrings.get(j).getName());
            stringName += alternateStrings.get(j).getAlteration();
            stringName += " ";
            strings += stringName;
        }
        holder.alternateTuningStringsTV.setText(Helper_Methods.returnFlatSharpenedString(strings, context));
        boolean isSelected = alternateTunings.get(i).getSelected();
        // Resource id 0 clears the icon; without it a recycled row could keep the check mark of
        // the row it showed before.
        if (!isSelected) {
            holder.checkedIconIV.setImageResource(0);
        } else {
            holder.checkedIconIV.setImageResource(R.drawable.drawer_selected_mark);
        }
        return view;
    }

    /**
     * Caches a row's three child views so rebinding skips findViewById.
     */
    private class ViewHolder {
        TypefacedTextView alternateTuningNameTV, alternateTuningStringsTV;
        ImageView checkedIconIV;
    }
}
