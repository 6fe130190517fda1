/*
 * Lets the user request an SMS code for a phone account and then submit that code to retrieve the
 * password. Each button checks its input locally, shows a progress bar and starts a NetWorkTask
 * tagged 22 for the code request or 23 for the retrieval, passing this activity and fxHandler.
 * bindData takes results under the same tags, stores them in the shared result field and posts a
 * what=2 message so that fxHandler reports success. The time of the code request is kept in
 * SharedPreferences, and the retrieval step rejects codes older than ten minutes.
 */
package com.ralreno.business4haier.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;

import java.util.Date;

/**
 * 找回密码Activity
 * */
public class RetrievepwdActivity extends BaseActivity implements IBindData, View.OnClickListener {
	private EditText retrievepwd_edt_account, retrievepwd_edt_checkcode;
	private Button retrievepwd_btn_authenticationcode, retrievepwd_btn_retrieve;
	private String phoneNum, userInput_checkCode;
	private Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepwd);
		// 初始化View
		initView();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		retrievepwd_edt_account = (EditText) findViewById(R.id.retrievepwd_edt_account);// 手机账号
		retrievepwd_edt_checkcode = (EditText) findViewById(R.id.retrievepwd_edt_checkcode);// 验证码

		retrievepwd_btn_authenticationcode = (Button) findViewById(R.id.retrievepwd_btn_authenticationcode);// 获取验证码
		retrievepwd_btn_retrieve = (Button) findViewById(R.id.retrievepwd_btn_retrieve);// 找回密码

		retrievepwd_btn_authenticationcode.setOnClickListener(this);
		retrievepwd_btn_retrieve.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// Read before the switch so that both buttons use the current text of the account field.
		phoneNum = retrievepwd_edt_account.getText().toString();
		switch (v.getId()) {
		case R.id.retrievepwd_btn_authenticationcode:
			// 检查是否是合法的开放平台的手机号
			// 1,手机号长度必须为11位
			if (phoneNum.length() != 11) {
				Toast.makeText(RetrievepwdActivity.this, "请您输入11位手机号码", Toast.LENGTH_SHORT).show();
				break;
			}

			// substring(0, 3) cannot throw here, because the length check above guarantees 11
			// characters.
			if (!"170".equals(phoneNum.substring(0, 3))) {
				Toast.makeText(RetrievepwdActivity.this, "请您输入170手机号码", Toast.LENGTH_SHORT).show();
				break;
			}

			// 记录请求验证码的时间，验证码由服务器生成并校验
			saveTimeNow();
			PromptManager.showCustomProgressBar(RetrievepwdActivity.this);
			result = new Result();
			new NetWorkTask().execute(RetrievepwdActivity.this, 22, "https://api.example/openplatform/rest/v1/smsAuthenticationCode" + "?userID=" + phoneNum, result, fxHandler);
			break;

		case R.id.retrievepwd_btn_retrieve:
			userInput_checkCode = retrievepwd_edt_checkcode.getText().toString();

			if (phoneNum.length() == 0) {
				Toast.makeText(RetrievepwdActivity.this, "手机号为空，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}

			if (userInput_checkCode.length() == 0) {
				Toast.makeText(RetrievepwdActivity.this, "验证码为空，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			}

			// This fails when no code was ever requested, because the stored time then defaults to
			// 0.
			if (!checkCodeTime()) {
				Toast.makeText(RetrievepwdActivity.this, "验证码超时失效，请重新获取验证码操作", Toast.LENGTH_SHORT).show();
				break;
			}

			PromptManager.showCustomProgressBar(RetrievepwdActivity.this);
			result = new Result();
			new NetWorkTask().execute(RetrievepwdActivity.this, 23, "https://api.example/openplatform/rest/v1/password" + "?userID=" + phoneNum + "&authenticationCode=" + Uri.encode(userInput_checkCode), result, fxHandler);
			break;

		default:
			break;
		}
	}

	/**
	 * 检查验证码发送的时间，如果超过10分钟，则该验证码失效
	 */
	private boolean checkCodeTime() {
		// Uses the same preference file and key as saveTimeNow. Example: a code is requested at
		// stored time T. A retrieval at T + 540000 ms gives 540000 < 600000 and passes, while one
		// at T + 600000 ms fails. With no stored time, the default 0 makes the difference the
		// whole current epoch time, so the check fails.
		SharedPreferences preferences = getSharedPreferences("check_code_time", MODE_PRIVATE);
		long date = preferences.getLong("check_code_time", 0);
		Log.d("date", "" + date);
		Date now = new Date();
		long dateNow = now.getTime();
		Log.d("dateNow", "" + dateNow);
		return (dateNow - date) < 10 * 60 * 1000;
	}

	/**
	 * 记录时间
	 */
	private void saveTimeNow() {
		Date now = new Date();
		long date = now.getTime();
		Log.d("date", "" + date);
		SharedPreferences preferences = getSharedPreferences("check_code_time", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously, so the time is stored before the network request starts.
		editor.putLong("check_code_time", date);
		editor.commit();
	}

	/**
	 * 获取网络数据的reuslt后做相关操作
	 */
	public void bindData(int code, Object object) {
		switch (code) {
		case 22:
			PromptManager.hideCustomProgressBar();
			// A null object gives a failure toast and posts no message. Otherwise the tag goes
			// into msg.obj so the handler knows which request finished.
			if (object != null) {
				result = (Result) object;
				fxHandler.obtainMessage(2, 22).sendToTarget();
			} else {
				Toast.makeText(RetrievepwdActivity.this, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 23:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result) object;
				fxHandler.obtainMessage(2, 23).sendToTarget();
			} else {
				Toast.makeText(RetrievepwdActivity.this, "找回密码失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 事件处理
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The handler is created as a field while the activity is built, so it is bound to
			// that thread's looper and its toasts run there.
			int resultCode = msg.what;
			Bundle bundle = msg.getData();
			switch (resultCode) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// Success toasts appear only when the result code equals "000000". Any other
				// result code, including null, ends without a message.
				if ((Integer) msg.obj == 22) {
					if (result.getResCode() != null && result.getResCode().equals("000000")) {
						Toast.makeText(RetrievepwdActivity.this, "获取短信验证码成功，请等待短信提醒", Toast.LENGTH_SHORT).show();
					}
				}
				if ((Integer) msg.obj == 23) {
					if (result.getResCode() != null && result.getResCode().equals("000000")) {
						Toast.makeText(RetrievepwdActivity.this, "找回密码成功，请等待短信提醒", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				// A what-4 message carries its text under errorMessage in the data bundle. When
				// that text is missing, the toast shows "null", since null + "" concatenates to
				// that string.
				String showResultMsg = null;
				if (bundle != null)
					showResultMsg = bundle.getString("errorMessage");
				Toast.makeText(RetrievepwdActivity.this, showResultMsg + "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://如果点击了返回键
				// overridePendingTransition is called right after finish so that the exit uses
				// these animations instead of the default ones.
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
