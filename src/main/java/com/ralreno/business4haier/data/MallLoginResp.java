/*
 * Mall login response: everything PhoneLoginResp carries plus a bound phone number, which is
 * write-only here.
 */
package com.ralreno.business4haier.data;

/**
 * 用于接收商城登录返回数据类型：与手机登录返回相同，另有绑定的手机号
 * 
 */
public class MallLoginResp extends PhoneLoginResp {

	private static final long serialVersionUID = 1L;

	private String phoneNum;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
