package com.ixronix.android.utils;

import android.app.Application;

/**
 * Application base for apps built on this library alone: makes the application context
 * available through AppProxy before anything else runs.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppProxy.init(this);
        APPConfig.getSystemUserAgent();
        DeviceUtils2.init();
    }
}
