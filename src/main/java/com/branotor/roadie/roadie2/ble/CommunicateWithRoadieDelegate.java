/*
 * Callbacks that a BLE driver uses to report connection changes, service discovery, notification
 * setup, the device name and write outcomes to a listener.
 */
package com.branotor.roadie.roadie2.ble;

public interface CommunicateWithRoadieDelegate {
    void onWritingCommandCompletedAndWaitingRoadieResponse(byte[] command);
    void onWritingCommandCompletedWithoutWaitingRoadieResponse(byte[] command);
    void onWritingCommandWithError();
    void onConnectionStateChange(int newState);
    void onServicesDiscovered(int status);
    void setNotificationDone();
    void setRoadieName(String roadieName);
}
