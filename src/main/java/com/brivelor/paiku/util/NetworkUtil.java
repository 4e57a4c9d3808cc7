/*
 * Reads the active network from ConnectivityManager. isNetworkAvailable uses the App context,
 * while isWifi uses the context passed in.
 */
package com.brivelor.paiku.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivelor.paiku.controller.App;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(App.getContext());
        return info != null && info.isConnected();
    }

    /**
     * Alias of isNetworkAvailable with the same result.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * True when the active network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the network type is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null, which both callers treat as
        // false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
