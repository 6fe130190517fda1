/*
 * Hosts the bottom tab bar shared by the five tab screens and opens pages requested by broadcast.
 * onCreate registers a broadcast receiver and an application-wide lifecycle callback, then opens
 * the first tab; onDestroy removes both. Each time any activity in the app resumes, bindTabs looks
 * for the main_tabs RadioGroup in its layout, checks the button matching that activity's class,
 * and installs a listener that brings the chosen tab screen to the front. Broadcast page names are
 * mapped to classes by BeanFactory, with an optional login gate that sends the user to
 * LoginActivity first.
 */
package com.ralreno.business4haier;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;

import com.ralreno.business4haier.activity.BusinessActivity;
import com.ralreno.business4haier.activity.HomeActivity;
import com.ralreno.business4haier.activity.LoginActivity;
import com.ralreno.business4haier.activity.MoreInfoActivity;
import com.ralreno.business4haier.activity.QueryActivity;
import com.ralreno.business4haier.activity.RechargeActivity;
import com.ralreno.business4haier.util.BeanFactory;

/**
 * 主页面：底部标签栏（首页、查询、充值、业务、更多），以及接收"business4Haier_start_activity"广播打开对应页面。
 * 标签页面作为普通Activity启动，选中标签时把该页面带到前台；每个标签页面的布局底部包含main_tabs。
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /** 标签按钮，与TAB_CLASSES一一对应 */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_query, R.id.tab_recharge,
            R.id.tab_business, R.id.tab_more};
    /** 标签页面 */
    private static final Class<?>[] TAB_CLASSES = {HomeActivity.class, QueryActivity.class, RechargeActivity.class,
            BusinessActivity.class, MoreInfoActivity.class};

    /**
     * The login_flag extra decides whether login state is checked at all; without it the page
     * opens directly.
     */
    private BroadcastReceiver startActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("activity");
            // 需要登录的页面：商城页面（mallFlag）在手机或商城登录后打开，其余页面在手机登录后打开，否则先打开登录页面
            if (intent.getBooleanExtra("login_flag", false)) {
                RRSApplication application = (RRSApplication) getApplication();
                String mallFlag = intent.getStringExtra("mallFlag");
                // Example: with isLogin false and mallFlag set, the page opens only if isMallLogin
                // is true; with isLogin false and mallFlag null, the user is sent to LoginActivity
                // whatever isMallLogin holds.
                if (!application.isLogin && (mallFlag == null || !application.isMallLogin)) {
                    Intent login = new Intent(MainActivity.this, LoginActivity.class);
                    // The requested page name goes to LoginActivity together with either the
                    // mallFlag value or a phoneFlag marker, never both.
                    login.putExtra("activity", name);
                    if (mallFlag != null) {
                        login.putExtra("mallFlag", mallFlag);
                    } else {
                        login.putExtra("phoneFlag", "phoneFlag");
                    }
                    startActivity(login);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                    return;
                }
            }
            // Unknown or null names give null from BeanFactory and are only logged, so a broadcast
            // with a misspelt name opens nothing.
            Class<?> clazz = BeanFactory.getClass(name);
            if (clazz == null) {
                Log.i(TAG, "未知页面：" + name);
                return;
            }
            startActivity(new Intent(MainActivity.this, clazz));
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    };

    /** 每个页面显示时，绑定其布局中的底部标签栏 */
    private Application.ActivityLifecycleCallbacks tabBinder = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            bindTabs(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerReceiver(startActivityReceiver, new IntentFilter("business4Haier_start_activity"));
        // Registered on the Application so that tab screens, which are separate activities, get
        // their tab bar bound when they resume; it must be unregistered in onDestroy, or the
        // Application keeps holding this anonymous callback and with it this activity.
        getApplication().registerActivityLifecycleCallbacks(tabBinder);
        // Starts HomeActivity (index 0) on top right away; MainActivity is not finished, so it
        // stays underneath holding the receiver and the callback.
        showTab(this, 0);
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(tabBinder);
        unregisterReceiver(startActivityReceiver);
        super.onDestroy();
    }

    private void bindTabs(final Activity activity) {
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
        if (tabs == null) {
            return;
        }
        // Detaching the previous listener first keeps the programmatic check below from being
        // handled as a user tab change.
        tabs.setOnCheckedChangeListener(null);
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            if (activity.getClass() == TAB_CLASSES[i]) {
                tabs.check(TAB_IDS[i]);
            }
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    // The class test skips reopening the screen already showing; for example a
                    // change to tab_query while QueryActivity is shown starts nothing.
                    if (TAB_IDS[i] == checkedId && activity.getClass() != TAB_CLASSES[i]) {
                        showTab(activity, i);
                    }
                }
            }
        });
    }

    private void showTab(Activity from, int index) {
        Intent intent = new Intent(from, TAB_CLASSES[index]);
        // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of the tab screen to the top
        // instead of creating a new one, so switching tabs back and forth reuses the same screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        from.startActivity(intent);
    }
}
