package com.branotor.roadie.roadie2.ota;

import android.content.Intent;

import com.branotor.roadie.App;
import com.branotor.roadie.roadie2.activities.UpdateFirmwareActivity;

import java.util.Locale;

/**
 * A Roadie in DFU mode (its bootloader advertising a Nordic DFU service) found while scanning,
 * and the start of its firmware upload.
 */
public class DFUConnect {

    public static boolean isDFUMode = false;

    // Nordic DFU service UUIDs as the advertisement holds them (little-endian)
    private static final String SECURE_DFU_SERVICE_UUID = "59FE";                              // 0xFE59
    private static final String LEGACY_DFU_SERVICE_UUID = "23D1BCEA5F782315DEEF121230150000";  // 00001530-1212-EFDE-1523-785FEABCD123

    /**
     * True when the scan record lists a Nordic DFU service among its service UUIDs.
     */
    public static boolean isDFURoadie(String scanRecordHex) {

        if (scanRecordHex == null) {
            return false;
        }
        String hex = scanRecordHex.toUpperCase(Locale.US);

        // The record is a list of AD structures: length, type, data
        int i = 0;
        while (i + 4 <= hex.length()) {
            int length = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (length == 0 || i + 2 + length * 2 > hex.length()) {
                break;
            }
            int type = Integer.parseInt(hex.substring(i + 2, i + 4), 16);
            String data = hex.substring(i + 4, i + 2 + length * 2);

            // 0x02/0x03: 16-bit service UUIDs, 0x06/0x07: 128-bit service UUIDs
            if ((type == 0x02 || type == 0x03) && containsUUID(data, SECURE_DFU_SERVICE_UUID)) {
                return true;
            }
            if ((type == 0x06 || type == 0x07) && containsUUID(data, LEGACY_DFU_SERVICE_UUID)) {
                return true;
            }

            i += 2 + length * 2;
        }
        return false;
    }

    private static boolean containsUUID(String data, String uuid) {
        for (int i = 0; i + uuid.length() <= data.length(); i += uuid.length()) {
            if (data.substring(i, i + uuid.length()).equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the firmware update screen in DFU mode for the device at this address; the screen
     * checks the firmware and uploads it.
     */
    public static void uploadingFirmware(String address) {

        Intent intent = new Intent(App.mainActivity, UpdateFirmwareActivity.class);
        intent.putExtra("roadieID", address);
        intent.putExtra("isDFUMode", true);
        App.mainActivity.startActivity(intent);
    }
}
