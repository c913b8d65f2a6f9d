package com.branotor.roadie.roadie2.interfaces;

/**
 * Turns a screen's edit mode on or off; called when a drag starts in a reorderable list.
 */
public interface EnableInstrumentsEditModeCallback {
    void enableEditMode(boolean enableEditMode);
}
