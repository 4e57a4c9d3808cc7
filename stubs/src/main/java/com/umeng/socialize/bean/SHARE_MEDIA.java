// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize): the share / sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, MORE
}
