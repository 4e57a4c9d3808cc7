// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize): the app keys of each platform; nothing uses them here.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
