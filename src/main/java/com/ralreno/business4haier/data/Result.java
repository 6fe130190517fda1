/*
 * Base for the response classes: a result code and message as strings, both readable and writable,
 * and both null until set.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收接口返回结果码及结果信息
 * 
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resCode;
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

}
