/*
 * Stretches every scroll started through startScroll to a fixed one second, whatever duration is
 * requested, so page changes driven by this Scroller animate at an even, slow pace.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.widget.Scroller;

/**
 * 放慢ViewPager翻页速度的Scroller，由HomeActivity通过反射放入ViewPager
 * */
public class ViewPagerScroller extends Scroller {
	/** 翻页时长（毫秒） */
	private static final int SCROLL_DURATION = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	/**
	 * 忽略传入的时长，固定使用SCROLL_DURATION
	 * */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
	}
}
