/*
 * Draws a horizontal track with a highlighted segment between 0 and the thumb, and turns touches
 * into values. Its only moving state is a normalized position from 0 to 1. Four helpers convert
 * that position to and from the value range and to and from screen x. The track runs from the left
 * padding plus the thumb radius to the width minus the right padding minus the radius.
 */
package com.branotor.roadie.roadie2.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branotor.roadie.R;

/**
 * A seek bar whose range is drawn from the zero point (its start point) to the thumb, so it can
 * go both ways, e.g. from -50 to +50. Range, colours and thumbs come from the StartPointSeekBar
 * attributes. The listener hears only the user's moves; setProgress stays silent.
 */
public class StartPointSeekBar extends View {

    /**
     * Callback for the user's moves of the thumb.
     */
    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar seekBar, double value);
    }

    /**
     * Used when the layout sets no minValue or maxValue.
     */
    private static final float DEFAULT_MIN_VALUE = -50f;
    private static final float DEFAULT_MAX_VALUE = 50f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private final double absoluteMinValue;
    private final double absoluteMaxValue;
    private final int backgroundColor;
    private final int rangeColor;
    private final Drawable thumb;
    private final Drawable thumbPressed;

    /**
     * Half the larger side of the thumb drawable, or 12 dp without one. It insets the track so the
     * thumb stays inside the view, and it sets the natural height.
     */
    private final float thumbRadius;
    private final float lineHeight;

    // Position of the thumb from 0 (min) to 1 (max)
    private double normalizedValue;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; chooses the pressed look of the
     * thumb.
     */
    private boolean isThumbPressed = false;

    private OnSeekBarChangeListener listener;

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar);
        absoluteMinValue = a.getFloat(R.styleable.StartPointSeekBar_minValue, DEFAULT_MIN_VALUE);
        absoluteMaxValue = a.getFloat(R.styleable.StartPointSeekBar_maxValue, DEFAULT_MAX_VALUE);
        backgroundColor = a.getColor(R.styleable.StartPointSeekBar_defaultBackgroundColor, Color.LTGRAY);
        rangeColor = a.getColor(R.styleable.StartPointSeekBar_defaultBackgroundRangeColor, Color.rgb(0x1e, 0x88, 0xe5));
        thumb = a.getDrawable(R.styleable.StartPointSeekBar_thumbDrawable);
        thumbPressed = a.getDrawable(R.styleable.StartPointSeekBar_thumbPressedDrawable);
        a.recycle();

        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = thumb != null ? Math.max(thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()) / 2f : 12 * density;
        lineHeight = 4 * density;

        // Starts at 0, clamped into the range. A range without 0 starts at an end, e.g. 10 to 20
        // gives (0 - 10) / 10 = -1, clamped to 0, which is the value 10.
        normalizedValue = valueToNormalized(0);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the value, kept inside the range. The listener is not called.
     */
    public void setProgress(double value) {
        normalizedValue = valueToNormalized(value);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the bar asks for ten thumb diameters. Otherwise it takes the given
        // width, so AT_MOST uses all of it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (thumbRadius * 20) : MeasureSpec.getSize(widthMeasureSpec);
        // The natural height is one thumb diameter plus the vertical padding. EXACTLY replaces it,
        // and AT_MOST can only shrink it.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);

        // the whole line
        rect.set(getPaddingLeft() + thumbRadius, centerY - lineHeight / 2,
                getWidth() - getPaddingRight() - thumbRadius, centerY + lineHeight / 2);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        // the range between the start point (zero) and the thumb
        float zeroX = normalizedToScreen(valueToNormalized(0));
        float thumbX = normalizedToScreen(normalizedValue);
        // min and max let the segment grow to either side of zero. The top and bottom kept from
        // the full line give it the same thickness.
        rect.left = Math.min(zeroX, thumbX);
        rect.right = Math.max(zeroX, thumbX);
        paint.setColor(rangeColor);
        canvas.drawRect(rect, paint);

        // the thumb
        Drawable thumbImage = isThumbPressed && thumbPressed != null ? thumbPressed : thumb;
        if (thumbImage != null) {
            // The drawable keeps its intrinsic size and is centred on the thumb position; it is
            // not scaled to thumbRadius.
            int halfWidth = thumbImage.getIntrinsicWidth() / 2;
            int halfHeight = thumbImage.getIntrinsicHeight() / 2;
            thumbImage.setBounds((int) thumbX - halfWidth, (int) centerY - halfHeight,
                    (int) thumbX + halfWidth, (int) centerY + halfHeight);
            thumbImage.draw(canvas);
        } else {
            // With no drawable the thumb is a filled disc, white or in the range colour while
            // pressed. A ring inset by a quarter line height, with a stroke half a line height
            // wide, keeps its outer edge at thumbRadius.
            paint.setColor(isThumbPressed ? rangeColor : Color.WHITE);
            canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineHeight / 2);
            paint.setColor(rangeColor);
            canvas.drawCircle(thumbX, centerY, thumbRadius - lineHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isThumbPressed = true;
                setPressed(true);
                // Stops a scrolling parent from taking over the gesture once the drag has begun.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point is tracked before release, so the listener also hears the final
                // position.
                trackTouchEvent(event);
                isThumbPressed = false;
                setPressed(false);
                invalidate();
                break;
            // Cancel leaves the thumb where the last move put it and reports nothing.
            case MotionEvent.ACTION_CANCEL:
                isThumbPressed = false;
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        // Each tracked touch moves the thumb to the finger's x, so a tap anywhere on the bar moves
        // it there, not only a drag that starts on the thumb.
        normalizedValue = screenToNormalized(event.getX());
        invalidate();
        if (listener != null) {
            listener.onOnSeekBarValueChange(this, normalizedToValue(normalizedValue));
        }
    }

    private double valueToNormalized(double value) {
        // A range of zero width would divide by zero, so it maps to the left end.
        if (absoluteMaxValue == absoluteMinValue) {
            return 0;
        }
        // E.g. from -50 to 50, a value of 25 gives 75 / 100 = 0.75.
        double normalized = (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
        return Math.min(1, Math.max(0, normalized));
    }

    private double normalizedToValue(double normalized) {
        // The inverse, without clamping: 0.75 gives -50 + 0.75 * 100 = 25.
        return absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue);
    }

    private float normalizedToScreen(double normalized) {
        float start = getPaddingLeft() + thumbRadius;
        // E.g. width 300, no padding, radius 12: start 12 and length 276, so 0.5 maps to x = 150.
        float length = getWidth() - getPaddingRight() - thumbRadius - start;
        return (float) (start + normalized * length);
    }

    private double screenToNormalized(float screenX) {
        float start = getPaddingLeft() + thumbRadius;
        float length = getWidth() - getPaddingRight() - thumbRadius - start;
        // Before layout, or when padding and thumb fill the view, the length is zero or less and
        // the thumb goes to the start.
        if (length <= 0) {
            return 0;
        }
        // Touches past either end of the track clamp to 0 or 1.
        return Math.min(1, Math.max(0, (screenX - start) / length));
    }
}
