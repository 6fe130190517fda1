/*
 * Adds a list of broadband usage records and a next-page flag to the shared Result fields.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadbandDetailBillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<BroadbandDetailBillList> broadbandDetailBillLists;
	private String isExistNextPage;

	public ArrayList<BroadbandDetailBillList> getBroadbandDetailBillLists() {
		return broadbandDetailBillLists;
	}

	public void setBroadbandDetailBillLists(
			ArrayList<BroadbandDetailBillList> broadbandDetailBillLists) {
		this.broadbandDetailBillLists = broadbandDetailBillLists;
	}

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * Only the exact lowercase string "yes" gives true; null, "Yes" or "true" all mean no further
	 * page.
	 */
	public boolean isExistNextPage() {
		return this.isExistNextPage != null && this.isExistNextPage.equals("yes");
	}
}
