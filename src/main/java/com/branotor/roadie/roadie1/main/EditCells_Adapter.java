/*
 * Binds instrument items to the cells of an edit-mode grid and wires each cell's edit and delete
 * icons. Each call to getView reuses a cached view holder when it can, syncs the item's order with
 * its grid position, and styles the cell by item ID. Negative IDs -1, -2 and -3 get a faded look
 * with no icons, and any other ID gets the full edit layout. The delete icon asks for
 * confirmation, then removes the instrument from the database through the helper obtained in the
 * constructor and from the grid. The edit icon opens EditInstrument_Activity for that item.
 */
package com.branotor.roadie.roadie1.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.dynamicGridView.BaseDynamicGridAdapter;
import com.branotor.roadie.roadie1.dynamicGridView.Item;

import java.util.ArrayList;
import java.util.List;

public class EditCells_Adapter extends BaseDynamicGridAdapter {

    /**
     * After construction this holds the very list reference that was also handed to the base
     * class, not a copy of it.
     */
    List<Item> instrumentItems = new ArrayList<Item>();
    Context context;
    /**
     * Fetched once here and used later by the delete dialog, both to remove the instrument and to
     * check whether any instruments remain.
     */
    DatabaseHelper dbHelper;

    public EditCells_Adapter(Context context, List<Item> items, int columnCount) {
        super(context, items, columnCount);
        this.instrumentItems = items;
        this.context = context;

        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InstrumentsViewHolder instrumentsViewHolder;

        // A null convertView means there is no recycled cell, so the layout is inflated and its
        // child views are looked up once and cached in a holder.
        if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(getContext());

            convertView = inflater.inflate(R.layout.cells_shape_edit, null);

            instrumentsViewHolder = new InstrumentsViewHolder();
            instrumentsViewHolder.cellFrameEdit = (ImageView) convertView.findViewById(R.id.cellFrameEdit);
            instrumentsViewHolder.deleteItemIcon = (ImageView) convertView.findViewById(R.id.deleteItemIcon);
            instrumentsViewHolder.editItemIcon = (ImageView) convertView.findViewById(R.id.editItemIcon);
            instrumentsViewHolder.cellFrameInsideEdit = (ImageView) convertView.findViewById(R.id.cellFrameInsideEdit);
            instrumentsViewHolder.cellFrameSubtitleEdit = (TypefacedTextView) convertView.findViewById(R.id.cellSubtitleEdit);
            // Storing the holder as the tag lets the recycled branch below get the child views
            // back without calling findViewById again.
            convertView.setTag(instrumentsViewHolder);

        } else {

            // The holder comes from the tag set when this view was first inflated, so its fields
            // still point at this view's children.
            instrumentsViewHolder = (InstrumentsViewHolder) convertView.getTag();

        }

        // keep the order of regular cells in sync with their position
        // (cells with ID -1 or -2 and the first two positions are left alone)
        if( (getItem(position).getId() != -1 &&
                getItem(position).getId() != -2) &&
                position != 0 && position != 1){
            // For example, an item with ID 7 at position 4 gets order 4. Items at positions 0 and
            // 1, and items with ID -1 or -2, keep their order. An item with ID -3 is not excluded
            // here, so it is reordered like a regular item.
            getItem(position).setOrder(position);
        }

