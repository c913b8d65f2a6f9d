package com.branotor.roadie.roadie2.interfaces;

import android.view.View;

/**
 * A screen whose views can be pulled down to sync with the Roadie.
 */
public interface PullToRefreshInterface {

    void setOnTouchListenerForPullToRefresh(View view);

    /**
     * Starts a sync after the given pause; completion (may be null) is told when it ends.
     */
    void startRoadieSync(int sleepForMilliSeconds, SyncWithRoadieCompletion completion);
}
