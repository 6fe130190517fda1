/*
 * An adapter for a three-item share grid, each item an icon and a caption inflated from one
 * layout. The public static names and icons arrays run in parallel, with index i of each
 * describing the same target. getCount follows names, so the two arrays must keep the same length.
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
 * 分享目标：微信朋友圈、微信好友、新浪微博，顺序与ShareTypePopWindow中的位置一致
 */
public class ShareToAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context mContext;

	/** 名称数组 */
	public static String[] names = { "微信朋友圈", "微信好友", "新浪微博" };

	/** 图标数组 */
	public static int[] icons = {
		R.drawable.share_wx_timeline,
		R.drawable.share_wx_friend,
		R.drawable.share_weibo };

	/** 构造函数 */
	public ShareToAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// No data object is exposed, so callers tell the targets apart by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so any layout_ attributes on the item's root in the XML
			// are not applied.
			convertView = View.inflate(mContext, R.layout.share_to_grid_item, null);
		}
		((ImageView) convertView.findViewById(R.id.share_item_iv_logo)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.share_item_tv_title)).setText(names[position]);
		return convertView;
	}
}
