package com.branotor.roadie.roadie2.interfaces;

/**
 * Answer of CheckInternetConnection, on the main thread. true means the backend could NOT be
 * reached (offline).
 */
public interface CheckInternetCallbackInterface {
    void onFinished(boolean offline);
}
