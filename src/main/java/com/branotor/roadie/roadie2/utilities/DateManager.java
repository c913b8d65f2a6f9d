package com.branotor.roadie.roadie2.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text and Roadie date conversions. Every conversion is in UTC.
 */
public class DateManager {

    /**
     * Current UTC time as yyyy-MM-ddTHH:mm:ssZ, e.g. 2021-03-04T05:06:07Z. The fixed-width text
     * sorts in time order.
     */
    public static String getGMTStringCurrentDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Seconds since 1970-01-01 UTC as yyyy-MM-dd HH:mm:ss, e.g. 946684800 gives
     * 2000-01-01 00:00:00.
     */
    public static String epochToString(long epoch) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(epoch * 1000L));
    }

    /**
     * Seconds since 1970-01-01 UTC for a Roadie date: year counts from 2000 and month runs from 1
     * to 12, so 0, 1, 1, 0, 0, 0 gives 946684800.
     */
    public static long dateToEpoch(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        calendar.set(2000 + year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Splits yyyy-MM-dd HH:mm:ss, or the same with T and Z, into the keys year, month, day, hour,
     * minute and second. year counts from 2000 so it fits the Roadie's one byte, and month runs
     * from 1 to 12.
     */
    public static HashMap<String, Integer> stringToMap(String date) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("year", Integer.parseInt(date.substring(0, 4)) - 2000);
        map.put("month", Integer.parseInt(date.substring(5, 7)));
        map.put("day", Integer.parseInt(date.substring(8, 10)));
        map.put("hour", Integer.parseInt(date.substring(11, 13)));
        map.put("minute", Integer.parseInt(date.substring(14, 16)));
        map.put("second", Integer.parseInt(date.substring(17, 19)));
        return map;
    }
}
