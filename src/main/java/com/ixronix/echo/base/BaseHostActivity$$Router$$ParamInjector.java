/*
 * Copies the int extra "router_call_back_id" from the launching intent into
 * BaseHostActivity.mRouterBack, and keeps the field's current value when there are no extras or
 * the key is absent.
 */
package com.ixronix.echo.base;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

@SuppressWarnings("all")
public class BaseHostActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        BaseHostActivity substitute = (BaseHostActivity) target;
        Bundle bundle = substitute.getIntent().getExtras();
        if (bundle != null) substitute.mRouterBack = bundle.getInt("router_call_back_id", substitute.mRouterBack);
    }
}
