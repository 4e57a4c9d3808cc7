/*
 * Holds a process-wide app-initialized flag and a string-to-int conversion helper.
 */
package com.brivelor.paiku.baselibrary.util;

public class Utils {

    /**
     * 标记App是否初始化
     */
    private static boolean appInit;

    /**
     * App初始化成功后调用该方法
     */
    public static void init() {
        appInit = true;
    }

    /**
     * App是否初始化了
     *
     * @return 是否初始化
     */
    public static boolean appIsInit() {
        return appInit;
    }

    public static int doubleStringValueOf(String aString) {
        // Truncates toward zero, so "3.9" gives 3 and "-2.7" gives -2.
        return Double.valueOf(aString).intValue();
    }

}
