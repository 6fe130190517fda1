/*
 * Holds one broadband usage record as six unparsed strings: begin date, total flow, call address,
 * fee flow, network type and total duration. Callers convert or format them, and being
 * Serializable lets records travel inside BroadbandDetailBillListResp.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class BroadbandDetailBillList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String beginDate;
	private String totalFlow;
	private String callAddress;
	private String feeFlow;
	/**
	 * Keeps its underscore name, and the accessors getNet_type and setNet_type follow it.
	 */
	private String net_type;
	private String totalDuration;

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getCallAddress() {
		return callAddress;
	}

	public void setCallAddress(String callAddress) {
		this.callAddress = callAddress;
	}

	public String getFeeFlow() {
		return feeFlow;
	}

	public void setFeeFlow(String feeFlow) {
		this.feeFlow = feeFlow;
	}

	public String getNet_type() {
		return net_type;
	}

	public void setNet_type(String net_type) {
		this.net_type = net_type;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

}
