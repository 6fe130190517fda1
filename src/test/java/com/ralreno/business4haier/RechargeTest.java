/*
 * These tests drive the 充值 screen from a fresh home tab. They type a phone number and an amount,
 * tap the Alipay or KJT button, and check what the user sees and what the stub server received.
 * Every run goes through the same steps: rechargeFor (or a logged-in home) leads to recharge, the
 * test taps a pay button, and confirm answers the dialog that follows a successful number lookup.
 * Input that fails the checks never reaches the server.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralreno.business4haier.activity.KjtPayActivity;
import com.ralreno.business4haier.activity.RechargeActivity;
import com.ralreno.business4haier.data.AlipayOrderResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class RechargeTest extends AppTestBase {

    /** Opens the 充值 tab from the home tab. */
    private Activity recharge(Activity home) throws Exception {
        ((RadioButton) home.findViewById(R.id.tab_recharge)).performClick();
        // The short wait gives the tab's started activity time to be queued before host.follow
        // picks it up.
        AppHost.wait(10);
        Activity recharge = host.follow();
        assertEquals(RechargeActivity.class, recharge.getClass());
        return recharge;
    }

    /** Opens the 充值 tab without logging in and types the number. */
    private Activity rechargeFor(String number) throws Exception {
        host.launch(MainActivity.class, new Intent());
        Activity recharge = recharge(host.follow());
        ((EditText) recharge.findViewById(R.id.et_recharge_phone_number)).setText(number);
        return recharge;
    }

    /**
     * True only while the latest dialog is an AlertDialog that is still showing. It serves both as
     * a wait condition in confirm and as proof that no confirmation came up.
     */
    private static boolean asked() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing();
    }

    /** The server knew the number: the user confirms the recharge. */
    private static void confirm() {
        // The dialog only appears after the server's reply, so it is polled with a limit of 10000
        // before the positive button can be pressed.
        assertTrue(AppHost.waitFor(RechargeTest::asked, 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWrongNumberOrAmountIsMarkedAndNotChecked() throws Exception {
        Activity recharge = rechargeFor("");
        EditText number = (EditText) recharge.findViewById(R.id.et_recharge_phone_number);
        EditText money = (EditText) recharge.findViewById(R.id.recharge_edt_money);
        // number, amount, button, the field marked and its text
        Object[][] tries = {{"", "", R.id.btn_recharge_alipay, number, "请输入要充值的手机号"},
                {"13812345678", "", R.id.bt_kjtpay, number, "请输入正确的170手机号"},
                {"17012345678", "6000", R.id.bt_kjtpay, money, "金额在0.01~5000元"},
                {"17012345678", "6000", R.id.btn_recharge_alipay, money, "金额在0.01~5000元"},
                {"17012345678", "12.345", R.id.btn_recharge_alipay, money, "金额在0.01~5000元"},
                {"17012345678", "0", R.id.btn_recharge_alipay, money, "金额在0.01~5000元"},
                {"17012345678", ".", R.id.btn_recharge_alipay, money, "金额在0.01~5000元"}};
        for (Object[] t : tries) {
            number.setText((String) t[0]);
            money.setText((String) t[1]);
            recharge.findViewById((Integer) t[2]).performClick();
            // getError returns a CharSequence, and a missing error would read "null", so it is
            // compared through String.valueOf.
            assertEquals(t[4], String.valueOf(((EditText) t[3]).getError()));
        }
        // The pause lets any request the clicks might have started arrive before the count is
        // taken. A count of zero shows that no row ever asked the server about the number.
        AppHost.wait(100);
        assertEquals(0, StubServer.count("phoneNum"));
    }

    @Test
    public void aNumberTheServerDoesNotKnowIsRefused() throws Exception {
        Activity recharge = rechargeFor("17000000000");
        recharge.findViewById(R.id.btn_recharge_alipay).performClick();
        assertTrue(UserSteps.waitForToast("您输入的手机号码有误，暂不支持充值"));
        // The lookup carries the typed number as userID, and a refusal shows only a toast, never
        // the confirmation dialog.
        assertEquals("17000000000", StubServer.reports("phoneNum").get(0).get("userID"));
        assertFalse(asked());
    }

    @Test
    public void anAmountByButtonGoesToAlipayAndIsNotPaid() throws Exception {
        // After a phone login, the number field already holds the login account.
        Activity recharge = recharge(UserSteps.homeLoggedIn(host, true, "17012345678", "123456"));
        assertEquals("17012345678", ((EditText) recharge.findViewById(R.id.et_recharge_phone_number)).getText().toString());
        recharge.findViewById(R.id.recharge_btn_20).performClick();
        assertEquals("20元", ((TextView) recharge.findViewById(R.id.tv_rechatge_amount)).getText().toString());
        recharge.findViewById(R.id.btn_recharge_alipay).performClick();
        confirm();
        // The pay step ends without payment, so the app reports the order as unpaid.
        assertTrue(UserSteps.waitForToast("支付宝支付失败，订单未支付！"));

        Map<String, String> sent = StubServer.reports("Alipay").get(0);
        // The fee is sent in hundredths of a yuan: the 20元 button gives totalFee 2000, and the
        // served order ends in total_fee=20.00.
        assertEquals("2000", sent.get("totalFee"));
        // The order string the server returned, read from the activity's private field, must carry
        // the same orderId the app sent. It must also be exactly the last entry in PayTask's
        // static orders list, so it reaches the pay call unchanged.
        String served = ((AlipayOrderResp) ReflectionHelpers.getField(recharge, "alipayOrderResp")).getOrder();
        assertTrue(served.contains("out_trade_no=" + sent.get("orderId") + "&") && served.endsWith("&total_fee=20.00"));
        List<String> orders = ReflectionHelpers.getStaticField(PayTask.class, "orders");
        assertEquals(served, orders.get(orders.size() - 1));
    }

    @Test
    public void aButtonAmountTypedOverAndClearedIsChargedAsShown() throws Exception {
        Activity recharge = rechargeFor("17012345678");
        EditText money = (EditText) recharge.findViewById(R.id.recharge_edt_money);
        recharge.findViewById(R.id.recharge_btn_20).performClick();
        // Typing 5 and then clearing the field leaves the label at 100元, not the 20元 chosen by
        // button. The order then follows the label: subject 100元充值卡 and totalFee 10000.
        money.setText("5");
        money.setText("");
        assertEquals("100元", ((TextView) recharge.findViewById(R.id.tv_rechatge_amount)).getText().toString());
        recharge.findViewById(R.id.btn_recharge_alipay).performClick();
        confirm();
        assertTrue(UserSteps.waitForToast("支付宝支付失败，订单未支付！"));
        Map<String, String> sent = StubServer.reports("Alipay").get(0);
        assertEquals("100元充值卡", sent.get("subject"));
        assertEquals("10000", sent.get("totalFee"));
    }

    @Test
    public void aKjtOrderOpensTheGatewaysCashierPage() throws Exception {
        Activity recharge = rechargeFor("17098765432");
        recharge.findViewById(R.id.bt_kjtpay).performClick();
        confirm();
        // The KJT screen is started only after the order reply, so the test waits for a queued
        // activity before following it.
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 10000));
        Activity kjt = host.follow();
        assertEquals(KjtPayActivity.class, kjt.getClass());

        // The orderId sent with kjtPay is passed to the gateway as request_no. The WebView then
        // loads the cashier URL with that request_no and memberType=1.
        String orderId = StubServer.reports("kjtPay").get(0).get("orderId");
        assertEquals(orderId, StubServer.reports("kjtGateway").get(0).get("request_no"));
        String url = shadowOf((WebView) kjt.findViewById(R.id.wv_kjtpay)).getLastLoadedUrl();
        assertEquals("http://kjt.example/openplatform/rest/v1/kjtCashier?request_no=" + orderId + "&memberType=1", url);
        // The page at that URL shows the 100.00元 amount of a number with no typed amount, still
        // unpaid.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("金额：100.00元") && page.contains("状态：未支付"));
        }

        // The back control is found by its content description 返回, and clicking it finishes the
        // KJT screen.
        ArrayList<View> back = new ArrayList<>();
        kjt.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(kjt.isFinishing());
    }
}
