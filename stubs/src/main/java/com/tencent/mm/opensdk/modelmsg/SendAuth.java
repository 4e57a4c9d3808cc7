// Stand-in for the WeChat OpenSDK's SendAuth (com.tencent.mm.opensdk): a WeChat sign-in request (type 1).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
