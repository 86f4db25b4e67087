package com.ixronix.android.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * View 相关工具：尺寸换算、屏幕宽高、软键盘、背景、截图等
 */
public class ViewUtils {

    /**
     * Status bar height in px. Starts from the system dimension; DefaultBarHeightMeasurer
     * replaces it with the measured value.
     */
    public static int TOP_BAR_HEIGHT = systemDimen("status_bar_height");

    /**
     * Navigation bar height in px, as measured by DefaultBarHeightMeasurer; 0 until then.
     */
    public static int BOTTOM_BAR_HEIGHT = 0;

    /**
     * Height of the content area in px when a screen has measured it; 0 means unknown.
     */
    public static int CONTENT_HEIGHT = 0;

    private static int systemDimen(String name) {
        try {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static DisplayMetrics metrics() {
        Context app = AppProxy.getApp();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    // ------------------------------------------------------------------ sizes

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2Px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * sp to px with the user's font scale, rounded to the nearest pixel.
     */
    public static int sp2Px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /**
     * Screen width in px.
     */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : TOP_BAR_HEIGHT;
    }

    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context.getResources());
    }

    /**
     * Height of one line of text drawn with paint, from ascent to descent.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    // ------------------------------------------------------------------ view state

    /**
     * Disables the view for the given milliseconds, so repeated taps are ignored.
     */
    public static void lockView(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Resets what a running or finished property animation left on the view: alpha, scale,
     * translation, rotation and pivot, and cancels the view's animator.
     */
    public static void clearViewCompat(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
        view.animate().setInterpolator(null).setStartDelay(0).setListener(null);
    }

    /**
     * Calls clear() on every holder (a Clearable view tag) in the tree under group, the group's
     * own tag included. The views themselves are left in place.
     */
    public static void clearHolder(ViewGroup group) {
        if (group == null) {
            return;
        }
        clearTag(group);
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                clearHolder((ViewGroup) child);
            } else {
                clearTag(child);
            }
        }
    }

    /** Holders being cleared: a holder whose clear() clears its own item view is not entered again. */
    private static final java.util.Set<Object> CLEARING =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());

    private static void clearTag(View view) {
        Object tag = view.getTag();
        if (tag instanceof Clearable && CLEARING.add(tag)) {
            try {
                ((Clearable) tag).clear();
            } finally {
                CLEARING.remove(tag);
            }
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Turns an expand arrow: 180 degrees when expanded, back to 0 when collapsed.
     */
    public static void expandAnimator(View view, boolean expanded) {
        if (view == null) {
            return;
        }
        ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), expanded ? 180f : 0f)
                .setDuration(200)
                .start();
    }

    /**
     * Dismisses each dialog that is showing; null entries are skipped.
     */
    public static void hideDialogs(Dialog... dialogs) {
        if (dialogs == null) {
            return;
        }
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    // ------------------------------------------------------------------ lists

    public static void scrollToTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void smoothScrollToBottom(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            recyclerView.smoothScrollToPosition(count - 1);
        }
    }

    // ------------------------------------------------------------------ keyboard and system bars

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftKeyboard(focus);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Hides the navigation bar in immersive-sticky mode; a swipe shows it for a while.
     */
    public static void hideNavigationBar(Activity activity) {
        if (activity == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    // ------------------------------------------------------------------ snapshots

    /**
     * Draws the view at its current size into a new bitmap; null when it has no size yet.
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Like getBitmapFromView, but lays a view out first when it has not been measured, using the
     * screen width as the width limit.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return getBitmapFromView(view);
    }
}
