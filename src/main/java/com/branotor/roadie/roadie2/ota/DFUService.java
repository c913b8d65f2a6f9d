package com.branotor.roadie.roadie2.ota;

import android.app.Activity;

import com.branotor.roadie.roadie2.activities.UpdateFirmwareActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that uploads the firmware zip; UpdateFirmwareActivity starts it and shows
 * its progress.
 */
public class DFUService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return UpdateFirmwareActivity.class;
    }
}
