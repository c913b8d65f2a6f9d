/*
 * Draws only the slices, the hole and the value texts; several setters only store their flag,
 * whereas the library's PieChart acts on it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Part of the MPAndroidChart stand-in (see Chart): draws its data set as slices of a circle,
 * clockwise from the top, each sized by its share of the total, with an optional hole in the
 * middle. animateY grows the slices round the circle.
 */
public class PieChart extends Chart<PieData> {

    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    /**
     * Stored only, and no center text is drawn here, while the library's chart draws its center
     * text when this is on.
     */
    private boolean drawCenterText = true;
    /**
     * Stored only, so touch never turns this chart, unlike the library, where an enabled pie
     * rotates when dragged.
     */
    private boolean rotationEnabled = true;
    /**
     * Stored only, so taps highlight no slice here, whereas the library highlights the tapped
     * slice when this is enabled.
     */
    private boolean highlightPerTapEnabled = true;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Extra space around the circle, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The hole's radius as a percentage of the circle's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getDataSet() != null && data.getDataSet().getEntryCount() > 0;
    }

    @Override
    protected void calculateContentRect() {
        viewPortHandler.setContentRect(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(content.width(), content.height()) / 2f);
        float cx = content.centerX();
        float cy = content.centerY();
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet dataSet = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            total += Math.abs(dataSet.getEntryForIndex(i).getValue());
        }
        if (total <= 0f || radius <= 0f) {
            return;
        }
        // The slice space is a gap in dp at the rim, turned into an angle.
        float gapAngle = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;

        float angle = -90f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            PieEntry entry = dataSet.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
            if (sweep > gapAngle) {
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(circle, angle + gapAngle / 2f, sweep - gapAngle, true, slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeRadius, holePaint);
        }

        if (data.isDrawValuesEnabled()) {
            valuePaint.setColor(data.getValueTextColor());
            valuePaint.setTextSize(dp(data.getValueTextSize()));
            valuePaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = (radius + holeRadius) / 2f;
            angle = -90f;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                PieEntry entry = dataSet.getEntryForIndex(i);
                float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
                double middle = Math.toRadians(angle + sweep / 2f);
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, viewPortHandler)
                        : String.valueOf(entry.getValue());
                canvas.drawText(text, cx + (float) Math.cos(middle) * labelRadius,
                        cy + (float) Math.sin(middle) * labelRadius + valuePaint.getTextSize() / 3f, valuePaint);
                angle += sweep;
            }
        }
    }
}
