package com.ralreno.business4haier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: it launches the activities that the app starts, as the
 * system would, and lets the main looper run. It decides nothing for the app.
 */
public class AppHost {

    /**
     * Controllers in launch order. The last one is the top activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches an activity as the system does for the launcher or an intent. */
    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // A covered activity is paused and stopped. One that already called finish() is destroyed
        // and removed, so back() never returns to it.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            } else {
                top.pause().stop().destroy();
                stack.remove(top);
            }
        }
        // setup() runs create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    /** Launches the activity that the app asked for last, or null when it asked for none. */
    @SuppressWarnings("unchecked")
    public Activity follow() throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so each start is followed once. The intent
        // must name a component.
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }

    /** The top activity has finished: the system ends it and shows the one below it again. */
    public Activity back() {
        // Needs at least two activities. With only one, getting the one below throws.
        stack.remove(stack.size() - 1).pause().stop().destroy();
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        // Restarting and then resuming matches the order of callbacks an activity gets when it is
        // shown again.
        below.restart().resume();
        return below.get();
    }

    /** Ends every activity launched, as the system does when the app's process ends. */
    public void destroyAll() {
        // Only the top activity is resumed. The rest are already stopped, so only the top one is
        // paused and stopped before everything is destroyed, top first.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).destroy();
        }
        stack.clear();
    }

    /** The user answers the permission prompt of an activity by allowing it. */
    public static void allowPermissions(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request means there was no prompt, so there is nothing to answer.
        if (request == null) {
            return;
        }
        // Permissions are granted before the callback, so permission checks inside the callback
        // already see them as granted.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper for the given time, as it would run while the user waits. */
    public static void wait(int millis) {
        // idleFor moves the looper's clock forward and runs what falls due within that span. It
        // does not sleep in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most timeoutMillis of real time. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The timeout is real time because the condition waits on background threads. idle() does
        // not move the clock, so delayed posts stay pending.
        long end = System.nanoTime() + timeoutMillis * 1_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                // The sleep gives background threads real time to deliver their results to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The texts of the views that are shown, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown checks every ancestor's visibility, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews, so they count too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // file must have a parent directory, otherwise getParentFile() is null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
