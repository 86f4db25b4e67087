/*
 * Contract for building a typed network API per plugin name, resetting a plugin's entry and
 * reading a base URL.
 */
package com.ixronix.proxy.api;

import com.ixronix.android.data.model.IKeepProguard;

public interface ApiProxy extends IKeepProguard {

    <T> T getApi(String pluginName, Class<T> tClass, String... cServer);

    void resetPlugin(String pluginName);

    String getUrl(String pluginName);
}
