package com.ralreno.business4haier.download;

/**
 * 下载任务回调接口
 *
 */
public interface DownloadTaskListener {
	/**
	 * 任务回调方法
	 * @param taskEvent
	 */
	public void autoCallback(DownloadTaskEvent taskEvent);
}
