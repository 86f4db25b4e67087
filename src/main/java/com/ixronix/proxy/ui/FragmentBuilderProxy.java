package com.ixronix.proxy.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.android.data.model.IKeepProguard;

/**
 * Creates fragments by class name and page. FragmentBuilderProxyImp always returns a HostFragment
 * carrying both as arguments.
 */
public interface FragmentBuilderProxy extends IKeepProguard {

    /**
     * here you can define your own fragment factory
     *
     * @param context  the page context,you can get your real context here
     * @param name     class name
     * @param page     page market
     * @param bundle   arguments
     * @return {@link com.ixronix.echo.base.BaseHostFragment}
     */
    Fragment create(Context context, String name, String page, Bundle bundle);
}
