package com.ixronix.lib;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.ixronix.android.utils.Logs;

import java.io.File;
import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

/**
 * One plugin loaded into this process: its class loader, resources and application object.
 * <p>
 * A plugin is either built into the host (its application class packageName + ".app.App" is on the
 * host's class path, see PluginManager.inHost) and then shares the host's classes and resources, or
 * it comes as an APK file whose code and resources are loaded from that file.
 */
public class PluginApkHelper {

    private static final String APP_CLASS_SUFFIX = ".app.App";

    private final String mName;
    private final String mPackageName;
    private final String mApkPath;
    private final ClassLoader mClassLoader;
    private final AssetManager mAssets;
    private final Resources mResources;
    private Resources.Theme mTheme;
    private Application mApp;

    private PluginApkHelper(String name, String packageName, String apkPath, ClassLoader classLoader,
                            AssetManager assets, Resources resources) {
        mName = name;
        mPackageName = packageName;
        mApkPath = apkPath;
        mClassLoader = classLoader;
        mAssets = assets;
        mResources = resources;
    }

    static File getApkDir(Context context) {
        return context.getDir("plugins", Context.MODE_PRIVATE);
    }

    static File getDexDir(Context context) {
        return context.getDir("plugins_dex", Context.MODE_PRIVATE);
    }

    /**
     * Where the APK of plugin packageName is kept once downloaded.
     */
    public static File getApkFile(Context context, String packageName) {
        return new File(getApkDir(context), packageName + ".apk");
    }

    /**
     * Loads plugin packageName (from the APK at filePath, or from the host when filePath is null)
     * and starts its application object. Returns null when it cannot be loaded.
     */
    static PluginApkHelper load(String filePath, String name, String packageName, Context context) {
        Context host = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PluginApkHelper helper;
        try {
            if (filePath == null) {
                Resources hostRes = host.getResources();
                helper = new PluginApkHelper(name, packageName, null, host.getClassLoader(), host.getAssets(),
                        new HostResources(hostRes, host.getPackageName()));
            } else {
                ClassLoader loader = new DexClassLoader(filePath, getDexDir(host).getPath(), null,
                        host.getClassLoader());
                AssetManager assets = AssetManager.class.newInstance();
                Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                addAssetPath.invoke(assets, filePath);
                Resources hostRes = host.getResources();
                Resources res = new Resources(assets, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
                helper = new PluginApkHelper(name, packageName, filePath, loader, assets, res);
            }
            helper.startApp(host);
            return helper;
        } catch (Exception e) {
            Logs.e("plugin " + packageName + " could not be loaded: " + e);
            return null;
        }
    }

    /**
     * Creates the plugin's application object on a context that serves the plugin's resources, and
     * runs its onCreate. A plugin without an application class has none.
     */
    private void startApp(Context host) throws Exception {
        Class<?> appClass;
        try {
            appClass = mClassLoader.loadClass(mPackageName + APP_CLASS_SUFFIX);
        } catch (ClassNotFoundException e) {
            return;
        }
        Application app = (Application) appClass.getDeclaredConstructor().newInstance();
        Context base = mApkPath == null ? ((ContextWrapper) host).getBaseContext() : new PluginContext(host);
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        mApp = app;
        app.onCreate();
    }

    /**
     * True for a plugin loaded from its own APK (its resources and classes are not the host's).
     */
    public boolean isFromApk() {
        return mApkPath != null;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * The plugin's application object, as a context; null when the plugin has none.
     */
    public Context getContext() {
        return mApp;
    }

    public IPluginApp getApp() {
        return mApp instanceof IPluginApp ? (IPluginApp) mApp : null;
    }

    public Resources getResources() {
        return mResources;
    }

    public AssetManager getAssets() {
        return mAssets;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public synchronized Resources.Theme getTheme() {
        if (mTheme == null) {
            mTheme = mResources.newTheme();
            mTheme.applyStyle(android.R.style.Theme_DeviceDefault_Light_NoActionBar, true);
        }
        return mTheme;
    }

    /**
     * The class of page: a page name the plugin's application maps to a class, or a class name.
     */
    public Class getClassById(String page) {
        IPluginApp app = getApp();
        String className = app == null ? null : app.getPage(page);
        if (className == null) {
            className = page;
        }
        try {
            return mClassLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            Logs.e("plugin " + mPackageName + " has no page " + page);
            return null;
        }
    }

    /**
     * base, serving the plugin's resources, assets and classes when the plugin comes from an APK.
     */
    public Context wrap(Context base) {
        if (!isFromApk() || base == null) {
            return base;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(base, 0) {
            @Override
            public Resources getResources() {
                return mResources;
            }

            @Override
            public AssetManager getAssets() {
                return mAssets;
            }

            @Override
            public ClassLoader getClassLoader() {
                return mClassLoader;
            }
        };
        return wrapper;
    }

    /**
     * Base context of an APK plugin's application: the host's, with the plugin's resources.
     */
    private class PluginContext extends ContextWrapper {
        PluginContext(Context host) {
            super(host);
        }

        @Override
        public Resources getResources() {
            return mResources;
        }

        @Override
        public AssetManager getAssets() {
            return mAssets;
        }

        @Override
        public ClassLoader getClassLoader() {
            return mClassLoader;
        }

        @Override
        public Resources.Theme getTheme() {
            return PluginApkHelper.this.getTheme();
        }
    }

    /**
     * The host's resources for a plugin built into the host: its resources were merged into the
     * host's table, so a name asked for in the plugin's package is looked up in the host's.
     */
    static class HostResources extends Resources {
        private final String mHostPackage;

        @SuppressWarnings("deprecation")
        HostResources(Resources host, String hostPackage) {
            super(host.getAssets(), host.getDisplayMetrics(), host.getConfiguration());
            mHostPackage = hostPackage;
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            int id = super.getIdentifier(name, defType, defPackage);
            if (id == 0 && defPackage != null && !defPackage.equals(mHostPackage)) {
                id = super.getIdentifier(name, defType, mHostPackage);
            }
            return id;
        }
    }
}
