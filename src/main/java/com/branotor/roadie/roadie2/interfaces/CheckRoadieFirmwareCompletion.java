package com.branotor.roadie.roadie2.interfaces;

/**
 * Result of a firmware check for a Roadie: success, and a message for the user.
 */
public interface CheckRoadieFirmwareCompletion {
    void onFinish(boolean success, String message);
}
