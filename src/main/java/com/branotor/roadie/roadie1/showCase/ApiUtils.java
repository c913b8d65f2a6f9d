/*
 * Wraps platform version checks, so callers can compare the running SDK level against Honeycomb or
 * any other level and set fitsSystemWindows only from Ice Cream Sandwich on.
 */
package com.branotor.roadie.roadie1.showCase;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ApiUtils {

    public boolean isCompatWithHoneycomb() {
        return isCompatWith(Build.VERSION_CODES.HONEYCOMB);
    }

    public boolean isCompatWith(int apiLevel) {
        // True when the device's level equals or exceeds apiLevel, e.g. a device at 14 passes a
        // check against 11.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    @TargetApi (Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFitsSystemWindowsCompat(View view) {
        if (isCompatWith(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            view.setFitsSystemWindows(true);
        }
    }

}
