/*
 * Abstract Service base whose onCreate only calls the platform implementation.
 */
package com.ixronix.echo.base;

import android.app.Service;

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
