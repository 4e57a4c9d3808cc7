/*
 * Switches a window's status bar to dark icons on API 23 and above, and returns false on older
 * versions, where the flag does not exist.
 */
package com.brivelor.paiku.baselibrary.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 设置浅色状态栏（深色图标），需 Android 6.0 及以上
     *
     * @return 是否设置成功
     */
    public static boolean getStatusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        // ORs the flag into the current bits so that other system UI flags already set stay in
        // place.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
