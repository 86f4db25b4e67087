package com.ixronix.lib;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the plugins loaded into this process, by name. The implementation is
 * PluginApkManagerInterfaceImp, reached through PluginInvocationHandler.
 */
public interface PluginApkManagerInterface {

    void init();

    Map<String, PluginApkHelper> getAll();

    /**
     * Loads the plugin packageName from the APK at filePath (null for a plugin built into the
     * host) and keeps it under name.
     */
    void load(String filePath, String name, String packageName, Context context);

    PluginApkHelper get(String name);

    void uninstall(String apkName);
}
