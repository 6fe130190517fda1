/*
 * Decides which page follows launch and reports first installs. onResume, or
 * onRequestPermissionsResult after a permission request, calls loadMainUI. loadMainUI queues a
 * delayed runnable on mHandler, and that runnable checks the application-wide splashJumpCount,
 * starts the guide or main activity and finishes this one. onPause clears mHandler and zeroes the
 * counter, so leaving the screen cancels the jump and the next onResume restarts the full delay.
 * On first use a NetWorkTask with listener id 20 reports the install, and bindData handles that id
 * by posting to fxHandler.
 */
package com.ralreno.business4haier.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralreno.business4haier.MainActivity;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.data.UpdateInfo;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Splash screen: on resume it asks for the phone-state permission unless the user denied it, then
 * after a delay opens the guide page on first use or the main page otherwise.
 */
public class SplashActivity extends Activity implements IBindData {

	protected static final String TAG = "SplashActivity";

	private RRSApplication application;

	private RelativeLayout rl_splash_bg;
	private UpdateInfo updateInfo;
	private int SPLASH_DISPLAY_LENGTH = 2000;// 延迟两秒
	// 用户已拒绝读取手机状态权限
	private boolean permissionDenied;
	private Handler mHandler = new Handler();

	// 存储用户安装应用程序信息提交返回的结果
	private Result result;

	/**
	 * 处理用户安装信息统计接口的返回结果
	 */
	private Handler fxHandler = new Handler() {
		// what 2 only logs, and what 4 toasts the bundle's errorMessage. Both first hide the
		// shared progress bar, and other codes are ignored.
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
			case 2:// 提交成功的结果
				PromptManager.hideCustomProgressBar();
				Log.d(TAG, "用户安装数据统计成功");
				break;
			case 4:// 提交失败的返回数据
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (bundle != null) {
					errorMsg = bundle.getString("errorMessage");
				}
				Toast.makeText(SplashActivity.this, errorMsg,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

		;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Log.d("生命周期", "onCreate");
	}

	// 加载下一个页面
	public void loadMainUI() {
		Log.d("进入主页面", "进入主页面");
		// Posting instead of starting at once keeps the splash on screen for
		// SPLASH_DISPLAY_LENGTH, 2000 ms. Two loadMainUI calls close together queue two runnables,
		// which is why the counter check below is needed.
		mHandler.postDelayed((new Runnable() {
			@Override
			public void run() {
				application = (RRSApplication) getApplication();
				// application.splashJumpCount lets only the first queued run act; later runs return at once.
				// onPause and onStop set it back to 0.
				if (application.splashJumpCount > 0) {
					return;
				}
				application.splashJumpCount++;
				// 判断是否为第一次使用软件，true 说明为第一次使用，进入引导界面， false 说明非第一次使用，进入到主界面
				if (Util.getFirstUse(SplashActivity.this)) {
					SplashActivity.this.startActivity(new Intent(
							SplashActivity.this, GuideActivity.class));
					SplashActivity.this.overridePendingTransition(
							R.anim.tran_next_in, R.anim.tran_next_out);
					SplashActivity.this.finish();
					// 提交用户安装应用程序信息统计接口
					result = new Result();
					try {
						// Runs after finish() and still passes this activity as the first
						// argument. Of the query values, only the app name is URL-encoded.
						new NetWorkTask().execute(SplashActivity.this,
								20, "http://service.example"
										+ "/openplatform/rest/v1/installedCapacity?" + "mobilePhoneOS="
										+ "android" + "&currentAppName="
										+ URLEncoder.encode(Util.getCurrentAppName(SplashActivity.this), "UTF-8")
										+ "&currentAppVersion="
										+ Util.getCurrentVersion(SplashActivity.this)
										+ "&deviceNum="
										+ Util.getDeviceNum(SplashActivity.this)
										+ "&installedDate=" + Util.getTime(), result,
								fxHandler);
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this catch is
						// not expected to run. If it did, only the install report would be
						// skipped.
						e.printStackTrace();
					}
				} else {
					SplashActivity.this.startActivity(new Intent(
							SplashActivity.this, MainActivity.class));
					SplashActivity.this.overridePendingTransition(
							R.anim.tran_next_in, R.anim.tran_next_out);
					SplashActivity.this.finish();
				}
			}
		}), SPLASH_DISPLAY_LENGTH);

	}

	/**
	 * Reacts only to listener id 20. The progress bar is hidden even when data is null, and only
	 * non-null data is stored and signalled to fxHandler as what 2.
	 */
	@Override
	public void bindData(int listenerId, Object data) {
		// 20：用户安装信息统计接口
		if (listenerId == 20) {
			PromptManager.hideCustomProgressBar();
			if (data == null) {
				return;
			}
			result = (Result) data;
			fxHandler.obtainMessage(2, 18)
					.sendToTarget();
		}

	}

	/**
	 * Only READ_PHONE_STATE and the permissionDenied flag decide whether to ask; the other two
	 * permissions ride along in the same request. If the permission is granted, or was refused
	 * earlier in this instance, loadMainUI runs now. If it is missing and not yet refused, the
	 * request goes out and the callback calls loadMainUI.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("生命周期", "onResume");
		// 判断是否具有相应权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && !permissionDenied) {
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, 15023);
		} else {
			loadMainUI();
		}
	}

	/**
	 * grantResults follows the order of the request array, so index 0 is READ_PHONE_STATE. An
	 * empty array, as when the request is interrupted, counts as refusal. Other request codes are
	 * ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 15023: {
				//判断权限是被授予还是被拒绝（请求的权限不为空，且结果数组中第一个元素为授权成功）
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loadMainUI();
				} else {
					// 被拒绝后不再申请，设备号改用ANDROID_ID，照常进入下一个页面
					permissionDenied = true;
					loadMainUI();
				}
				return;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("生命周期", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("生命周期", "onStart");
	}

	int count = 0;
	boolean isOpenInstallActivity = false;

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("生命周期", "onStop");
		// Setting splashJumpCount back to 0 lets the next onResume schedule a fresh jump to the next page.
		application = (RRSApplication) getApplication();
		application.splashJumpCount = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("生命周期", "onPause");
		// 离开页面时取消跳转，onResume时重新计时
		mHandler.removeCallbacksAndMessages(null);
		application = (RRSApplication) getApplication();
		application.splashJumpCount = 0;
	}

}
