package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): the chart's legend, kept but not drawn.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
