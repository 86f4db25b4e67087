package com.ixronix.android.utils;

/**
 * 标记接口。
 */
public interface PluginTag {
}
