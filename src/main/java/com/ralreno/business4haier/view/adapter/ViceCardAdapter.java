/*
 * Lists the caller's vice card items, one row per list element, each showing the same fixed head
 * icon and the item's card number. getView inflates a row and caches its icon and text views in a
 * ViewHolder on the view's tag only when no recycled view arrives. bindView then fills both by
 * position.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.data.ViceCardListItem;

import java.util.List;

/**
 * 副卡信息展示
 * 
 */
public class ViceCardAdapter extends BaseAdapter{

	/**
	 * The list is kept by reference. getCount reads its size on each call, so it must be non-null.
	 */
	private List<ViceCardListItem> mViceCardList;
	/** 上下文对象 */
	private Context mContext;
	
	/** 构造函数 */
	public ViceCardAdapter(List<ViceCardListItem> list, Context context) {
		this.mViceCardList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mViceCardList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ViceCardListItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.base9_list_item, null);

			ViewHolder holder = new ViewHolder();
			holder.vice_card_head_iv = (ImageView) convertView.findViewById(R.id.base9_item_iv_0);
			holder.vice_card_head_tv = (TextView) convertView.findViewById(R.id.base9_item_tv_0);
			
			convertView.setTag(holder);
		}

		bindView(position, convertView.getTag());
		return convertView;
	}
	
	/** 绑定布局与数据
	 * @param position  序号
	 * @param tag  数据
	 */
	protected void bindView(int position, Object tag) {
		ViewHolder holder = (ViewHolder) tag;
		// Every row gets the same drawable, and only the text depends on position.
		holder.vice_card_head_iv.setImageResource(R.drawable.vice_card_head);
		holder.vice_card_head_tv.setText(mViceCardList.get(position).getViceCardNum());
	}
		
	
	/** 存放View */
	static class ViewHolder {
		private ImageView vice_card_head_iv;
		private TextView vice_card_head_tv;
	}

	
	
}
