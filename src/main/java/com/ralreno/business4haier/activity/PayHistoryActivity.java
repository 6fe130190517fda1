/*
 * Lets the user pick one of the last six months and opens the payment history list for that month.
 * onCreate labels six radio buttons with month names counted back from today. The buttons sit in
 * two LinearLayout rows inside the custom RadioGroup. Each button's tag holds a year-plus-month
 * string. Because the buttons are nested in rows, selectTextColor checks and colours them by hand,
 * and findCheckedView scans both rows for the checked one. The submit button sends the checked
 * button's tag to PayHistoryListActivity as the "date" extra.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.view.RadioGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * 缴费历史
 */
public class PayHistoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	/**
	 * Custom RadioGroup whose children 0 and 1 are LinearLayout rows of RadioButtons; every method
	 * here reaches the buttons by these two indices.
	 */
	private RadioGroup month_group;
	private Button detailbill_btn_submit;
	/**
	 * Set by initTitleBar to today's month (1-12) and four-digit year, the base from which the six
	 * months are counted back.
	 */
	private int currentMonth = 0;
	private int year = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payhistory);
		month_group = (RadioGroup) findViewById(R.id.month_group);
		detailbill_btn_submit = (Button)findViewById(R.id.detailbill_btn_submit);
		
		month_group.setOnCheckedChangeListener(this);
		detailbill_btn_submit.setOnClickListener(this);

		initTitleBar(month_group);

		// The newest month, the first button of the first row, starts checked and highlighted, so
		// submit has a selection before the user taps anything.
		LinearLayout layout = (LinearLayout) this.month_group.getChildAt(0);
		RadioButton tv = (RadioButton) layout.getChildAt(0);
		tv.setTextColor(getResources()
				.getColor(R.color.detailbill_text_select));
		tv.setChecked(true);
	}
	
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids month0 to month5 map to positions 0-5 in row order; any other id leaves the
		// selection as it is.
		switch (checkedId) {
		case R.id.month0:
			this.selectTextColor(group, 0);
			break;
		case R.id.month1:
			this.selectTextColor(group, 1);
			break;
		case R.id.month2:
			this.selectTextColor(group, 2);
			break;
		case R.id.month3:
			this.selectTextColor(group, 3);
			break;
		case R.id.month4:
			this.selectTextColor(group, 4);
			break;
		case R.id.month5:
			this.selectTextColor(group, 5);
			break;
		default:
			break;
		}
	}

	/**
	 * 选中的月份更改颜色
	 * 
	 * @param group
	 * @param position
	 */
	private void selectTextColor(RadioGroup group, int position) {
		LinearLayout layout0 = (LinearLayout) group.getChildAt(0);
		LinearLayout layout1 = (LinearLayout) group.getChildAt(1);

		// Every button except the chosen one is unchecked and given the normal colour, so only one
		// stays checked across both rows.
		for (int i = 0; i < layout0.getChildCount(); i++) {
			RadioButton tv = (RadioButton) layout0.getChildAt(i);
			if (i != position) {
				tv.setTextColor(PayHistoryActivity.this.getResources().getColor(
						R.color.detailbill_text_normal));
				tv.setChecked(false);
			} else {
				tv.setChecked(true);
				tv.setTextColor(PayHistoryActivity.this.getResources().getColor(
						R.color.detailbill_text_select));
			}
		}
		// Positions from the first row's size up to 5 belong to the second row at index i - 3,
		// which requires the first row to hold exactly three buttons; e.g. position 4 is the
		// second row's child 1.
		for (int i = layout0.getChildCount(); i < 6; i++) {
			RadioButton tv = (RadioButton) layout1.getChildAt(i - 3);
			if (i != position) {
				tv.setTextColor(PayHistoryActivity.this.getResources().getColor(
						R.color.detailbill_text_normal));
				tv.setChecked(false);
			} else {
				tv.setChecked(true);
				tv.setTextColor(PayHistoryActivity.this.getResources().getColor(
						R.color.detailbill_text_select));
			}
		}
	}

	/**
	 * 动态设置对账单日期标题
	 * 
	 * @param group
	 */
	private void initTitleBar(RadioGroup group) {
		LinearLayout layout0 = (LinearLayout) group.getChildAt(0);
		LinearLayout layout1 = (LinearLayout) group.getChildAt(1);
		// Date.getMonth is zero-based, hence the +1, giving 1-12.
		currentMonth = (new Date()).getMonth() + 1;
		year = Calendar.getInstance().get(Calendar.YEAR);
		int temp = 0;
		for (int i = 0; i < layout0.getChildCount(); i++) {
			RadioButton tv = (RadioButton) layout0.getChildAt(i);
			// temp is the target month counted back from today; 0 or less means the previous year.
			// E.g. in February (2) the first row gets 2, 1, 0, and 0 is labelled with last year.
			temp = currentMonth - i;
			tv.setText(String.format(getResources().getString(R.string.monthText),
					Util.formatTitleMonth(temp), (year + (temp < 1 ? -1 : 0)) + "年"));
			// The tag is the year followed by Util.formatMonth's text for temp; onClick forwards
			// it as the query date.
			tv.setTag((year + (temp < 1 ? -1 : 0)) + ""
					+ Util.formatMonth(temp));
		}
		for (int i = 0; i < layout1.getChildCount(); i++) {
			RadioButton tv = (RadioButton) layout1.getChildAt(i);
			// The second row continues at offsets 3-5, so in February it gets -1, -2, -3, all in
			// the previous year; the month text for these values comes from Util.formatTitleMonth
			// and Util.formatMonth.
			temp = currentMonth - (i + 3);
			tv.setText(String.format(getResources().getString(R.string.monthText),
					Util.formatTitleMonth(temp), (year + (temp < 1 ? -1 : 0)) + "年"));
			tv.setTag((year + (temp < 1 ? -1 : 0)) + ""
					+ Util.formatMonth(temp));
		}
	}

	@Override
	public void onClick(View v) {
		// The checked button's tag becomes the "date" extra that PayHistoryListActivity uses as
		// both the begin and the end month of its query.
		Intent intent = new Intent(PayHistoryActivity.this, PayHistoryListActivity.class);
		RadioButton rBtn = findCheckedView(month_group);
		intent.putExtra("date", (String) rBtn.getTag());
		Log.d("PayHistoryActivity", "" + rBtn.getTag());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	
	/**
	 * Returns the first checked button, searching the first row before the second, or null when
	 * none is checked.
	 */
	private RadioButton findCheckedView(RadioGroup group) {
		LinearLayout layout0 = (LinearLayout)group.getChildAt(0);
		LinearLayout layout1 = (LinearLayout)group.getChildAt(1);
		 
		RadioButton tv = null;
		for (int i = 0; i < layout0.getChildCount(); i++) {
			tv = (RadioButton) layout0.getChildAt(i);
			if (tv.isChecked()) {
				return tv;
			} 
		}
		for(int i = 0; i < layout1.getChildCount(); i++){
			tv = (RadioButton) layout1.getChildAt(i);
			if (tv.isChecked()) {
				return tv;
			} 
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen with the reverse slide animation instead of the default
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
