package com.branotor.roadie.roadie2.interfaces;

/**
 * Called when the notification-permission popup is done with; the flow may then go on.
 */
public interface CheckNotificationCallbackInterface {
    void onFinished(boolean finished);
}
