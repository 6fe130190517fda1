/*
 * Holds one message usage record as raw strings: begin date, fee flow and called number. It
 * defines no toString, so logging it prints only the default class name and hash.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class MsgDetailBillList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String beginDate;
	private String feeFlow;
	private String calledAccNbr;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getFeeFlow() {
		return feeFlow;
	}

	public void setFeeFlow(String feeFlow) {
		this.feeFlow = feeFlow;
	}

	public String getCalledAccNbr() {
		return calledAccNbr;
	}

	public void setCalledAccNbr(String calledAccNbr) {
		this.calledAccNbr = calledAccNbr;
	}
}
