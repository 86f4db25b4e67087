/*
 * Keeps loaded plugins in a concurrent map keyed by name. load stores a helper only when
 * PluginApkHelper.load returns one, get and uninstall look up or drop an entry, and init prepares
 * the APK and optimized-code folders.
 */
package com.ixronix.lib;

import android.content.Context;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugins loaded into this process, by name.
 */
public class PluginApkManagerInterfaceImp implements PluginApkManagerInterface {

    /**
     * ConcurrentHashMap takes no null keys or values, so get and uninstall test the name first.
     */
    private final Map<String, PluginApkHelper> mHelpers = new ConcurrentHashMap<>();

    /**
     * Makes sure the folders for plugin APKs and their optimized code exist.
     */
    @Override
    public void init() {
        Context context = AppProxy.getApp();
        if (context != null) {
            File apkDir = PluginApkHelper.getApkDir(context);
            File dexDir = PluginApkHelper.getDexDir(context);
            // && binds tighter than ||, so this logs when either folder is missing and cannot be
            // made.
            if (!apkDir.isDirectory() && !apkDir.mkdirs() || !dexDir.isDirectory() && !dexDir.mkdirs()) {
                Logs.e("plugin folders could not be made in " + apkDir.getParent());
            }
        }
    }

    @Override
    public Map<String, PluginApkHelper> getAll() {
        // The live map itself, so callers see later loads and removals.
        return mHelpers;
    }

    @Override
    public void load(String filePath, String name, String packageName, Context context) {
        PluginApkHelper helper = PluginApkHelper.load(filePath, name, packageName, context);
        if (helper != null) {
            // A second load under the same name replaces the earlier helper.
            mHelpers.put(name, helper);
        }
    }

    @Override
    public PluginApkHelper get(String name) {
        return name == null ? null : mHelpers.get(name);
    }

    @Override
    public void uninstall(String apkName) {
        if (apkName != null) {
            mHelpers.remove(apkName);
        }
    }
}
