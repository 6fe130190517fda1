/*
 * Shows a list of four related apps and opens or offers each one. A tap at positions 0 to 3 asks
 * the PackageManager for a launch intent for a fixed package name. If the app is installed, it is
 * started; otherwise showDownloadDialog offers to open a download URL for it.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.view.adapter.HaierStaffListAdapter;

/**
 * Haier内勤
 */
public class HaierStaffActivity extends BaseActivity{

	private ListView lv_haierstaff;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haierstaff);
		lv_haierstaff = (ListView)findViewById(R.id.lv_haierstaff);
		initLvFunction();
	}
	
	/**
	 * 初始化内容列表
	 */
	private void initLvFunction(){
		// The switch below uses the row position as a fixed index, so each row must sit at the
		// position of its package and URL.
		lv_haierstaff.setAdapter(new HaierStaffListAdapter(this));
		lv_haierstaff.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// iHaier海尔移动商务平台
					Intent mIHaierIntent = getPackageManager().getLaunchIntentForPackage("com.haier.kdweibo.client");
					if (mIHaierIntent != null) {
						startActivity(mIHaierIntent);
					} else {
						showDownloadDialog("iHaier海尔移动商务平台", "http://mobile-portal.example/res/client/android/ihaier.apk");
					}
					break;
				case 1:
					// RRS+外勤助手
					Intent mRRSIntent = getPackageManager().getLaunchIntentForPackage("com.ctsi.android.mts.skin");
					if (mRRSIntent != null) {
						startActivity(mRRSIntent);
					} else {
						showDownloadDialog("RRS+外勤助手", "http://oos-sh.ctyunapi.cn/mts/skin/rrs.apk");
					}
					break;
				case 2:
					// 海尔云端培训
					Intent mCloudStudyIntent = getPackageManager().getLaunchIntentForPackage("com.tbc.android.defaults");
					if (mCloudStudyIntent != null) {
						startActivity(mCloudStudyIntent);
					} else {
						showDownloadDialog("海尔云端培训", "http://v4.21tb.com/CloudStudy237.apk");
					}
					break;
				case 3:
					// 易位
					Intent mYiweiIntent = getPackageManager().getLaunchIntentForPackage("com.ralreno.onloc");
					if (mYiweiIntent != null) {
						startActivity(mYiweiIntent);
					} else {
						showDownloadDialog("易位", "http://download-center.example/download/w_onloc.apk");
					}
					break;
				// Positions past 3 do nothing.
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 应用下载提醒对话框
	 */
	public void showDownloadDialog(String appName,final String appDownLoadUrl) {
		Builder builder = new Builder(this);
		builder.setTitle("安装新应用提醒");
		builder.setIcon(R.drawable.info);
		builder.setMessage("是否下载使用"+appName+"？");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// A VIEW intent on an http URI hands the download link to whatever app handles web
				// links.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(appDownLoadUrl);
				
				intent.setData(content_url);
				startActivity(intent);
				// This list activity closes once the download link is opened.
				finish();
			}
		});
		builder.setNegativeButton("暂不使用", new OnClickListener() {
			// The negative button does nothing beyond the dialog dismissing itself.
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	
}
