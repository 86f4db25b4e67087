package com.ixronix.echo.base;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

/**
 * The @{link}Route param injector class for {@link InjectParam} annotation
 * (auto-generated, do not edit)
 */
public class BaseHostFragment$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        BaseHostFragment t = (BaseHostFragment) target;
        Bundle bundle = t.getArguments();
        t.mRouterBack = bundle.getInt("router_call_back_id", t.mRouterBack);
    }
}
