/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: the payment service that
 * STPayFactory hands the Alipay order string to. A billing stand-in: no Alipay app or account is
 * here, it takes no money and answers every order unpaid. It keeps each order it is given
 * (field "orders").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

    private static final List<String> orders = new ArrayList<String>();

    public PayTask(Activity activity) {
    }

    /** 支付订单，返回是否已支付 */
    public boolean pay(String orderInfo) {
        synchronized (orders) {
            orders.add(orderInfo);
        }
        return false;
    }
}
