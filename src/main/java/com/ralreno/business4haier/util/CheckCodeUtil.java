package com.ralreno.business4haier.util;

import java.security.SecureRandom;

/**
 * 短信验证码
 */
public class CheckCodeUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成6位数字验证码
     */
    public static int checkCode() {
        return 100000 + RANDOM.nextInt(900000);
    }
}
