/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse: Weibo's answer to a
 * share. Only the members the app reads are here.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    /** 结果码，见WBConstants.ErrorCode */
    public int errCode;
    public String errMsg;
}
