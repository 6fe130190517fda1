/*
 * Shows a paged, pull-to-refresh list of broadband detail-bill records for the type and period
 * sent by the query screen. onCreate turns the "date" extra into a range from the first to the
 * last day of that month, or into a single day when "dayDate" is given, then shows a progress bar
 * and starts the first network request with code 17. bindData handles results tagged 17: it
 * adopts, replaces or extends the shared row list and posts message 2 to fxHandler. The handler
 * then ends the refresh, chooses the pull mode from whether a next page exists, and creates or
 * refreshes the adapter. Pulling down reloads page 1, and pulling up requests the next value of
 * currentPage.
 */
package com.ralreno.business4haier.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.BroadbandDetailBillList;
import com.ralreno.business4haier.data.BroadbandDetailBillListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

/**
 * <p/>
 * 详单宽带列表
 */
public class DetailBillBroadbandListActivity extends ListActivity implements IBindData, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Supplies the logged-in user name placed in every request.
     */
    private RRSApplication application;

    private PullToRefreshListView mPullRefreshListView;
    private ListView detailbill_listView;
    private TextView empty_tips;

    /**
     * A fresh instance goes into each request. On success it is replaced by the parsed response,
     * whose isExistNextPage decides whether pull-up loading is enabled.
     */
    private BroadbandDetailBillListResp broadbandDetailBillListResp;
    /**
     * Rows gathered across pages. It stays null until the first successful response, and the
     * adapter reads this field directly.
     */
    private ArrayList<BroadbandDetailBillList> broadbandDetailBillLists;
    private DetailBillListAdapter adapter;

    private String type;
    private String date;
    private String endDate;
    private String dayDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailbill_data_list);

        empty_tips = (TextView) findViewById(R.id.tv_request_result);
        empty_tips.setText("查询结果为空");

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.detailbill_listView);
        detailbill_listView = mPullRefreshListView.getRefreshableView();
        detailbill_listView.setEmptyView(empty_tips);

        //列表点击事件
        initLVOrderList();
        mPullRefreshListView.setOnRefreshListener(this);

        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        dayDate = getIntent().getStringExtra("dayDate");

        // endDate must be built before "01" is appended, because Util.getMonthMaxDay takes the
        // plain month string. A month string M becomes the range from M followed by "01" to M
        // followed by that month's last day.
        endDate = date + Util.getMonthMaxDay(date);
        date += "01";

        // A day query narrows the range to a single day by using dayDate for both ends.
        if (dayDate != null) {
            date = dayDate;
            endDate = dayDate;
        }
        application = ((RRSApplication) getApplication());
        // The progress bar is hidden in bindData or in fxHandler once the request reports back.
        PromptManager.showCustomProgressBar(this);
        broadbandDetailBillListResp = new BroadbandDetailBillListResp();
        // Requests page 1 with a page size of 20, the same query onRefresh repeats for a
        // pull-down.
        new NetWorkTask().execute(this, 17, "http://billing.example/openplatform/rest/v1/detailBill?userID=" + application.getLoginState().getUserName() + "&type=" + type + "&beginDate=" + date + "&endDate=" + endDate + "&currentPage=1" + "&pageSize=" + "20", broadbandDetailBillListResp, fxHandler);
    }

    private void initLVOrderList() {
        detailbill_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Number of the page most recently requested. bindData clears the old rows only when it is 1.
     */
    private int currentPage = 1;

    @Override
    public void bindData(int rmi, Object obj) {
        // A result counts as a success only when it is non-null and its result code equals
        // "000000". The first success adopts the returned list. After that, page 1 clears the rows
        // before appending and any other page just appends.
        if (rmi == 17) {
            PromptManager.hideCustomProgressBar();
            if (obj != null && "000000".equals(((BroadbandDetailBillListResp) obj).getResCode())) {
                broadbandDetailBillListResp = (BroadbandDetailBillListResp) obj;
                if (broadbandDetailBillLists == null) {
                    broadbandDetailBillLists = broadbandDetailBillListResp.getBroadbandDetailBillLists();
                } else {
                    if (currentPage == 1) {
                        broadbandDetailBillLists.clear();
                    }
                    broadbandDetailBillLists.addAll(broadbandDetailBillListResp.getBroadbandDetailBillLists());
                }
                // The list and pull-mode updates run in fxHandler's message 2 branch.
                fxHandler.sendEmptyMessage(2);
            } else {
                // 请求失败：页码退回，下次仍请求该页；结束刷新
                currentPage--;
                mPullRefreshListView.onRefreshComplete();
                Toast.makeText(this, "详单结果数据解析为空！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle b = msg.getData();
            // Message 2 follows a successful bindData. Message 4 carries an error text under the
            // bundle key "errorMessage" and shows it in a toast.
            switch (what) {
                // 刷新数据
                case 2:
                    // 隐藏进度条
                    PromptManager.hideCustomProgressBar();
                    // 更新完成
                    mPullRefreshListView.onRefreshComplete();
                    // 加载数据
                    if (broadbandDetailBillLists != null) {
                        // 有下一页时允许上拉加载
                        if (broadbandDetailBillListResp.isExistNextPage()) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The adapter is created on the first data. Later updates only call
                        // notifyDataSetChanged, because the adapter reads broadbandDetailBillLists
                        // directly.
                        if (adapter == null) {
                            adapter = new DetailBillListAdapter();
                            detailbill_listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // 请求出错
                case 4:
                    PromptManager.hideCustomProgressBar();
                    mPullRefreshListView.onRefreshComplete();
                    String message = null;
                    if (b != null) {
                        message = b.getString("errorMessage");
                    }
                    Toast.makeText(DetailBillBroadbandListActivity.this,
                            "" + message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DetailBillListAdapter extends BaseAdapter {

        public DetailBillListAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 while no data has arrived, so the list shows empty_tips as its empty view.
            return broadbandDetailBillLists == null ? 0 : broadbandDetailBillLists.size();
        }

        @Override
        public Object getItem(int position) {
            return broadbandDetailBillLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when there is no recycled view, and its ViewHolder
            // is kept in the tag. Recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(DetailBillBroadbandListActivity.this, R.layout.list_item10_broadband, null);

                ViewHolder holder = new ViewHolder();

                holder.tv_item10_broadband_begin_date = (TextView) convertView.findViewById(R.id.tv_item10_broadband_begin_date);
                holder.tv_item10_broadband_call_address = (TextView) convertView.findViewById(R.id.tv_item10_broadband_call_address);
                holder.tv_item10_broadband_fee_flow = (TextView) convertView.findViewById(R.id.tv_item10_broadband_fee_flow);
                holder.tv_item10_broadband_total_duration = (TextView) convertView.findViewById(R.id.tv_item10_broadband_total_duration);
                holder.tv_item10_broadband_total_flow = (TextView) convertView.findViewById(R.id.tv_item10_broadband_total_flow);
                holder.tv_item10_broand_type = (TextView) convertView.findViewById(R.id.tv_item10_broand_type);

                convertView.setTag(holder);
            }
            bindView(position, convertView.getTag());
            return convertView;
        }

        /**
         * Fills the holder's six text views from the record at position. It does nothing while the
         * list is still null.
         */
        protected void bindView(int position, Object view) {
            if (broadbandDetailBillLists == null) {
                return;
            }
            BroadbandDetailBillList broadbandDetailBillListsView = broadbandDetailBillLists.get(position);
            ViewHolder holder = (ViewHolder) view;
            holder.tv_item10_broadband_begin_date.setText(broadbandDetailBillListsView.getBeginDate());
            holder.tv_item10_broadband_call_address.setText(broadbandDetailBillListsView.getCallAddress());
            holder.tv_item10_broadband_total_duration.setText(broadbandDetailBillListsView.getTotalDuration());
            holder.tv_item10_broadband_fee_flow.setText(broadbandDetailBillListsView.getFeeFlow());
            holder.tv_item10_broadband_total_flow.setText(broadbandDetailBillListsView.getTotalFlow());
            holder.tv_item10_broand_type.setText(broadbandDetailBillListsView.getNet_type());

        }

        private class ViewHolder {
            TextView tv_item10_broadband_begin_date;
            TextView tv_item10_broadband_call_address;
            TextView tv_item10_broadband_total_duration;
            TextView tv_item10_broadband_fee_flow;
            TextView tv_item10_broadband_total_flow;
            TextView tv_item10_broand_type;
        }
    }

    /**
     * Returns "0" unchanged. Any other value is parsed as a float and divided by 100, so "1250"
     * becomes 12.5 and returns "12.5". Text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    static String getPriceString(String value) {
        if ("0".equals(value)) {
            return "0";
        } else {
            float price = Float.valueOf(value) / (float) 100;
            return "" + Float.valueOf(price).toString();
        }
    }

    //返回按钮
    public void titleClickleft(View view) {
        finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Formats the current time with both date and time, abbreviated, for the last-updated
        // label.
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // 显示最后更新的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // A pull-down starts page 1 again with a fresh response object and resets currentPage to
        // 1. A pull-up increments currentPage first and requests that page; if the request fails,
        // bindData decrements it again.
        if (refreshView.isHeaderShown()) {
            broadbandDetailBillListResp = new BroadbandDetailBillListResp();
            new NetWorkTask().execute(this, 17, "http://billing.example/openplatform/rest/v1/detailBill?userID=" + application.getLoginState().getUserName() + "&type=" + type + "&beginDate=" + date + "&endDate=" + endDate + "&currentPage=1" + "&pageSize=" + "20", broadbandDetailBillListResp, fxHandler);
            currentPage = 1;
        } else {
            currentPage++;
            broadbandDetailBillListResp = new BroadbandDetailBillListResp();
            new NetWorkTask().execute(this, 17, "http://billing.example/openplatform/rest/v1/detailBill?userID=" + application.getLoginState().getUserName() + "&type=" + type + "&beginDate=" + date + "&endDate=" + endDate + "&currentPage=" + currentPage + "&pageSize=" + "20", broadbandDetailBillListResp, fxHandler);
        }
    }
}
