/*
 * Stand-in for support-v4's android.support.v4.content.ContextCompat (newer than r7, which the
 * build uses); works through the platform. Only the member the app calls is here.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /**
     * 检查本进程是否拥有权限，返回 PackageManager.PERMISSION_GRANTED 或 PERMISSION_DENIED
     */
    public static int checkSelfPermission(Context context, String permission) {
        // No null check here; support-v4 throws IllegalArgumentException for a null permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
