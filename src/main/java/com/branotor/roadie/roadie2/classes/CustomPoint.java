package com.branotor.roadie.roadie2.classes;

/**
 * One pitch reading on the tuner chart: its frequency and where it is drawn. All three start at
 * zero.
 */
public class CustomPoint {

    private float freq;
    private float x;
    private float y;

    public CustomPoint() {

    }

    public float getFreq() {
        return freq;
    }

    public void setFreq(float freq) {
        this.freq = freq;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
