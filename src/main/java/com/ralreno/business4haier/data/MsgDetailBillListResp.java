/*
 * Adds a list of message usage records and a raw next-page flag to the shared Result fields.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgDetailBillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<MsgDetailBillList> msgDetailBillLists;
	private String isExistNextPage;

	public ArrayList<MsgDetailBillList> getMsgDetailBillLists() {
		return msgDetailBillLists;
	}

	public void setMsgDetailBillLists(
			ArrayList<MsgDetailBillList> msgDetailBillLists) {
		this.msgDetailBillLists = msgDetailBillLists;
	}

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * True only when the flag equals "yes" exactly; null or other text such as "YES" means no next
	 * page.
	 */
	public boolean isExistNextPage() {
		return this.isExistNextPage != null && this.isExistNextPage.equals("yes");
	}
}
