package com.branotor.roadie.roadie2.interfaces;

/**
 * Called when the hardware module has finished expanding.
 */
public interface PullToRefreshCallback {
    void expandToMaxDone();
}
