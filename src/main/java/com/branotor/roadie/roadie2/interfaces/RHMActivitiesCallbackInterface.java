package com.branotor.roadie.roadie2.interfaces;

/**
 * Lets a screen with the Roadie hardware module follow the device: refresh after reads or a
 * disconnect, and the start and end of a sync.
 */
public interface RHMActivitiesCallbackInterface {
    void refreshViewItems(boolean needToPassData);

    void syncStart();

    void syncDone();
}
