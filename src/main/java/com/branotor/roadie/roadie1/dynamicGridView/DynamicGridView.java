package com.branotor.roadie.roadie1.dynamicGridView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells can be dragged to new places in edit mode. startEditMode starts dragging
 * the cell under the finger (e.g. from a long click); each cell the finger passes over makes the
 * adapter reorder its items, and lifting the finger calls the OnDropListener.
 */
public class DynamicGridView extends GridView {

    /**
     * Called when a dragged cell is dropped.
     */
    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDropListener mDropListener;

    private boolean mDragging = false;
    private int mDragPosition = INVALID_POSITION;

    // Last touch point, and where the finger holds the dragged cell
    private float mLastX, mLastY;
    private float mGrabX, mGrabY;

    // Image of the dragged cell, drawn under the finger
    private Bitmap mHoverBitmap;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        }
    }

    public void setOnDropListener(OnDropListener dropListener) {
        mDropListener = dropListener;
    }

    public void startEditMode() {
        startDrag(pointToPosition((int) mLastX, (int) mLastY));
    }

    public void stopEditMode() {
        stopDrag();
    }

    private void startDrag(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (position == INVALID_POSITION || cell == null) {
            return;
        }
        mDragging = true;
        mDragPosition = position;
        mGrabX = mLastX - cell.getLeft();
        mGrabY = mLastY - cell.getTop();
        if (cell.getWidth() > 0 && cell.getHeight() > 0) {
            mHoverBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(mHoverBitmap));
        }
        updateCellsVisibility();
    }

    private void stopDrag() {
        mDragging = false;
        mDragPosition = INVALID_POSITION;
        mHoverBitmap = null;
        updateCellsVisibility();
    }

    // The dragged cell's place stays empty while its image follows the finger.
    private void updateCellsVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean isDragged = mDragging && getFirstVisiblePosition() + i == mDragPosition;
            getChildAt(i).setVisibility(isDragged ? View.INVISIBLE : View.VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateCellsVisibility();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mDragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();

        if (!mDragging) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) mLastX, (int) mLastY);
                if (position != INVALID_POSITION && position != mDragPosition) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(mDragPosition, position);
                    mDragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // Ends the grid's own press and long-press tracking of this touch.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mHoverBitmap != null) {
            canvas.drawBitmap(mHoverBitmap, mLastX - mGrabX, mLastY - mGrabY, null);
        }
    }
}
