/*
 * Abstract configuration entry with a key, an enabled flag and a caller-typed value; observers can
 * register, and refresh reloads it; getInstance obtains the shared object through APPConfig.
 */
package com.ixronix.android.utils;

import java.util.Observer;

public abstract class ConfigStore {
    public static ConfigStore getInstance() {
        return APPConfig.getObject(ConfigStore.class);
    }

    // 添加观察器方法
    public abstract void addObserver(Observer observer);

    // 刷新配置方法
    public abstract void refresh();

    // 获取配置键
    public abstract String getKey();

    // 检查配置是否启用
    public abstract boolean isEnabled();

    // 获取配置值的泛型方法
    public abstract <T> T getValue();

}
