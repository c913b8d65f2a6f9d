/*
 * Animates a view's width and height together from its current width to a target width, so the
 * view ends square. The start width is read at construction, so the view should already be laid
 * out by then.
 */
package com.branotor.roadie.manualTuner.utilities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    final int targetWidth;
    final int startWidth;
    View view;

    public ResizeAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation, e.g. start 100 and target 200 at time 0.5 give 150.
        int newWidth = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);

        view.getLayoutParams().width = newWidth;
        view.getLayoutParams().height = newWidth;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
