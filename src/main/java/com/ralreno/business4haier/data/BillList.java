/*
 * One month's bill entry; unlike the response classes it does not extend Result but keeps its own
 * code and message fields, which are write-only here. Readers get only the total fee and the
 * year-month, both as text.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收账单查询返回的单月账单数据类型
 * 
 */
public class BillList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String totalFee;
	private String code;
	private String msg;
	private String yearMonth;

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

}
