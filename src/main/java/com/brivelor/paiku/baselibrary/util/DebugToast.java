/*
 * Toast helpers: one for request failures whose text may come from the server, and one for
 * debug-only messages gated by a global flag.
 */
package com.brivelor.paiku.baselibrary.util;

import android.content.Context;
import android.widget.Toast;

import com.brivelor.paiku.baselibrary.R;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;

/**
 * 提示工具
 */
public class DebugToast {

    /**
     * 请求失败提示：null（无服务器信息，如网络异常）提示通用文字，空字符串不提示
     */
    public static void goodsToats(Context context, String message) {
        if (message == null) {
            message = context.getString(R.string.request_failed);
        }
        // The length test runs after the null replacement, so a null message always shows the
        // generic text.
        if (message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调试提示，受 SystemConstant.showDebugToast 控制
     */
    public static void makeText(Context context, String message) {
        if (SystemConstant.showDebugToast) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
