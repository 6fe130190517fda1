/*
 * A PagerAdapter over a list of ImageViews supplied by the caller. Each page is the view itself:
 * it is added to the container when ViewPager asks for the page and removed when ViewPager
 * discards it.
 */
package com.ralreno.business4haier.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 首页轮播图适配器，每页显示views中的一个ImageView。
 */
public class MyPagerAdapter extends PagerAdapter {

	/** 轮播页 */
	private ArrayList<ImageView> views;

	/** 构造函数  */
	public MyPagerAdapter(ArrayList<ImageView> views) {
		// The list is stored without copying, and its views are reattached each time their page is
		// instantiated again.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is identified by its view, because instantiateItem returns the view itself as the
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		// Reattaches the caller-built view. destroyItem detaches it again so it can be added on a
		// later pass.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
