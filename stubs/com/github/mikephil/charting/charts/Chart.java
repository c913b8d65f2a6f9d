package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart, which no registry serves: a plain chart view that holds the data it
 * is given and draws it simply. Styling setters store their values; touch handling is not rebuilt.
 * The description and legend are kept but not drawn.
 */
public abstract class Chart<T> extends View {

    protected T data;
    protected Highlight[] highlights;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /** The share of each y value that is drawn, raised from 0 to 1 by animateY. */
    protected float phaseY = 1f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        noDataPaint.setColor(Color.GRAY);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(dp(12f));
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Highlights the given values; null clears the highlights. */
    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(animation -> {
            phaseY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** True when there is something to draw. */
    protected abstract boolean hasData();

    /** Draws the data inside the view port handler's content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Sets the view port handler's content rectangle for the current size. */
    protected abstract void calculateContentRect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noDataPaint);
            }
            return;
        }
        calculateContentRect();
        drawData(canvas);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
