// Stand-in for the old WeChat SDK's WXAppExtendObject (com.tencent.mm.sdk): app data carried by a WeChat message.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
