/*
 * Declares update operations: read a version name, test a server version, download an APK.
 */
package com.brivelor.paiku.utils;

public interface IUpdateHelper {

    /**
     * 获取版本号
     */
    String getVersionName();

    /**
     * 判断是否为最新版本
     */
    boolean checkIsLatestVersion(String serverVersion);

    /**
     * 下载最新版的apk
     */
    void downloadAPK(String apkUrl);
}
