/*
 * Shares a fixed webpage link to a WeChat chat or to Moments, with the user's text as its
 * description and the app logo as its thumbnail. The target comes from the "title" intent extra,
 * which onCreate maps to tag and the button click maps to a request scene. isInstalledOrCancleWx
 * runs on creation and again before each share, and offers to open the download page when the
 * client is missing.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.util.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/***
 * 分享微信
 * */
public class ShareToWXActivity extends BaseActivity {
	private boolean isInstalledWX = false;
	private int tag;//0代表微信好友，1代表微信朋友圈
	private IWXAPI api;
	private String text, title;
	private EditText share_to_wx_activity_content;
	private Button share_to_wx_btn;
	private TextView share_to_wx_activity_title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_to_wx);

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		// 判断手机中是否安装了微信客户端，没有安装进行提示并下载
		isInstalledOrCancleWx();

		share_to_wx_activity_title_tv = (TextView)findViewById(R.id.share_to_wx_activity_title_tv);
		share_to_wx_activity_content = (EditText)findViewById(R.id.share_to_wx_activity_content_et);
		share_to_wx_activity_content.setText(R.string.share_contents_detail_default);
		title = getIntent().getStringExtra("title");
		// A title that matches neither value leaves tag at its default 0, so the share goes to a
		// chat.
		if (title.equals("微信")) {
			tag = 0;//代表分享到微信好友
		} else if (title.equals("朋友圈")) {
			tag = 1;//代表分享到微信朋友圈
		}
		text = share_to_wx_activity_content.getText().toString();
		// When the default text is empty, onCreate returns before it sets the title view and the
		// button listener, so the button does nothing.
		if (text == null || text.length() == 0) {
			return;
		}
		share_to_wx_activity_title_tv.setText(title);
		share_to_wx_btn  = (Button)findViewById(R.id.share_to_wx_activity_btn);
		share_to_wx_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断手机中是否安装了微信客户端，没有安装进行提示并下载
				isInstalledOrCancleWx();
				// Read again at click time so that edits made after creation are sent.
				text = share_to_wx_activity_content.getText().toString();
				//初始化一个WXWebpageObject，填写url
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralreno.tianyinclient&g_f=991653";

				//用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "海尔移动";
				msg.description = text;
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				msg.thumbData = Util.bmpToByteArray(thumb, true);

				//构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// buildTransaction gives "webpage" followed by the current time in milliseconds,
				// so each request gets its own id.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				//微信好友
				switch (tag) {
					case 0:
						req.scene = SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
						break;
					//微信朋友圈
					case 1:
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						api.sendReq(req);
						break;
				}
			}
		});
	}


	/**
	 * 判断手机中是否安装了微信客户端，没有安装进行提示并下载
	 */
	private void isInstalledOrCancleWx() {
		isInstalledWX = api.isWXAppInstalled();
		// The method only shows a prompt and returns nothing, so callers carry on whether or not
		// the client is installed. The negative button passes a null listener, which just
		// dismisses the dialog.
		if (!isInstalledWX) {
			//提示并下载
			new AlertDialog.Builder(ShareToWXActivity.this)
					.setTitle("提示")
					.setMessage("未安装微信客户端，是否现在去下载？")
					.setPositiveButton("现在下载",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Uri uri = Uri.parse("http://weixin.qq.com");
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							}).setNegativeButton("以后再说", null).show();
		}
	}

	protected String buildTransaction(final String type) {
		// A null type yields the bare millisecond count, and otherwise the type is put in front.
		// For example, "text" with 1234 gives "text1234".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
