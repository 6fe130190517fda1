/*
 * Tests the 查询 tab's screens against the stub server's answers: customer data, bills, package use,
 * current business, payment history, and call, SMS and data details. open logs in by phone, taps
 * an entry on the tab and follows the screen that opens. The static helpers row, text, listed,
 * drag and pullUpOffline are also used by OrderTest. Expected dates are built from NOW, because
 * the requests and the served data are tied to the current and previous months.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.business4haier.activity.BillActivity;
import com.ralreno.business4haier.activity.ClientActivity;
import com.ralreno.business4haier.activity.CurrentBusinessActivity;
import com.ralreno.business4haier.activity.DetailBillActivity;
import com.ralreno.business4haier.activity.DetailBillBroadbandListActivity;
import com.ralreno.business4haier.activity.DetailBillMsgListActivity;
import com.ralreno.business4haier.activity.DetailBillVoiceListActivity;
import com.ralreno.business4haier.activity.PackageMargenActivity;
import com.ralreno.business4haier.activity.PayHistoryActivity;
import com.ralreno.business4haier.activity.PayHistoryListActivity;
import com.ralreno.business4haier.activity.QueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import stubserver.StubServer;

public class QueryTest extends AppTestBase {

    /**
     * NOW is read once when the class loads, so every expected month in a run is computed from the
     * same month.
     */
    private static final YearMonth NOW = YearMonth.now();
    /** Logged in by phone, opens the 查询 tab, taps its entry at position and follows the screen. */
    private Activity open(int position, Class<?> expected) throws Exception {
        Activity home = UserSteps.homeLoggedIn(host, true, "17012345678", "123456");
        ((RadioButton) home.findViewById(R.id.tab_query)).performClick();
        AppHost.wait(10);
        Activity query = host.follow();
        assertEquals(QueryActivity.class, query.getClass());
        ListView entries = (ListView) query.findViewById(R.id.query_lv_general);
        entries.performItemClick(row(entries, position), position, position);
        AppHost.wait(10);
        Activity screen = host.follow();
        assertEquals(expected, screen.getClass());
        return screen;
    }

    static View row(ListView list, int position) {
        // getView with a null convertView builds a new row from the adapter, independent of what
        // is laid out. The view it returns is not the one shown on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean listed(ListView list, int count) {
        // Returns true once the adapter exists and holds exactly count rows, polling for up to 10
        // s.
        return AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 10000);
    }

    private static String month(int monthsAgo) {
        // The month that many months before NOW, written as four year digits then two month
        // digits; 0 gives the current month.
        return NOW.minusMonths(monthsAgo).format(DateTimeFormatter.ofPattern("yyyyMM"));
    }

    /** A finger drags over the view by dy pixels (down when positive) and lets go. */
    static void drag(View view, float dy) {
        // The touch starts at the view's centre and moves in four steps of dy/4, 10 ms apart, then
        // lifts at y+dy at 50 ms. For example, dy=-300 moves up 75 px per step, which is a pull
        // up.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.wait(10);
    }

    /** A pull up at the end of the list without a network, until the screen has its failure; then the network is back. */
    static void pullUpOffline(View pull, String failure) {
        ConnectivityManager network = (ConnectivityManager) pull.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored once the failure has been seen.
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        drag(pull, -300);
        // Waits until the offline toast has been shown and the screen's own failure toast is the
        // latest one.
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("网络不可用，请检查网络")
                && failure.equals(ShadowToast.getTextOfLatestToast()), 10000));
        shadowOf(network).setActiveNetworkInfo(on);
    }

    @Test
    public void clientDataShowsTheServedCustomer() throws Exception {
        View client = open(0, ClientActivity.class).findViewById(android.R.id.content);
        // The name is polled because the customer data arrives asynchronously.
        assertTrue(AppHost.waitFor(() -> "张三".equals(text(client, R.id.custName)), 10000));
        assertEquals("370200199001011234", text(client, R.id.tv_cert_code));
        assertEquals("2015-03-01", text(client, R.id.tv_cust_date));
        assertEquals("17012345678", text(client, R.id.tv_phone));
    }

    @Test
    public void billListsSixMonths() throws Exception {
        ListView list = (ListView) open(1, BillActivity.class).findViewById(R.id.bill_listView);
        assertTrue(listed(list, 6));
        // Row 1 of the six bill months is the previous month.
        assertEquals(month(1), text(row(list, 1), R.id.base7_item_tv_0));
        assertEquals("58.60元", text(row(list, 1), R.id.base7_item_tv_1));
    }

    @Test
    public void packageMargenShowsTotalSurplusAndUse() throws Exception {
        ListView list = (ListView) open(2, PackageMargenActivity.class).findViewById(R.id.package_listView);
        assertTrue(listed(list, 5));
        View voice = row(list, 0);
        assertEquals("套餐使用情况", text(voice, R.id.title));
        assertEquals("语音电话", text(voice, R.id.base4_item_tv_0));
        assertEquals("300", text(voice, R.id.base4_item_tv_1));
        assertEquals("120", text(voice, R.id.base4_item_tv_2));
        // The percentage is animated up to its value, so the final text is polled.
        assertTrue(AppHost.waitFor(() -> "60%".equals(text(voice, R.id.base4_item_tv_3)), 10000));
        // Row 1 is in the same section as row 0, so its title bar is hidden. Row 3 starts the
        // section for optional packages.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_title).getVisibility());
        assertEquals("可选包使用情况", text(row(list, 3), R.id.title));

        // a row view taken over by another row while its bar still moves shows only the new row's use
        View reused = row(list, 0);
        View probe = row(list, 0);
        list.getAdapter().getView(3, reused, list);
        assertTrue(AppHost.waitFor(() -> "60%".equals(text(probe, R.id.base4_item_tv_3)), 10000));
        AppHost.wait(50);
        assertEquals("0%", text(reused, R.id.base4_item_tv_3));
    }

    @Test
    public void currentBusinessListsTheServedBusiness() throws Exception {
        ListView list = (ListView) open(6, CurrentBusinessActivity.class).findViewById(R.id.business_listView);
        assertTrue(listed(list, 3));
        assertEquals("4G畅享套餐58元", text(row(list, 0), R.id.base5_item_tv_0));
        assertEquals("2015-03-18 10:15:00", text(row(list, 0), R.id.base5_item_tv_1));
    }

    @Test
    public void payHistoryOfTheChosenMonth() throws Exception {
        Activity months = open(5, PayHistoryActivity.class);
        RadioButton current = (RadioButton) months.findViewById(R.id.month0);
        RadioButton last = (RadioButton) months.findViewById(R.id.month1);
        // month0 is checked on opening. Clicking month1 unchecks it and gives month1 the selected
        // colour.
        assertTrue(current.isChecked());
        last.performClick();
        assertFalse(current.isChecked());
        assertEquals(months.getResources().getColor(R.color.detailbill_text_select), last.getCurrentTextColor());

        Activity payments = UserSteps.tap(host, months, R.id.detailbill_btn_submit);
        assertEquals(PayHistoryListActivity.class, payments.getClass());
        ListView list = (ListView) payments.findViewById(R.id.payhistory_listView);
        assertTrue(listed(list, 2));
        Map<String, String> asked = StubServer.reports("payHistory").get(0);
        assertEquals(month(1), asked.get("qryBeginDate"));
        // The begin date is the month alone, and the end date is the month followed by its last
        // day; for example, a 31-day month ends in 31.
        assertEquals(month(1) + NOW.minusMonths(1).lengthOfMonth(), asked.get("qryEndDate"));
        // newest first
        assertEquals("网厅", text(row(list, 0), R.id.base6_item_tv_0));
        assertEquals("20.00元", text(row(list, 0), R.id.base6_item_tv_2));
        // The payment-method icon's drawable level must be 2 for the newest payment.
        assertEquals(2, ((ImageView) row(list, 0).findViewById(R.id.iv_pay_method)).getDrawable().getLevel());
    }

    /** From 详单, the month query of a bill type; returns the list of the screen that opens. */
    private PullToRefreshListView monthList(int billType, Class<?> expected) throws Exception {
        Activity detail = open(3, DetailBillActivity.class);
        ((RadioButton) detail.findViewById(billType)).performClick();
        Activity screen = UserSteps.tap(host, detail, R.id.detailbill_btn_submit);
        assertEquals(expected, screen.getClass());
        return (PullToRefreshListView) screen.findViewById(R.id.detailbill_listView);
    }

    @Test
    public void voiceDetailsOfAMonthPageByPulling() throws Exception {
        PullToRefreshListView pull = monthList(R.id.rb_voice, DetailBillVoiceListActivity.class);
        ListView list = pull.getRefreshableView();
        assertTrue(listed(list, 20));
        Map<String, String> asked = StubServer.reports("detailBill").get(0);
        // The voice query sends type 1002. The SMS and data tests below expect 1003 and 1001.
        assertEquals("1002", asked.get("type"));
        // The query covers the whole current month, from day 01 to its last day.
        assertEquals(month(0) + "01", asked.get("beginDate"));
        assertEquals(month(0) + NOW.lengthOfMonth(), asked.get("endDate"));
        assertEquals(NOW.atDay(1) + " 08:00:00", text(row(list, 0), R.id.base8_item_tv_0));
        assertEquals("13800000001", text(row(list, 0), R.id.base8_item_tv_6));

        // Selecting row 19 scrolls to the end of page 1 so that the next upward drag asks for page
        // 2. Page 2 brings the list from 20 to 23 rows.
        list.setSelection(19);
        AppHost.wait(10);
        // a pull up that fails leaves the page to ask for again
        pullUpOffline(pull, "详单结果数据解析为空！");
        drag(pull, -300);
        assertTrue(listed(list, 23));
        assertEquals("2", StubServer.reports("detailBill").get(1).get("currentPage"));
        // the last page: a pull up asks for nothing more, a pull down at the top starts again
        list.setSelection(22);
        AppHost.wait(10);
        drag(pull, -300);
        assertFalse(AppHost.waitFor(() -> StubServer.count("detailBill") > 2, 500));
        list.setSelection(0);
        AppHost.wait(10);
        // A downward drag at the top reloads page 1, so the list goes back to 20 rows and the
        // third request has currentPage "1".
        drag(pull, 300);
        assertTrue(listed(list, 20));
        assertEquals("1", StubServer.reports("detailBill").get(2).get("currentPage"));
    }

    @Test
    public void smsDetailsOfAMonth() throws Exception {
        ListView list = monthList(R.id.rb_msg, DetailBillMsgListActivity.class).getRefreshableView();
        assertTrue(listed(list, 3));
        assertEquals("1003", StubServer.reports("detailBill").get(0).get("type"));
        assertEquals(NOW.atDay(2) + " 08:01:15", text(row(list, 0), R.id.tv_item9_msg_send_time));
        assertEquals("13800000001", text(row(list, 0), R.id.tv_item9_msg_called_acc_nbr));
    }

    @Test
    public void broadbandDetailsOfAMonth() throws Exception {
        ListView list = monthList(R.id.rb_data, DetailBillBroadbandListActivity.class).getRefreshableView();
        assertTrue(listed(list, 3));
        assertEquals("1001", StubServer.reports("detailBill").get(0).get("type"));
        assertEquals("35.6MB", text(row(list, 0), R.id.tv_item10_broadband_total_flow));
        assertEquals("4G", text(row(list, 0), R.id.tv_item10_broand_type));
    }

    @Test
    public void dayQueryAsksForTheChosenDay() throws Exception {
        Activity detail = open(3, DetailBillActivity.class);
        ((RadioButton) detail.findViewById(R.id.rb_day)).performClick();
        // In day mode the month submit button is absent, and the day submit without a chosen day
        // shows an alert.
        assertNull(detail.findViewById(R.id.detailbill_btn_submit));
        detail.findViewById(R.id.detailbill_btn_submit2).performClick();
        assertEquals("请选择日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        TextView shown = (TextView) detail.findViewById(R.id.calendarCenter);
        detail.findViewById(R.id.calendarLeft).performClick();
        // The left arrow shows the previous month and the right arrow returns to the current one,
        // written as year 年 month 月.
        assertEquals(NOW.minusMonths(1).getYear() + "年" + NOW.minusMonths(1).getMonthValue() + "月", shown.getText().toString());
        detail.findViewById(R.id.calendarRight).performClick();
        assertEquals(NOW.getYear() + "年" + NOW.getMonthValue() + "月", shown.getText().toString());
        // Day 3 is picked in the current month, so both dates of the request are that day.
        dayCell((ViewGroup) detail.findViewById(R.id.calendar), "3").performClick();

        Activity voice = UserSteps.tap(host, detail, R.id.detailbill_btn_submit2);
        ListView list = ((PullToRefreshListView) voice.findViewById(R.id.detailbill_listView)).getRefreshableView();
        assertTrue(listed(list, 2));
        Map<String, String> asked = StubServer.reports("detailBill").get(0);
        assertEquals(month(0) + "03", asked.get("beginDate"));
        assertEquals(month(0) + "03", asked.get("endDate"));
        // Row 1's time must start with the ISO date of day 3 of the current month.
        assertTrue(text(row(list, 1), R.id.base8_item_tv_0).startsWith(NOW.atDay(3).toString()));

        // the SMS and data screens ask for the same day
        for (int type : new int[] {R.id.rb_msg, R.id.rb_data}) {
            // back() returns the detail screen, where the same chosen day is submitted for the SMS
            // type and then the data type.
            host.back();
            ((RadioButton) detail.findViewById(type)).performClick();
            UserSteps.tap(host, detail, R.id.detailbill_btn_submit2);
        }
        // One day request per type gives three detailBill reports, and every one of them must be
        // for day 3.
        assertTrue(AppHost.waitFor(() -> StubServer.count("detailBill") == 3, 10000));
        for (Map<String, String> day : StubServer.reports("detailBill")) {
            assertEquals(month(0) + "03", day.get("beginDate"));
        }
    }

    private static View dayCell(ViewGroup calendar, String day) {
        // The calendar holds one row group per week, and each child of a week is a TextView. The
        // first cell whose text equals day is returned.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                if (day.equals(((TextView) week.getChildAt(j)).getText().toString())) {
                    return week.getChildAt(j);
                }
            }
        }
        // If no cell matches, the test fails with the missing day named.
        throw new AssertionError("no day " + day);
    }
}
