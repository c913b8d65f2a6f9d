package com.branotor.roadie.roadie2.interfaces;

/**
 * Called when a sync with the Roadie has finished.
 */
public interface SyncWithRoadieCompletion {
    void onFinish();
}
