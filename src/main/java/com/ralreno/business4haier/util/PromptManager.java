/*
 * Shows and hides app-wide progress dialogs and toasts, posting all UI work to the main looper so
 * callers on any thread can use it. At most one ProgressDialog and one CustomProgressBar exist at
 * a time, held in static fields. A show while one is up is ignored, and a hide dismisses and
 * clears it so the next show builds a new one. Posted runnables run in order, so a show followed
 * by a hide from one thread first shows and then removes the dialog.
 */
package com.ralreno.business4haier.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralreno.business4haier.view.CustomProgressBar;

/**
 * The type Prompt manager.
 *
 */
public class PromptManager {

    /**
     * Shared by showProgressBar and showCheckPhoneNumProgressBar, so whichever shows first wins,
     * and hideProgressBar dismisses either.
     */
    private static ProgressDialog mProgress = null;
    private static CustomProgressBar mCustomProgress = null;
    /**
     * Bound to the main looper so that dialogs and toasts are created on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Show progress bar.
     *
     * @param activity the activity
     * @param msg      提示语句
     */
    public static void showProgressBar(final Activity activity, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread, so two quick calls from different
                // threads still create only one dialog.
                if (mProgress == null) {
                    mProgress = new ProgressDialog(activity);
                    mProgress.setMessage(msg);
                    mProgress.setIndeterminate(false);
                    mProgress.show();
                }
            }
        });
    }

    /**
     * Hide progress bar.
     */
    public static void hideProgressBar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgress != null) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
    }

    /**
     * Show custom progress bar.
     *
     * @param activity the activity
     * @param msg      提示语句
     */
    public static void showCustomProgressBar(final Activity activity, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If a bar is already showing, the new message is not applied; hide it first to
                // change the text.
                if (mCustomProgress == null) {
                    mCustomProgress = new CustomProgressBar(activity, msg);
                    mCustomProgress.show();
                }
            }
        });
    }

    /**
     * Show custom progress bar.
     *
     * @param activity the activity
     */
    public static void showCustomProgressBar(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shares mCustomProgress with the message variant, so it does nothing while either
                // kind of custom bar is up.
                if (mCustomProgress == null) {
                    mCustomProgress = new CustomProgressBar(activity);
                    mCustomProgress.show();
                }
            }
        });
    }

    /**
     * Hide custom progress bar.
     */
    public static void hideCustomProgressBar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCustomProgress != null) {
                    mCustomProgress.dismiss();
                    mCustomProgress = null;
                }
            }
        });
    }

    /**
     * Show check phone num progress bar.
     *
     * @param activity the activity
     * @param msg      the msg
     */
    public static void showCheckPhoneNumProgressBar(final Activity activity,
            final String msg) {
        // Same body as showProgressBar and the same shared mProgress, so hideProgressBar removes
        // this dialog too.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(activity);
                    mProgress.setMessage(msg);
                    mProgress.setIndeterminate(false);
                    mProgress.show();
                }
            }
        });
    }

    /**
     * Show toast.
     *
     * @param activity the activity
     * @param msg      the msg
     */
    void showToast(final Activity activity, final String msg) {
        // Not static, unlike the other methods, so callers need a PromptManager instance to show a
        // toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

}
