/*
 * Contract for drawing a ShowcaseView's overlay into an offscreen Bitmap buffer and then copying
 * that bitmap onto a Canvas. drawShowcase places the showcase at x and y, scaled by
 * scaleMultiplier. The other methods set the colours and report the blocked radius and the
 * showcase size.
 */
package com.branotor.roadie.roadie1.showCase;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Handles the drawing operations for a {@link ShowcaseView}.
 */
interface ShowcaseDrawer {

    public void erase(Bitmap buffer);

    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier);

    public void drawToCanvas(Canvas canvas, Bitmap bitmap);

    public float getBlockedRadius();

    public void setShowcaseColour(int color);

    public void setBackgroundColour(int color);

    public int getShowcaseWidth();

    public int getShowcaseHeight();

}
