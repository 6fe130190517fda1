/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMessage. Only the member the app uses
 * is here.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;
}
