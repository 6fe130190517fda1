/*
 * Presents seven fixed query entries as list rows, each with an icon, a title and a description,
 * using the same row layout as BusinessListAdapter. getView inflates a row and builds its
 * ViewHolder only when no recycled view is supplied, and stores the holder in the view's tag.
 * bindView then reads that tag and fills the row from the static arrays by position.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class GeneralAdapter extends BaseAdapter {

	private Context context;
	/**
	 * There are seven {title, description} pairs. icons must stay in the same order, since row i
	 * takes icons[i] and names[i].
	 */
	public static String[][] names = {
			{ "客户资料", "查询您已登记的资料" },
			{ "账单", "查询您最近六个月的账单"}, 
			{ "套餐余量", "查询您当月套餐使用情况" },
			{ "详单", "查询您最近六个月的详单"},
			{ "余额", "查询您当前话费余额"},
			{ "缴费历史", "查询您的缴费记录"},
			{ "在用业务", "查询您的在用业务"},
			};
	public static int[] icons = { R.drawable.query_client,
			R.drawable.query_bill, R.drawable.query_package_margen,
			R.drawable.query_detail,R.drawable.query_balance,
			R.drawable.query_payment,R.drawable.query_current_business };

	public GeneralAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return names.length;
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
			convertView = View.inflate(context, R.layout.base0_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.item_iv_logo = (ImageView) convertView
					.findViewById(R.id.base0_item_iv_logo);
			holder.item_tv_title = (TextView) convertView
					.findViewById(R.id.base0_item_tv_title);
			holder.item_tv_value = (TextView) convertView
					.findViewById(R.id.base0_item_tv_value);
			
			convertView.setTag(holder);
		}
		// This runs for both new and recycled rows, so all three holder fields are rewritten and
		// no stale content remains.
		bindView(position, convertView.getTag());
		return convertView;
	}

	protected void bindView(int position, Object tag) {
		ViewHolder holder = (ViewHolder) tag;
		holder.item_iv_logo.setImageResource(icons[position]);
		holder.item_tv_title.setText(names[position][0]);
		holder.item_tv_value.setText(names[position][1]);
	}

	private class ViewHolder {
		ImageView  item_iv_logo;
		TextView   item_tv_title;
		TextView   item_tv_value;
	}
}
