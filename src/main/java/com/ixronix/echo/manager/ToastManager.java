/*
 * Shows custom toasts built from the echo_toast layout, with an optional icon and a fixed or
 * wrap-content size. The last toast is kept in a static field so cancelToast can hide it. The
 * convenience methods use the application context and no icon.
 */
package com.ixronix.echo.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.R;

public class ToastManager {

    private static ToastManager instance;
    private static Toast toast;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    /**
     * Sizes content_ll to w by h and hides the icon when resId is 0. Each call builds a fresh
     * Toast, centered vertically for a short duration, which replaces the one in toast.
     */
    public static void showSizedToast(Context context, CharSequence message, int resId, int w, int h) {
        View view = View.inflate(context, R.layout.echo_toast, null);
        view.findViewById(R.id.content_ll).getLayoutParams().width = w;
        view.findViewById(R.id.content_ll).getLayoutParams().height = h;
        TextView tv = (TextView) view.findViewById(R.id.tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv);
        if (resId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        }

        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        if (toast == null) {
            toast = new Toast(context);
        }
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Both dimensions are WRAP_CONTENT, so the box fits its text and icon.
     */
    public static void showToast(Context context, CharSequence message, int resId) {
        showSizedToast(context, message, resId, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Resolves the string with the application context, so callers need no Context of their own.
     */
    public static void showToastResource(int resID) {
        showToast(AppProxy.getApp(), AppProxy.getApp().getString(resID),0);
    }

    public static void showToastMessage(CharSequence msg) {
        showToast(AppProxy.getApp(), msg,0);
    }

    /** Hides the toast shown last, if any. */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
