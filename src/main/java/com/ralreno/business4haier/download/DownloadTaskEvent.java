/*
 * Read-only progress snapshot passed to DownloadTaskListener.autoCallback, holding the received
 * and total counts, two speed strings, a completion flag, or an error marker.
 */
package com.ralreno.business4haier.download;

public class DownloadTaskEvent {
	private long receivedCount = 0;
	private long totalCount = 0;
	private String realTimeSpeed = "";
	private String globalSpeed = "";
	private boolean complete = false;
	private boolean hasError;
	
	public DownloadTaskEvent(long receivedCount, long totalCount,
			String realTimeSpeed, String globalSpeed, boolean complete){
		this.receivedCount = receivedCount;
		this.totalCount = totalCount;
		this.realTimeSpeed = realTimeSpeed;
		this.globalSpeed = globalSpeed;
		this.complete = complete;
	}
	
	/**
	 * Error event: the counts stay 0, the speed strings stay empty and complete stays false.
	 */
	public DownloadTaskEvent(boolean error){
		this.hasError = true;
	}
	
	public boolean hasError() {
		return hasError;
	}

	/**
	 * Progress event that is not yet complete; it delegates with complete set to false and leaves
	 * hasError false.
	 */
	public DownloadTaskEvent(long receivedCount, long totalCount, String realTimeSpeed, String globalSpeed){
		this(receivedCount, totalCount, realTimeSpeed, globalSpeed, false);
	}
	
	public long getReceivedCount() {
		return receivedCount;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public String getRealTimeSpeed() {
		return realTimeSpeed;
	}

	public String getGlobalSpeed() {
		return globalSpeed;
	}

	public boolean isComplete() {
		return complete;
	}
	
}
