/*
 * One payment record; the payment method name is write-only while channel, date and amount can be
 * read. Amount and date are stored as text exactly as set.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收缴费记录单条数据类型
 * 
 */
public class PayList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paymentMenthodName;
	private String paymentChannel;
	private String paymentDate;
	private String amount;

	public void setPaymentMenthodName(String paymentMenthodName) {
		this.paymentMenthodName = paymentMenthodName;
	}

	public String getPaymentChannel() {
		return paymentChannel;
	}

	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
