/*
 * Loads and shows the customer profile for the logged-in phone number. onCreate checks that the
 * login is of type "0" with a valid phone number, then starts a NetWorkTask with key 5 and an
 * empty ClientResp. bindData stores the parsed response and posts message 2 to fxHandler, which
 * fills the text views on the main thread. Message 4 shows the error string carried in its bundle.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.ClientResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

public class ClientActivity extends BaseActivity implements IBindData {

    private TextView custName;
    private TextView email;
    private TextView custLove;
    private TextView custAddress;
    private TextView custTypeName;
    private TextView certName;
    private TextView certCode;
    private TextView custDate;
    private TextView phone;
    private TextView loginPhoneNumber;
    private ClientResp clientResp;
    private RRSApplication application;
    private String phoneName = null;
    private String phoneNum = null;
    /**
     * Created with the activity, so it runs on the main thread's looper; this is where clientResp
     * is copied into the views.
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            Bundle data = msg.getData();
            switch (message) {
                // Falls back to the text "null" when the bundle carries no "errorMessage".
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;
                    if (data != null)
                        errorMessage = data.getString("errorMessage");
                    Toast.makeText(ClientActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                // Every field comes from the clientResp stored by bindData. The customer date goes
                // through Util.date4StringYMD, and the phone row shows the login number rather
                // than a value from the response.
                case 2:
                    PromptManager.hideCustomProgressBar();
                    //刷新数据
                    custName.setText(clientResp.getCustName());
                    email.setText(clientResp.getEmail());
                    custLove.setText(clientResp.getCustLove());
                    custAddress.setText(clientResp.getCustAddress());
                    custTypeName.setText(clientResp.getCustTypeName());
                    certName.setText(clientResp.getCertName());
                    certCode.setText(clientResp.getCertCode());
                    custDate.setText(Util.date4StringYMD(clientResp.getCustDate()));
                    phoneName = clientResp.getCustName();
                    phone.setText(phoneNum);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);

        custName = (TextView) findViewById(R.id.custName);
        email = (TextView) findViewById(R.id.tv_email);
        custLove = (TextView)findViewById(R.id.custLove);
        custAddress = (TextView)findViewById(R.id.tv_cust_address);
        custTypeName = (TextView)findViewById(R.id.tv_cust_type_name);
        certName = (TextView)findViewById(R.id.tv_cert_name);
        certCode = (TextView)findViewById(R.id.tv_cert_code);
        custDate = (TextView)findViewById(R.id.tv_cust_date);
        phone = (TextView) findViewById(R.id.tv_phone);
        loginPhoneNumber = (TextView) findViewById(R.id.tv_login_phone_number);

        application = (RRSApplication) getApplication();
        LoginState loginState = application.getLoginState();
        // Any other login type, or a user name that fails the phone check, ends onCreate after a
        // toast: no request is sent and the login number label stays unset.
        if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())){
            phoneNum = loginState.getUserName();
        }else{
            Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        PromptManager.showCustomProgressBar(this);
        clientResp = new ClientResp();
        // Key 5 is what bindData matches; the number is sent as the userID query value.
        new NetWorkTask().execute(this, 5,"http://telecom-portal.example/openplatform/rest/v1/customerData?userID=" + phoneNum, clientResp, fxHandler);

        // Set after the request starts; both happen only on the valid-login path.
        loginPhoneNumber.setText(phoneNum);

    }

    @Override
    public void bindData(int caseKey, Object data) {

        switch (caseKey){
            case 5:
                PromptManager.hideCustomProgressBar();
                // On a null result only a toast appears, so the profile fields keep their layout
                // text.
                if (data != null) {
                    clientResp = (ClientResp) data;
                    fxHandler.sendEmptyMessage(2);
                }else{
                    Toast.makeText(this,"客户信息数据解析为空！",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：关闭当前页面
            finish();
            // Plays the same reverse transition as the other screens; returning true stops the
            // default back handling.
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static String getPriceString(String oldPrice) {
        if (!"0".equals(oldPrice)) {
            String newPrice = Float.valueOf(Float.valueOf(oldPrice)
                    / 100.0f).toString();
            StringBuilder tempPrice = new StringBuilder();
            tempPrice.append(newPrice);
            return tempPrice.toString();
        } else {
            return "0";
        }

    }
}
