/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. No WeChat app is
 * installed here: the service says so, and keeps each share request it is given (field "sent").
 * WeChat pay is a billing stand-in: it takes no money and answers every pay request unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** 取得微信分享及支付服务 */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

            @Override
            public boolean isWXAppInstalled() {
                // Always false here; the WeChat SDK checks for an installed WeChat client.
                return false;
            }

            @Override
            public void sendReq(SendMessageToWX.Req req) {
                sent.add(req);
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
