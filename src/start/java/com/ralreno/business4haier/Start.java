package com.ralreno.business4haier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralreno.business4haier.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;

import stubserver.StubServer;

/**
 * The start, run by the README's start command (not part of the test suite): it brings up the
 * stand-in server, lets Robolectric create the app from the manifest and start the launcher
 * activity, and does a user's first taps. It prints each screen reached, the visible texts of
 * the last one, and saves a screenshot to target/screen.png.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // the native graphics' one-time set-up races on the app's picture threads: do it here first
        Bitmap first = BitmapFactory.decodeFile("stubs/server/ads/ad1.png");
        first.copyPixelsToBuffer(ByteBuffer.allocate(first.getByteCount()));
        StubServer.start();
        AppHost host = new AppHost();
        Activity screen = host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        print(screen);
        // Answers any permission prompt the first screen raised. Does nothing if there was none.
        AppHost.allowPermissions(screen);
        // Moves looper time forward 2.5 s, so that posts delayed up to that long run before
        // follow() looks for the next started activity.
        AppHost.wait(2500);
        // The walk ends when a screen starts no further activity.
        while ((screen = host.follow()) != null) {
            print(screen);
            ViewPager guide = (ViewPager) screen.findViewById(R.id.guide_vp);
            if (guide != null) {
                // Page 0 is already showing. Each later page is shown for 500 ms of looper time
                // before the start button is clicked.
                for (int i = 1; i < guide.getAdapter().getCount(); i++) {
                    guide.setCurrentItem(i);
                    AppHost.wait(500);
                }
                screen.findViewById(R.id.guide_btn_start).performClick();
            }
            AppHost.wait(100);
            // The screen holding this progress bar is the last one looked at. The break ends the
            // walk there.
            if (screen.findViewById(R.id.AdInfo_progressBar) != null) {
                final Activity home = screen;
                // Waits at most 20 s of real time. The result is ignored, so a timeout still goes
                // on to count and capture.
                AppHost.waitFor(() -> home.findViewById(R.id.AdInfo_progressBar).getVisibility() == View.GONE, 20000);
                AppHost.wait(1000);
                ViewPager ads = (ViewPager) home.findViewById(R.id.vp);
                int pictures = 0;
                // Only pages the ViewPager currently holds as children are counted, not the
                // adapter's full count.
                for (int i = 0; i < ads.getChildCount(); i++) {
                    android.widget.ImageView page = (android.widget.ImageView) ads.getChildAt(i);
                    if (page.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                        pictures++;
                    }
                }
                System.out.println("ads in the carousel: " + pictures + " pictures from the server");
                System.out.println("visible texts: " + AppHost.visibleTexts(home.getWindow().getDecorView()));
                AppHost.screenshot(home, new File("target/screen.png"));
                System.out.println("screenshot: target/screen.png");
                break;
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
    }
}
