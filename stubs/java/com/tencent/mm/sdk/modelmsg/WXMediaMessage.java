/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage. Only the members the
 * app uses are here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** 消息携带的网页 */
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    /** 缩略图（PNG字节） */
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
