/*
 * Copies the router callback id from the launching intent's extras into the activity, and keeps
 * the current value when that key is absent.
 */
package com.ixronix.echo.ui2.mine;

import com.chenenyu.router.template.ParamInjector;

public class EchoCaptureActivity$$Router$$ParamInjector implements ParamInjector {

    @Override
    public void inject(Object target) {
        EchoCaptureActivity activity = (EchoCaptureActivity) target;
        if (activity.getIntent().getExtras() != null)
        activity.mRouterBack = activity.getIntent().getExtras().getInt("router_call_back_id", activity.mRouterBack);
    }
}
