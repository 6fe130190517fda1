/*
 * Builds a popup share sheet at the bottom of the screen, whose grid opens a share screen for the
 * tapped entry, and shows a layout supplied by the caller as an overlay while the popup is open.
 * showAsDropDown shows the popup and reveals the overlay. Every dismissal, whether from cancel, a
 * grid tap, dissmiss or an outside touch, runs onDismiss, which hides the overlay again.
 */
package com.ralreno.business4haier.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.activity.ShareToWXActivity;
import com.ralreno.business4haier.activity.ShareToWeiboActivity;
import com.ralreno.business4haier.view.adapter.ShareToAdapter;

public class ShareTypePopWindow implements 
PopupWindow.OnDismissListener,View.OnClickListener{

	private Context context;
	private PopupWindow popupWindow;
	/**
	 * The host screen owns this layout, and this class only toggles its visibility.
	 */
	private LinearLayout lightLayout;
	
	private AdapterView.OnItemClickListener listener;
	
	public ShareTypePopWindow(Context context, LinearLayout lightLayout){
		this.context = context;
		this.lightLayout = lightLayout;
		
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_share_type,null);
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// A non-null background lets the popup close on back presses and outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOnDismissListener(this);

		// 初始化控件
		Button cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
		cancleBtn.setOnClickListener(this);
		GridView shareGV = (GridView) view.findViewById(R.id.share_gv);
		ShareToAdapter shareAdapter = new ShareToAdapter(context);
		shareGV.setAdapter(shareAdapter);
		shareGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				// Positions 0 and 1 both open ShareToWXActivity and differ only in the title
				// extra. Position 2 opens ShareToWeiboActivity with no extras, and any other
				// position only closes the popup.
				switch (position) {
				case 0:
					// 微信朋友圈
					intent = new Intent(context,ShareToWXActivity.class);
					intent.putExtra("title", "朋友圈");
					context.startActivity(intent);
					break;
				case 1:
					// 微信好友
					intent = new Intent(context,ShareToWXActivity.class);
					intent.putExtra("title", "微信");
					context.startActivity(intent);
					break;
				case 2:
					// 新浪微博
					intent = new Intent(context,ShareToWeiboActivity.class);
					context.startActivity(intent);
					break;

				default:
					break;
				}
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}


	@Override
	public void onDismiss() {
		setBackLight(1);
	}

	public void showAsDropDown(View parentView){
		// 参数 1 父布局，参数 2 显示位置，参数 3/4 x,y轴偏移
		popupWindow.showAtLocation(parentView,Gravity.BOTTOM,0,-80);
		// Focusable and outside-touch are set after showing, so update is needed to apply them to
		// the visible popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		setBackLight(0);
	}
	
	/** 消失 */
	public void dissmiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * 显示或隐藏背景遮罩层
	 * 
	 * @param state 0 显示   1 隐藏
	 */
	private void setBackLight(int state) {
		switch (state) {
		case 0:
			lightLayout.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			lightLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
