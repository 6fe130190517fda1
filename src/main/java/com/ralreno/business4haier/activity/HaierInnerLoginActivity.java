/*
 * Signs a user into an internal account and records the login on the application object. On
 * submit, the account and password fields are checked, saved to preferences according to the
 * remember checkbox, and sent by NetWorkTask as task type 33 with a fresh Result and fxHandler.
 * bindData stores the returned Result and posts message 2 when its code is "000000", or 4
 * otherwise. fxHandler then hides the progress bar and either sets isHaierInnerLogin and closes,
 * or shows an error toast.
 */
package com.ralreno.business4haier.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PreferenceUtil;
import com.ralreno.business4haier.util.PromptManager;

public class HaierInnerLoginActivity extends BaseActivity implements OnClickListener,IBindData{

	public static final String TAG = "HaierInnerLoginActivity";
	private CheckBox haierinnerlogin_cb_pwd;// 保存密码
	private EditText haierinnerlogin_edt_account, haierinnerlogin_edt_pwd;
	private Button haierinnerlogin_btn_submit;
	/**
	 * Holds the Result for the current request: it is created on each submit, replaced by the data
	 * given to bindData, and read by fxHandler for the code and message.
	 */
	private Result haierInnerLoginInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haierinnerlogin);
		initView();
		setListener();
		// Fields are prefilled only when the remember flag was saved as true by an earlier submit.
		if(PreferenceUtil.getHaierInnerPwdRemember(this)){
			haierinnerlogin_edt_account.setText(PreferenceUtil.getHaierInnerUserName(this));
			haierinnerlogin_edt_pwd.setText(PreferenceUtil.getHaierInnerUserPwd(this));
			haierinnerlogin_cb_pwd.setChecked(true);
		}
	}

	
	/**
	 * 初始化组件
	 */
	private void initView() {
		haierinnerlogin_edt_account = (EditText) findViewById(R.id.haierinnerlogin_edt_account);
		haierinnerlogin_edt_pwd = (EditText) findViewById(R.id.haierinnerlogin_edt_pwd);
		haierinnerlogin_btn_submit = (Button) findViewById(R.id.haierinnerlogin_btn_submit);
		haierinnerlogin_cb_pwd = (CheckBox)findViewById(R.id.haierinnerlogin_cb_pwd);

	}

	/**
	 * 绑定监听器
	 */
	private void setListener() {
		haierinnerlogin_btn_submit.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("TAG", "onKeyDown");
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.haierinnerlogin_btn_submit:
			// Once the application flag is set, later taps only show a toast and send no request.
			if(((RRSApplication)getApplication()).isHaierInnerLogin){
				Toast.makeText(HaierInnerLoginActivity.this, "已处于登录状态！", Toast.LENGTH_SHORT).show();
			}else{
				String account = haierinnerlogin_edt_account.getText().toString();
				String pwd = haierinnerlogin_edt_pwd.getText().toString();
				
				// An empty field gets an inline error, and break leaves the switch before anything
				// is saved or sent.
				if(account == null || account.length() == 0){
					setErrorText(haierinnerlogin_edt_account, "请输入手机号");
					break;
				}else if(pwd == null || pwd.length() == 0){
					setErrorText(haierinnerlogin_edt_pwd, "请输入密码");
					break;
				}else{
					if(haierinnerlogin_cb_pwd.isChecked()){//判断是否选中的记住密码的checkbox
						PreferenceUtil.saveHaierInnerUserName(this, account);
						PreferenceUtil.saveHaierInnerUserPwd(this, pwd);
						PreferenceUtil.saveHaierInnerPwdRemember(this, true);
					}else{
						PreferenceUtil.saveHaierInnerUserName(this, account);
						PreferenceUtil.saveHaierInnerUserPwd(this, "");
						PreferenceUtil.saveHaierInnerPwdRemember(this, false);
					}
					PromptManager.showCustomProgressBar(HaierInnerLoginActivity.this);
					// Uri.encode escapes both values so characters like & or = cannot break the
					// query; for example "a&b" becomes "a%26b".
					String haierInnerLoginUrl = "https://login-service.example/openplatform/rest/v1/haierInnerLogin?cn="
			        		+ Uri.encode(account)
			        		+ "&password=" + Uri.encode(pwd);
					haierInnerLoginInfos = new Result();
			        // The 33 here must match the case in bindData.
			        new NetWorkTask().execute(this, 33,haierInnerLoginUrl,haierInnerLoginInfos,fxHandler);
				}
			}
			break;
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:// 登录失败
				PromptManager.hideCustomProgressBar();
				String errorMessage = msg.getData().getString("errorMessage");
				// Messages from bindData are empty, so getData() yields an empty bundle,
				// errorMessage is null, and the toast falls back to the Result's message.
				Toast.makeText(HaierInnerLoginActivity.this, errorMessage != null ? errorMessage : haierInnerLoginInfos.getResMsg(), Toast.LENGTH_SHORT).show();
				break;
			case 2:// 登录成功
				PromptManager.hideCustomProgressBar();
				RRSApplication application = (RRSApplication)getApplication();
				// Success needs a non-null Result with code "000000"; setting the flag makes later
				// submits stop at the check in onClick.
				if (haierInnerLoginInfos != null && haierInnerLoginInfos.getResCode() != null && haierInnerLoginInfos.getResCode().equals("000000")) {
					application.isHaierInnerLogin = true;
					Toast.makeText(HaierInnerLoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					application.isLogin = false;
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void bindData(int taskType, Object data) {
		switch (taskType) {
		case 33:
			PromptManager.hideCustomProgressBar();
			// With null data only a log line is written and no message is posted, so no toast
			// appears.
			if (data != null) {
				haierInnerLoginInfos = (Result) data;
				String resCode = haierInnerLoginInfos.getResCode();
				if("000000".equals(resCode)){
					fxHandler.sendEmptyMessage(2);
				}else{
					fxHandler.sendEmptyMessage(4);
				}
			}else{
				Log.d(TAG, "工号，PORTAL密码登录验证数据解析为空！");
			}
			break;
		}
	}
	
	/**
     * 公共错误提示方法
     * */
    private void setErrorText(EditText et,String message) {
		// The message is wrapped in a font tag and parsed by Html.fromHtml, so the error text
		// shows in blue. Focus is requested first so the error popup appears on that field.
		String error = "<font color='blue'>"+ message +"</font>";
		CharSequence ch = Html.fromHtml(error);
		et.requestFocus();
		et.setError(ch);
	}

}
