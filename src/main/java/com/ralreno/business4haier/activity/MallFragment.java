/*
 * Runs the mall login form: it restores saved credentials, validates input on submit, stores or
 * clears the saved password, and starts one of two network logins. An 11-character all-digit name
 * beginning with "170" uses login type 0 with case key 10, and any other name uses login type 1
 * with case key 2. NetWorkTask hands the parsed response to bindData, which stores it and posts
 * message 2 to fxHandler. The handler checks the result code, updates the login state on
 * RRSApplication, closes the screen and opens the target page. The userName field links submit to
 * the handler, which reruns checkNum on it to pick the same branch.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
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
import com.ralreno.business4haier.data.MallLoginResp;
import com.ralreno.business4haier.data.PhoneLoginResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.BeanFactory;
import com.ralreno.business4haier.util.PreferenceUtil;
import com.ralreno.business4haier.util.PromptManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 商城密码登录子fragment
 *
 */
public class MallFragment extends Fragment implements IBindData,View.OnClickListener{

	/**
	 * Each response object is passed to the task and then replaced by the parsed result in
	 * bindData.
	 */
	private PhoneLoginResp phoneLoginfos;
	private MallLoginResp mallLoginfos;
	private static String TAG = "MallFragment";
	private EditText login_edt_account,login_edt_pwd;
	private CheckBox login_cb_pwd;
	private Button login_btn_submit;
	private SpannableString msp ;//忘记密码超链接
	/**
	 * Class name of the page to open after a successful login, taken from the intent extra
	 * "activity".
	 */
	private String activity;
	private String userName;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall, container,false);	
		login_edt_account = (EditText) view.findViewById(R.id.login_edt_account);
		login_edt_pwd = (EditText) view.findViewById(R.id.login_edt_pwd);
		login_cb_pwd = (CheckBox) view.findViewById(R.id.login_cb_pwd);
		login_btn_submit = (Button) view.findViewById(R.id.login_btn_submit);
		login_btn_submit.setOnClickListener(this);
		// Resizing keeps the fields and the button visible while the keyboard is open.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);      
