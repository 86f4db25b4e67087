package com.garvobex.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.ixronix.android.utils.APPConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The application as the old framework hands it out (DeviceInfo.app / DeviceInfo.application): a
 * Context over the running Application, with a main-thread handler and the live activities.
 */
public class App extends ContextWrapper {

    /**
     * Posts to the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    App(Context base) {
        super(base);
    }

    /**
     * The live activities, newest first, as LibActivity registers them in APPConfig.
     */
    public List<WeakReference<Activity>> getActivityList() {
        return APPConfig.getActivityList();
    }

    public List<WeakReference<Activity>> getActivities() {
        return getActivityList();
    }

    public List<WeakReference<Activity>> getActivityStack() {
        return getActivityList();
    }
}
