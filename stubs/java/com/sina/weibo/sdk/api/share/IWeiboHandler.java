/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler. Only the member the
 * app implements is here.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** 接收微博的响应 */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
