/*
 * Implements ApiProxy by delegating each call to RetrofitApi's static group methods, with the
 * plugin name used as the group key.
 */
package com.ixronix.proxy.api;

import com.ixronix.android.data.net.RetrofitApi;

public class ApiProxyImp implements ApiProxy {

    @Override
    public <T> T getApi(String pluginName, Class<T> tClass, String... cServer) {
        // Any extra server strings pass through unchanged to the group builder.
        return RetrofitApi.createInGroup(pluginName, tClass, cServer);
    }

    @Override
    public void resetPlugin(String pluginName) {
        RetrofitApi.clearGroup(pluginName);
    }

    @Override
    public String getUrl(String pluginName) {
        return RetrofitApi.getBaseUrl();
    }
}
