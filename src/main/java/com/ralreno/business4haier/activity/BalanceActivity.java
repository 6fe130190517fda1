/*
 * Fetches and shows the account balance and real-time bill for the logged-in phone number.
 * onCreate checks the login and starts a NetWorkTask with request key 6 and an empty BalanceResp.
 * bindData receives the parsed result for that key, stores it and posts message 2 to fxHandler,
 * which updates the views. Message 4 instead reports an error string taken from its bundle.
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
import com.ralreno.business4haier.data.BalanceResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BalanceActivity extends BaseActivity implements IBindData {

    private TextView accountBalance;
    private TextView loginPhoneName;
    private TextView realTimeBill;
    private BalanceResp balanceResp;
    private RRSApplication application;

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper; view updates go through it rather than being made straight from bindData.
     */
    private Handler fxHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            Bundle data = msg.getData();
            switch (message) {
                // The error text comes from the "errorMessage" bundle key; if the bundle or the
                // key is absent, the "" + concatenation shows the string "null".
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;
                    if (data!=null)
                        errorMessage = data.getString("errorMessage");
                    Toast.makeText(BalanceActivity.this,""+errorMessage,Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    PromptManager.hideCustomProgressBar();
                    //刷新数据
                    accountBalance.setText(Util.formatPrice(balanceResp.getAccountBalance()));
                    realTimeBill.setText(balanceResp.getRealTimeBill()+"元");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        accountBalance = (TextView) findViewById(R.id.accountBalance);
        loginPhoneName = (TextView) findViewById(R.id.tv_login_phone_number);
        realTimeBill = (TextView) findViewById(R.id.tv_real_time_bill);

        application = (RRSApplication) getApplication();
        LoginState loginState = application.getLoginState();
        String phoneNum;
        // Only a login of type "0" whose user name passes the phone-number check may query.
        // Anything else shows a toast and returns before any request, leaving the fields blank and
        // showing no progress bar.
        if (!loginState.getLoginType().equals("0") || !Util.validatePhoneNumber(loginState.getUserName())) {
            Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            phoneNum = loginState.getUserName();
        }
        loginPhoneName.setText(phoneNum);

        PromptManager.showCustomProgressBar(this);
        balanceResp = new BalanceResp();
        // The 6 passed here is the caseKey that bindData matches on; the phone number is appended
        // to the query as userID.
        new NetWorkTask().execute(this, 6,"http://telecom-portal.example/openplatform/rest/v1/balance?userID=" + phoneNum, balanceResp,fxHandler);

    }

    @Override
    public void bindData(int caseKey, Object data) {
        switch (caseKey) {
            case 6:
                PromptManager.hideCustomProgressBar();
                // A null result gets a toast and no message, so the views keep their layout text.
                if (data != null){
                    balanceResp = (BalanceResp) data;
                    fxHandler.sendEmptyMessage(2);
                }else{
                    Toast.makeText(this,"余额数据解析为空！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：关闭当前页面
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    static String getPriceString(String oldPrice) {
        if (!"0".equals(oldPrice)) {
            String newPrice = Float.valueOf(Float.valueOf(oldPrice) / 100.0f).toString();
            StringBuilder tempPrice = new StringBuilder();
            tempPrice.append(newPrice);
            return tempPrice.toString();
        } else {
            return "0";
        }
    }

    private String getFormateDate(String before) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String time = null;
        try {
            time = format.format(sdf.parse(before));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
