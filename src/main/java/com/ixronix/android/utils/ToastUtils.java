/*
 * Shows short toasts from any thread. Each show call resolves an application context, then runs a
 * runnable that cancels the toast kept in sToast and shows a new one, either directly on the main
 * thread or posted there through MAIN. The resource-id and showToast overloads all lead into
 * show(Context, CharSequence).
 */
package com.ixronix.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时 Toast。可在任意线程调用，显示总在主线程；使用应用 Context，
 * 所以页面关闭后仍可显示。
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Toast sToast;

    public static void show(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context app = appContext(context);
        if (app == null) {
            return;
        }
        final CharSequence message = text;
        Runnable showIt = new Runnable() {
            @Override
            public void run() {
                // The previous toast is replaced, so rapid calls show only the latest text.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(app, message, Toast.LENGTH_SHORT);
                sToast.show();
            }
        };
        // Posting from other threads keeps every read and write of sToast on the main thread, so
        // cancel-and-replace needs no lock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            MAIN.post(showIt);
        }
    }

    /**
     * getString runs before the empty-text check, so a resource holding an empty string shows
     * nothing.
     */
    public static void show(Context context, @StringRes int resId) {
        Context app = appContext(context);
        if (app != null) {
            show(app, app.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    /**
     * A null context falls back to AppProxy.getApp(), and a null application context falls back to
     * the given context; a null result makes show do nothing.
     */
    private static Context appContext(Context context) {
        if (context == null) {
            return AppProxy.getApp();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
