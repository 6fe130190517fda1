/*
 * Feeds a fixed list of three business rows into a list view, each row an icon plus a title and a
 * description. getView creates the row and a ViewHolder, stored in the view's tag, only when no
 * recycled view is given. bindView then fills the row from the static arrays by position.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class BusinessListAdapter extends BaseAdapter {
	
	/** log tag */
	public static final String TAG = "BusinessListAdapter";
	
	/** 上下文对象 */
	private Context mContext;
	
	/** 名称数组  */
	public static String[][] names = { 
		{"客户信息修改",		"修改您的部分客户资料"}, 
		{"停机保号和恢复", 	"办理停机保号或恢复正常使用"}, 
		{"密码修改", 	"修改您的服务密码"} };
	
	/** 图标数组 */
	public static int[] icons = {	
		R.drawable.icon1, 
		R.drawable.icon2, 
		R.drawable.icon3 };
	

	
	/** 构造函数 */
	public BusinessListAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, because the row data lives only in the static arrays.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.base0_list_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.item_iv_logo  = (ImageView) convertView.findViewById(R.id.base0_item_iv_logo);
			holder.item_tv_title = (TextView)  convertView.findViewById(R.id.base0_item_tv_title);
			holder.item_tv_value = (TextView)  convertView.findViewById(R.id.base0_item_tv_value);
			
			convertView.setTag(holder);
		}

		bindView(position, convertView.getTag());
		return convertView;
	}
	
	
	/** 绑定布局与数据 */
	protected void bindView(int position, Object convertTag) {
		ViewHolder holder = (ViewHolder) convertTag;
		holder.item_iv_logo.setImageResource(icons[position]);
		holder.item_tv_title.setText(names[position][0]);
		holder.item_tv_value.setText(names[position][1]);
	}

	/** 存放View */
	private class ViewHolder {
		ImageView item_iv_logo;
		TextView  item_tv_title;
		TextView  item_tv_value;

	}

}
