/*
 * Exposes a host's router back id, base plugin and plugin package name.
 */
package com.ixronix.android.utils;

/**
 * 插件宿主
 */
public interface PluginHost {

    int getRouterBackId();

    Object getBasePlugin();

    String getPluginPackageName();
}
