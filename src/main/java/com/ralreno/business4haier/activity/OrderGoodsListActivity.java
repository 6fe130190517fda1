/*
 * Shows the goods of one order, passed in under the intent key "OrderList", in a pull-to-refresh
 * list. Each request is a NetWorkTask with request code 4 that fills an OrderGoodsListResp and
 * reports to bindData. On success, bindData either replaces or extends orderGoodsList and posts
 * message 2 to fxHandler, which ends the refresh, sets the pull mode from isExistNextPage and
 * creates or refreshes the adapter. Pulling down reloads page 1, and pulling up asks for
 * currentPage + 1. The adapter reads orderGoodsList directly, so the list and currentPage are the
 * state these steps share.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.OrderGoodsList;
import com.ralreno.business4haier.data.OrderGoodsListResp;
import com.ralreno.business4haier.data.OrderList;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

public class OrderGoodsListActivity extends ListActivity implements
		IBindData, PullToRefreshBase.OnRefreshListener<ListView> {
	
	private OrderGoodsListAdapter adapter;
	private RRSApplication application;
	
	private String loginType;
	private String loginNum;
	private PullToRefreshListView mPullRefreshListView;
	private ListView ordergoods_listView;
	private TextView empty_tips;
	/**
	 * Page of the last request: 1 at start, reset to 1 by a pull-down, raised by a pull-up and
	 * lowered again by bindData when a response fails.
	 */
	private int currentPage = 1;
	private OrderList orderList;
	/**
	 * A fresh instance is handed to each NetWorkTask, and on success it is replaced by the
	 * response that bindData receives; fxHandler reads isExistNextPage from it.
	 */
	private OrderGoodsListResp orderGoodsResp;
	/**
	 * Null until the first successful response, whose own list object is adopted; later pages are
	 * appended to it.
	 */
	private ArrayList<OrderGoodsList> orderGoodsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordergoodslist);
		
		empty_tips = (TextView) findViewById(R.id.empty_tips);
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.ordergoods_listView);
		ordergoods_listView = mPullRefreshListView.getRefreshableView();
		ordergoods_listView.setEmptyView(empty_tips);
		initLVOrderList();
		mPullRefreshListView.setOnRefreshListener(this);

		// Callers must supply an OrderList under this key, because every request URL calls
		// getOrderId on it.
		orderList = (OrderList) getIntent().getSerializableExtra("OrderList");
		application = (RRSApplication) getApplication();
		PromptManager.showCustomProgressBar(this);
		orderGoodsResp = new OrderGoodsListResp();
		// If neither login flag is set, loginType and loginNum stay null, and string concatenation
		// puts the text "null" into the query.
		if (application.isLogin) {
			loginNum = application.getLoginState().getUserName();
			loginType = "4";
		} else if (application.isMallLogin) {
			loginNum = application.getMallLoginState().getUserName();
			loginType = "10";
		}
		NetWorkTask task = new NetWorkTask();
		// Request code 4 routes the result to case 4 of bindData; this first load always asks for
		// page 1 with 20 rows, like a pull-down.
		task.execute(this, 4,
				"http://orders.example"
						+ "/openplatform/rest/v1/orderGoodsList?loginType="
						+ loginType + "&loginNum=" + loginNum + "&orderId="
						+ orderList.getOrderId() + "&currentPage=" + "1"
						+ "&pageSize=20", orderGoodsResp, fxHandler);
	}

	/**
	 * 初始化ListView
	 */
	private void initLVOrderList() {
		ordergoods_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}

				});
	}

	@Override
	public void bindData(int requestCode, Object data) {
		
		switch (requestCode) {

		case 4:
			PromptManager.hideCustomProgressBar();
			// Success needs both a non-null result and resCode "000000"; the cast assumes code 4
			// always delivers an OrderGoodsListResp.
			if (data != null && "000000".equals(((OrderGoodsListResp) data).getResCode())) {
				orderGoodsResp = (OrderGoodsListResp) data;
				if (orderGoodsList == null) {
					orderGoodsList = orderGoodsResp.getOrderGoodsList();
				} else {
					// Page 1 (first load or pull-down) replaces the rows and other pages append.
					// For example, after pages 1 and 2 of 20 rows the list holds 40, and a
					// pull-down clears it and refills it with 20.
					if (currentPage == 1) {
						orderGoodsList.clear();
					}
					orderGoodsList.addAll(orderGoodsResp
							.getOrderGoodsList());
				}

				// The view update is left to fxHandler's case 2 rather than done here.
				fxHandler.sendEmptyMessage(2);
			} else {
				// 请求失败：页码退回，下次仍请求该页；结束刷新
				currentPage--;
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(this, "订单商品数据解析为空！", Toast.LENGTH_SHORT).show();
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
				// Null means nothing has loaded yet, so there is nothing to show or page.
				if (orderGoodsList == null)
					break;

				// Pull-up (BOTH) is only offered while the server reports a further page;
				// otherwise only pull-down remains.
				if(orderGoodsResp.isExistNextPage())
				{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				
				// The adapter is created on the first success; later successes only notify it,
				// since it reads orderGoodsList directly.
				if (adapter == null) {
					adapter = new OrderGoodsListAdapter();
					ordergoods_listView.setAdapter(adapter);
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
				// Concatenating with "" makes a missing message show as "null" instead of
				// throwing.
				Toast.makeText(OrderGoodsListActivity.this, data + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves with the reverse transition animation, the same as titleClickleft.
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
	 * 适配器：订单商品列表的适配器
	 */
	private class OrderGoodsListAdapter extends BaseAdapter {

		public OrderGoodsListAdapter() {

		}

		// List长度
		@Override
		public int getCount() {
			if (orderGoodsList == null) {
				return 0;
			}
			return orderGoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(OrderGoodsListActivity.this,
						R.layout.base2_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base2_item_iv_logo = (ImageView) convertView
						.findViewById(R.id.base2_item_iv_logo);
				holder.base2_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base2_item_tv_0);
				holder.base2_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base2_item_tv_1);
				holder.base2_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base2_item_tv_2);

				convertView.setTag(holder);
			}
			// Every call rebinds, because a recycled convertView still holds the previous row's
			// text.
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if (orderGoodsList == null) {
				return;
			}
			// position is below the list size, because getCount reports that size.
			OrderGoodsList orderGoods = orderGoodsList.get(position);
			ViewHolder holder = (ViewHolder) tag;
			// 设置UI
			holder.base2_item_tv_0.setText(orderGoods.getProductName());
			holder.base2_item_tv_1.setText(orderGoods.getOrderSum());
			// Price is read as a number of fen and divided by 100: "12345" gives 123.45, passed as
			// "123.45" to Util.formatPrice. Text that is not a number throws
			// NumberFormatException.
			holder.base2_item_tv_2.setText(Util.formatPrice(""+Float.valueOf(Float.valueOf(orderGoods.getPrice()) / 100)));
		}

		private class ViewHolder {
			ImageView base2_item_iv_logo;
			TextView base2_item_tv_0;
			TextView base2_item_tv_1;
			TextView base2_item_tv_2;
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

		// The header is shown on a pull from the top, which reloads page 1.
		if (refreshView.isHeaderShown()) {
			// Re-initate the task
			orderGoodsResp = new OrderGoodsListResp();
			NetWorkTask orderListTask = new NetWorkTask();
			orderListTask
					.execute(
							this,
							4,
							"http://orders.example"
									+ "/openplatform/rest/v1/orderGoodsList?loginType="
									+ loginType
									+ "&loginNum="
									+ loginNum + "&orderId="
									+ orderList.getOrderId() + "&currentPage="
									+ "1" + "&pageSize=20", orderGoodsResp,
							fxHandler);
			// bindData clears old rows only when currentPage is 1, so this reset makes the reload
			// replace the list.
			currentPage = 1;
		} else {
			// Re-initate the task
			currentPage = currentPage + 1;

			// Raised before the request so the URL asks for the next page; a failed response
			// lowers it again.
			orderGoodsResp = new OrderGoodsListResp();
			NetWorkTask orderListTask = new NetWorkTask();
			orderListTask
					.execute(
							this,
							4,
							"http://orders.example"
									+ "/openplatform/rest/v1/orderGoodsList?loginType="
									+ loginType
									+ "&loginNum="
									+ loginNum + "&orderId="
									+ orderList.getOrderId() + "&currentPage="
									+ currentPage + "&pageSize=20",
							orderGoodsResp, fxHandler);
		}
	}
	
}
