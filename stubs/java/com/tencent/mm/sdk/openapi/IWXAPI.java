/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the share and pay service that
 * the app talks to. Only the members the app calls are here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The WeChat SDK has one sendReq(BaseReq) that returns boolean; this stub has two overloads.
 */
public interface IWXAPI {

    /** 是否安装了微信客户端 */
    boolean isWXAppInstalled();

    /** 把请求（消息及发送场景）交给微信 */
    void sendReq(SendMessageToWX.Req req);

    /** 把支付请求交给微信支付，返回是否已支付 */
    boolean sendReq(PayReq req);
}
