/*
 * Each draw recomputes the x and y ranges from all entries before mapping values to pixels inside
 * the content rectangle. When every x is equal, all points sit at the centre, and a flat y range
 * is widened to one unit.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Part of the MPAndroidChart stand-in (see Chart): draws each data set as a line through its
 * entries, scaled so the x range fills the width and the y range (from zero or the lowest value up
 * to the left axis maximum, or the highest value) fills the height. It can smooth the line, fill
 * below it and mark its points; each highlighted entry gets the highlight lines and the marker.
 * animateY raises the values from the bottom. Axes, grid lines and borders are kept, not drawn.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;
    private boolean drawBorders;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoomEnabled;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    /** View port offsets in px; null until set, when a small default margin is used. */
    private float[] viewPortOffsets;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Space between the view's edges and the drawing area, in px. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[] {left, top, right, bottom};
    }

    @Override
    protected boolean hasData() {
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void calculateContentRect() {
        // Unset offsets default to 10 dp on each side, where MPAndroidChart works the margins out
        // from its axes and legend.
        float[] offsets = viewPortOffsets != null ? viewPortOffsets : new float[] {dp(10f), dp(10f), dp(10f), dp(10f)};
        viewPortHandler.setContentRect(offsets[0], offsets[1], getWidth() - offsets[2], getHeight() - offsets[3]);
    }

    @Override
    protected void drawData(Canvas canvas) {
        calculateRanges();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        if (highlights != null) {
            for (Highlight highlight : highlights) {
                drawHighlight(canvas, highlight);
            }
        }
    }

    private void calculateRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                dataYMin = Math.min(dataYMin, entry.getY());
                dataYMax = Math.max(dataYMax, entry.getY());
            }
        }
        yMin = Math.min(0f, dataYMin);
        yMax = axisLeft.isAxisMaximumSet() ? axisLeft.getAxisMaximum() : dataYMax;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    private float pixelX(float x) {
        RectF content = viewPortHandler.getContentRect();
        if (xMax == xMin) {
            return content.centerX();
        }
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float pixelY(float y) {
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - (y - yMin) * phaseY / (yMax - yMin) * content.height();
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        Path line = new Path();
        float previousX = 0f;
        float previousY = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry entry = set.getEntryForIndex(j);
            float x = pixelX(entry.getX());
            float y = pixelY(entry.getY());
            if (j == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit halfway across, level with their ends: a smooth curve
                // that never overshoots the points.
                float middleX = (previousX + x) / 2f;
                // MPAndroidChart instead shapes the curve from neighbouring points and the set's
                // cubic intensity.
                line.cubicTo(middleX, previousY, middleX, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            previousX = x;
            previousY = y;
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            float baseline = pixelY(yMin);
            fill.lineTo(previousX, baseline);
            fill.lineTo(pixelX(set.getEntryForIndex(0).getX()), baseline);
            fill.close();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, fillPaint);
        }

        linePaint.setStyle(Paint.Style.STROKE);
        // Fixed at 1 dp; the data set's line width is ignored, unlike MPAndroidChart.
        linePaint.setStrokeWidth(dp(1f));
        linePaint.setColor(set.getColor());
        canvas.drawPath(line, linePaint);

        if (set.isDrawCirclesEnabled()) {
            pointPaint.setColor(set.getCircleColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                // Drawn at a fixed 4 dp radius with no hole, where MPAndroidChart uses the set's
                // circle radius and hole settings.
                canvas.drawCircle(pixelX(entry.getX()), pixelY(entry.getY()), dp(4f), pointPaint);
            }
        }

        if (set.isDrawValuesEnabled()) {
            pointPaint.setColor(set.getColor());
            pointPaint.setTextSize(dp(set.getValueTextSize()));
            pointPaint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                // Labels use a fixed "0.#" format rather than the set's value formatter that
                // MPAndroidChart applies.
                canvas.drawText(valueFormat.format(entry.getY()), pixelX(entry.getX()), pixelY(entry.getY()) - dp(6f), pointPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, Highlight highlight) {
        if (highlight.getDataSetIndex() < 0 || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        if (!set.isHighlightEnabled()) {
            return;
        }
        // The entry nearest the highlight's x.
        Entry entry = null;
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry candidate = set.getEntryForIndex(j);
            if (entry == null || Math.abs(candidate.getX() - highlight.getX()) < Math.abs(entry.getX() - highlight.getX())) {
                entry = candidate;
            }
        }
        if (entry == null) {
            return;
        }
        float x = pixelX(entry.getX());
        float y = pixelY(entry.getY());
        RectF content = viewPortHandler.getContentRect();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1f));
        // Highlight lines take the set's line colour, where MPAndroidChart uses its highlight
        // colour.
        linePaint.setColor(set.getColor());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, linePaint);
        }
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, x, y);
        }
    }
}
