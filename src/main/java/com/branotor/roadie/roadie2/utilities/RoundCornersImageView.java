/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the whole view. The radius is
 * fixed in pixels when the view is built, and the path is rebuilt on each draw so it follows size
 * changes.
 */
package com.branotor.roadie.roadie2.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image is drawn with rounded corners.
 */
public class RoundCornersImageView extends AppCompatImageView {

    // Corner radius in dp
    private static final float CORNER_RADIUS_DP = 16f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float cornerRadius;

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels with the screen density, e.g. 16 dp at density 2.0 gives a 32 px
        // radius.
        cornerRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw draws the image. The background is drawn before
        // onDraw, so it is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
