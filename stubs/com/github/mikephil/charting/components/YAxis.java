package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): a chart's y axis. A maximum, once set,
 * is the top of the chart's y range.
 */
public class YAxis extends AxisBase {

    private boolean axisMaximumSet;
    private float axisMaximum;

    public void setAxisMaximum(float max) {
        axisMaximumSet = true;
        axisMaximum = max;
    }

    /** The older name of setAxisMaximum. */
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public boolean isAxisMaximumSet() {
        return axisMaximumSet;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
