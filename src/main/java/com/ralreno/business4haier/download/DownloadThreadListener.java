package com.ralreno.business4haier.download;

/**
 * 下载线程回调接口
 *
 */
public interface DownloadThreadListener {
	/**
	 * 通知有异常
	 */
	public void getException();

	/**
	 * 通知下载完毕
	 * @param threadEvent
	 */
	public void downCompleted(DownloadThreadEvent threadEvent);

	/**
	 * 通知去下载完成后的处理情况
	 * @param threadEvent
	 */
	public void afterPerDown(DownloadThreadEvent threadEvent);
}
