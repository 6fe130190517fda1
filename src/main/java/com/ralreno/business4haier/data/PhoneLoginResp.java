/*
 * Phone login response extending Result; of its five string fields only the token has a getter, so
 * session id, info, pwdInvalinDateCount and user id are set but never read through this class.
 * MallLoginResp extends it, so changes here also change the mall login response.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收手机登录返回数据类型
 * 
 */
public class PhoneLoginResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionID;
	private String token;
	private String info;
	private String pwdInvalinDateCount;
	private String userID;

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPwdInvalinDateCount(String pwdInvalinDateCount) {
		this.pwdInvalinDateCount = pwdInvalinDateCount;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
