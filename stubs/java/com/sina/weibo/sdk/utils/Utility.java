/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.utils.Utility. Only the member the app calls is
 * here.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** 生成唯一标识 */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
