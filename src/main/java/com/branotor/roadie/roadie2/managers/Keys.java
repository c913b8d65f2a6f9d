package com.branotor.roadie.roadie2.managers;

/**
 * Request and result codes and the values shared across screens. Firmware versions are compared
 * as Roadie.getFirmwareVersionNumber gives them: the dots dropped, so "1.1.0" is 110.
 */
public class Keys {

    /**
     * Request code of the tuning create/download screens, and the result code they set when a
     * tuning was made or downloaded (the intent then has "newTuningName").
     */
    public static final int INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE = 100;

    /**
     * Request code of the notification permission. The other permission requests use 3 (storage),
     * 5 (Bluetooth), 7 (microphone) and 13 (location).
     */
    public static final Integer NOTIFICATIONS_PERMISSION_CODE = 11;

    // Lowest firmware of each model that has the feature.
    public static final int RD200_FIRMWARE_VERSION_MAXIMUM_FOR_TUNE_FEATURE = 110;
    public static final int RD250_FIRMWARE_VERSION_MAXIMUM_FOR_TUNE_FEATURE = 110;
    public static final int RD200_FIRMWARE_VERSION_MAXIMUM_FOR_NEGATIVE_CAPO = 110;
    public static final int RD250_FIRMWARE_VERSION_MAXIMUM_FOR_NEGATIVE_CAPO = 110;
    public static final int RD300_FIRMWARE_VERSION_FOR_TUNING_LOGS = 100;

    /**
     * Set when a firmware newer than the connected Roadie's is available; new_firmware_version
     * then holds its version text.
     */
    public static boolean new_firmware_update = false;
    public static String new_firmware_version = "";

    /**
     * Whether the capo may go below zero, as HelperMethods.allowNegativeCapo last found.
     */
    public static boolean ACTIVE_NEGATIVE_CAPO = false;

    /**
     * Fills the database with test data at start when true.
     */
    public static final boolean CREATE_TEST_DATA = false;
}
