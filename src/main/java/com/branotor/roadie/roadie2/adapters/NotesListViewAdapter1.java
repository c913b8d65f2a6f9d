/*
 * Shows note labels with their Note data as RecyclerView rows, and sizes each row's body bar from
 * the note's frequency. The constructor's type picks the layout and behaviour for every row. Type
 * 1 is a plain row, 2 is a selectable row with a delete button, and 3 is a selectable row that
 * shows the cents offset of the selected note. A click stores its position in selectedIndex and
 * rebinds the whole list. Binding then highlights the matching row, and for type 2 it pushes that
 * position to CustomInstrumentStringsActivity's pickers. notes sets the item count and data is
 * read at the same positions, so data must be at least as long.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.activities.CustomInstrumentStringsActivity;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.fragments.CustomTuningFragment;
import com.branotor.roadie.roadie2.interfaces.ItemClickListener;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class NotesListViewAdapter1 extends RecyclerView.Adapter<NotesListViewAdapter1.ViewHolder> {

    /**
     * Row labels; their size is the item count.
     */
    private ArrayList<String> notes;
    /**
     * Note objects indexed in step with notes.
     */
    private ArrayList<Note> data;
    private Context context;
    private int type;
    /**
     * Defaults to 0, so the first row shows as selected until something changes it.
     */
    private int selectedIndex;
    private float scale;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public NotesListViewAdapter1(Context context, ArrayList<String> notes, int type, ArrayList<Note> data) {
        this.context = context;
        this.notes = notes;
        this.type = type;
        this.data = data;
        // Density from the passed context, used to turn dp into pixels.
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Swaps both lists without a refresh, so callers must notify the RecyclerView and keep the
     * lists equal in length.
     */
    public void setData(ArrayList<Note> data, ArrayList<String> notes){
        this.data = data;
        this.notes = notes;
    }

    /**
     * The layout follows the adapter-wide type, so all holders share one layout whatever view type
     * is requested.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int pos) {
        // create a new view
        int layout;
        int viewType = pos;

        if (type == TYPE_FOOTER) {
            layout = R.layout.r2_item_note;

        } else if (type == TYPE_ITEM) {
            layout = R.layout.r2_item_note_2;

        }else{
            layout = R.layout.r2_item_note_3;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                layout, parent, false);


        return new ViewHolder(view, type, viewType);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Reused holders are fully reset here: label, bar size, highlight and listeners.
        viewHolder.noteName.setText(notes.get(position));

        double freq = HelperMethods.calculateFreq(data.get(position).getAlteration(), data.get(position).getOctave(), data.get(position).getIndex(), data.get(position).getCents());

        double thick;

        // Any frequency above 500 is sized as 500, so the bar width stops changing past that
        // point.
        if (freq > 500){
            thick = HelperMethods.calculateThickness(500);
        }else{
            thick = HelperMethods.calculateThickness(freq);
        }

        // Rounds dp to px by adding 0.5 before the cast: 40 dp at density 2.0 gives 80.5, which
        // becomes 80.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int)(thick * scale + 0.5), // Width of note body
                (int)(40 * scale + 0.5f)); // Height of note body

        viewHolder.noteBody.setLayoutParams(params);


        if (type == TYPE_ITEM) {

            // The position comes from the holder at click time, and rebinding all rows moves the
            // outline and delete button to the new selection.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view,int position,boolean isLongClick) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            // The picker update runs on every bind of the selected row, such as scrolling it back
            // into view, not just on click.
            if (selectedIndex == position) {
                // set background image
                System.out.println("selectedIndex == position : " + position);
                viewHolder.mainLayout.setBackgroundResource(R.drawable.r2_red_outline_rectangle_btn);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                CustomInstrumentStringsActivity.updatePickers(position);
            } else {
                // remove background image
                viewHolder.mainLayout.setBackgroundResource(0);

                viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
            }

            // Removal needs confirmation through a Yes/No dialog built on the adapter's context.
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The captured bind position is removed from the activity
                                    // first, then from the labels.
                                    CustomInstrumentStringsActivity.removeNote(position);
                                    notes.remove(position);
                                    // Keeps the selection inside the shrunk list: with 3 notes and
                                    // index 2 selected, deleting leaves size 2, so the index
                                    // becomes 1; with the list emptied, index 0 stays 0.
                                    if (selectedIndex >= notes.size() && selectedIndex > 0) {
                                        selectedIndex = notes.size() - 1;
                                    }
                                    notifyDataSetChanged();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Choosing No only redraws.
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.r2_are_you_sure)).setPositiveButton(context.getString(R.string.r2_yes), dialogClickListener)
                            .setNegativeButton(context.getString(R.string.r2_no), dialogClickListener).show();


                }
            });


        }else if (type == 3){

            // Type 3 clicks update CustomTuningFragment's pickers right away, so unlike type 2 the
            // picker call happens on click, not during bind.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view,int position,boolean isLongClick) {
                    selectedIndex = position;
                    CustomTuningFragment.updatePickers(position);
                    notifyDataSetChanged();
                }
            });

            if (selectedIndex == position) {
                // set background image
                viewHolder.mainLayout.setBackgroundResource(R.drawable.r2_red_outline_rectangle_btn);
                // Cents show only on the selected row and only when nonzero; other rows always
                // hide them.
                if (data.get(position).getCents() != 0){
                    viewHolder.centLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.centLayout.setVisibility(View.INVISIBLE);
                }
                // Adds a plus to positive offsets: 5 shows as "+5", -3 as "-3" and 0 as "0".
                if (data.get(position).getCents() > 0){
                    viewHolder.centVal.setText("+" + data.get(position).getCents());
                }else{
                    viewHolder.centVal.setText("" + data.get(position).getCents());
                }
            } else {
                // remove background image
                viewHolder.mainLayout.setBackgroundResource(0);
                viewHolder.centLayout.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return notes.size();
    }


    /**
     * Holds the row's views and forwards clicks and long clicks to the listener set during bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public ImageView noteBody;
        public ImageView deleteBtn;
        public TextView noteName;
        private LinearLayout mainLayout;
        private LinearLayout centLayout;
        private ItemClickListener clickListener;
        public TextView centVal;

        public ViewHolder(View view, int type, int pos) {

            super(view);
            // get the reference of item view's
            noteName = (TextView) view.findViewById(R.id.note_name);
            noteBody = (ImageView) view.findViewById(R.id.note_body);

            // deleteBtn exists only for types other than 3, and centLayout and centVal only for
            // type 3.
            if (type != 3) {
                deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
            }

            mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);

            if (type == 3){
                centLayout = (LinearLayout) view.findViewById(R.id.cent_layout);
                centLayout.setVisibility(View.INVISIBLE);
                centVal = (TextView) view.findViewById(R.id.cent_val);
            }

            mainLayout.setBackgroundResource(0);

            // Type 1 rows get no padding, no delete button and no click handling, so they never
            // reach clickListener.
            if (type == TYPE_FOOTER) {
                mainLayout.setPadding(0, 0, 0, 0);
                deleteBtn.setVisibility(View.GONE);
            }else if (type == TYPE_ITEM) {

                deleteBtn.setVisibility(View.INVISIBLE);

                // Types 2 and 3 route taps on the whole row through this holder.
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }else if (type == 3){
                centLayout.setVisibility(View.INVISIBLE);

                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current position with false for a normal tap.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Reports a long press with true and returns true, so the event is consumed and no tap
            // follows.
            clickListener.onClick(view, getPosition(), true);
            return true;
        }

    }

    /**
     * Sets the index without redrawing, so the caller must refresh the list for the highlight to
     * move.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Replaces labels only, and data must still match them by position.
     */
    public void setNotes(ArrayList<String> notes){
        this.notes = notes;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }
}
