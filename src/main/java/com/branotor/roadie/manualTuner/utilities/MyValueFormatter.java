/*
 * Formats chart entry labels as the entry's x and y joined by a comma, e.g. an entry at 3 and 1.5
 * gives "3.0,1.5"; the value argument is not read.
 */
package com.branotor.roadie.manualTuner.utilities;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("##.##");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return entry.getX() + "," + entry.getY();
    }
}
