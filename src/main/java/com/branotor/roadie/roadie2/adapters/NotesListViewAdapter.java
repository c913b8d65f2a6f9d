/*
 * Shows a list of note labels with their Note data as rows in a RecyclerView, and draws each
 * note's body as a bar whose width comes from the note's frequency. The type given to the
 * constructor picks one layout and behaviour for every row. Type 1 is a plain row with no clicks,
 * 2 is a selectable row with a delete button, and 3 is a selectable row with a cents readout.
 * selectedIndex holds the selection: a click stores the clicked position and rebinds the whole
 * list, and binding the selected row pushes its position to static picker methods. notes gives the
 * labels and the item count, and data is read by the same position, so data needs at least as many
 * entries as notes.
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

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.activities.CustomInstrumentStringsActivity;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.fragments.CustomTuningFragment;
import com.branotor.roadie.roadie2.interfaces.ItemClickListener;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class NotesListViewAdapter extends RecyclerView.Adapter<NotesListViewAdapter.ViewHolder> {

    /**
     * Row labels; their size is the item count.
     */
    private ArrayList<String> notes;
    /**
     * Note objects read by the same index as notes, used for frequency and cents.
     */
    private ArrayList<Note> data;
    private Context context;
    /**
     * Fixed for the adapter's lifetime, so all rows share one layout and behaviour.
     */
    private int type;
    /**
     * Starts at 0, so the first row shows as selected before any click.
     */
    private int selectedIndex;
    private float scale;

    /**
     * Set to false in the constructor, and no method in this class assigns it afterwards.
     */
    private boolean isAutoSelected;

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public NotesListViewAdapter(Context context, ArrayList<String> notes, int type, ArrayList<Note> data) {
        this.context = context;
        this.notes = notes;
        this.type = type;
        this.data = data;
        // Screen density is taken from App.applicationContext, not from the passed context, and is
        // used to turn dp sizes into pixels.
        scale = App.applicationContext.getResources().getDisplayMetrics().density;
        isAutoSelected = false;
    }

    /**
     * Replaces both lists without notifying the RecyclerView, so the caller must trigger a refresh
     * and keep the two lists the same length.
     */
    public void setData(ArrayList<Note> data, ArrayList<String> notes){
        this.data = data;
        this.notes = notes;
    }

    /**
     * The layout comes from the adapter-wide type field, not from the view type argument, so every
     * holder gets the same layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int pos) {
        // create a new view
        int layout;

        if (type == TYPE_FOOTER) {
            layout = R.layout.r2_item_note;

        } else if (type == TYPE_ITEM) {
            layout = R.layout.r2_item_note_2;

        }else{
            layout = R.layout.r2_item_note_3_new;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                layout, parent, false);


        // The type tells the holder which optional views its layout contains.
        return new ViewHolder(view, type);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Holders are reused for other positions, so each bind resets the label, size, highlight
        // and listeners from scratch.
        viewHolder.noteName.setText(notes.get(position));

        double freq = HelperMethods.calculateFreq(data.get(position).getAlteration(), data.get(position).getOctave(), data.get(position).getIndex(), data.get(position).getCents());

        double thick;

        // Frequencies above 500 are capped, so every higher note gets the same bar width as 500.
        if (freq > 500){
            thick = HelperMethods.calculateThickness(500);
        }else{
            thick = HelperMethods.calculateThickness(freq);
        }

        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0 the 40 dp
        // height gives 80.5, which becomes 80, and a thickness of 3 at density 1.5 gives 5.0,
        // which becomes 5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int)(thick * scale + 0.5), // Width of note body
                (int)(40 * scale + 0.5f)); // Height of note body

        viewHolder.noteBody.setLayoutParams(params);

        if (type == TYPE_ITEM) {

            // The listener is replaced on every bind, and it receives the holder's position at
            // click time; rebinding everything moves the highlight to the clicked row.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view,int position,boolean isLongClick) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            // The picker update runs whenever the selected row is bound, including on scroll and
            // after any notifyDataSetChanged, not only on click.
            if (selectedIndex == position) {
                // set background image
                System.out.println("selectedIndex == position : " + position);
                viewHolder.mainLayout.setBackgroundResource(R.drawable.r2_red_3side_outline_rectangle_btn);
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                CustomInstrumentStringsActivity.updatePickers(position);
            } else {
                // remove background image
                viewHolder.mainLayout.setBackgroundResource(0);

                viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
            }

            // Deleting goes through a Yes/No confirmation, and nothing is removed unless Yes is
            // chosen.
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Uses the position captured in this bind call: the activity's
                                    // note is removed first, then the label here, then the list
                                    // redraws.
                                    CustomInstrumentStringsActivity.removeNote(position);
                                    notes.remove(position);
                                    notifyDataSetChanged();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No only redraws the list and leaves the data unchanged.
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

            // Type 3 clicks tell CustomTuningFragment that a note was pressed before they move the
            // selection and rebind.
            viewHolder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view,int position,boolean isLongClick) {
                    CustomTuningFragment.notePressed();
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            if (selectedIndex == position) {
                // set background image
                viewHolder.mainLayout.setBackgroundResource(R.drawable.r2_red_3side_outline_rectangle_btn);
                // mainLayout1 exists only in type 3 holders; it turns black when the row is
                // selected and transparent otherwise.
                viewHolder.mainLayout1.setBackgroundColor(context.getResources().getColor(R.color.r2_black));
                CustomTuningFragment.updatePickers(position);
            } else {
                // remove background image
                viewHolder.mainLayout.setBackgroundResource(0);
                // This is overridden just below, where cents visibility is set again for every row
                // from its cents value alone.
                viewHolder.centLayout.setVisibility(View.INVISIBLE);
                viewHolder.mainLayout1.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // The cents readout appears only when the note is off by a nonzero number of cents.
            if (data.get(position).getCents() != 0){
                viewHolder.centLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.centLayout.setVisibility(View.INVISIBLE);
            }

            // Positive values get an explicit plus: 12 shows as "+12", -7 shows as "-7" and 0
            // shows as "0".
            if (data.get(position).getCents() > 0){
                viewHolder.centVal.setText("+" + data.get(position).getCents());
            }else{
                viewHolder.centVal.setText("" + data.get(position).getCents());
            }
        }


    }

    @Override
    public int getItemCount() {
        return notes.size();
    }


    /**
     * Caches the row's views and forwards row clicks to the ItemClickListener that bind sets.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        public ImageView noteBody;
        public ImageView deleteBtn;
        public TextView noteName;
        private LinearLayout mainLayout;
        private LinearLayout mainLayout1;
        private LinearLayout centLayout;
        private ItemClickListener clickListener;
        public TextView centVal;

        /**
         * For type 3, deleteBtn stays null and mainLayout1, centLayout and centVal are looked up;
         * for other types, deleteBtn is looked up.
         */
        public ViewHolder(View view, int type) {

            super(view);
            // get the reference of item view's
            noteName = (TextView) view.findViewById(R.id.note_name);
            noteBody = (ImageView) view.findViewById(R.id.note_body);

            if (type != 3) {
                deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);
            }else{
                mainLayout1 = (LinearLayout) view.findViewById(R.id.main_layout1);
            }

            mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);

            if (type == 3){
                centLayout = (LinearLayout) view.findViewById(R.id.cent_layout);
                centLayout.setVisibility(View.VISIBLE);
                centVal = (TextView) view.findViewById(R.id.cent_val);
            }

            // Starts with no background, and bind adds the highlight for the selected row.
            mainLayout.setBackgroundResource(0);

            // Type 1 rows get zero padding, a removed delete button and no click listeners, so
            // their clickListener is never called.
            if (type == TYPE_FOOTER) {
                mainLayout.setPadding(0, 0, 0, 0);
                deleteBtn.setVisibility(View.GONE);
            }else if (type == TYPE_ITEM) {

                deleteBtn.setVisibility(View.INVISIBLE);

                // Makes the whole row clickable through this holder for types 2 and 3.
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
            // Passes the holder's position at click time and false; bind sets clickListener before
            // the row can be clicked.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press goes to the same listener with true, and returning true consumes it so
            // no plain click follows.
            clickListener.onClick(view, getPosition(), true);
            return true;
        }

    }

    /**
     * Does not rebind, so the highlight moves only after the caller refreshes the list.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean getIsAutoSelected() {
        return isAutoSelected;
    }

    /**
     * Replaces only the labels, so data must still line up with the new list by index.
     */
    public void setNotes(ArrayList<String> notes){
        this.notes = notes;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }
}
