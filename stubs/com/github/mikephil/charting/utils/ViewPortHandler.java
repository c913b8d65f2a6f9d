package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): the area of the chart view that the data
 * is drawn in.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return contentRect;
    }
}
