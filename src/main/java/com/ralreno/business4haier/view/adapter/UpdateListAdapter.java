/*
 * Shows an array of update detail strings supplied by the caller, one text row per element, and
 * reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.business4haier.R;

public class UpdateListAdapter extends BaseAdapter {
	
	/** 上下文对象 */
	private Context mContext;
	/**
	 * The array is held by reference, not copied. getCount reads its length, so it must not be
	 * null.
	 */
	private String[] updateDetailsData;
	
	/** 构造函数  */
	public UpdateListAdapter(Context context, String[] updateDetailsData) {
		this.mContext = context;
		this.updateDetailsData = updateDetailsData;
	}
	

	@Override
	public int getCount() {
		return updateDetailsData.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the string at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.update_list_item, null);
			ViewHolder  holder = new ViewHolder();
			holder.update_list__item_tv = (TextView) convertView.findViewById(R.id.update_list__item_tv);
			convertView.setTag(holder);
		}
		
		bindView(position, convertView.getTag());
		return convertView;
	}


	/**
	 * 绑定布局与数据
	 * @param position
	 * @param convertTag
	 */
	protected void bindView(int position, Object convertTag) {
		ViewHolder holder = (ViewHolder) convertTag;
		// The position indexes straight into the array, which stays in step with getCount.
		holder.update_list__item_tv.setText(updateDetailsData[position]);
	}


	/** 存放View */
	static 	class ViewHolder{
	 	private  TextView update_list__item_tv;
	}
}
