/*
 * Level-named wrappers over android.util.Log, each in a String-tag form and an Object-tag form,
 * and every one checks a single static flag before logging.
 */
package com.brivelor.paiku.utils;

import android.util.Log;

import com.brivelor.paiku.baselibrary.util.CommonUtil;

/**
 * 统一管理日志的工具类
 * 仅在应用处于调试模式时输出日志
 */
public class LogUtil {

    /**
     * Read once when the class loads, so later changes to the app's debug state are not seen.
     */
    private static boolean isDebug = CommonUtil.isAppDebug();

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    /**
     * The tag is the runtime simple class name of obj, so a null obj throws NullPointerException
     * when the flag is on.
     */
    public static void d(Object obj, String msg) {
        if (isDebug)
            Log.d(obj.getClass().getSimpleName(), msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void i(Object obj, String msg) {
        if (isDebug)
            Log.i(obj.getClass().getSimpleName(), msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    public static void w(Object obj, String msg) {
        if (isDebug)
            Log.w(obj.getClass().getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void e(Object obj, String msg) {
        if (isDebug)
            Log.e(obj.getClass().getSimpleName(), msg);
    }

}
