/*
 * Maps the page names carried in the activity extra of the page-open broadcast to activity
 * classes, using a static HashMap filled once when the class loads. MainActivity looks names up
 * through getClass and opens nothing when it gets null. Keys are case-sensitive and mixed in
 * style, for example orderList next to pay_history, so a sender must use the exact string.
 */
package com.ralreno.business4haier.util;

import com.ralreno.business4haier.activity.AboutActivity;
import com.ralreno.business4haier.activity.BalanceActivity;
import com.ralreno.business4haier.activity.BillActivity;
import com.ralreno.business4haier.activity.ClientActivity;
import com.ralreno.business4haier.activity.ClientModifyActivity;
import com.ralreno.business4haier.activity.CurrentBusinessActivity;
import com.ralreno.business4haier.activity.DetailBillActivity;
import com.ralreno.business4haier.activity.LoginActivity;
import com.ralreno.business4haier.activity.NumberModifyActivity;
import com.ralreno.business4haier.activity.OpinionsActivity;
import com.ralreno.business4haier.activity.OrderListActivity;
import com.ralreno.business4haier.activity.PackageMargenActivity;
import com.ralreno.business4haier.activity.PasswordModifyActivity;
import com.ralreno.business4haier.activity.PayHistoryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播"business4Haier_start_activity"中的页面名称（extra "activity"）与页面类的对应关系
 */
public class BeanFactory {

    /**
     * Filled only in the static block and never changed afterwards; no method here modifies it.
     */
    private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();

    static {
        // Adding a page takes one put here; a duplicate key would replace the earlier class, since
        // HashMap keeps the last value put.
        CLASSES.put("login", LoginActivity.class);
        CLASSES.put("balance", BalanceActivity.class);
        CLASSES.put("client_modify", ClientModifyActivity.class);
        CLASSES.put("number_modify", NumberModifyActivity.class);
        CLASSES.put("password_modify", PasswordModifyActivity.class);
        CLASSES.put("opinions", OpinionsActivity.class);
        CLASSES.put("about", AboutActivity.class);
        CLASSES.put("client", ClientActivity.class);
        CLASSES.put("bill", BillActivity.class);
        CLASSES.put("package_margen", PackageMargenActivity.class);
        CLASSES.put("detail_bill", DetailBillActivity.class);
        CLASSES.put("pay_history", PayHistoryActivity.class);
        CLASSES.put("current_business", CurrentBusinessActivity.class);
        CLASSES.put("orderList", OrderListActivity.class);
    }

    /**
     * 页面名称对应的页面类，未知名称返回null
     */
    public static Class<?> getClass(String name) {
        // Also returns null for a null name, since HashMap accepts null keys and none is stored.
        return CLASSES.get(name);
    }
}
