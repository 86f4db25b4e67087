package com.garvobex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;

/**
 * Old helper named for its unit conversion, also used for list checks, preferences, toasts,
 * network state and the soft keyboard.
 */
public class DensityUtils {

    /** Returned by isNetworkAvailable when there is no connection. */
    public static final int NO_NETWORK = -100;

    public static int dip2px(Context context, float dp) {
        return ToastUtils.dp2px(context, dp);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void clearSharedPreferences(Context context, String name) {
        CommonUtils.clearSharedPreferences(context, name);
    }

    public static void Toast(Context context, String text) {
        ToastUtils.show(context, text);
    }

    public static void Toast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    /**
     * The connected network's type (ToastUtils.NETWORK_WIFI or NETWORK_MOBILE), or NO_NETWORK.
     */
    public static int isNetworkAvailable(Context context) {
        int type = ToastUtils.getNetworkType(context);
        return type == ToastUtils.NETWORK_NONE ? NO_NETWORK : type;
    }

    public static void closeSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(focus);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
