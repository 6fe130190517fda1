/*
 * Lists four fixed staff entries as rows with an icon, a title and a divider, caching each row's
 * child views in a ViewHolder stored in the view's tag. getView inflates a row only when the list
 * passes in no recycled view. bindView then sets the icon and title by position and shows the
 * divider on every row except the last.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class HaierStaffListAdapter extends BaseAdapter {
	
	/** log tag */
	public static final String TAG = "FunctionListAdapter";
	
	/** 上下文对象 */
	private Context mContext;
	
	/** 名称数组  */
	public static String[] names = { 
		"iHaier海尔移动商务平台", 
		"RRS+外勤助手",
		"海尔云端培训",
		"易位"
		};
	
	/** 图标数组 */
	public static int[] icons = {	
		R.drawable.staff_ihaier,
		R.drawable.staff_helper,
		R.drawable.staff_cloud_train,
		R.drawable.staff_change_position};
	
	/** 构造函数 */
	public HaierStaffListAdapter(Context context) {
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
			// 填充新的布局
			convertView = View.inflate(mContext, R.layout.base10_list_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.item_iv_logo  = (ImageView) convertView.findViewById(R.id.base10_item_iv_logo);
			holder.item_tv_title = (TextView)  convertView.findViewById(R.id.base10_item_tv_title);
			holder.item_v_line   = convertView.findViewById(R.id.base10_item_v_line);
						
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
		
		// Both branches set visibility because a recycled row that was last may be reused at
		// another position. With four names, only position 3 hides the divider.
		if (position == names.length - 1) {
			// 最后一个底部时，设置分割线为不可见。
			holder.item_v_line.setVisibility(View.GONE);

		} else {
			holder.item_v_line.setVisibility(View.VISIBLE);
		}
	}

	/** 存放View */
	private class ViewHolder {
		ImageView item_iv_logo;
		TextView  item_tv_title;
		View      item_v_line;

	}

}
