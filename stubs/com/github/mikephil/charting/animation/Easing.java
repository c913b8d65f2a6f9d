package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): the easing curves a chart animation can
 * follow.
 */
public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /** Speeds up over the first half and slows down over the second. */
        EaseInOutQuad {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2f * t * t : 1f - (2f - 2f * t) * (2f - 2f * t) / 2f;
            }
        }
    }
}
