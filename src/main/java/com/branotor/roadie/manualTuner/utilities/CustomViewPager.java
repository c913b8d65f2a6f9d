/*
 * Lets a screen lock a ViewPager on its page: one flag gates both the pager's own touch handling
 * and its interception of its children's touches.
 */
package com.branotor.roadie.manualTuner.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be switched off. Pages still change through
 * setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private boolean swipingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When off, false returns before super runs, so touches go to the child views and the
        // pager never starts a drag.
        return swipingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setSwipingEnabled(boolean swipingEnabled) {
        this.swipingEnabled = swipingEnabled;
    }
}
