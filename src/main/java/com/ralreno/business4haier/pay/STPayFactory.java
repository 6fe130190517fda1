/*
 * Hands a server-made order to the Alipay or WeChat SDK and shows the outcome as a long Toast. The
 * Alipay overload runs PayTask on a new thread and posts the outcome to a main-looper Handler, so
 * the toast is shown on the UI thread. The WeChat overload builds a PayReq from the prepay
 * response and shows the value returned by sendReq at once. The two overloads differ only in
 * argument types and order.
 */
package com.ralreno.business4haier.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralreno.business4haier.data.WXPayResultResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付：把服务器生成的订单交给支付服务，并把支付结果告诉用户。payType：0 微信支付，1 支付宝
 */
public class STPayFactory {

    /**
     * Indexed by payType: 0 is WeChat and 1 is Alipay; any other value makes showResult throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAY_NAMES = {"微信支付", "支付宝支付"};

    /**
     * 支付宝支付，orderInfo为服务器生成的订单串；支付在后台线程进行，结果交给Handler显示
     */
    public static void pay(final Activity activity, final int payType, final String orderInfo) {
        final Handler payHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                showResult(activity, payType, msg.what == 1);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = new PayTask(activity).pay(orderInfo);
                // The message's what is 1 for success and 0 otherwise; handleMessage turns it back
                // into the boolean by comparing with 1.
                payHandler.sendEmptyMessage(paid ? 1 : 0);
            }
        }).start();
    }

    /**
     * 微信支付，wxPayResultResp为服务器返回的预支付信息
     */
    public static void pay(Activity activity, WXPayResultResp wxPayResultResp, int payType) {
        PayReq req = new PayReq();
        req.appId = wxPayResultResp.getAppId();
        req.partnerId = wxPayResultResp.getPartnerId();
        req.prepayId = wxPayResultResp.getPrepayId();
        req.nonceStr = wxPayResultResp.getNonceStr();
        req.timeStamp = wxPayResultResp.getTimeStamp();
        req.sign = wxPayResultResp.getSign();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxPayResultResp.getAppId());
        showResult(activity, payType, api.sendReq(req));
    }

    private static void showResult(Activity activity, int payType, boolean paid) {
        Toast.makeText(activity, PAY_NAMES[payType] + (paid ? "成功！" : "失败，订单未支付！"), Toast.LENGTH_LONG).show();
    }
}