//		忘记密码超链接		
		setHyperlinks();
		

		getArguments().getString("arg");
		activity = getActivity().getIntent().getStringExtra("activity");
		// The name and password are prefilled only when the remember flag was saved as true.
		if(PreferenceUtil.getMallPwdRemember(getActivity())){			
			login_edt_account.setText(PreferenceUtil.getMallUserName(getActivity()));
			login_edt_pwd.setText(PreferenceUtil.getMallUserPwd(getActivity()));
			login_cb_pwd.setChecked(true);
		}
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	/**
	 * 忘记密码超链接
	 */
	private void setHyperlinks() {
		msp = new SpannableString("忘记密码？");
		// The span covers characters 0 to 5, which is the whole five-character text.
		msp.setSpan(new URLSpan("http://www.baidu.com"), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.login_btn_submit){
			String phoneFlag = getActivity().getIntent().getStringExtra("phoneFlag");
			// Screens started with this flag allow only the service password login, so submit
			// stops here.
			if(phoneFlag!=null&&phoneFlag.equals("phoneFlag")){
				Toast.makeText(getActivity(),"请使用服务密码登录！",Toast.LENGTH_SHORT).show(); 
				return;
			}			
			RRSApplication application = (RRSApplication)getActivity().getApplication();
			if(application.isMallLogin){
				Toast.makeText(getActivity(),"已处于登录状态！",Toast.LENGTH_SHORT).show(); 
				return;
			}
			userName = login_edt_account.getText().toString();
			String pwd = login_edt_pwd.getText().toString();
			if(userName==null||userName.length()==0){
				setErrorText(login_edt_account,"请输入登录名");
				return;
			}
			
			if(pwd==null||pwd.length()==0){
				setErrorText(login_edt_pwd,"请输入密码");
				return;
			}
			// The user name is saved either way; an unchecked box overwrites the stored password
			// with an empty string.
			if(login_cb_pwd.isChecked()){
				//保存用户名密码
				PreferenceUtil.saveMallUserName(getActivity(),userName);
				PreferenceUtil.saveMallUserPwd(getActivity(),pwd);
				PreferenceUtil.saveMallPwdRemember(getActivity(),true);
			}else{
				PreferenceUtil.saveMallUserName(getActivity(),userName);
				PreferenceUtil.saveMallUserPwd(getActivity(), "");
				PreferenceUtil.saveMallPwdRemember(getActivity(), false);
			}
			
			
			// For example, "17012345678" takes the type 0 request with case key 10, while an email
			// address takes the type 1 request with case key 2.
			if(checkNum(userName)){				
				Log.d(TAG, "是"+userName);
				application.getLoginState().setUserName(userName);
				PromptManager.showCustomProgressBar(getActivity());
				phoneLoginfos = new PhoneLoginResp();
				new NetWorkTask().execute(MallFragment.this,10,"https://login.example/openplatform/rest/v1/login?loginType=0&userName="+encode(userName)+"&password="+encode(pwd),phoneLoginfos,fxHandler);
			}else{
				application.getMallLoginState().setUserName(userName);
				Log.d(TAG, "否"+userName);
				PromptManager.showCustomProgressBar(getActivity());
				mallLoginfos = new MallLoginResp();
				new NetWorkTask().execute(MallFragment.this,2,"https://login.example/openplatform/rest/v1/login?loginType=1&userName="+encode(userName)+"&password="+encode(pwd),mallLoginfos,fxHandler);
			}
		}
	}
	// 对请求参数进行URL编码
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached, and every later step needs the
			// activity.
			if (getActivity() == null) {// 登录页面已关闭
				return;
			}
			int what = msg.what;
			Bundle bm = msg.getData();
			String errorMessage = null;
			switch (what) {
			case 2:
				PromptManager.hideCustomProgressBar();

					RRSApplication	application = (RRSApplication)getActivity().getApplication();
					// Picks the branch with the same test as onClick, so it reads the response
					// object that request filled in.
					if(checkNum(userName)){	
						// Only the result code "000000" counts as success; any other code just
						// clears the login flag, with no message shown.
						if(phoneLoginfos!=null&&phoneLoginfos.getResCode()!=null&&phoneLoginfos.getResCode().equals("000000")){
							application.isLogin = true;
							application.getLoginState().setToken(phoneLoginfos.getToken());
							application.getLoginState().setLoginType("0");
							Toast.makeText(getActivity(),"手机登录成功！",Toast.LENGTH_SHORT).show(); 
							// The screen is finished first, and startActivity then opens the
							// target from that same activity with a forward transition.
							getActivity().finish();
							startActivity(activity);
						}else{
							application.isLogin = false;
						}
					}else{
						if(mallLoginfos!=null&&mallLoginfos.getResCode()!=null&&mallLoginfos.getResCode().equals("000000")){
							application.isMallLogin = true;
							application.getMallLoginState().setToken(mallLoginfos.getToken());
							application.getMallLoginState().setLoginType("1");
							Toast.makeText(getActivity(),"登录成功！",Toast.LENGTH_SHORT).show(); 
							getActivity().finish();
							startActivity(activity);
						}else{
							application.isMallLogin = false;
						}
					}					
				
				break;
			case 4:
				// 标志位：表示方法是否运行错误，一般错误
				PromptManager.hideCustomProgressBar();
				if (bm != null) {
					errorMessage = bm.getString("errorMessage");
				}
				// Concatenating with "" shows the text "null" when the bundle has no message.
				Toast.makeText(getActivity(),"" + errorMessage,Toast.LENGTH_SHORT).show(); 
			}
		}

	};
	private boolean checkNum(String userName){
		boolean flag = false;
		// Checks the length and prefix first, then requires every character to be a digit;
		// "1701234567a" fails at the last character and "13012345678" fails on the prefix.
		if(userName.length()==11&&userName.startsWith("170")){
			for(int i=0;i<userName.length();i++){
				if(!Character.isDigit(userName.charAt(i))){
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}
	@Override
	public void bindData(int caseKey, Object data) {
		switch (caseKey) {
		case 2:
			PromptManager.hideCustomProgressBar();
			if (data != null) {
				mallLoginfos = (MallLoginResp)data;
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(getActivity(),"商城登录验证数据解析为空！",Toast.LENGTH_SHORT).show(); 
			}
			break;	
		case 10:
			PromptManager.hideCustomProgressBar();
			if (data != null) {
				phoneLoginfos = (PhoneLoginResp)data;
				fxHandler.sendEmptyMessage(2);
			} else {
				Log.d(TAG, "服务密码登录验证数据解析为空！");
			}
			break;
		}
	}
	
	private void setErrorText(EditText ed,String s){
		// The hint is wrapped in a blue font tag, and focusing the field first makes the error
		// popup appear on it.
		Spanned sp = Html.fromHtml("<font color='blue'>" + s + "</font>");
		ed.requestFocus();
		ed.setError(sp);
	}
	/**
	 * 登录成功后跳转到指定页面，未指定时只播放返回动画
	 * @param activity 目标页面的类名
	 */
	private void startActivity(String activity) {
		// A null or empty name opens nothing and only plays the reverse transition; otherwise
		// BeanFactory turns the name into the class to start.
		if (activity != null && activity.length() != 0) {
			getActivity().startActivity(
					new Intent(getActivity(), BeanFactory
							.getClass(activity)));
			getActivity().overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
		} else {
			getActivity().overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
		}
	}
}
