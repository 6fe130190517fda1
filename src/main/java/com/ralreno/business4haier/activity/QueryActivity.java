/*
 * Lists the query features and, on a tap, broadcasts a request to open the matching screen instead
 * of starting it directly. Each row position maps to a screen name sent as the "activity" extra,
 * with login_flag true, under the action business4Haier_start_activity. Whatever receives that
 * broadcast decides what happens next.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.view.adapter.GeneralAdapter;

/**
 * 查询功能
 */
public class QueryActivity extends BaseActivity {
	
	private ListView query_lv_general;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		
		query_lv_general = (ListView) this
				.findViewById(R.id.query_lv_general);
		initLvGeneral();
	}
	
	/**
	 * 初始化查询功能列表
	 */
	private void initLvGeneral() {
		query_lv_general.setAdapter(new GeneralAdapter(QueryActivity.this));
		query_lv_general.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every case sends the same action with login_flag true and differs only in the
				// screen name. Positions 0 to 6 map to client, bill, package_margen, detail_bill,
				// balance, pay_history and current_business. Any other position sends nothing.
				Intent it = new Intent("business4Haier_start_activity");
				switch (position) {
				case 0:
					it.putExtra("activity", "client");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 1:
					it.putExtra("activity", "bill");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 2:
					it.putExtra("activity", "package_margen");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 3:
					it.putExtra("activity", "detail_bill");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 4:
					it.putExtra("activity", "balance");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 5:
					it.putExtra("activity", "pay_history");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				case 6:
					it.putExtra("activity", "current_business");
					it.putExtra("login_flag", true);
					QueryActivity.this.sendBroadcast(it);
					break;
				default:
					break;
				}
			}
		});
	}
}
