package com.ralreno.business4haier.view;

/**
 * Click listener for the poster banner; position is the index of the clicked item.
 */
public interface MyPosterOnClick {
	
	/**
	 * 广告栏被点击了。
	 * @param position
	 */
	public void onMyclick(int position);
}
