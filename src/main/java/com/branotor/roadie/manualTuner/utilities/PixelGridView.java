/*
 * Paints a black view with white interior grid lines and fills each checked cell in white. Cell
 * size comes from setColumnsWidth and setColumnsHeight, not from the view's size, while the counts
 * come from their own setters. Changing either count, or the view's size, reallocates the
 * checked-cell array, clearing every cell, and redraws.
 */
package com.branotor.roadie.manualTuner.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.branotor.roadie.R;

public class PixelGridView extends View {

    private int numColumns, numRows;
    private int cellWidth, cellHeight;
    private Paint whitePaint = new Paint();
    private boolean[][] cellChecked;

    public PixelGridView(Context context) {
        this(context, null);
    }

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int paintColor = ContextCompat.getColor(context, R.color.white);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint.setColor(paintColor);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        calculateDimensions();
    }

    public void setColumnsWidth(int w) {
        this.cellWidth = w;
    }

    public void setColumnsHeight(int h) {
        this.cellHeight = h;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        calculateDimensions();
    }

    public int getNumRows() {
        return numRows;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        calculateDimensions();
    }

    /**
     * Does nothing until both counts are at least 1; until then the array stays as it was.
     */
    private void calculateDimensions() {
        if (numColumns < 1 || numRows < 1) {
            return;
        }

        cellChecked = new boolean[numColumns][numRows];

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.BLACK);

        // With either count zero only the black background is drawn.
        if (numColumns == 0 || numRows == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        for (int i = 0; i < numColumns; i++) {
            for (int j = 0; j < numRows; j++) {
                if (cellChecked[i][j]) {
                    canvas.drawRect(i * cellWidth, j * cellHeight,
                            (i + 1) * cellWidth, (j + 1) * cellHeight,
                            whitePaint);
                }
            }
        }

        // Draw the minor grid lines
        for (int i = 1; i < numColumns; i++) {
            // Only interior lines are drawn, e.g. 4 columns of 50 px give lines at x = 50, 100 and
            // 150; the outer border is left out.
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, height, whitePaint);
        }
        for (int i = 1; i < numRows; i++) {
            canvas.drawLine(0, i * cellHeight, width, i * cellHeight, whitePaint);
        }

    }

    /**
     * Returns true to consume every touch so parents do not get it; touches change no cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
