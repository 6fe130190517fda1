/*
 * Customer profile response extending Result with eleven string fields. Every field has a setter,
 * and every field except custSex also has a getter, so the sex value can be stored but not read
 * back through this class.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收用户信息返回数据类型
 * 
 */
public class ClientResp extends Result implements Serializable {

	/**
	 * serialVersionUID is fixed at 1, so serialized instances stay readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String custID;
	private String custName;
	private String custSex;
	private String education;
	private String email;
	private String custLove;
	private String custAddress;
	private String custTypeName;
	private String certName;
	private String certCode;
	/**
	 * No validation or format conversion happens in this class; each value, custDate included, is
	 * stored exactly as given, null too.
	 */
	private String custDate;

	public String getCustID() {
		return custID;
	}

	public void setCustID(String custID) {
		this.custID = custID;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setCustSex(String custSex) {
		this.custSex = custSex;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCustLove() {
		return custLove;
	}

	public void setCustLove(String custLove) {
		this.custLove = custLove;
	}

	public String getCustAddress() {
		return custAddress;
	}

	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	public String getCustTypeName() {
		return custTypeName;
	}

	public void setCustTypeName(String custTypeName) {
		this.custTypeName = custTypeName;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getCertCode() {
		return certCode;
	}

	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	public String getCustDate() {
		return custDate;
	}

	public void setCustDate(String custDate) {
		this.custDate = custDate;
	}

}
