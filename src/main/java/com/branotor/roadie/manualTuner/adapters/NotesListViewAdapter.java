/*
 * Shows one row per note: the label comes from the string list, and the width of the body image
 * comes from a frequency computed from the Note at the same position. The two lists are read by
 * shared index, and the row count is taken from the label list, so the Note list must be at least
 * as long. Every holder is built with the adapter-wide type given to the constructor, not the
 * RecyclerView view type. In type 3, tapping a row stores its position in selectedIndex and
 * rebinds every row; the selected row gets a red outline and its cent offset, and it pushes its
 * position to CustomTuningFragment.updatePickers.
 */
package com.branotor.roadie.manualTuner.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.manualTuner.fragments.CustomTuningFragment;
import com.branotor.roadie.roadie2.classes.Note;
import com.branotor.roadie.roadie2.interfaces.ItemClickListener;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class NotesListViewAdapter extends RecyclerView.Adapter<NotesListViewAdapter.ViewHolder>{


    /**
     * Compared with the adapter-wide type in the ViewHolder constructor; the selectable mode is
     * the bare literal 3.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private ArrayList<String> notes;
    private ArrayList<Note> data;
    /**
     * Starts at 0, so in type 3 the first row is drawn as selected until a tap or setSelectedIndex
     * changes it.
     */
    private int selectedIndex;
    /**
     * Screen density, used to turn dp sizes into pixels in onBindViewHolder.
     */
    private float scale;

    private int type;
    private Context context;

    public NotesListViewAdapter(Context context, ArrayList<String> notes, int type, ArrayList<Note> data) {
        this.context = context;
        this.notes = notes;
        this.type = type;
        this.data = data;
        this.scale = App.applicationContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces both parallel lists together and does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<Note> data, ArrayList<String> notes) {
        this.data = data;
        this.notes = notes;
    }

    @NonNull
    @Override
    public NotesListViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is; the holder's behaviour depends only
        // on the adapter's type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chromatic_item_note_3, parent, false);
        NotesListViewAdapter.ViewHolder viewHolder = new NotesListViewAdapter.ViewHolder(view, type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NotesListViewAdapter.ViewHolder holder, final int position) {
        holder.noteName.setText(notes.get(position));
        double scaledFrequency = HelperMethods.calculateFreq(data.get(position).getAlteration(),data.get(position).getOctave(),data.get(position).getIndex(),data.get(position).getCents());
        // Capping at 500 keeps the computed thickness, and so the row width, bounded for high
        // notes.
        if(scaledFrequency > 500){
            scaledFrequency = 500;
        }
        double rectThickness = HelperMethods.calculateThickness(scaledFrequency);
        // Width is the thickness in dp and height is a fixed 20 dp, both converted to pixels and
        // rounded by adding 0.5 before truncation: for example, thickness 10 at scale 2 gives
        // 20.5, which becomes 20 px, and the height gives 40.5, which becomes 40 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)((rectThickness * scale) + 0.5), (int)((20 * scale) + 0.5f));
        holder.noteBody.setLayoutParams(layoutParams);
        if(type ==3){
            // The listener is set again on each bind so the callback position matches the row; a
            // tap moves the selection and redraws all rows so the old highlight clears.
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });

            if(selectedIndex == position){
                holder.mainLayout.setBackgroundResource(R.drawable.r2_red_outline_rectangle_btn);
                // The cent badge is shown only for a non-zero offset.
                if(data.get(position).getCents() != 0){
                    holder.centLayout.setVisibility(View.VISIBLE);
                }
                else{
                    holder.centLayout.setVisibility(View.INVISIBLE);
                }
                // Positive offsets get an explicit plus sign, and negative ones already carry a
                // minus from the number: 5 becomes "+5", and -3 becomes "-3".
                if(data.get(position).getCents() > 0){
                    holder.centVal.setText("+"+data.get(position).getCents());
                }
                else{
                    holder.centVal.setText(data.get(position).getCents()+"");
                }
                // Runs during binding, so every rebind of the selected row, not only a tap, calls
                // updatePickers again.
                CustomTuningFragment.updatePickers(position);
            }
            else {
                // Recycled views can carry an earlier highlight, so unselected rows reset both the
                // background and the badge.
                holder.mainLayout.setBackgroundResource(0);
                holder.centLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Only stores the index; the rows are redrawn on the next bind or notify.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Replaces only the labels; the Note list stays as it was, so both lists must keep matching
     * lengths.
     */
    public void setNotes(ArrayList<String> notes) {
        this.notes = notes;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Passes both taps and long presses to one ItemClickListener, with a flag that tells them
     * apart.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView noteName;
        public ImageView noteBody;
        public ImageView deleteBtn;
        private LinearLayout mainLayout;
        private LinearLayout centLayout;
        public TextView centVal;
        private ItemClickListener clickListener;


        public ViewHolder(View itemView, int itemType) {
            super(itemView);

            noteName = itemView.findViewById(R.id.note_name);
            noteBody = itemView.findViewById(R.id.note_body);
            // The delete button is looked up only for types other than 3, and only types 1 and 2
            // use it below.
            if(itemType!=3){deleteBtn = itemView.findViewById(R.id.delete_btn);}
            mainLayout = itemView.findViewById(R.id.main_layout);

            if(itemType ==3){
                centLayout = itemView.findViewById(R.id.cent_layout);
                centLayout.setVisibility(View.INVISIBLE);
                centVal = itemView.findViewById(R.id.cent_val);
            }
            mainLayout.setBackgroundResource(0);

             // The footer shows no delete button and takes no space for it, while a type 2 row
             // keeps its space (INVISIBLE) and reacts to clicks.
             if(itemType == TYPE_FOOTER){
                 mainLayout.setPadding(0,0,0,0);
                 deleteBtn.setVisibility(View.GONE);
            }
            else if(itemType == TYPE_ITEM) {
                 deleteBtn.setVisibility(View.INVISIBLE);
                 itemView.setOnClickListener(this);
                 itemView.setOnLongClickListener(this);
             }
            else if (itemType == 3) {
                 centLayout.setVisibility(View.INVISIBLE);
                 itemView.setOnClickListener(this);
                 itemView.setOnLongClickListener(this);
             }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            if(clickListener != null){
                // getPosition gives the row's current position, which the adapter's listener
                // stores as the selection.
                clickListener.onClick(v, getPosition(), false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(clickListener != null){
                clickListener.onClick(v, getPosition(), true);
            }
            // Returning true consumes the long press, so a normal click does not also fire.
            return true;
        }
    }



}
