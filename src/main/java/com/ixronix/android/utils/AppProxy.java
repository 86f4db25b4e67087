/*
 * Holds the process-wide application context: init stores the application context of what it is
 * given, or the context itself when that is null.
 */
package com.ixronix.android.utils;

import android.content.Context;

import com.ixronix.android.app.AppConfig;

/**
 * 全局 Application Context 的持有者。init 在启动时调用一次；之前读取时退回 AppConfig 保存的
 * Application。
 */
public class AppProxy {

    private static Context sApp;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sApp = app != null ? app : context;
        com.garvobex.base.DeviceInfo.init();
    }

    public static Context getApp() {
        // Before init, the first read takes AppConfig's Application and keeps it; a later init
        // replaces it.
        if (sApp == null && AppConfig.getApplication() != null) {
            sApp = AppConfig.getApplication();
        }
        return sApp;
    }
}
