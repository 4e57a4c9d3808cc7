// Stand-in for SmartRefreshLayout's DensityUtil (com.aaron.refreshlayout): dp to pixels with the system density.
package com.aaron.refreshlayout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
