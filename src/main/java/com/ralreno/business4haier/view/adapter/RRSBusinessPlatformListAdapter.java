/*
 * Backs a one-row list built from static arrays, showing a single entry with an icon, a title, a
 * description and a divider. getView inflates the row and stores a ViewHolder in its tag only when
 * no recycled view is given. bindView fills the fields by position and hides the divider on the
 * last row.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class RRSBusinessPlatformListAdapter extends BaseAdapter {
	
	/** log tag */
	public static final String TAG = "FunctionListAdapter";
	
	/** 上下文对象 */
	private Context mContext;
	
	/** 名称数组  */
	public static String[][] names = { 
		{"员工专区",	"海尔内部员工使用"} 
		};
	
	/** 图标数组 */
	public static int[] icons = { R.drawable.haier_staff };
	
	/** 构造函数 */
	public RRSBusinessPlatformListAdapter(Context context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, and only the position serves as the id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.base11_list_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.item_iv_logo  = (ImageView) convertView.findViewById(R.id.base11_item_iv_logo);
			holder.item_tv_title = (TextView)  convertView.findViewById(R.id.base11_item_tv_title);
			holder.item_tv_value = (TextView)  convertView.findViewById(R.id.base11_item_tv_value);
			holder.item_v_line   = convertView.findViewById(R.id.base11_item_v_line);
						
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
		
		// With one name, names.length - 1 is 0, so the only row always has its divider set to
		// gone.
		if (position == names.length - 1) {
			// 最后一个底部时，设置分割线为不可见。
			holder.item_v_line.setVisibility(View.GONE);
		}
	}

	/** 存放View */
	private class ViewHolder {
		ImageView item_iv_logo;
		TextView  item_tv_title;
		TextView  item_tv_value;
		View      item_v_line;

	}

}
