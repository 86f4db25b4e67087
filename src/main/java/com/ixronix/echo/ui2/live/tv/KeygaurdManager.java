/*
 * Holds one process-wide view and adds it to, or removes it from, the window manager as a floating
 * window. Callers choose fullscreen or windowed flags, set the view, then add it. Setting a new
 * view while one is shown removes the old view first. The static viewAdded flag stops a second
 * add, and addCount is logged on each add and remove.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.garvobex.utils.LogUtils;

/**
 * 管理全屏、小屏时的keygaurd
 * 
 * 
 */
public class KeygaurdManager {

    /**
     * Created from the first Context passed in; later calls to getInstance ignore their argument.
     */
    private static KeygaurdManager instance = null;

    private View keygaurdView;
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private OnClickListener clickListener;
    private Context context;
    private static boolean viewAdded = false;
    int addCount;

    public static KeygaurdManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeygaurdManager(context);
        }
        return instance;
    }

    private KeygaurdManager(Context context) {
        this.context = context;
        initLayoutParams();
    };

    @SuppressWarnings("ResourceType")
    private void initLayoutParams() {
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // A wrap-content, translucent window of the system error type, which places it above
        // ordinary app windows. Its flags are left for setFullscreenFlags or setNotFullscreenFlags
        // to choose.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;

    }

    /**
     * 设置窗口flags，当前Activity全屏使用此类型
     */
    public void setFullscreenFlags() {
        // Assignment replaces any flags set earlier rather than adding to them, and it takes
        // effect on the next addKeygaurdView.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * 设置窗口flags，当前Activity非全屏时使用此类型
     */
    public void setNotFullscreenFlags() {
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
    }

    /**
     * 添加锁频界面到窗口
     */
    public void addKeygaurdView() {
        if (windowManager != null && keygaurdView != null) {
            // When viewAdded is already true, the call only sets the flag and logs. viewAdded is
            // also set to true when no view or window manager is present.
            if (!viewAdded) {
                windowManager.addView(keygaurdView, layoutParams);
            }
        }
        viewAdded = true;
        LogUtils.log("keygaurd add count:" + addCount++);
    }

    /**
     *
     * 使用指定的参数添加到屏幕中
     */
    public void addViewWithParams(LayoutParams params) {
        // Like addKeygaurdView, but uses the caller's params, so flags set through the two setters
        // do not apply here.
        if (windowManager != null && keygaurdView != null) {
            if (!viewAdded) {
                windowManager.addView(keygaurdView, params);
            }
        }
        viewAdded = true;
        LogUtils.log("keygaurd add count:" + addCount++);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置键盘锁view
     * 
     * @param keygaurdView
     */
    public void setKeygaurdView(View keygaurdView) {
        // The shown view is removed before the new one is stored. Because removeKeygaurdView sets
        // keygaurdView to null, the assignment must come after it.
        if (viewAdded) {
            removeKeygaurdView();
        }
        this.keygaurdView = keygaurdView;
    }

    public void removeKeygaurdView() {
        try {
            // If removeView throws, the catch still resets the state, so the manager treats the
            // view as gone either way.
            if (windowManager != null && viewAdded && keygaurdView != null) {
                windowManager.removeView(keygaurdView);

            }
            viewAdded = false;
            keygaurdView = null;
            LogUtils.log("keygaurd removeview " + addCount--);
        } catch (Exception e) {
            viewAdded = false;
            keygaurdView = null;
        }
    }
}
