/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq: the pay request that
 * STPayFactory sends through IWXAPI. Only the fields the app fills are here.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
