/*
 * Holds one advertisement slot entry as six plain strings: id, picture URL, sort id, title, web
 * URL and photo name. It does no validation or parsing. Being Serializable, it can be stored in an
 * ADInfoResp list or passed through Intent extras.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收广告位返回数据类型
 * 
 */
public class ADInfo implements Serializable {

	/**
	 * Fixed at 1 so saved instances still load after compatible class changes; changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String adID;
	private String adPicUrl;
	private String adSortID;
	private String adTitle;
	private String adWebUrl;
	private String photoName;
	
	public String getAdID() {
		return adID;
	}

	public void setAdID(String adID) {
		this.adID = adID;
	}

	public String getAdPicUrl() {
		return adPicUrl;
	}

	public void setAdPicUrl(String adPicUrl) {
		this.adPicUrl = adPicUrl;
	}

	public String getAdSortID() {
		return adSortID;
	}

	public void setAdSortID(String adSortID) {
		this.adSortID = adSortID;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdWebUrl() {
		return adWebUrl;
		
	}

	public void setAdWebUrl(String adWebUrl) {
		this.adWebUrl = adWebUrl;
	}
	
	public String getPhotoName() {
		return photoName;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	@Override
	public String toString() {
		return "ADInfo [adID=" + adID + ", adPicUrl=" + adPicUrl
				+ ", adSortID=" + adSortID + ", adTitle=" + adTitle
				+ ", adWebUrl=" + adWebUrl + ", photoName" + photoName + "]";
	}

}
