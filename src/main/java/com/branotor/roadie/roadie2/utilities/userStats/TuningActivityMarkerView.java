package com.branotor.roadie.roadie2.utilities.userStats;

import android.content.Context;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the tuning activity chart: shows the count of a highlighted point, centred above it.
 */
public class TuningActivityMarkerView extends MarkerView {

    private TextView valueTxt;

    public TuningActivityMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        valueTxt = findViewById(R.id.value_txt);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The values are whole counts of tuned strings.
        valueTxt.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
