package com.branotor.roadie.roadie2.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch that ended outside the watched view.
 */
public interface OnTouchOutsideViewListener {
    void onTouchOutside(View view, MotionEvent event);
}
