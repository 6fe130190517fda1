/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX. Only the members the
 * app uses are here.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /** 发送到微信的请求 */
    public static class Req {
        /** 场景：微信好友 */
        public static final int WXSceneSession = 0;
        /** 场景：微信朋友圈 */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
