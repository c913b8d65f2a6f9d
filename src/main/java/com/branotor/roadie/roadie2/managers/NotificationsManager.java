package com.branotor.roadie.roadie2.managers;

/**
 * Actions of the broadcasts the app sends to itself.
 */
public class NotificationsManager {

    /** A guest user was made and its sign-up is done. */
    public static final String NOTIFICATION_GET_TOKEN_FOR_GUEST_USER = "NOTIFICATION_GET_TOKEN_FOR_GUEST_USER";
    /** New referral info was stored. */
    public static final String GET_REFERRAL_INFO_DONE = "GET_REFERRAL_INFO_DONE";
    /** A Roadie in DFU (firmware update) mode was found while scanning. */
    public static final String DETECT_ROADIE_DFU_MODE = "DETECT_ROADIE_DFU_MODE";
    /** A newer firmware is available for the connected Roadie. */
    public static final String NEW_FIRMWARE_VERSION = "NEW_FIRMWARE_VERSION";
    /** A Roadie was added to the user's devices. */
    public static final String NOTIFICATION_ADD_NEW_ROADIE = "NOTIFICATION_ADD_NEW_ROADIE";

    // The Roadie hardware module (RoadieHardwareModuleView) refreshes on these.
    /** The Roadie was connected or disconnected, or the devices list changed. */
    public static final String NOTIFICATION_REFRESH_RHM_ROADIE_STATUS = "NOTIFICATION_REFRESH_RHM_ROADIE_STATUS";
    /** The Roadie was renamed. */
    public static final String NOTIFICATION_REFRESH_RHM_ROADIE_NAME = "NOTIFICATION_REFRESH_RHM_ROADIE_NAME";
    /** Sync progress; the "value" extra holds it (double). */
    public static final String NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS = "NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS";
    /** The sync with the Roadie ended. */
    public static final String NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS_DONE = "NOTIFICATION_REFRESH_RHM_SYNC_PROGRESS_DONE";
}