        // special cells get a transparent look without edit/delete icons
        switch (getItem(position).getId()) {
            // Every branch must set the backgrounds, text, color and icon visibility, because a
            // recycled view may still carry the styling of a different kind of cell.
            case -1:
                instrumentsViewHolder.cellFrameEdit.setBackgroundResource(R.drawable.icon_frame_red_transp);
                instrumentsViewHolder.cellFrameInsideEdit.setBackgroundResource(R.drawable.add_set_icn_transp);
                instrumentsViewHolder.cellFrameSubtitleEdit.setText(getItem(position).getName().toUpperCase());
                // An alpha of 70 out of 255 draws the white subtitle faded, which matches the
                // transparent frame drawables.
                instrumentsViewHolder.cellFrameSubtitleEdit.setTextColor(Color.argb(70, 255, 255, 255));
                // get rid of icons
                instrumentsViewHolder.deleteItemIcon.setVisibility(View.INVISIBLE);
                instrumentsViewHolder.editItemIcon.setVisibility(View.INVISIBLE);

                break;
            case -2:
                instrumentsViewHolder.cellFrameEdit.setBackgroundResource(R.drawable.icon_frame_white_transp);
                instrumentsViewHolder.cellFrameInsideEdit.setBackgroundResource(R.drawable.fork_icn_transp);
                instrumentsViewHolder.cellFrameSubtitleEdit.setText(getItem(position).getName().toUpperCase());
                instrumentsViewHolder.cellFrameSubtitleEdit.setTextColor(Color.argb(70, 255, 255, 255));
                // get rid of icons
                instrumentsViewHolder.deleteItemIcon.setVisibility(View.INVISIBLE);
                instrumentsViewHolder.editItemIcon.setVisibility(View.INVISIBLE);
                break;
            case -3:
                instrumentsViewHolder.cellFrameEdit.setBackgroundResource(R.drawable.icon_frame_white_transp);
                instrumentsViewHolder.cellFrameInsideEdit.setBackgroundResource(R.drawable.machine_head_icn_transp);
                instrumentsViewHolder.cellFrameSubtitleEdit.setText(getItem(position).getName().toUpperCase());
                instrumentsViewHolder.cellFrameSubtitleEdit.setTextColor(Color.argb(70, 255, 255, 255));
                // get rid of icons
                instrumentsViewHolder.deleteItemIcon.setVisibility(View.INVISIBLE);
                instrumentsViewHolder.editItemIcon.setVisibility(View.INVISIBLE);
                break;
            // This branch sets the alpha back to 255 and makes both icons VISIBLE again, undoing
            // the state a recycled special cell would leave behind.
            default:
                // regular instrument cells get the edit and delete icons
                instrumentsViewHolder.cellFrameEdit.setBackgroundResource(R.drawable.edit_frame);
                instrumentsViewHolder.cellFrameInsideEdit.setBackgroundResource(R.drawable.guitar_icn_big);

                instrumentsViewHolder.editItemIcon.setBackgroundResource(R.drawable.edit_item);
                instrumentsViewHolder.deleteItemIcon.setVisibility(View.VISIBLE); instrumentsViewHolder.cellFrameSubtitleEdit.setTextColor(Color.argb(255, 255, 255, 255));
                instrumentsViewHolder.editItemIcon.setVisibility(View.VISIBLE);
                instrumentsViewHolder.deleteItemIcon.setBackgroundResource(R.drawable.delete_item);
                instrumentsViewHolder.cellFrameSubtitleEdit.setText(getItem(position).getName().toUpperCase());
                break;
        }

        // The listener captures the position from this bind, so it acts on whichever item sits at
        // that index when the dialog button is pressed.
        instrumentsViewHolder.deleteItemIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                new AlertDialog.Builder(context)
                        .setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.deleting_instrument_title))
                        .setMessage(ActionBarCustomizer.makeStringIntoTitle(context, context.getResources().getString(R.string.deleting_instrument_action_part1) +" " +  getItem(position).getName() +" " + context.getResources().getString(R.string.deleting_instrument_action_part2)))
                        .setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // delete in database
                                Helper_Methods.appendLog("Deleted instrument: \"" + getItem(position).getName()+"\"");
                                // The database record is looked up by the grid item's ID before it
                                // is deleted. This happens before the grid removal, which still
                                // needs getItem(position) to return the same item.
                                dbHelper.deleteInstrument(dbHelper.getInstrument(getItem(position).getId()));
                                // delete in dynamicGridView
                                remove(getItem(position));
                                // no instruments left: leave edit mode
                                if (dbHelper.getAllInstruments().isEmpty()) {
                                    // This runs only when the database holds no instruments after
                                    // the deletion. The "disable_edit_mode" string is posted on
                                    // the shared event bus for whatever subscriber handles leaving
                                    // edit mode.
                                    EventBus_Singleton.getInstance().post(new EventBus_Poster("disable_edit_mode"));
                                }
                            }
                        })
                        .setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog, so neither the database nor
                                // the grid changes.
                                dialog.dismiss();
                            }})
                        .show();
            }
        });

        instrumentsViewHolder.editItemIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Passes the item's name, ID and type as extras, and passes CALL_PURPOSE as the
                // constant 1.
                Intent intent_edit_instrument = new Intent(v.getContext(), EditInstrument_Activity.class);
                intent_edit_instrument.putExtra("INSTRUMENT_NAME", getItem(position).getName());
                intent_edit_instrument.putExtra("INSTRUMENT_ID", getItem(position).getId());
                intent_edit_instrument.putExtra("INSTRUMENT_TYPE", getItem(position).getType());
                intent_edit_instrument.putExtra("CALL_PURPOSE", 1);
                v.getContext().startActivity(intent_edit_instrument);
            }
        });

        return convertView;
    }

    /**
     * A static nested class holds no reference to the adapter. It caches the five child views of
     * one inflated cell.
     */
    static class InstrumentsViewHolder {
        public ImageView cellFrameEdit;
        public ImageView deleteItemIcon;
        public ImageView editItemIcon;
        public ImageView cellFrameInsideEdit;
        public TypefacedTextView cellFrameSubtitleEdit;
    }

}
