/*
 * Adds an OPType string to the Result code and message. The setter's parameter is named opType but
 * writes the OPType field, and toString prints all three.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class NumberStateResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String OPType;
	
	public String getOPType() {
		return OPType;
	}
	
	public void setOPType(String opType) {
		this.OPType = opType;				
	}

	@Override
	public String toString() {
		return "NumberStateResp [OPType=" + OPType + ", getResCode()=" + getResCode()
				+ ", getResMsg()=" + getResMsg() + "]";
	}
	
	
}
