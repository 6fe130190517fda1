/*
 * Lists the signed-in user's orders in a pull-to-refresh list, and tapping one opens
 * OrderGoodsListActivity for it. Requests are NetWorkTasks with request code 3 whose OrderListResp
 * arrives in bindData. On success, bindData either replaces or extends orderList and posts message
 * 2 to fxHandler, which ends the refresh, sets the pull mode from isExistNextPage and creates or
 * refreshes the adapter. Pulling down reloads page 1, and pulling up asks for currentPage + 1. The
 * adapter turns each order's status code, price in fen and creation time into display text.
 */
package com.ralreno.business4haier.activity;

import android.app.ListActivity;
import android.content.Intent;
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
import com.ralreno.business4haier.data.OrderList;
import com.ralreno.business4haier.data.OrderListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

public class OrderListActivity extends ListActivity implements
		IBindData, PullToRefreshBase.OnRefreshListener<ListView> {
	private OrderListAdapter adapter;
	private RRSApplication application;
	private TextView empty_tips;
	private PullToRefreshListView mPullRefreshListView;
	private ListView order_listView;
	/**
	 * Page of the last request: 1 at start, reset by a pull-down, raised by a pull-up and lowered
	 * when a response fails.
	 */
	private int currentPage = 1;
	/**
	 * A fresh instance goes to each request, and on success it is replaced by the received
	 * response; fxHandler reads isExistNextPage from it.
	 */
	private OrderListResp ordersResp;
	/**
	 * Null until the first success, whose own list object is adopted; the adapter serves its
	 * entries as items, so a tap hands over the tapped OrderList.
	 */
	private ArrayList<OrderList> orderList;
	private String loginType;
	/**
	 * Used as loginNum in the query and left null when neither login flag is set, which puts the
	 * text "null" into the URL.
	 */
	String userName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("没有订单信息");
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.order_listView);
		order_listView = mPullRefreshListView.getRefreshableView();
		order_listView.setEmptyView(empty_tips);
		initLVOrderList();
		mPullRefreshListView.setOnRefreshListener(this);

		application = (RRSApplication) getApplication();
		PromptManager.showCustomProgressBar(this);
		ordersResp = new OrderListResp();
		
		
		// An ordinary login sends loginType "4" and a mall login sends "10"; the ordinary login is
		// checked first.
		if (application.isLogin) {
			userName = application.getLoginState().getUserName();
			loginType = "4";
		} else if (application.isMallLogin) {
			userName = application.getMallLoginState().getUserName();
			loginType = "10";
		}

		
		NetWorkTask task = new NetWorkTask();
		// Request code 3 routes the result to case 3 of bindData; the first load asks for page 1
		// of 20 rows, like a pull-down.
		task.execute(this, 3,
				"http://orders.example"
						+ "/openplatform/rest/v1/orderList?loginType="
						+ loginType + "&loginNum=" + userName
						+ "&qryBeginDate=xxx&qryEndDate=xxx" + "&currentPage="
						+ "1" + "&pageSize=20", ordersResp, fxHandler);
	}

	/**
	 * 初始化ListView
	 */
	private void initLVOrderList() {
		order_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cast depends on OrderListAdapter.getItem returning the OrderList at
						// that position.
						OrderList orders = (OrderList) parent.getAdapter()
								.getItem(position);
						
						Intent intent = new Intent(OrderListActivity.this,
								OrderGoodsListActivity.class);
						// The key must match the "OrderList" key that OrderGoodsListActivity reads
						// with getSerializableExtra.
						intent.putExtra("OrderList", orders);
						OrderListActivity.this.startActivity(intent);
						OrderListActivity.this.overridePendingTransition(
								R.anim.tran_next_in, R.anim.tran_next_out);
					}

				});
	}

	@Override
	public void bindData(int requestCode, Object data) {

		switch (requestCode) {

		case 3:
			PromptManager.hideCustomProgressBar();
			// Success needs both a non-null result and resCode "000000"; the cast assumes code 3
			// always delivers an OrderListResp.
			if (data != null && "000000".equals(((OrderListResp) data).getResCode())) {
				ordersResp = (OrderListResp) data;
				if (orderList == null) {
					orderList = ordersResp.getOrderList();
				} else {
					// Page 1 replaces the rows and later pages append. For example, pages 1 and 2
					// of 20 give 40 rows, and a pull-down brings the list back to page 1's 20.
					if (currentPage == 1) {
						orderList.clear();
					}
					orderList.addAll(ordersResp.getOrderList());
				}

				// The view update is left to fxHandler's case 2.
				fxHandler.sendEmptyMessage(2);
			} else {
				// 请求失败：页码退回，下次仍请求该页；结束刷新
				currentPage--;
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(this, "订单列表数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	private Handler fxHandler = new Handler() {

		public void handleMessage(Message msg) {

			int what = msg.what;

			Bundle bundle = msg.getData();
			switch (what) {
			case 2:// 获取数据成功
				PromptManager.hideCustomProgressBar();
				mPullRefreshListView.onRefreshComplete();
				// Null means nothing has loaded yet, so there is no adapter to create.
				if (orderList == null)
					break;
				
				// Pull-up (BOTH) is only offered while the server reports a further page.
				if(ordersResp.isExistNextPage())
				{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				// The adapter is created on the first success and only notified afterwards, since
				// it reads orderList directly.
				if (adapter == null) {
					adapter = new OrderListAdapter();
					order_listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:

				PromptManager.hideCustomProgressBar();
				mPullRefreshListView.onRefreshComplete();
				String data = null;
				if (bundle != null) {
					data = bundle.getString("errorMessage");
				}
				// A missing errorMessage shows as "null" because of the concatenation.
				Toast.makeText(OrderListActivity.this, data + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the reverse transition, the same as titleClickleft.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Its public (View) signature fits an android:onClick handler.
	 */
	public void titleClickleft(View v) {
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * 将以分为单位的金额格式化为元
	 */
	static String getPriceString(String totalPrice) {
		// Exactly "0" is returned unformatted. Any other value is read as fen and divided by 100,
		// so "2599" becomes 25.99 and is passed as "25.99" to Util.formatPrice; text that is not a
		// number throws NumberFormatException.
		if (!"0".equals(totalPrice)) {
			return Util.formatPrice(""+Float.valueOf(Float.valueOf(totalPrice) / 100));
		}
		return "0";
	}

	/**
	 * 适配器：订单列表的适配器
	 */
	private class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (OrderListActivity.this.orderList == null)
				return 0;
			return orderList.size();
		}

		public OrderListAdapter() {

		}

		@Override
		public Object getItem(int position) {
			// The click handler relies on this returning the OrderList itself.
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(OrderListActivity.this,
						R.layout.base3_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base3_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base3_item_tv_0);
				holder.base3_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base3_item_tv_1);
				holder.base3_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base3_item_tv_2);
				holder.base3_item_tv_3 = (TextView) convertView
						.findViewById(R.id.base3_item_tv_3);
				holder.base3_item_tv_4 = (TextView) convertView
						.findViewById(R.id.base3_item_tv_4);

				convertView.setTag(holder);
			}
			// Every call rebinds, because recycled views keep the last row's values.
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {

			if (orderList == null) {
				return;
			}
			OrderList orders = orderList.get(position);
			ViewHolder holder = (ViewHolder) tag;
			
			//订单编号
			holder.base3_item_tv_0.setText(orders.getOrderId());
			
			//订单状态：0 未支付; 1 已支付 ;2 已发货;3 交易成功;4 订单取消;-1 订单失效;5等待配送;
			if (orders.getStatus().equals("0")) {
				// Unpaid, cancelled and expired orders use pay_type_1, and paid, shipped,
				// completed and awaiting delivery use pay_type_2. Any other code leaves the text
				// and colour that the recycled view last showed.
				holder.base3_item_tv_1.setText("等待支付");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_1));
			} else if (orders.getStatus().equals("4")) {
				holder.base3_item_tv_1.setText("订单取消");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_1));
			} else if (orders.getStatus().equals("-1")) {
				holder.base3_item_tv_1.setText("订单失效");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_1));
			} else if (orders.getStatus().equals("1")) {
				holder.base3_item_tv_1.setText("已支付");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_2));
			} else if (orders.getStatus().equals("2")) {
				holder.base3_item_tv_1.setText("已发货");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_2));
			} else if (orders.getStatus().equals("3")) {
				holder.base3_item_tv_1.setText("交易成功");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_2));
			} else if (orders.getStatus().equals("5")) {
				holder.base3_item_tv_1.setText("等待配送");
				holder.base3_item_tv_1.setTextColor(getResources().getColor(R.color.pay_type_2));
			} 
			
			//订单金额
			holder.base3_item_tv_2.setText(getPriceString(orders.getTotalPrice()));
			
			//订单时间
			holder.base3_item_tv_3.setText(reviseDate(orders.getCreateTime()));
			
			//地址
			holder.base3_item_tv_4.setText(orders.getAddress());
			
		}

		/**
		 * Drops the last two characters, so a 21-character string comes back as its first 19. A
		 * string shorter than 2 characters throws StringIndexOutOfBoundsException.
		 */
		private CharSequence reviseDate(String createTime) {
			return createTime.substring(0, createTime.length() - 2);
		} 

		private class ViewHolder {
			TextView base3_item_tv_0;
			TextView base3_item_tv_1;
			TextView base3_item_tv_2;
			TextView base3_item_tv_3;
			TextView base3_item_tv_4;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Current date and time in abbreviated form, shown as the last-updated label.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A pull from the top reloads page 1.
		if (refreshView.isHeaderShown()) {
			// Re-initate the task
			ordersResp = new OrderListResp();
			NetWorkTask orderListTask = new NetWorkTask();
			orderListTask
					.execute(
							this,
							3,
							"http://orders.example"
									+ "/openplatform/rest/v1/orderList?loginType="
									+ loginType
									+ "&loginNum="
									+ userName
									+ "&qryBeginDate=xxx&qryEndDate=xxx"
									+ "&currentPage=" + "1" + "&pageSize=20",
							ordersResp, fxHandler);
			// bindData clears old rows only when currentPage is 1, so this reset makes the reload
			// replace them.
			currentPage = 1;
		} else {
			// Re-initate the task
			currentPage = currentPage + 1;

			// The page was raised first, so this request asks for the next page; a failed response
			// lowers it back.
			ordersResp = new OrderListResp();
			NetWorkTask orderListTask = new NetWorkTask();
			orderListTask
					.execute(
							this,
							3,
							"http://orders.example"
									+ "/openplatform/rest/v1/orderList?loginType="
									+ loginType
									+ "&loginNum="
									+ userName
									+ "&qryBeginDate=xxx&qryEndDate=xxx"
									+ "&currentPage=" + currentPage
									+ "&pageSize=20", ordersResp, fxHandler);
		}
	}

}
