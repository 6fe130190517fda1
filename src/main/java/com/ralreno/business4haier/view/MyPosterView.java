/*
 * A ViewPager that shows one ImageView per drawable and can flip pages on a timer. setData builds
 * the pages and the adapter, cancels any pending flip and, when there is more than one page, posts
 * scrollTask. scrollTask moves to the next page, wrapping to page 0, and reposts itself with the
 * same interval. It stays queued until setData is called again or the view is detached from its
 * window.
 */
package com.ralreno.business4haier.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ralreno.business4haier.view.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 海报轮播：每页显示一张海报，点击时回调MyPosterOnClick，可按间隔自动翻到下一页（最后一页之后回到第一页）
 */
public class MyPosterView extends ViewPager {

	/** 自动翻页间隔（毫秒） */
	private long interval;

	/** 翻到下一页，并安排下一次翻页 */
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Example: with 3 pages, moving on from page 2 gives (2+1) % 3 = 0, so the carousel
			// wraps to the first poster.
			setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			// Reposting from inside run is what keeps the flipping going.
			postDelayed(this, interval);
		}
	};

	public MyPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置海报
	 * @param drawables 海报图片，一张一页
	 * @param onClick 点击回调，参数为被点击海报的序号
	 * @param autoScroll 是否自动翻页
	 * @param intervalSeconds 自动翻页间隔（秒）
	 */
	public void setData(BitmapDrawable[] drawables, final MyPosterOnClick onClick, boolean autoScroll, int intervalSeconds) {
		ArrayList<ImageView> views = new ArrayList<ImageView>();
		for (int i = 0; i < drawables.length; i++) {
			// A final copy of i, so each listener reports its own page index.
			final int position = i;
			ImageView view = new ImageView(getContext());
			view.setScaleType(ScaleType.FIT_XY);
			view.setImageDrawable(drawables[i]);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onMyclick(position);
				}
			});
			views.add(view);
		}
		setAdapter(new MyPagerAdapter(views));
		// Removing the pending task first keeps a repeated setData call from running two timers at
		// once.
		removeCallbacks(scrollTask);
		// A single page has nothing to flip to, and with no pages the modulo in scrollTask would
		// divide by zero.
		if (autoScroll && views.size() > 1) {
			// Multiplying by 1000L does the arithmetic in long, so a large number of seconds does
			// not overflow int.
			interval = intervalSeconds * 1000L;
			postDelayed(scrollTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending flip so the task does not keep running on the UI queue after the view
		// leaves the window.
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
