/*
 * Shows the logged-in phone number's current service state and lets the user submit a switch to
 * the opposite state. onCreate accepts only login type "0" with a valid phone number, then queries
 * the state with caseKey 9. bindData stores each parsed response and posts what 2 to fxHandler,
 * with the caseKey as msg.obj. For caseKey 9 the handler fills in the labels and sets OPType to
 * the opposite state. A later submit sends caseKey 8 with that OPType, and result code "000000"
 * shows a success dialog whose button closes the screen. Submits are ignored until OPType has been
 * set.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.NumberStateResp;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

public class NumberModifyActivity extends BaseActivity implements IBindData,View.OnClickListener {
	private TextView tv_type_now;
	private TextView tv_type_translation;
	private TextView tv_number_modify_activity_prompt;
	private Button numbermodify_btn_submit;
	private TextView tv_login_phone_number;
	private Result result; // 修改接口返回值
	private Button bt_dialog_confirm;
	private Dialog dialog_number_modify;
	private View view;
	private String phoneNum; // 登陆的手机号
	private RRSApplication application;
	private TextView phoneNumber;
	
	/**
	 * The state to request, always the opposite of the current one; it stays null until a valid
	 * state response arrives.
	 */
	private String OPType; // 开关机标志
	/**
	 * Replaced in bindData by the parsed object; the handler reads its OPType.
	 */
	private NumberStateResp stateResp;
	private String type;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_numbermodify);
		
		initIsExitDialogView();
		
		tv_type_now = (TextView) findViewById(R.id.tv_type_now);
		tv_type_translation = (TextView) findViewById(R.id.tv_type_translation);
		tv_number_modify_activity_prompt = (TextView) findViewById(R.id.tv_number_modify_activity_prompt);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		tv_login_phone_number = (TextView) findViewById(R.id.tv_login_phone_number);
		numbermodify_btn_submit = (Button) findViewById(R.id.numbermodify_btn_submit);
		//设置监听
		numbermodify_btn_submit.setOnClickListener(this);
		//获取登陆的手机号码
		application = (RRSApplication) this.getApplication();
		LoginState loginState = application.getLoginState();
		// Only login type "0" with a user name that passes the phone check continues. Otherwise
		// phoneNum stays null, no query is sent, and onClick rejects every submit.
		if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())){
			phoneNum = loginState.getUserName();
			phoneNumber.setText(phoneNum);
			tv_login_phone_number.setText(phoneNum);
		}else{
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		//请求开关机信息
		PromptManager.showCustomProgressBar(NumberModifyActivity.this);
		stateResp = new NumberStateResp();
		// caseKey 9 matches the bindData branch that casts the response to NumberStateResp.
		new NetWorkTask().execute(
				NumberModifyActivity.this, 9,
				"http://mall.example/openplatform/rest/v1/stopRetainPhoneNum?userID="+phoneNum,
				stateResp, fxHandler);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	//查询开关机状态修改
	@Override
	public void bindData(int caseKey, Object object) {
		switch (caseKey) {
		case 8:
			PromptManager.hideCustomProgressBar();
			if (null != object ) {
				result = ((Result) object);
				// The int 8 is autoboxed into msg.obj; the handler unboxes it to choose its
				// branch.
				fxHandler.obtainMessage(2, 8).sendToTarget();
				System.out.println("bindData object ====" + object);
			} else {
				Toast.makeText(NumberModifyActivity.this, "结果数据解析为空！",Toast.LENGTH_SHORT)
						.show();
			}
			break;
		//查询开关机状态
		case 9:
			PromptManager.hideCustomProgressBar();
			if (null != object ) {
				stateResp = ((NumberStateResp) object);
				fxHandler.obtainMessage(2, 9).sendToTarget();
				System.out.println("bindData object ====" + object);
			} else {
				Toast.makeText(NumberModifyActivity.this, "结果数据解析为空！",Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}
	
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {
			// 客户端和服务器连接异常
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				Toast.makeText(NumberModifyActivity.this, errorMessage + "",Toast.LENGTH_SHORT).show();
				break;
			case 2:
				PromptManager.hideCustomProgressBar();
				// Only bindData posts what 2 here, always with an Integer obj of 8 or 9.
				int requestCode = ((Integer) msg.obj).intValue();
				if (requestCode == 8) {
					// Any code other than "000000", or none at all, shows nothing beyond closing
					// the progress bar.
					if (result.getResCode() != null&& result.getResCode().equals("000000")) {
						//状态修改成功 弹出成功 dialog
						dialog_number_modify.show();
						bt_dialog_confirm.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						
					}
				} else if (requestCode == 9) {	
					// A missing state leaves OPType null, so the submit button stays without
					// effect.
					if( stateResp.getOPType() == null ) return ;
					type =stateResp.getOPType();
					// 0 关机;1 开机
					if(type.equals("0")){
						tv_type_now.setText("停机");
						tv_type_translation.setText("开机");
						OPType ="1";
						tv_number_modify_activity_prompt.setText("您当前状态为停机，提交后可开机。");
					}else if(type.equals("1")){
						tv_type_now.setText("开机");
						tv_type_translation.setText("停机");
						OPType ="0";
						tv_number_modify_activity_prompt.setText("您当前状态为开机，提交后可停机。");
						
					}
				}
				
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 取消返回首页
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// overridePendingTransition must come right after finish for the reverse slide
			// animation to apply to this exit.
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * Treats price as a count of hundredths. "1250" gives "12.5", and "0" returns "0" without
	 * parsing. Text that is not a number throws NumberFormatException.
	 */
	static String getPriceString(String price) {
		if (!"0".equals(price)) {
			return "" + Float.valueOf(price).floatValue() / 100.0f;
		} else {
			return "0";
		}
	}

	@Override
	public void onClick(View v) {
		if(phoneNum == null){
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Until the state query has answered there is nothing to request, so the click is dropped
		// silently.
		if(OPType == null) return;
		PromptManager.showCustomProgressBar(NumberModifyActivity.this);
		// A fresh Result per submit keeps a previous response from being read as this one.
		result = new Result();
		new NetWorkTask().execute(
				NumberModifyActivity.this, 8,
				"http://mall.example/openplatform/rest/v1/stopRetainPhoneNumS?userID="+phoneNum+"&OPType="+OPType ,
				result, fxHandler);
		
	}
	
	// 初始修改提交成功dialog
	private void initIsExitDialogView() {

		view = getLayoutInflater().inflate(R.layout.dialog_number_modify, null);
		bt_dialog_confirm= (Button) view.findViewById(R.id.bt_dialog_confirm);
		dialog_number_modify = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(true).setView(view).create();
	}

}
