package com.branotor.roadie.roadie2.managers;

import android.content.Intent;

import com.branotor.roadie.App;

/**
 * Tells the Roadie hardware module (RoadieHardwareModuleView, through the screens that hold it)
 * what the connection and the sync with the Roadie are doing, by the NotificationsManager
 * NOTIFICATION_REFRESH_RHM_* broadcasts.
 */
public class RoadieConnectionUIManager {

    public static final int ROADIE_DISCONNECTED = 0;
    public static final int CONNECTED_WITH_ROADIE = 1;
    public static final int SYNC_IN_PROGRESS = 2;
    /**
     * The sync ended, or was given up (an alert, a failed write).
     */
    public static final int SYNC_COMPLETE = 3;

    private static RoadieConnectionUIManager sharedInstance;

    private boolean syncInProgress = false;

    public static synchronized RoadieConnectionUIManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new RoadieConnectionUIManager();
        }
        return sharedInstance;
    }

    /**
     * A connect or disconnect refreshes the module's status. The start of a sync is shown by the
     * module itself (SyncWithRoadieManager.start); its end is sent once, so an alert shown while
     * no sync runs ends nothing.
     */
    public synchronized void updateStatus(int status) {
        switch (status) {
            case ROADIE_DISCONNECTED:
            case CONNECTED_WITH_ROADIE:
                sendBroadcast(NotificationsManager.NOTIFICATION_REFRESH_RHM_ROADIE_STATUS);
                break;
            case SYNC_IN_PROGRESS:
                syncInProgress = true;
                break;
            case SYNC_COMPLETE:
                if (syncInProgress) {
                    syncInProgress = false;
                    sendBroadcast(NotificationsManager.NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS_DONE);
                }
                break;
        }
    }

    private void sendBroadcast(String action) {
        App.applicationContext.sendBroadcast(new Intent(action));
    }
}
