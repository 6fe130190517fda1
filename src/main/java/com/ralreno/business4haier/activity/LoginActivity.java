/*
 * Hosts the two login pages, phone service password and mall email, in a ViewPager whose page
 * order follows TITLE: index 0 is PhoneFragment and index 1 is MallFragment. A RadioGroup above
 * the pager acts as the tab bar. Checking a button moves the pager, and swiping the pager checks
 * the matching button, which in turn recolors the tab text. The intent extra "mallFlag" opens the
 * mall page first, and back or the left title button closes the screen with the reverse
 * transition.
 */
package com.ralreno.business4haier.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralreno.business4haier.R;

import java.util.ArrayList;

/**
 * 
 * 登陆页面，封装手机服务密码登录和商城邮箱登陆，通过fragment实现
 * 
 */
public class LoginActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

	public final static String TAG = "LoginActivity";
	/**
	 * The length of this array sets the number of pages, and each index must match the fragment
	 * built for it in onCreate and the radio child at the same position.
	 */
	private final static String[] TITLE = new String[]{"手机服务密码登录","商城注册邮箱登录"};
	private RadioGroup rg_login_type;
	
	private String mallFlag;//商城密码登录的跳转标志
	private RadioButton rb_login_type_mall,rb_login_type_phone;
	private ImageView cursor;
	private int offset = 0;// 动画图片偏移量
	
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Builds one fragment per title; an index without a case would leave fragments shorter
		// than getCount.
		for (int i=0;i<TITLE.length;i++) {
			switch (i) {
			case 0:
				fragments.add(new PhoneFragment());
				break;
			case 1:
				fragments.add(new MallFragment());
				break;
			}

		}
		rg_login_type = (RadioGroup) findViewById(R.id.rg_login_type);
		// The phone tab is checked before the listener is attached, so this does not reach
		// onCheckedChanged while viewPager is still null.
		selectTextColor(rg_login_type, 0);
		rg_login_type.setOnCheckedChangeListener(this);
		
		rb_login_type_mall = (RadioButton)findViewById(R.id.rb_login_type_mall);
		rb_login_type_phone = (RadioButton)findViewById(R.id.rb_login_type_phone);
		
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		mallFlag = getIntent().getStringExtra("mallFlag");
		// With the listener now registered, checking the mall tab can fire onCheckedChanged, which
		// only selects page 1 again.
		if(mallFlag!=null&&mallFlag.equals("mallFlag")){
			viewPager.setCurrentItem(1);
			selectTextColor(rg_login_type, 1);
		}
		// Attached after the initial setCurrentItem, so onPageSelected does not fire for the
		// starting page.
		viewPager.setOnPageChangeListener(this);
	}
	public void titleClickleft(View v) {
		finish();
		overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
	}
	public void titleClickright(View v) {
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public void finish() {
		super.finish();
	}
	private int dip2px(float dpValue) {
		// Rounds to the nearest pixel; at density 1.5, 10dp gives 15.5 and is truncated to 15.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	// 解决Back事件，还原动画
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the screen closes with the same reverse transition as the left
		// title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("TAG", "onKeyDown");
			finish();
			overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_login_type_mall:
			viewPager.setCurrentItem(1);
			selectTextColor(group,1);
			break;
		case R.id.rb_login_type_phone:
			viewPager.setCurrentItem(0);
			selectTextColor(group,0);
			break;
		}
	}
	private void selectTextColor(RadioGroup group,int position){
		for (int i = 0; i < group.getChildCount(); i++) {
			// Assumes every child of the group is a RadioButton and that child order equals page
			// order.
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (i != position) {
				rb.setTextColor(getResources().getColor(R.color.login_text_gray));
				rb.setChecked(false);
			}else{
				rb.setChecked(true);
				rb.setTextColor(getResources().getColor(R.color.login_text_blue));
			}
		}
	}
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses the stored instances instead of creating new ones, and gives each one its
			// title under "arg".
			Fragment fragment = fragments.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("arg", TITLE[position]);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside TITLE.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// Checking the button fires onCheckedChanged, which sets the same page and updates the
			// tab text colors.
			rb_login_type_phone.setChecked(true);
			rb_login_type_mall.setChecked(false);
			break;
		case 1:
			rb_login_type_mall.setChecked(true);
			rb_login_type_phone.setChecked(false);
			break;
		}
	}
}
