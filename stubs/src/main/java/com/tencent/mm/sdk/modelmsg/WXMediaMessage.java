// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk): a message with its content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
