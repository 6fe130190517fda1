/*
 * Shows the call detail-bill rows for one user, type and date range as a paged list, each row
 * filling seven text columns. onCreate turns the intent extras into a begin and end date and sends
 * request id 15 for page 1 through NetWorkTask, with fxHandler attached. bindData handles the
 * result, merging it into voiceDetailBillLists before posting message 2. On that message the
 * handler ends the refresh, switches the pull mode according to whether a next page exists, and
 * attaches or notifies the adapter. currentPage links onRefresh and bindData: pulling down resets
 * it to 1 and replaces the rows, pulling up advances it and appends, and a failed response moves
 * it back.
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
import com.ralreno.business4haier.data.VoiceDetailBillList;
import com.ralreno.business4haier.data.VoiceDetailBillListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

/**
 * @Desc 详单 通话详单：通话列表
 * 
 */
public class DetailBillVoiceListActivity extends ListActivity implements
		IBindData, OnRefreshListener<ListView> {

	private RRSApplication application;
	// 下拉刷新的listview--mPullRefreshListView
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The ListView inside the pull-to-refresh wrapper; the adapter, empty view and click listener
	 * are set on this inner view.
	 */
	private ListView detailbill_listView;

	/**
	 * Latest response; it is replaced for each request and then by bindData, and fxHandler asks it
	 * whether a next page exists.
	 */
	private VoiceDetailBillListResp voiceDetailBillListResp;
	/**
	 * Accumulated rows across pages; null before the first good response, then kept as one object
	 * that is cleared or extended, so notifyDataSetChanged on the adapter is enough.
	 */
	private ArrayList<VoiceDetailBillList> voiceDetailBillLists;

	private DetailBillListAdapter adapter;
	private TextView empty_tips;

	/**
	 * Query values shared by every request: the call type from the intent, and the begin and end
	 * dates derived in onCreate.
	 */
	private String type;
	private String date;
	private String endDate;

	// 当前页数（从1开始）
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbill_list);

		// 查询结果“为空”提示
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.detailbill_listView);
		detailbill_listView = mPullRefreshListView.getRefreshableView();
		// The empty tip is shown while no adapter is set or the adapter has no rows, which covers
		// both loading and an empty result.
		detailbill_listView.setEmptyView(empty_tips);

		initLVOrderList();

		mPullRefreshListView.setOnRefreshListener(this);

		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");
		String dayDate = getIntent().getStringExtra("dayDate");
		// Order matters: endDate uses date before the "01" suffix is added, so a month string M
		// becomes beginDate M01 and endDate M plus whatever Util.getMonthMaxDay(M) returns.
		endDate = date + Util.getMonthMaxDay(date);
		date += "01";
		// When dayDate is present, both ends of the range become that single day.
		if (dayDate != null) {
			endDate = date = dayDate;
		}
		application = (RRSApplication) getApplication();

		// 显示进度对话框
		PromptManager.showCustomProgressBar(DetailBillVoiceListActivity.this);

		voiceDetailBillListResp = new VoiceDetailBillListResp();
		// Id 15 ties this request to the check in bindData; it fetches page 1 at 20 rows, the page
		// size onRefresh also uses.
		new NetWorkTask().execute(DetailBillVoiceListActivity.this, 15, "http://billing.example/openplatform/rest/v1/detailBill"
				+ "?userID="+ application.getLoginState().getUserName() + "&type=" + type + "&beginDate="
				+ date + "&endDate=" + endDate + "&currentPage=1&pageSize=20",
				voiceDetailBillListResp, fxHandler);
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
		// Results for other ids are ignored; 15 is the id used in every request of this activity.
		if (inf == 15) {
			PromptManager.hideCustomProgressBar();
			if (data != null && "000000".equals(((VoiceDetailBillListResp) data).getResCode())) {
				voiceDetailBillListResp = (VoiceDetailBillListResp) data;
				// On the first good response the response's own list becomes the backing list;
				// afterwards that object is reused.
				if (voiceDetailBillLists == null) {
					voiceDetailBillLists = voiceDetailBillListResp
							.getVoiceDetailBillLists();
				} else {
					// currentPage 1 means a reload from the top, so existing rows are cleared
					// first; higher pages are added after the rows already shown.
					if (currentPage == 1) {
						voiceDetailBillLists.clear();
					}

					voiceDetailBillLists.addAll(voiceDetailBillListResp
							.getVoiceDetailBillLists());
				}

				// Message 2 hands the view updates to fxHandler: refresh end, pull mode and
				// adapter.
				fxHandler.sendEmptyMessage(2);
			} else {
				// 请求失败：页码退回，下次仍请求该页；结束刷新
				currentPage--;
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(DetailBillVoiceListActivity.this, "详单结果数据解析为空！",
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
			// The key is consumed by returning true, which skips the default back handling and
			// keeps this transition.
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
		// Only the literal "0" skips the arithmetic, so "00" becomes "0.0". Example: "250" becomes
		// 250.0, then 2.5 after dividing by 100, returned as "2.5". A null or non-numeric string
		// makes Float.valueOf throw.
		if (!"0".equals(priceStr)) {
			price = Float.valueOf(priceStr) / 100 + "";
			// Parsing the quotient back to a Float and printing it again keeps the result in
			// Float's toString format.
			Float f = Float.valueOf(price);
			price = f + "";
		} else {
			price = "0";
		}
		return price;
	}

	// 返回按钮
	public void titleClickleft(View view) {
		// Leaves the screen the same way as the back key, with the same animation.
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * Message 2 follows a good merge in bindData; message 4 brings an error text under
	 * "errorMessage" in its Bundle.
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
				// While no good response has arrived the list is null, no adapter is set and the
				// empty tip remains.
				if (voiceDetailBillLists != null) {
					// 当有下一页存在时，设置为“可滚动刷新”，否则设为“只能顶部刷新”
					if (voiceDetailBillListResp.isExistNextPage()) {
						mPullRefreshListView.setMode(Mode.BOTH);
					} else {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}

					// The adapter is built on the first batch only; later batches just notify it,
					// as the list object stays the same.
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

				// A missing error text is shown as "null", because of the concatenation with "".
				Toast.makeText(DetailBillVoiceListActivity.this,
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
		// Last-updated label text: the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// 设置刷新文本
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// 判断是头部刷新还是更多操作，如果是头部刷新，则重置为第一页
		if (refreshView.isHeaderShown()) {
			// Header pull: new response object, page 1 requested, and currentPage set to 1 so
			// bindData replaces rather than appends.
			voiceDetailBillListResp = new VoiceDetailBillListResp();
			new NetWorkTask().execute(DetailBillVoiceListActivity.this, 15, "http://billing.example/openplatform/rest/v1/detailBill"
					+ "?userID="
					+ application.getLoginState().getUserName()
					+ "&type=" + type + "&beginDate=" + date + "&endDate="
					+ endDate + "&currentPage=1&pageSize=20",
					voiceDetailBillListResp, fxHandler);
			currentPage = 1;
		} else {
			// 往后滚动查询数据
			currentPage++;

			// Example: with page 2 loaded, a pull from the bottom asks for page 3; if bindData
			// gets a failed or null result it lowers currentPage back to 2, so the next pull asks
			// for page 3 again.
			voiceDetailBillListResp = new VoiceDetailBillListResp();
			new NetWorkTask().execute(DetailBillVoiceListActivity.this, 15, "http://billing.example/openplatform/rest/v1/detailBill"
					+ "?userID="
					+ application.getLoginState().getUserName()
					+ "&type=" + type + "&beginDate=" + date + "&endDate="
					+ endDate + "&currentPage=" + currentPage + "&pageSize="
					+ 20, voiceDetailBillListResp,
					fxHandler);
		}
	}

	private class DetailBillListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until the list exists.
			if (voiceDetailBillLists == null) {
				return 0;
			} else {
				return voiceDetailBillLists.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return voiceDetailBillLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position is used as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflation and the seven findViewById lookups happen only for new views; recycled
			// ones reuse the ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(DetailBillVoiceListActivity.this,
						R.layout.base8_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base8_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_0);
				holder.base8_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_1);
				holder.base8_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_2);
				holder.base8_item_tv_3 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_3);
				holder.base8_item_tv_4 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_4);
				holder.base8_item_tv_5 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_5);
				holder.base8_item_tv_6 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_6);
				convertView.setTag(holder);
			}
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			// Guards against a call made before any data has arrived.
			if (voiceDetailBillLists == null) {
				return;
			}

			VoiceDetailBillList voiceDetailBillList = voiceDetailBillLists
					.get(position);

			// Columns 0 to 6 get, in order: begin date, tele type, total duration, call type, fee,
			// call address and called number.
			ViewHolder holder = (ViewHolder) tag;
			holder.base8_item_tv_0.setText(voiceDetailBillList.getBeginDate());
			holder.base8_item_tv_1.setText(voiceDetailBillList.getTeleType());
			holder.base8_item_tv_2.setText(voiceDetailBillList.getTotalDuration());
			holder.base8_item_tv_3.setText(voiceDetailBillList.getCallType());
			holder.base8_item_tv_4.setText(voiceDetailBillList.getFeeFlow());
			holder.base8_item_tv_5.setText(voiceDetailBillList.getCallAddress());
			holder.base8_item_tv_6.setText(voiceDetailBillList.getCalledAccNbr());
		}

		private class ViewHolder {
			TextView base8_item_tv_0;
			TextView base8_item_tv_1;
			TextView base8_item_tv_2;
			TextView base8_item_tv_3;
			TextView base8_item_tv_4;
			TextView base8_item_tv_5;
			TextView base8_item_tv_6;
		}
	}
}
