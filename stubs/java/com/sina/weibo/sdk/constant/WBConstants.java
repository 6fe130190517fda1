/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.constant.WBConstants. Only the constants the
 * app reads are here.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

    /** 微博响应的结果码 */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
