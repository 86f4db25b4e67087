/*
 * Exposes one shared instance that forwards every ApiProxy call unchanged to an ApiProxy obtained
 * from PluginInvocationHandler's bind method.
 */
package com.ixronix.manager;

import com.ixronix.lib.PluginInvocationHandler;
import com.ixronix.proxy.api.ApiProxy;

public class BaseApiManager implements ApiProxy {

    private ApiProxy mApiProxy=  (ApiProxy)new PluginInvocationHandler().<ApiProxy>bind(ApiProxy.class);

    public static BaseApiManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder is initialized only when getInstance first reads INSTANCE, so the manager is
     * created lazily and once.
     */
    private static class InstanceHolder{
        static BaseApiManager INSTANCE = new BaseApiManager();
    }

    @Override
    public <T> T getApi(String name, Class<T> clazz, String... args) {
        return  mApiProxy.getApi(name, clazz, args);
    }

    @Override
    public void resetPlugin(String pluginName) {
        mApiProxy.resetPlugin(pluginName);
    }

    @Override
    public String getUrl(String path) {
        return mApiProxy.getUrl(path);
    }
}
