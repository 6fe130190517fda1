/*
 * Response holder adding one order string to the result code and message inherited from Result.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收支付宝订单返回数据类型
 * 
 */
public class AlipayOrderResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
