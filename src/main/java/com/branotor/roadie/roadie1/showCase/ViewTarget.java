package com.branotor.roadie.roadie1.showCase;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.ListView;

/**
 * The view a {@link ShowcaseView} highlights: a view of an activity, or a row of a list. The row
 * is looked up when the point is asked for, so the list may lay out its rows after this is made.
 */
public class ViewTarget {

    private View mView;
    private ListView mListView;
    private int mPosition;

    public ViewTarget(int viewId, Activity activity) {
        mView = activity.findViewById(viewId);
    }

    /**
     * Targets the row at position of listView.
     */
    public ViewTarget(int position, ListView listView) {
        mListView = listView;
        mPosition = position;
    }

    /**
     * The centre of the target in window coordinates, or null when the target is not shown.
     */
    public Point getPoint() {
        View view = mView;
        if (mListView != null) {
            view = mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition());
        }
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
