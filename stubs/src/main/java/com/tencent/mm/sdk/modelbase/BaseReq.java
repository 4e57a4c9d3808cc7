// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk): a request to or from WeChat; its type tells which.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
