/*
 * Base for the app's screens: it handles the title bar's left and right buttons and keeps the
 * right-hand login icon in step with the application's login flags. The right button either
 * broadcasts a request for the login screen or shows a logout popup. onResume refreshes the icon
 * each time a screen returns to the front.
 */
package com.ralreno.business4haier.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.business4haier.R;
import com.ralreno.business4haier.RRSApplication;
import com.ralreno.business4haier.util.Util;

public class BaseActivity extends Activity {

    private ImageView ivRight;
    private PopupWindow popupWindow;
    private TextView popup_cancel;

    public void titleClickleft(View v) {
        finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    /**
     * With neither login active, sends a business4Haier_start_activity broadcast whose activity
     * extra is "login"; otherwise shows the logout popup under the tapped view.
     */
    public void titleClickright(View v) {

        final RRSApplication application = (RRSApplication) getApplication();
        if (!application.isLogin && !application.isMallLogin) {
            Intent intent = new Intent("business4Haier_start_activity");
            intent.putExtra("activity", "login");
            sendBroadcast(intent);
        } else {
            // The popup and its cancel view are built once per activity and reused on later taps.
            if(popupWindow == null) {
                View popup = View.inflate(this, R.layout.popup_login, null);
                popup_cancel = (TextView) popup.findViewById(R.id.popup_cancel);
                popupWindow = new PopupWindow(popup, Util.dip2px(this,120), Util.dip2px(this,60));
            }
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            int location[] = new int[2];
            v.getLocationInWindow(location);
            // Offset 5 dp upward from the anchor's bottom edge, so the popup slightly overlaps the
            // button.
            popupWindow.showAsDropDown(v , 0, Util.dip2px(this, -5));

            // Tapping the popup's cancel item logs out of both the regular and the mall login,
            // releases their states and switches the icon back to denglu.
            popup_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.isLogin = false;
                    application.releaseLoginState();
                    application.isMallLogin = false;
                    application.releaseMallLoginState();
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.denglu));
                    if (popupWindow!=null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final RRSApplication application = (RRSApplication) getApplication();
        // Looked up on every resume, after the subclass has set its layout in onCreate; a layout
        // without title_IVRight leaves ivRight null and the icon update is skipped.
        ivRight = (ImageView) findViewById(R.id.title_IVRight);
        if(ivRight != null){
            // The denglu2 icon shows when either login is active.
            if (application.isLogin || application.isMallLogin)
                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.denglu2));
            else
                ivRight.setImageDrawable(getResources().getDrawable(R.drawable.denglu));
        }
    }

    private void dismissPopupWindow() {
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
