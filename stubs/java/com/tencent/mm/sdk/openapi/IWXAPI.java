/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the share service that the app
 * talks to. Only the members the app calls are here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** 是否安装了微信客户端 */
    boolean isWXAppInstalled();

    /** 把请求（消息及发送场景）交给微信 */
    void sendReq(SendMessageToWX.Req req);
}
