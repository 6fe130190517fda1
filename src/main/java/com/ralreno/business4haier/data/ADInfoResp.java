/*
 * Adds a list of advertisement entries and a raw next-page flag to the inherited result code and
 * message. Unlike the other paged responses here it has no boolean helper, so callers compare the
 * flag string themselves.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于接收广告位返回数据类型
 * 
 */
public class ADInfoResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ADInfo> adInfos;
	private String isExistNextPage;
	
	public ArrayList<ADInfo> getAdInfos() {
		return adInfos;
	}

	public void setAdInfos(ArrayList<ADInfo> adInfos) {
		this.adInfos = adInfos;
	}

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	@Override
	public String toString() {
		return "ADInfoResp [adInfos=" + adInfos + ", getResCode()=" + getResCode() + ", getResMsg()="
				+ getResMsg() + "getIsExistNextPage()" + getIsExistNextPage() + "]";
	}
	
}
