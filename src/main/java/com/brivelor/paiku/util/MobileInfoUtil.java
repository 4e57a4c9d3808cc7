/*
 * Supplies a fresh random request id on each call and a device id that falls back to ANDROID_ID.
 */
package com.brivelor.paiku.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 手机信息工具类
 */
public class MobileInfoUtil {

    /**
     * 请求id（请求头 rid）：每次调用生成一个新的随机 id，与 clientTime 一起标识一次请求。从不返回 null。
     */
    public static String getRid() {
        // A UUID string is 36 characters with four hyphens; removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取手机IMEI号（需要 READ_PHONE_STATE 权限）。系统不再向应用提供 IMEI 时（Android 10 起抛出
     * SecurityException，或返回空），改用 ANDROID_ID。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (imei == null || imei.isEmpty()) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can be null as well; an empty string is returned then, so the result is never
        // null.
        return imei == null ? "" : imei;
    }
}
