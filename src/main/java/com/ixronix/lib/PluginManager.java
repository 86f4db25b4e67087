/*
 * Acts as a lazily created singleton that fronts plugin APK handling: loading, lookup, cleanup,
 * uninstalling and opening pages inside a plugin. Every helper lookup goes through a
 * PluginApkManagerInterface object produced by PluginInvocationHandler.bind in the constructor.
 * The public open parses a route string and installs its APK on the IO scheduler. It then
 * dispatches on the route type to start an activity, build a Fragment or resolve a Class, and
 * delivers the route on the main thread. The static helpers resolve a plugin Context and fall back
 * to the host application when no helper is registered.
 */
package com.ixronix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;
import com.ixronix.manager.BaseApiManager;
import com.ixronix.manager.FragmentBuilder;
import com.ixronix.manager.PluginApk;
import com.ixronix.manager.PluginRoute;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 插件管理。
 */
public class PluginManager implements IKeepProguard {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PluginManager instance;
    private PluginApkManagerInterface apkManagerInterface;

    private PluginManager() {
        PluginInvocationHandler handler = new PluginInvocationHandler();
        // Calls on apkManagerInterface reach the object returned by handler.bind; init runs here,
        // before any other call, and only once because the singleton is built once.
        apkManagerInterface = (PluginApkManagerInterface) handler.bind(PluginApkManagerInterface.class);
        apkManagerInterface.init();
    }

    public static PluginManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 页面是否在主程序中
     */
    public static boolean inHost(String packageName) {
        // Looks for packageName + ".app.App" in the host class loader, e.g. "com.foo" becomes
        // "com.foo.app.App"; finding it means the page ships with the host.
        String clazzName = packageName + ".app.App";
        try {
            Class<?> clazz = AppProxy.getApp().getClassLoader().loadClass(clazzName);
            if (clazz != null) {
                return true;
            } else {
                return false;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void clean() {
        // Exceptions are not caught here, unlike clean(String), so one failing helper stops the
        // remaining ones.
        Map<String, PluginApkHelper> apks = apkManagerInterface.getAll();
        for (Map.Entry<String, PluginApkHelper> item : apks.entrySet()) {
            item.getValue().getApp().clean();
        }
    }

    public void clean(String name) {
        try {
            // A name with no registered helper fails on this chain and is only logged.
            getHelper(name).getApp().clean();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void loadApk(String filePath, String name, String packageName, Context context) {
        long start = System.currentTimeMillis();
        apkManagerInterface.load(filePath, name, packageName, context);
        Logs.timeConsuming("plugin 插件加载到内存时长：", start);
    }

    public PluginApkHelper getHelper(String name) {
        return apkManagerInterface.get(name);
    }

    public boolean isLoaded(String name) {
        PluginApkHelper apkHelper = getHelper(name);
        if (apkHelper == null) {
            return false;
        }

        // The helper exists but has no Context yet, so the plugin's "create_context" page is
        // launched and this call reports not loaded.
        if (apkHelper.getContext() == null) {
            goActivity(AppProxy.getApp(), name, "create_context");
            return false;
        }
        return true;
    }

    public void uninstall(String apkName) {
        apkManagerInterface.uninstall(apkName);
        // The plugin is removed from the APK manager first, then its state in BaseApiManager is
        // reset under the same name.
        BaseApiManager.getInstance().resetPlugin(apkName);
    }

    public static Context getPluginApp(String name) {
        PluginApkHelper apkHelper = getInstance().getHelper(name);
        // An unknown name yields the host application Context rather than null.
        return apkHelper == null ? AppProxy.getApp() : apkHelper.getContext();
    }

    /**
     * 用插件的Context填充布局
     */
    public static View inflate(String plugin_name, int res, ViewGroup root) {
        // The plugin Context makes the resource id resolve against the plugin's resources; an
        // unknown plugin inflates with the host's.
        return View.inflate(getPluginApp(plugin_name), res, root);
    }

    public static Observable<PluginRoute> open(String name) {
        final Context context = AppProxy.getApp();
        final PluginRoute action = PluginRoute.Parser.parse(name);
        // An unparsable name or a route without an APK emits a single null rather than an error.
        if (null == action || null == action.getApk()) {
            return Observable.just(null);
        }
        // install emits whether it succeeded, and flatMap passes that to the private open.
        return action.getApk().install()
                .flatMap(b -> open(context, b, action))
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                );
    }

    private static Observable<PluginRoute> open(final Context context, boolean install, final PluginRoute action) {
        if (!install) {
            return Observable.just(null);
        }
        return Observable.create(new Observable.OnSubscribe<PluginRoute>() {
            @Override
            public void call(Subscriber<? super PluginRoute> subscriber) {
                PluginApk apk = action.getApk();
                // Type 1 starts an activity, type 2 stores a new Fragment in the route and type 3
                // stores the looked-up Class; any other type emits the route unchanged.
                switch (action.getType()) {
                    case 1:
                        goActivity(AppProxy.getApp(), apk.getPackage_name(), action.page);
                        break;
                    case 2:
                        Fragment fragment = newFragment(context, apk.getPackage_name(), action.page, action.bundle);
                        action.setValue(fragment);
                        break;
                    case 3:
                        Class t = getClassId(apk.getPackage_name(), action.page);
                        action.setValue(t);
                        break;
                }
                subscriber.onNext(action);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * 跳转到插件页面
     **/
    public static void goActivity(Context context, String packageName, String page) {
        // Builds an implicit VIEW intent on a fixed URI that only the host's own package may
        // receive; the extras name the plugin and page.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("echoplugin://app.example"));
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", packageName);
        intent.putExtra("page", page);
        // Starting an activity from a non-Activity Context, such as the application used by open,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 获取插件内部页面fragment
     **/
    public static Fragment newFragment(Context context, String packageName, String page, Bundle args) {
        return FragmentBuilder.getInstance().create(context, packageName, page, args);
    }

    public static Class getClassId(String packageName, String page) {
        // Throws NullPointerException when no helper is registered under packageName.
        return getInstance().getHelper(packageName).getClassById(page);
    }

}
