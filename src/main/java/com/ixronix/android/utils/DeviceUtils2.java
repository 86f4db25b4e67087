package com.ixronix.android.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.File;

/**
 * 设备相关信息，启动时 init() 一次
 */
public class DeviceUtils2 {

    /**
     * Folder (ending with a separator) that saved pictures are copied into.
     */
    public static final String SAVE_IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            .getAbsolutePath() + File.separator + "echo" + File.separator;

    /**
     * Next id for views created in code that must be told apart within one parent.
     */
    public static int nextViewId = 0x00FE0000;

    /**
     * How many payment results the WeChat pay entry has received in this process.
     */
    public static int payEntryCount = 0;

    private static Boolean sNotificationBug;

    private static final String TITLE_PROBE = "DeviceUtils2_title";

    /**
     * Reads the device facts that later calls need: the notification colors and the picture
     * folder.
     */
    public static void init() {
        new File(SAVE_IMAGE_DIR).mkdirs();
        isNotificationBugDevice();
    }

    public static String getVersionName() {
        return APPConfig.getVersionName();
    }

    /**
     * True on devices whose notifications have a dark background (their default title text is
     * light), where notification icons must be drawn white.
     */
    public static synchronized boolean isNotificationBugDevice() {
        if (sNotificationBug == null) {
            sNotificationBug = detectDarkNotification();
        }
        return sNotificationBug;
    }

    @SuppressWarnings("deprecation")
    private static boolean detectDarkNotification() {
        Context app = AppProxy.getApp();
        if (app == null) {
            return false;
        }
        try {
            Notification.Builder builder = new Notification.Builder(app).setContentTitle(TITLE_PROBE);
            RemoteViews views;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                views = builder.createContentView();
            } else {
                views = builder.build().contentView;
            }
            if (views == null) {
                return false;
            }
            View root = views.apply(app, new FrameLayout(app));
            TextView title = findTitle(root);
            if (title == null) {
                return false;
            }
            int color = title.getCurrentTextColor();
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            return luminance > 0.5;
        } catch (Exception e) {
            Logs.e("DeviceUtils2", "notification colors: " + e);
            return false;
        }
    }

    private static TextView findTitle(View view) {
        if (view instanceof TextView && TITLE_PROBE.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
