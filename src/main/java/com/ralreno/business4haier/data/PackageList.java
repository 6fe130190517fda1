/*
 * One remaining-allowance entry: query type, total, surplus and package type, all strings with
 * getters and setters. Nothing here ties surplus to total, so any percentage must be computed and
 * checked by the caller.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收套餐剩余量（流量/语音/短信）单条数据类型
 * 
 */
public class PackageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String queryType;
	private String total;
	private String surplus;
	private String packageType;

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

}
