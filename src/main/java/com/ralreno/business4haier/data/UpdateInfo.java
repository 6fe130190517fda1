/*
 * Update-check response: newest version, download URL and description, each a string on top of
 * Result's code and message. The version is text, so comparing it with an installed version needs
 * parsing first.
 */
package com.ralreno.business4haier.data;

import java.io.Serializable;

/**
 * 用于接收应用更新检测返回数据类型
 * 
 */
public class UpdateInfo extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newestAppVersion;
	private String downloadUrl;
	private String newestAppDes;

	public String getNewestAppVersion() {
		return newestAppVersion;
	}

	public void setNewestAppVersion(String newestAppVersion) {
		this.newestAppVersion = newestAppVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getNewestAppDes() {
		return newestAppDes;
	}

	public void setNewestAppDes(String newestAppDes) {
		this.newestAppDes = newestAppDes;
	}

}
