/*
 * Fills a four-row settings list from static title and icon arrays, using the same row layout as
 * FunctionListAdapter but binding only its icon and title. getView inflates a row and caches its
 * two child views in a ViewHolder on the view's tag when no recycled view is given. bindView sets
 * both by position.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class SetUpListAdapter extends BaseAdapter {

	/** log tag */
	public static final String TAG = "SetUpListAdapter";

	/** 上下文对象 */
	private Context mContext;

	/** 名称数组 */
	public static String[] names = { "客服电话", "意见反馈", "版本更新", "关于我们" };

	/** 图标数组 */
	public static int[] icons = { 
		R.drawable.more_icon10, 
		R.drawable.more_icon11,
		R.drawable.more_icon12, 
		R.drawable.more_icon1 };

	/** 构造函数 */
	public SetUpListAdapter(Context context) {
		this.mContext = context;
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
			convertView = View.inflate(mContext, R.layout.base1_list_item, null);

			ViewHolder holder = new ViewHolder();
			holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.base1_item_iv_logo);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.base1_item_tv_title);
			
			convertView.setTag(holder);
		}

		// This is called for recycled rows too, so both fields are overwritten each time.
		bindView(position, convertView.getTag());
		return convertView;
	}

	/** 绑定布局与数据 */
	protected void bindView(int position, Object convertTag) {
		ViewHolder holder = (ViewHolder) convertTag;
		holder.item_iv_logo.setImageResource(icons[position]);
		holder.item_tv_title.setText(names[position]);
	
	}

	/** 存放View */
	private class ViewHolder {
		ImageView item_iv_logo;
		TextView item_tv_title;
	}

}
