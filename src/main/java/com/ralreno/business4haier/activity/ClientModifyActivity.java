/*
 * Loads the logged-in customer's e-mail and hobby from the open platform, lets the user edit them
 * and posts the changes back. Both requests go through NetWorkTask with this activity as the
 * IBindData callback. bindData stores the parsed response in a field and posts message 2 to
 * fxHandler with the request code as obj. The handler then fills the form (code 5) or reports
 * success (code 7). onClick relies on the fetch having finished, because the submit reads the
 * customer ID, education and address from clientResp, and the emptiness checks compare against
 * semail and scustLove.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.ClientResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.Result;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.net.URLEncoder;

public class ClientModifyActivity extends BaseActivity implements IBindData,View.OnClickListener{
	/**
	 * Holds a fresh empty ClientResp until request 5 returns; bindData then replaces it with the
	 * parsed customer record.
	 */
	private ClientResp clientResp;
	private EditText email;
	private EditText custLove;
	private EditText custAddress;
	private EditText education;
	private TextView custName;
	private TextView custSex;
	private TextView loginName;
	/**
	 * Stays null unless the login check in onCreate passes; onClick refuses to submit while it is
	 * null.
	 */
	private String phoneNum = null;
	private TextView loginPhoneNumber;
	private RRSApplication application;
	private Button clientmodify_btn_submit;

	private String semail;//客户邮箱地址
	/**
	 * Hobby as first loaded; together with semail it lets onClick reject clearing a field that
	 * already had a value.
	 */
	private String scustLove;
	private Result result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientmodify);
		email = (EditText) findViewById(R.id.email);
		custLove = (EditText) findViewById(R.id.custLove);
		clientmodify_btn_submit = (Button) findViewById(R.id.clientmodify_btn_submit);
		clientmodify_btn_submit.setOnClickListener(this);
		loginPhoneNumber = (TextView) findViewById(R.id.tv_login_phone_number);
		application = (RRSApplication) this.getApplication();
		LoginState loginState = application.getLoginState();
		// Only a login of type "0" whose user name is a valid phone number gets a phone number;
		// otherwise the activity stays open, no request is sent and the phone label is never set.
		if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		}else{
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		PromptManager.showCustomProgressBar(this);
		clientResp = new ClientResp();
		NetWorkTask netWorkTask = new NetWorkTask();
		// Request code 5 identifies this fetch in bindData, and the response is parsed into
		// clientResp.
		netWorkTask.execute(this, 5,"http://openplatform.example/openplatform/rest/v1/customerData?userID="+phoneNum,clientResp,fxHandler);

		//绑定数据
		loginPhoneNumber.setText(loginState.getUserName());
	}
	@Override
	public void bindData(int requestCode, Object response) {
		switch (requestCode) {
			case 5://获取客户信息
				PromptManager.hideCustomProgressBar();
				if (response != null) {
					clientResp = (ClientResp) response;
					//发送请求的数据
					fxHandler.obtainMessage(2, 5).sendToTarget();
				} else {
					Toast.makeText(this, "获取客户信息不成功，请稍后重试！", Toast.LENGTH_SHORT).show();
					this.finish();
				}
				break;
			case 7://修改客户信息
				PromptManager.hideCustomProgressBar();
				if(response != null){
					result = (Result) response;

					fxHandler.obtainMessage(2, 7).sendToTarget();
				}else{
					Toast.makeText(this, "修改客户信息不成功,请稍后重试！", Toast.LENGTH_SHORT).show();
					this.finish();
				}
				break;
			default:
				break;
		}
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			String errorMessage = null;
			Bundle b = msg.getData();
			switch (what) {
				case 2:
					PromptManager.hideCustomProgressBar();
					// The obj is the request code set in bindData: 5 fills the form and remembers
					// the loaded values, 7 checks the result code.
					int stickyType = (Integer)(msg.obj);//区分请求类型
					if(stickyType == 5){
						email.setText(clientResp.getEmail());
						semail = clientResp.getEmail();//供验证使用
						custLove.setText(clientResp.getCustLove());
						scustLove = clientResp.getCustLove();//供验证使用
					} else if(stickyType == 7){
						// Only the result code "000000" counts as success and closes the screen;
						// any other code leaves the form open with no message.
						if(null != result.getResCode() && result.getResCode().equals("000000")){
							Toast.makeText(ClientModifyActivity.this, "客户信息修改成功啦！", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					break;
				case 4:
					PromptManager.hideCustomProgressBar();
					if (b != null) {
						errorMessage = b.getString("errorMessage");
					}
					Toast.makeText(ClientModifyActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
				default:
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back closes the screen with the custom slide transition and consumes the key; other
			// keys get the default handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 货币符号处理
	 */
	static String getPriceString(String priceStr) {
		// Treats the input as hundredths, so "1250" gives 1250 / 100 = 12.5 and returns "12.5";
		// only the exact string "0" skips parsing and returns "0".
		String currencyStr = "";
		if (!"0".equals(priceStr)) {
			Float priceFlo = Float.valueOf(priceStr);
			Float priceYuan = priceFlo / 100F;
			currencyStr = "" + priceYuan.toString(); 
		} else {
			currencyStr = "0";
		}
		return currencyStr;
	}

	@Override
	public void onClick(View v) {
		//提交事件
		if(phoneNum == null){
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		// A field that was non-empty when loaded may not be submitted blank, while blank input is
		// accepted if the loaded value was empty. Before the fetch finishes semail is null, and
		// null also counts as non-empty here.
		if(!"".equals(semail) && "".equals(email.getText().toString().trim())){
			//email不能为空
			Toast.makeText(this, "E-mail不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!"".equals(scustLove) && "".equals(custLove.getText().toString().trim())){
			//爱好不能为空
			Toast.makeText(this, "爱好不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
			return;
		}
		//提交修改客户信息
		String custID =null;//客户Id
		String emailReal =null;//客户email
		String custLoveReal =null;//爱好
		String educationReal=null;//学历
		String custAddressReal =null;//详细地址

		try {
			// Each value is URL-encoded as UTF-8 before going into the query string. Education and
			// address are resent as loaded in clientResp rather than read from any input field.
			custID =  URLEncoder.encode(clientResp.getCustID(), "UTF-8");
			emailReal =  URLEncoder.encode(email.getText().toString(), "UTF-8");	//需要进行URLEncode转义
			custLoveReal = URLEncoder.encode(custLove.getText().toString(), "UTF-8");	//转义方式
			educationReal = URLEncoder.encode(clientResp.getEducation(), "UTF-8");
			custAddressReal = URLEncoder.encode(clientResp.getCustAddress(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showCustomProgressBar(this);
		// The response for request code 7 is parsed into this new Result and handled in bindData.
		result = new Result();
		NetWorkTask netWorkTask = new NetWorkTask();
		netWorkTask.execute(this, 7,"http://openplatform.example/openplatform/rest/v1/customerDataM?userID="+phoneNum
				+"&custID="+custID+"&education="+educationReal+"&email="+emailReal+"&custLove="+custLoveReal+"&custAddress="+custAddressReal,result,fxHandler);
	}

}
