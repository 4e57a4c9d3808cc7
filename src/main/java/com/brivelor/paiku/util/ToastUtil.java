package com.brivelor.paiku.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ToastUtil {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Same toast as show; both names are used by the screens.
     */
    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
