/*
 * Home screen activity: onCreate binds seven shortcut images, starts an update check that reports
 * to updateHandler, and requests ad data with NetWorkTask under sign 1. The parsed ads come back
 * through bindData, which posts message 2 to fxHandler; fxHandler then loads every ad picture with
 * ImageLoader and passes the drawables to the poster view once each slot holds one. onStart sends
 * a second request, under sign 21, carrying app and device details. On the update path,
 * updateHandler message 2 shows the dialog, its confirm button starts DownloadHelper into the
 * cache path, and message 11 hands the downloaded file to the package installer.
 */
package com.ralreno.business4haier.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.ADInfo;
import com.ralreno.business4haier.data.ADInfoResp;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.data.UpdateInfo;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.AsycnBitmapLoader;
import com.ralreno.business4haier.util.DownloadHelper;
import com.ralreno.business4haier.util.LogUtil;
import com.ralreno.business4haier.util.MobileSecurePayHelper;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.view.MyPosterOnClick;
import com.ralreno.business4haier.view.MyPosterView;
import com.ralreno.business4haier.view.adapter.CommonAdapter;
import com.ralreno.business4haier.view.adapter.MyPagerAdapter;
import com.ralreno.business4haier.view.adapter.UpdateListAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

/**
 * fxHandler and updateHandler are anonymous Handler subclasses that refer to this activity, and
 * this annotation silences the lint warning about that pattern.
 */
