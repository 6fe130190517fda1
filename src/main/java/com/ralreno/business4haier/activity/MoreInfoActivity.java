/*
 * Builds a "more" screen with two lists. Their rows send navigation broadcasts, open a share popup
 * whose grid starts share screens, show a call dialog, or start an update check. The update path
 * runs through updateHandler. Case 2 stores an UpdateInfo and shows the update dialog. Its confirm
 * button starts a DownloadHelper that reports back to the same handler. Case 11 then checks the
 * downloaded file's size and signature and hands it to the system installer. updateInfo is shared
 * state: the handler must set it before showUpdateDialog or updateListData read it.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.UpdateInfo;
import com.ralreno.business4haier.util.DownloadHelper;
import com.ralreno.business4haier.util.MobileSecurePayHelper;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.view.ShareTypePopWindow;
import com.ralreno.business4haier.view.adapter.FunctionListAdapter;
import com.ralreno.business4haier.view.adapter.SetUpListAdapter;
import com.ralreno.business4haier.view.adapter.UpdateListAdapter;

import java.io.File;
import java.util.Arrays;

public class MoreInfoActivity extends BaseActivity {
	/**
	 * Root of the share_to_dialog layout; cancleBtn and share_gv are looked up inside it and
	 * alertDialog wraps it.
	 */
	private View view;
	private Button cancleBtn; // 取消按钮
	private GridView share_gv;
	private ShareTypePopWindow popWindow;

	private View update_view;
	/**
	 * Built once in initDialogView and only hidden, never recreated, so its views and listeners
	 * persist across uses.
	 */
	private Dialog alertDialog;
	/**
	 * Wraps update_view; showUpdateDialog reuses it for every update offer.
	 */
	private AlertDialog updateAlertDialog;

	private LinearLayout ll_choice_share;
	private ListView more_lv_function;
	private ListView more_lv_setup;

	private ListView lv_update_info;
	private Button btn_update_confirm;
	private Button btn_update_cancel;
	private UpdateInfo updateInfo;
	private UpdateListAdapter updateListAdapter;

	// 联系客服对话框
	private Dialog callDialog;
	private View call_dialog;
	private Button call_dialog_call;
	private Button call_dialog_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// Builds the share and update dialogs before the lists exist, so every view a list
		// listener touches is already assigned.
		initDialogView();
		ll_choice_share = (LinearLayout) findViewById(R.id.ll_choice_share);
		more_lv_function = (ListView) findViewById(R.id.more_lv_function);
		more_lv_setup = (ListView) findViewById(R.id.more_lv_setup);
		initLvFunction();
		initLvSetUp();
		initCallDialog();
		// Must run after ll_choice_share is looked up, because the popup is constructed with that
		// view.
		initPopWindow();
	}

	// 跳转popwindow
	private void initPopWindow() {

		popWindow = new ShareTypePopWindow(MoreInfoActivity.this,
				ll_choice_share);
	}

	// 联系客服对话框
	private void initCallDialog() {

		call_dialog = getLayoutInflater().inflate(R.layout.call_dialog, null);
		call_dialog_call = (Button) call_dialog
				.findViewById(R.id.call_dialog_call);
		call_dialog_cancle = (Button) call_dialog
				.findViewById(R.id.call_dialog_cancle);

		// Created once and reused; the setup-list listener only shows and hides it.
		callDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(true).setView(call_dialog).create();

	}

	// 跳转分享dialog
	private void initDialogView() {

		view = getLayoutInflater().inflate(R.layout.share_to_dialog, null);
		cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
		share_gv = (GridView) view.findViewById(R.id.share_gv);

		alertDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(true).setView(view).create();
		// 更新信息对话框
		update_view = getLayoutInflater().inflate(R.layout.app_update_info_dialog, null);
		lv_update_info = (ListView) update_view.findViewById(R.id.lv_update_info);
		btn_update_confirm = (Button) update_view.findViewById(R.id.btn_update_confirm);
		btn_update_cancel = (Button) update_view.findViewById(R.id.btn_update_cancel);
		// setCancelable(false) stops the back key or an outside tap from closing it, so only the
		// two buttons do.
		updateAlertDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(false).setView(update_view)
				.setCancelable(false).create();

	}

	private void initLvFunction() {
		more_lv_function.setAdapter(new FunctionListAdapter(this));
		more_lv_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow FunctionListAdapter's row order; rows other than 0 and 1 do
				// nothing.
				switch (position) {
				case 0:

					// Other items send the same action string and change only the "activity"
					// extra; this row also sends login_flag and mallFlag.
					Intent i = new Intent("business4Haier_start_activity");
					i.putExtra("activity", "orderList");
					i.putExtra("login_flag", true);
					i.putExtra("mallFlag", "mallFlag");
					sendBroadcast(i);
					break;
				case 1:
					// 分享给朋友
					popWindow.showAsDropDown(ll_choice_share);
					share_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Rows 0 and 1 open the same ShareToWXActivity and differ only in the
							// "title" extra; row 2 opens ShareToWeiboActivity with no extras.
							switch (position) {
							case 0:
								Intent intent = new Intent(MoreInfoActivity.this,ShareToWXActivity.class);
								intent.putExtra("title", "朋友圈");
								startActivity(intent);

								break;
							case 1:
								Intent intent1 = new Intent(MoreInfoActivity.this,ShareToWXActivity.class);
								intent1.putExtra("title", "微信");
								startActivity(intent1);
								break;
							case 2:
								Intent intent2 = new Intent(MoreInfoActivity.this,ShareToWeiboActivity.class);
								startActivity(intent2);
								break;

							default:
								break;
							}

						}
					});

					cancleBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// hide rather than dismiss keeps the dialog and its views for the next
							// time it is shown.
							alertDialog.hide();
						}
					});
					break;

				default:
					break;
				}

			}
		});
	}

	private void initLvSetUp() {
		more_lv_setup.setAdapter(new SetUpListAdapter(this));
		more_lv_setup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions follow SetUpListAdapter's row order: 0 call, 1 opinions broadcast, 2
				// update check, 3 about broadcast.
				switch (position) {
				case 0:
					// 联系客服
					callDialog.show();
					// The call and cancel listeners are set after each show; setOnClickListener
					// replaces the old listener, so they do not pile up.
					call_dialog_call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 拨打电话。
							Intent call_i = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:4000000000"));
							// ACTION_CALL places the call directly without the dialer's
							// confirmation step, which on Android needs the CALL_PHONE permission.
							startActivity(call_i);

						}
					});
					call_dialog_cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							callDialog.hide();

						}
					});
					break;
				case 1:
					Intent ss = new Intent("business4Haier_start_activity");
					ss.putExtra("activity", "opinions");
					sendBroadcast(ss);
					break;
				case 2:
						//	软件升级
						   PromptManager.showCustomProgressBar(MoreInfoActivity.this, "正在检测更新信息！");

					    // A new helper is made per tap and given updateHandler; the progress bar
					    // shown just above is hidden by that handler on any message it receives.
					    MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(MoreInfoActivity.this,updateHandler);
					    mspHelper.detectMobile_sp();
					
					break;
				case 3:
					Intent aboutIntent = new Intent("business4Haier_start_activity");
					aboutIntent.putExtra("activity", "about");
					sendBroadcast(aboutIntent);
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * 更新方法
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every what code, so the check's progress bar closes whatever the
			// outcome.
			PromptManager.hideCustomProgressBar();
			int resultCode = msg.what;
			Bundle bun = msg.getData();
			switch (resultCode) {

			// 有新版本的时候
			case 2:
				if (msg.obj != null) {
					// Case 2 expects msg.obj to be an UpdateInfo; a null obj is ignored and no
					// dialog appears.
					updateInfo = (UpdateInfo) msg.obj;
					showUpdateDialog();

				}
				break;
			// 下载完成，安装
			case 11:
				if (msg.obj != null) {
					// Case 11 treats msg.obj as the local path the download was written to, as
					// chosen by getCachePath.
					String localPath = (String) msg.obj;
					File file = new File(localPath);
					long length = file.length();
					// A file under 100 bytes is taken as not a real package and left on disk
					// without being installed.
					if (length < 100) {
						return;
					}
					// A package whose name or signatures differ from the installed app is deleted
					// and never offered to the installer.
					if (!hasSameSignature(localPath)) {
						file.delete();
						return;
					}
					// Mode 644 gives the owner read/write and everyone else read access, so the
					// installer can open a file inside the app's cache directory when it is given
					// a plain file path.
					Util.chmod("644", localPath);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(MoreInfoActivity.this, getPackageName() + ".fileprovider", file)
							: Uri.parse("file://" + localPath),
							"application/vnd.android.package-archive");
					startActivity(i);
				}

				break;
			// 已是最新版本
			case 10:
				Toast.makeText(MoreInfoActivity.this, "当前应用已是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			// 连接异常
			case 4:
				String errorMessage = null;
				if (bun != null) {
					// The failure text travels in the message's Bundle under the key
					// "errorMessage".
					errorMessage = bun.getString("errorMessage");
				}
				Toast.makeText(MoreInfoActivity.this, errorMessage + "",
						Toast.LENGTH_SHORT).show();

			default:
				break;
			}
		}
	};

	/**
	 * Needs updateInfo to be set already. Each call rebuilds the description list and rebinds both
	 * buttons before showing the reused dialog.
	 */
	public void showUpdateDialog() {
		updateListData();
		btn_update_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cachePath = getCachePath();
				String downloadUrl = updateInfo.getDownloadUrl();
				// With no download URL the click does nothing and the dialog stays open.
				if(downloadUrl != null){
					// Passes updateHandler so the download's messages reach the same switch, where
					// case 11 reads msg.obj as the downloaded file path.
					DownloadHelper downloadHelper=new DownloadHelper(MoreInfoActivity.this,cachePath, updateHandler );
					// The server supplies a relative path, which is appended to a fixed base
					// address.
					downloadHelper.startDownload("https://mall.example/openplatform/rest/v1"+downloadUrl);
					updateAlertDialog.dismiss();
				}
			}
		});
		btn_update_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateAlertDialog.cancel();
			}
		});
		updateAlertDialog.show();
	}

	private void updateListData() {
		
		String description = updateInfo.getNewestAppDes();
		// Each ';'-separated segment becomes one list row. "Fix A;Add B;" gives two rows, because
		// String.split drops trailing empty strings.
		String[] descrLists = description.split(";");
		updateListAdapter = new UpdateListAdapter(MoreInfoActivity.this, descrLists);
		lv_update_info.setAdapter(updateListAdapter);
	}
	
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's own package name, and its signature array equals the installed app's element by
	 * element in the same order. A failed package lookup returns false.
	 */
	private boolean hasSameSignature(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private String getCachePath(){
		 String cacheFilePath = null;
		 // 应用自己的缓存目录，其他应用无法替换
		 File cacheDir =  this.getCacheDir();
		 // A fixed file name in the app's private cache, so each download overwrites the previous
		 // one.
		 cacheFilePath =cacheDir.getAbsolutePath()+"/Business4Haier.apk"; 
		 return cacheFilePath;
	}
}
