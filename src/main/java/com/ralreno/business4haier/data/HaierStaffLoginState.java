/*
 * Stores only the logged-in user's name. The field haierInnerUserName is reached through
 * getUserName and setUserName, and toString labels the object LoginState.
 */
package com.ralreno.business4haier.data;

/**
 * 
 * 类名称：HaierStaffLoginState
 * 类描述：用于描述用户登陆后信息
 */
public class HaierStaffLoginState {

	private String haierInnerUserName;

	public String getUserName() {
		return haierInnerUserName;
	}

	public void setUserName(String userName) {
		this.haierInnerUserName = userName;
	}

	@Override
	public String toString() {
		return "LoginState [haierInnerUserName=" + haierInnerUserName + "]";
	}

}
