/*
 * Forwards fragment creation for plugin pages to a FragmentBuilderProxy proxy, held by one lazily
 * built instance; the proxy loads FragmentBuilderProxyImp by name on the first create call and
 * reuses it.
 */
package com.ixronix.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.lib.PluginInvocationHandler;
import com.ixronix.proxy.ui.FragmentBuilderProxy;

/**
 * Builds the fragment that shows a plugin page; the work is done by the FragmentBuilderProxy
 * implementation.
 */
public class FragmentBuilder implements FragmentBuilderProxy {

    private final FragmentBuilderProxy mProxy =
            new PluginInvocationHandler().bind(FragmentBuilderProxy.class);

    public static FragmentBuilder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first touches this holder, through class initialization.
         */
        static final FragmentBuilder INSTANCE = new FragmentBuilder();
    }

    private FragmentBuilder() {
    }

    @Override
    public Fragment create(Context context, String name, String page, Bundle bundle) {
        // An implementation that cannot be found or created fails here as IllegalStateException.
        return mProxy.create(context, name, page, bundle);
    }
}
