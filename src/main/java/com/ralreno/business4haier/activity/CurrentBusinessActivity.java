/*
 * Fetches the user's current business subscriptions and lists each one's name and effective time.
 * onCreate checks the login, shows a progress bar and starts request 12. bindData takes the parsed
 * BusinessListResp, keeps its list in businessLists and posts message 2 to fxHandler. The handler
 * attaches BusinessAdapter the first time and only refreshes it afterwards. The adapter reads
 * businessLists directly, so replacing that field and then sending message 2 is what updates the
 * rows.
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
import com.ralreno.business4haier.data.BusinessList;
import com.ralreno.business4haier.data.BusinessListResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CurrentBusinessActivity extends BaseActivity implements IBindData {
	private BusinessListResp businessListResp;
	private ListView business_listView;
	private ArrayList<BusinessList> businessLists;
	private TextView tv_login_phone_number;
	private String phoneNum;
	private RRSApplication application;
	private BusinessAdapter adapter;
	/**
	 * Set as the list's empty view, so it shows while the adapter has no rows.
	 */
	private TextView empty_tips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesslist);
		empty_tips = (TextView) this.findViewById(R.id.empty_tips);
		business_listView = (ListView) findViewById(R.id.business_listView);
		business_listView.setEmptyView(empty_tips);
		//listview点击事件
		initLVOrderList();
		tv_login_phone_number = (TextView) findViewById(R.id.tv_login_phone_number);
		application = (RRSApplication) this.getApplication();
		LoginState loginState = application.getLoginState();
		// Only a login of type "0" whose user name is a valid phone number may query; otherwise a
		// toast is shown, no request is made and the list stays empty.
		if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
			tv_login_phone_number.setText(phoneNum);
		}else{
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		PromptManager.showCustomProgressBar(this);
		businessListResp = new BusinessListResp();
		NetWorkTask netWorkTask = new NetWorkTask();
		// Request code 12 ties the response to its case in bindData.
		netWorkTask.execute(this, 12,"http://openplatform.example/openplatform/rest/v1/business?userID="+phoneNum,businessListResp,fxHandler);
		View.inflate(this, R.layout.item_maybe, null);
	}
	private void initLVOrderList() {
		business_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}
		});
	}
	@Override
	public void bindData(int requestCode, Object response) {
		switch (requestCode) {
			case 12://在用业务列表
				PromptManager.hideCustomProgressBar();
				// A null response keeps whatever list was shown before and only shows a toast.
				if(response != null){
					businessListResp= (BusinessListResp) response;
					businessLists = businessListResp.getBusinessLists();
					fxHandler.sendEmptyMessage(2);
				}else{
					Toast.makeText(this, "在用业务数据解析为空！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			String errorMessage = null;
			Bundle b = msg.getData();
			switch (what) {
				case 2:
					PromptManager.hideCustomProgressBar();
					if (businessLists != null) {
						// The adapter is created once. Later data only needs a change
						// notification, because getCount and bindView read businessLists live.
						if(adapter == null){
							adapter = new BusinessAdapter();
							business_listView.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}
					break;
				// Message 4 shows the errorMessage string taken from its data bundle.
				case 4:
					PromptManager.hideCustomProgressBar();
					if(b!=null){
						errorMessage = b.getString("errorMessage");
					}
					Toast.makeText(CurrentBusinessActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
				default:
					break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back closes the screen with the custom slide transition and consumes the key; other
			// keys get the default handling.
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 货币符号处理
	 */
	static String getPriceString(String priceStr) {
		// Treats the input as hundredths: "399" becomes 399 / 100 = 3.99 as a Float and returns
		// "3.99"; only the exact string "0" skips parsing.
		String currencyStr = "";
		if (!"0".equals(priceStr)) {
			Float priceFlo = Float.valueOf(priceStr);
			Float priceYuan = priceFlo / 100F;
			currencyStr = "" + priceYuan.toString(); 
		} else {
			currencyStr = "0";
		}
		return currencyStr;
	}
	private class BusinessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows until the list arrives, which keeps the empty view visible.
			return businessLists == null ? 0 : businessLists.size();
		}

		@Override
		public Object getItem(int position) {
			return businessLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; the ViewHolder stored in
			// the tag spares the two lookups on reuse.
			if (convertView == null) {
				convertView=View.inflate(CurrentBusinessActivity.this,R.layout.base5_list_item, null);
				ViewHolder viewHolder=new ViewHolder();
				//两个textview 对应的id
				viewHolder.base5_item_tv_0=(TextView) convertView.findViewById(R.id.base5_item_tv_0);
				viewHolder.base5_item_tv_1=(TextView) convertView.findViewById(R.id.base5_item_tv_1);
				convertView.setTag(viewHolder);
			}
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if (businessLists == null) {
				return;
			}
			BusinessList businessList = businessLists.get(position);
			ViewHolder viewHolder = (ViewHolder) tag;
			String effectiveTime = businessList.getEffectiveTime();
			String businessName = businessList.getBusinessName();
			//时间格式处理
			SimpleDateFormat inputFormat=new SimpleDateFormat("yyyyMMddHHmmss");
			Date date=null;
			try {
				date = inputFormat.parse(effectiveTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat outputFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = date == null ? "" : outputFormat.format(date);
			
			viewHolder.base5_item_tv_0.setText(businessName);
			viewHolder.base5_item_tv_1.setText(time);
		}

		/**
		 * Caches the name and time views of one row and is kept in that row view's tag.
		 */
		private class ViewHolder {
			TextView base5_item_tv_0;
			TextView base5_item_tv_1;
		}
	}
}
