/*
 * Supplies the rows of a function list and caches each row's child views in a ViewHolder kept in
 * the view's tag, so recycled rows skip the lookups. getView inflates a row only when none is
 * recycled. bindView then sets the icon and title by position and hides the divider of the last
 * row.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

/**
 * Function list of two entries: the mall orders and the share sheet. names and icons must have the
 * same length, because getCount reads only names.
 */
public class FunctionListAdapter extends BaseAdapter {
	
	/** log tag */
	public static final String TAG = "FunctionListAdapter";
	
	/** 上下文对象 */
	private Context mContext;
	
	/** 名称数组  */
	public static String[] names = { "商城订单", "分享给朋友" };
	
	/** 图标数组 */
	public static int[] icons = {R.drawable.more_icon8, R.drawable.more_icon9 };
	
	/** 构造函数 */
	public FunctionListAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, and callers only get the position as the id.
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
			holder.item_iv_logo  = (ImageView) convertView.findViewById(R.id.base1_item_iv_logo);
			holder.item_tv_title = (TextView)  convertView.findViewById(R.id.base1_item_tv_title);
			// The divider is a plain View, held only so bindView can hide it.
			holder.item_v_line   = convertView.findViewById(R.id.base1_item_v_line);
						
			convertView.setTag(holder);
		}

		bindView(position, convertView.getTag());
		return convertView;
	}
	
	/** 绑定布局与数据 */
	protected void bindView(int position, Object convertTag) {
		ViewHolder holder = (ViewHolder) convertTag;
		holder.item_iv_logo.setImageResource(icons[position]);
		holder.item_tv_title.setText(names[position]);
		
		// With two names, only position 1 matches names.length - 1, so only that row's divider is
		// hidden.
		if (position == names.length - 1) {
			// 最后一项时，设置分割线为不可见。
			holder.item_v_line.setVisibility(View.GONE);
		}
	}

	/** 存放View */
	private class ViewHolder {
		ImageView item_iv_logo;
		TextView  item_tv_title;
		View      item_v_line;
	}

}
