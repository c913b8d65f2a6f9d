package com.github.mikephil.charting.utils;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): a point in px.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
