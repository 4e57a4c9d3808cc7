// Stand-in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk): the answer to a WeChat sign-in (type 1) with its code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
