/*
 * Shows an instrument's strings as rows. Each row has a note label, a line whose thickness comes
 * from the string's frequency at the stored reference pitch, and an edit action. The constructor
 * keeps the string list and, by call purpose, some of the instrument id, name, type and line
 * height. A tap on a row's action packs those values, the whole list and that row's string into
 * one shared Intent and starts CustomizeString_Activity. swap reorders the list in place and may
 * save the new numbers; notifyData redraws the rows afterwards.
 */
package com.branotor.roadie.roadie1.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.DrawLine;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditInstrument_Adapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so swap reorders the caller's own list. The click handler
     * casts it to ArrayList for the Parcelable extra, so the list passed in must be an ArrayList
     * at runtime.
     */
    private List<MusicString> musicStrings = null;
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * One Intent is built once and reused by every row. Each tap sets the same keys again before
     * starting, so values from an earlier tap are overwritten.
     */
    private final Intent openStringPickers;
    /**
     * Passed to each row's DrawLine on every bind. Only purpose 2 sets it in the constructor;
     * otherwise it stays 0 unless a caller assigns the public field.
     */
    public int miniHeight;
    private int instrument_id, CALL_PURPOSE;
    private String instrument_name, instrument_type;

    public EditInstrument_Adapter(Context context, List<MusicString> strings, int id, String type, String name, int miniHeight, int callPurpose) {
        dbHelper = DatabaseHelper.getInstance(context);
        this.context = context;
        openStringPickers = new Intent(context, com.branotor.roadie.roadie1.main.CustomizeString_Activity.class);
        System.out.println("$$$$ CALL_PURPOSE : " + callPurpose);
        // Each purpose stores the list plus a different subset of fields. Purposes 1 and 3 keep id
        // and name, 2 and 3 keep type, and only 2 keeps miniHeight. Purposes 4 and 6 keep just the
        // list, so the intent later carries id 0 and null name and type. Any other value stores
        // nothing, leaving the list null and CALL_PURPOSE 0.
        switch (callPurpose) {
                /*
                Perform following actions for call purposes listed below
             */

            case 4:
                Log.d("PURPOSE", "call purpose : EDIT NEW SCRATCH INSTRUMENT (NO STRINGS)");
                this.musicStrings = strings;
                CALL_PURPOSE = 4;
                break;

            case 1:
                Log.d("PURPOSE", "call purpose : EDIT EXISTING INSTRUMENT");
                this.instrument_name = name;
                this.instrument_id = id;
                this.musicStrings = strings;
                CALL_PURPOSE = 1;

                Helper_Methods.appendLog("back to EditInstrument because of (Edit/Add/Delete) on existing instrument : ");
                String log = "";
                // Builds one log line for all strings; for example, strings E octave 2 and A
                // octave 2 give "-- E 2\t-- A 2\t".
                for(MusicString st : strings){
                    log += "-- " + st.getName() + " " + st.getOctave() + "\t";
                }
                Helper_Methods.appendLog(log);
                break;

            case 3:
                Log.d("PURPOSE", "call purpose : EDIT EXISTING INSTRUMENT FOR CREATE TUNING");
                this.musicStrings = strings;
                this.instrument_name = name;
                this.instrument_id = id;
                this.instrument_type = type;
                CALL_PURPOSE = 3;
                break;

            case 2:
                Log.d("PURPOSE", "call purpose : EDIT NEW SCRATCH INSTRUMENT");
                this.musicStrings = strings;
                this.instrument_type = type;
                this.miniHeight = miniHeight;
                CALL_PURPOSE = 2;
                break;

            case 6:
                Log.d("PURPOSE", "call purpose : EDIT ALTERNATE TUNING");
                this.musicStrings = strings;
                CALL_PURPOSE = 6;
                break;
        }
    }

    @Override
    public int getCount() {
        return musicStrings.size();
    }

    @Override
    public MusicString getItem(int position) {
        return musicStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return musicStrings.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View stringListRow = convertView;

        ViewHolder holder;
        // A new row inflates the layout and caches its three views in the tag; a recycled row
        // reuses them. Every view property below is therefore set on each bind.
        if (stringListRow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            stringListRow = inflater.inflate(R.layout.edit_instrument_string_list_item, parent, false);
            holder = new ViewHolder();
            holder.stringNameTV = (TypefacedTextView) stringListRow.findViewById(R.id.stringNameTV);
            holder.stringActionTV = (TypefacedTextView) stringListRow.findViewById(R.id.stringActionTV);
            holder.drawMiddleLine = (DrawLine) stringListRow.findViewById(R.id.middleLine);
            stringListRow.setTag(holder);
        } else {
            holder = (ViewHolder) stringListRow.getTag();
        }

        //Width of the string name view depends on the selected notation
        if (dbHelper.getNotation().equals("SOLFEGE")) {
                // Layout params are rebuilt on every bind because a recycled row may still hold
                // the other width. Both branches use the english height; only the width differs,
                // and getNotation is read again each time.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources()
                        .getDimensionPixelOffset(R.dimen.string_name_edittext_width_european),
                        context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_height_english));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.stringNameTV.setLayoutParams(params);
        } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources()
                        .getDimensionPixelOffset(R.dimen.string_name_edittext_width_english),
                        context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_height_english));
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.stringNameTV.setLayoutParams(params);
        }

        // Calculate string thickness based on string-frequency and get frequency from AudioHandler class
        holder.drawMiddleLine.setThickness(Helper_Methods.determineStringThickness(AudioHandler.getStringFrequency(musicStrings.get(position) , dbHelper.getReferencePitchParam()) , context));

        //String name & octave
        if (musicStrings.get(position).getAlteration().compareTo("") == 0) { // display notes like this >> A2, B3, C4 ...
            holder.stringNameTV.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), musicStrings.get(position).getName()) + musicStrings.get(position).getOctave());
        }
        else { //display notes like this >> F#3, Gb4 ...
            // With an alteration, the converted name, the alteration and the octave are joined
            // first, and the whole text then goes through returnFlatSharpenedString.
            holder.stringNameTV.setText(Helper_Methods.returnFlatSharpenedString(Helper_Methods.stringName_Notation(dbHelper.getNotation(), musicStrings.get(position).getName()) + musicStrings.get(position).getAlteration() + musicStrings.get(position).getOctave(), context));
        }

        //String action : change (edit existing string, add + delete existing string)
        holder.stringActionTV.setText(context.getResources().getString(R.string.edit_string));
        holder.stringActionTV.setBackgroundResource(R.drawable.string_action_selector);

        // A new listener replaces the old one on each bind, so the captured position always
        // matches the row now shown.
        holder.stringActionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStringPickers.putParcelableArrayListExtra("musicStringsCopied", (ArrayList) musicStrings);
                openStringPickers.putExtra("INSTRUMENT_ID" , instrument_id);
                openStringPickers.putExtra("INSTRUMENT_NAME" , instrument_name);
                openStringPickers.putExtra("INSTRUMENT_TYPE", instrument_type);
                openStringPickers.putExtra("STRING_ID", musicStrings.get(position).getId());
                // STRING_NAME is sent already converted to the current notation, while STRING_ID,
                // the octave and the alteration are the stored values.
                openStringPickers.putExtra("STRING_NAME", Helper_Methods.stringName_Notation(dbHelper.getNotation(), musicStrings.get(position).getName()));
                openStringPickers.putExtra("STRING_OCTAVE", musicStrings.get(position).getOctave());
                openStringPickers.putExtra("STRING_ALTERATION", musicStrings.get(position).getAlteration());
                openStringPickers.putExtra("POSITION", position);
                openStringPickers.putExtra("CALL_PURPOSE", CALL_PURPOSE);
                openStringPickers.putExtra("MODE", "EDIT_MODE");
                v.getContext().startActivity(openStringPickers);
            }
        });

        // Line height and colour are reset on every bind, together with thickness, so a recycled
        // row never keeps another row's drawing.
        holder.drawMiddleLine.setMiniHeight(miniHeight);
        holder.drawMiddleLine.setColor(Color.WHITE);
        return stringListRow;
    }

    /**
     * Collections.swap trades the items, then their number fields are swapped back, so each slot
     * keeps its original number. For example, swapping strings numbered 1 and 3 leaves slot 1
     * holding the former slot-3 string, now numbered 1. Both rows are then saved, except while creating
     * a tuning (purpose 3), whose strings are copies of the instrument's rows. A position at or past
     * the end makes the whole call do nothing.
     */
    public void swap(int fromPosition, int toPosition) {
        System.out.println("$$$ Swap From : " + fromPosition + " - To : " + toPosition);
        if (toPosition < musicStrings.size() && fromPosition < musicStrings.size()) {
            Collections.swap(musicStrings, fromPosition, toPosition);
            int n = musicStrings.get(fromPosition).getNumber();
            musicStrings.get(fromPosition).setNumber(musicStrings.get(toPosition).getNumber());
            musicStrings.get(toPosition).setNumber(n);
            // With purpose 3 nothing is written, so the new order and numbers exist only in this
            // list.
            if (CALL_PURPOSE != 3) {
                dbHelper.updateString(musicStrings.get(fromPosition));
                dbHelper.updateString(musicStrings.get(toPosition));
            }
        }
    }

    /**
     * Wraps notifyDataSetChanged. swap does not call it, so callers invoke this after reordering
     * to redraw the rows.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views in its tag, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TypefacedTextView stringNameTV;
        TypefacedTextView stringActionTV;
        DrawLine drawMiddleLine;
    }
}
