/*
 * Quick-pay response carrying a redirect URL on top of Result's code and message; the URL is
 * stored exactly as set, with no checks.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收快捷支付地址返回数据类型
 * 
 */
public class KjtPayResultResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

}
