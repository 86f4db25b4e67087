/*
 * Gives list item holders the plugin that owns their host. When attached to a context that is a
 * PluginHost whose base plugin is a PluginPage, it stores that page and its app, and both
 * overrides read that app. Before attach, or for any other context, app stays null, so the holder
 * reports no plugin and an empty name.
 */
package com.ixronix.plugin.ui.holder;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.PluginHost;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.plugin.PluginApp;
import com.ixronix.plugin.ui.PluginPage;

public class PluginHolder<T> extends EchoItemDecoration.BaseItemSizeHolder<T> {

    public PluginPage page;
    public PluginApp  app;

    public PluginHolder() {
    }

    public PluginHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof PluginHost) {
            PluginHost host = (PluginHost) context;
            Object plugin = host.getBasePlugin();
            if (plugin instanceof PluginPage) {
                PluginPage pluginPage = (PluginPage) plugin;
                page = pluginPage;
                app = page.getApp();
            }
        }
    }

    @Override
    protected boolean isPluginHolder() {
        if (app == null) {
            return false;
        }

        // Counts as a plugin holder only when the app's plugin name differs from the running
        // package name.
        return !app.pluginName().equals(APPConfig.getPackageName());
    }

    @Override
    protected String getPluginName() {
        if (app == null) {
            return "";
        }

        return app.pluginName();
    }

}
