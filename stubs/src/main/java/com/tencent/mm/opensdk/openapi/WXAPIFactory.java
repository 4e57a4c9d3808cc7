// Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk). WeChat is not installed here: no request is sent,
// so a sign-in never succeeds.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
