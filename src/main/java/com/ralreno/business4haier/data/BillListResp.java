/*
 * Pairs a list of bill entries with the result code and message inherited from Result. The getter
 * returns the stored list itself, so callers that change it change this response.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<BillList> billLists;

	public ArrayList<BillList> getBillLists() {
		return billLists;
	}

	public void setBillLists(ArrayList<BillList> billLists) {
		this.billLists = billLists;
	}

	@Override
	public String toString() {
		return "BillListResp [billLists=" + billLists + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}
	
}
