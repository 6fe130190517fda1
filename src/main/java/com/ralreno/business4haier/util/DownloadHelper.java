/*
 * Downloads one file over HTTP on a background thread and reports the outcome to the caller's
 * Handler. startDownload starts a thread that calls the static download, which writes the response
 * body to the path given at construction. On success the path is sent back as message 11. On
 * failure the file at that path is deleted and message 4 carries the error text. Each
 * startDownload call starts its own thread, and every thread writes to the same mPath.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 安装包下载工具，结果通过mHandler通知：
 * what 11 下载完成，obj为保存路径；what 4 下载失败，Bundle中"errorMessage"为提示
 * */
public class DownloadHelper {
	static final String TAG = "DownloadHelper";

	private String mPath;
	private Handler mHandler;

	/**
	 * @param context 上下文（未使用）
	 * @param path 保存路径，已有文件会被覆盖
	 * @param handler 接收结果的Handler
	 */
	public DownloadHelper(Context context, String path, Handler handler) {
		this.mPath = path;
		this.mHandler = handler;
	}

	/**
	 * 在后台线程下载url到保存路径
	 * */
	public void startDownload(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// download returns false both for a non-200 status and for any IOException, so
				// both cases end in the failure branch.
				if (download(url, mPath)) {
					Message message = new Message();
					message.what = 11;
					message.obj = mPath;
					// sendMessage queues the message on the Handler's own looper, so the receiver
					// runs on that thread rather than on this worker thread.
					mHandler.sendMessage(message);
				} else {
					// Removes any file left at mPath before failure is reported, including a
					// partly written one.
					new File(mPath).delete();
					Bundle bundle = new Bundle();
					bundle.putString("errorMessage", "下载失败！");
					Message message = new Message();
					message.what = 4;
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * 下载url到path，成功返回true
	 * */
	static boolean download(String url, String path) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may wait up to 10 s and each read up to 30 s. Going past either limit
			// throws a SocketTimeoutException, which is an IOException, so the download returns
			// false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Only 200 counts as success. Any other status, including other 2xx codes, returns
			// false before the output file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download " + url + " 状态码==>" + conn.getResponseCode());
				return false;
			}
			is = conn.getInputStream();
			os = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			// Closing inside the try lets an error on the final flush surface as an IOException
			// and return false. Setting os to null keeps finally from closing it a second time.
			os.close();
			os = null;
			return true;
		} catch (IOException e) {
			Log.e(TAG, "download " + url + " 失败", e);
			return false;
		} finally {
			// Runs on every exit path and releases the streams and the connection. Close errors
			// are ignored because the result is already decided.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
