/*
 * One page of mall orders plus a paging marker on top of Result. The raw marker string can only be
 * set; callers read it through the boolean isExistNextPage, which turns it into a yes or no
 * answer.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于接收商城订单列表返回数据类型
 * 
 */
public class OrderListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isExistNextPage;
	private ArrayList<OrderList> orderList;

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	public ArrayList<OrderList> getOrderList() {
		return orderList;
	}

	public void setOrderList(ArrayList<OrderList> orderList) {
		this.orderList = orderList;
	}

	/**
	 * 仅当值为 "yes" 时表示还有下一页
	 */
	public boolean isExistNextPage() {
		// Example: "yes" gives true, while "YES", "no" or null give false, since equals is
		// case-sensitive and the null check comes first.
		return this.isExistNextPage != null && this.isExistNextPage.equals("yes");
	}

}
