package com.ralreno.business4haier;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

/** What a user does on the way to the screens under test. */
public class UserSteps {

    /** The page of LoginActivity's pager that holds the phone login (or the mall login). */
    public static View loginPage(Activity login, boolean phone) {
        ViewPager pager = (ViewPager) login.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the phone page has the forgot-password button, which tells the two pages apart.
            if ((page.findViewById(R.id.login_btn_fgtpwd) != null) == phone) {
                return page;
            }
        }
        throw new AssertionError("no such page");
    }

    public static void submitLogin(View page, String account, String pwd) {
        ((EditText) page.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) page.findViewById(R.id.login_edt_pwd)).setText(pwd);
        page.findViewById(R.id.login_btn_submit).performClick();
    }

    public static boolean waitForToast(String text) {
        // Polls up to 10000 for the latest toast to read exactly this text; a leftover toast with
        // the same text also passes.
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Opens the hub, logs in through the title bar's login icon, and returns the home tab. */
    public static Activity homeLoggedIn(AppHost host, boolean phone, String account, String pwd) throws Exception {
        host.launch(MainActivity.class, new Intent());
        // title_IVRight is the title bar's login icon.
        host.follow().findViewById(R.id.title_IVRight).performClick();
        AppHost.wait(10);
        Activity login = host.follow();
        submitLogin(loginPage(login, phone), account, pwd);
        assertTrue(waitForToast("登录成功！"));
        // A successful login closes the login screen, so back returns to the home tab.
        return host.back();
    }

    /** Taps a view and follows the screen that the app opens. */
    public static Activity tap(AppHost host, Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppHost.wait(10);
        return host.follow();
    }
}
