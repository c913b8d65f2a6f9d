package com.branotor.roadie.roadie2.interfaces;

/**
 * Told when a scan for Roadie devices ends, with the value the scanner reports.
 */
public interface ScanningForRoadieDelegate {
    void onScanFinish(String result);
}
