/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI: the share service that
 * the app talks to. Only the members the app calls are here.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /** 是否安装了微博客户端 */
    boolean isWeiboAppInstalled();

    /** 注册未安装微博客户端时的下载监听 */
    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    /** 把应用注册到微博客户端 */
    void registerApp();

    /** 把微博返回的intent交给handler */
    void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** 把分享请求交给微博 */
    void sendRequest(SendMessageToWeiboRequest request);
}
