/*
 * Carries one page of order goods entries, a raw next-page flag and the inherited result code and
 * message.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderGoodsListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String isExistNextPage;
	private ArrayList<OrderGoodsList> orderGoodsList;

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	public ArrayList<OrderGoodsList> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(ArrayList<OrderGoodsList> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}

	/**
	 * True only when the flag is exactly "yes", so a missing flag ends paging.
	 */
	public boolean isExistNextPage() {
		return this.isExistNextPage != null && this.isExistNextPage.equals("yes");
	}

	/**
	 * Prints the list and the raw flag but not the inherited code and message.
	 */
	@Override
	public String toString() {
		return "OrderGoodsListResp [orderGoodsList=" + orderGoodsList + ", isExistNextPage=" + isExistNextPage +"]";
	}

}
