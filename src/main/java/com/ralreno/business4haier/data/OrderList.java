/*
 * One mall order from the order list query, every value a string. Remark and payStatus are
 * write-only here, while id, status, type, total price, creation time and address can be read
 * back.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收商城单个订单数据类型
 * 
 */
public class OrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String status;
	private String remark;
	private String type;
	/**
	 * totalPrice and createTime are kept as received text; no number or date parsing happens here,
	 * so callers format or compare them themselves.
	 */
	private String totalPrice;
	private String payStatus;
	private String createTime;
	private String address;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
