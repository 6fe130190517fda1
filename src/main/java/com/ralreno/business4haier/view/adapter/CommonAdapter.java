/*
 * A grid adapter over three fixed labels, where each label's position is its array index. On first
 * use, getView builds a centred TextView in code with 10 dip padding. A recycled view only gets
 * its text replaced, so no layout resource is needed.
 */
package com.ralreno.business4haier.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 首页常用功能宫格。位置0、1、2依次为套餐余量、账户余额、我的账单，与HomeActivity的点击处理对应。
 */
public class CommonAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context mContext;
	/** 宫格文字 */
	private String[] names = { "套餐余量", "账户余额", "我的账单" };

	/** 构造函数  */
	public CommonAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string. A position outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// 不使用布局文件，直接创建TextView
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			// 10 dip converted by screen density and truncated: at density 1.5 this is 15 px.
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		} else {
			// Recycled views were built by this method, so they are already centred and padded and
			// only need new text.
			textView = (TextView) convertView;
		}
		textView.setText(names[position]);
		return textView;
	}
}
