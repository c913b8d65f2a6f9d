package com.branotor.roadie.roadie2.interfaces;

/**
 * Answer of a location or permission check: true when it passed.
 */
public interface CheckLocationServiceCallbackInterface {
    void onFinished(boolean isEnabled);
}
