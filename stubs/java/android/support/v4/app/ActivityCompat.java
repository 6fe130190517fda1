/*
 * Stand-in for support-v4's android.support.v4.app.ActivityCompat.requestPermissions (newer than
 * r7, which the build uses); works through the platform. The r7 jar has its own ActivityCompat
 * (invalidateOptionsMenu, startActivities); this class replaces it, because target/classes comes
 * before the jar on the classpath, and it has only the member the app calls.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * 申请权限，交给系统
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike support-v4, there is no fallback below API 23, where Activity.requestPermissions
        // does not exist.
        activity.requestPermissions(permissions, requestCode);
    }
}