@SuppressLint("HandlerLeak")
public class HomeActivity1 extends BaseActivity implements IBindData,
		OnClickListener {
	private static final String TAG = "MainActivity"; // 标签
	private GridView main_gv_latest, main_gv_general;
	private ScheduledExecutorService scheduledExecutorService;
	private ArrayList<ImageView> data;
	/**
	 * Static, so the value is shared by every instance of this activity; only
	 * MyOnPageChangeListener writes it.
	 */
	private static int currentItem = 0; // 当前图片的索引号
	private MyPagerAdapter adapter;
	/**
	 * Page indicator views; list index n must match pager page n, so its size must equal
	 * IMAGE_LENGTH.
	 */
	private ArrayList<View> dots;

	/**
	 * The dialog, its layout, list and buttons are built once in initView and reused each time
	 * showUpdateDialog runs.
	 */
	private AlertDialog updateAlertDialog;// 升级对话框
	private View view;// 升级对话框的布局文件
	private ListView lv_update_info;// 升级信息列表
	private Button btn_update_confirm; // 确定按钮
	private Button btn_update_cancel; // 取消按钮
	private UpdateInfo updateInfo; // 升级信息 bean
	private UpdateListAdapter updateListAdapter;
	/**
	 * Starts as an empty instance handed to NetWorkTask; bindData replaces it with the parsed
	 * response, which fxHandler then reads.
	 */
	private ADInfoResp adInfoResp;
	private ImageView iv_home_fast1, iv_home_fast2,iv_home_fast3,iv_home_fast4,
	iv_home_fast5,iv_home_fast6,iv_home_fast7;

	/**
	 * Number of banner pages initViewPager always produces, matching the two dots dot_0 and dot_1.
	 */
	private final int IMAGE_LENGTH = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById returns views only from the
		// current content view.
		setContentView(R.layout.activity_home1);

		// initView must run first, since initData attaches listeners to the fields it fills.
		initView();
		initData();
		
		// The loader is set up before the ad request below is sent, so it is ready by the time
		// fxHandler starts loading pictures.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		
		// The update check reports through updateHandler, which handles message 2 (update info),
		// 11 (downloaded file path) and 4 (error text).
		new MobileSecurePayHelper(this, updateHandler).detectMobile_sp();
		
		// Stays visible until an ad picture finishes loading or is cancelled in fxHandler.
		AdInfo_progressBar.setVisibility(View.VISIBLE);
		
		// 获取广告数据
		adInfoResp = new ADInfoResp();
		// Sign 1 is how bindData recognises this response; fxHandler is also given to the task and
		// turns message 4 into an error toast.
		new NetWorkTask().execute(this, 1, "http://portal.example/openplatform/rest/v1" + "/adPicture?adType=0",adInfoResp, fxHandler);

	
	}

	private void initView() {

		iv_home_fast1=(ImageView) findViewById(R.id.iv_home_fast1);
		iv_home_fast2=(ImageView) findViewById(R.id.iv_home_fast2);
		iv_home_fast3=(ImageView) findViewById(R.id.iv_home_fast3);
		iv_home_fast4=(ImageView) findViewById(R.id.iv_home_fast4);
		iv_home_fast5=(ImageView) findViewById(R.id.iv_home_fast5);
		iv_home_fast6=(ImageView) findViewById(R.id.iv_home_fast6);
		iv_home_fast7=(ImageView) findViewById(R.id.iv_home_fast7);

		
		viewPager = (MyPosterView) findViewById(R.id.vp_my);
		AdInfo_progressBar = (ProgressBar) findViewById(R.id.AdInfo_progressBar);

		// Inflated with no parent because it becomes the dialog's content view.
		view = getLayoutInflater().inflate(R.layout.app_update_info_dialog,
				null);
		lv_update_info = (ListView) view.findViewById(R.id.lv_update_info);
		btn_update_confirm = (Button) view.findViewById(R.id.btn_update_confirm);
		btn_update_cancel = (Button) view.findViewById(R.id.btn_update_cancel);
		// setCancelable(false) keeps the back key from closing the dialog, so only its two buttons
		// dismiss it.
		updateAlertDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(false).setView(view)
				.setCancelable(false).create();
	}

	private void initData() {

		iv_home_fast1.setOnClickListener(this);
		iv_home_fast2.setOnClickListener(this);
		iv_home_fast3.setOnClickListener(this);
		iv_home_fast4.setOnClickListener(this);
		iv_home_fast5.setOnClickListener(this);
		iv_home_fast6.setOnClickListener(this);
		iv_home_fast7.setOnClickListener(this);

	}

	/**
	 * Grid positions 0, 1 and 2 send the same broadcasts as shortcuts 1 to 3; any other position
	 * does nothing.
	 */
	private void initGvGeneral() {
		main_gv_general.setAdapter(new CommonAdapter(this));
		main_gv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The target screen name travels in the "activity" extra, and login_flag is always
				// true for these entries.
				Intent intent = new Intent(
						"business4Haier_start_activity");
				switch (position) {
				case 0:
					intent.putExtra("activity", "package_margen");
					intent.putExtra("login_flag", true);
					sendBroadcast(intent);
					break;
				case 1:
					intent.putExtra("activity", "balance");
					intent.putExtra("login_flag", true);
					sendBroadcast(intent);
					break;
				case 2:
					intent.putExtra("activity", "bill");
					intent.putExtra("login_flag", true);
					sendBroadcast(intent);
					break;
				default:
					break;

				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The result object goes with a null handler, and bindData ignores sign 21, so this
		// response is not used here.
		Result result = new Result();
		try {
			// Only the app name is URL-encoded, because it may contain spaces or non-ASCII text;
			// version, device number and time are appended unencoded.
			new NetWorkTask()
					.execute(
							this,
							21,
							"http://portal.example/openplatform/rest/v1"
									+ "/activeCapacity?mobilePhoneOS="
									+ "android" + "&currentAppName="
									+ URLEncoder.encode(Util.getCurrentAppName(HomeActivity1.this), "UTF-8") + "&currentAppVersion="
									+ Util.getCurrentVersion(HomeActivity1.this) + "&deviceNum="
									+ Util.getDeviceNum(HomeActivity1.this)
									+ "&activeDate=" + Util.getTime(),
							result, null);
			Log.i("activeDate","activeDate = " + Util.getTime());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化viewPager
	 */
	private void initViewPager() {

		// Builds exactly IMAGE_LENGTH pages. Cached bitmaps come first, and missing pages are
		// padded with the default banner; for example, one cached bitmap gives page 0 that bitmap
		// and page 1 the default banner.
		data = new ArrayList<ImageView>();

		ArrayList<Bitmap> bitmaps = new AsycnBitmapLoader(this).getCacheBitmap();
		if(bitmaps != null && bitmaps.size()>0){
		// With two or more cached bitmaps, only the first IMAGE_LENGTH are used.
		if (bitmaps.size() >= IMAGE_LENGTH) {
			for (int i = 0; i < bitmaps.size() && i < IMAGE_LENGTH; i++) {
				ImageView view = new ImageView(getApplicationContext());
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageBitmap(bitmaps.get(i));
				data.add(view);

			}
		} else {
			for (int i = 0; i < bitmaps.size(); i++) {
				ImageView view = new ImageView(getApplicationContext());
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageBitmap(bitmaps.get(i));
				data.add(view);

			}
			// Adds IMAGE_LENGTH minus cached count default pages; with one cached bitmap this adds
			// one.
			for (int i = 0; i < IMAGE_LENGTH - bitmaps.size(); i++) {
				ImageView view = new ImageView(getApplicationContext());
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageResource(R.drawable.default_banner);
				data.add(view);
			}
		}
		} else {
			// Click listeners are attached only in this no-cache branch: page 0 opens
			// FirstADActivity, and page 1's listener does nothing.
			for (int i = 0; i < IMAGE_LENGTH; i++) {
				ImageView view = new ImageView(getApplicationContext());
				view.setScaleType(ScaleType.FIT_XY);
				switch (i) {
				case 0:
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeActivity1.this,
									FirstADActivity.class);
							intent.putExtra("hehe", true);
							intent.putExtra("newspager", "");
							startActivity(intent);
						}
					});
					break;
				case 1:
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						
						}
					});
					break;

				default:
					break;
				}
				data.add(view);

			}

		}

		// Dots are looked up by id in page order, so they line up with the page indexes used in
		// onPageSelected.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_0));
		dots.add(findViewById(R.id.dot_1));
	}

	/** 当ViewPager中页面的状态发生改变时调用 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Resets the previously highlighted dot before highlighting the new one; oldPosition
			// starts at 0, which matches the first page.
			currentItem = position;

			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);

			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the poster view's drawing cache and child views when the activity is torn down.
		viewPager.destroyDrawingCache();
		viewPager.removeAllViews();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(int sign, Object object) {
		// Only sign 1, the ad request, is handled; responses under any other sign, such as 21 from
		// onStart, are ignored.
		if(sign == 1){
			if (object != null) {
				adInfoResp = (ADInfoResp) object;
				// The work goes through fxHandler, which is created on the main thread during
				// construction, so picture loading and view updates run on that thread.
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(this, "广告数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			}
	}

	// 发放广告获取Handler
	@SuppressLint({ "ParserError", "ParserError" })
	private Handler fxHandler = new Handler() {

		// Per-handler state that every message 2 rebuilds, and that the loading callbacks read
		// later.
		private ArrayList<ADInfo> ads;
		private ArrayList<String> imageuris ;
		private BitmapDrawable[] bitmapDrawables ;
		private ArrayList<View> loadingViews;// 图片加载器只弱引用加载用的View，加载结束前由这里持有
		private String uri;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// If the response has no ad list, imageuris stays empty, the drawable array has
				// length zero and no picture is requested.
				ads = adInfoResp.getAdInfos();
				imageuris = new ArrayList<String>();
				if(ads!=null){
					for(int i=0;i<ads.size();i++){
						imageuris.add(ads.get(i).getAdPicUrl());
					
						LogUtil.i("adPicUrl", ads.get(i).getAdPicUrl());
					}
				}
				
				// One slot per URL, at the same index as in imageuris; a slot stays null until its
				// picture arrives.
				bitmapDrawables = new BitmapDrawable[imageuris.size()];
				loadingViews = new ArrayList<View>();
				
				for(int i=0;i<imageuris.size();i++){
					uri=imageuris.get(i);
					// Loading is asynchronous, and each URL gets its own listener whose callbacks
					// may arrive in any order.
					imageLoader.loadImage(uri, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingViews.add(view);
							
							AdInfo_progressBar.setVisibility(View.VISIBLE);
						
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// 下载失败的海报用默认图片代替，其余海报照常显示
							onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.default_banner));
							// The failure type is turned into text only for the log line below.
							String message = null;
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							
							LogUtil.i("HomeFragment5", "海报下载失败---"+ message);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// Every slot whose URL matches this one receives the drawable. With
							// three URLs, completing the first two leaves a null slot, so setData
							// waits until the third arrives.
							for(int i=0;i<imageuris.size();i++){
								if(imageUri == imageuris.get(i)){
									bitmapDrawables[i] = new BitmapDrawable(loadedImage);
									if(!Arrays.asList(bitmapDrawables).contains(null)){
										viewPager.setData(bitmapDrawables, new MyPosterOnClick() {
											
											@Override
											public void onMyclick(int position) {
												 
												
											}
										}, true, 3);
									}
									
									
									
								}
							}
							
							// Hidden after any single picture completes, not only after the last
							// one.
							AdInfo_progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							AdInfo_progressBar.setVisibility(View.GONE);
							
						}
					});
					
				}
				break;
			case 4:
				// If the bundle has no errorMessage, "" + null makes the toast show the text
				// "null".
				String err = null;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					err = bundle.getString("errorMessage");
				}

				Toast.makeText(HomeActivity1.this, "" + err, Toast.LENGTH_SHORT)
						.show();

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Shared by the fxHandler callbacks and the lifecycle methods above.
	 */
	private ImageLoader imageLoader;
	private MyPosterView viewPager;
	private ProgressBar AdInfo_progressBar;
	/**
	 * Index of the dot highlighted last; onPageSelected uses it to reset that dot.
	 */
	private int oldPosition = 0;// 记录上一次点的位置

	// 更新获取Handler
	private Handler updateHandler = new Handler() {

		@SuppressLint("ParserError")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					// Kept in a field because the dialog's confirm button and updateListData read
					// it later.
					updateInfo = (UpdateInfo) msg.obj;
					showUpdateDialog();
				}

				break;
			case 11:
				if (msg.obj != null) {
					String cachePath = (String) msg.obj;
					File file = new File(cachePath);
					// Files under 100 bytes are not treated as a usable package and are skipped
					// without a message.
					if (file.length() < 100) {
						return;
					}
					// Mode 644 lets other users read the file, so the installer can open it from
					// this app's cache directory through a file path.
					Util.chmod("644",cachePath);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					installIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(HomeActivity1.this, getPackageName() + ".fileprovider", file)
							: Uri.parse("file://"+cachePath),
							"application/vnd.android.package-archive");
					startActivity(installIntent);
				}

				break;

			case 4:
				String err = null;
				Bundle data = msg.getData();
				if (data != null) {
					err = data.getString("errorMessage");
				}

				Toast.makeText(HomeActivity1.this, "" + err, Toast.LENGTH_SHORT)
						.show();

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		Intent intent1 = new Intent(
				"business4Haier_start_activity");
		// Shortcuts 1 to 6 send broadcasts with login_flag true, and shortcut 6 also adds
		// mallFlag; shortcut 7 starts RRSBusinessPlatformActivity directly.
		switch (v.getId()) {
	
		case R.id.iv_home_fast1:
			intent1.putExtra("activity", "package_margen");
			intent1.putExtra("login_flag", true);
			
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast2:
			intent1.putExtra("activity", "balance");
			intent1.putExtra("login_flag", true);
			
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast3:
			intent1.putExtra("activity", "bill");
			intent1.putExtra("login_flag", true);
			
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast4:
			intent1.putExtra("activity", "current_business");
			intent1.putExtra("login_flag", true);
			
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast5:
			intent1.putExtra("activity", "pay_history");
			intent1.putExtra("login_flag", true);
			
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast6:
			intent1.putExtra("activity", "orderList");
			intent1.putExtra("login_flag", true);
			intent1.putExtra("mallFlag", "mallFlag");
			sendBroadcast(intent1);
			break;
		case R.id.iv_home_fast7:
			Intent intent=new Intent(this, RRSBusinessPlatformActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 显示升级对话框
	 */
	public void showUpdateDialog() {
		// The description list and both button listeners are set again on each call, so they
		// always reflect the current updateInfo.
		updateListData();
		btn_update_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cachePath = getCachePath();
				// The download URL is a relative path appended to the base address; if it is null
				// nothing happens and the dialog stays open.
				if(updateInfo.getDownloadUrl()!=null){
					new DownloadHelper(HomeActivity1.this, cachePath,
							updateHandler).startDownload("https://portal.example/openplatform/rest/v1"
							+ updateInfo.getDownloadUrl());
					updateAlertDialog.dismiss();
				}
				
			}
		});
		btn_update_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateAlertDialog.cancel();
			}
		});
		updateAlertDialog.show();

	}

	/** 更新说明文案 */
	private void updateListData() {
		// Each ";"-separated part becomes one list row; for example, "Fix A;Add B" gives two rows.
		String[] strs = updateInfo.getNewestAppDes().split(";");
		updateListAdapter = new UpdateListAdapter(HomeActivity1.this, strs);
		lv_update_info.setAdapter(updateListAdapter);
	}

	/**
	 * 显示是否下载Dialog
	 * 
	 * @param appName
	 * @param appDownLoadUrl
	 */
	public void showDownloadDialog(String appName,
			final String appDownLoadUrl) {
		// Confirm opens the given URL with ACTION_VIEW and then finishes this activity; the
		// negative button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity1.this);
		builder.setTitle("安装新应用提醒");
		builder.setIcon(R.drawable.info);
		builder.setMessage("是否下载使用" + appName + "？");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri downLoadUrl = Uri.parse(appDownLoadUrl);
				intent.setData(downLoadUrl);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	// 获取存储地址
	private String getCachePath() {
		// The result is cacheDir/Business4Haier.apk, the same path on every call, so a new
		// download overwrites the previous one.
		String cachePath = "";
		// 应用自己的缓存目录，其他应用无法替换
		cachePath = getCacheDir().getAbsolutePath() + "/"
				+ "Business4Haier" + ".apk";
		Log.i(TAG, "cachePath = " + cachePath);
		return cachePath;
	}

	// 获取存储地址
	private String getCachePath1() {
		String cachePath = "";
		// Uses a file in the external storage root when storage is mounted, and otherwise falls
		// back to the app cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"TianyinClient.apk");
			cachePath = dir.getAbsolutePath();
		} else {
			cachePath = getCacheDir().getAbsolutePath() + "/"
					+ "TianyinClient" + ".apk";
		}
		Log.i(TAG, "cachePath = " + cachePath);
		return cachePath;
	}

	// 获取存储地址
	private String getCachePath2() {
		String cachePath = "";
		// Same storage choice as getCachePath1, with a different file name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"rrs.apk");
			cachePath = dir.getAbsolutePath();
		} else {
			cachePath = getCacheDir().getAbsolutePath() + "/" + "rrs"
					+ ".apk";
		}
		Log.i(TAG, "cachePath = " + cachePath);
		return cachePath;
	}

	// 获取存储地址
	private String getCachePath3() {
		String cachePath = "";
		// Same storage choice as getCachePath1, with a different file name.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(),
					"onloc.apk");
			cachePath = dir.getAbsolutePath();
		} else {
			cachePath = getCacheDir().getAbsolutePath() + "/" + "onloc"
					+ ".apk";
		}
		Log.i(TAG, "cachePath = " + cachePath);
		return cachePath;
	}

}
