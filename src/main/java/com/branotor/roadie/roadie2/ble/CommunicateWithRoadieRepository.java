/*
 * Sits between app code and the BLE driver as a singleton that implements both interfaces.
 * Commands pass straight to the driver, and the repository registers itself as the driver's
 * delegate, so every driver callback comes back here and is relayed to the repository's own
 * delegate. The connection status is a static field that both this class and the driver write. The
 * driver is initialized with the application context only when the repository is first created.
 */
package com.branotor.roadie.roadie2.ble;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class CommunicateWithRoadieRepository implements CommunicateWithRoadieDelegate, CommunicateWithRoadieInterface {

    private static CommunicateWithRoadieRepository sharedInstance;
    /**
     * Starts disconnected; the driver moves it to connecting at connect, to connected after the
     * MTU exchange and back to disconnected on disconnect.
     */
    private static CommunicateWithRoadieManager.ConnectionStatus connectionStatus = CommunicateWithRoadieManager.ConnectionStatus.STATE_DISCONNECTED;
    private static BleCommunicateWithRoadieDriver communicateWithRoadieDriverInstance;
    private CommunicateWithRoadieDelegate delegate;

    public static CommunicateWithRoadieRepository getInstance() {
        // Re-read on every call, but the driver is itself a singleton, so this is always the same
        // object.
        communicateWithRoadieDriverInstance = BleCommunicateWithRoadieDriver.getInstance();

        if (sharedInstance == null) {
            sharedInstance = new CommunicateWithRoadieRepository();
            // Runs only on first creation, so the driver gets its context once.
            communicateWithRoadieDriverInstance.initialize(App.applicationContext);
        }
        return sharedInstance;
    }

    public static CommunicateWithRoadieManager.ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public static void setConnectionStatus(CommunicateWithRoadieManager.ConnectionStatus status) {
        connectionStatus = status;
    }

    @Override
    public void connect(String address, CommunicateWithRoadieDelegate delegate) {
        this.delegate = delegate;
        // The address goes through reverseRoadieID before reaching the driver, and passing this
        // makes the driver's callbacks flow back through the repository.
        communicateWithRoadieDriverInstance.connect(HelperMethods.reverseRoadieID(address), this);
    }

    @Override
    public void disconnect() {
        // Set before calling the driver, so the status reads disconnected even when the driver
        // returns early without an open connection.
        connectionStatus = CommunicateWithRoadieManager.ConnectionStatus.STATE_DISCONNECTED;
        communicateWithRoadieDriverInstance.disconnect();
    }

    @Override
    public void writeCommand(byte[] data) {
        communicateWithRoadieDriverInstance.writeCommand(data);
    }

    @Override
    public void refreshDeviceCache() {
        communicateWithRoadieDriverInstance.refreshDeviceCache();
    }

    @Override
    public void onConnectionStateChange(int newState) {
        if (delegate != null) {
            delegate.onConnectionStateChange(newState);
        }
    }

    @Override
    public void onServicesDiscovered(int status) {
        if (delegate != null) {
            delegate.onServicesDiscovered(status);
        }
    }

    @Override
    public void setNotificationDone() {
        if (delegate != null) {
            delegate.setNotificationDone();
        }
    }

    @Override
    public void setRoadieName(String roadieName) {
        if (delegate != null) {
            delegate.setRoadieName(roadieName);
        }
    }

    @Override
    public void onWritingCommandCompletedAndWaitingRoadieResponse(byte[] command) {
        if (delegate != null) {
            delegate.onWritingCommandCompletedAndWaitingRoadieResponse(command);
        }
    }

    @Override
    public void onWritingCommandCompletedWithoutWaitingRoadieResponse(byte[] command) {
        if (delegate != null) {
            delegate.onWritingCommandCompletedWithoutWaitingRoadieResponse(command);
        }
    }

    @Override
    public void onWritingCommandWithError() {
        if (delegate != null) {
            delegate.onWritingCommandWithError();
        }
    }
}
