/*
 * The three public entry points all delegate to format, so they give the same output for the same
 * arguments.
 */
package com.brivelor.paiku.util;

/**
 * 倒计时文字格式化。第二个参数是格式示例，如 "6天23时" 或 "14分55秒"：示例中出现的单位（天、时、分、秒）
 * 按顺序输出，第一个单位取总量，其后的单位取余数。例如 90061000 毫秒按 "6天23时" 得到 "1天1时"。
 */
public class TimeUtil {
    private static final String UNITS = "天时分秒";
    /**
     * Milliseconds per day, hour, minute and second, in the same order as UNITS.
     */
    private static final long[] UNIT_MILLIS = {24 * 60 * 60 * 1000L, 60 * 60 * 1000L, 60 * 1000L, 1000L};

    public static String formatCountdown(long millis, String example) {
        return format(millis, example);
    }

    public static String formatDuration(long millis, String example) {
        return format(millis, example);
    }

    public static String formatTime(long millis, String example) {
        return format(millis, example);
    }

    private static String format(long millis, String example) {
        StringBuilder builder = new StringBuilder();
        long rest = millis;
        for (int i = 0; i < UNITS.length(); i++) {
            char unit = UNITS.charAt(i);
            // A unit missing from the example is skipped, and its amount carries into the next
            // unit that is shown. For example, 90061000 ms with "14分55秒" gives "1501分1秒". The
            // first shown unit is never capped.
            if (example.indexOf(unit) >= 0) {
                builder.append(rest / UNIT_MILLIS[i]).append(unit);
                rest = rest % UNIT_MILLIS[i];
            }
        }
        return builder.toString();
    }
}
