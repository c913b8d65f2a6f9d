package com.github.mikephil.charting.data;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): a point of a data set.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
