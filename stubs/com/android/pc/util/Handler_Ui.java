/*
 * Stand-in for com.android.pc.util.Handler_Ui of the LoonAndroid ioc framework, which no registry
 * serves. Only the view helper the project calls.
 */
package com.android.pc.util;

import android.view.View;
import android.view.ViewTreeObserver;

public class Handler_Ui {

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
