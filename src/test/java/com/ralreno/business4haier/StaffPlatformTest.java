/*
 * These tests take the 海尔内部成员 entry of the business platform from the home fast icon through a
 * staff login and back out again. The login first sees a wrong password, then a missing network,
 * then success. Once logged in, the title icon changes, the entry opens the staff app list instead
 * of the login, and cancelling through the icon's popup undoes both. The test walks the steps in a
 * fixed order, and each later step depends on the earlier ones.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.business4haier.activity.HaierInnerLoginActivity;
import com.ralreno.business4haier.activity.HaierStaffActivity;
import com.ralreno.business4haier.activity.RRSBusinessPlatformActivity;

import com.ralreno.business4haier.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StaffPlatformTest extends AppTestBase {

    /** Taps the platform's first entry (海尔内部成员) and follows the screen it opens. */
    private Activity staffEntry(Activity platform) throws Exception {
        ((ListView) platform.findViewById(R.id.home_lv_rrsbusinessplatform)).performItemClick(null, 0, 0);
        AppHost.wait(10);
        return host.follow();
    }

    /**
     * Fills the account and password fields of the staff login and presses submit. The remember
     * box is never touched.
     */
    private static void submit(Activity login, String cn, String pwd) {
        ((EditText) login.findViewById(R.id.haierinnerlogin_edt_account)).setText(cn);
        ((EditText) login.findViewById(R.id.haierinnerlogin_edt_pwd)).setText(pwd);
        login.findViewById(R.id.haierinnerlogin_btn_submit).performClick();
    }

    @Test
    public void staffLoginFromHomeOpensTheAppListAndLogsOutThroughThePopup() throws Exception {
        host.launch(MainActivity.class, new Intent());
        Activity platform = UserSteps.tap(host, host.follow(), R.id.iv_home_fast7);
        assertEquals(RRSBusinessPlatformActivity.class, platform.getClass());
        Activity login = staffEntry(platform);
        assertEquals(HaierInnerLoginActivity.class, login.getClass());

        // Pairing the same account with a wrong password gives the password error toast.
        submit(login, "20150001", "000000");
        assertTrue(UserSteps.waitForToast("密码错误，请重新输入"));
        // without a network, DataMode reports the error through the bundle's errorMessage
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back. Setting null leaves no active
        // network for the next attempt.
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        submit(login, "20150001", "rrs2015");
        assertTrue(UserSteps.waitForToast("网络不可用，请检查网络"));
        // With the network restored, the correct password succeeds and the login screen finishes
        // itself.
        shadowOf(network).setActiveNetworkInfo(on);
        submit(login, "20150001", "rrs2015");
        assertTrue(UserSteps.waitForToast("登录成功！"));
        assertTrue(login.isFinishing());
        // the remember box was left unchecked: no password is kept
        assertEquals("", PreferenceUtil.getHaierInnerUserPwd(login));

        // Back on the platform, the title icon shows the logged-in drawable, and the same first
        // entry now opens the staff list with four apps.
        platform = host.back();
        ImageView icon = (ImageView) platform.findViewById(R.id.title_haierInnerLogin);
        assertEquals(R.drawable.denglu2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Activity staff = staffEntry(platform);
        assertEquals(HaierStaffActivity.class, staff.getClass());
        assertEquals(4, ((ListView) staff.findViewById(R.id.lv_haierstaff)).getAdapter().getCount());

        // The staff screen is finished first so that host.back returns to the platform.
        staff.finish();
        platform = host.back();
        icon.performClick();
        // The popup is read from the platform's private field. Its cancel button closes it and
        // clears isHaierInnerLogin on the application.
        PopupWindow popup = ReflectionHelpers.getField(platform, "popupWindow");
        popup.getContentView().findViewById(R.id.popup_cancel).performClick();
        assertFalse(popup.isShowing());
        assertFalse(((RRSApplication) AppHost.app()).isHaierInnerLogin);
        // Logged out, the icon returns to its login drawable and the entry leads to the login
        // screen again.
        assertEquals(R.drawable.haier_inner_login, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(HaierInnerLoginActivity.class, staffEntry(platform).getClass());
    }
}
