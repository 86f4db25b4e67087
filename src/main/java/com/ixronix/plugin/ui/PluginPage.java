/*
 * Base page for plugins that ties a page to its PluginApp by name and decorates the host toolbar.
 * setupToolbar keeps the toolbar, sets its item background and places a chosen view below it.
 * setTitle and addIcon then use that stored toolbar, so setupToolbar must have run before either
 * is called.
 */
package com.ixronix.plugin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.lib.BasePlugin;
import com.ixronix.plugin.PluginApp;
import com.ixronix.plugin.common.R;
import com.ixronix.plugin.extension.ToolbarExtensionsKt;
import com.ixronix.proxy.ui.IToolbar;

public class PluginPage extends BasePlugin implements IKeepProguard {
    IToolbar toolbar;
    PluginApp mApp;

    public PluginApp getApp() {
        return mApp;
    }

    @Override
    protected void setPluginName(String pluginName) {
        super.setPluginName(pluginName);
        // mApp stays unset, and getApp() returns null, until the host calls this method.
        mApp = PluginApp.Companion.getPluginApp(pluginName);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.layout_base_list;
    }

    public void setTitle(int titleRes) {
        ToolbarExtensionsKt.addTitle(toolbar, getString(titleRes));
    }

    public void setTitle(String title) {
        ToolbarExtensionsKt.addTitle(toolbar, title);
    }

    public ImageView addIcon(int icon, boolean left, View.OnClickListener l) {
        return ToolbarExtensionsKt.addIcon(toolbar, getActivity(), icon, left, l);
    }

    @Override
    public void setupToolbar(IToolbar toolbar) {
        super.setupToolbar(toolbar);
        this.toolbar = toolbar;
        try {
            if (toolbar != null) {
                ToolbarExtensionsKt.setItemBackground(toolbar, R.drawable.item_background);
                int toolbarId = ToolbarExtensionsKt.getId(toolbar);
                // Only a view whose layout params are RelativeLayout params can take the BELOW
                // rule; views in other parents are left unchanged.
                View belowView = belowToolbarView();
                if (belowView != null
                        && belowView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) belowView.getLayoutParams()).addRule(RelativeLayout.BELOW, toolbarId);
                }
            }
        } catch (Exception e) {
            // Any failure during decoration is printed and swallowed, so page setup carries on.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public View belowToolbarView() {
        if (belowToolbarViewId() != 0) {
            return findViewById(belowToolbarViewId());
        }
        return null;
    }

    /**
     * Returning 0 means no view is placed below the toolbar; subclasses return a view id to opt
     * in.
     */
    public int belowToolbarViewId() {
        return 0;
    }
}
