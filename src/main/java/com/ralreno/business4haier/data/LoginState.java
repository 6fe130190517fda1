/*
 * Plain holder for a logged-in user's name, token and login type; it is not Serializable, and the
 * token can be set but has no getter here.
 */
package com.ralreno.business4haier.data;

/**
 * 类名称：LoginState
 * 类描述：用于描述手机用户登录后信息
 * 
 */
public class LoginState {

	private String userName;
	private String token;
	private String loginType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

}
