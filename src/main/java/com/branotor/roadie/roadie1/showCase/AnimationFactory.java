/*
 * Contract for the fade and movement animations a ShowcaseView uses. fadeInView takes a start
 * listener and fadeOutView an end listener, so callers can react at those points.
 * animateTargetToPoint moves the showcase target to a given point.
 */
package com.branotor.roadie.roadie1.showCase;

import android.graphics.Point;
import android.view.View;

/**
 * Provides methods for animations for a {@link ShowcaseView}.
 */
interface AnimationFactory {

    public void fadeInView(View view, long duration, AnimationStartListener listener);

    public void fadeOutView(View view, long duration, AnimationEndListener listener);

    public void animateTargetToPoint(ShowcaseView showcaseView, Point point);

    public interface AnimationStartListener {

        public void onAnimationStart();

    }

    public interface AnimationEndListener {

        public void onAnimationEnd();

    }

}
