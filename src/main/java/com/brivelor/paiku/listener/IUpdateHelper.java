/*
 * Contract for an update checker: a force flag, a download by URL, a comparison of two version
 * strings and its own version name.
 */
package com.brivelor.paiku.listener;

/**
 * 更新检测帮助类接口
 */
public interface IUpdateHelper {
    void setForceUpdate(boolean isForce);

    void downloadUpdate(String downloadUrl);

    int compareVersion(String v1, String v2);

    String getVersionName();
}
