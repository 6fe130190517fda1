/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboDownloadListener. Only the
 * member the app implements is here.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    /** 用户取消下载微博客户端 */
    void onCancel();
}
