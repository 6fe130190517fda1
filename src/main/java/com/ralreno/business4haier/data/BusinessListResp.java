/*
 * Pairs a list of business entries with the result code and message from Result, and toString
 * prints all three for logging.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<BusinessList> businessLists;

	public ArrayList<BusinessList> getBusinessLists() {
		return businessLists;
	}

	public void setBusinessLists(ArrayList<BusinessList> businessLists) {
		this.businessLists = businessLists;
	}

	@Override
	public String toString() {
		return "BusinessListResp [businessLists=" + businessLists
				+ ", getResCode()=" + getResCode() + ", getResMsg()="
				+ getResMsg() + "]";
	}
	
}
