package com.branotor.roadie.roadie2.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;

/** The date conversions the device sync rests on: device dates (one-byte year) to epoch and text. */
public class DateManagerTest {

    @Test
    public void deviceDatesConvertBothWays() {
        assertEquals(946684800L, DateManager.dateToEpoch(0, 1, 1, 0, 0, 0));
        long epoch = DateManager.dateToEpoch(24, 2, 29, 23, 59, 58);
        assertEquals("2024-02-29 23:59:58", DateManager.epochToString(epoch));

        HashMap<String, Integer> map = DateManager.stringToMap("2024-02-29T23:59:58Z");
        assertEquals(24, (int) map.get("year"));
        assertEquals(epoch, DateManager.dateToEpoch(map.get("year"), map.get("month"), map.get("day"),
                map.get("hour"), map.get("minute"), map.get("second")));
    }
}
