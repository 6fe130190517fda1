/*
 * Builds an image pager from GUIDE_IMAGES and shows the start button only while the last page is
 * selected. Pressing it marks first use as done through PreferenceUtil, opens MainActivity with
 * the slide transition and finishes this screen.
 */
package com.ralreno.business4haier.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralreno.business4haier.MainActivity;
import com.ralreno.business4haier.R;
import com.ralreno.business4haier.util.PreferenceUtil;
import com.ralreno.business4haier.view.adapter.MyPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页面：第一次使用时显示，最后一页的按钮进入主页面
 */
public class GuideActivity extends Activity {

    /** 引导页图片 */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager guide_vp;
    private Button guide_btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guide_vp = (ViewPager) findViewById(R.id.guide_vp);
        guide_btn_start = (Button) findViewById(R.id.guide_btn_start);

        ArrayList<ImageView> pages = new ArrayList<ImageView>();
        for (int image : GUIDE_IMAGES) {
            ImageView page = new ImageView(this);
            // FIT_XY stretches each image to the page size, ignoring its aspect ratio.
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(image);
            pages.add(page);
        }
        guide_vp.setAdapter(new MyPagerAdapter(pages));
        // onPageSelected fires only when the page changes, so the button's state on the first page
        // comes from the layout; with three images it becomes visible at position 2 and hides
        // again on positions 0 and 1.
        guide_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                guide_btn_start.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        guide_btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.saveFirstUse(GuideActivity.this, false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                // finish removes the guide from the back stack, so Back from MainActivity does not
                // return to it.
                finish();
            }
        });
    }
}
