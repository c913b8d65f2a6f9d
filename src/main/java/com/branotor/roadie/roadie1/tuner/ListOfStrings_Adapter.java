/*
 * Supplies a list with one row per MusicString. Each row shows the string's name in the current
 * notation, an action label, and either a line whose thickness comes from the string's frequency
 * or a calibration progress bar. getView reads the reference pitch and notation from the
 * DatabaseHelper singleton on every call, so a change there shows on the next redraw. Binding a
 * row also changes the model: a string whose calibrate button was pressed gets marked selected,
 * and its press flags are cleared once the pluck prompt is shown.
 */
package com.branotor.roadie.roadie1.tuner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.CustomTypefaceSpan;
import com.branotor.roadie.roadie1.classes.DrawLine;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import java.util.List;

public class ListOfStrings_Adapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are read from this list by position, so its order is the on-screen order.
     */
    private List<MusicString> musicStrings;
    private DatabaseHelper dbHelper;

    public ListOfStrings_Adapter(Context context, List<MusicString> musicStrings) {
        this.context = context;
        this.musicStrings = musicStrings;
        dbHelper=DatabaseHelper.getInstance(context);

    }

    @Override
    public int getCount() {
        // The row count is always the current list size.
        return musicStrings.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // A row's id is its position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v=convertView;
        ViewHolder holder;
        // A row layout is inflated only when there is no recycled view, and its holder travels
        // with the view through setTag/getTag.
        if (v==null){
            LayoutInflater inflator=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v=inflator.inflate(R.layout.tuner_string_list_item,viewGroup,false);
            holder = new ViewHolder();
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The holder's views are looked up again on every bind, so the holder always refers to
        // this row's children.
        holder.drawMiddleLine = (DrawLine) v.findViewById(R.id.middleLine);
        holder.stringNameTV = (TypefacedTextView) v.findViewById(R.id.stringNameTV);
        holder.stringActionTV = (TypefacedTextView) v.findViewById(R.id.stringActionTV);
        holder.calibrationProgressBar = (ProgressBar) v.findViewById(R.id.calibrationProgressBar);
        MusicString currentString=musicStrings.get(i);
        RelativeLayout.LayoutParams rp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            context.getResources().getDimensionPixelSize(R.dimen.calibration_progress_bar_height));
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Thickness comes from the string's frequency at the stored reference pitch, so the bar
        // and the line below use the same value.
        int stringThickness = Helper_Methods.determineStringThickness(
                AudioHandler.getStringFrequency(currentString, dbHelper.getReferencePitchParam()), context);
        // Top and bottom margins are the bar height minus the thickness, so a thicker string gets
        // a taller visible bar: with a height of 20 px and a thickness of 4 px, each margin is 16
        // px.
        rp.setMargins(0,
                context.getResources().getDimensionPixelSize(R.dimen.calibration_progress_bar_height) - stringThickness,
                0,
                context.getResources().getDimensionPixelSize(R.dimen.calibration_progress_bar_height) - stringThickness);
        holder.calibrationProgressBar.setLayoutParams(rp);
        holder.calibrationProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.calibration_progress));
        // Solfege names get a wider name box; both branches share the same height.
        if (dbHelper.getNotation().equals("SOLFEGE")){
            RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
                    context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_width_european),
                    context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_height_english)
            );
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.stringNameTV.setLayoutParams(rp1);
        }else{
            RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
                    context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_width_english),
                    context.getResources().getDimensionPixelOffset(R.dimen.string_name_edittext_height_english)
            );
            rp1.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.stringNameTV.setLayoutParams(rp1);
        }

        // The label and the choice of line or bar are set only for unselected strings, so a
        // selected row keeps its earlier label or the pluck prompt set below.
        if(!currentString.isSelected()){
            // A calibrated string shows the tune label and the line, unless recalibration is
            // forced; otherwise it shows the calibrate label and the progress bar.
            if ((currentString.isCalibrated())&&(!currentString.isForcedRecalibrate())) {
                holder.stringActionTV.setText(R.string.tune_string);
                holder.drawMiddleLine.setVisibility(View.VISIBLE);
                holder.calibrationProgressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.stringActionTV.setText(R.string.calibrate_stringActionTitle);
                holder.calibrationProgressBar.setVisibility(View.VISIBLE);
                holder.drawMiddleLine.setVisibility(View.INVISIBLE);
            }
        }

        holder.drawMiddleLine.setThickness(Helper_Methods.determineStringThickness(
                AudioHandler.getStringFrequency(currentString, dbHelper.getReferencePitchParam()), context));
        holder.drawMiddleLine.setMiniHeight(currentString.getMiniHeight());
        int progress = currentString.getProgress();
        // A reported progress of 99 is drawn as 100, a full bar.
        if (progress ==99) {
            progress=100;
        }
        holder.calibrationProgressBar.setProgress(progress);

        // With no alteration, the text is the notation name followed by the octave, so "E" with
        // octave 2 gives "E2".
        if (currentString.getAlteration().compareTo("") == 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    Helper_Methods.stringName_Notation(dbHelper.getNotation(), currentString.getName()) + currentString.getOctave());
            holder.stringNameTV.setText(ssb);
        }else{
            // The sharp font is loaded from assets each time a row with an alteration is bound.
            Typeface fontSharp= Typeface.createFromAsset(context.getAssets(),"fonts/MetDemo.ttf");
            String notationName = Helper_Methods.stringName_Notation(dbHelper.getNotation(), currentString.getName());
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    notationName
                            +currentString.getAlteration()
                            +currentString.getOctave());
            // The span covers the alteration, which follows the name in the notation in use:
            // in "F#3", '#' is at index 1.
            ssb.setSpan(new CustomTypefaceSpan("",fontSharp),notationName.length(),
                    notationName.length() + currentString.getAlteration().length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.stringNameTV.setText(ssb);
        }

        // A pressed calibrate on an uncalibrated, unselected string selects it here, before the
        // colouring below reads the flag.
        if (((currentString.isCalibratePressed()))&&(!currentString.isSelected())&&(!currentString.isCalibrated())){
            currentString.setSelected(true);
        }

        if ((currentString.isSelected())){
            holder.drawMiddleLine.setColor(context.getResources().getColor(R.color.red));
            holder.stringNameTV.setBackground(context.getResources().getDrawable(R.drawable.red_btn));
            holder.stringActionTV.setBackground(context.getResources().getDrawable(R.drawable.red_btn));
            holder.stringNameTV.setTextColor(Color.WHITE);
            holder.stringActionTV.setTextColor(Color.WHITE);
            // Only one press flag is cleared per bind, and the pluck prompt is written in that
            // same bind.
            if (currentString.isCalibratePressed()) {
                holder.stringActionTV.setText(R.string.pluck_string);
                currentString.setCalibratePressed(false);
            }else if (currentString.isTuningPressed()){
                holder.stringActionTV.setText(R.string.pluck_string);
                currentString.setTuningPressed(false);
            }
        }else{
            holder.drawMiddleLine.setColor(Color.WHITE);
            holder.stringNameTV.setBackground(context.getResources().getDrawable(R.drawable.red_frame));
            holder.stringActionTV.setBackground(context.getResources().getDrawable(R.drawable.white_frame));

        }

        return v;
    }

    /**
     * Cached in each row view's tag to hold the four child views used by getView.
     */
    static class ViewHolder{

        DrawLine drawMiddleLine;
        TypefacedTextView stringNameTV;
        TypefacedTextView stringActionTV;
        ProgressBar calibrationProgressBar;

    }
}
