/*
 * Feeds the two-row notation picker inside the drawer. Each row shows a name and a hint from the
 * parallel arrays, plus a check mark when the stored notation equals the uppercased name. The
 * owning list's click handler saves the choice; this adapter only reads it back through
 * DatabaseHelper on every bind.
 */
package com.branotor.roadie.roadie1.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

public class NotationList_Adapter extends BaseAdapter{

    private Context context;
    private String[] notations;
    private String[] notationHints;
    private DatabaseHelper dbHelper;

    public NotationList_Adapter(Context context, String[] notations, String[] notationHints){
        this.context = context;
        this.notations = notations;
        this.notationHints = notationHints;

        dbHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        // The count is fixed at two rows, so both arrays need at least two entries. getItem
        // returns null, so rows are drawn from the arrays by index rather than from items.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View notationListRow = convertView;

        ViewHolder holder;
        if (notationListRow == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notationListRow = inflater.inflate(R.layout.drawer_notation_list_item, parent, false);
            holder = new ViewHolder();
            holder.notationName = (TypefacedTextView) notationListRow.findViewById(R.id.notationName);
            holder.notationHint = (TypefacedTextView) notationListRow.findViewById(R.id.notationHint);
            holder.checkedIconIV = (ImageView) notationListRow.findViewById(R.id.checkedIcon);
            notationListRow.setTag(holder);
        }
        else {
            holder = (ViewHolder) notationListRow.getTag();
        }

        holder.notationName.setText(notations[position]);
        holder.notationHint.setText(notationHints[position]);

        // getNotation is read on every bind, so notifyDataSetChanged after a save is enough to
        // move the mark. Resource 0 clears the image, so a recycled row never keeps another row's
        // mark.
        if (dbHelper.getNotation().equals(notations[position].toUpperCase()))
            holder.checkedIconIV.setImageResource(R.drawable.drawer_selected_mark);
        else
            holder.checkedIconIV.setImageResource(0);

        return notationListRow;
    }

    private class ViewHolder {
        TypefacedTextView notationName;
        TypefacedTextView notationHint;
        ImageView checkedIconIV;
    }
}
