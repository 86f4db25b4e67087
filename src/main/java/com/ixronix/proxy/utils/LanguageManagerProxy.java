/*
 * Abstract hook that get() looks up through APPConfig.getObject; callers then query isOverseasApp
 * on it.
 */
package com.ixronix.proxy.utils;

import com.ixronix.android.utils.APPConfig;

public abstract class LanguageManagerProxy {

    public static LanguageManagerProxy get() {
        return APPConfig.getObject(LanguageManagerProxy.class);
    }

    public abstract boolean isOverseasApp();
}
