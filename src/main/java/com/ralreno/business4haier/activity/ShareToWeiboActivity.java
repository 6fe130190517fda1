/*
 * Shares a webpage object built from the edited text and the app logo to Weibo, then reports the
 * outcome with a toast. onCreate creates the share API, registers a download listener if the
 * client is missing, and registers the app before the button can send anything. Weibo's reply
 * comes back through an intent. handleWeiboResponse hands it to onResponse, called from onCreate
 * when the activity is recreated and from onNewIntent when an existing instance is reused.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.ralreno.business4haier.R;

/***
 * 分享微博
 * */
public class ShareToWeiboActivity extends BaseActivity implements IWeiboHandler.Response {

	/** 微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	private boolean isInstalledWeibo = false;
	private EditText share_to_weibo_activity_content;
	private Button share_to_weibo_activity_btn;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

		// 判断是否安装了微博客户端
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();

		// The download listener is registered only when the client is absent, and its onCancel
		// does nothing.
		if(!isInstalledWeibo){
			// 未安装微博客户端时注册下载监听
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener(){
				public void onCancel(){
				}
			});
		}

		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();

		// A non-null saved state means the activity is being recreated, so the intent that started
		// it may hold a pending Weibo response.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		setContentView(R.layout.activity_share_to_weibo);

		share_to_weibo_activity_content = (EditText)findViewById(R.id.share_to_weibo_activity_content_et);
		share_to_weibo_activity_content.setText(R.string.share_contents_detail_default);

		text = share_to_weibo_activity_content.getText().toString();
		// When the default text is empty, onCreate returns before the button gets its listener.
		if (text == null || text.length() == 0) {
			return;
		}
		share_to_weibo_activity_btn = (Button)findViewById(R.id.share_to_weibo_activity_btn);
		share_to_weibo_activity_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read again so that getWebpageObj, which uses this field, sees the user's latest
				// edits.
				text = share_to_weibo_activity_content.getText().toString();
				// 1. 初始化微博的分享消息
				WeiboMessage weiboMessage = new WeiboMessage();
				weiboMessage.mediaObject = getWebpageObj();

				// 2. 初始化从第三方到微博的消息请求
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;

				// 3. 发送请求消息到微博，唤起微博分享界面
				mWeiboShareAPI.sendRequest(request);
			}
		});
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Responses delivered to an instance that is already running arrive here, and without this
		// call onResponse would not run in that case.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * 收到微博的响应
	 * 
	 * @param baseResp
	 *            微博响应数据对象
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only the OK, cancel and fail codes produce a toast, and any other code is ignored. A
		// failure appends the SDK's errMsg to the message.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Toast.makeText(ShareToWeiboActivity.this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Toast.makeText(ShareToWeiboActivity.this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Toast.makeText(ShareToWeiboActivity.this, 
					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message:" + baseResp.errMsg, 
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID gives each shared page its own identifier. The description and defaultText
		// both take the text read at click time.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "天音移动";
		mediaObject.description = text;
		
		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralreno.tianyinclient&g_f=991653";
		mediaObject.defaultText = text;
		
		return mediaObject;
	}

}
