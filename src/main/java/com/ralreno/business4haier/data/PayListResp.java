/*
 * Carries a list of payment entries with the result code and message from Result, and toString
 * prints all three for logging.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PayListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<PayList> payLists;

	public ArrayList<PayList> getPayLists() {
		return payLists;
	}

	public void setPayLists(ArrayList<PayList> payLists) {
		this.payLists = payLists;
	}

	@Override
	public String toString() {
		return "PayListResp [payLists=" + payLists + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}
	
}
