/*
 * Shows an ad page: a WebView loading the URL from the newspager extra, or the default banner
 * image when there is no such URL.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ralreno.business4haier.R;

/**
 * 首页默认海报的广告页：显示"newspager"指定的网页，没有时显示默认海报
 */
public class FirstADActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_ad);
		String newspager = getIntent().getStringExtra("newspager");
		// TextUtils.isEmpty treats both a missing extra and an empty string as no URL; only one of
		// the two views is made visible.
		if (TextUtils.isEmpty(newspager)) {
			findViewById(R.id.first_ad_iv_banner).setVisibility(View.VISIBLE);
		} else {
			WebView first_ad_wv = (WebView) findViewById(R.id.first_ad_wv);
			first_ad_wv.setVisibility(View.VISIBLE);
			first_ad_wv.loadUrl(newspager);
		}
	}
}
