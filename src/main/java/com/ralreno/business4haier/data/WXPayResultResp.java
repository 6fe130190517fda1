/*
 * WeChat prepay response holding the values STPayFactory copies into a PayReq: partner id, prepay
 * id, nonce, timestamp, sign and app id, the last also used to create the API instance. appKey can
 * be set but has no getter, so it is never passed on from here.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收微信支付下单返回数据类型
 * 
 */
public class WXPayResultResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String sign;
	private String appId;
	private String appKey;

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
