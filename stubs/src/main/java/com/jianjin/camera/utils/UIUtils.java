// Stand-in for the jianjin camera's UIUtils: the screen height in pixels.
package com.jianjin.camera.utils;

import android.content.res.Resources;

public class UIUtils {

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
