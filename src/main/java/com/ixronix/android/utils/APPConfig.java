package com.ixronix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用级配置与注册中心：
 * <ul>
 * <li>按接口类型登记实现对象（putObject / getObject），供库模块回调应用模块；</li>
 * <li>记录存活的 Activity（最新的在前）；</li>
 * <li>主线程 Handler 的 post / postDelayed；</li>
 * <li>版本号、包名与 User-Agent。</li>
 * </ul>
 */
public class APPConfig {

    /**
     * Class name of the app's main screen; getMainActivity looks for a live instance of it.
     */
    public static final String MAIN_ACTIVITY_CLASS = "com.ixronix.echo.ui.index.EchoMainActivity";

    /**
     * Running counter for view ids that must be unique within the process (banner pagers).
     */
    public static int ID = 0x00FF0000;

    /**
     * Set when the app's file root did not exist at start-up, i.e. a fresh install.
     */
    public static boolean isNew = false;

    private static final APPConfig sInstance = new APPConfig();

    /**
     * Registered objects, newest last. getObject searches from the newest.
     */
    private static final List<Object> sObjects = new ArrayList<>();

    /**
     * Live activities, newest first.
     */
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private static Handler sHandler;

    private static String sSystemUserAgent;

    private static String sUserAgent;

    /**
     * An activity that implements this is kept to at most getLimitedNum() live instances of its
     * class: when a new one is added, the oldest extra instances are finished.
     */
    public interface LimitedActivity {
        int getLimitedNum();
    }

    public static APPConfig getAppConfig() {
        return sInstance;
    }

    // ------------------------------------------------------------------ object registry

    /**
     * Registers an object. getObject(type) afterwards returns the newest registered object that
     * is an instance of type.
     */
    public static void putObject(Object object) {
        if (object == null) {
            return;
        }
        synchronized (sObjects) {
            sObjects.remove(object);
            sObjects.add(object);
        }
    }

    /**
     * @return the newest registered object that is an instance of clazz, or null when none is
     * registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Class<T> clazz) {
        synchronized (sObjects) {
            for (int i = sObjects.size() - 1; i >= 0; i--) {
                Object o = sObjects.get(i);
                if (clazz.isInstance(o)) {
                    return (T) o;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ activities

    /**
     * Adds an activity at the front of the list. For a LimitedActivity, older instances of the
     * same class beyond its limit are finished.
     */
    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sActivities) {
            cleanActivities();
            for (WeakReference<Activity> ref : sActivities) {
                if (ref.get() == activity) {
                    return;
                }
            }
            sActivities.add(0, new WeakReference<>(activity));
        }
        if (activity instanceof LimitedActivity) {
            finishOverLimit(activity, ((LimitedActivity) activity).getLimitedNum());
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (sActivities) {
            Iterator<WeakReference<Activity>> it = sActivities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }
    }

    /**
     * @return the live activities, newest first. The list is a copy.
     */
    public static LinkedList<WeakReference<Activity>> getActivityList() {
        synchronized (sActivities) {
            cleanActivities();
            return new LinkedList<>(sActivities);
        }
    }

    /**
     * @return the newest live activity that is not finishing, or null.
     */
    public static Activity getFirstActivity() {
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                Activity a = ref.get();
                if (a != null && !a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * @return the live main screen, or null when it is not open.
     */
    public static Activity getMainActivity() {
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                Activity a = ref.get();
                if (a != null && !a.isFinishing() && MAIN_ACTIVITY_CLASS.equals(a.getClass().getName())) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * @return the support FragmentManager of the newest activity, or null when that activity is
     * not a FragmentActivity.
     */
    public static FragmentManager getFragmentManager() {
        Activity activity = getFirstActivity();
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Finishes the tracked activities.
     *
     * @param includeMain true finishes every activity; false keeps the main screen.
     */
    public static void activityFinish(boolean includeMain) {
        List<WeakReference<Activity>> list = getActivityList();
        for (WeakReference<Activity> ref : list) {
            Activity a = ref.get();
            if (a == null || a.isFinishing()) {
                continue;
            }
            if (!includeMain && MAIN_ACTIVITY_CLASS.equals(a.getClass().getName())) {
                continue;
            }
            a.finish();
        }
    }

    /**
     * Finishes every activity and, when killProcess is true, ends the process.
     */
    public static void exit(boolean killProcess) {
        activityFinish(true);
        synchronized (sActivities) {
            sActivities.clear();
        }
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static void cleanActivities() {
        Iterator<WeakReference<Activity>> it = sActivities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    private static void finishOverLimit(Activity newest, int limit) {
        if (limit <= 0) {
            return;
        }
        int count = 0;
        for (WeakReference<Activity> ref : getActivityList()) {
            Activity a = ref.get();
            if (a == null || a.isFinishing() || a.getClass() != newest.getClass()) {
                continue;
            }
            count++;
            if (count > limit) {
                a.finish();
            }
        }
    }

    // ------------------------------------------------------------------ main thread

    private static synchronized Handler handler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        if (runnable != null) {
            handler().removeCallbacks(runnable);
        }
    }

    // ------------------------------------------------------------------ package and agent

    private static PackageInfo packageInfo() {
        Context app = AppProxy.getApp();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            Logs.e("APPConfig", "package info: " + e);
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPackageName() {
        Context app = AppProxy.getApp();
        return app == null ? "" : app.getPackageName();
    }

    /**
     * The platform's HTTP user agent ("http.agent"), read once and kept.
     */
    public static String getSystemUserAgent() {
        if (sSystemUserAgent == null) {
            String agent = System.getProperty("http.agent");
            if (agent == null || agent.length() == 0) {
                agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                        + " Build/" + Build.ID + ")";
            }
            sSystemUserAgent = agent;
        }
        return sSystemUserAgent;
    }

    /**
     * The app's own user agent: the platform agent followed by the package and version name.
     */
    public static String getUserAgent() {
        if (sUserAgent == null) {
            sUserAgent = getSystemUserAgent() + " " + getPackageName() + "/" + getVersionName();
        }
        return sUserAgent;
    }
}
