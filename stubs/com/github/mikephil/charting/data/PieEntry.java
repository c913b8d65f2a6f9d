package com.github.mikephil.charting.data;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): a pie slice's value (its y) and label.
 */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }
}
