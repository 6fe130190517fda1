/*
 * Lets the logged-in user change a six-character service password. onClick validates the three
 * fields and sends request code 24 with a fresh Result and fxHandler. bindData stores the parsed
 * Result and posts message 2, and fxHandler reads that stored field to show success; message 4
 * shows the error text from its Bundle.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;

/**
 * 修改密码
 * 
 */
public class PasswordModifyActivity extends BaseActivity implements IBindData,
		View.OnClickListener {
	private RRSApplication application;
	private TextView tv_login_phone_number;
	private EditText et_old_pwd;
	private EditText et_input_new_pwd;
	private EditText et_input_new_pwd_again;
	private Button btn_confirm;
	private String phoneNum = null;
	private String oldPassword = null;
	private String newPassword = null;
	private String checkNewPassword = null;
	private Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordmodify);
		tv_login_phone_number = (TextView) findViewById(R.id.tv_login_phone_number);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_input_new_pwd = (EditText) findViewById(R.id.et_input_new_pwd);
		et_input_new_pwd_again = (EditText) findViewById(R.id.et_input_new_pwd_again);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		application = (RRSApplication) getApplication();
		// The user name is used as the phone number with no login-type check; it is displayed and
		// sent as userID.
		phoneNum = application.getLoginState().getUserName();
		tv_login_phone_number.setText(phoneNum);
		PromptManager.hideCustomProgressBar();
	}

	@Override
	public void onClick(View v) {
		oldPassword = et_old_pwd.getText().toString();
		newPassword = et_input_new_pwd.getText().toString();
		checkNewPassword = et_input_new_pwd_again.getText().toString();
		// Checks run in order and only the first failure is reported. Old and new passwords must
		// be exactly 6 characters, and the confirmation must equal the new one exactly, which also
		// fixes its length.
		if (oldPassword.length() == 0) {
			Toast.makeText(this, "旧密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (oldPassword.length() != 6) {
			Toast.makeText(this, "原始密码为6位，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() == 0) {
			Toast.makeText(this, "新密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() != 6) {
			Toast.makeText(this, "请输入6位数字", Toast.LENGTH_SHORT).show();
		} else if (checkNewPassword.length() == 0) {
			Toast.makeText(this, "确认密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(checkNewPassword)) {
			Toast.makeText(this, "新密码与确认密码不同，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			PromptManager.showCustomProgressBar(this);
			result = new Result();
			// Request code 24 is the value bindData switches on.
			new NetWorkTask().execute(
					this,
					24,
					"https://api.telecom.example/openplatform/rest/v1/modifyPassword?userID="
							+ phoneNum + "&oldPassword=" + oldPassword
							+ "&newPassword=" + newPassword, result, fxHandler);
			// The logged text stops after the userID parameter.
			Log.i("PasswordModifyActivity", "找回密码的URL："
					+ "https://api.telecom.example/openplatform/rest/v1/modifyPassword?userID=" + phoneNum);
		}
	}

	// 处理网络请求返回的数据，界面UI刷新
	@Override
	public void bindData(int what, Object obj) {
		switch (what) {
		case 24: {
			PromptManager.hideCustomProgressBar();
			// result must be replaced before message 2 is posted, because the handler reads this
			// field rather than the message.
			if (obj != null) {
				result = (Result) obj;
				fxHandler.obtainMessage(2, 24).sendToTarget();
			} else {
				Toast.makeText(this, "找回密码数据解析为空", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	// 线程间的通信
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int key = msg.what;
			Bundle data = msg.getData();
			String resTip = null;
			switch (key) {
			case 2: {
				PromptManager.hideCustomProgressBar();
				if ((Integer) msg.obj == 24) {// 处理修改密码返回过来的界面数据
					// Only resCode "000000" produces a toast; any other code, or a null one, shows
					// nothing.
					if (result.getResCode() != null
							&& result.getResCode().equals("000000")) {
						Toast.makeText(PasswordModifyActivity.this, "修改密码成功",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 4: {
				PromptManager.hideCustomProgressBar();
				if (data != null) {
					resTip = data.getString("errorMessage");
				}
				Toast.makeText(PasswordModifyActivity.this, resTip + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
		};
	};

	/*
	 * 监听键盘事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back: the activity finishes with the reverse slide animations instead of the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截键盘事件
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
