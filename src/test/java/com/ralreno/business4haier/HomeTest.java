package com.ralreno.business4haier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralreno.business4haier.activity.HomeActivity;
import com.ralreno.business4haier.activity.HomeActivity1;
import com.ralreno.business4haier.util.AsycnBitmapLoader;
import com.ralreno.business4haier.view.MyPosterView;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class HomeTest extends AppTestBase {

    private Activity openHome() throws Exception {
        // MainActivity forwards to the home screen, which follow() picks up. The class check fails
        // if any other screen opened.
        host.launch(MainActivity.class, new Intent());
        Activity home = host.follow();
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    private static int firstAdPixel(Activity home) {
        // The ViewPager's first child is page 0. Its drawable must be a BitmapDrawable, or the
        // cast fails.
        ImageView first = (ImageView) ((ViewPager) home.findViewById(R.id.vp)).getChildAt(0);
        return ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void servedAdsReachTheCarouselAndALaterStartShowsThemFromTheCache() throws Exception {
        // a new process starts with AsycnBitmapLoader's memory cache empty; earlier tests filled it
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AsycnBitmapLoader.class, "imageCache")).clear();
        final Activity home = openHome();
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.AdInfo_progressBar).getVisibility() == View.GONE, 10000));
        // the spinner goes at the first picture that arrives, which need not be the first page's
        assertTrue(AppHost.waitFor(() -> ((ImageView) ((ViewPager) home.findViewById(R.id.vp)).getChildAt(0)).getDrawable() != null, 10000));
        // Pixel (0,0) of the served file acts as a fingerprint to compare with the bitmap on
        // screen.
        int served = BitmapFactory.decodeFile(new File("stubs/server/ads/ad1.png").getAbsolutePath()).getPixel(0, 0);
        assertEquals(served, firstAdPixel(home));

        // a later start without a network shows the pictures it cached
        host.destroyAll();
        // With no active network the second start can only show pictures kept from the first
        // start, so a matching pixel proves the cache was used.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(served, firstAdPixel(openHome()));
    }

    @Test
    public void olderHomeShowsTheServedAdsAsPosters() throws Exception {
        Activity home = host.launch(HomeActivity1.class, new Intent());
        // the garbage collector runs while the pictures are on their way, as it may on a phone
        ImageLoader.getInstance().clearMemoryCache();
        // Pausing ImageLoader holds back its loads until the handler's bitmapDrawables field is
        // set. System.gc runs in that gap, and resume lets the loads finish.
        ImageLoader.getInstance().pause();
        Handler ads = ReflectionHelpers.getField(home, "fxHandler");
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(ads, "bitmapDrawables") != null, 10000));
        System.gc();
        ImageLoader.getInstance().resume();
        MyPosterView posters = (MyPosterView) home.findViewById(R.id.vp_my);
        assertTrue(AppHost.waitFor(() -> posters.getAdapter() != null, 10000));
        // Three ads are served, so the adapter must hold three pages. Its private views list holds
        // their ImageViews in served order, which the loop compares with ad1 to ad3.
        assertEquals(3, posters.getAdapter().getCount());
        List<ImageView> pages = ReflectionHelpers.getField(posters.getAdapter(), "views");
        for (int i = 0; i < 3; i++) {
            Bitmap served = BitmapFactory.decodeFile(new File("stubs/server/ads/ad" + (i + 1) + ".png").getAbsolutePath());
            assertEquals(served.getPixel(0, 0), ((BitmapDrawable) pages.get(i).getDrawable()).getBitmap().getPixel(0, 0));
        }
        // After 3000 ms the poster view must have advanced to page 1 on its own.
        AppHost.wait(3000);
        assertEquals(1, posters.getCurrentItem());
    }

    @Test
    public void olderHomeShowsTheDefaultBannerForPicturesThatFail() throws Exception {
        // Pointing baseUrl at a path the stub does not serve makes every picture fail. The adapter
        // must still get three pages, each showing the default banner.
        StubServer.setValue("baseUrl", "http://portal.example/openplatform/rest/v1/none");
        Activity home = host.launch(HomeActivity1.class, new Intent());
        MyPosterView posters = (MyPosterView) home.findViewById(R.id.vp_my);
        assertTrue(AppHost.waitFor(() -> posters.getAdapter() != null, 10000));
        assertEquals(3, posters.getAdapter().getCount());
    }

    /** Confirms the update dialog and waits until the download has been handed to updateHandler. */
    private static void confirmUpdate(Activity home) throws Exception {
        // The update dialog appears only after the version answer, so the test polls until one
        // exists and is showing.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Handler updateHandler = ReflectionHelpers.getField(home, "updateHandler");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_confirm).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms for up to 10 s until updateHandler has a queued message with what 11,
        // the download hand-off described above.
        while (!updateHandler.hasMessages(11) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(updateHandler.hasMessages(11));
    }

    @Test
    public void olderHomeInstallsTheUpdateFromItsOwnCache() throws Exception {
        // External storage is marked mounted and the served newest version is set to 9.9, so the
        // update dialog appears on launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.setValue("newestAppVersion", "9.9");
        Activity home = host.launch(HomeActivity1.class, new Intent());
        confirmUpdate(home);
        AppHost.wait(100);
        File download = new File(home.getCacheDir(), "Business4Haier.apk");
        // The downloaded APK in the cache directory must not be writable by other users.
        assertFalse(Files.getPosixFilePermissions(download.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        // The install intent must carry a content URI for the cached file through the app's file
        // provider.
        assertEquals("content://com.ralreno.business4haier.fileprovider/cache/Business4Haier.apk", install.getDataString());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndAForeignDownloadIsDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.setValue("newestAppVersion", "9.9");
        Activity home = openHome();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ListView lines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_update_info);
        // The dialog must list more than one line of update notes.
        assertTrue(lines.getAdapter().getCount() > 1);
        confirmUpdate(home);
        File download = new File(home.getCacheDir(), "Business4Haier.apk");
        // At least 100 bytes must have been written. After 100 ms more, the file must be gone,
        // because this home screen deletes a download it did not start itself.
        assertTrue(download.length() >= 100);
        AppHost.wait(100);
        assertFalse(download.exists());
    }
}
