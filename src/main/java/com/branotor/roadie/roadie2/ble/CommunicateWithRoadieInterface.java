/*
 * Operations a transport offers: connect, disconnect, send raw command bytes and refresh the
 * service cache.
 */
package com.branotor.roadie.roadie2.ble;

public interface CommunicateWithRoadieInterface {
    void connect(String address, CommunicateWithRoadieDelegate delegate);
    void disconnect();
    void writeCommand(byte[] data);
    void refreshDeviceCache();
}
