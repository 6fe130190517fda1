/*
 * Covers logging in from the home screen's fast entries and its title bar. The tests cover the
 * phone and mall login pages, input checks, remembered passwords, logout through the title popup,
 * a login whose screen is left early, and password retrieval by SMS code. Each test starts
 * MainActivity, taps an entry, follows the screen that opens and submits through UserSteps. It
 * then checks toasts, the login flags on RRSApplication, and the requests and SMS outbox recorded
 * by StubServer. Calling host.destroyAll() and release() on the application acts as a new start,
 * so saved state can be checked.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.business4haier.activity.BalanceActivity;
import com.ralreno.business4haier.activity.LoginActivity;
import com.ralreno.business4haier.activity.RetrievepwdActivity;
import com.ralreno.business4haier.net.NetWorkTask;
import com.ralreno.business4haier.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

public class LoginTest extends AppTestBase {

    private RRSApplication app() {
        return (RRSApplication) AppHost.app();
    }

    /** From the home tab, taps a fast entry and follows the screen that opens. */
    private Activity tapOnHome(int fastEntry) throws Exception {
        // Launching MainActivity and following it yields the home tab, so every test starts from
        // the same screen.
        host.launch(MainActivity.class, new Intent());
        Activity home = host.follow();
        home.findViewById(fastEntry).performClick();
        AppHost.wait(10);
        return host.follow();
    }

    private Activity loginByPhone(Activity login, String account, String pwd) throws Exception {
        // loginPage with true selects the phone page, and with false the mall page.
        UserSteps.submitLogin(UserSteps.loginPage(login, true), account, pwd);
        assertTrue(UserSteps.waitForToast("登录成功！"));
        return host.follow();
    }

    @Test
    public void gateOpensLoginAndAfterAPhoneLoginTheServedBalance() throws Exception {
        Activity login = tapOnHome(R.id.iv_home_fast2);
        assertEquals(LoginActivity.class, login.getClass());
        // The gate passes the screen to open after login as the activity extra (balance here) and
        // limits that login to phones with phoneFlag.
        assertEquals("balance", login.getIntent().getStringExtra("activity"));
        assertEquals("phoneFlag", login.getIntent().getStringExtra("phoneFlag"));

        final Activity balance = loginByPhone(login, "17012345678", "123456");
        assertTrue(app().isLogin);
        assertEquals(BalanceActivity.class, balance.getClass());
        // The balance appears only after the server answers, so it is polled. The other fields are
        // then already filled.
        assertTrue(AppHost.waitFor(() -> "56.30元".equals(
                ((TextView) balance.findViewById(R.id.accountBalance)).getText().toString()), 10000));
        assertEquals("17012345678", ((TextView) balance.findViewById(R.id.tv_login_phone_number)).getText().toString());
        assertEquals("23.70元", ((TextView) balance.findViewById(R.id.tv_real_time_bill)).getText().toString());

        // back on the home tab, now logged in, the gate opens the screen at once
        balance.finish();
        // back() returns the home tab. Since isLogin is now true, the same fast entry opens
        // BalanceActivity without passing through the login screen.
        host.back().findViewById(R.id.iv_home_fast2).performClick();
        AppHost.wait(10);
        assertEquals(BalanceActivity.class, host.follow().getClass());
    }

    @Test
    public void phoneLoginRefusesMistakesAndRemembersThePassword() throws Exception {
        Activity login = tapOnHome(R.id.iv_home_fast2);
        View phone = UserSteps.loginPage(login, true);
        UserSteps.submitLogin(phone, "", "123456");
        // An empty account is marked with an error on the account field rather than a toast. A
        // number the screen does not accept gets a different error on the same field.
        assertEquals("请输入手机号", ((EditText) phone.findViewById(R.id.login_edt_account)).getError().toString());
        UserSteps.submitLogin(phone, "13812345678", "123456");
        assertEquals("请输入正确的手机号", ((EditText) phone.findViewById(R.id.login_edt_account)).getError().toString());
        UserSteps.submitLogin(phone, "17012345678", "000000");
        // A wrong password reaches the server and is refused there, so isLogin must stay false.
        assertTrue(UserSteps.waitForToast("密码错误，请重新输入"));
        assertFalse(app().isLogin);

        ((CheckBox) phone.findViewById(R.id.login_cb_pwd)).setChecked(true);
        loginByPhone(login, "17012345678", "123456");
        // The remember box was checked, so after destroying and releasing, the next login screen
        // must be prefilled with the account and password.
        host.destroyAll();
        app().release();

        Activity second = tapOnHome(R.id.iv_home_fast2);
        // The login screen holds two fragment pages, phone and mall, which loginPage switches
        // between.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(second, "fragments")).size());
        View again = UserSteps.loginPage(second, true);
        assertEquals("17012345678", ((EditText) again.findViewById(R.id.login_edt_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_edt_pwd)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.login_cb_pwd)).isChecked());
        // the remembered password stays out of backups
        assertEquals(0, app().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
    }

    @Test
    public void leavingTheLoginScreenBeforeTheAnswerArrivesIsQuiet() throws Exception {
        Activity login = tapOnHome(R.id.iv_home_fast2);
        // The login is submitted, then the screen is finished and left before the answer arrives.
        UserSteps.submitLogin(UserSteps.loginPage(login, true), "17012345678", "123456");
        login.finish();
        host.back();
        // nWorkTask holds the task that carries the request. After it finishes, one more looper
        // pass delivers its result to the finished screen, and any exception thrown there fails
        // the test.
        NetWorkTask task = ReflectionHelpers.getStaticField(NetWorkTask.class, "nWorkTask");
        assertTrue(AppHost.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED, 10000));
        AppHost.wait(10);
    }

    @Test
    public void mallLoginWorksAndAPhoneOnlyScreenRefusesIt() throws Exception {
        Activity login = tapOnHome(R.id.iv_home_fast2);
        // The balance gate carries phoneFlag, so even a correct mall login is refused with a toast
        // and isMallLogin stays false.
        UserSteps.submitLogin(UserSteps.loginPage(login, false), "haier_mall", "mall888");
        assertTrue(UserSteps.waitForToast("请使用服务密码登录！"));
        assertFalse(app().isMallLogin);
        host.destroyAll();

        // the title bar's login icon opens the login screen with no screen behind it
        host.launch(MainActivity.class, new Intent());
        Activity home = host.follow();
        home.findViewById(R.id.title_IVRight).performClick();
        AppHost.wait(10);
        login = host.follow();
        // Opened from the title bar, the login screen has no phoneFlag, so the mall page is
        // accepted.
        assertNull(login.getIntent().getStringExtra("phoneFlag"));
        UserSteps.submitLogin(UserSteps.loginPage(login, false), "haier_mall", "wrong");
        assertTrue(UserSteps.waitForToast("密码错误，请重新输入"));
        UserSteps.submitLogin(UserSteps.loginPage(login, false), "haier_mall", "mall888");
        assertTrue(UserSteps.waitForToast("登录成功！"));
        assertTrue(app().isMallLogin);
        // A successful mall login records login type "1" in the mall login state and closes the
        // screen.
        assertEquals("1", app().getMallLoginState().getLoginType());
        assertTrue(login.isFinishing());
        // the remember box was left unchecked: no password is kept
        assertEquals("", PreferenceUtil.getMallUserPwd(login));
    }

    @Test
    public void logoutThroughTheTitleBarPopup() throws Exception {
        Activity home = UserSteps.homeLoggedIn(host, true, "17012345678", "123456");
        ImageView icon = (ImageView) home.findViewById(R.id.title_IVRight);
        // getCreatedFromResId shows which icon is on screen: denglu2 while logged in, and denglu
        // after logout.
        assertEquals(R.drawable.denglu2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        PopupWindow popup = ReflectionHelpers.getField(home, "popupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_cancel).performClick();
        assertFalse(app().isLogin);
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.denglu, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static String lastNumber(List<String> messages) {
        // Finds the first run of six digits in the newest message and fails if there is none; for
        // example, a message containing 482913 yields "482913".
        Matcher m = Pattern.compile("(\\d{6})").matcher(messages.get(messages.size() - 1));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void retrievePasswordSendsTheCodeChecksItAndResetsThePassword() throws Exception {
        Activity login = tapOnHome(R.id.iv_home_fast2);
        UserSteps.loginPage(login, true).findViewById(R.id.login_btn_fgtpwd).performClick();
        Activity retrieve = host.follow();
        assertEquals(RetrievepwdActivity.class, retrieve.getClass());

        ((EditText) retrieve.findViewById(R.id.retrievepwd_edt_account)).setText("17098765432");
        retrieve.findViewById(R.id.retrievepwd_btn_authenticationcode).performClick();
        assertTrue(UserSteps.waitForToast("获取短信验证码成功，请等待短信提醒"));
        String code = lastNumber(StubServer.outbox("17098765432"));

        EditText typed = (EditText) retrieve.findViewById(R.id.retrievepwd_edt_checkcode);
        // The wrong code is chosen so that it always differs from the real one: 222222 if the sent
        // code is 111111, and 111111 otherwise.
        typed.setText(code.equals("111111") ? "222222" : "111111");
        retrieve.findViewById(R.id.retrievepwd_btn_retrieve).performClick();
        assertTrue(UserSteps.waitForToast("验证码错误，请重新输入"));
        // A wrong code must not trigger a second SMS.
        assertEquals(1, StubServer.outbox("17098765432").size());

        typed.setText(code);
        retrieve.findViewById(R.id.retrievepwd_btn_retrieve).performClick();
        assertTrue(UserSteps.waitForToast("找回密码成功，请等待短信提醒"));
        String newPassword = lastNumber(StubServer.outbox("17098765432"));

        retrieve.finish();
        login = host.back();
        // After the reset, 654321 is refused and the password from the latest SMS logs in.
        UserSteps.submitLogin(UserSteps.loginPage(login, true), "17098765432", "654321");
        assertTrue(UserSteps.waitForToast("密码错误，请重新输入"));
        loginByPhone(login, "17098765432", newPassword);
        assertTrue(app().isLogin);
    }
}
