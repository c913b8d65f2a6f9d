package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): the settings an axis shares; the axis
 * line and grid lines are kept, not drawn.
 */
public abstract class AxisBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }
}
