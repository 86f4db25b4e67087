package com.baidu.music.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the music SDK, shown on the main thread whatever thread asks.
 */
public class ToastUtils {
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void showLongToast(final Context context, final String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Tells the user the network is unavailable.
     */
    public static void showNetFailToast(Context context) {
        show(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        sMain.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
