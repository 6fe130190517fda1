/*
 * One product line inside an order, all values as strings. Name, orderSum, price and status have
 * getters; productId, remark and productPicMin can be set but not read through this class.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收订单内单个商品数据类型
 * 
 */
public class OrderGoodsList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String productName;
	/**
	 * orderSum and price are text, so any line total must be computed by parsing them first.
	 */
	private String orderSum;
	private String price;
	private String status;
	private String remark;
	private String productPicMin;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public void setProductPicMin(String productPicMin) {
		this.productPicMin = productPicMin;
	}

}
