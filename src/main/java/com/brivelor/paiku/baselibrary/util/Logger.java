/*
 * Level-filtered wrapper over android.util.Log: each method logs only when its Log level constant
 * is at least SystemConstant.loggerLever. For example, setting that value to Log.ERROR drops d and
 * i but keeps e.
 */
package com.brivelor.paiku.baselibrary.util;

import android.util.Log;

import com.brivelor.paiku.baselibrary.constant.SystemConstant;

/**
 * 日志工具，包装 android.util.Log；低于 SystemConstant.loggerLever 的级别不输出
 */
public class Logger {
    /**
     * Tag used by the overloads without a tag argument.
     */
    private static final String TAG = "Logger";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Log.DEBUG >= SystemConstant.loggerLever) {
            // String.valueOf turns a null message into the text "null", which Log accepts where it
            // rejects null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Log.INFO >= SystemConstant.loggerLever) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Log.ERROR >= SystemConstant.loggerLever) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
