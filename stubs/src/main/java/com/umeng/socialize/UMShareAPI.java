// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize). No platform client (QQ, WeChat, Weibo) is installed here:
// sign-in reports onError to its listener. get() also records the application context for ContextUtil.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    /** The action reported to UMAuthListener for a sign-in. */
    public static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (ContextUtil.getContext() == null) {
            ContextUtil.setContext(context);
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE, new Throwable("未安装" + platform + "客户端"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
