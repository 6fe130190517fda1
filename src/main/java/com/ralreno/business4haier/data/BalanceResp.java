/*
 * Balance query response: seven string fields on top of Result's code and message, all settable
 * from outside. Only the account balance and the real-time bill have getters, so they are the only
 * values other code can read back through this class.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收余额查询返回数据类型
 * 
 */
public class BalanceResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accountId;
	private String accountName;
	private String accountBalance;
	private String expireDate;
	private String preAccountBalance;
	private String phoneNumber;
	private String realTimeBill;

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Amounts are kept as strings, so any arithmetic or comparison needs parsing by the caller.
	 */
	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setPreAccountBalance(String preAccountBalance) {
		this.preAccountBalance = preAccountBalance;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRealTimeBill() {
		return realTimeBill;
	}

	public void setRealTimeBill(String realTimeBill) {
		this.realTimeBill = realTimeBill;
	}

}
