package com.ralreno.business4haier.download;

/**
 * 下载线程事件，由DownloadThreadListener回调时传递
 *
 */
public class DownloadThreadEvent {
}
