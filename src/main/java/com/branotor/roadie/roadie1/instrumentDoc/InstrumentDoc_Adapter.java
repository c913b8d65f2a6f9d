/*
 * Builds one list row per string of an instrument, reusing row views through a holder kept in each
 * view's tag. Each row shows the string's name in the user's chosen notation, its last restring
 * date, and a condition label with a matching line color. The condition comes from a wear score:
 * days since restring, plus half the tuning count, plus twice the calibration count, read from the
 * database each time a row is drawn. Line thickness follows the string's frequency at the stored
 * reference pitch. The list is held by reference, so the caller may change its elements and then
 * call notifyDataSetChanged.
 */
package com.branotor.roadie.roadie1.instrumentDoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.AudioHandler;
import com.branotor.roadie.roadie1.classes.DrawLine;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class InstrumentDoc_Adapter extends BaseAdapter {

    private DatabaseHelper dbHelper;
    private Context context;
    /**
     * Fixed at construction; day counts are measured against this date, not the moment a row is
     * drawn.
     */
    private LocalDate currentDate;
    /**
     * Passed unchanged to both line halves of every row.
     */
    private int miniHeight;
    private List<MusicString> musicStrings = null;

    public InstrumentDoc_Adapter(Context context, List<MusicString> musicStrings, int miniHeight) {
        super();
        this.context = context;
        this.miniHeight = miniHeight;
        currentDate = new DateTime().toLocalDate();
        dbHelper = DatabaseHelper.getInstance(context);
        this.musicStrings = musicStrings;
    }

    @Override
    public int getCount() {

        return musicStrings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads musicStrings by position instead of going through this
        // method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With no recycled row, one is inflated and its child views are looked up once and cached
        // in the tag; a recycled row reuses them.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.doc_string_list_item, parent, false);
            holder = new ViewHolder();

            holder.stringNameTV = (TypefacedTextView)convertView.findViewById(R.id.stringNameTV);
            holder.stringActionTV = (TypefacedTextView)convertView.findViewById(R.id.stringActionTV);
            holder.stringConditionTV = (TypefacedTextView)convertView.findViewById(R.id.stringConditionTV);
            holder.stringDescTV = (TypefacedTextView)convertView.findViewById(R.id.stringLastChangedTV);
            holder.stringChangedDateTV = (TypefacedTextView)convertView.findViewById(R.id.stringChangedDateTV);

            holder.drawMiddleLinePt1 = (DrawLine)convertView.findViewById(R.id.middleLinePt1);
            holder.drawMiddleLinePt2 = (DrawLine)convertView.findViewById(R.id.middleLinePt2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.stringNameTV.setText(Helper_Methods.stringName_Notation(dbHelper.getNotation(), musicStrings.get(position).getName()));
        holder.stringActionTV.setText(context.getResources().getString(R.string.restring_action_nodash));

        double score = 0;
        // new LocalDate parses the stored date string, and Days.daysBetween counts whole days from
        // it to currentDate, which is negative if the stored date is later.
        int sinceRestring =
                Days.daysBetween(
                new LocalDate(musicStrings.get(position).getRestringDate()),currentDate).getDays();
        int totalCalibrates = dbHelper.getCalibrationCount(musicStrings.get(position));
        score += sinceRestring;
        // Each tuning adds half a point and each calibration two points, so calibrations weigh
        // four times as much as tunings.
        score += (dbHelper.getTuningCount(musicStrings.get(position)) * 0.5);
        score += ((double)totalCalibrates * 2);

        // Good if the score is under 75 or the restring was under 30 days ago; bad only if the
        // score reaches 190 and at least 60 days have passed; anything else is average. Example:
        // 40 days, 20 tunings and 5 calibrations give 40+10+10=60, so good. 70 days, 200 tunings
        // and 10 calibrations give 70+100+20=190, so bad. 45 days with a score of 100 is average.
        if ((score < 75) || (sinceRestring < 30)) {
            holder.stringConditionTV.setText(context.getResources().getString(R.string.good));
            holder.drawMiddleLinePt1.setColor(context.getResources().getColor(R.color.doc_string_green));
            holder.drawMiddleLinePt2.setColor(context.getResources().getColor(R.color.doc_string_green));
        }
        else if ((score >= 190) && (sinceRestring >= 60)) {
            holder.stringConditionTV.setText(context.getResources().getString(R.string.bad));
            holder.drawMiddleLinePt1.setColor(context.getResources().getColor(R.color.doc_string_red));
            holder.drawMiddleLinePt2.setColor(context.getResources().getColor(R.color.doc_string_red));
        }
        else {
            holder.stringConditionTV.setText(context.getResources().getString(R.string.average));
            holder.drawMiddleLinePt1.setColor(context.getResources().getColor(R.color.doc_string_yellow));
            holder.drawMiddleLinePt2.setColor(context.getResources().getColor(R.color.doc_string_yellow));
        }
        // Both halves get the same thickness, computed from the string's frequency at the stored
        // reference pitch.
        holder.drawMiddleLinePt1.setThickness(Helper_Methods.determineStringThickness(AudioHandler.getStringFrequency(musicStrings.get(position), dbHelper.getReferencePitchParam()), context));
        holder.drawMiddleLinePt2.setThickness(Helper_Methods.determineStringThickness(AudioHandler.getStringFrequency(musicStrings.get(position), dbHelper.getReferencePitchParam()), context));
        holder.drawMiddleLinePt1.setMiniHeight(miniHeight);
        holder.drawMiddleLinePt2.setMiniHeight(miniHeight);
        // The date is shown as stored, with a leading space.
        holder.stringChangedDateTV.setText(" " + musicStrings.get(position).getRestringDate());

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
        private TypefacedTextView stringNameTV;
        private TypefacedTextView stringActionTV;
        private TypefacedTextView stringConditionTV;
        private TypefacedTextView stringDescTV;
        private TypefacedTextView stringChangedDateTV;
        private DrawLine drawMiddleLinePt1;
        private DrawLine drawMiddleLinePt2;
    }
}
