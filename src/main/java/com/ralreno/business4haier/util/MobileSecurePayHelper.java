/*
 * Checks in the background whether a newer build of the app exists and reports every outcome as a
 * Message to the Handler given at construction. detectMobile_sp reads the installed version, and a
 * worker thread then calls checkNewUpdate, which builds the query; sendRequest fetches it with one
 * retry and getUpdateInfo parses the JSON. Errors along the way are posted as what=4 with an
 * errorMessage string in the Bundle. The final result is what=2 (newer version, UpdateInfo in
 * obj), 10 (already current) or 12 (no usable answer), so the Handler may see a 4 before the
 * result.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.business4haier.data.UpdateInfo;
import com.ralreno.business4haier.net.HttpAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用更新检测工具
 * */
public class MobileSecurePayHelper {
	static final String TAG = "MobileSecurePayHelper";

	/**
	 * Used to read the installed package info and to build a new HttpAgent for each request.
	 */
	Context mContext = null;
	/**
	 * Receives every result and error message; it must be non-null because each path ends in
	 * sendMessage.
	 */
	private Handler mHandler;

	public MobileSecurePayHelper(Context context, Handler handler) {
		mContext = context;
		this.mHandler = handler;
	}

	/**
	 * 在后台线程检测应用是否有新版本，结果通过mHandler通知。
	 * 
	 * @return 始终返回false
	 */
	public boolean detectMobile_sp() {

		/**
		 * app info
		 */
		final PackageInfo apkInfo = getApkInfo(mContext,
				null);

		// 检测应用更新，通知用户更新
		Thread checkUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// update
				UpdateInfo updateInfo = checkNewUpdate(apkInfo);
				// Runs on the worker thread. equals(null) is false, so a null newest version would
				// pass the first test alone; the trailing null checks send that case, and a null
				// updateInfo, to what=12.
				if (updateInfo != null
						&& !apkInfo.versionName.equals(updateInfo
								.getNewestAppVersion())
						&& updateInfo.getNewestAppVersion() != null) {
					// update
					Message message = new Message();
					// For example, installed 1.0 and server 1.1 land here, with the parsed
					// UpdateInfo attached.
					message.what = 2;
					message.obj = updateInfo;
					mHandler.sendMessage(message);
				} else if (updateInfo != null
						&& apkInfo.versionName.equals(updateInfo
								.getNewestAppVersion())
						&& updateInfo.getNewestAppVersion() != null) {
					Message message = new Message();
					message.what = 10;
					mHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 12;
					mHandler.sendMessage(message);
				}
			}
		});
		// 启动更新检测线程
		checkUpdateThread.start();

		return false;
	}

	/**
	 * 获取本应用的包信息
	 * */
	public static PackageInfo getApkInfo(Context context,
			String strMdspPackageName) {
		// Always looks up the app's own package name; on NameNotFoundException it prints the trace
		// and returns null.
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	public UpdateInfo checkNewUpdate(PackageInfo info) {
		return sendCheckNewUpdate(info.versionName);
	}

	/**
	 * 检测是否由新版本
	 * */
	public UpdateInfo sendCheckNewUpdate(String appVersion) {
		// For version 1.2 the query becomes ?mobilePhoneOS=android&currentAppVersion=1.2; the
		// value is appended without URL encoding.
		String transStr = "?mobilePhoneOS=android&currentAppVersion="
				+ appVersion;
		return getUpdateInfo(sendRequest(transStr));
	}

	/**
	 * 发送请求
	 * */
	public String sendRequest(String transStr) {
		HttpAgent httpAgent = new HttpAgent(mContext);
		String response = null;
		String urlPath = "https://api.example/openplatform/rest/v1/autoUpdate" + transStr;
		// 先以方式0请求，失败后再以方式1重试一次
		String[] code_resData = httpAgent.sendMessageByGet("", urlPath, null,
				0, 0);
		// Only codes 200 and 2000 count as success, and code_resData[1] then holds the response
		// body.
		if (comparisonNetworkStatus(code_resData, mHandler)) {
			response = code_resData[1];
		} else {
			code_resData = httpAgent.sendMessageByGet("", urlPath, null,
					1, 0);
			if (comparisonNetworkStatus(code_resData, mHandler)) {
				response = code_resData[1];
			} else {
				// After both attempts fail, the second reply's [1] is shown as the error text and
				// null is returned, which getUpdateInfo turns into null and the worker into
				// what=12.
				showErrorMessage(mHandler, code_resData[1]);
				response = null;
			}
		}
		return response;
	}

	/**
	 * 解析更新结果
	 * */
	public UpdateInfo getUpdateInfo(String response) {
		UpdateInfo updateinfo = null;
		// A null or empty response yields null without posting any error message.
		if (!TextUtils.isEmpty(response)) {
			try {
				updateinfo = new UpdateInfo();
				JSONObject jsonRes = new JSONObject(response);
				String resCode = jsonRes.optString("resCode");
				Log.i("TAG", "succ = " + resCode);
				if ("000000".equals(resCode)) {
					updateinfo.setResCode(jsonRes.optString("resCode"));
					updateinfo.setResMsg(jsonRes.optString("resMsg"));
					updateinfo.setNewestAppVersion(jsonRes
							.optString("newestAppVersion"));
					updateinfo.setDownloadUrl(jsonRes.optString("downloadUrl"));
					updateinfo.setNewestAppDes(jsonRes
							.optString("newestAppDes"));
				} else {
					// For any code other than 000000 the error is posted, but the unfilled
					// UpdateInfo is still returned rather than null.
					String resMsg = jsonRes.optString("resMsg", "无法读到数据！");
					showErrorMessage(mHandler, resMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON posts a fixed error text and returns null.
				showErrorMessage(mHandler, "无法读到更新数据！");
				return null;
			}
		}
		return updateinfo;
	}

	public void showErrorMessage(Handler handler, String sCentent) {
		Bundle bundle = new Bundle();
		bundle.putString("errorMessage", sCentent);
		Message msg = new Message();
		msg.what = 4;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Reads the status from code_resData[0]. It returns true only for 200 and 2000; -1, 5000,
	 * 10000, 4000, 404 and any other code give false.
	 */
	private boolean comparisonNetworkStatus(String[] code_resData, Handler handler) {
		boolean isSuccess = false;
		String code = code_resData[0];
		Log.i(TAG, "CODE_HTTP " + code);
		if ("200".equals(code)) {
			isSuccess = true;
		} else if ("2000".equals(code)) {
			Log.i(TAG, "会话过期，重新请求session");
			isSuccess = true;
		} else if ("-1".equals(code)) {
			// 无操作
		} else if ("5000".equals(code)) {
			// 无操作
		} else if ("10000".equals(code)) {
			// 无操作
		} else if ("4000".equals(code)) {
			// 无操作
		} else if ("404".equals(code)) {
			// 无操作
		}

		return isSuccess;
	}

}
