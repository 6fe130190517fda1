/*
 * Redeclares resCode and resMsg and overrides their accessors, so these values live in this
 * class's own fields and not in Result's. Reading them through a Result reference still reaches
 * these fields by dynamic dispatch. It also carries an isTellingAccount string.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 检测号码是否在集团能开，
 * 锁定并且发送返回的数据
 *
 */
public class CheckPhoneNumResp  extends Result implements Serializable{
	private static final long serialVersionUID = 1L;

	private String resCode;
	private String resMsg;
	private String isTellingAccount;

	@Override
	public String getResCode() {
		return resCode;
	}

	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	@Override
	public String getResMsg() {
		return resMsg;
	}

	@Override
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getIsTellingAccount() {
		return isTellingAccount;
	}

	public void setIsTellingAccount(String isTellingAccount) {
		this.isTellingAccount = isTellingAccount;
	}

	@Override
	public String toString() {
		return "CheckPhoneNumResp [resCode=" + resCode + ", resMsg=" + resMsg
				+ ", isTellingAccount=" + isTellingAccount + "]";
	}
	
}
