/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK. No Weibo app is
 * installed here: the service says so, never answers, and keeps each request it is given (field
 * "sent").
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {

    /** 取得微博分享服务 */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            private final List<SendMessageToWeiboRequest> sent = new ArrayList<SendMessageToWeiboRequest>();

            @Override
            public boolean isWeiboAppInstalled() {
                // Always false here; the Weibo SDK checks whether the Weibo client is installed.
                return false;
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            @Override
            public void registerApp() {
            }

            @Override
            public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                // 没有微博客户端，也就没有它的响应
            }

            @Override
            public void sendRequest(SendMessageToWeiboRequest request) {
                sent.add(request);
            }
        };
    }
}
