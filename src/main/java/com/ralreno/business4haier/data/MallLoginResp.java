package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收商城登录返回数据类型
 * 
 */
public class MallLoginResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionID;
	private String token;
	private String info;
	private String pwdInvalinDateCount;
	private String userID;
	private String phoneNum;

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPwdInvalinDateCount() {
		return pwdInvalinDateCount;
	}

	public void setPwdInvalinDateCount(String pwdInvalinDateCount) {
		this.pwdInvalinDateCount = pwdInvalinDateCount;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

}
