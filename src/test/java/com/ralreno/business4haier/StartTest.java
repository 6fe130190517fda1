/*
 * These tests start the app the way the launcher does and check where the splash leads. The
 * first-use flag decides the route: while it is set, the guide comes next and an install report
 * goes out, and once it is cleared, the splash goes straight to MainActivity. A single stub server
 * serves the whole class, while each test builds its own AppHost. A denied permission prompt must
 * not come back when the splash is shown again, and it must not stop the start.
 */
package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralreno.business4haier.activity.GuideActivity;
import com.ralreno.business4haier.activity.HomeActivity;
import com.ralreno.business4haier.activity.SplashActivity;
import com.ralreno.business4haier.util.PreferenceUtil;
import com.ralreno.business4haier.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(HostRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Launches the splash with a launcher intent and grants the permissions it asks for. It then
     * waits 2500 so that the splash has moved on by the time follow is called.
     */
    private static Activity startFromLauncher(AppHost host) throws Exception {
        Activity splash = host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        AppHost.allowPermissions(splash);
        AppHost.wait(2500);
        return host.follow();
    }

    @Test
    public void firstStartPassesThroughGuideToHomeAndReportsTheInstall() throws Exception {
        // The server is shared by every test in the class, so the test takes the current count as
        // a baseline and expects exactly one more report.
        final int reports = StubServer.count("installedCapacity");
        AppHost host = new AppHost();
        Activity guide = startFromLauncher(host);
        assertEquals(GuideActivity.class, guide.getClass());
        assertTrue(AppHost.waitFor(() -> StubServer.count("installedCapacity") == reports + 1, 10000));

        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_vp);
        // Only the last guide page shows the start button. Pressing it clears the first-use flag
        // and opens MainActivity, which in turn opens HomeActivity.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_btn_start).getVisibility());
        guide.findViewById(R.id.guide_btn_start).performClick();
        assertFalse(Util.getFirstUse(guide));

        assertEquals(MainActivity.class, host.follow().getClass());
        assertEquals(HomeActivity.class, host.follow().getClass());
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAndTheStartGoesOn() throws Exception {
        // Clearing first use skips the guide, so only the permission request stands between the
        // splash and MainActivity.
        PreferenceUtil.saveFirstUse(AppHost.app(), false);
        AppHost host = new AppHost();
        Activity splash = host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Every requested permission is answered as denied.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // the system shows the splash again once its prompt is answered
        Instrumentation system = new Instrumentation();
        // The pause and resume mimic the splash returning after its prompt. assertSame shows that
        // no new permission request was made.
        system.callActivityOnPause(splash);
        system.callActivityOnResume(splash);
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        // Even after the denial, the splash still moves on to MainActivity.
        AppHost.wait(2500);
        assertEquals(MainActivity.class, host.follow().getClass());
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        PreferenceUtil.saveFirstUse(AppHost.app(), false);
        AppHost host = new AppHost();
        assertEquals(MainActivity.class, startFromLauncher(host).getClass());
    }
}
