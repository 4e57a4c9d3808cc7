// Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk): a request to WeChat; its type tells which.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
