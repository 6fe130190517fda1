/*
 * Stand-in for support-v4's android.support.v4.app.ActivityCompat.requestPermissions (newer than
 * r7, which the build uses); works through the platform. The r7 jar has its own ActivityCompat
 * (invalidateOptionsMenu, startActivities); this class replaces it, because target/classes comes
 * before the jar on the classpath, and it has only the member the app calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityCompat {

    /**
     * 申请权限。API 23 及以上交给系统；更早的系统权限在安装时已确定，直接以当前授权状态回调
     * Activity 的 onRequestPermissionsResult（Activity 未声明该方法时不回调）。
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = android.support.v4.content.ContextCompat.checkSelfPermission(activity, permissions[i]);
        }
        // 旧系统的 Activity 没有 onRequestPermissionsResult，只能按名字找子类声明的方法
        Method callback;
        try {
            callback = activity.getClass().getMethod("onRequestPermissionsResult",
                    int.class, String[].class, int[].class);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            callback.invoke(activity, requestCode, permissions, grantResults);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
