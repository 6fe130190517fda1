/*
 * Runs a phone top-up screen where the user picks a preset amount or types one, enters a number
 * and taps a payment button. The amount and order details go into the static fields of
 * PayReqParam, which the click handlers, bindPayData and the request builders all share. Each
 * payment first sends a number check (request 28). NetWorkTask results come back through bindData,
 * keyed by request code, which posts message 2 to fxHandler. fxHandler shows a confirmation dialog
 * whose positive button sends the order request chosen by tag; for kjtPay it then chains request
 * 30 into request 31 and opens KjtPayActivity with the returned URL.
 */
package com.ralreno.business4haier.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.AlipayOrderResp;
import com.ralreno.business4haier.data.CheckPhoneNumResp;
import com.ralreno.business4haier.data.KjtPayResultResp;
import com.ralreno.business4haier.data.KjtRedirectResultResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.PayReqParam;
import com.ralreno.business4haier.data.WXPayResultResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.pay.STPayFactory;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for clicks, focus changes and touches, and as the IBindData target
 * for NetWorkTask results, so every callback works on the same fields below.
 */
public class RechargeActivity extends BaseActivity implements IBindData, View.OnClickListener, android.view.View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = "RechargeActivity";

    private Button btn_recharge_alipay, bt_kjtpay, recharge_btn_20, recharge_btn_30, recharge_btn_50, recharge_btn_100, recharge_btn_300;
    /**
     * Preset buttons in the same order as bg_buttons_defult and bg_buttons_select, so index i
     * pairs a button with its two backgrounds; setBtnBackground depends on this order.
     */
    private Button[] buttons = new Button[5];
    private Button[] buttons2 = new Button[5];
    private EditText et_recharge_phone_number, et_recharge_money;
    private TextView tv_rechatge_amount;
    private IWXAPI api;
    private RRSApplication application;
    private LoginState loginState;
    /**
     * Response holders, each recreated right before its request is sent and read back in bindData
     * or fxHandler under the matching request code (19, 29, 30, 31, 28).
     */
    private WXPayResultResp wxPayResultResp;
    private AlipayOrderResp alipayOrderResp;
    private KjtPayResultResp kjtPayResultResp;
    private KjtRedirectResultResp kjtRedirectResultResp;
    private CheckPhoneNumResp checkPhoneNumResp;

    /**
     * phoneNumber is read from the field on a pay click and reused by the number check URL,
     * getBusiParameter and the dialog text; amountText holds the raw typed amount.
     */
    private String phoneNumber, amountText;
    /**
     * Last preset value in 元, used only inside onClick to build the display text and
     * PayReqParam.amount.
     */
    private int num = 0;
    /**
     * Selects the payment path in the confirmation dialog; the pay buttons set it to "kjtPay" or
     * "Alipay" and the dialog compares it with "WXPay", "Alipay" and "kjtPay".
     */
    private String tag;
    /**
     * Default and selected backgrounds, indexed the same as buttons: 20, 30, 50, 100, 300.
     */
    private int[] bg_buttons_defult = {R.drawable.bg_button_20_defult, R.drawable.bg_button_30_defult, R.drawable.bg_button_50_defult, R.drawable.bg_button_100_defult, R.drawable.bg_button_300_defult};
    private int[] bg_buttons_select = {R.drawable.bg_button_20_select, R.drawable.bg_button_30_select, R.drawable.bg_button_50_select, R.drawable.bg_button_100_select, R.drawable.bg_button_300_select};
    private LinearLayout ll_activity_recharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        // initView must run first, because initData and initPhoneEditText use the views it looks
        // up and would throw NullPointerException on null views.
        initView();
        initData();
        initPhoneEditText(et_recharge_phone_number);
    }

    /**
     * Looks up the views, gives every preset button its unselected background and fills the button
     * arrays in the order the background arrays expect.
     */
    private void initView() {
        recharge_btn_20 = (Button) findViewById(R.id.recharge_btn_20);
        recharge_btn_30 = (Button) findViewById(R.id.recharge_btn_30);
        recharge_btn_50 = (Button) findViewById(R.id.recharge_btn_50);
        recharge_btn_100 = (Button) findViewById(R.id.recharge_btn_100);
        recharge_btn_300 = (Button) findViewById(R.id.recharge_btn_300);

        et_recharge_money = (EditText) findViewById(R.id.recharge_edt_money);
        et_recharge_phone_number = (EditText) findViewById(R.id.et_recharge_phone_number);
        tv_rechatge_amount = (TextView) findViewById(R.id.tv_rechatge_amount);
        ll_activity_recharge = (LinearLayout) findViewById(R.id.ll_activity_recharge);

        recharge_btn_20.setBackgroundResource(R.drawable.bg_button_20_defult);
        recharge_btn_30.setBackgroundResource(R.drawable.bg_button_30_defult);
        recharge_btn_50.setBackgroundResource(R.drawable.bg_button_50_defult);
        recharge_btn_100.setBackgroundResource(R.drawable.bg_button_100_defult);
        recharge_btn_300.setBackgroundResource(R.drawable.bg_button_300_defult);

        buttons[0] = recharge_btn_20;
        buttons[1] = recharge_btn_30;
        buttons[2] = recharge_btn_50;
        buttons[3] = recharge_btn_100;
        buttons[4] = recharge_btn_300;

        buttons2[0] = recharge_btn_20;
        buttons2[1] = recharge_btn_30;
        buttons2[2] = recharge_btn_50;
        buttons2[3] = recharge_btn_100;
        buttons2[4] = recharge_btn_300;

        bt_kjtpay = (Button) findViewById(R.id.bt_kjtpay);

        btn_recharge_alipay = (Button) findViewById(R.id.btn_recharge_alipay);

    }

    /**
     * Wires the listeners: preset buttons get click and focus handlers, the phone field gets focus
     * and click handlers, and the money field gets touch and click handlers.
     */
    private void initData() {
        recharge_btn_20.setOnClickListener(this);
        recharge_btn_20.setOnFocusChangeListener(this);
        recharge_btn_30.setOnClickListener(this);
        recharge_btn_30.setOnFocusChangeListener(this);

        recharge_btn_50.setOnClickListener(this);
        recharge_btn_50.setOnFocusChangeListener(this);

        recharge_btn_100.setOnClickListener(this);
        recharge_btn_100.setOnFocusChangeListener(this);
        recharge_btn_300.setOnClickListener(this);

        recharge_btn_300.setOnFocusChangeListener(this);
        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The money field is cleared before initMoneyEditText adds its watcher, so this clear does
        // not trigger the watcher's 100元 default; onResume applies that default after onCreate.
        et_recharge_phone_number.setText("");
        et_recharge_money.setText("");

        initPhoneEditText(et_recharge_phone_number);
        initMoneyEditText(et_recharge_money);
        et_recharge_phone_number.setOnFocusChangeListener(this);
        // Touching the money field drops any preset highlight; see onTouch.
        et_recharge_money.setOnTouchListener(this);

        et_recharge_phone_number.setOnClickListener(this);
        et_recharge_money.setOnClickListener(this);

        bt_kjtpay.setOnClickListener(this);
        btn_recharge_alipay.setOnClickListener(this);
    }

    /**
     * Keeps the amount label in step with the typed text. Only the empty case changes
     * PayReqParam.amount (back to "10000", the 100元 default); typing "25" shows "25元" but leaves
     * amount as it was until a pay button converts the text.
     */
    private void initMoneyEditText(final EditText et_recharge_money) {
        et_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ("".equals(et_recharge_money.getText().toString())) {
                    tv_rechatge_amount.setText("100元");
                    PayReqParam.amount = "10000";
                } else {
                    tv_rechatge_amount.setText(et_recharge_money.getText().toString() + "元");
                }
            }
        });
    }

    /**
     * Prefills the phone field from the login state only when the user name is non-null, the login
     * type is "0" and the name validates as a phone number; in all other cases the field is left
     * unchanged. Also stores application and loginState in fields.
     */
    private void initPhoneEditText(EditText et_recharge_phone_number) {
        application = (RRSApplication) getApplication();
        loginState = application.getLoginState();
        if (null != loginState.getUserName()) {
            if ("0".equals(loginState.getLoginType())) {
                if (Util.validatePhoneNumber(loginState.getUserName())) {
                    et_recharge_phone_number.setText(loginState.getUserName() + "");
                }
            }
        }
    }

    /**
     * Returns false so the touch is not consumed and the EditText still takes focus and shows its
     * cursor. The highlights are reset because a typed amount replaces the preset choice.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        recharge_btn_20.setBackgroundResource(R.drawable.bg_button_20_defult);
        recharge_btn_30.setBackgroundResource(R.drawable.bg_button_30_defult);
        recharge_btn_50.setBackgroundResource(R.drawable.bg_button_50_defult);
        recharge_btn_100.setBackgroundResource(R.drawable.bg_button_100_defult);
        recharge_btn_300.setBackgroundResource(R.drawable.bg_button_300_defult);

        initError();
        return false;
    }

    /**
     * Preset buttons set the amount directly; the two pay buttons validate the number and amount
     * and then start the number check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn_20:
                setBtnBackground(recharge_btn_20);
                // Clearing the money field fires its watcher, which sets the label to 100元 and
                // amount to "10000"; the following lines overwrite both, so this clear must stay
                // ahead of them.
                et_recharge_money.setText("");
                num = 20;
                tv_rechatge_amount.setText(num + "元");
                // Amount is kept in hundredths of 元 by appending "00": 20 becomes "2000", which
                // matches the default "10000" for 100元.
                PayReqParam.amount = num + "00";
                break;
            case R.id.recharge_btn_30:
                setBtnBackground(recharge_btn_30);
                et_recharge_money.setText("");
                num = 30;
                tv_rechatge_amount.setText(num + "元");
                PayReqParam.amount = num + "00";
                break;
            case R.id.recharge_btn_50:
                setBtnBackground(recharge_btn_50);
                et_recharge_money.setText("");
                num = 50;
                tv_rechatge_amount.setText(num + "元");
                PayReqParam.amount = num + "00";
                break;
            case R.id.recharge_btn_100:
                setBtnBackground(recharge_btn_100);
                et_recharge_money.setText("");
                num = 100;
                tv_rechatge_amount.setText(num + "元");
                PayReqParam.amount = num + "00";
                break;
            case R.id.recharge_btn_300:
                setBtnBackground(recharge_btn_300);
                et_recharge_money.setText("");
                num = 300;
                tv_rechatge_amount.setText(num + "元");
                PayReqParam.amount = num + "00";
                break;
            case R.id.et_recharge_phone_number:
                initError();
                break;
            case R.id.bt_kjtpay:

                tag = "kjtPay";
                // phoneNumber must be read before bindPayData, because getBusiParameter puts it
                // into busiParameter.
                phoneNumber = et_recharge_phone_number.getText().toString();

                // In this branch bindPayData is also what reloads amountText from the money field,
                // so it must run before the amount check below.
                bindPayData(810100);

                if (phoneNumber == null || phoneNumber.length() == 0) {
                    setErrorText(et_recharge_phone_number, "请输入要充值的手机号");
                } else if (!Util.check170Phone(phoneNumber)) {
                    setErrorText(et_recharge_phone_number, "请输入正确的170手机号");
                } else if (!"".equals(amountText) && (checkAmountText(amountText) || !checkMinAmount(amountText) || !check2Point(amountText))) {
                    setErrorText(et_recharge_money, "金额在0.01~5000元");
                } else {
                    checkPhoneNumResp();

                }
                break;
            case R.id.btn_recharge_alipay:

                // Unlike the kjtPay branch, this branch reads amountText directly; bindPayData for
                // this path runs only after confirmation.
                tag = "Alipay";
                phoneNumber = et_recharge_phone_number.getText().toString();
                amountText = et_recharge_money.getText().toString();

                if (phoneNumber == null || phoneNumber.length() == 0) {
                    setErrorText(et_recharge_phone_number, "请输入要充值的手机号");

                } else if (!Util.check170Phone(phoneNumber)) {
                    setErrorText(et_recharge_phone_number, "请输入正确的170手机号");

                } else if (!"".equals(amountText) && (checkAmountText(amountText) || !checkMinAmount(amountText) || !check2Point(amountText))) {
                    setErrorText(et_recharge_money, "金额在0.01~5000元");

                } else {
                    if (!"".equals(amountText)) {
                        // Converts typed 元 to hundredths; intValue drops any fraction, so "12.34"
                        // becomes 1234 and is stored as "1234". Presets skip this and keep the
                        // value set in onClick.
                        PayReqParam.amount = String.valueOf(new BigDecimal(amountText).multiply(new BigDecimal(100)).intValue());
                    }

                    checkPhoneNumResp();
                }
                break;
        }
    }

    /**
     * Shows a progress bar and sends request 28 with the phone number and type 4 in the query; the
     * parsed CheckPhoneNumResp arrives in bindData case 28.
     */
    private void checkPhoneNumResp() {

        PromptManager.showCustomProgressBar(RechargeActivity.this,
                "手机号码验证中，请稍候...");
        checkPhoneNumResp = new CheckPhoneNumResp();
        new NetWorkTask().execute(RechargeActivity.this,
                28,
                "http://api.recharge.example/openplatform/rest/v1/phoneNum?" + "userID=" + phoneNumber + "&type=" + 4, checkPhoneNumResp, fxHandler);

    }

    /**
     * Returns true when the text is invalid: empty, a lone ".", or 5000 or more. compareTo returns
     * -1, 0 or 1, so != -1 means at least 5000; "4999.99" gives -1 and passes, "5000" gives 0 and
     * fails.
     */
    private boolean checkAmountText(String amountText) {
        if ("".equals(amountText) || ".".equals(amountText) || new BigDecimal(amountText).compareTo(new BigDecimal(5000)) != -1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Counts the characters after the first "." and fails when there are more than two: for
     * "12.345" the length is 6 and the point is at 2, so 6-2-1 = 3 and the result is false. Text
     * with no point, or empty text, passes.
     */
    private boolean check2Point(String amountText) {
        if (!"".equals(amountText)) {
            if (amountText.indexOf(".") != -1) {
                int pointIndexof = amountText.indexOf(".");
                if (amountText.length() - pointIndexof - 1 > 2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares against new BigDecimal(0.01f), which holds the exact binary value of the float and
     * is just under 0.01, so "0.01" compares as 1 and passes while "0" or "0.00" gives -1 and
     * fails. Empty text returns false, but the callers only pass non-empty text.
     */
    private boolean checkMinAmount(String amountText) {
        if (!"".equals(amountText)) {
            if (new BigDecimal(amountText).compareTo(new BigDecimal(
                    0.01f)) == 0 || new BigDecimal(amountText)
                    .compareTo(new BigDecimal(0.01f)) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the order into the shared static PayReqParam fields that the request builders read.
     * Each call takes a new order id and time from Util, so calling it again creates a new order.
     * The description fields copy the amount label, so the label must already show the final
     * amount. key picks the busiType, bankType and amount handling.
     */
    private void bindPayData(int key) {

        PayReqParam.partner = "1000001";
        PayReqParam.orderId = Util.getOrderId(PayReqParam.partner);
        PayReqParam.orderDesc = tv_rechatge_amount.getText().toString();
        PayReqParam.time = Util.getTime();
        PayReqParam.amtType = "01";
        PayReqParam.clientIp = "127.0.0.1";
        PayReqParam.busiParameter = getBusiParameter(phoneNumber);

        PayReqParam.subject = tv_rechatge_amount.getText().toString() + "充值卡";
        PayReqParam.body = tv_rechatge_amount.getText().toString() + "充值卡";
        // Refreshes amountText from the money field; the kjtPay click check reads this value.
        amountText = et_recharge_money.getText().toString();
        switch (key) {
            case 211001:
                PayReqParam.busiType = "1001";
                PayReqParam.bankType = "211001";
                PayReqParam.totalFee = Util.getTotalFee(PayReqParam.amount);
                break;
            case 810100:
                PayReqParam.busiType = "1001";
                PayReqParam.bankType = "810100";
                PayReqParam.ret_url = "http://www.recharge.example/kjtPay_return.html";
                if (!"".equals(amountText)) {
                    // A typed amount replaces the preset or default; yuan2Fen returns null for
                    // text it cannot parse, and amount then becomes null.
                    PayReqParam.amount = RechargeActivity.yuan2Fen(amountText);
                }
                break;
        }
        Log.i(TAG, "amount:" + PayReqParam.amount);
        Log.i(TAG, "partner:" + PayReqParam.partner);
        Log.i(TAG, "orderId:" + PayReqParam.orderId);
        Log.i(TAG, "bankType:" + PayReqParam.bankType);
        Log.i(TAG, "orderDesc:" + PayReqParam.orderDesc);
        Log.i(TAG, "time:" + PayReqParam.time);
        Log.i(TAG, "amtType:" + PayReqParam.amtType);
        Log.i(TAG, "clientIp:" + PayReqParam.clientIp);
        Log.i(TAG, "busiType:" + PayReqParam.busiType);
        Log.i(TAG, "busiParameter:" + PayReqParam.busiParameter);
        Log.i(TAG, "subject:" + PayReqParam.subject);
        Log.i(TAG, "body:" + PayReqParam.body);
    }

    /**
     * Multiplies 元 by 100 as a double and formats it with no decimals, so a product that lands
     * slightly off a whole number is rounded back: "12.34" gives "1234". Null input, or text that
     * fails to parse, returns null after printing the stack trace.
     */
    public static String yuan2Fen(String money) {
        String amountStr = null;
        if (money != null) {
            try {
                DecimalFormat df = new DecimalFormat("#0");
                amountStr = df.format(Double.parseDouble(money) * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return amountStr;
    }

    /**
     * Builds a one-key JSON object such as {"user":"<phone>"}; the request builders wrap it in
     * brackets and URL-encode it.
     */
    private String getBusiParameter(String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Takes either input field despite the parameter name. Focus is requested first so the error
     * popup appears on that field; the message is shown in blue through an HTML font tag.
     */
    @SuppressWarnings("deprecation")
    private void setErrorText(EditText et_recharge_phone_number,
                              String text) {
        Spanned errorStr = Html
                .fromHtml("<font color='blue'>" + text + "</font>");
        et_recharge_phone_number.requestFocus();
        et_recharge_phone_number.setError(errorStr);
    }

    /**
     * Receives each parsed NetWorkTask result under the request code it was sent with; every case
     * hides the progress bar, and a null object means no result was parsed.
     */
    @Override
    public void bindData(int key, Object object) {
        switch (key) {
            case 29:
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    // Reads the order from the alipayOrderResp field, the instance handed to
                    // NetWorkTask for request 29, not from object.
                    Log.i(TAG, "orderInfo = " + alipayOrderResp.getOrder());
                    STPayFactory.pay(this, 1, alipayOrderResp.getOrder());
                } else {
                    Toast.makeText(this, "订单生成失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 19:
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    // Passes the wxPayResultResp field, created just before request 19, to
                    // STPayFactory with mode 0.
                    STPayFactory.pay(this, wxPayResultResp, 0);

                } else {

                    Toast.makeText(this, "订单生成失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 30:

                PromptManager.hideCustomProgressBar();

                if (object != null) {
                    kjtPayResultResp = (KjtPayResultResp) object;
                    if (null != kjtPayResultResp) {
                        // Only res code "000000" moves on to the redirect step; any other code
                        // just hides the progress bar and shows nothing.
                        if ("000000".equals(kjtPayResultResp.getResCode())) {
                            fxHandler.obtainMessage(2, 30)
                                    .sendToTarget();
                        }
                    }

                } else {
                    Toast.makeText(this, "订单提交失败", Toast.LENGTH_LONG).show();
                }
                break;

            case 31:

                PromptManager.hideCustomProgressBar();

                if (object != null) {
                    kjtRedirectResultResp = (KjtRedirectResultResp) object;
                    // Only "T" moves on to opening the payment page; any other code stops here
                    // without a message.
                    if ("T".equals(kjtRedirectResultResp.getResCode())) {
                        Log.d("getCashierUrl", kjtRedirectResultResp.getCashierUrl());
                        fxHandler.obtainMessage(2, 31).sendToTarget();
                    }
                } else {
                    Toast.makeText(this, "订单提交失败", Toast.LENGTH_LONG).show();
                }
                break;
            case 28:

                PromptManager.hideCustomProgressBar();

                if (null != object) {

                    checkPhoneNumResp = (CheckPhoneNumResp) object;
                    String isTellingAccount = checkPhoneNumResp
                            .getIsTellingAccount();

                    Log.i("RechargeActivity", "isTellingAccount = " + isTellingAccount);
                    // "1" leads to the confirmation dialog; any other value shows "the number you
                    // entered is wrong, recharge not supported yet".
                    if ("1".equals(isTellingAccount)) {
                        fxHandler.obtainMessage(
                                2,
                                28)
                                .sendToTarget();

                    } else {
                        Toast toast = Toast.makeText(this,
                                "您输入的手机号码有误，暂不支持充值",
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    // A null result shows "could not read data".
                    Toast toast = Toast.makeText(this, "无法读到数据",
                            Toast.LENGTH_LONG);
                    toast.show();

                }
        }
    }

    // what 2: response parsed, obj holds the request code; what 4: request failed
    private Handler fxHandler = new Handler() {
        // The Handler is created on the activity's thread, so this runs on the main thread and can
        // show dialogs and start activities.
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            Bundle bundle = msg.getData();
            switch (code) {
                case 2:
                    PromptManager.hideCustomProgressBar();
                    Log.i("RechargeActivity", "解析完成了");
                    // obj is the Integer request code posted by bindData.
                    int requestCode = (Integer) msg.obj;
                    if (requestCode == 30) {

                        // kjtPayResultResp was stored by bindData case 30 just before this message
                        // was posted.
                        final String kjtPayUrl = kjtPayResultResp.getRedirectUrl();
                        if (null != kjtPayUrl) {

                            try {
                                // Util.getKjtPara splits the redirect URL into a parameter map;
                                // request 31 sends that map rather than a URL string.
                                Map<String, String> payUrlPara = Util.getKjtPara(kjtPayUrl);
                                PromptManager.showCustomProgressBar(
                                        RechargeActivity.this,
                                        "订单已提交，获取支付链接");
                                kjtRedirectResultResp = new KjtRedirectResultResp();
                                new NetWorkTask()
                                        .execute(RechargeActivity.this,
                                                31, payUrlPara,
                                                kjtRedirectResultResp, fxHandler);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (requestCode == 31) {

                        // kjtRedirectResultResp was stored by bindData case 31; the cashier URL is
                        // passed to KjtPayActivity under the extra "kjtPayUrl".
                        final String cashierUrl = kjtRedirectResultResp.getCashierUrl();
                        Log.d("kjtPayUrl", cashierUrl);
                        if (null != cashierUrl) {
                            Intent kjtIntent = new Intent(RechargeActivity.this, KjtPayActivity.class);
                            Log.d("kjtPayUrl", cashierUrl);
                            kjtIntent.putExtra("kjtPayUrl", cashierUrl);
                            startActivity(kjtIntent);
                        }


                    } else if (requestCode == 28) {

                        // Asks "number X passed the check, confirm the recharge?"; the null
                        // listener on the cancel button only dismisses the dialog.
                        AlertDialog aDialog = new AlertDialog.Builder(RechargeActivity.this)
                                .setMessage("号码" + phoneNumber + "校验通过，您是否确定充值？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // tag, set by the pay button that started the check,
                                        // decides which order request is sent.
                                        if ("WXPay".equals(tag)) {

                                            PromptManager.showCustomProgressBar(RechargeActivity.this);
                                            try {
                                                wxPayResultResp = new WXPayResultResp();
                                                // Sends request 19 built from PayReqParam as last
                                                // filled; orderDesc and the bracketed busiParameter
                                                // are URL-encoded as UTF-8.
                                                new NetWorkTask()
                                                        .execute(RechargeActivity.this,
                                                                19,
                                                                "https://api.recharge.example/openplatform/rest/v1/wechatPay?"
                                                                        + "partner=" + PayReqParam.partner + "&orderId=" + PayReqParam.orderId
                                                                        + "&bankType=" + PayReqParam.bankType + "&orderDesc=" + URLEncoder.encode(PayReqParam.orderDesc, "UTF-8")
                                                                        + "&time=" + PayReqParam.time + "&amount=" + PayReqParam.amount
                                                                        + "&amtType=" + PayReqParam.amtType + "&clientIp=" + PayReqParam.clientIp
                                                                        + "&busiType=" + PayReqParam.busiType + "&busiParameter=" + URLEncoder.encode("[" + PayReqParam.busiParameter + "]", "UTF-8"),
                                                                wxPayResultResp,
                                                                fxHandler);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else if ("Alipay".equals(tag)) {
                                            // Runs after confirmation, so the order id and time
                                            // belong to this moment; the amount was already set by
                                            // onClick or the Alipay click branch.
                                            bindPayData(211001);
                                            PromptManager.showCustomProgressBar(RechargeActivity.this);
                                            try {
                                                alipayOrderResp = new AlipayOrderResp();

                                                // Sends request 29 with PayReqParam.amount as
                                                // totalFee in hundredths; subject, body and the
                                                // bracketed busiParameter are URL-encoded as UTF-8.
                                                new NetWorkTask().execute(RechargeActivity.this,
                                                        29,
                                                        "https://api.recharge.example/openplatform/rest/v1/Alipay?"
                                                                + "bankType=100300"
                                                                + "&subject=" + URLEncoder.encode(PayReqParam.subject, "UTF-8")
                                                                + "&body=" + URLEncoder.encode(PayReqParam.body, "UTF-8")
                                                                + "&totalFee=" + PayReqParam.amount
                                                                + "&time=" + PayReqParam.time
                                                                + "&partner=" + PayReqParam.partner
                                                                + "&orderId=" + PayReqParam.orderId
                                                                + "&amtType=" + PayReqParam.amtType
                                                                + "&clientIp=" + PayReqParam.clientIp
                                                                + "&busiType=" + PayReqParam.busiType
                                                                + "&busiParameter=" + URLEncoder.encode("[" + PayReqParam.busiParameter + "]", "UTF-8"),
                                                        alipayOrderResp, fxHandler);

                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else if ("kjtPay".equals(tag)) {

                                            // Called again here, so the order id, time and
                                            // converted typed amount sent are the ones built at
                                            // confirmation, not at the click.
                                            bindPayData(810100);
                                            PromptManager.showCustomProgressBar(RechargeActivity.this);
                                            try {
                                                kjtPayResultResp = new KjtPayResultResp();

                                                // Sends request 30; clientIp comes from getPsdnIp
                                                // instead of PayReqParam.clientIp, and ret_url is
                                                // added as stored.
                                                new NetWorkTask().execute(RechargeActivity.this,
                                                        30,
                                                        "https://api.recharge.example/openplatform/rest/v1/kjtPay?" + "orderId=" + PayReqParam.orderId + "&partner=" + PayReqParam.partner + "&bankType=" + PayReqParam.bankType + "&orderDesc=" + URLEncoder.encode(PayReqParam.orderDesc, "UTF-8") + "&time=" + PayReqParam.time + "&amount=" + PayReqParam.amount + "&amtType=" + PayReqParam.amtType + "&clientIp=" + getPsdnIp() + "&busiType=" + PayReqParam.busiType + "&ret_url=" + PayReqParam.ret_url + "&busiParameter=" + URLEncoder.encode("[" + PayReqParam.busiParameter + "]", "UTF-8"),
                                                        kjtPayResultResp, fxHandler);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                })
                                .setNegativeButton("取消", null).create();

                        aDialog.show();
                    }
                    break;
                // On failure shows a fixed "order creation failed, server busy, please retry
                // later" toast; errorMessage is read from the bundle when one is present.
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String str = null;
                    if (bundle != null) {
                        str = bundle.getString("errorMessage");
                    }
                    Toast.makeText(RechargeActivity.this,"订单生成失败，服务器繁忙，请稍后重试",Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * Resets the screen each time it becomes visible, including on return from KjtPayActivity: no
     * typed amount, the 100元 default, no highlight, no errors, and the phone prefill applied
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This clear fires the money watcher, which already sets 100元 and "10000"; the lines below
        // set the same values explicitly.
        et_recharge_money.setText("");
        initPhoneEditText(et_recharge_phone_number);
        tv_rechatge_amount.setText("100元");
        PayReqParam.amount = "10000";

        recharge_btn_20.setBackgroundResource(R.drawable.bg_button_20_defult);
        recharge_btn_30.setBackgroundResource(R.drawable.bg_button_30_defult);
        recharge_btn_50.setBackgroundResource(R.drawable.bg_button_50_defult);
        recharge_btn_100.setBackgroundResource(R.drawable.bg_button_100_defult);
        recharge_btn_300.setBackgroundResource(R.drawable.bg_button_300_defult);

        initError();
    }

    /**
     * onRestart runs before onResume, so the amount is reset here as well as in onResume.
     */
    protected void onRestart() {
        super.onRestart();
        PayReqParam.amount = "10000";
    }

    /**
     * Any focus change on a preset button or the phone field clears the errors on both fields.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        initError();
    };

    private void initError() {

        // setError(null, null) removes both the message and the error icon.
        et_recharge_phone_number.setError(null, null);
        et_recharge_money.setError(null, null);

    }

    /**
     * Compares by reference and highlights only the matching button: for recharge_btn_50, index 2
     * gets bg_buttons_select[2] and the other four get their default backgrounds.
     */
    private void setBtnBackground(Button selectBtn) {
        for (int i = 0; i < buttons.length; i++) {
            if (selectBtn == buttons[i]) {
                buttons[i].setBackgroundResource(bg_buttons_select[i]);
            } else {
                buttons[i].setBackgroundResource(bg_buttons_defult[i]);
            }
        }
    }


    /**
     * Returns the host address of the first non-loopback IPv4 address, in the order the interfaces
     * are listed. If none is found, or any exception is thrown while listing them, it returns "".
     */
    public static String getPsdnIp() {

        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enIp = ni.getInetAddresses();
                while (enIp.hasMoreElements()) {
                    InetAddress netaddress = enIp.nextElement();
                    if (!netaddress.isLoopbackAddress() && netaddress instanceof Inet4Address) {
                        return netaddress.getHostAddress();
                    }
                }
            }

        } catch (Exception e1) {
        }

        return "";

    }
}
