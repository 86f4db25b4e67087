package com.ixronix.lib;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ixronix.android.app.IContext;

import rx.Observable;
import rx.functions.Func0;

/**
 * Helps a host screen (BaseHostActivity, BaseHostFragment) run a page of plugin pluginName: it
 * creates the page and, for a plugin loaded from its own APK, serves that plugin's resources,
 * assets, classes and theme in place of the host's (isInit).
 */
public class PluginHostActivityHelper {

    private final IContext mHost;
    private final String mPluginName;

    public PluginHostActivityHelper(IContext host, String pluginName) {
        mHost = host;
        mPluginName = pluginName;
    }

    private PluginApkHelper helper() {
        return mPluginName == null ? null : PluginManager.getInstance().getHelper(mPluginName);
    }

    /**
     * True when the host should use the plugin's resources and classes: the plugin is loaded and
     * comes from its own APK. A plugin built into the host uses the host's.
     */
    public boolean isInit() {
        PluginApkHelper helper = helper();
        return helper != null && helper.isFromApk();
    }

    public Resources getResources() {
        return helper().getResources();
    }

    public AssetManager getAssets() {
        return helper().getAssets();
    }

    public ClassLoader getClassLoader() {
        return helper().getClassLoader();
    }

    public Resources.Theme getTheme() {
        return helper().getTheme();
    }

    /**
     * Creates page classTag of plugin pluginName and asks it which page to show in host (see
     * PluginBaseInterface.getProxy). Fails when the plugin is not loaded or has no such page.
     */
    public Observable<PluginBaseInterface> getBaserProxy(final IContext host, final String pluginName,
                                                         final String classTag) {
        return Observable.defer(new Func0<Observable<PluginBaseInterface>>() {
            @Override
            public Observable<PluginBaseInterface> call() {
                PluginApkHelper helper = PluginManager.getInstance().getHelper(pluginName);
                if (helper == null) {
                    return Observable.error(new IllegalStateException("plugin not loaded: " + pluginName));
                }
                Class<?> clazz = helper.getClassById(classTag);
                if (clazz == null || !PluginBaseInterface.class.isAssignableFrom(clazz)) {
                    return Observable.error(new IllegalArgumentException(
                            "plugin " + pluginName + " has no page " + classTag));
                }
                PluginBaseInterface page;
                try {
                    page = (PluginBaseInterface) clazz.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    return Observable.error(e);
                }
                return page.getProxy(host != null ? host : mHost);
            }
        });
    }
}
