/*
 * Shows the app's version name, read from the package manager, and closes with a reverse slide
 * animation when back is pressed.
 */
package com.ralreno.business4haier.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class AboutActivity extends BaseActivity {

    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
        String versionName = getVersionName();
        version.setText("版本：v" + versionName);
    }

    /**
     * Looks up the package info under the fixed package name; if that name is not found the result
     * is null and the label then reads "版本：vnull".
     */
    private String getVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = getPackageManager().
                    getPackageInfo("com.ralreno.business4haier", PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void initView() {
        version = (TextView) findViewById(R.id.tv_version_code);
    }

    private void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：关闭当前页面
            finish();
            // Called after finish() so the tran_pre_in/out pair replaces the default exit
            // animation; returning true consumes the key.
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
