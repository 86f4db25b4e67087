package com.lantavel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;

/**
 * Soft keyboard helpers: open and close it, and the keyboard's last known height and open state
 * (kept in preferences, so panels open at the keyboard's height from the first time on).
 */
public class KeyboardUtils {

    private static final String PREFS = "keyboard";
    private static final String KEY_HEIGHT = "keyboard_height";

    private static int keyboardHeight = -1;
    private static boolean keyboardShown;

    public static int getKeyboardHeight() {
        if (keyboardHeight < 0) {
            refresh();
        }
        return keyboardHeight;
    }

    public static void setKeyboardHeight(int height) {
        keyboardHeight = height;
        Context app = AppConfig.getApplication();
        if (app != null) {
            prefs(app).edit().putInt(KEY_HEIGHT, height).apply();
        }
    }

    public static boolean isKeyboardShown() {
        return keyboardShown;
    }

    public static void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    /**
     * Re-reads the saved keyboard height, for a screen coming back (another screen may have learnt
     * it), and takes the keyboard as closed.
     */
    public static void refresh() {
        Context app = AppConfig.getApplication();
        keyboardHeight = app == null ? 0 : prefs(app).getInt(KEY_HEIGHT, 0);
        keyboardShown = false;
    }

    /**
     * Takes the keyboard as closed, for a screen coming back with its panels hidden.
     */
    public static void reset() {
        keyboardShown = false;
    }

    public static void openSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hide(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboardShown = false;
    }

    /**
     * Closes the keyboard of the screen on top.
     */
    public static void hideSoftInput() {
        Activity activity = APPConfig.getFirstActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hide(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void closeSoftKeyboard() {
        hideSoftInput();
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
