package com.ixronix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 提示消息。type 为 SweetAlertDialog 的类型：0 普通，1 错误，2 成功，3 警告。
 * <ul>
 * <li>showMessage / showToast / show：在最前面的 Activity 上显示带图标的提示，片刻后自动关闭；
 * 没有 Activity 时退回 Toast；</li>
 * <li>createDialog / showSweetDialog：显示提示对话框，直到用户确认；</li>
 * <li>toast：普通 Toast。</li>
 * </ul>
 * 可在任意线程调用。
 */
public class MessageUtil {

    /**
     * How long an automatic tip stays up.
     */
    private static final long TIP_MS = 1500;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String text(@StringRes int resId) {
        Context app = AppProxy.getApp();
        return app == null ? null : app.getString(resId);
    }

    // ------------------------------------------------------------------ tips that close themselves

    public static void showMessage(String message) {
        showMessage(message, SweetAlertDialog.NORMAL_TYPE, null, true);
    }

    public static void showMessage(@StringRes int resId) {
        showMessage(text(resId));
    }

    public static void showMessage(String message, int type) {
        showMessage(message, type, null, true);
    }

    public static void showMessage(@StringRes int resId, int type) {
        showMessage(text(resId), type, null, true);
    }

    public static void showToast(@StringRes int resId, int type) {
        showMessage(text(resId), type, null, true);
    }

    public static void show(@StringRes int resId, int type, DialogInterface.OnDismissListener onDismiss) {
        showMessage(text(resId), type, onDismiss, true);
    }

    /**
     * Shows a tip over the front activity that closes itself after a moment.
     *
     * @param onDismiss  told when the tip has closed (also when it fell back to a toast)
     * @param cancelable whether back or a touch outside closes it early
     */
    public static void showMessage(final String message, final int type,
                                   final DialogInterface.OnDismissListener onDismiss, final boolean cancelable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                final SweetAlertDialog dialog = showDialog(message, type, onDismiss, cancelable);
                if (dialog == null) {
                    ToastUtils.show(AppProxy.getApp(), message);
                    if (onDismiss != null) {
                        onDismiss.onDismiss(null);
                    }
                    return;
                }
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissQuietly(dialog);
                    }
                }, TIP_MS);
            }
        });
    }

    // ------------------------------------------------------------------ dialogs that wait

    /**
     * Shows a dialog with the message over the front activity, to be closed by the user.
     * Call on the main thread.
     *
     * @return the dialog, or null when no activity is open (a toast is shown instead)
     */
    public static SweetAlertDialog createDialog(String message, int type) {
        return createDialog(message, type, null);
    }

    public static SweetAlertDialog createDialog(String message, int type, DialogInterface.OnDismissListener onDismiss) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        SweetAlertDialog dialog = showDialog(message, type, onDismiss, true);
        if (dialog == null) {
            ToastUtils.show(AppProxy.getApp(), message);
        }
        return dialog;
    }

    /**
     * Like createDialog, from any thread; with no activity open the listener is told at once.
     */
    public static void showSweetDialog(final String message, final int type, final DialogInterface.OnDismissListener onDismiss) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog dialog = createDialog(message, type, onDismiss);
                if (dialog == null && onDismiss != null) {
                    onDismiss.onDismiss(null);
                }
            }
        });
    }

    // ------------------------------------------------------------------ plain toasts

    public static void toast(@StringRes int resId) {
        ToastUtils.show(AppProxy.getApp(), resId);
    }

    /**
     * A plain toast; type is not shown.
     */
    public static void toast(String message, int type) {
        ToastUtils.show(AppProxy.getApp(), message);
    }

    // ------------------------------------------------------------------ helpers

    private static SweetAlertDialog showDialog(String message, int type, DialogInterface.OnDismissListener onDismiss,
                                               boolean cancelable) {
        Activity host = APPConfig.getFirstActivity();
        if (host == null || host.isFinishing()) {
            return null;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(host, type).setTitleText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
        dialog.show();
        return dialog;
    }

    private static void dismissQuietly(SweetAlertDialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logs.d("MessageUtil", "window already gone: " + e);
            }
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
