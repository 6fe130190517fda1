/*
 * Shows the main screen: a list whose first row leads to the staff area, and a title-bar icon that
 * shows and toggles the isHaierInnerLogin flag held on the RRSApplication object. onCreate must
 * find the views before it attaches the listener and the adapter. The flag is read on row clicks,
 * on icon clicks and in onResume. When the flag is set, the icon opens a small popup whose cancel
 * action clears the flag, releases the related login state and resets the icon. The popup is
 * created once and reused, and onDestroy dismisses it if it is still showing.
 */
package com.ralreno.business4haier.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.util.Util;
import com.ralreno.business4haier.view.adapter.RRSBusinessPlatformListAdapter;

/**
 * 软件主页面
 */
public class RRSBusinessPlatformActivity extends BaseActivity implements View.OnClickListener{
	private TextView popup_cancel;
	private ImageView title_haierInnerLogin;
	private ListView home_lv_rrsbusinessplatform;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rrsbusinessplatform);
		//初始化View
		initView();
		//设置监听
		setListener();
		//ListView事件监听
		initLvFunction();
	}


	/**
	 * 初始化View
	 */
	private void initView() {
		home_lv_rrsbusinessplatform=(ListView) findViewById(R.id.home_lv_rrsbusinessplatform);//ListView
		title_haierInnerLogin=(ImageView) findViewById(R.id.title_haierInnerLogin);//海尔内部成员登陆
	}
	/**
	 * 设置监听
	 */
	private void setListener(){
		title_haierInnerLogin.setOnClickListener(this);
	}
	
	/**
	 * ListView事件监听
	 */
	private void initLvFunction(){
		home_lv_rrsbusinessplatform.setAdapter(new RRSBusinessPlatformListAdapter(this));
		home_lv_rrsbusinessplatform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only position 0 is handled, and taps on any other row do nothing. Position 0
				// opens HaierStaffActivity when the application flag is set and the login screen
				// otherwise.
				switch (position) {
				//海尔内部成员
				case 0: 
					if(((RRSApplication)getApplication()).isHaierInnerLogin){
						startActivity(new Intent(RRSBusinessPlatformActivity.this,HaierStaffActivity.class));
					}else{
						startActivity(new Intent(RRSBusinessPlatformActivity.this,HaierInnerLoginActivity.class));
					}
					break;
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		final RRSApplication application = (RRSApplication)getApplication();
		// Reading the flag on every resume keeps the icon in step with login changes made while
		// another activity was in front. The null check covers onResume running before the view
		// was found.
		if (title_haierInnerLogin != null) {
			if (application.isHaierInnerLogin) {
				title_haierInnerLogin.setImageDrawable(getResources().getDrawable(R.drawable.denglu2));
			} else {
				title_haierInnerLogin.setImageDrawable(getResources().getDrawable(R.drawable.haier_inner_login));
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup's window from outliving the activity
		// it is attached to.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//海尔内部成员
		case R.id.title_haierInnerLogin:
			final RRSApplication application = (RRSApplication)getApplication();
			if(!application.isHaierInnerLogin ){
				//启动海尔内部成员登陆Activity
				startActivity(new Intent(RRSBusinessPlatformActivity.this,HaierInnerLoginActivity.class));
			}else{
				//海尔内部成员退出
				if (popupWindow == null) {
					View popView = View.inflate(this, R.layout.popup_login, null);
					popup_cancel=(TextView)  popView.findViewById(R.id.popup_cancel);
					popupWindow = new PopupWindow(popView, Util.dip2px(this,120),Util.dip2px(this,60));
				}
				popupWindow.setFocusable(true);
				// A non-null background together with outside-touchable lets a touch outside the
				// popup dismiss it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
				popupWindow.setOutsideTouchable(true);
				int[] location = new int[2];
				title_haierInnerLogin.getLocationInWindow(location);
				//打开popwindow
				popupWindow.showAsDropDown(title_haierInnerLogin, 0, Util.dip2px(this,-5));
				//取消
				popup_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Clearing the flag first means the next icon click takes the login branch
						// instead of reopening this popup.
						application.isHaierInnerLogin = false;
						//释放掉与海尔内部员工登陆相关的数据
						application.releaseHaierStaffLoginState();

						title_haierInnerLogin.setImageDrawable(getResources().getDrawable(R.drawable.haier_inner_login));

						if(popupWindow!=null){
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					}
				});
			}
			break;
		}
	}
	
	
	
}
