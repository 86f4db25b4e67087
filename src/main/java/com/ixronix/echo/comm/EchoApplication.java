/*
 * An application class that builds an AppConfig from itself when it is created, and serves every
 * resource lookup through a ResourcesWrapper around the platform resources.
 */
package com.ixronix.echo.comm;

import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.base.ResourcesWrapper;

public class EchoApplication extends MultiDexApplication {

    ResourcesWrapper wrappedResources;
    @Override
    public void onCreate() {
        super.onCreate();
        new AppConfig(this);
    }
    @Override
    public Resources getResources() {
        // The wrapper is built on first use and cached, so later calls return the same instance.
        if(wrappedResources == null){
            wrappedResources = new ResourcesWrapper(this, super.getResources());
        }
        return wrappedResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return super.getTheme();
    }
}
