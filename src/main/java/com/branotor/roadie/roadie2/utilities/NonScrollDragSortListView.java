package com.branotor.roadie.roadie2.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

/**
 * A DragSortListView that measures to the full height of all its rows, so it can sit inside a
 * scrolling parent without scrolling on its own while its rows can still be dragged.
 */
public class NonScrollDragSortListView extends DragSortListView {

    public NonScrollDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets the list measure every row. The value is shifted right by
        // two because the top two bits of a measure spec hold the mode.
        int heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
    }
}
