package com.garvobex.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Short tips with an icon: type 1 an error, 2 a success (SweetAlertDialog's ERROR_TYPE and
 * SUCCESS_TYPE; other values are passed on as they are). A tip shows over the activity in front
 * and closes itself after a moment; with no activity open it falls back to a toast. Callable from
 * any thread.
 */
public class ToastHelper {

    /** How long a tip stays up. */
    private static final long SHOW_MS = 1500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message, int type) {
        show(null, message, type, null, true);
    }

    public static void show(int messageRes, int type) {
        show(messageRes, type, null);
    }

    /**
     * @param onDismiss told when the tip has closed
     */
    public static void show(int messageRes, int type, DialogInterface.OnDismissListener onDismiss) {
        Context context = DeviceInfo.appContext;
        show(null, context == null ? null : context.getString(messageRes), type, onDismiss, true);
    }

    /**
     * @param activity   where to show the tip; null for the activity in front
     * @param cancelable whether back or a touch outside closes the tip early
     */
    public static void show(final Context activity, final String message, final int type,
                            final DialogInterface.OnDismissListener onDismiss, final boolean cancelable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, message, type, onDismiss, cancelable);
                }
            });
            return;
        }
        Context host = activity != null ? activity : DeviceInfo.getCurrentActivity();
        if (!(host instanceof Activity) || ((Activity) host).isFinishing()) {
            if (DeviceInfo.appContext != null) {
                Toast.makeText(DeviceInfo.appContext, message, Toast.LENGTH_SHORT).show();
            }
            if (onDismiss != null) {
                onDismiss.onDismiss(null);
            }
            return;
        }
        final SweetAlertDialog dialog = new SweetAlertDialog(host, type).setTitleText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
        dialog.show();
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // the window is already gone with its activity
                    }
                }
            }
        }, SHOW_MS);
    }
}
