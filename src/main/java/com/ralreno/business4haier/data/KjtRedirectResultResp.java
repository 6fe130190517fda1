/*
 * Adds a single cashier URL string to the result code and message inherited from Result.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

public class KjtRedirectResultResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cashierUrl;

	public String getCashierUrl() {
		return cashierUrl;
	}

	public void setCashierUrl(String cashierUrl) {
		this.cashierUrl = cashierUrl;
	}
	
}
