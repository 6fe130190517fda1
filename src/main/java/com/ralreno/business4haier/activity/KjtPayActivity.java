/*
 * Loads whatever URL arrives in the kjtPayUrl extra into a single WebView, using the layout's
 * default WebView settings.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ralreno.business4haier.R;

/**
 * 快捷通支付：在WebView中显示RechargeActivity传来的收银台地址（extra "kjtPayUrl"）
 */
public class KjtPayActivity extends BaseActivity {

    private WebView wv_kjtpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kjtpay);
        wv_kjtpay = (WebView) findViewById(R.id.wv_kjtpay);
        wv_kjtpay.loadUrl(getIntent().getStringExtra("kjtPayUrl"));
    }
}
