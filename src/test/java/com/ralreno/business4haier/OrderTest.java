/*
 * Tests the order list and its goods screen, reusing QueryTest's static helpers for rows, texts,
 * list counts, drags and offline pull-ups. One test logs in on the mall page from the order entry,
 * then pages the list and opens an order's goods. The other logs in by phone and refreshes the
 * goods list. Both check that the loginType and loginNum in each request match the kind of login.
 */
package com.ralreno.business4haier;

import static com.ralreno.business4haier.QueryTest.drag;
import static com.ralreno.business4haier.QueryTest.listed;
import static com.ralreno.business4haier.QueryTest.pullUpOffline;
import static com.ralreno.business4haier.QueryTest.row;
import static com.ralreno.business4haier.QueryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.business4haier.activity.LoginActivity;
import com.ralreno.business4haier.activity.OrderGoodsListActivity;
import com.ralreno.business4haier.activity.OrderListActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.StubServer;

public class OrderTest extends AppTestBase {

    private static PullToRefreshListView pull(Activity screen, int id) {
        return (PullToRefreshListView) screen.findViewById(id);
    }

    /** Taps an order of the list and follows its goods screen. */
    private Activity goods(ListView orders, int position) throws Exception {
        // row builds the row view from the adapter, so the position need not be on screen. The
        // position is passed as the id too.
        orders.performItemClick(row(orders, position), position, position);
        AppHost.wait(10);
        Activity goods = host.follow();
        assertEquals(OrderGoodsListActivity.class, goods.getClass());
        return goods;
    }

    @Test
    public void mallOrdersFromHomeAfterAMallLoginWithGoodsAndPaging() throws Exception {
        host.launch(MainActivity.class, new Intent());
        Activity login = UserSteps.tap(host, host.follow(), R.id.iv_home_fast6);
        assertEquals(LoginActivity.class, login.getClass());
        UserSteps.submitLogin(UserSteps.loginPage(login, false), "haier_mall", "mall888");
        assertTrue(UserSteps.waitForToast("登录成功！"));
        Activity screen = host.follow();
        assertEquals(OrderListActivity.class, screen.getClass());

        PullToRefreshListView pull = pull(screen, R.id.order_listView);
        ListView orders = pull.getRefreshableView();
        assertTrue(listed(orders, 20));
        Map<String, String> asked = StubServer.reports("orderList").get(0);
        // A mall login sends loginType "10" with the mall account, while a phone login sends "4"
        // (see the second test).
        assertEquals("10", asked.get("loginType"));
        assertEquals("haier_mall", asked.get("loginNum"));
        View first = row(orders, 0);
        assertEquals("DD20150622001", text(first, R.id.base3_item_tv_0));
        assertEquals("已支付", text(first, R.id.base3_item_tv_1));
        // A paid order's status is drawn in the pay_type_2 colour. Row 3 shows the
        // waiting-for-payment status.
        assertEquals(screen.getResources().getColor(R.color.pay_type_2), ((TextView) first.findViewById(R.id.base3_item_tv_1)).getCurrentTextColor());
        assertEquals("5597.00元", text(first, R.id.base3_item_tv_2));
        assertEquals("2015-06-22 09:15:00", text(first, R.id.base3_item_tv_3));
        assertEquals("等待支付", text(row(orders, 3), R.id.base3_item_tv_1));

        // Selecting row 19 scrolls to the end of the first page of 20, so the next upward drag
        // loads more.
        orders.setSelection(19);
        AppHost.wait(10);
        // a pull up that fails leaves the page to ask for again
        pullUpOffline(pull, "订单列表数据解析为空！");
        // The drag after the failed pull must ask for page 2 again. The list grows from 20 to 22,
        // and the second orderList report has currentPage "2".
        drag(pull, -300);
        assertTrue(listed(orders, 22));
        assertEquals("2", StubServer.reports("orderList").get(1).get("currentPage"));
        assertEquals("DD20150601001", text(row(orders, 21), R.id.base3_item_tv_0));

        orders.setSelection(0);
        AppHost.wait(10);
        // Opening order 0 must request its goods by that order's id.
        ListView goods = pull(goods(orders, 0), R.id.ordergoods_listView).getRefreshableView();
        assertTrue(listed(goods, 2));
        assertEquals("DD20150622001", StubServer.reports("orderGoodsList").get(0).get("orderId"));
        View second = row(goods, 1);
        assertEquals("海尔电热水器EC6002", text(second, R.id.base2_item_tv_0));
        assertEquals("2", text(second, R.id.base2_item_tv_1));
        assertEquals("1299.00元", text(second, R.id.base2_item_tv_2));
    }

    @Test
    public void aPhoneLoginsGoodsRefreshSendsThePhoneNumber() throws Exception {
        Activity home = UserSteps.homeLoggedIn(host, true, "17012345678", "123456");
        ListView orders = pull(UserSteps.tap(host, home, R.id.iv_home_fast6), R.id.order_listView).getRefreshableView();
        assertTrue(listed(orders, 2));
        assertEquals("4", StubServer.reports("orderList").get(0).get("loginType"));

        PullToRefreshListView goods = pull(goods(orders, 1), R.id.ordergoods_listView);
        assertTrue(listed(goods.getRefreshableView(), 2));
        // Dragging down by 300 px refreshes the goods. The second orderGoodsList request must
        // carry the phone number as loginNum.
        drag(goods, 300);
        assertTrue(AppHost.waitFor(() -> StubServer.count("orderGoodsList") == 2, 10000));
        assertEquals("17012345678", StubServer.reports("orderGoodsList").get(1).get("loginNum"));
    }
}
