/*
 * Shows the message detail-bill rows for one user, type and date range as a paged list with
 * pull-to-refresh. onCreate reads the intent extras and builds the range. It then starts request
 * id 16 for page 1 through NetWorkTask, with fxHandler attached. bindData, the IBindData callback,
 * merges each good response into msgDetailBillLists and posts message 2. fxHandler then ends the
 * refresh, picks the pull mode and creates or refreshes the adapter. onRefresh and bindData share
 * currentPage: a pull from the top reloads page 1, a pull from the bottom asks for the next page,
 * and bindData uses the page to decide between clearing and appending.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.MsgDetailBillList;
import com.ralreno.business4haier.data.MsgDetailBillListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

/**
 * @Desc 详单：短信列表
 * 
 */
public class DetailBillMsgListActivity extends ListActivity implements
		IBindData, OnRefreshListener<ListView> {

	private RRSApplication application;
	// 下拉刷新的listview--mPullRefreshListView
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The inner ListView of the pull-to-refresh widget; the adapter, empty view and click listener
	 * attach here, not to the wrapper.
	 */
	private ListView detailbill_listView;

	/**
	 * Response of the latest request; fxHandler reads isExistNextPage from it, so it must be the
	 * one bindData stored before message 2 runs.
	 */
	private MsgDetailBillListResp msgDetailBillListResp;
	/**
	 * Rows of all pages loaded so far; null until the first good response, after which this same
	 * list object is cleared or appended to, so the adapter keeps seeing it.
	 */
	private ArrayList<MsgDetailBillList> msgDetailBillLists;

	private DetailBillListAdapter adapter;
	private TextView empty_tips;

	/**
	 * Sent with every request: type as given by the intent, date and endDate as the begin and end
	 * of the range built in onCreate.
	 */
	private String type;
	private String date;
	private String endDate;

	// 当前页数（从1开始）
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbill_msg_list);

		// 查询结果“为空”提示
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.detailbill_listView);
		detailbill_listView = mPullRefreshListView.getRefreshableView();
		// AdapterView shows this view while there is no adapter or the adapter is empty, so it
		// covers both the wait for data and an empty result.
		detailbill_listView.setEmptyView(empty_tips);

		initLVOrderList();

		mPullRefreshListView.setOnRefreshListener(this);

		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");
		String dayDate = getIntent().getStringExtra("dayDate");
		// endDate must be built before date gets its "01" suffix, since it needs the bare month
		// value: a month string M gives the range M01 to M followed by Util.getMonthMaxDay(M).
		endDate = date + Util.getMonthMaxDay(date);
		date += "01";
		// A dayDate extra narrows the query to that one day, replacing both ends of the month
		// range.
		if (dayDate != null) {
			endDate = date = dayDate;
		}
		application = (RRSApplication) getApplication();

		// 显示进度对话框
		PromptManager.showCustomProgressBar(DetailBillMsgListActivity.this);

		msgDetailBillListResp = new MsgDetailBillListResp();
		// Request id 16 is what bindData checks for; this asks for page 1 with 20 rows per page,
		// the same size onRefresh uses.
		new NetWorkTask().execute(DetailBillMsgListActivity.this, 16, "http://billing.example/openplatform/rest/v1/detailBill" + "?userID="
				+ application.getLoginState().getUserName() + "&type=" + type + "&beginDate="+ date + "&endDate="
				+ endDate + "&currentPage=1&pageSize=20", msgDetailBillListResp, fxHandler);
	}

	private void initLVOrderList() {
		detailbill_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	public void bindData(int inf, Object data) {
		// Only id 16, the id this activity passes to NetWorkTask, is handled here.
		if (inf == 16) {
			PromptManager.hideCustomProgressBar();
			if (data != null && "000000".equals(((MsgDetailBillListResp) data).getResCode())) {
				msgDetailBillListResp = (MsgDetailBillListResp) data;
				// The first good response supplies the backing list itself; later responses reuse
				// that object.
				if (msgDetailBillLists == null) {
					msgDetailBillLists = msgDetailBillListResp
							.getMsgDetailBillLists();
				} else {
					// Page 1 means a pull from the top, so old rows are dropped before the fresh
					// page goes in; any other page is appended.
					if (currentPage == 1) {
						msgDetailBillLists.clear();
					}

					msgDetailBillLists.addAll(msgDetailBillListResp
							.getMsgDetailBillLists());
				}

				// The list is now up to date; ending the refresh, setting the mode and updating
				// the adapter are left to fxHandler message 2.
				fxHandler.sendEmptyMessage(2);
			} else {
				// 请求失败：页码退回，下次仍请求该页；结束刷新
				currentPage--;
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(DetailBillMsgListActivity.this, "详单结果数据解析为空！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling does not run and the
			// custom transition is the one used.
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 分换算元
	 * 
	 * @param priceStr 分
	 * @return 元
	 */
	static String getPriceString(String priceStr) {
		String price = "";
		// Only the exact string "0" is special-cased; "00" goes through the division and gives
		// "0.0". Example: "1234" parses to 1234.0, divided by 100 gives 12.34, returned as
		// "12.34". Null or non-numeric input makes Float.valueOf throw.
		if (!"0".equals(priceStr)) {
			price = Float.valueOf(priceStr) / 100 + "";
			// The text is parsed back into a Float and formatted again, so the result is always in
			// Float's own toString form.
			Float f = Float.valueOf(price);
			price = f + "";
		} else {
			price = "0";
		}
		return price;
	}

	// 返回按钮
	public void titleClickleft(View view) {
		// Same exit as the back key, with the same transition.
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * Message 2 is posted by bindData after a good merge; message 4 carries an "errorMessage"
	 * string in its Bundle.
	 */
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			Bundle bundle = msg.getData();
			String errorMessage = null;
			switch (id) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// 结束刷新
				mPullRefreshListView.onRefreshComplete();
				// If no response has succeeded yet, the list is still null and no adapter is
				// attached, so the empty view stays visible.
				if (msgDetailBillLists != null) {
					// 当有下一页存在时，设置为“可滚动刷新”，否则设为“只能顶部刷新”
					if (msgDetailBillListResp.isExistNextPage()) {
						mPullRefreshListView.setMode(Mode.BOTH);
					} else {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}

					// The adapter is created with the first data; later batches only notify it,
					// since the backing list object never changes.
					if (adapter == null) {
						adapter = new DetailBillListAdapter();
						detailbill_listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				// 结束刷新
				mPullRefreshListView.onRefreshComplete();
				if (bundle != null)
					errorMessage = bundle.getString("errorMessage");

				// Concatenating with "" turns a missing message into the text "null".
				Toast.makeText(DetailBillMsgListActivity.this,
						errorMessage + "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 刷新分页数据
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current time, formatted with abbreviated date and time, is used as the last-updated
		// label.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 设置刷新文本
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 判断是头部刷新还是更多操作，如果是头部刷新，则重置为第一页
		if (refreshView.isHeaderShown()) {
			// Pull from the top: a fresh response object and a page 1 request; currentPage is
			// reset to 1 so that bindData clears the old rows.
			msgDetailBillListResp = new MsgDetailBillListResp();
			new NetWorkTask().execute(DetailBillMsgListActivity.this, 16, "http://billing.example/openplatform/rest/v1/detailBill"
					+ "?userID="+ application.getLoginState().getUserName() + "&type=" + type + "&beginDate="
					+ date + "&endDate=" + endDate + "&" + 
					"currentPage=1&pageSize=20", msgDetailBillListResp,
					fxHandler);
			currentPage = 1;
		} else {
			// 往后滚动查询数据
			currentPage++;
			// Example: after page 1, a pull from the bottom sets currentPage to 2 and requests
			// page 2; success appends its rows, and failure makes bindData set the page back to 1.
			msgDetailBillListResp = new MsgDetailBillListResp();
			new NetWorkTask().execute(DetailBillMsgListActivity.this, 16, "http://billing.example/openplatform/rest/v1/detailBill"
					+ "?userID="+ application.getLoginState().getUserName() + "&type=" + type + "&beginDate="
					+ date + "&endDate=" + endDate + "&currentPage=" + currentPage + "&pageSize="
					+ 20, msgDetailBillListResp, fxHandler);
		}
	}

	private class DetailBillListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until the first good response has created the list.
			if (msgDetailBillLists == null) {
				return 0;
			} else {
				return msgDetailBillLists.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return msgDetailBillLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated and given a ViewHolder only once; recycled views already carry
			// their holder in the tag.
			if (convertView == null) {
				convertView = View.inflate(DetailBillMsgListActivity.this,
						R.layout.list_item9_msg, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_item9_msg_send_time = (TextView) convertView
						.findViewById(R.id.tv_item9_msg_send_time);
				holder.tv_item9_msg_called_acc_nbr = (TextView) convertView
						.findViewById(R.id.tv_item9_msg_called_acc_nbr);
				holder.tv_item9_msg_fee_flow = (TextView) convertView
						.findViewById(R.id.tv_item9_msg_fee_flow);
				convertView.setTag(holder);
			}
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if (msgDetailBillLists == null) {
				return;
			}

			MsgDetailBillList msgDetailBillList = msgDetailBillLists
					.get(position);

			// Columns filled from the row: begin date as send time, called number and fee.
			ViewHolder holder = (ViewHolder) tag;
			holder.tv_item9_msg_send_time.setText(msgDetailBillList
					.getBeginDate());
			holder.tv_item9_msg_fee_flow.setText(msgDetailBillList.getFeeFlow());
			holder.tv_item9_msg_called_acc_nbr.setText(msgDetailBillList.getCalledAccNbr());
		}

		private class ViewHolder {
			TextView tv_item9_msg_send_time;
			TextView tv_item9_msg_fee_flow;
			TextView tv_item9_msg_called_acc_nbr;
		}
	}
}
