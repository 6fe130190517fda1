/*
 * Lists monthly bills for the logged-in phone number. onCreate checks the login and then starts a
 * NetWorkTask with key 14. bindData takes the parsed BillListResp, keeps its bill list and posts
 * message 2 to fxHandler, which attaches or refreshes the inner adapter. The adapter reads the
 * billLists field directly, so the ListView shows whatever list bindData stored last. Until data
 * arrives, or while the list is empty, the ListView shows empty_tips instead.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.BillList;
import com.ralreno.business4haier.data.BillListResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

public class BillActivity extends BaseActivity implements IBindData {

    private TextView empty_tips;
    private TextView loginPhoneNumber;
    private BillListResp billListResp;
    private BillListAdapter adapter;

    private RRSApplication application;

    private ListView bill_listView;
    private String phoneNum = null;
    private ArrayList<BillList> billLists;
    /**
     * Bound to the main thread's looper when the activity is constructed, so list updates posted
     * from bindData run there.
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            Bundle data = msg.getData();
            switch (message) {
                // Shows the "errorMessage" string from the bundle, or "null" when the key is
                // missing.
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;
                    if (data != null)
                        errorMessage = data.getString("errorMessage");
                    Toast.makeText(BillActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    PromptManager.hideCustomProgressBar();
                    //刷新数据
                    if (billLists != null) {
                        // The adapter is created on the first successful load and set on the list;
                        // later loads only notify it, since it already reads the updated billLists
                        // field.
                        if (adapter == null) {
                            adapter = new BillListAdapter();
                            bill_listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        empty_tips = (TextView) findViewById(R.id.empty_tips);
        bill_listView = (ListView) findViewById(R.id.bill_listView);
        // Makes the list show empty_tips whenever the adapter count is 0, including before any
        // adapter is set.
        bill_listView.setEmptyView(empty_tips);
        initLVOrderList();
        loginPhoneNumber = (TextView) findViewById(R.id.tv_login_phone_number);

        application = (RRSApplication)getApplication();
        LoginState loginState = application.getLoginState();
        // Only login type "0" with a user name that passes the phone check may load bills.
        // Otherwise a toast is shown and onCreate returns with no request and no progress bar.
        if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
            phoneNum = loginState.getUserName();
            loginPhoneNumber.setText(phoneNum);
        } else {
            Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        PromptManager.showCustomProgressBar(this);
        billListResp = new BillListResp();
        // The 14 here must match the case in bindData for the result to be handled.
        new NetWorkTask().execute(this, 14,"http://telecom-portal.example/openplatform/rest/v1/bill?userID=" + phoneNum, billListResp, fxHandler);

        View.inflate(this, R.layout.item_maybe, null);
    }

    private void initLVOrderList() {
        bill_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void bindData(int caseKey, Object data) {
        switch (caseKey) {
            case 14:
                PromptManager.hideCustomProgressBar();
                // A null result shows a toast and leaves billLists as it was, so the list is not
                // refreshed.
                if (data != null) {
                    billListResp = (BillListResp) data;
                    // If getBillLists returns null, fxHandler skips the adapter step and the empty
                    // view stays.
                    billLists = billListResp.getBillLists();
                    fxHandler.sendEmptyMessage(2);
                } else {
                    Toast.makeText(this, "账单数据解析为空！", Toast.LENGTH_SHORT).show();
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

    /**
     * Row adapter over the outer activity's billLists field; a null list counts as zero rows.
     */
    private class BillListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (billLists==null)
                return 0;
            return billLists.size();
        }

        @Override
        public Object getItem(int position) {
            return billLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an id names the same bill only while the list order is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each inflated row keeps its ViewHolder as the view tag, so findViewById runs only
            // when a row is first created and not when a recycled row is reused.
            if (convertView == null) {
                convertView = View.inflate(BillActivity.this, R.layout.base7_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.base7_item_tv_0 = (TextView)convertView.findViewById(R.id.base7_item_tv_0);
                holder.base7_item_tv_1 = (TextView)convertView.findViewById(R.id.base7_item_tv_1);
                convertView.setTag(holder);
            }
            bindView(position, convertView.getTag());
            return convertView;
        }

        protected void bindView(int position, Object tag) {
            if (billLists==null)
                return;
            // Each row shows the bill's year-month and its total fee passed through Util.decimal
            // with "元" appended.
            BillList o = billLists.get(position);
            ViewHolder holder = (ViewHolder) tag;
            holder.base7_item_tv_0.setText(o.getYearMonth());
            holder.base7_item_tv_1.setText(Util.decimal(o.getTotalFee())+"元");
        }

        private class ViewHolder {
            private TextView base7_item_tv_0;
            private TextView base7_item_tv_1;
        }

    }
}
