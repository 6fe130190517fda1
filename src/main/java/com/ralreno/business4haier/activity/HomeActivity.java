/*
 * Runs the home screen: a two-page auto-rotating banner, seven shortcut images and an app-update
 * prompt. onCreate builds the views, fills the banner pages from cached bitmaps or placeholders,
 * and requests ad data. bindData receives that data and hands it to fxHandler, which loads each ad
 * image into the page with the same index. onStart starts a single-thread scheduler that advances
 * the static currentItem every four seconds and posts to handler, which moves the ViewPager on the
 * main thread; onStop shuts the scheduler down. updateHandler shows the update dialog for an
 * UpdateInfo and, for a downloaded file path, checks the archive's package and signatures before
 * opening the system installer.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.ADInfo;
import com.ralreno.business4haier.data.ADInfoResp;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.data.UpdateInfo;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.AsycnBitmapLoader;
import com.ralreno.business4haier.util.DownloadHelper;
import com.ralreno.business4haier.util.MobileSecurePayHelper;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.util.ViewPagerScroller;
import com.ralreno.business4haier.view.adapter.CommonAdapter;
import com.ralreno.business4haier.view.adapter.MyPagerAdapter;
import com.ralreno.business4haier.view.adapter.UpdateListAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the IBindData receiver for NetWorkTask results and as the single click listener for all
 * seven shortcut images.
 */
