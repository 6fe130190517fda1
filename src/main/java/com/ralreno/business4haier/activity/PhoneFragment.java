/*
 * Fragment that logs in with a phone number and service password. onClick validates the inputs,
 * saves or clears the remembered credentials, records the user name in the application's
 * LoginState and starts a NetWorkTask with request code 10. The task calls bindData, which keeps
 * the PhoneLoginResp and posts message 2 to fxHandler. On result code 000000 the handler marks the
 * application logged in with loginType "0" and stores the token. It then closes the host activity
 * and opens the screen named by the host intent's "activity" extra. Message 4 shows the task's
 * error text as a toast.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.PhoneLoginResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.BeanFactory;
import com.ralreno.business4haier.util.PreferenceUtil;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

/**
 * 手机号服务密码登录
 */
public class PhoneFragment extends Fragment implements IBindData,
		View.OnClickListener {
	private static String TAG = "PhoneFragment";
	private EditText login_edt_account;
	private EditText login_edt_pwd;
	private CheckBox login_cb_pwd;
	private Button login_btn_fgtpwd, login_btn_submit;
	private SpannableString msp;
	/**
	 * Created anew before each request, filled by NetWorkTask and read by fxHandler.
	 */
	private PhoneLoginResp loginfos;
	/**
	 * Screen name from the host intent, resolved through BeanFactory after a successful login;
	 * null or empty means just return.
	 */
	private String activity;
	@Override
	public void bindData(int what, Object object) {
		// 10 matches the request code used in onClick; a null object only hides the progress bar
		// and logs, leaving the login state unchanged.
		switch (what) {
		case 10:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				loginfos = (PhoneLoginResp) object;
				fxHandler.sendEmptyMessage(2);
			} else {
				Log.d(TAG, "服务密码登录验证数据解析为空！");
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_phone, container, false);
		login_edt_account = (EditText) v.findViewById(R.id.login_edt_account);
		login_edt_pwd = (EditText) v.findViewById(R.id.login_edt_pwd);
		login_cb_pwd = (CheckBox) v.findViewById(R.id.login_cb_pwd);
		login_btn_fgtpwd = (Button) v.findViewById(R.id.login_btn_fgtpwd);
		login_btn_submit = (Button) v.findViewById(R.id.login_btn_submit);
		// 设置Button事件监听
		login_btn_fgtpwd.setOnClickListener(this);
		login_btn_submit.setOnClickListener(this);
		// 软键盘弹出时平移窗口
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 注册超链接点击事件
		setHyperlinks();
		// 获取值
		Bundle b = getArguments();
		String s = b.getString("arg");

		Intent it = getActivity().getIntent();
		activity = it.getStringExtra("activity");

		// checkbox计住密码
		if (PreferenceUtil.getPhonePwdRemember(getActivity())) {
			// Both fields are pre-filled only when remembering was switched on at the last submit.
			login_edt_account.setText(PreferenceUtil.getPhoneUserName(getActivity()));
			login_edt_pwd.setText(PreferenceUtil.getPhoneUserPwd(getActivity()));
			login_cb_pwd.setChecked(true);
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (getActivity() == null) {// 登录页面已关闭
				return;
			}
			switch (msg.what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				RRSApplication application = (RRSApplication) getActivity()
						.getApplication();
				// Only this result code counts as success; any other response, or none, sets
				// isLogin to false.
				if (loginfos != null
						&& loginfos.getResCode() != null
						&& loginfos.getResCode().equals(
								"000000")) {

					// isLogin blocks repeated submits in onClick, and loginType "0" is what
					// PayHistoryListActivity requires before it queries.
					application.isLogin = true;
					application.getLoginState().setToken(loginfos.getToken());
					application.getLoginState().setLoginType(
							"0");

					Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_SHORT)
							.show();

					// finish only schedules the close, so getActivity() still returns the host for
					// the startActivity call below.
					getActivity().finish();

					startActivity(activity);
				} else {
					application.isLogin = false;
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String message = null;
				Bundle data = msg.getData();
				if (data != null) {
					message = data.getString("errorMessage");
				}
				Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 设置超链接
	 */
	private void setHyperlinks() {
		// The span covers all five characters of the text, indices 0 to 5.
		msp = new SpannableString("忘记密码？");
		msp.setSpan(new URLSpan("http://www.baidu.com"), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Shows msg in blue as the field's error popup and moves focus to that field, so the user sees
	 * which input failed.
	 */
	private void setErrorText(EditText err, String msg) {
		String s1 = "<font color='blue'>" + msg + "</font>";
		Spanned sp = Html.fromHtml(s1);
		err.requestFocus();
		err.setError(sp);
	}

	/**
	 * Takes a screen name rather than an Intent: a non-empty name is mapped to a class by
	 * BeanFactory and opened with the forward slide; otherwise only the backward slide is applied
	 * to the closing host.
	 */
	private void startActivity(String activity) {
		if (activity != null && activity.length() != 0) {
			getActivity().startActivity(
					new Intent(getActivity(), BeanFactory.getClass(activity)));
			getActivity().overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} else {

			getActivity().overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_fgtpwd:
			Intent it = new Intent(getActivity(), RetrievepwdActivity.class);
			startActivity(it);
			break;
		case R.id.login_btn_submit:
			// 判断商城登录
			Intent it_mallFlag = getActivity().getIntent();
			String tag_mall = it_mallFlag.getStringExtra("mallFlag");
			// A host opened with mallFlag set to "mallFlag" must use the mall login, so the
			// request is refused here.
			if (tag_mall != null && tag_mall.equals("mallFlag")) {
				Toast.makeText(getActivity(), "请使用商城登录！", Toast.LENGTH_SHORT).show();
				return;
			}

			// 判断是否已经登录
			RRSApplication application = (RRSApplication) getActivity()
					.getApplication();
			// Refuses a second login while the application is already marked as logged in.
			if (application.isLogin) {
				Toast.makeText(getActivity(), "已处于登录状态！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// 获取输入框内容进行校验
			String account = login_edt_account.getText().toString();
			String pwd = login_edt_pwd.getText().toString();
			// Checks run in order and stop at the first failure: empty account, account failing
			// Util.check170Phone, then empty password.
			if (account == null || account.length() == 0) {
				setErrorText(login_edt_account, "请输入手机号");
				return;
			} else if (!Util.check170Phone(account)) {
				setErrorText(login_edt_account, "请输入正确的手机号");
				return;
			} else if (pwd == null || pwd.length() == 0) {
				setErrorText(login_edt_pwd, "请输入密码");
				return;
			}
			// 计住密码=======
			if (login_cb_pwd.isChecked()) {
				PreferenceUtil.savePhoneUserName(getActivity(), account);
				PreferenceUtil.savePhoneUserPwd(getActivity(), pwd);
				// 默将计住密码设置为true
				PreferenceUtil.savePhonePwdRemember(getActivity(), true);
			} else {
				// With remembering off the account is still saved, but the stored password is
				// cleared.
				PreferenceUtil.savePhoneUserName(getActivity(), account);
				PreferenceUtil.savePhoneUserPwd(getActivity(), "");
				PreferenceUtil.savePhonePwdRemember(getActivity(), false);
			}
			// 计住密码=======
			// 保存用户名
			LoginState loginState = application.getLoginState();
			// The user name is stored before the request, so PayHistoryListActivity later reads it
			// as the phone number.
			loginState.setUserName(account);

			PromptManager.showCustomProgressBar(getActivity());

			// A new response object is created for each attempt and passed to the task; the
			// password goes through Uri.encode so reserved characters survive in the query string.
			loginfos = new PhoneLoginResp();

			// 发送服务登陆异步请求
			new NetWorkTask().execute(this, 10,
					"https://mobile.example/openplatform/rest/v1/login?loginType=0&userName="
							+ account + "&password=" + Uri.encode(pwd), loginfos, fxHandler);
			break;
		}
	}

}
