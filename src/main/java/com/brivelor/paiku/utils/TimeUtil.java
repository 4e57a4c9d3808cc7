/*
 * Converts between local wall-clock time and its "yyyy-MM-dd HH:mm:ss" text form, using the
 * default time zone in both directions.
 */
package com.brivelor.paiku.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String getTimeFormat() {
        SimpleDateFormat formatter;
        Date curDate = new Date();
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curTime = formatter.format(curDate);
        return curTime;
    }

    public static long getTimestamp(String time) {
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // result is epoch milliseconds, so a string from getTimeFormat parses back to that same
        // second.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            Date date = formatter.parse(time);
            timestamp = date.getTime();
        } catch (ParseException e) {
            // Malformed text surfaces as an unchecked exception that carries the parse error as
            // its cause.
            throw new IllegalArgumentException("Unparseable time: " + time, e);
        }
        return timestamp;
    }
}
