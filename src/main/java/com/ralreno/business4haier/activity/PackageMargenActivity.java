/*
 * Shows the logged-in phone number's plan usage as a list of rows with animated progress bars.
 * onCreate checks the login, then starts two network tasks, codes 5 and 11, that carry the same
 * fxHandler. Results come back through bindData, which stores them and posts message 2 to
 * fxHandler, and its code-11 branch creates or refreshes PackageListAdapter on the UI thread. The
 * adapter reads the shared packageLists field, and each row's bindView starts a MyAsyncTask that
 * steps the row's SeekBar and percentage label toward the used amount. ViewHolder.task is shared
 * by the adapter and those tasks, so only the newest task for a recycled row keeps drawing.
 */
package com.ralreno.business4haier.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.data.ClientResp;
import com.ralreno.business4haier.data.LoginState;
import com.ralreno.business4haier.data.PackageList;
import com.ralreno.business4haier.data.PackageResp;
import com.ralreno.business4haier.net.IBindData;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PromptManager;
import com.ralreno.business4haier.util.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageMargenActivity extends BaseActivity implements
		IBindData {
	private TextView packageName, phoneNumber, queryTime, userName;
	private RRSApplication application;
	private TextView empty_tips;
	private PackageResp packageResp;
	private ClientResp clientResp;
	private ListView package_listView;
	private TextView tv_login_phone_number;
	private PackageListAdapter adapter;
	private ArrayList<PackageList> packageLists;
	/**
	 * Static, so all instances share it; on API 11 and up the network tasks and every row's
	 * progress task run on this unbounded pool, letting many rows animate at once.
	 */
	private static ExecutorService allTaskExecutor = Executors
			.newCachedThreadPool();
	private String phoneNum = null;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_packagemargen);
		empty_tips = (TextView) findViewById(R.id.empty_tips);
		package_listView = (ListView) findViewById(R.id.package_listView);
		tv_login_phone_number = (TextView) findViewById(R.id.tv_login_phone_number);

		Date date = new Date();
		// Date.getMonth is zero-based, so one is added: March gives 2 + 1 = 3. The year comes from
		// Calendar instead.
		int month = date.getMonth() + 1;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		application = (RRSApplication) getApplication();
		LoginState loginState = application.getLoginState();
		//登陆的手机号
		if (loginState.getLoginType().equals("0")
				&& Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		} else {
			// Any other login type, or a user name that fails the phone check, ends onCreate here,
			// so no request is sent and the list gets no adapter.
			Toast.makeText(this, "请使用服务密码登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		tv_login_phone_number.setText(phoneNum);
		
		mActivity = this;
		// Build.VERSION.SDK holds the API level as a string; 11 and up take the executor branch
		// below.
		int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);

		clientResp = new ClientResp();
		packageResp = new PackageResp();
		
		// Request codes 5 (customer data) and 11 (package usage) are the values bindData switches
		// on; the response object and fxHandler go with each task.
		if (sdkVersion < 11) {
			PromptManager.showCustomProgressBar(this);
			new NetWorkTask().execute(this, 5,
					"http://api.telecom.example/openplatform/rest/v1/customerData?userID=" + phoneNum,
					clientResp, fxHandler);
			// 请求数据
			PromptManager.showCustomProgressBar(this);
			new NetWorkTask()
					.execute(
							this,
							11,
							"http://api.telecom.example/openplatform/rest/v1/packages?userID="
									+ phoneNum + "&queryTime="
									+ Util.getCurrentDate(year, month)
									+ "&queryType=0&type=4", packageResp,
							fxHandler);
		} else {
			try {
				PromptManager.showCustomProgressBar(this);
				// executeOnExecutor is looked up by reflection and only reached when sdkVersion is
				// 11 or more; running on allTaskExecutor lets both requests proceed together.
				NetWorkTask.class
						.getMethod("executeOnExecutor", Executor.class,
								Object[].class)
						.invoke(new NetWorkTask(), allTaskExecutor,
								new Object[] {this, 5,
										"http://api.telecom.example/openplatform/rest/v1/customerData?userID="
										+ phoneNum, clientResp, fxHandler });
				// 请求数据
				PromptManager.showCustomProgressBar(this);
				NetWorkTask.class.getMethod("executeOnExecutor",
						Executor.class, Object[].class).invoke(
						new NetWorkTask(),
						allTaskExecutor,
						new Object[] {
								this,
								11,
								"http://api.telecom.example/openplatform/rest/v1/packages?userID="
										+ phoneNum + "&queryTime="
										+ Util.getCurrentDate(year, month)
										+ "&queryType=0&type=4", packageResp,
								fxHandler });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void bindData(int what, Object obj) {
		// Both branches hide the progress bar. On success they post message 2 with the request
		// code as obj, so the UI update runs through fxHandler.
		switch (what) {
		case 5: {// 客户资料信息
			PromptManager.hideCustomProgressBar();
			if (obj != null) {
				clientResp = (ClientResp) obj;
				fxHandler.obtainMessage(2, 5).sendToTarget();
			} else {
				Toast.makeText(this, "客户资料数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		}
		case 11: {// 套餐使用情况信息
			PromptManager.hideCustomProgressBar();
			if (null != obj) {
				packageResp = (PackageResp) obj;
				// The first result's list becomes packageLists itself. Later results are copied
				// into that same list, so the adapter, which reads the field, sees the new rows
				// after notifyDataSetChanged.
				if(null == packageLists){
					packageLists = packageResp.getPackageLists();
				}else{
					packageLists.clear();
					packageLists.addAll(packageResp.getPackageLists());
				}
				fxHandler.obtainMessage(2, 11).sendToTarget();
			}
			// Set whatever the outcome; the ListView shows empty_tips whenever its adapter reports
			// zero rows.
			empty_tips.setText("暂无套餐相关信息");
			package_listView.setEmptyView(empty_tips);
			break;
		}
		}
	}

	/**
	 * what 2 carries an Integer request code in obj, and what 4 carries an errorMessage string in
	 * its Bundle. Code 5 results are stored but not shown.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int key = msg.what;
			Bundle data = msg.getData();
			String resTip = null;
			switch (key) {
			case 2: {
				PromptManager.hideCustomProgressBar();
				if ((Integer) msg.obj == 5) {
					// 客户资料信息返回

				} else if ((Integer) msg.obj == 11) {
					// 套餐使用情况返回
					if (null == adapter) {
						// Created lazily on the first code-11 result; later results only refresh
						// it.
						adapter = new PackageListAdapter();
						package_listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

				break;
			}
			case 4: {
				PromptManager.hideCustomProgressBar();
				if (data != null) {
					resTip = data.getString("errorMessage");
				}
				Toast.makeText(PackageMargenActivity.this, resTip + "",
						Toast.LENGTH_SHORT).show();
				break;
			}
			}
		};
	};

	/*
	 * 监听键盘事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back: the activity finishes with the reverse slide animations instead of the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截键盘事件
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rows come straight from the activity's packageLists field, so getItem and bindView expect a
	 * non-null list whenever getCount is above zero.
	 */
	public class PackageListAdapter extends BaseAdapter {

		private ArrayList<MyAsyncTask> task = new ArrayList<MyAsyncTask>();
		private float rate;

		@Override
		public int getCount() {
			if (packageLists == null)
				return 0;
			else
				return packageLists.size();
		}

		@Override
		public Object getItem(int position) {
			return packageLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Only freshly inflated rows look up their views; recycled rows reuse the ViewHolder
			// stored in the tag.
			if (null == convertView) {
				convertView = View
						.inflate(PackageMargenActivity.this,
								R.layout.base4_list_item, null);
				vh = new ViewHolder();
				vh.base4_item_iv_0 = (ImageView) convertView
						.findViewById(R.id.base4_item_iv_0);
				vh.base4_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_0);
				vh.base4_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_1);
				vh.base4_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_2);
				vh.base4_item_tv_3 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_3);
				vh.base4_item_tv_4 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_4);
				vh.base4_item_tv_5 = (TextView) convertView
						.findViewById(R.id.base4_item_tv_5);
				vh.base4_item_sbr_0 = (SeekBar) convertView
						.findViewById(R.id.base4_item_sbr_0);
				vh.ll_title = (LinearLayout) convertView
						.findViewById(R.id.ll_title);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(vh);
			}
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object view) {
			if (packageLists == null)
				return;
			PackageList presult = packageLists.get(position);
			// Both values are parsed as ints and throw on non-numeric text. With total "300" and
			// surplus "120", used is 180, and the remaining amount shown below is 120.
			int total = Integer.parseInt(presult.getTotal());
			int used = total - Integer.parseInt(presult.getSurplus());

			ViewHolder vh = (ViewHolder) view;

			initSeekBarTview(vh, total, used);

			// A header appears on the first row and wherever the package type changes, so rows are
			// expected to be grouped by type: types A, B, A give three headers.
			if (needTitle(position)) {

				if ("A".equals(presult.getPackageType())) {
					vh.title.setText("套餐使用情况");
				} else if ("B".equals(presult.getPackageType())) {
					vh.title.setText("可选包使用情况");
				} else if ("C".equals(presult.getPackageType())) {
					vh.title.setText("免费赠送资源使用情况");
				}
				vh.ll_title.setVisibility(View.VISIBLE);
			} else {
				vh.ll_title.setVisibility(View.GONE);
			}
			// Query type 1 is voice minutes, 2 is messages and 3 is data in MB; any other value
			// changes none of these texts.
			if (presult.getQueryType().equals("1")) {
				vh.base4_item_tv_0.setText("语音电话");
				vh.base4_item_tv_1.setText(total + "");
				vh.base4_item_tv_5.setText("分钟");
				vh.base4_item_tv_2.setText((total - used) + "");
				vh.base4_item_tv_4.setText("分钟");
				vh.base4_item_iv_0.setImageDrawable(getResources().getDrawable(
						R.drawable.mybusiness_call));
			} else if (presult.getQueryType().equals("2")) {
				vh.base4_item_tv_0.setText("短信/彩信");
				vh.base4_item_tv_1.setText(total + "");
				vh.base4_item_tv_5.setText("条");
				vh.base4_item_tv_2.setText((total - used) + "");
				vh.base4_item_tv_4.setText("条");
				vh.base4_item_iv_0.setImageDrawable(getResources().getDrawable(
						R.drawable.mybusiness_sms));
			} else if (presult.getQueryType().equals("3")) {
				vh.base4_item_tv_0.setText("上网流量");
				vh.base4_item_tv_1.setText(total + "");
				vh.base4_item_tv_5.setText("MB");
				vh.base4_item_tv_2.setText((total - used) + "");
				vh.base4_item_tv_4.setText("MB");
				vh.base4_item_iv_0.setImageDrawable(getResources().getDrawable(
						R.drawable.mybusiness_data));
			}
		}

		/**
		 * Compares the package types of this row and the one above it; a null row or a null type
		 * suppresses the header.
		 */
		private boolean needTitle(int position) {
			if (position == 0)
				return true;
			if (position < 0)
				return false;
			PackageList presult0 = packageLists.get(position - 1);
			PackageList presult1 = packageLists.get(position);
			if (presult0 == null || presult1 == null)
				return false;
			String type0 = presult0.getPackageType();
			String type1 = presult1.getPackageType();
			if (type0 == null || type1 == null)
				return false;
			return !type0.equals(type1);
		}

		private void initSeekBarTview(final ViewHolder vh, int total, int used) {
			// Consuming every touch keeps the SeekBar display-only.
			vh.base4_item_sbr_0.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// Each bind creates a new task. Storing it in the holder makes any earlier task for
			// this recycled row leave its loop and drop its queued UI updates.
			MyAsyncTask progressTask = new MyAsyncTask(total, used, vh);
			// 复用的行只由最新的任务更新
			vh.task = progressTask;
			int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			if (sdkVersion < 11) {
				progressTask.execute();
			} else {
				try {
					// The reflective executeOnExecutor lets rows animate in parallel on the shared
					// pool; it passes a null params array, which doInBackground ignores.
					Method m = MyAsyncTask.class.getMethod(
							"executeOnExecutor", Executor.class,
							Object[].class);
					m.invoke(progressTask, allTaskExecutor, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		public class ViewHolder {
			ImageView base4_item_iv_0;
			TextView base4_item_tv_0;
			TextView base4_item_tv_1;
			TextView base4_item_tv_2;
			TextView base4_item_tv_3;
			TextView base4_item_tv_4;
			TextView base4_item_tv_5;
			SeekBar base4_item_sbr_0;
			LinearLayout ll_title;
			TextView title;
			/**
			 * Written on the UI thread and read from task threads, hence volatile.
			 */
			volatile MyAsyncTask task;
		}
	}
	/**
	 * Converts an amount in hundredths to a decimal string: "1550" gives "15.5", and "0" gives
	 * "0".
	 */
	static String getPriceString(String price) {
		float fPrice = 0;
		String sPrice = "0";
		if (!"0".equals(price)) {
			fPrice = Float.valueOf(price) / 100;
			sPrice = "" + fPrice;
		}
		return sPrice;
	}

	private int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5 + 0.5, which is
		// cast to 23.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Animates one row from zero up to the used amount in STEP increments, one every 10 ms, and
	 * pushes each value to the UI thread.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

		private double temp = 0;
		/**
		 * 步进值
		 */
		private double STEP = 0;
		private int total;
		private int progress;
		private PackageListAdapter.ViewHolder vh;
		private float rate;

		public MyAsyncTask(int total, int progress, PackageListAdapter.ViewHolder vh) {
			// Totals under 100 are scaled by 100 for a finer bar: a total of 50 and used of 20
			// become 5000 and 2000, so STEP is 20 and about 100 updates are drawn.
			if (total < 100) {
				total = total * 100;
				progress = progress * 100;
			}
			this.total = total;
			this.progress = progress;
			this.vh = vh;
			STEP = progress * 0.01;
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (true) {
				// The loop also stops as soon as the holder has been given a newer task.
				if (temp <= progress && vh.task == this) {
					temp = temp + STEP;
					// Called directly on the background thread rather than through
					// publishProgress, which is why onProgressUpdate posts its work with
					// runOnUiThread.
					onProgressUpdate((int) temp);
					// 步进值不为正时无法前进，显示一次后结束
					if (STEP <= 0) {
						break;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips updates queued before the row was rebound to another task.
					if (vh.task != MyAsyncTask.this)
						return;
					vh.base4_item_sbr_0.setMax(total);
					vh.base4_item_sbr_0.setProgress(values[0]);
					// For example, 2000 of 5000 gives a rate of 0.4 and "40%"; a fully used
					// package, where total equals progress, always reads "100%".
					rate = (float) values[0] / total;
					int percent = (int) (rate * 100);
					String per = percent + "%";
					if (total == progress) {
						per = "100%";
					}
					vh.base4_item_tv_3.setText(per);
					// The left padding slides the label along with the bar: a width of 300 px,
					// text size of 30 px and rate of 0.4 give 120 - 36 = 84 px.
					vh.base4_item_tv_3
							.setPadding((int) (vh.base4_item_tv_3.getWidth()
									* rate - vh.base4_item_tv_3.getTextSize()
									* 3 * rate), vh.base4_item_tv_3
									.getPaddingTop(), vh.base4_item_tv_3
									.getPaddingRight(), vh.base4_item_tv_3
									.getPaddingBottom());
					vh.base4_item_tv_3.invalidate();
				}
			});
		}
	}
}
