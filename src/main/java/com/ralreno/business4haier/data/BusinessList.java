/*
 * One subscribed business record with its name and effective and expiration times as strings; the
 * expiration time can be set but has no getter, so only the name and effective time are readable.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收业务查询返回的单条业务数据类型
 * 
 */
public class BusinessList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String businessName;
	private String effectiveTime;
	private String expirationTime;

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getEffectiveTime() {
		return effectiveTime;
	}

	public void setEffectiveTime(String effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

}