public class HomeActivity extends BaseActivity implements IBindData, View.OnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /** 当前轮播页 */
    private static int currentItem = 0;
    /**
     * Number of banner pages; initViewPager always builds exactly this many ImageViews, and dots
     * holds exactly two views, so changing it needs matching dot views or onPageSelected indexes
     * past the end of dots.
     */
    private final int IMAGE_LENGTH = 2;
    /**
     * Index of the dot currently drawn as focused; onPageSelected resets it to normal before
     * highlighting the new page.
     */
    private int oldPosition = 0;
    private ViewPager viewPager;
    private ArrayList<ImageView> data;
    private MyPagerAdapter adapter;
    private ArrayList<View> dots;
    private GridView main_gv_general;
    private GridView main_gv_latest;
    private ScheduledExecutorService scheduledExecutorService;


    private ProgressBar AdInfo_progressBar;
    private ADInfoResp adInfos;
    private View view;
    private ListView lv_update_info;
    private Button btn_update_confirm;
    private Button btn_update_cancel;
    private AlertDialog updateAlertDialog;
    private UpdateListAdapter updateListAdapter;
    private UpdateInfo updateInfo;
    private ImageView iv_home_fast1, iv_home_fast2, iv_home_fast3, iv_home_fast4,
            iv_home_fast5, iv_home_fast6, iv_home_fast7;


    /**
     * Created on the main thread while the activity is constructed, so its messages run there.
     * ScrollTask posts to it from the scheduler thread, and onCreate posts one delayed message, so
     * the pager is only moved on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            viewPager.setCurrentItem(currentItem);
        }
    };
    /**
     * Dispatches by msg.what: 2 carries an UpdateInfo, 4 carries an error text in the data bundle,
     * and 11 carries the path of a downloaded file.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle;
            switch (msg.what) {
                // The dialog's buttons read updateInfo, so it must be stored before
                // showUpdateDialog runs.
                case 2:
                    if (null != msg.obj) {
                        updateInfo = (UpdateInfo) msg.obj;
                        showUpdateDialog();
                    }
                    break;
                // With no bundle or no errorMessage key, errorMsg stays null and the toast shows
                // the text "null".
                case 4:
                    String errorMsg = null;
                    bundle = msg.getData();
                    if (null != bundle) {
                        errorMsg = bundle.getString("errorMessage");
                    }
                    Toast.makeText(HomeActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    if (null != msg.obj) {
                        String filePath = (String) msg.obj;
                        File newFile = new File(filePath);
                        // A file under 100 bytes cannot be a usable package; it is ignored and
                        // left on disk.
                        if (newFile.length() < 100) {
                            return;
                        }
                        // A file whose package name or signatures differ from this app's is
                        // deleted and never offered to the installer.
                        if (!hasSameSignature(filePath)) {
                            newFile.delete();
                            return;
                        }
                        // 调用系统安装程序安装下载的应用
                        Util.chmod("644", filePath);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //适配7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri uriForFile = FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".fileprovider",
                                    newFile);
                            installIntent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                            startActivity(installIntent);
                            // The toast appears after the installer starts, to prompt for the
                            // unknown-sources permission the installer may need.
                            Toast.makeText(HomeActivity.this, "请打开未知应用安装权限", Toast.LENGTH_LONG).show();
                        } else {
                            Uri uri = Uri.parse("file://" + filePath);
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(installIntent);
                        }
                    }
                    break;
            }
        }

        ;
    };

    // 定义更新轮播图图片的Handler，处理首页快速接入图片信息
    private Handler fxHandler = new Handler() {
        // Message 2 is posted by bindData after adInfos is replaced; message 4 shows an error text
        // from the bundle.
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            String errorMessage = null;
            final Bundle bundle = msg.getData();
            switch (what) {
                case 2:
                    // Reads the field set in bindData, not a value carried by the message.
                    ArrayList<ADInfo> adInfoList = adInfos.getAdInfos();
                    // 异步加载广告图片
                    if (adInfoList != null) {
                        // Bounded by both lists, so only the first two ads are shown; with three
                        // ads, ads 0 and 1 fill pages 0 and 1 and ad 2 is dropped.
                        for (int i = 0; i < adInfoList.size() && i < data.size(); i++) {
                            String adPicUrl = adInfoList.get(i).getAdPicUrl();
                            if (adPicUrl != null) {
                                ImageView imageView = data.get(i);
                                // A loader per image; each callback hands back the ImageView it
                                // was given, so results cannot land on the wrong page.
                                AsycnBitmapLoader asycnLoader = new AsycnBitmapLoader(HomeActivity.this);
                                asycnLoader.loadBitmap(imageView, adPicUrl, new AsycnBitmapLoader.ImageCallback() {
                                    @Override
                                    public void imageLoad(ImageView image, Bitmap bitmap) {
                                        image.setImageBitmap(bitmap);
                                        adapter.notifyDataSetChanged();
                                        // The progress bar is hidden as soon as the first ad image
                                        // arrives, not after all of them.
                                        AdInfo_progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } else {
                        // No ad list in the response: there is nothing to wait for, so the spinner
                        // is hidden now.
                        AdInfo_progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    Toast.makeText(HomeActivity.this, errorMessage + "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = (ViewPager) findViewById(R.id.vp);
        AdInfo_progressBar = (ProgressBar) findViewById(R.id.AdInfo_progressBar);
        // initView must run before initData, which attaches listeners to the views it finds, and
        // initViewPager must run before the request, because fxHandler writes into data and
        // adapter.
        initView();
        initData();
        initViewPager();
        new MobileSecurePayHelper(HomeActivity.this, updateHandler).detectMobile_sp();//监测安全控件
        // Stays visible until fxHandler receives the first ad bitmap or finds no ad list.
        AdInfo_progressBar.setVisibility(View.VISIBLE);
        adInfos = new ADInfoResp();
        String url = "http://api.platform.example/openplatform/rest/v1/adPicture?adType=0";
        // Request code 1 is the only code bindData acts on, which routes the parsed ADInfoResp to
        // fxHandler.
        new NetWorkTask().execute(HomeActivity.this, 1, url, adInfos, fxHandler);
        // 因为要让图片自动轮播起来
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initView() {
        iv_home_fast1 = (ImageView) findViewById(R.id.iv_home_fast1);
        iv_home_fast2 = (ImageView) findViewById(R.id.iv_home_fast2);
        iv_home_fast3 = (ImageView) findViewById(R.id.iv_home_fast3);
        iv_home_fast4 = (ImageView) findViewById(R.id.iv_home_fast4);
        iv_home_fast5 = (ImageView) findViewById(R.id.iv_home_fast5);
        iv_home_fast6 = (ImageView) findViewById(R.id.iv_home_fast6);
        iv_home_fast7 = (ImageView) findViewById(R.id.iv_home_fast7);

        // The update dialog's view is inflated once here and reused by every showUpdateDialog
        // call, which only reattaches listeners and rebinds the list.
        view = getLayoutInflater().inflate(R.layout.app_update_info_dialog, null);
        lv_update_info = (ListView) view.findViewById(R.id.lv_update_info);
        btn_update_confirm = (Button) view.findViewById(R.id.btn_update_confirm);
        btn_update_cancel = (Button) view.findViewById(R.id.btn_update_cancel);
        // Not cancelable, so Back and outside taps do not close it; only the two buttons do.
        updateAlertDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(false)
                .setView(view).setCancelable(false).create();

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
     * Positions 0 to 2 send the same broadcasts as shortcuts 1 to 3 in onClick; any other position
     * does nothing.
     */
    private void initGvGeneral() {
        CommonAdapter commonAdapter = new CommonAdapter(HomeActivity.this);
        main_gv_general.setAdapter(commonAdapter);
        main_gv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // No activity is started here; the broadcast carries the target screen key in
                // "activity" and login_flag set to true.
                Intent intent = new Intent("business4Haier_start_activity");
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
                }
            }
        });
    }

    /**
     * 设置首页自动轮播
     */
    @Override
    protected void onStart() {
        // 每隔4秒钟切换一张图片
        Log.d(TAG, "onStart");
        // A new executor is made on every onStart because onStop shuts the previous one down and a
        // shut-down executor cannot accept tasks again.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First page change after 1 second, then every 4 seconds until onStop.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
        super.onStart();
        Result result = new Result();
        try {
            // Only the app name is URL-encoded, since it may contain non-ASCII characters; the
            // other values are appended as they are.
            String url = "http://api.platform.example/openplatform/rest/v1/activeCapacity?mobilePhoneOS=android&currentAppName="
                    + URLEncoder.encode(Util.getCurrentAppName(this), "UTF-8") + "&currentAppVersion="
                    + Util.getCurrentVersion(this) + "&deviceNum=" + Util.getDeviceNum(this)
                    + "&activeDate=" + Util.getTime();
            // Sent with request code 21 and no handler; bindData ignores every code except 1, so
            // this screen does not use the reply.
            new NetWorkTask().execute(this, 21, url, result, null);
            Log.i("activeDate", "activeDate = " + Util.getTime());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch exists only to satisfy the checked
            // exception of URLEncoder.encode.
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        // The scroller is replaced before the adapter is set, so every page change, including the
        // first, uses ViewPagerScroller.
        initViewPagerScroll(viewPager);
        data = new ArrayList<ImageView>();
        AsycnBitmapLoader bitmapLoader = new AsycnBitmapLoader(this);
        // Cached banner bitmaps from an earlier run let the pager show images before the network
        // reply arrives.
        ArrayList<Bitmap> listBitmap = bitmapLoader.getCacheBitmap();
        if (listBitmap != null && listBitmap.size() > 0) {
            // With five cached bitmaps only the first two become pages; with one, it fills page 0
            // and a default_banner placeholder fills page 1.
            if (listBitmap.size() >= IMAGE_LENGTH) {
                for (int i = 0; i < listBitmap.size(); i++) {
                    if (i < IMAGE_LENGTH) {
                        ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Bitmap bitmap = listBitmap.get(i);
                        imageView.setImageBitmap(bitmap);
                        data.add(imageView);
                    }
                }
            } else {
                for (int i = 0; i < listBitmap.size(); i++) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Bitmap bitmap = listBitmap.get(i);
                    imageView.setImageBitmap(bitmap);
                    data.add(imageView);
                }
                for (int i = 0; i < IMAGE_LENGTH - listBitmap.size(); i++) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.default_banner);
                    data.add(imageView);
                }
            }
        } else {
            // No cache: two pages with no image set, which stay blank until fxHandler loads ads
            // into them.
            for (int i = 0; i < IMAGE_LENGTH; i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (i == 0) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (i == 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                data.add(imageView);
            }
        }
        // List order matches page index: page 0 highlights dot_0, page 1 highlights dot_1.
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.dot_0));
        dots.add(findViewById(R.id.dot_1));
        adapter = new MyPagerAdapter(data);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initViewPagerScroll(ViewPager viewPager) {
        // 通过反射替换 ViewPager 默认的 Scroller
        try {
            // Relies on the private field name inside the support ViewPager; if it is absent or
            // inaccessible the exceptions below are swallowed and the default scroller stays in
            // place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller mScroller = new ViewPagerScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void bindData(int invoke, Object object) {
        // Only request code 1, the ad request from onCreate, is handled; the reply replaces the
        // empty ADInfoResp created there.
        if (invoke == 1) {
            if (null != object) {
                adInfos = (ADInfoResp) object;
                // fxHandler case 2 does the image loading, reading the adInfos just stored.
                fxHandler.sendEmptyMessage(2);
            } else {
                Toast.makeText(this, "广告数据解析为空！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Shares the lock with ScrollTask, so a manual swipe resets the rotation index and the
            // next tick continues from the swiped page.
            synchronized (viewPager) {
                currentItem = position;
            }
            // Moving from page 0 to page 1 turns dot 0 normal and dot 1 focused.
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }
    }

    /**
     * 执行轮播图切换任务
     */
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (viewPager) {
                // Runs on the scheduler thread; with two pages the index goes 0, 1, 0, 1. The view
                // is not touched here; the posted message makes handler call setCurrentItem on the
                // main thread.
                currentItem = (currentItem + 1) % data.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        // Stops further ticks while the screen is hidden; onStart creates a new scheduler when it
        // returns.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pager's child views are released once the activity is gone.
        viewPager.destroyDrawingCache();
        viewPager.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Shortcuts 1 to 6 send a broadcast naming the target screen; shortcut 6 also adds a
        // mallFlag extra, and shortcut 7 starts RRSBusinessPlatformActivity directly instead.
        Intent intent = new Intent("business4Haier_start_activity");
        switch (v.getId()) {
            case R.id.iv_home_fast1:
                intent.putExtra("activity", "package_margen");
                intent.putExtra("login_flag", true);
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast2:
                intent.putExtra("activity", "balance");
                intent.putExtra("login_flag", true);
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast3:
                intent.putExtra("activity", "bill");
                intent.putExtra("login_flag", true);
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast4:
                intent.putExtra("activity", "current_business");
                intent.putExtra("login_flag", true);
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast5:
                intent.putExtra("activity", "pay_history");
                intent.putExtra("login_flag", true);
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast6:
                intent.putExtra("activity", "orderList");
                intent.putExtra("login_flag", true);
                intent.putExtra("mallFlag", "mallFlag");
                sendBroadcast(intent);
                break;
            case R.id.iv_home_fast7:
                startActivity(new Intent(this, RRSBusinessPlatformActivity.class));
                break;
        }
    }

    /**
     * Expects updateInfo to be set, as updateHandler case 2 does just before calling it. Listeners
     * are reassigned on each call, so they always read the current updateInfo.
     */
    public void showUpdateDialog() {
        updateListData();
        btn_update_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download always goes to the same path in this app's cache directory.
                String cachePath = getCachePath();
                // Nothing happens on tap when the server gave no download URL. The dialog stays
                // open because it is not cancelable; once a download starts it is closed.
                if (null != updateInfo.getDownloadUrl()) {
                    DownloadHelper downloadHelper = new DownloadHelper(HomeActivity.this,
                            cachePath, updateHandler);
                    // The server gives a relative path, which is appended to the API base URL.
                    // updateHandler is the handler whose case 11 checks and installs a downloaded
                    // file path.
                    downloadHelper.startDownload("https://api.platform.example/openplatform/rest/v1" + updateInfo.getDownloadUrl());
                    updateAlertDialog.dismiss();
                }
            }
        });
        btn_update_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel closes the dialog without starting a download; the update can be offered
                // again by another message 2.
                updateAlertDialog.cancel();
            }
        });
        updateAlertDialog.show();

    }

    /**
     * Each ';'-separated part of the newest-version description becomes one list row; "a;b;c"
     * gives three rows. The description must be non-null, or split throws.
     */
    private void updateListData() {
        String nowAppDes = updateInfo.getNewestAppDes();
        String[] appDes = nowAppDes.split(";");
        updateListAdapter = new UpdateListAdapter(this, appDes);
        lv_update_info.setAdapter(updateListAdapter);
    }


    /**
     * 下载新应用提醒
     */
    public void showDownloadDialog(String appName, final String appDownLoadUrl) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Offers to open a download link for another app.
        builder.setTitle("安装新应用提醒");
        builder.setIcon(R.drawable.info);
        builder.setMessage("是否下载使用" + appName + "？");
        builder.setCancelable(false);
        // Hands the URL to whatever handles ACTION_VIEW, usually a browser, then finishes this
        // activity.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 启动浏览器应用
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(appDownLoadUrl);
                        intent.setData(content_url);
                        startActivity(intent);

                        finish();
                    }
                });
        // Closes the dialog and keeps the user on this screen.
        builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private String getCachePath() {
        String cacheDir = null;
        // The app's own cache directory, which other apps cannot write, so the checked file is the
        // one installed. The same file name is used each time, so a new download replaces the
        // previous one.
        cacheDir = getCacheDir().getAbsolutePath() + "/Business4Haier.apk";
        Log.i(TAG, "cachePath = " + cacheDir);
        return cacheDir;
    }

    /**
     * Succeeds only when the archive parses, carries at least one signature, declares this app's
     * package name, and has the same signatures, compared element by element in the same order, as
     * the installed app.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the archive's package name and signatures without installing it; a file that
            // cannot be parsed gives null and fails the check.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing or empty signature set counts as a mismatch, so an unsigned archive never
            // passes.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Raised if this app's own package cannot be looked up; treated as a failed check.
            return false;
        }
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the internal cache directory,
     * with a fixed file name in both cases.
     */
    private String getCachePath3() {
        String cacheDir = null;
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "onloc.apk")
                    .getAbsolutePath();
        } else {
            cacheDir = getCacheDir().getAbsolutePath() + "/onloc.apk";
        }
        Log.i(TAG, "cachePath = " + cacheDir);
        return cacheDir;
    }
}
