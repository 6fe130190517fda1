/*
 * Shows the payments made in one month for the logged-in phone number. onCreate first checks that
 * the login used a service password and a valid phone number. It then starts a NetWorkTask with
 * request code 13 for the month in the "date" extra. The task reports back through bindData, which
 * stores the parsed list and posts message 2 to fxHandler. The handler hides the progress bar and
 * creates or refreshes PayListAdapter, which reads payLists directly. Message 4 from the task is
 * shown as a toast with its errorMessage.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.PayList;
import com.ralreno.business4haier.data.PayListResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.util.ArrayList;

/**
 * 缴费历史列表
 *
 */
public class PayHistoryListActivity extends BaseActivity implements IBindData {

	private ListView payhistory_listView;
	/**
	 * Replaced as a whole on each successful response; the adapter reads this field directly, and
	 * null counts as zero rows.
	 */
	private ArrayList<PayList> payLists;
	private PayListAdapter adapter;
	private PayListResp payListResp;
	private TextView tv_login_phone_number, empty_tips;
	private RRSApplication application;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payhistory_list);
		empty_tips = (TextView)findViewById(R.id.empty_tips);
		empty_tips.setText("缴费历史为空");
		payhistory_listView = (ListView) findViewById(R.id.payhistory_listView);
		// With the empty view set, the tip shows whenever the list has no adapter or the adapter
		// reports zero rows, including when no request is sent.
		payhistory_listView.setEmptyView(empty_tips);
		initLVOrderList();

		tv_login_phone_number = (TextView) findViewById(R.id.tv_login_phone_number);
		application = (RRSApplication) getApplication();
		LoginState loginState = application.getLoginState();

		// Only loginType "0", which PhoneFragment sets after a service-password login, together
		// with a user name that passes the phone-number check, may query; otherwise the screen
		// stays on the empty tip.
		if (loginState.getLoginType().equals("0")
				&& Util.validatePhoneNumber(loginState.getUserName())) {

			phoneNum = loginState.getUserName();
			tv_login_phone_number.setText(phoneNum);
		} else {
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}

		PromptManager.showCustomProgressBar(this);

		// A fresh response object is handed to the task for it to fill.
		payListResp = new PayListResp();

		String yearMonth = getIntent().getStringExtra("date");

		// The month string is the begin date and, with Util.getMonthMaxDay appended, the end date,
		// so the query spans that whole month.
		new NetWorkTask().execute(this, 13,
				"http://mobile.example/openplatform/rest/v1/payHistory?" + "userID=" + phoneNum
						+ "&qryBeginDate=" + yearMonth + "&qryEndDate=" + yearMonth
						+ Util.getMonthMaxDay(yearMonth), payListResp, fxHandler);
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// The adapter is built on the first result and only notified after that, so later
				// responses reuse the same list binding.
				if (payLists != null) {
					if (adapter == null) {

						adapter = new PayListAdapter();
						payhistory_listView.setAdapter(adapter);

					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String message = null;
				// Message 4 carries its text in the data bundle under errorMessage.
				Bundle data = msg.getData();
				if (data != null) {
					message = data.getString("errorMessage");
				}
				Toast.makeText(PayHistoryListActivity.this, ""+message, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 初始化缴费历史列表
	 */
	private void initLVOrderList() {
		payhistory_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

			}
		});
	}

	/**
	 * 任务抽象层的监听器对象完成与UI线程的数据绑定
	 *
	 * @param what
	 * @param object
	 */
	public void bindData(int what, Object object) {
		switch (what) {
		// 13 is the request code passed to NetWorkTask in onCreate; other codes are ignored.
		case 13:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				payListResp = (PayListResp) object;

				payLists = payListResp.getPayLists();

				// The list view is refreshed through fxHandler as message 2 rather than here.
				fxHandler.sendEmptyMessage(2);

			} else {
				// A null object means the response could not be parsed into a PayListResp.
				Toast.makeText(this, "缴费历史数据解析为空！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 缴费记录列表适配器
	 */
	private class PayListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows before the first response keeps the empty tip visible.
			if (payLists == null)
				return 0;
			return payLists.size();
		}

		@Override
		public Object getItem(int position) {
			return payLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each row is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(PayHistoryListActivity.this,
						R.layout.base6_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base6_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base6_item_tv_0);
				holder.base6_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base6_item_tv_1);
				holder.base6_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base6_item_tv_2);
				holder.iv_pay_method = (ImageView) convertView
						.findViewById(R.id.iv_pay_method);
				convertView.setTag(holder);
			}

			bindView(position, convertView.getTag());

			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if (payLists == null) {
				return;

			}
			PayList payList = payLists.get(position);
			ViewHolder holder = (ViewHolder) tag;
			holder.base6_item_tv_0.setText(payList.getPaymentChannel());
			holder.base6_item_tv_1.setText(payList.getPaymentDate());
			holder.base6_item_tv_2.setText(Util.formatPrice(payList.getAmount()));

			// The channel selects the icon's drawable level: CRM系统 gives 0, 网厅 gives 2, and any
			// other channel or none gives 1.
			if (payList.getPaymentChannel() != null) {
				if (payList.getPaymentChannel().equals(
						"CRM系统")) {

					holder.iv_pay_method.getDrawable().setLevel(0);
				} else if (payList
						.getPaymentChannel()
						.equals("网厅")) {

					holder.iv_pay_method.getDrawable().setLevel(2);
				} else {

					holder.iv_pay_method.getDrawable().setLevel(1);
				}
			} else {
				holder.iv_pay_method.getDrawable().setLevel(1);
			}
		}

		private class ViewHolder {
			TextView base6_item_tv_0;
			TextView base6_item_tv_1;
			TextView base6_item_tv_2;
			ImageView iv_pay_method;
		}
	}

	/**
	 * Divides the numeric text by 100: "0" stays "0", and otherwise e.g. "1234" becomes "12.34".
	 * Text that is not a number makes Float.valueOf throw NumberFormatException.
	 */
	static String getPriceString(String temp) {
		String s = "";
		if (!"0".equals(temp)) {
			Float processed = Float.valueOf(temp) / 100;

			s += processed.toString();
		} else {
			s = "0";
		}
		return s;
	}

}
