/*
 * Adapts the router library's RouteCallback to the app's IRouterCallback. Each call wraps the
 * request URI and the raw response list into a RouterResponse and passes it on.
 */
package com.ixronix.router;

import com.chenenyu.router.RouteCallback;
import com.chenenyu.router.RouteRequest;
import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.proxy.router.RouterResponse;

import java.util.ArrayList;

public class RouterCallbackBridge implements RouteCallback ,IKeepProguard {
    private final IRouterCallback callback;


    /**
     * The callback is dereferenced on every call, so it must not be null.
     */
    public RouterCallbackBridge(IRouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(RouteRequest request, ArrayList response) {
        callback.call(new RouterResponse(request.getUri(), response));
    }
}
